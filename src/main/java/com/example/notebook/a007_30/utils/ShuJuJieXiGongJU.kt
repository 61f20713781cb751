/*
 * Parses delimiter-separated response text into lists of LablesBean and XiaoHuaContentBean, and
 * maps a category id string to a mipmap resource id. Each parse method splits the raw text into
 * records, splits each record on '#', and keeps only records with the required number of fields,
 * dropping the rest without error. A null argument skips parsing and yields an empty list. The
 * methods keep no state between calls and can be called in any order.
 */
package com.example.notebook.a007_30.utils

import android.content.Context

import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.bean.LablesBean
import com.example.notebook.a007_30.bean.XiaoHuaContentBean

/**
 * All members live in the companion object, so callers use ShuJuJieXiGongJU.jieXiLables(...) and
 * the others without creating an instance.
 */
class ShuJuJieXiGongJU {
    companion object {
        // 解析标签接口返回的数据成标签列表
        fun jieXiLables(res: String? = null): List<LablesBean> {
            // 用@号分隔为标签列表，每个标签再用#号分隔成四个部分
            val lablesList = mutableListOf<LablesBean>()
            res?.let {
                val list = it.split("@")
                // An empty res splits into one empty piece, which fails the field-count check, so
                // the result is an empty list.
                if (list.isNotEmpty()) {
                    list.forEach {
                        val lable = it.split("#")
                        // Exactly four fields are required: "a#b#c#5" gives LablesBean("a", "b",
                        // "c", 5), while "a#b#c" or a five-field record is dropped. A non-numeric
                        // fourth field makes toInt throw NumberFormatException, which ends the
                        // whole parse rather than skipping that record.
                        if (lable.size == 4) {
                            lablesList.add(
                                LablesBean(
                                    lable[0],
                                    lable[1],
                                    lable[2],
                                    lable[3].toInt()
                                )
                            )
                        }
                    }
                }
            }
            return lablesList
        }

        // 解析漫画详细内容
        fun jieManHuaContent(res: String? = null): List<XiaoHuaContentBean> {
            // 每条用##分隔出图片地址，前半部分再用#号分隔
            val contentList = mutableListOf<XiaoHuaContentBean>()
            res?.let {
                val list = it.split("@")
                if (list.isNotEmpty()) {
                    list.forEach {
                        // The "##" split comes before the '#' split because "##" contains '#'. For
                        // example, "t#d##url" gives parts ["t#d", "url"] and then textFields ["t",
                        // "d"]. Any piece after the second is ignored, and a record with no "##"
                        // is dropped.
                        val parts = it.split("##")
                        if (parts.size == 2 || parts.size > 2) {
                            val textPart = parts[0]
                            val picUrl = parts[1]
                            val textFields = textPart.split("#")
                            // At least two text fields are needed, and a third or later text field
                            // is ignored.
                            if (textFields.size == 2 || textFields.size > 2) {
                                contentList.add(
                                    XiaoHuaContentBean(
                                        textFields[0],
                                        textFields[1],
                                        picUrl
                                    )
                                )
                            }
                        }
                    }
                }
            }
            return contentList
        }

        // 解析段子详细内容
        fun jieXiDuanZiContent(res: String? = null): List<XiaoHuaContentBean> {
            // 用#no@分隔各条段子，每条再用#号分隔
            val contentList = mutableListOf<XiaoHuaContentBean>()
            res?.let {
                // Records are separated by "#no@", so "a#b#c#no@d#e#f" gives ["a#b#c", "d#e#f"].
                // Each record is then split on '#'.
                val list = it.split("#no@")
                if (list.isNotEmpty()) {
                    list.forEach {
                        val fields = it.split("#")
                        // Three or more fields are accepted, but only the first three are kept. A
                        // record "a#b#c#x" keeps "c" as its third value, and everything after the
                        // third '#' is lost.
                        if (fields.size == 3 || fields.size > 3) {
                            contentList.add(
                                XiaoHuaContentBean(
                                    fields[0],
                                    fields[1],
                                    fields[2]
                                )
                            )
                        }
                    }
                }
            }
            return contentList
        }

        // 解析笑话详细内容
        fun jieXiXiaoHuanContent(res: String? = null): List<XiaoHuaContentBean> {
            val contentList = mutableListOf<XiaoHuaContentBean>()
            res?.let {
                val list = it.split("@")
                if (list.isNotEmpty()) {
                    list.forEach {
                        val fields = it.split("#")
                        // Unlike the "#no@" parser, this one needs exactly three fields, so a
                        // record whose text holds an extra '#' is dropped entirely.
                        if (fields.size == 3) {
                            contentList.add(
                                XiaoHuaContentBean(
                                    fields[0],
                                    fields[1],
                                    fields[2]
                                )
                            )
                        }
                    }
                }
            }
            return contentList
        }

        // 根据标签id返回标签icon
        fun getXiaoHuaLableIcon(leibieid: String, context: Context): Int {
            // Ids not listed below, such as "20" or "23", leave id at -1, which is not a valid
            // resource id, so callers must check for it before loading an image.
            var id = -1
            // Ids are compared as exact strings, so "09" or " 9" match nothing and return -1.
            when (leibieid) {
                "9" -> id = R.mipmap.xiaohua_aiqing
                "10" -> id = R.mipmap.xiaohua_kongbu
                "11" -> id = R.mipmap.xiaohua_jiating
                "12" -> id = R.mipmap.xiaohua_xiaoyuan
                "13" -> id = R.mipmap.xiaohua_ertong
                "14" -> id = R.mipmap.xiaohua_yiliao
                "15" -> id = R.mipmap.xiaohua_yuren
                "16" -> id = R.mipmap.xiaohua_jiaowang
                "17" -> id = R.mipmap.xiaohua_dongwu
                "18" -> id = R.mipmap.xiaohua_junshi
                "19" -> id = R.mipmap.xiaohua_minjian
                "21" -> id = R.mipmap.xiaohua_jingying
                "22" -> id = R.mipmap.xiaohua_minren
                "24" -> id = R.mipmap.xiaohua_geci
                "25" -> id = R.mipmap.xiaohua_tiyu
                "27" -> id = R.mipmap.xiaohua_zongjiao
                "28" -> id = R.mipmap.xiaohua_wenyi
                "29" -> id = R.mipmap.xiaohua_diannao
                "31" -> id = R.mipmap.xiaohua_sifa
                "32" -> id = R.mipmap.xiaohua_jiaotong
                "33" -> id = R.mipmap.xiaohua_shunkouliu
                "34" -> id = R.mipmap.xiaohua_mingzhu
                "35" -> id = R.mipmap.xiaohua_gudai
                "36" -> id = R.mipmap.xiaohua_youmo
                "37" -> id = R.mipmap.xiaohua_lianai
                "38" -> id = R.mipmap.xiaohua_quwen
                "39" -> id = R.mipmap.xiaohua_zonghe
                "40" -> id = R.mipmap.xiaohua_guowai
                "41" -> id = R.mipmap.manhua_bz
                "42" -> id = R.mipmap.manhua_bx
                "44" -> id = R.mipmap.manhua_bangz
                "48" -> id = R.mipmap.manhua_gx
                "49" -> id = R.mipmap.manhua_smd
                "50" -> id = R.mipmap.manhua_qt1
                "51" -> id = R.mipmap.manhua_qt2
                "52" -> id = R.mipmap.manhua_qt3
            }
            return id
        }
    }
}
