/*
 * Binds ShouYeItemBean items into item_shouye rows in the same way as RvAdapterOfDZ, but the icon
 * also goes through GlideCircleTransform.
 */
package com.example.notebook.a007_30.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.ShouYeItemBean
import com.example.notebook.a007_30.bitmap.GlideCircleTransform

class RvAdapterOfShouYe(data: MutableList<ShouYeItemBean>) : BaseQuickAdapter<ShouYeItemBean, BaseViewHolder>(R.layout.item_shouye, data) {
    override fun convert(helper: BaseViewHolder?, item: ShouYeItemBean?) {
        helper!!.setText(R.id.tvName, item!!.titleName)
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        // drawableRes is an int resource id, not a URL. Glide loads it with fitCenter, then
        // applies GlideCircleTransform, built from the adapter's context, before it shows the
        // image in ivIcon.
        Glide.with(mContext).load(item.drawableRes).fitCenter().transform(GlideCircleTransform(mContext))
                .into(ivIcon)
    }
}
