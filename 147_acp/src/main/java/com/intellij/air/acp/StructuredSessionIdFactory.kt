/*
 * Produces a new structured session id from the supplied launch specs each time it is invoked.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.models.SessionId

internal class StructuredSessionIdFactory(
    private val specs: StructuredSessionLaunchSpecs,
) : () -> SessionId {
    override fun invoke(): SessionId = specs.newStructuredSessionId()
}
