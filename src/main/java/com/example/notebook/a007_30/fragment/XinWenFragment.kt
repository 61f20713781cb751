/*
 * Builds a tabbed pager of news pages: one XinWenFragConetnt per entry of R.array.xinwen_title,
 * each given its index. The pages and titles feed BaseFragmentAdapter, and the TabLayout is linked
 * to the pager. onViewCreated resets isVisb, then setupViewPager shows main_content and sets it
 * true.
 */
package com.example.notebook.a007_30.fragment

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View

import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.adapter.BaseFragmentAdapter
import com.example.notebook.a007_30.customview.ViewPagerSlide
import com.xhx.basemodle.LazyLoadFragment

class XinWenFragment : BaseFragment() {
    /**
     * False until setupViewPager has made main_content visible.
     */
    var isVisb = false

    override fun layoutId(): Int {
        return R.layout.fragment_xinwen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isVisb = false
        setupViewPager()
    }


    /**
     * Cleared before refilling so a re-created view does not add the titles twice.
     */
    private val titles = ArrayList<String>()

    /**
     * 初始化ViewPager
     */
    private fun setupViewPager() {
        var titleArray = requireContext().resources.getStringArray(R.array.xinwen_title)
        titles.clear()
        for (i in titleArray) {
            titles.add(i)
        }

        requireView().findViewById<CoordinatorLayout>(R.id.main_content).visibility = View.VISIBLE
        isVisb = true
        val fragments = ArrayList<LazyLoadFragment>()

        // The page count follows the title array, so xinwen_url needs at least as many entries or
        // the extra pages fail on load.
        for (i in titles.indices) {
            fragments.add(XinWenFragConetnt.getInstance(i))
        }
        // childFragmentManager ties the pages to this fragment's lifecycle.
        requireView().findViewById<ViewPagerSlide>(R.id.viewpager).adapter = BaseFragmentAdapter(this.childFragmentManager, fragments, titles)
        // setupWithViewPager builds the tabs from the adapter's pages and titles.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById(R.id.viewpager))

        var cutPosition = 0
        requireView().findViewById<ViewPagerSlide>(R.id.viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                fragments[cutPosition]

            }

            override fun onPageScrollStateChanged(state: Int) {
                // Logs each scroll state: 0 idle, 1 dragging, 2 settling.
                Log.d("XinWenFragment", "onPageScrollStateChanged---" + state)
            }
        })
    }

}
