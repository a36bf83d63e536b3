// Stand-in for Anko's support Fragment helper (Anko is not served for AndroidX fragments):
// startActivity<T>() opens activity T from the fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Takes no extras, unlike Anko's version, which accepts vararg Pair params.
 */
inline fun <reified T : Activity> Fragment.startActivity() = startActivity(Intent(requireContext(), T::class.java))
