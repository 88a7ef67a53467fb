/*
 * Contract for carrying out an admitted cancellation against a protocol session, reporting
 * outcomes through the given event writer.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef

interface AcpSessionRequestCancellationService {
  suspend fun execute(
    ref: SessionRef,
    requestId: String,
    session: AcpProtocolSession,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  )
}
