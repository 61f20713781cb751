/*
 * One entry: id, title and body text, all strings.
 */
package com.example.notebook.a007_30.bean

data class XiaoHuaContentBean(val id: String, val title: String, val text: String)
