/*
 * Converts a number typed on an on-screen keypad between two chosen bases and shows it in two
 * linked value fields. One field at a time is the selected input side. The keypad edits
 * currentInput, refreshDisplay writes it into the selected field, and convertOther fills the other
 * field through RadixConverter using the bases shown in the two base labels. Base labels are
 * changed through one shared picker dialog, and changing the input side's base calls
 * enableKeysForBase so only digits valid in that base can be tapped. State lives in the views'
 * selected flags and texts plus currentInput and decimalCount, so any change of input side resets
 * the entry first.
 */
package com.ixletra.app.home.tools

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lf.scan.fengyue.R
import com.ixletra.app.home.base.BaseActivity
import lib.ui.core.core.StatusBarUtil
import lib.ui.core.core.ThemeColors
import lib.widget.core.core.calc.BasePickerDialog
import lib.widget.core.core.calc.RadixConverter

class RadixConverterActivity : BaseActivity() {

    /**
     * Created on first use in showBaseDialog and reused for both base labels; only its listener is
     * swapped on each call.
     */
    var dialog: BasePickerDialog? = null
    /**
     * Counts decimal points in currentInput. The decimal key adds one only while this is 0, so at
     * most one point is entered; erase and clear set it back to 0.
     */
    var decimalCount: Int = 0
    /**
     * The letter key at index i appends hexLetters[i], so index 0 gives "F" and index 5 gives "A".
     */
    val hexLetters = arrayListOf("F", "E", "D", "C", "B", "A")
    /**
     * Digits typed for the selected field. "0" marks an empty entry, which the next digit replaces
     * rather than extends.
     */
    var currentInput = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_radix_converter
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.bindTopLayout(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setFullScreen(this, true)
        findViewById<TextView>(R.id.tv_title).text = "进制转换"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_top_base).setOnClickListener {
            showBaseDialog("top")
        }
        findViewById<TextView>(R.id.tv_down_base).setOnClickListener {
            showBaseDialog("down")
        }
        findViewById<TextView>(R.id.tv_top_value).setOnClickListener {

            // Returning early keeps the current entry when the already selected field is tapped
            // again; otherwise clearSelection would wipe it.
            if (findViewById<TextView>(R.id.tv_top_value).isSelected){
                return@setOnClickListener
            }
            // Input is reset and both flags are cleared before this field is flagged, so only one
            // field ends up selected. The shown texts stay as they are until the next key press
            // calls refreshDisplay.
            clearSelection()
            // switchBase paints both values in the selected color and sets the keys for this
            // field's base; the next lines then repaint the other field as unselected.
            switchBase(findViewById<TextView>(R.id.tv_top_base).text.toString())

            findViewById<TextView>(R.id.tv_top_value).isSelected=true
            findViewById<TextView>(R.id.tv_top_value).setTextColor(resources.getColor(R.color.value_selected))
            findViewById<TextView>(R.id.tv_down_value).setTextColor(
                ThemeColors.unselectedColor(
                    this
                )
            )

        }

