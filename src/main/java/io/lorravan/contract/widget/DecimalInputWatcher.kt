/*
 * Filters decimal text in the wrapped EditText. On each change, onTextChanged empties a lone
 * point, strips a leading zero before another digit, and cuts digits past the decimal limit,
 * putting the cursor at the end after each rewrite. Protected helpers let subclasses also cap the
 * value, and each returns true only when it replaced the text.
 */
package io.lorravan.contract.widget

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import io.lorravan.contract.ext.decimalPlaces

open class DecimalInputWatcher: TextWatcher {

    private var input: EditText
    /**
     * Digits allowed after the point; -1 turns the limit off.
     */
    private var maxDecimals = -1

    constructor(input: EditText) {
        this.input = input
    }

    constructor(input: EditText, maxDecimals: Int = -1): this(input) {
        this.maxDecimals = maxDecimals
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int): Unit{

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        val originStr = charSequence.toString()
        try {

//            再次过滤输入逻辑
            when {
                // A field holding only a point is emptied rather than left as a number with no
                // integer part.
                originStr.length == 1 && TextUtils.equals(".", originStr) -> {
                    input.setText("")
                }
                originStr.length >= 2 -> {
                    val startS = originStr.substring(0, 1)
                    if (startS == "0") {
                        // Parsing the first two characters gives no number for "0.",
                        // so "0.x" is kept while "05" becomes "5".
                        val startInt = originStr.substring(0, 2).toIntOrNull()
                        if (startInt != null && startInt >= 0) {
                            input.setText(originStr.substring(1))
                            input.setSelection(input.text.length)
                        }
                    }
                }
            }

//            设置小数的位数
            if (charSequence.contains(".") && maxDecimals > 0) {
                // Counts the characters after the point: with a limit of 2, "1.234" gives 5 - 1 -
                // 1 = 3, so it is cut to its first 1 + 3 characters, "1.23".
                if (charSequence.length - 1 - charSequence.indexOf(".") > maxDecimals) {
                    val s = charSequence.subSequence(0, (charSequence.indexOf(".") + (maxDecimals + 1))).toString()
                    input.setText(s)
                    input.setSelection(s.length)
                }
            }

            // Also runs here; unlike the check above, it accepts a limit of 0 and counts places
            // through decimalPlaces().
            ensureBehind(charSequence)


        } catch (e: Exception) {

        }
    }

    /**
     *  限制小数点后的位数
     */
    protected fun ensureBehind(
        charSeq: CharSequence?,
        maxDecimalDigits: Int = maxDecimals
    ): Boolean {

        // 计算输入的位数
        val decimalCount = charSeq.toString().decimalPlaces()

        if (maxDecimalDigits > -1 && decimalCount > maxDecimalDigits) {
            // Drops the surplus count of characters from the end, so a count of 3 against a limit
            // of 2 removes the last one.
            val newStr = charSeq?.subSequence(0, charSeq.length - (decimalCount - maxDecimalDigits))?.toString()
            input.setText(newStr)
            newStr?.let { input.setSelection(it.length) }
            return true
        }
        return false
    }

    /**
     *  限制最大数值
     */
    protected fun limitMaxValue (
        charSeq: CharSequence?,
        maxNum: Double
    ): Boolean{
        // Text that doesn't parse counts as 0.0; when the value is over the cap, only the last
        // character is dropped.
        val inputText = charSeq.toString().toDoubleOrNull() ?: 0.0
        if (inputText > maxNum) {
            try {
                val result = charSeq?.subSequence(0,charSeq.length -1)?.toString()
                input.setText(result)
                charSeq?.let { input.setSelection(it.length - 1) }
            }catch (e : Exception) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    /**
     *  限制最大值和小数点后的位数
     */
    protected fun ensureMaxAndBehind (
        charSeq: CharSequence?,
        maxValue: Double,
        maxDecimalDigits: Int = maxDecimals
    ): Boolean {
        // Short-circuits: when the value cap rewrites the text, the decimal check is skipped for
        // this call.
        return limitMaxValue(charSeq,maxValue) || ensureBehind(charSeq,maxDecimalDigits)
    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
