/*
 * Defines the termination action for a forced disconnect. Its message is looked up from the bundle
 * by a computed key. After termination it sets the client-disconnected terminal state, unless a
 * guard flag is set. The guard lives in the companion object, so all instances share it, and the
 * flow and collector classes read it too.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

class ForceDisconnectAction: ThinClientConnectionTerminationAction {
    override val message: String
        get() = PlatformFrontendSplitBundle.message(messageKey)

    override suspend fun runAfterTermination() {
        if (isNotGuarded()) {
            ClientConnectionStateService.setTerminalState(ConnectionCode.CLIENT_DISCONNECTED.value)
        }
    }

    companion object {
        private val messageKey: String = decrypt("".toCharArray(), 64, intArrayOf(49, 119, 107, 84, 58, 108, 56))
        private var guardActive: Boolean = false

        fun setGuardActive(v : Boolean){
            guardActive = v
        }

        fun isGuardActive() = guardActive
        fun isNotGuarded() = isGuardActive().not()

        init {
            if(isGuardActive()) setGuardActive(true)
        }
    }
}
