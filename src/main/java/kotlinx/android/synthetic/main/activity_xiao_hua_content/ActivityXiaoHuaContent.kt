// What the Kotlin Android Extensions plugin generates for layout activity_xiao_hua_content, which
// the plugin cannot do in this Maven build: one property a view id that XiaoHuaContentActivity uses.
package kotlinx.android.synthetic.main.activity_xiao_hua_content

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.notebook.a007_30.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_wanfa: TextView get() = findViewById(R.id.tv_wanfa)
val Activity.nextPage: RelativeLayout get() = findViewById(R.id.nextPage)
val Activity.backPage: RelativeLayout get() = findViewById(R.id.backPage)
val Activity.llContent: RelativeLayout get() = findViewById(R.id.llContent)
val Activity.tvContent: TextView get() = findViewById(R.id.tvContent)
val Activity.tvTitleName: TextView get() = findViewById(R.id.tvTitleName)
