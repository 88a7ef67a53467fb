/*
 * Supplies the Jitsi room URL, read from the thin client's current connection data on each call,
 * and holds a mutable static key in its companion.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    /**
     * JvmStatic exposes the key's getter and setter as static methods to Java callers.
     */
    @JvmStatic
    var cachedKey: String? = null

    // Default value assigned once when the class is loaded
    init {
      if (cachedKey == null) {
        cachedKey = "ngsk7b"
      }
    }
  }
}
