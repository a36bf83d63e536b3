/*
 * The flag is held in memory only, so every process start resets it to true.
 */
package app.data.common.core

/** Whether the user's account is active; cancelling the account (Settings) clears it. */
object AccountState {
    private var active = true

    @JvmStatic
    fun isActive(): Boolean = active

    @JvmStatic
    fun setActive(value: Boolean) {
        active = value
    }
}
