/*
 * Loads joke categories from a web endpoint and shows them in a two-column grid. Tapping one opens
 * the joke content screen for that category. The request runs on a new thread through RxJava, and
 * the response comes back on the main thread. There, the body is passed through
 * ZiFuZhuanMa.zhuanMa, parsed into LablesBean items, and swapped into the list the adapter shares.
 * getLables must follow the adapter assignment in onViewCreated, since the callback uses the
 * lateinit adapter.
 */
package com.example.notebook.a007_30.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.activity.XiaoHuaContentActivity
import com.example.notebook.a007_30.adapter.RvAdapterOfXiaoHua
import com.example.notebook.a007_30.bean.LablesBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.example.notebook.a007_30.utils.ZiFuZhuanMa
import com.xhx.basemodle.http.ApiRetrofit
import com.xhx.basemodle.http.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class XiaoHuaFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_xiaohua
    }

    val data = mutableListOf<LablesBean>()
    private lateinit var adapter: RvAdapterOfXiaoHua
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<RecyclerView>(R.id.recyclerViewXH).layoutManager = GridLayoutManager(context, 2)
        adapter = RvAdapterOfXiaoHua(data)
        adapter.setOnItemClickListener { adapter, view, position ->
            val lablesBean = adapter.getItem(position) as LablesBean
            // The third argument here is the action_xiaohua string rather than main_page. Both
            // context!! reads throw if the fragment is detached when an item is tapped.
            XiaoHuaContentActivity.startXiaoHuaContentActivity(
                lablesBean.leibieid,
                lablesBean.lableName,
                context!!.getString(R.string.action_xiaohua),
                lablesBean.totalNum,
                context!!
            )
        }
        getView()!!.findViewById<RecyclerView>(R.id.recyclerViewXH).adapter = adapter
        getLables()
    }

    private fun getLables() {
        val baseUrl =
            "http://other.jokesource.example/fortuneapi/netxiaohua/netxiaohuaapi/?action=getleibies"
        ApiRetrofit.getInstance(false).getApiService()
            .getMyWebViewData(baseUrl)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onHandleNext(t: ResponseBody?) {
                    // The body goes through ZiFuZhuanMa.zhuanMa instead of string(), so the parser
                    // receives the text that helper returns.
                    val res = ZiFuZhuanMa.zhuanMa(t)
                    val lableList = ShuJuJieXiGongJU.jieXiLables(res)
                    // Only a non-empty result replaces the list, and clearing first keeps a
                    // repeated load from appending duplicates.
                    if (lableList.isNotEmpty()) {
                        data.clear()
                        data.addAll(lableList)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }
}
