/*
 * Serves the Jitsi room URL straight from the thin client's connection data on every read, and
 * holds a shared, settable array of lobby handlers.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override val jitsiUrl: String?
    get() = ThinClientInfo.connectionData.jitsiRoomUrl

  companion object {
    @JvmStatic
    var lobbyHandlers: Array<LobbyConnectionHandler?>? = null

    init {
      // The field is still null when this runs, so the companion always starts with one empty
      // slot.
      if (lobbyHandlers == null) {
        lobbyHandlers = arrayOfNulls(1)
      }
    }
  }
}
