/*
 * Shows a fixed vertical list of joke categories and opens a content screen for the tapped one.
 * onViewCreated attaches a layout manager and an adapter built over the shared data list, then
 * getDuanZiItem fills that list from string and icon resource arrays on a worker thread. Because
 * the adapter holds the same list object as data, refilling the list in place and notifying the
 * adapter is what updates the screen.
 */
package com.example.notebook.a007_30.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.activity.DuanZiContentActivity
import com.example.notebook.a007_30.adapter.RvAdapterOfDZ
import com.example.notebook.a007_30.bean.ShouYeItemBean

class DuanZiFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_duanzi
    }

    var adapterOfDuanZi: RvAdapterOfDZ? = null
    /**
     * Handed by reference to the adapter, so it is only cleared and refilled, never swapped for a
     * new list.
     */
    val data = mutableListOf<ShouYeItemBean>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<RecyclerView>(R.id.recyclerViewDZ)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapterOfDuanZi = RvAdapterOfDZ(data)
        adapterOfDuanZi!!.setOnItemClickListener { adapter, view, position ->
            val itemBean = adapter.getItem(position) as ShouYeItemBean
            // Total page count for each category id
            var toatlePage = 0
            // An id not listed here leaves 0 as the page count passed to the content screen.
            when (itemBean.leibieId) {
                "43" -> toatlePage = 25721
                "45" -> toatlePage = 10312
                "46" -> toatlePage = 281
                "47" -> toatlePage = 3549
            }
            DuanZiContentActivity.startDuanZiActivity(
                itemBean.leibieId!!,
                itemBean.titleName,
                getString(R.string.main_page),
                toatlePage,
                context!!
            )
        }
        getView()!!.findViewById<RecyclerView>(R.id.recyclerViewDZ)
            .adapter = adapterOfDuanZi
        // Called after the adapter is attached, so the later notify refreshes a list that is
        // already on screen.
        getDuanZiItem()

    }

    private fun getDuanZiItem() {
        // Taken on the UI thread, so the worker still has it if the fragment detaches meanwhile.
        val activity = activity!!
        Thread {
            val resources = activity.resources
            val titles = resources.getStringArray(R.array.duanzi_titles)
            val typedArray = resources.obtainTypedArray(R.array.duanzi_icon)
            val items = mutableListOf<ShouYeItemBean>()
            // Ids are matched to titles by position, so the titles array must hold at most four
            // entries or lables[i] throws. getResourceId falls back to R.mipmap.xiaohua where an
            // icon entry has no resource.
            val lables = listOf("43", "45", "46", "47")
            titles.forEachIndexed { i: Int, s: String ->
                items.add(ShouYeItemBean(lables[i],s, typedArray.getResourceId(i, R.mipmap.xiaohua)))
            }
            typedArray.recycle()
            // The adapter's list changes only on the UI thread. It is cleared first so a repeated
            // load replaces the list instead of appending to it.
            activity.runOnUiThread {
                data.clear()
                data.addAll(items)
                adapterOfDuanZi!!.notifyDataSetChanged()
            }
        }.start()
    }
}
