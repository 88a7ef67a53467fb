/*
 * Receives two connection events, process disconnection with a reason and peer authentication.
 * NONE ignores both, so a caller can pass it where no listener is wanted.
 */
package com.intellij.air.acp.facade

internal interface AcpFacadeConnectionListener {
    fun onProcessDisconnected(reason: String)

    fun onPeerAuthenticated()

    companion object {
        val NONE: AcpFacadeConnectionListener =
            object : AcpFacadeConnectionListener {
                override fun onProcessDisconnected(reason: String) {}

                override fun onPeerAuthenticated() {}
            }
    }
}
