/*
 * leibieId defaults to "-1" when omitted, and drawableRes holds a resource id.
 */
package com.example.notebook.a007_30.bean

data class ShouYeItemBean(val leibieId:String? = "-1" ,val titleName: String, val drawableRes: Int)
