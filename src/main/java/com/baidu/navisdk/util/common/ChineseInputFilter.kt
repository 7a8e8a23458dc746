/*
 * Filters text typed into an input field so that only characters in the U+4E00–U+9FA5 range
 * survive, minus a fixed list of excluded characters. getFilter wraps filterText in an
 * InputFilter. filterText marks each rejected character in the source range with 'a' and then
 * strips every 'a' in one pass.
 */
package com.baidu.navisdk.util.common

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Pattern

/**
 * 中文输入过滤
 */
object ChineseInputFilter {
    /**
     *
     * 输入的长字符串 sequence 被截取后的开始截取的位置
     * start
     * End
     * 输入的长字符串 sequence 被截取后的结束位置
     * 输入框中原来已经存在的字符
     * spanned
     * 输入框中原来已经存在的字符开始位置
     * dstart
     * 输入框中原来已经存在的字符结束的位置
     * dend
     */
    private fun filterText(sequence: CharSequence?, start: Int, end: Int, spanned: Spanned?, dstart: Int, dend: Int): CharSequence {
        // Characters listed here are dropped even though they lie inside the accepted range; the
        // lookup below treats this string as a plain character list, not as a regex.
        val hBANCHARACTER = "[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]"
        val validString: CharSequence
        if (TextUtils.isEmpty(sequence)) {
            validString = ""
        } else {
            var temp = sequence!!
            for (i in start until end) {
                if (isNonChinese(sequence[i]) || hBANCHARACTER.contains(sequence[i], false)) {
                    // replaceRange keeps the length unchanged, so later indices still line up with
                    // sequence; e.g. "中1" becomes "中a", then "中" after the strip below.
                    temp = temp.replaceRange(i, i+1, "a")
                }
            }
            // 使用正则表达式去掉所有的'a'字符
            temp = temp.replace(Regex("a"), "")
            validString = temp
        }
        return validString
    }

    /**
     * 是否是非中文字符  针对单个字符  如果长字符串还要循环遍历处理
     */
    private fun isNonChinese(cc: Char): Boolean {
        // Any character outside the range matches, so letters, digits, punctuation and spaces all
        // count as non-Chinese.
        val con = Pattern.compile("[^\\u4e00-\\u9fa5]")
        val matcher = con.matcher(cc.toString() + "")
        return matcher.find()
    }

    /**
     * 中文过滤
     */
    fun getFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            filterText(source, start, end, dest, dstart, dend)
        }
    }
}
