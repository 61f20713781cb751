/*
 * Checks how the four ShuJuJieXiGongJU parsers split entries on @ and fields on #, and which
 * entries they drop.
 */
package com.example.notebook.a007_30

import com.example.notebook.a007_30.bean.LablesBean
import com.example.notebook.a007_30.bean.XiaoHuaContentBean
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import org.junit.Assert.assertEquals
import org.junit.Test

/** The separator rules of the four parsers. */
class ParsersTest {
    @Test
    fun labelsKeepOnlyEntriesOfFourFields() {
        // Entries 2 and 3 have three and five fields and are dropped; null input gives an empty
        // list.
        assertEquals(listOf(LablesBean("1", "9", "爱情", 59)), ShuJuJieXiGongJU.jieXiLables("1#9#爱情#59@2#10#恐怖@3#11#家庭#61#x"))
        assertEquals(emptyList<LablesBean>(), ShuJuJieXiGongJU.jieXiLables(null))
    }

    @Test
    fun jokesKeepOnlyEntriesOfExactlyThreeFields() {
        assertEquals(listOf(XiaoHuaContentBean("1", "a", "b\\nc")), ShuJuJieXiGongJU.jieXiXiaoHuanContent("1#a#b\\nc@2#a#b#c@3#a"))
    }

    @Test
    fun shortPiecesSplitOnTheWholeNoSeparatorAndKeepTheFirstThreeFields() {
        // Entries end at #no@, so the @ in x@y stays in the text; fields past the third are
        // dropped, as in entry 2, and entry 3, with two, is skipped.
        assertEquals(listOf(XiaoHuaContentBean("1", "a", "x@y"), XiaoHuaContentBean("2", "b", "c")),
                ShuJuJieXiGongJU.jieXiDuanZiContent("1#a#x@y#no@2#b#c#d#no@3#c#no@"))
    }

    @Test
    fun comicsTakeThePictureAfterTheDoubleHash() {
        // The picture is the field after the first ##, so entry 2 keeps u; entries 3 and 4 give
        // nothing.
        assertEquals(listOf(XiaoHuaContentBean("1", "a", "http://p/1.png"), XiaoHuaContentBean("2", "b", "u")),
                ShuJuJieXiGongJU.jieManHuaContent("1#a##http://p/1.png@2#b#x##u##v@3##w@4#d#e"))
    }
}
