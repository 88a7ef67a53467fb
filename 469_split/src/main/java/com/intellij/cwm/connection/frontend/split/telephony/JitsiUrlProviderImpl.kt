/*
 * Answers the Jitsi room URL from the thin client's connection data, and keeps a static, initially
 * null array of lobby connection handlers in the companion.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  companion object {
    @JvmStatic
    var lobbyConnectionHandler: Array<LobbyConnectionHandler?>? = null

    init {
      if (lobbyConnectionHandler != null) {
        lobbyConnectionHandler = arrayOfNulls(5)
      }

    }
  }

  /**
   * Read on every call, so the result follows the current connection data.
   */
  override fun getJitsiUrl(): String? = ThinClientInfo.connectionData.jitsiRoomUrl
}
