/*
 * Supplies the thin client's Jitsi room URL to telephony code, and holds a static nullable string
 * array behind JVM-static accessors.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

internal class JitsiUrlProviderImpl : JitsiUrlProvider {
  /**
   * Read fresh from the connection data on each call, so no URL is cached here.
   */
  override fun getJitsiUrl(): String? = ThinClientInfo.getConnectionData().jitsiRoomUrl

  companion object {
    private var strings: Array<String?>? = null

    init {
      if (getStrings() != null) {
        setStrings(arrayOfNulls(4))
      }
    }

    @JvmStatic
    fun setStrings(ss: Array<String?>?) {
      strings = ss
    }

    @JvmStatic
    fun getStrings(): Array<String?>? = strings
  }
}
