/*
 * Binds LablesBean entries into item_lables rows and shows lableName as the text. The icon is not
 * stored in the bean but is looked up from leibieid.
 */
package com.example.notebook.a007_30.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.LablesBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU

/**
 * 笑话列表类别适配器
 */
class RvAdapterOfXiaoHua(data: MutableList<LablesBean>) : BaseQuickAdapter<LablesBean, BaseViewHolder>(R.layout.item_lables, data) {
    override fun convert(helper: BaseViewHolder?, item: LablesBean?) {
        helper!!.setText(R.id.tvName, item!!.lableName)

        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        // ShuJuJieXiGongJU.getXiaoHuaLableIcon turns the category id, with the adapter's context,
        // into what Glide loads.
        Glide.with(mContext).load(ShuJuJieXiGongJU.getXiaoHuaLableIcon(item.leibieid, mContext)).fitCenter().into(ivIcon)
    }
}
