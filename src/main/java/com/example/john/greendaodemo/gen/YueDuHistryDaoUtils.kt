/*
 * Stores reading records through greenDAO: the lazy dao opens the database file once, through a
 * helper whose onCreate builds the table, and each public method forwards a single call to that
 * DAO.
 */
package com.example.john.greendaodemo.gen

import android.content.Context
import com.example.notebook.a007_30.bean.YueDuJiLuBean
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.internal.DaoConfig

/**
 * 阅读记录的增、改、查。数据库在第一次使用时打开，因为Activity的字段初始化时context还不可用
 */
class YueDuHistryDaoUtils(private val context: Context) {
    private val dao by lazy {
        val helper = object : DatabaseOpenHelper(context.applicationContext, "yuedu_jilu.db", 1) {
            override fun onCreate(db: Database) {
                YueDuJiLuBeanDao.createTable(db, false)
            }
        }
        YueDuJiLuBeanDao(DaoConfig(helper.writableDb, YueDuJiLuBeanDao::class.java))
    }

    fun insertJiLu(bean: YueDuJiLuBean) {
        dao.insert(bean)
    }

    fun updateJiLu(bean: YueDuJiLuBean) {
        dao.update(bean)
    }

    /**
     * where is appended after the DAO's select of all columns, so it must start with WHERE, as in
     * "WHERE LEIBIEID = ?", and args fill the ? marks in order.
     */
    fun queryJiLuByNativeSql(where: String, args: Array<String>): List<YueDuJiLuBean>? {
        return dao.queryRaw(where, *args)
    }
}
