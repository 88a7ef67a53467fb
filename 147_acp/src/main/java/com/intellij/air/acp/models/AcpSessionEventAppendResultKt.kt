/*
 * Rebuilds a draft from an envelope's source, type, payload, visibility and turn id, for use by
 * ofEnvelopes.
 */
package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope

internal fun SessionEventEnvelope.toDraft(): SessionEventDraft =
    SessionEventDraft(
        source = source,
        type = type,
        payload = payload,
        visibility = visibility,
        turnId = turnId,
    )
