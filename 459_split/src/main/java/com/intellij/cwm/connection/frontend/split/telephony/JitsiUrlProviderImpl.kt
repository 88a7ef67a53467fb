/*
 * Exposes the thin client's Jitsi room URL, and keeps a shared, nullable array of lobby connection
 * handlers that Java callers can set and read statically.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    /**
     * Shared by all callers: setHandlers stores the caller's array reference as is, and
     * getHandlers returns that same reference.
     */
    private var lobbyHandlers: Array<LobbyConnectionHandler?>? = null

    init {
      // The array starts out null, so this only allocates if handlers were already set.
      if (getHandlers() != null) {
        setHandlers(arrayOfNulls(4))
      }
    }

    @JvmStatic
    fun setHandlers(handlers: Array<LobbyConnectionHandler?>?) {
      lobbyHandlers = handlers
    }

    @JvmStatic
    fun getHandlers(): Array<LobbyConnectionHandler?>? {
      return lobbyHandlers
    }
  }
}
