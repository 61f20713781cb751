/*
 * Base fragment whose view comes from the layout id a subclass returns; the inflater does not
 * attach it, since the fragment manager adds it to the container itself.
 */
package com.example.notebook.a007_30.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {
    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    /**
     * 返回已创建的视图，没有时抛出异常（支持库28的Fragment没有这个方法）
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this has no view")
    }
}
