/*
 * Supplies the Jitsi room URL from the thin client's connection data, and holds one shared array
 * of lobby connection handlers that callers set and read through JVM-static accessors.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  companion object {
    private var lobbyConnectionHandlers: Array<LobbyConnectionHandler?>? = null

    init {
      if (getLobbyConnectionHandlers() != null) {
        setLobbyConnectionHandlers(arrayOfNulls(2))
      }
    }

    @JvmStatic
    fun setLobbyConnectionHandlers(handlers: Array<LobbyConnectionHandler?>?) {
      // Replaces the whole array reference; null is accepted, and the getter then returns null.
      lobbyConnectionHandlers = handlers
    }
    @JvmStatic
    fun getLobbyConnectionHandlers(): Array<LobbyConnectionHandler?>? {
      return lobbyConnectionHandlers
    }
  }
  
  override fun getJitsiUrl(): String? {
    // Reads the room URL on every call instead of caching it.
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }
}
