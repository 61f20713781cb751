/*
 * Reads a whole response body and decodes it as GBK text; a null body gives null.
 */
package com.example.notebook.a007_30.utils

import okhttp3.ResponseBody
import java.nio.charset.Charset

class ZiFuZhuanMa {
    companion object {
        // 笑话接口返回GBK编码，按GBK转成字符串
        fun zhuanMa(body: ResponseBody?): String? {
            return body?.bytes()?.toString(Charset.forName("GBK"))
        }
    }
}
