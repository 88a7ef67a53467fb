/*
 * Adapts a SessionEventLog to the AcpSessionEventSink interface: a single draft is unpacked into
 * recordEvent, and a batch goes to recordEvents. When a batch fails, the prefix that was already
 * stored is recovered from the failure and rethrown in AcpSessionEventSinkAppendException. This
 * tells callers which events persisted.
 */
package com.intellij.air.acp.events

import com.intellij.air.backend.session.log.SessionEventBatchAppendException
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope

internal class SessionLogEventSink(
    private val eventLog: SessionEventLog,
) : AcpSessionEventSink {
    override fun append(
        threadId: ClientThreadId,
        draft: SessionEventDraft,
    ): SessionEventEnvelope = eventLog.recordEvent(
        threadId = threadId,
        source = draft.source,
        type = draft.type,
        payload = draft.payload,
        visibility = draft.visibility,
        turnId = draft.turnId,
    )

    override fun append(
        threadId: ClientThreadId,
        drafts: List<SessionEventDraft>,
    ): List<SessionEventEnvelope> {
        return runCatching {
            eventLog.recordEvents(threadId, drafts)
        }.getOrElse { failure ->
            // The partially appended prefix comes from the failure itself or a single suppressed batch failure.
            val partial = failure as? SessionEventBatchAppendException
                ?: failure.suppressed.filterIsInstance<SessionEventBatchAppendException>().singleOrNull()
                ?: throw failure
            // A direct batch exception is unwrapped to its own cause; when the batch exception was
            // only suppressed, the outer failure itself becomes the cause.
            throw AcpSessionEventSinkAppendException(
                partial.prefix,
                cause = (failure as? SessionEventBatchAppendException)?.cause ?: failure,
            )
        }
    }
}
