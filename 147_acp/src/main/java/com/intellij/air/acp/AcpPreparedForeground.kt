/*
 * Bundles what is resolved before a foreground prompt runs: the runtime and protocol session, the
 * request with its user message id, a start time mark for elapsed time, and the event writer.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import kotlin.time.TimeMark
import kotlinx.coroutines.CompletableDeferred

/**
 * deliveryReceipt defaults to null, so callers needing no receipt can omit it.
 */
internal data class AcpPreparedForeground(
    @JvmField val runtime: AcpSessionRuntime,
    @JvmField val session: AcpProtocolSession,
    @JvmField val request: SessionPromptRequest,
    @JvmField val userMessageId: String,
    @JvmField val promptStartedAt: TimeMark,
    @JvmField val context: AcpOperationContext,
    @JvmField val writer: AcpSessionEventWriter,
    @JvmField val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>? = null,
)
