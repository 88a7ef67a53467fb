package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

/**
 * Supplies the Jitsi room URL taken from the thin client's connection data.
 */
class JitsiUrlProviderImpl : JitsiUrlProvider {

  companion object {
    private var registered = false

    /**
     * Runs after registered is set to false, so isNotRegistered() returns true and the flag stays
     * false.
     */
    init {
      if (!isNotRegistered()) {
        setRegistered(true)
      }
    }

    @JvmStatic
    fun setRegistered(value: Boolean) {
      registered = value
    }

    @JvmStatic
    fun isRegistered(): Boolean = registered

    @JvmStatic
    fun isNotRegistered(): Boolean {
      val current = isRegistered()
      try {
        if (!current) {
          return true
        }
        return false
      } catch (e: IllegalStateException) {
        throw passThrough(e)
      }
    }

    private fun passThrough(e: IllegalStateException): IllegalStateException = e
  }

  /**
   * Read again on every call, so the URL follows the current connection data and may be null.
   */
  override fun getJitsiUrl(): String? = ThinClientInfo.connectionData.jitsiRoomUrl

}
