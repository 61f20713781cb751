package com.example.notebook.a007_30.customview

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * 新闻页的ViewPager
 */
class ViewPagerSlide(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
