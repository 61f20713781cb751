/*
 * Shows the items of one content id one at a time, each as a title and a zoomable image, fetched
 * from a web endpoint in batches of 50 and paged with next and back buttons. onCreate reads the
 * launch extras, restores the saved batch index and item position from the reading-record store,
 * then calls getData. getData hides the content area and requests the batch; its main-thread
 * callback refills xiaoHuaContentBeans and calls updatePage, which renders the item at readPage
 * and saves the position back.
 */
package com.example.notebook.a007_30.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.john.greendaodemo.gen.YueDuHistryDaoUtils
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.XiaoHuaContentBean
import com.example.notebook.a007_30.bean.YueDuJiLuBean
import com.example.notebook.a007_30.customview.PinchImageView
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.xhx.basemodle.http.ApiRetrofit
import com.xhx.basemodle.http.BaseObserver
import com.xhx.basemodle.login.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class ManHuaContentActivity : AppCompatActivity() {

    var pageIndex = 0 //当前读取的页数  50个一页
    lateinit var contenttype: String//当前读取的书籍id
    lateinit var leibieName: String  //当前读取的书籍name
    var main_page = "getxiaohuas"
    /**
     * Set once a batch returns fewer than pageSize items; nextPage then stops requesting further
     * batches.
     */
    var isLoadEnd = false
    var readPage = 0 //当前读取到的页码
    private val pageSize = 50
    private var toatlePage = 50 //多少页
    private lateinit var tvPage: TextView

    companion object {

        /**
         * Puts the four values under the extra keys onCreate reads back; toatlePage caps the last
         * request range and is the denominator of the page label.
         */
        fun startManHuaActivity(
            contenttype: String, leibieName: String,
            main_page: String, toatlePage: Int, context: Context
        ) {
            val intent = Intent(context, ManHuaContentActivity::class.java)
            intent.putExtra("contenttype", contenttype)
            intent.putExtra("leibieName", leibieName)
            intent.putExtra("main_page", main_page)
            intent.putExtra("toatlePage", toatlePage)
            context.startActivity(intent)
        }
    }

    /**
     * Holds only the current batch; getData clears and refills it, and readPage indexes into it.
     */
    val xiaoHuaContentBeans = mutableListOf<XiaoHuaContentBean>()

    private val daoUtils = YueDuHistryDaoUtils(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_man_hua_content)
        contenttype = intent.getStringExtra("contenttype")
        leibieName = intent.getStringExtra("leibieName")
        main_page = intent.getStringExtra("main_page")
        toatlePage = intent.getIntExtra("toatlePage", 50)
        // Restores the saved position before the first getData, so the first batch fetched is the
        // one the reader was in.
        val yueDuJiLuBean = getCurrentJiLu(contenttype, leibieName)
        readPage = yueDuJiLuBean.readPage
        pageIndex = yueDuJiLuBean.pageIndex
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.finish() }
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = leibieName
        tvPage = findViewById(R.id.tv_wanfa)
        tvPage.visibility = View.VISIBLE

        val nextPage: RelativeLayout = findViewById(R.id.nextPage)
        val backPage: RelativeLayout = findViewById(R.id.backPage)

        nextPage.setOnClickListener {
            // Moves within the loaded batch. Past its last item, the next batch is loaded starting
            // from item 0. While a batch loads, its content is hidden and taps wait for it.
            if (findViewById<RelativeLayout>(R.id.llContent).visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            // With 50 items, readPage 0 to 48 steps forward locally; at 49 the next batch is
            // requested.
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
        backPage.setOnClickListener {
            if (readPage > 0) {
                readPage--
                updatePage()
            } else {
                // At readPage 0 of batch 0 nothing happens; otherwise the previous batch is
                // fetched and readPage points at its last item, 49.
                if (pageIndex != 0) {
                    pageIndex--
                    readPage = pageSize - 1
                    // an earlier page always has further pages after it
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
        } else {
            val llContent: RelativeLayout = findViewById(R.id.llContent)
            // Stays hidden until the response arrives, which makes the next button's visibility
            // check ignore taps meanwhile.
            llContent.visibility = View.GONE
            // Ranges are 1-based and inclusive: pageIndex 2 gives start 101 and end 150, and with
            // toatlePage 120 end is capped to 120.
            var start = pageIndex * pageSize + 1
            var end = start + pageSize - 1
            if (end > toatlePage) end = toatlePage
            var url =
                "http://comics.example/index.php?main_page=$main_page&start=$start&end=$end&contenttype=$contenttype"
            // The request runs on a new thread and the callback on the main thread, where views
            // may be touched.
            ApiRetrofit.getInstance(false).apiService.getMyWebViewData(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResponseBody>(this@ManHuaContentActivity, false) {
                    override fun onHandleNext(t: ResponseBody?) {
                        val llContent: RelativeLayout = findViewById(R.id.llContent)
                        llContent.visibility = View.VISIBLE
                        val res = t!!.string()
                        xiaoHuaContentBeans.clear()
                        val list = ShuJuJieXiGongJU.jieManHuaContent(res)
                        xiaoHuaContentBeans.addAll(list)
                        // A short batch means the range reached the end.
                        if (xiaoHuaContentBeans.size < pageSize) {
                            isLoadEnd = true
                        }
                        // On an empty batch updatePage is skipped, since it reads the item at
                        // readPage.
                        if (xiaoHuaContentBeans.isNotEmpty()) {
                            updatePage()
                        }

                    }
                })

        }


    }


    private fun updatePage() {

        val tvTitleName: TextView = findViewById(R.id.tvTitleName)
        tvTitleName.text = xiaoHuaContentBeans.get(readPage).title
        val llManHua: LinearLayout = findViewById(R.id.llManHua)
        // Child 0 stays; the image view added last time sits at index 1 and is removed, so images
        // replace each other instead of stacking.
        if (llManHua.childCount > 1) {
            llManHua.removeViewAt(1)
        }
        val ivC = PinchImageView(this)
        llManHua.addView(ivC)
        // Params are read after addView, which gives the view LinearLayout params; they are then
        // set to fill the layout.
        val layoutParame = ivC.layoutParams
        layoutParame.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParame.height = LinearLayout.LayoutParams.MATCH_PARENT
        ivC.layoutParams = layoutParame
        Glide.with(this).load(xiaoHuaContentBeans.get(readPage).text).into(ivC)
        // Saves the position on every render; contenttype.toLong() throws NumberFormatException
        // for a non-numeric id.
        daoUtils.updateJiLu(
            YueDuJiLuBean(
                contenttype.toLong(), contenttype, leibieName, readPage, pageIndex
            )
        )
        // Global 1-based position: pageIndex 2, readPage 4 and toatlePage 120 show 105/120.
        tvPage.text = "${pageSize * pageIndex + readPage + 1}/${toatlePage}"
    }


    /**
     * 获取当前阅读到的的记录
     */
    private fun getCurrentJiLu(leibieId: String, leibieName: String): YueDuJiLuBean {
        // Matches records by the leibieid column; only the first match is used.
        val sql = "where leibieid = ?"
        val selectionArgs = arrayOf("" + leibieId)
        val queryJiLuByNativeSql = daoUtils.queryJiLuByNativeSql(sql, selectionArgs)
        var yueDuJiLuBean: YueDuJiLuBean
        if (queryJiLuByNativeSql != null && queryJiLuByNativeSql.size != 0) {
            yueDuJiLuBean = queryJiLuByNativeSql[0]

        } else {
            // With no record, one at batch 0, item 0 is inserted and returned, so a first visit
            // starts at the beginning.
            yueDuJiLuBean = YueDuJiLuBean(leibieId.toLong(), leibieId, leibieName, 0, 0)
            daoUtils.insertJiLu(yueDuJiLuBean)
        }
        return yueDuJiLuBean
    }

}
