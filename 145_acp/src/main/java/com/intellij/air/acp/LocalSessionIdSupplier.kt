/*
 * Each call yields a new log session id, made by allocating a local session id and converting it.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.allocateLocalSessionId
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.getLogSessionId

private object LocalSessionIdSupplier : () -> SessionId {
    override fun invoke(): SessionId {
        return logSessionId()
    }

    private fun logSessionId(): SessionId =
        allocateLocalSessionId().getLogSessionId()
}
