/*
 * One category: two ids, a display name and a total count.
 */
package com.example.notebook.a007_30.bean

data class LablesBean(val id: String, val leibieid: String, val lableName: String,val totalNum:Int)
