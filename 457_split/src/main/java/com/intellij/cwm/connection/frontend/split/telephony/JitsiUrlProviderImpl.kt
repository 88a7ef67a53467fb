/*
 * Supplies the Jitsi room URL by reading it from the thin client's connection data.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  /**
   * Read anew on every call, so nothing is cached here.
   */
  override fun getJitsiUrl(): String? =
    ThinClientInfo.connectionData.jitsiRoomUrl
}
