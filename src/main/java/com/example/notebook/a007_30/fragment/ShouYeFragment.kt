/*
 * Builds a home screen of an image banner and four grids of four columns, each with a title
 * header, and in three of them a footer that asks Main2Activity to show another fragment.
 * onViewCreated sets up the banner, then starts two label requests whose answers, on the main
 * thread, decide whether the XiaoHua and ManHua grids get set up at all; the XinWen and DuanZi
 * grids are set up at once. Each setX method wires a RvAdapterOfShouYe over one of the shared data
 * lists, then calls its getXItem method, which builds rows from resource arrays on a new thread
 * and swaps them into that list on the UI thread. Item clicks in three grids open a content
 * activity with an id, a title and a page count, while XinWen clicks, like its footer, show
 * fragment 4. The banner turns between onResume and onStop, and the label requests are dropped in
 * onDestroyView.
 */
package com.example.notebook.a007_30.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.activity.DuanZiContentActivity
import com.example.notebook.a007_30.activity.Main2Activity
import com.example.notebook.a007_30.activity.ManHuaContentActivity
import com.example.notebook.a007_30.activity.XiaoHuaContentActivity
import com.example.notebook.a007_30.adapter.RvAdapterOfShouYe
import com.example.notebook.a007_30.bean.LablesBean
import com.example.notebook.a007_30.bean.ShouYeItemBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.example.notebook.a007_30.utils.ZiFuZhuanMa
import com.xhx.basemodle.LocalImageHolderView
import com.xhx.basemodle.http.ApiRetrofit
import com.xhx.basemodle.http.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_shouye.*
import okhttp3.ResponseBody

class ShouYeFragment : BaseFragment() {

    /**
     * Assigned only in setBanner, which onViewCreated calls, so onResume and onStop depend on
     * onViewCreated having run first.
     */
    private lateinit var convenientBanner: ConvenientBanner<Int>

    /**
     * Backing lists handed to the adapters by reference; only the UI-thread half of each getXItem
     * method changes them, replacing the whole contents in one step.
     */
    val dataOfXiaoHua = mutableListOf<ShouYeItemBean>()
    val dataOfDuanZi = mutableListOf<ShouYeItemBean>()
    val dataOfManHua = mutableListOf<ShouYeItemBean>()
    val dataOfXinWen = mutableListOf<ShouYeItemBean>()

    /**
     * Each stays null until its setX method runs; the XiaoHua and ManHua adapters stay null when
     * their label request returns no labels.
     */
    var adapterOfXiaohua: RvAdapterOfShouYe? = null
    var adapterOfXinWen: RvAdapterOfShouYe? = null
    var adapterOfManHua: RvAdapterOfShouYe? = null
    var adapterOfDuanZi: RvAdapterOfShouYe? = null

    /**
     * Labels from the first request, replaced as a whole on each answer; XiaoHua item clicks look
     * up their page counts here. The second request's labels never land in this field.
     */
    var lableList = mutableListOf<LablesBean>()

    /**
     * The two label requests, dropped with the view so that a late answer touches no destroyed
     * view. onViewCreated sends them again.
     */
    private val requests = CompositeDisposable()

    override fun layoutId(): Int {
        return R.layout.fragment_shouye
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setBanner()

        val url_xiaohua = "http://other.sample-host.example/fortuneapi/netxiaohua/netxiaohuaapi/?action=getleibies"

        // The request runs on a new thread and answers on the main thread, so the handler may
        // touch views; doOnSubscribe puts the Disposable in requests before any answer can arrive.
        ApiRetrofit.getInstance(false)
            .apiService.getMyWebViewData(
            url_xiaohua
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { requests.add(it) }
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onHandleNext(t: ResponseBody?) {

                    // This answer goes through ZiFuZhuanMa.zhuanMa before parsing, while the
                    // second request reads its body with string().
                    val res = ZiFuZhuanMa.zhuanMa(t)

                    // Clearing before addAll makes a repeated answer replace the labels instead of
                    // appending to them.
                    lableList.clear()
                    lableList.addAll(
                        ShuJuJieXiGongJU.jieXiLables(
                            res
                        )
                    )

                    // With an empty parse the XiaoHua grid is never set up and its RecyclerView
                    // keeps no adapter.
                    if (lableList.isNotEmpty()) {
                        setXiaoHua()
                    }
                }
            })

        val url = "http://newos.sample-host.example/index.php?main_page=netxiaohua_mhleibies"

