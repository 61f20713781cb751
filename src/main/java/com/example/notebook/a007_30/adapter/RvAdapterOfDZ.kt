/*
 * Binds each ShouYeItemBean into an item_dz row: titleName goes to tvName, and Glide loads the
 * drawableRes resource into ivIcon, scaled with fitCenter.
 */
package com.example.notebook.a007_30.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.ShouYeItemBean

class RvAdapterOfDZ(data: MutableList<ShouYeItemBean>) : BaseQuickAdapter<ShouYeItemBean, BaseViewHolder>(R.layout.item_dz, data) {
    override fun convert(helper: BaseViewHolder?, item: ShouYeItemBean?) {
        // The !! calls throw if the holder or the item is null.
        helper!!.setText(R.id.tvName, item!!.titleName)

        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        Glide.with(mContext).load(item.drawableRes).fitCenter().into(ivIcon)
    }
}
