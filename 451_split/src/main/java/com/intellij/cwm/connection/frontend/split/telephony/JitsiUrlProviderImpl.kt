/*
 * Exposes the thin client's Jitsi room URL and holds a companion integer state that companion
 * initialization sets to 67.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {

  /**
   * Read on every access from the current connection data, so a null room URL passes straight
   * through.
   */
  override val jitsiUrl: String?
    get() = ThinClientInfo.connectionData.jitsiRoomUrl

  companion object {
    private var stateValue: Int = 0

    init {
      // stateValue's initializer runs before this block, so checkState sees 0, returns 68, and
      // this branch is taken.
      if (checkState() != 0) {
        setState(67)
      }
    }

    @JvmStatic
    fun setState(value: Int) {
      stateValue = value
    }

    @JvmStatic
    fun getState(): Int {
      return stateValue
    }

    // Returns 68 while the state is still unset, 0 otherwise.
    @JvmStatic
    fun checkState(): Int {
      val current = getState()
      try {
        if (current == 0) {
          return 68
        }
        return 0
      } catch (e: IllegalStateException) {
        throw passThrough(e)
      }
    }

    private fun passThrough(e: IllegalStateException): IllegalStateException {
      return e
    }
  }
}
