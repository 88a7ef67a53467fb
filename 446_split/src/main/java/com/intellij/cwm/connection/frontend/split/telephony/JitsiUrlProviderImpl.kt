/*
 * Reads the Jitsi room URL from the thin client's connection data, and the companion holds a
 * static nullable string array.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl: JitsiUrlProvider {
  override fun getJitsiUrl(): String? = ThinClientInfo.connectionData.jitsiRoomUrl

  companion object {
    @JvmStatic
    var cache: Array<String?>? = null

    /**
     * Runs once when the companion loads, leaving cache as five nulls.
     */
    init {
      if (cache == null) {
        cache = arrayOfNulls(5)
      }
    }
  }
}
