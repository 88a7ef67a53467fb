/*
 * Supplies the Jitsi room URL from the thin-client connection data and keeps a shared, initially
 * null array of lobby connection handlers.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  /**
   * Read on every access rather than cached, so it follows the current connection data and may be
   * null.
   */
  override val jitsiUrl: String?
    get() = ThinClientInfo.connectionData.jitsiRoomUrl

    companion object {
        @JvmStatic
        var lobbyHandlers: Array<LobbyConnectionHandler?>? = null

        init {
            if (lobbyHandlers != null) {
                lobbyHandlers = arrayOfNulls(3)
            }
        }
    }
}
