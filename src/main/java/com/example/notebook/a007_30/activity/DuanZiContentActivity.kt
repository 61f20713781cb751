/*
 * Shows one text entry at a time from a content category, fetched from a server in pages of up to
 * 50 and stepped through with next and back controls. The position is a pair: pageIndex, the
 * zero-based page, and readPage, the entry within the loaded list. It is restored from a
 * reading-record table keyed by the category id and saved each time an entry is shown, so
 * reopening resumes at the last entry. onCreate restores the position and wires the buttons, then
 * calls getData, which hides the content and fetches the page. Its reply refills the list and
 * calls updatePage, which renders the entry, saves the position and updates the counter.
 */
package com.example.notebook.a007_30.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.john.greendaodemo.gen.YueDuHistryDaoUtils
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.XiaoHuaContentBean
import com.example.notebook.a007_30.bean.YueDuJiLuBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.xhx.basemodle.http.ApiRetrofit
import com.xhx.basemodle.http.BaseObserver
import com.xhx.basemodle.login.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class DuanZiContentActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys written here must match those read in onCreate; toatlePage is the
         * category's total entry count, used to clamp the fetch range and shown in the counter.
         */
        fun startDuanZiActivity(
            contenttype: String,
            leibieName: String,
            main_page: String,
            toatlePage: Int,
            context: Context
        ) {
            val intent = Intent(context, DuanZiContentActivity::class.java)
            intent.putExtra("contenttype", contenttype)
            intent.putExtra("leibieName", leibieName)
            intent.putExtra("main_page", main_page)
            intent.putExtra("toatlePage", toatlePage)
            context.startActivity(intent)
        }
    }

    lateinit var contenttype: String
    /**
     * Set once a fetched page holds fewer than pageSize entries; while true, getData refuses to
     * fetch and shows a toast instead.
     */
    var isLoadEnd = false
    lateinit var leibieName: String
    var pageIndex = 0
    var readPage = 0
    private lateinit var tvPage: TextView
    var main_page = "getxiaohuas"
    val xiaoHuaContentBeans = mutableListOf<XiaoHuaContentBean>()
    private val daoUtils = YueDuHistryDaoUtils(this)
    private var toatlePage = 50
    private val pageSize = 50


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiao_hua_content)
        contenttype = intent.getStringExtra("contenttype")
        leibieName = intent.getStringExtra("leibieName")
        main_page = intent.getStringExtra("main_page")
        // Falls back to 50 when the caller passed no total.
        toatlePage = intent.getIntExtra("toatlePage", 50)
        // Resumes at the saved page and entry; a new category gets a record at page 0, entry 0.
        val yueDuJiLuBean = getCurrentJiLu(contenttype, leibieName)
        readPage = yueDuJiLuBean.readPage
        pageIndex = yueDuJiLuBean.pageIndex
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = leibieName
        tvPage = findViewById<TextView>(R.id.tv_wanfa)
        tvPage.visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.nextPage).setOnClickListener {
            // Move within the loaded page first. Fetch the next page only from its last entry, and
            // never once the last page is reached. While a page loads, its content is hidden and
            // taps wait for it.
            if (findViewById<RelativeLayout>(R.id.llContent).visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            if (readPage < xiaoHuaContentBeans.size - 1) {
                readPage++
                updatePage()
            } else {
                if (!isLoadEnd) {
                    pageIndex++
                    readPage = 0
                    getData()
                }
            }
        }
        // At a page's first entry this loads the previous page and lands on index 49, its last
        // entry, because every earlier page is full; isLoadEnd is cleared because a later page is
        // known to exist.
        findViewById<RelativeLayout>(R.id.backPage).setOnClickListener {
            if (readPage > 0) {
                readPage--
                updatePage()
            } else {
                if (pageIndex != 0) {
                    pageIndex--
                    readPage = 49
                    isLoadEnd = false
                    getData()
                }
            }
        }
        getData()
    }

    private fun getData() {
        if (isLoadEnd) {
            ToastUtil.showToast(this, "已经是最后一页")
            return
        }
        val llContent = findViewById<RelativeLayout>(R.id.llContent)
        llContent.visibility = View.GONE
        // Entries are numbered from 1: pageIndex 2 gives start 101 and end 150, and with
        // toatlePage 120 the end is clamped to 120.
        var start = pageIndex * pageSize + 1
        var end = start + 49
        end = if (end > toatlePage) toatlePage else end
        val url =
            "http://content.example/index.php?main_page=$main_page&start=$start&end=$end&contenttype=$contenttype"

        ApiRetrofit.getInstance(false)
            .apiService
            .getMyWebViewData(url)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<ResponseBody>(this@DuanZiContentActivity, false) {
                override fun onHandleNext(t: ResponseBody?) {
                    val llContent = findViewById<RelativeLayout>(R.id.llContent)
                    llContent.visibility = View.VISIBLE
                    val res = t!!.string()
                    // readPage is not reset here; the caller set it before the fetch, so the reply
                    // shows entry 0 after next and entry 49 after back.
                    xiaoHuaContentBeans.clear()
                    xiaoHuaContentBeans.addAll(ShuJuJieXiGongJU.jieXiDuanZiContent(res))
                    // A page with fewer than 50 entries is the last one
                    if (xiaoHuaContentBeans.size < pageSize) {
                        isLoadEnd = true
                    }
                    // On an empty reply the old text stays on screen and updatePage is skipped,
                    // since it would index an empty list.
                    if (xiaoHuaContentBeans.isEmpty()) {
                        return
                    }
                    updatePage()
                }
            })
    }
    private fun updatePage(){
        findViewById<TextView>(R.id.tvContent).text =
            xiaoHuaContentBeans[readPage].text.replace("\\n", "\n")
        findViewById<TextView>(R.id.tvTitleName).text = xiaoHuaContentBeans[readPage].title

        // The record id is contenttype parsed as a Long, so a non-numeric category id throws here.
        daoUtils.updateJiLu(
            YueDuJiLuBean(
                contenttype.toLong(),
                contenttype,
                leibieName,
                readPage,
                pageIndex
            )
        )
        // The counter is the absolute entry number: pageIndex 1 and readPage 4 show "55/" followed
        // by the total.
        tvPage.text = "${pageSize * pageIndex + readPage + 1}/${toatlePage}"
    }

    /**
     * Returns the first stored record for the category id, inserting and returning a fresh one at
     * page 0, entry 0 when the query gives null or an empty list.
     */
    private fun getCurrentJiLu(leibieId: String, leibieName: String): YueDuJiLuBean {
        val sql = "where leibieid = ?"
        val conditions: Array<String> = arrayOf("" + leibieId)
        val jiLuBeans: List<YueDuJiLuBean>? = daoUtils.queryJiLuByNativeSql(sql, conditions)
        var jiLuBean: YueDuJiLuBean
        if (jiLuBeans == null || jiLuBeans.size == 0) {
            jiLuBean = YueDuJiLuBean(leibieId.toLong(), leibieId, leibieName, 0, 0)
            daoUtils.insertJiLu(jiLuBean)
        } else {
            jiLuBean = jiLuBeans[0]
        }
        return jiLuBean
    }
}
