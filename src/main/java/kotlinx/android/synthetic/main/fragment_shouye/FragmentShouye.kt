// What the Kotlin Android Extensions plugin generates for layout fragment_shouye, which the plugin
// cannot do in this Maven build: one property a view id that ShouYeFragment uses.
package kotlinx.android.synthetic.main.fragment_shouye

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.example.notebook.a007_30.R

val Fragment.recyclerViewXW: RecyclerView get() = view!!.findViewById(R.id.recyclerViewXW)
val Fragment.recyclerViewMH: RecyclerView get() = view!!.findViewById(R.id.recyclerViewMH)
val Fragment.recyclerViewDZ: RecyclerView get() = view!!.findViewById(R.id.recyclerViewDZ)
val Fragment.recyclerViewXH: RecyclerView get() = view!!.findViewById(R.id.recyclerViewXH)
