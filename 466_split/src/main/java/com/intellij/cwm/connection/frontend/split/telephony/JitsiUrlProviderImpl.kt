/*
 * Reads the Jitsi room URL from the thin client's connection data on every call, without using the
 * companion's static cached string.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? = ThinClientInfo.connectionData.jitsiRoomUrl

  companion object {
    @JvmStatic
    var cachedValue: String? = null

    /**
     * Runs once when the companion loads and sets cachedValue only if it is still null.
     */
    init {
      if (cachedValue == null) {
        cachedValue = "ktVoCc"
      }
    }
  }
}
