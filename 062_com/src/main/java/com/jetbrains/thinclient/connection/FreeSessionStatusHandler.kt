package com.jetbrains.thinclient.connection

import com.jetbrains.codeWithMe.model.CWMSessionStatus
import com.jetbrains.rd.platform.codeWithMe.V.t
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.map

/**
 * Handles FREE_SESSION status by observing session status changes
 */
private class FreeSessionStatusHandler(
    private val sessionProperty: t,
    private val sessionHandler: SessionHandler
) : (Lifetime, CWMSessionStatus?) -> Unit {
    override fun invoke(lifetime: Lifetime, status: CWMSessionStatus?) {
        if (status == CWMSessionStatus.FREE_SESSION) {
            // Map the session property and listen to it for the given lifetime
            val statusProperty = sessionProperty.V()
                .map(StatusMapper(sessionProperty))
            statusProperty.advise(lifetime, StatusListener(sessionHandler))
        }
    }
}
