/*
 * Declares a single-method, suspendable handler that maps a mobile connection request payload to a
 * connection decision.
 */
package com.intellij.air.backend.mobile

fun interface AirMobileConnectRequestHandler {
    /**
     * Being suspend, an implementation may suspend before returning its decision.
     */
    suspend fun handle(payload: AirMobileConnectionRequestPayload): AirMobileConnectionDecision

    companion object {
        /** Default handler: rejects every connection request. */
        val REFUSE: AirMobileConnectRequestHandler =
            AirMobileConnectRequestHandler { AirMobileConnectionDecision.Rejected }
    }
}
