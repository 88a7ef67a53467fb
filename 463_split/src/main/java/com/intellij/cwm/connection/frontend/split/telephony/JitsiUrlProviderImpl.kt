/*
 * Supplies the Jitsi room URL by reading the thin client's connection data on each access.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

internal class JitsiUrlProviderImpl : JitsiUrlProvider {
  /**
   * Nothing is cached, so each read reflects the connection data at that moment.
   */
  override val jitsiUrl: String?
    get() = ThinClientInfo.getConnectionData().jitsiRoomUrl
}
