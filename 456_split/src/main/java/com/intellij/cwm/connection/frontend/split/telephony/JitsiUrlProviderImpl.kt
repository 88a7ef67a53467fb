/*
 * Supplies the Jitsi room URL by reading it from the thin client's connection data on every call,
 * with no caching.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    @JvmStatic
    var tag: String? = null

    init {
      if (tag == null) {
        tag = "Vxyq1"
      }
    }
  }
}