        ApiRetrofit.getInstance(false)
            .apiService.getMyWebViewData(
            url
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { requests.add(it) }
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onHandleNext(t: ResponseBody?) {

                    val res = t!!.string()
                    // This local list shadows the field, so these labels reach only setManHua and
                    // the click handler it builds.
                    val lableList = ShuJuJieXiGongJU.jieXiLables(
                        res
                    )

                    if (lableList.isNotEmpty()) {
                        setManHua(lableList)
                    }
                }
            })

        // These two grids need no network answer, so they are set up right away, normally before
        // either label request has returned.
        setXinWen()
         setDuanZi()
    }

    private fun setXinWen() {
        // Four cells per row; with nested scrolling off the grid takes no part in nested
        // scrolling, and the same settings repeat in every setX method.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        recyclerViewXW.layoutManager = layoutManager
        recyclerViewXW.setHasFixedSize(true)
        recyclerViewXW.isNestedScrollingEnabled = false

        // The adapter holds dataOfXinWen itself, so rows appear only once getXinWenItem has filled
        // that list and notified.
        adapterOfXinWen =
            RvAdapterOfShouYe(
                dataOfXinWen
            )

        // Inflated without a parent, then attached to the adapter as its header, above the rows.
        val headerView =
            layoutInflater.inflate(
                R.layout.header_shouye_rv, null
            )

        headerView.findViewById<TextView>(R.id.tvTitle).text = with(resources) {
            getString(R.string.xinwen)
        }

        val footerView =
            layoutInflater.inflate(
                R.layout.shouye_rv_footer, null
            )

        // The footer casts the host activity to Main2Activity, so the fragment must sit in that
        // activity; it shows fragment 4, as an item click does.
        footerView.findViewById<TextView>(R.id.tvLookMore)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        (activity as Main2Activity).showFragment(4)
                    }
                }
            )

        // Header and footer go on the adapter before it is attached, and the adapter field is set
        // before getXinWenItem starts, so the UI-thread callback finds adapterOfXinWen non-null.
        adapterOfXinWen!!.addFooterView(footerView)
        adapterOfXinWen!!.addHeaderView(headerView)

        adapterOfXinWen!!.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    (activity as Main2Activity).showFragment(4)

                }
            }
        )

        recyclerViewXW.adapter = adapterOfXinWen

        getXinWenItem()
    }

    private fun getXinWenItem() {
        // The activity is taken on the main thread, so a detach meanwhile does not reach the
        // loader. The rows are read off the main thread and put in the adapter's list on it,
        // through runOnUiThread.
        val activity = activity!!
        Thread(object : Runnable {
            override fun run() {
                val titles =
                    activity.resources.getStringArray(R.array.xinwen_title)

                val typeArray =
                    activity.resources.obtainTypedArray(R.array.xinwen_icon)

                val rows = mutableListOf<ShouYeItemBean>()

                // The icon array's length sets the row count, so the title array needs at least as
                // many entries; getResourceId falls back to xinwen_ss for an entry that is no
                // resource.
                for (index in 0..typeArray.length() - 1) {

                    rows.add(
                        ShouYeItemBean(
                            null,
                            titles[index],
                            typeArray.getResourceId(index, R.mipmap.xinwen_ss)
                        )
                    )
                }

                // Recycled only after the last getResourceId, since a recycled TypedArray may not
                // be read again.
                typeArray.recycle()

                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Runs on the UI thread, so the list the adapter reads never changes
                        // during layout.
                        dataOfXinWen.clear()
                        dataOfXinWen.addAll(rows)
                        adapterOfXinWen!!.notifyDataSetChanged()
                    }

                })
            }
        }).start()
    }

    /**
     * Built the same way as setXinWen, but with footer target 3 and clicks that open
     * ManHuaContentActivity from the given labels.
     */
    private fun setManHua(lableList: List<LablesBean>) {
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        recyclerViewMH.layoutManager = layoutManager
        recyclerViewMH.setHasFixedSize(true)
        recyclerViewMH.isNestedScrollingEnabled = false

        adapterOfManHua =
            RvAdapterOfShouYe(
                dataOfManHua
            )

        val headerView =
            layoutInflater.inflate(
                R.layout.header_shouye_rv, null
            )

        headerView.findViewById<TextView>(R.id.tvTitle).text = with(resources) {
            getString(R.string.manhua)
        }

        val footerView =
            layoutInflater.inflate(
                R.layout.shouye_rv_footer, null
            )

        footerView.findViewById<TextView>(R.id.tvLookMore)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        (activity as Main2Activity).showFragment(3)
                    }
                }
            )

        adapterOfManHua!!.addFooterView(footerView)
        adapterOfManHua!!.addHeaderView(headerView)

        adapterOfManHua!!.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                    // Takes the label at the clicked position in the list passed in, not the
                    // clicked row's bean, and passes its leibieid, lableName and totalNum with the
                    // main_page string.
                    lableList[position].let{
                        ManHuaContentActivity.startManHuaActivity(

                            it.leibieid,

                            it.lableName,
                            getString(R.string.main_page),

                            it.totalNum,

                            context!!
                        )
                    }
                }
            }
        )

        recyclerViewMH.adapter = adapterOfManHua

        getManHuaItem()
    }

    private fun getManHuaItem() {
        // Same thread and UI-thread hand-off as getXinWenItem.
        val activity = activity!!
        Thread(object : Runnable {
            override fun run() {
                val titles =
                    activity.resources.getStringArray(R.array.manhua_title)

                val typeArray =
                    activity.resources.obtainTypedArray(R.array.manhua_icon)

                val rows = mutableListOf<ShouYeItemBean>()

                // Four fixed ids pair with the titles and icons by index; the loop always makes
                // four rows, so both arrays need at least four entries.
                val leibieId = listOf("41", "42", "44", "48")

                for (index in 0..3) {

                    rows.add(
                        ShouYeItemBean(
                            leibieId[index],
                            titles[index],
                            typeArray.getResourceId(index, R.mipmap.manhua)
                        )
                    )
                }

                typeArray.recycle()

                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        dataOfManHua.clear()
                        dataOfManHua.addAll(rows)
                        adapterOfManHua!!.notifyDataSetChanged()
                    }

                })
            }
        }).start()
    }

    /**
     * Unlike the other grids, DuanZi gets a header but no footer.
     */
    private fun setDuanZi() {
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        recyclerViewDZ.layoutManager = layoutManager
        recyclerViewDZ.setHasFixedSize(true)
        recyclerViewDZ.isNestedScrollingEnabled = false

        adapterOfDuanZi =
            RvAdapterOfShouYe(
                dataOfDuanZi
            )

        val headerView =
            layoutInflater.inflate(
                R.layout.header_shouye_rv, null
            )

        headerView.findViewById<TextView>(R.id.tvTitle).text = with(resources) {
            getString(R.string.duanzi)
        }

        adapterOfDuanZi!!.addHeaderView(headerView)

        adapterOfDuanZi!!.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {

                    // The row is cast to ShouYeItemBean; leibieId!! holds for rows built by
                    // getDuanZiItem, which always sets an id.
                    adapter.getItem(position).apply {

                        val bean = this as ShouYeItemBean

                        // page count per category id
                        val totalPage = when (bean.leibieId) {
                            "43" -> 25721
                            "45" -> 10312
                            "46" -> 281
                            "47" -> 3549
                            else -> 0
                        }

                        // An id missing from the table gives 0 pages; a row with id "45", for
                        // example, starts the activity with 10312.
                        DuanZiContentActivity.startDuanZiActivity(

                            bean.leibieId!!,
                            bean.titleName,
                            getString(R.string.main_page),

                            totalPage,

                            context!!
                        )
                    }
                }
            }
        )

        recyclerViewDZ.adapter = adapterOfDuanZi

        getDuanZiItem()
    }

    private fun getDuanZiItem() {
        val activity = activity!!
        Thread(object : Runnable {
            override fun run() {
                val titles =
                    activity.resources.getStringArray(R.array.duanzi_titles)

                val typeArray =
                    activity.resources.obtainTypedArray(R.array.duanzi_icon)

                val rows = mutableListOf<ShouYeItemBean>()

                val leibieId = listOf("43", "45", "46", "47")

                // The titles drive this loop, so a title array with more than four entries would
                // index past the four ids.
                titles.forEachIndexed { index, title ->

                    rows.add(
                        ShouYeItemBean(
                            leibieId[index],
                            title,
                            typeArray.getResourceId(index, R.mipmap.xiaohua)
                        )
                    )
                }

                typeArray.recycle()

                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        dataOfDuanZi.clear()
                        dataOfDuanZi.addAll(rows)
                        adapterOfDuanZi!!.notifyDataSetChanged()
                    }

                })
            }
        }).start()
    }

    /**
     * Reached only from the first request's handler, after lableList has been filled with at least
     * one label.
     */
    private fun setXiaoHua() {
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        recyclerViewXH.layoutManager = layoutManager
        recyclerViewXH.setHasFixedSize(true)
        recyclerViewXH.isNestedScrollingEnabled = false

        adapterOfXiaohua =
            RvAdapterOfShouYe(
                dataOfXiaoHua
            )

        val headerView =
            layoutInflater.inflate(
                R.layout.header_shouye_rv, null
            )

        headerView.findViewById<TextView>(R.id.tvTitle).text = with(resources) {
            getString(R.string.xiaohua)
        }

        val footerView =
            layoutInflater.inflate(
                R.layout.shouye_rv_footer, null
            )

        footerView.findViewById<TextView>(R.id.tvLookMore)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        (activity as Main2Activity).showFragment(1)
                    }
                }
            )

        adapterOfXiaohua!!.addFooterView(footerView)
        adapterOfXiaohua!!.addHeaderView(headerView)

        adapterOfXiaohua!!.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {

                    adapter.getItem(position).apply {

                        val bean = this as ShouYeItemBean

                        // Scans every label and keeps the totalNum of the last one whose leibieid
                        // equals the row's id; with no match the count stays 0.
                        var totalPage = 0

                        lableList.forEach {

                            if (it.leibieid == bean.leibieId) {
                                totalPage = it.totalNum
                            }
                        }

                        // The third argument is the fixed "getxiaohuas" string, where the ManHua
                        // and DuanZi starts pass the main_page string.
                        XiaoHuaContentActivity.startXiaoHuaContentActivity(

                            bean.leibieId!!,
                            bean.titleName,
                            "getxiaohuas",
                            totalPage,

                            context!!
                        )
                    }
                }
            }
        )

        recyclerViewXH.adapter = adapterOfXiaohua

        getXiaoHuaItem()
    }

    private fun getXiaoHuaItem() {
        val activity = activity!!
        Thread(object : Runnable {
            override fun run() {
                val titles =
                    activity.resources.getStringArray(R.array.xiaohua_titles)

                val typeArray =
                    activity.resources.obtainTypedArray(R.array.xiaohua_icon)

                val rows = mutableListOf<ShouYeItemBean>()

                // Eight fixed ids from "9" to "16" pair with titles and icons by index; the loop
                // always makes eight rows, so both arrays need eight entries.
                val leiBieId = listOf("9", "10", "11", "12", "13", "14", "15", "16")

                for (index in 0..7) {

                    rows.add(
                        ShouYeItemBean(
                            leiBieId[index],
                            titles[index],
                            typeArray.getResourceId(index, R.mipmap.xiaohua)
                        )
                    )
                }

                typeArray.recycle()

                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        dataOfXiaoHua.clear()
                        dataOfXiaoHua.addAll(rows)
                        adapterOfXiaohua!!.notifyDataSetChanged()
                    }

                })
            }
        }).start()
    }

    /**
     * The banner shows four local images, each page inflated from item_photoview and bound through
     * LocalImageHolderView.
     */
    private fun setBanner() {
        val bannerList =
            listOf(
                R.mipmap.banner_1,
                R.mipmap.banner_2,
                R.mipmap.banner_3,
                R.mipmap.banner_4
            )

        // view!! holds because setBanner runs from onViewCreated, after the view exists.
        convenientBanner = view!!.findViewById(R.id.convenientBanner)
        convenientBanner.setPages(object : CBViewHolderCreator {
            override fun getLayoutId(): Int {
                return R.layout.item_photoview
            }

            override fun createHolder(itemView: View?): LocalImageHolderView {
                return LocalImageHolderView(
                    itemView
                )
            }
        }, bannerList)
            .setPageIndicator(
                intArrayOf(
                    R.mipmap.ic_page_indicator,
                    R.mipmap.ic_page_indicator_focused
                )
            )

        // A listener with empty bodies; page changes trigger nothing here.
        convenientBanner.setOnPageChangeListener(
            object : OnPageChangeListener {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

                }

                override fun onPageSelected(index: Int) {
                }


                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

                }

            }
        )
    }

    /**
     * Turning starts on each resume and stops in onStop, so the banner moves only while the
     * fragment is started.
     */
    override fun onResume() {
        super.onResume()
        convenientBanner.startTurning()
    }

    override fun onStop() {
        super.onStop()
        convenientBanner.stopTurning()
    }

    /**
     * Clearing disposes both label requests, so a late answer calls no setX method on a destroyed
     * view; requests stays usable for the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requests.clear()
    }
}
