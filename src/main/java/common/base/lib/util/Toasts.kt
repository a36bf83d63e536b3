/*
 * Lets any String be shown as a toast with "text".showToast().
 */
package common.base.lib.util

import common.util.lib.core.ToastUtil

fun String.showToast() = ToastUtil.show(this)
