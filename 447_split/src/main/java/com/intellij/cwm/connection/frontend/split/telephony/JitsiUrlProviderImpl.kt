/*
 * Reads the Jitsi room URL from the current thin-client connection data and holds a static, shared
 * array of lobby connection handlers.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
    override fun getJitsiUrl(): String? = ThinClientInfo.connectionData.jitsiRoomUrl

    companion object {
        @JvmStatic
        var lobbyConnectionHandlers: Array<LobbyConnectionHandler?>? = null

        init {
            if (lobbyConnectionHandlers == null) {
                // When the companion object initializes, the shared array gets a single null slot.
                lobbyConnectionHandlers = arrayOfNulls(1)
            }
        }
    }
}
