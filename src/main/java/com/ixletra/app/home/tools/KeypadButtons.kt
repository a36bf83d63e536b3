package com.ixletra.app.home.tools

import com.lf.scan.fengyue.R

/** The keypad's key ids: the digit keys 0-9 in order, and the letter keys F to A. */
enum class KeypadButtons(val buttonIds: IntArray) {
    CALCULATOR(
        intArrayOf(
            R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4,
            R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9
        )
    ),
    LATTER(
        intArrayOf(
            R.id.calc_btn_f, R.id.calc_btn_e, R.id.calc_btn_d, R.id.calc_btn_c, R.id.calc_btn_b, R.id.calc_btn_a
        )
    )
}
