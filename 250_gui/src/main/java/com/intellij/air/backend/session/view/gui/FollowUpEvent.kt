/*
 * Describes one session event for follow-up code to record: its source, type and JSON payload,
 * plus visibility and two optional ids.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventType
import kotlinx.serialization.json.JsonObject

/**
 * Callers must give only source, type and payload; visibility defaults to User and both ids
 * default to null.
 */
data class FollowUpEvent(
    val source: EventSource,
    val type: SessionEventType,
    val payload: JsonObject,
    val visibility: EventVisibility = EventVisibility.User,
    val correlationId: String? = null,
    val causationId: String? = null,
)
