/*
 * Supplies the Jitsi room URL from the thin client's connection data, and keeps one shared array
 * of lobby connection handler slots that callers replace and read through static accessors.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.connection.frontend.split.handler.LobbyConnectionHandler
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl: JitsiUrlProvider {
    override fun getJitsiUrl(): String? {
        // Read on every call, so it follows the current connection data; a null URL is returned as
        // is.
        return ThinClientInfo.connectionData.jitsiRoomUrl
    }

    companion object {
        // Shared slot array of lobby connection handlers
        private var storedHandlers: Array<LobbyConnectionHandler?>? = null

        init {
            if (getHandlers() != null) {
                setHandlers(arrayOfNulls(2))
            }
        }

        @JvmStatic
        fun setHandlers(handlers: Array<LobbyConnectionHandler?>?) {
            // Keeps the reference itself, so later edits to the passed array show through
            // getHandlers; null clears it.
            storedHandlers = handlers
        }

        @JvmStatic
        fun getHandlers(): Array<LobbyConnectionHandler?>? {
            return storedHandlers
        }
    }
}
