/*
 * Pairs an event draft with the envelope it became once appended, plus an optional tool kind.
 */
package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope

data class AcpSessionAppendedEvent(
    @JvmField val draft: SessionEventDraft,
    @JvmField val envelope: SessionEventEnvelope,
    @JvmField val toolKind: AcpToolKind? = null,
)
