/*
 * Shows the jokes of one category one at a time and pages through them, fetching them from a
 * remote API in chunks of pageSize and saving the reading position locally. onCreate restores the
 * saved position for the category, then getData loads the chunk for pageIndex and updatePage shows
 * the item at readPage and writes the position back. The next and previous buttons either move
 * readPage inside the loaded chunk or change pageIndex and reload. isLoadEnd is shared between
 * these handlers and getData to stop paging past the category's last chunk.
 */
package com.example.notebook.a007_30.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.example.john.greendaodemo.gen.YueDuHistryDaoUtils
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.XiaoHuaContentBean
import com.example.notebook.a007_30.bean.YueDuJiLuBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.example.notebook.a007_30.utils.ZiFuZhuanMa
import com.xhx.basemodle.http.ApiRetrofit
import com.xhx.basemodle.http.BaseObserver
import com.xhx.basemodle.login.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_xiao_hua_content.*

import okhttp3.ResponseBody

import android.widget.TextView

class XiaoHuaContentActivity : AppCompatActivity() {
    /**
     *一页显示笑话的条数
     **/
    private val pageSize = 50
    /**
     * 获取笑话内容的方法名
     **/
    var action = "getxiaohuas"
    /**
     * 笑话分类id
     **/
    lateinit var leibieId: String
    /**
     * 笑话类别
     **/
    lateinit var leibieName: String
    /**
     * 当前在阅读的小页数，从0开始递增
     **/
    var readPage: Int = 0
    /**
     * 当前在阅读的大页数，从0开始递增
     **/
    var pageIndex: Int = 0
    private lateinit var tvPage: TextView
    /**
     * 所有的笑话数据，每次获取有多少条是后台判断的，每次获取50条的话，
     * 如果没有50条说明是这个类别的最后一页
     **/
    val xiaoHuaContentBeans = mutableListOf<XiaoHuaContentBean>()
    private val daoUtils = YueDuHistryDaoUtils(this)
    /**
     * 该分类下所有笑话的条数
     **/
    private var toatlePage: Int = 50

    companion object {
        /**
         * Sends the four values as extras under the keys that onCreate reads back.
         */
        fun startXiaoHuaContentActivity(leibieId: String, leibieName: String, action: String, toatlePage: Int, context: Context) {
            val intent = Intent(context, XiaoHuaContentActivity::class.java)
            intent.putExtra("leibieId", leibieId)
            intent.putExtra("leibieName", leibieName)
            intent.putExtra("action", action)
            intent.putExtra("toatlePage", toatlePage)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiao_hua_content)
        leibieId = intent.getStringExtra("leibieId")
        leibieName = intent.getStringExtra("leibieName")
        action = intent.getStringExtra("action")
        // Falls back to 50 when the extra is missing.
        toatlePage = intent.getIntExtra("toatlePage", 50)
        // For a category with no saved record, this inserts a new one at readPage 0 and pageIndex
        // 0.
        val yueDuJiLuBean = getCurrentJiLu(leibieId, leibieName)

        readPage = yueDuJiLuBean.readPage
        pageIndex = yueDuJiLuBean.pageIndex
        iv_back.setOnClickListener { finish() }
        tv_title.text = leibieName
        tvPage = tv_wanfa
        tvPage.visibility = View.VISIBLE
        //下一页
        nextPage.setOnClickListener {
            // Bounded by the loaded size rather than pageSize, so a short last page stops at its
            // real final item. While a page loads, its content is hidden and taps wait for it.
            if (llContent.visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            // Example: with 50 items loaded and readPage 49, the check fails and the next chunk is
            // fetched. With 12 items loaded and readPage 11, it also fails, and nothing happens
            // once isLoadEnd is set.
            if (readPage < xiaoHuaContentBeans.size - 1) {
                readPage += 1
                updatePage()
            } else if (!isLoadEnd) {
                pageIndex += 1
                readPage = 0
                getData()
            }
        }
        //上一页
        backPage.setOnClickListener {
            if (readPage > 0) {
                readPage -= 1
                updatePage()
            } else if (pageIndex != 0) {
                pageIndex -= 1
                // The earlier chunk was full, so its last item is at index 49.
                readPage = pageSize - 1
                // 回到前一大页时，前一大页不是最后一页
                isLoadEnd = false
                getData()
            }
        }
        getData()
    }

    /**
     * Set by getData when a response has fewer than pageSize items, which marks the current chunk
     * as the category's last one.
     */
    var isLoadEnd = false
    private fun getData() {
        if (isLoadEnd) {
            ToastUtil.showToast(this, "已经是最后一页")
            return
        }
        // Hidden until the response arrives, which makes the next-page handler ignore taps
        // meanwhile.
        llContent.visibility = View.GONE
        // Example: pageIndex 2 requests starts 101 and ends 150. If toatlePage is 120, ends is
        // capped to 120.
        var starts = pageSize * pageIndex + 1
        var ends = starts + 49
        //PageSize如果是50页码范围是0—49，本来应该页码加一得到页面，但是这个接口不是，加一后再加49
        if (ends > toatlePage) {
            ends = toatlePage
        }
        val url = "http://other.api.example/fortuneapi/netxiaohua/netxiaohuaapi/?action=$action&starts=$starts&ends=$ends&leibieid=$leibieId"
        ApiRetrofit.getInstance(false).getApiService().getMyWebViewData(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResponseBody>(this, false) {
                    override fun onHandleNext(t: ResponseBody?) {
                        llContent.visibility = View.VISIBLE
                        val jsonStr = ZiFuZhuanMa.zhuanMa(t)
                        // Replaces the chunk instead of appending, so readPage always indexes into
                        // the current chunk only.
                        xiaoHuaContentBeans.clear()
                        xiaoHuaContentBeans.addAll(ShuJuJieXiGongJU.jieXiXiaoHuanContent(jsonStr))
                        if (xiaoHuaContentBeans.size < pageSize) {
                            isLoadEnd = true
                        }
                        updatePage()
                    }
                })
    }

    private fun updatePage() {
        // 没有对应的笑话数据时不更新
        if (readPage !in xiaoHuaContentBeans.indices) {
            return
        }
        // Turns literal backslash-n sequences in the text into real line breaks.
        tvContent.text = xiaoHuaContentBeans[readPage].text.replace("\\n", "\n")
        tvTitleName.text = xiaoHuaContentBeans[readPage].title
        // The record id is leibieId parsed as a Long, so each category keeps a single record.
        daoUtils.updateJiLu(YueDuJiLuBean(leibieId.toLong(), leibieId, leibieName, readPage, pageIndex))
        // Example: pageIndex 1 and readPage 4 show "55/120" when toatlePage is 120.
        tvPage.text = "${pageSize * pageIndex + readPage + 1}/$toatlePage"
    }

    /**
     * 获取当前阅读记录
     **/
    private fun getCurrentJiLu(leibieId: String, leibieName: String): YueDuJiLuBean {
        val where = "where leibieid = ?"
        val selectionArg = arrayOf("" + leibieId)
        val queryJiLuByNativeSql = daoUtils.queryJiLuByNativeSql(where, selectionArg)
        // Handles both a null and an empty result as "no record yet".
        if (queryJiLuByNativeSql == null || queryJiLuByNativeSql.size == 0) {
            val jiLuBean = YueDuJiLuBean(leibieId.toLong(), leibieId, leibieName, 0, 0)
            daoUtils.insertJiLu(jiLuBean)
            return jiLuBean
        } else {
            // Only the first matching row is used.
            return queryJiLuByNativeSql[0]
        }
    }
}
