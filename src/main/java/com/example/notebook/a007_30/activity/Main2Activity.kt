/*
 * Shows one of five fragments in the flContent container at a time, picked by the bottom
 * RadioGroup rgTabs. onCreate makes a tap on child i of the group show fragment i, so the group's
 * children must follow the list's order and number at least five, then shows the first. A fragment
 * is added the first time it is chosen and afterwards only hidden and shown, so its view and state
 * survive switching.
 */
package com.example.notebook.a007_30.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.RadioButton
import android.widget.RadioGroup
import com.example.notebook.a007_30.R
import com.example.notebook.a007_30.fragment.DuanZiFragment
import com.example.notebook.a007_30.fragment.ManHuaFragment
import com.example.notebook.a007_30.fragment.ShouYeFragment
import com.example.notebook.a007_30.fragment.XiaoHuaFragment
import com.example.notebook.a007_30.fragment.XinWenFragment

class Main2Activity : AppCompatActivity() {
    /**
     * 首页、笑话、段子、漫画、新闻，下标与底部标签一致
     **/
    private val fragments = listOf<Fragment>(ShouYeFragment(), XiaoHuaFragment(), DuanZiFragment(), ManHuaFragment(), XinWenFragment())
    private lateinit var rgTabs: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        rgTabs = findViewById(R.id.rgTabs)
        for (index in fragments.indices) {
            rgTabs.getChildAt(index).setOnClickListener { showFragment(index) }
        }
        showFragment(0)
    }

    /**
     * 显示第index个模块，隐藏其它已添加的模块，并选中对应的标签
     **/
    fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // The target is hidden too when already added; the show below in the same transaction
        // leaves it visible.
        fragments.filter { it.isAdded }.forEach { transaction.hide(it) }
        if (fragments[index].isAdded) {
            transaction.show(fragments[index])
        } else {
            transaction.add(R.id.flContent, fragments[index])
        }
        transaction.commit()
        (rgTabs.getChildAt(index) as RadioButton).isChecked = true
    }
}