        findViewById<TextView>(R.id.tv_down_value).setOnClickListener {

            if (findViewById<TextView>(R.id.tv_down_value).isSelected){
                return@setOnClickListener
            }
            clearSelection()
            switchBase(findViewById<TextView>(R.id.tv_down_base).text.toString())
            findViewById<TextView>(R.id.tv_down_value).isSelected=true
            findViewById<TextView>(R.id.tv_down_value).setTextColor(resources.getColor(R.color.value_selected))
            findViewById<TextView>(R.id.tv_top_value).setTextColor(
                ThemeColors.unselectedColor(
                    this
                )
            )
        }

    }

    fun showBaseDialog(type: String) {
        if (dialog == null) {
            dialog = BasePickerDialog(this)
        }
        // The listener is replaced on every call, so the type captured here decides which label
        // the picked base is written to.
        dialog?.setOnSelectedListener(object : BasePickerDialog.OnSelectedListener {
            override fun onSelected(str: String) {
                //设置底座的值 然后换算
                when (type) {
                    "top" -> {
                        findViewById<TextView>(R.id.tv_top_base).text = str
                        // Changing the base of the field being typed into makes the old digits
                        // meaningless, so the input and both displays go back to "0" and the keys
                        // are re-limited for the new base.
                        if (findViewById<TextView>(R.id.tv_top_value).isSelected){
                            currentInput="0"
                            decimalCount=0
                            findViewById<TextView>(R.id.tv_top_value).text=currentInput
                            findViewById<TextView>(R.id.tv_down_value).text=currentInput
                            enableKeysForBase(str)
                        }
                        // Runs whether or not the selected side changed, so picking a new base for
                        // the output side re-converts the current value.
                        convertOther()
                    }

                    "down" -> {
                        findViewById<TextView>(R.id.tv_down_base).text = str
                        if (findViewById<TextView>(R.id.tv_down_value).isSelected){
                            currentInput="0"
                            decimalCount=0
                            findViewById<TextView>(R.id.tv_top_value).text=currentInput
                            findViewById<TextView>(R.id.tv_down_value).text=currentInput
                            enableKeysForBase(str)
                        }
                        convertOther()

                    }

                }

            }
        })
        dialog?.show()


    }

    /**
     * Copies or converts from whichever field is selected into the other one; if neither is
     * selected nothing changes. When the bases match or the source text is "0", the text is copied
     * without calling RadixConverter. Example: top selected as 十进制 showing "10" and bottom set to
     * 二进制 gives convert(10, 2, "10").
     */
    fun convertOther() {

        if (findViewById<TextView>(R.id.tv_top_value).isSelected){
            val convertFrom=radixOf(findViewById<TextView>(R.id.tv_top_base).text.toString())
            val convertTo=radixOfName(findViewById<TextView>(R.id.tv_down_base).text.toString())
            if (convertFrom!=convertTo){
                if (findViewById<TextView>(R.id.tv_top_value).text.toString() != "0"){
                    findViewById<TextView>(R.id.tv_down_value).text=RadixConverter.convert(convertFrom,convertTo, findViewById<TextView>(R.id.tv_top_value).text.toString())
                }else{
                    findViewById<TextView>(R.id.tv_down_value).text= findViewById<TextView>(R.id.tv_top_value).text.toString()
                }
            }else{//两个进制一样不需要转换
                findViewById<TextView>(R.id.tv_down_value).text= findViewById<TextView>(R.id.tv_top_value).text.toString()
            }
        }
        // Mirrors the top branch with the roles swapped.
        if (findViewById<TextView>(R.id.tv_down_value).isSelected){
            val convertFrom=radixOf(findViewById<TextView>(R.id.tv_down_base).text.toString())
            val convertTo=radixOfName(findViewById<TextView>(R.id.tv_top_base).text.toString())
            if (convertFrom!=convertTo){
                if (findViewById<TextView>(R.id.tv_down_value).text.toString() != "0"){
                    findViewById<TextView>(R.id.tv_top_value).text=RadixConverter.convert(convertFrom,convertTo, findViewById<TextView>(R.id.tv_down_value).text.toString())
                }else{
                    findViewById<TextView>(R.id.tv_top_value).text= findViewById<TextView>(R.id.tv_down_value).text.toString()
                }
            }else{//两个进制一样不需要转换
                findViewById<TextView>(R.id.tv_top_value).text= findViewById<TextView>(R.id.tv_down_value).text.toString()
            }
        }

    }

    /**
     * Maps a base label to its radix: the four names give 2, 8, 10 and 16, and any other text
     * gives 0. convertOther uses it for the source base.
     */
    fun radixOf(radixName: String): Int {
        return when (radixName) {
            "二进制" -> 2
            "八进制" -> 8
            "十进制" -> 10
            "十六进制" -> 16
            else -> 0
        }
    }


    /**
     * Makes the top field the input side and limits the keys to the top field's base.
     */
    fun selectDefaultTop() {
        val p=findViewById<TextView>(R.id.tv_top_value)
        p.isSelected=true
        findViewById<TextView>(R.id.tv_top_value).setTextColor(resources.getColor(R.color.value_selected))
        findViewById<TextView>(R.id.tv_down_value).setTextColor( ThemeColors.unselectedColor(this))

        enableKeysForBase(findViewById<TextView>(R.id.tv_top_base).text.toString())
    }

    /** 设置两个值的文字颜色，并按进制启用按键 */
    fun switchBase(base: String) {
        // Both values get the selected color here; the caller recolors the unselected one
        // afterwards.
        findViewById<TextView>(R.id.tv_top_value).setTextColor(resources.getColor(R.color.value_selected))
        findViewById<TextView>(R.id.tv_down_value).setTextColor(resources.getColor(R.color.value_selected))
        enableKeysForBase(base)

    }

    /** 重置输入并取消两个值的选中状态 */
    fun clearSelection() {
        // Clearing both flags before the caller sets one keeps refreshDisplay and convertOther
        // acting on a single side.
        currentInput="0"
        decimalCount=0
        findViewById<TextView>(R.id.tv_top_value).isSelected=false
        findViewById<TextView>(R.id.tv_down_value).isSelected=false
    }

    /**
     * Example: currentInput "0" and key 7 gives "7". "0." does not equal "0", so after the decimal
     * key the next digit gives "0.7".
     */
    fun appendDigit(s: String) {
        if (currentInput == "0") {
            currentInput = ""
        }

        currentInput = currentInput + s
        refreshDisplay()
    }

    /**
     * Writes currentInput into whichever field is selected, then converts it into the other field.
     * An empty entry, left by erasing the last character, becomes "0" first.
     */
    fun refreshDisplay() {
        if (findViewById<TextView>(R.id.tv_top_value).isSelected){
            if (TextUtils.isEmpty(currentInput)){
                currentInput="0"
            }
            findViewById<TextView>(R.id.tv_top_value).text=currentInput
            convertOther()
        }
        if (findViewById<TextView>(R.id.tv_down_value).isSelected){
            if (TextUtils.isEmpty(currentInput)){
                currentInput="0"
            }
            findViewById<TextView>(R.id.tv_down_value).text=currentInput
            convertOther()
        }
    }

    /**
     * Enables or disables keys by base name; disabled keys get alpha 0.3 and enabled ones get 1.
     * Digit key i stands for digit i because setupKeyboard makes it append index i. An unknown
     * base name leaves every key as it was.
     */
    fun enableKeysForBase(base: String) {

        when (base) {
            "二进制" -> {
                //设置为二进制模式
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    // Binary keeps only the keys for 0 and 1.
                    if (i == 0 || i == 1) {
                        button.isEnabled = true
                        button.alpha = 1f
                        continue
                    }
                    button.isEnabled = false
                    button.alpha = 0.3f
                }
                // Letter keys stay disabled in every base except 十六进制.
                for (i in 0..5) {
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = false
                    button.alpha = 0.3f
                }


            }

            "八进制" -> {
                //设置为八进制模式
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    // Octal disables only the keys for 8 and 9.
                    if (i == 8 || i == 9) {
                        button.isEnabled = false
                        button.alpha = 0.3f
                        continue
                    }
                    button.isEnabled = true
                    button.alpha = 1f
                }

                for (i in 0..5) {
                    //禁用ABCDEF
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = false
                    button.alpha = 0.3f
                }
            }

            "十进制" -> {
                //设置为十进制模式
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    button.isEnabled = true
                    button.alpha = 1f
                }

                for (i in 0..5) {
                    //禁用ABCDEF
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = false
                    button.alpha = 0.3f
                }
            }

            "十六进制" -> {
                //设置为十六进制模式
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    button.isEnabled = true
                    button.alpha = 1f
                }

                for (i in 0..5) {
                    //启用ABCDEF
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = true
                    button.alpha = 1f
                }
            }
        }
    }

    /**
     * Same mapping as radixOf; convertOther uses it for the target base.
     */
    fun radixOfName(radixName: String): Int {
        return when (radixName) {
            "二进制" -> 2
            "八进制" -> 8
            "十进制" -> 10
            "十六进制" -> 16
            else -> 0
        }
    }

    /**
     * Wires the keypad. selectDefaultTop runs first, so a field is selected and refreshDisplay has
     * a target for the first key press.
     */
    override fun setupKeyboard() {

        selectDefaultTop()
        for (i in 0..9) {
            val btn = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
            // Each listener captures its own index, so key i appends the digit i.
            val index = i
            btn.setOnClickListener { appendDigit(index.toString()) }
        }
        for (i in 0..5) {
            val btn = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
            val index = i
            btn.setOnClickListener { appendDigit(hexLetters.get(index)) }
        }

        findViewById<EraseButton>(R.id.calc_btn_erase).setOnEraseListener(object : EraseButton.EraseListener{
            override fun onErase() {
                // At "0" there is nothing to remove, so erasing only resets decimalCount and
                // redraws.
                if (currentInput == "0") {
                    decimalCount = 0
                    refreshDisplay()
                    return
                }

                // Removing a trailing point lets a new one be typed.
                if (currentInput.endsWith(".")) {
                    decimalCount = 0
                }

                // Drops the last character: "1A" becomes "1", and "1" becomes "", which
                // refreshDisplay turns back into "0".
                currentInput = currentInput.substring(0,currentInput.length-1)
                refreshDisplay()
            }

        })
        // Clear resets the entry to "0" and redraws, and convertOther then sets the other field to
        // "0" as well.
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener {
            currentInput="0"
            decimalCount=0
            refreshDisplay()
        }


        // Example: "12" becomes "12." with decimalCount 1; further taps only redraw until erase or
        // clear resets the count.
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener {
            if (decimalCount == 0) {
                currentInput+=("."+"")
                decimalCount++
            }
            refreshDisplay()
        }
    }
}
