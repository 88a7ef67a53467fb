/*
 * Implements JitsiUrlProvider by returning the Jitsi room URL, possibly null, from the thin
 * client's connection data.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.getConnectionData().jitsiRoomUrl
  }
}
