/*
 * Supplies the Jitsi room URL from the thin client's connection data, and keeps a shared, mutable
 * array of lobby connection handler slots in the companion object, which starts with two null
 * slots when the class loads.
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
    private var handlerSlots: Array<LobbyConnectionHandler?>? = null

    init {
      // Make sure a two-slot handler array exists once the class is loaded
      if (getLobbyConnectionHandlers() == null) {
        setLobbyConnectionHandlers(arrayOfNulls(2))
      }
    }

    @JvmStatic
    fun setLobbyConnectionHandlers(handlers: Array<LobbyConnectionHandler?>?) {
      // Keeps the given array itself, not a copy, so writes into it change the shared slots;
      // passing null clears them.
      handlerSlots = handlers
    }

    @JvmStatic
    fun getLobbyConnectionHandlers(): Array<LobbyConnectionHandler?>? {
      return handlerSlots
    }
  }
}
