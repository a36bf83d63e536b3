/*
 * A single callback that hands over a status string.
 */
package lib.data.local.store.diary

/** Told when a diary is saved. */
interface DiaryChangeListener {
    fun onStatusChanged(status: String)
}
