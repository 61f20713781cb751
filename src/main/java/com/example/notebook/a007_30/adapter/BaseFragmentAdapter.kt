/*
 * Supplies a fragment pager with LazyLoadFragment pages from fragmentList, and gives each page a
 * tab title from mTitles at the same position. The list passed in is held by reference, so add
 * also changes the caller's list.
 */
package com.example.notebook.a007_30.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.xhx.basemodle.LazyLoadFragment

class BaseFragmentAdapter(fm: FragmentManager, private var fragmentList: MutableList<LazyLoadFragment>, val mTitles: List<String>) : FragmentPagerAdapter(fm) {
    fun add(fragment: LazyLoadFragment) {
        if (isEmpty()) {
            fragmentList = ArrayList()
        }
        fragmentList.add(fragment)
    }

    override fun getItem(position: Int): Fragment? {
        return if (isEmpty()) null else fragmentList[position]
    }

    override fun getCount(): Int {
        return if (isEmpty()) 0 else fragmentList.size
    }

    fun isEmpty(): Boolean = fragmentList == null

    /**
     * Titles are read by page index, so mTitles needs at least getCount() entries or this throws.
     */
    override fun getPageTitle(position: Int): String {
        //生成相应的标题
        return mTitles[position]
    }
}
