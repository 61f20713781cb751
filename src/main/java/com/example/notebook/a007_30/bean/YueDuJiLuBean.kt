package com.example.notebook.a007_30.bean

/**
 * 阅读记录：某个分类读到的大页pageIndex和小页readPage，id取分类id
 */
data class YueDuJiLuBean(var id: Long, var leibieid: String, var leibieName: String, var readPage: Int, var pageIndex: Int)
