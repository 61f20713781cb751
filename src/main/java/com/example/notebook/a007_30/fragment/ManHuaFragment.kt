/*
 * Loads comic categories from a web endpoint and shows them in a two-column grid. Tapping one
 * opens its content screen with the category id, name and totalNum. getLables fetches with RxJava,
 * running the request on a new thread and handling the response on the main thread. There, the
 * body is parsed into LablesBean items that replace the list shared with the adapter. The adapter
 * must be created in onViewCreated before getLables runs, since the callback reads that lateinit
 * field.
 */
package com.example.notebook.a007_30.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.activity.ManHuaContentActivity
import com.example.notebook.a007_30.adapter.RvAdapterOfXiaoHua
import com.example.notebook.a007_30.bean.LablesBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.xhx.basemodle.http.ApiRetrofit
import com.xhx.basemodle.http.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class ManHuaFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_manhua
    }

    val data = mutableListOf<LablesBean>()
    private lateinit var adapter: RvAdapterOfXiaoHua
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<RecyclerView>(R.id.recyclerViewMH).layoutManager = GridLayoutManager(context, 2)
        adapter = RvAdapterOfXiaoHua(data)
        adapter.setOnItemClickListener { adapter, view, position ->
            val lablesBean = adapter.getItem(position) as LablesBean
            ManHuaContentActivity.startManHuaActivity(
                lablesBean.leibieid,
                lablesBean.lableName,
                getString(R.string.main_page),
                lablesBean.totalNum,
                context!!
            )
        }
        getView()!!.findViewById<RecyclerView>(R.id.recyclerViewMH).adapter = adapter
        getLables()
    }

    private fun getLables() {
        val baseUrl =
            "http://newos.jokesource.example/index.php?main_page=netxiaohua_mhleibies"
        // subscribeOn moves the network read off the main thread, and observeOn brings
        // onHandleNext back to it, where changing the adapter's list is allowed.
        ApiRetrofit.getInstance(false).getApiService()
            .getMyWebViewData(baseUrl)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onHandleNext(t: ResponseBody?) {
                    // string() reads the whole body as text; a null body throws at t!!.
                    val res = t!!.string()
                    val lableList = ShuJuJieXiGongJU.jieXiLables(res)
                    // An empty parse result leaves the current grid as it is instead of blanking
                    // it; a non-empty one is cleared in first so entries are not doubled.
                    if (lableList.isNotEmpty()) {
                        data.clear()
                        data.addAll(lableList)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }
}
