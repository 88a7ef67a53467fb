/*
 * Holds one agent lifecycle diagnostic event as an immutable value. Four fields are required:
 * timestamp, plane, operation token and event id. The remaining string, numeric and counter fields
 * all default to null, so callers name only the fields that apply to a given event.
 */
package com.intellij.air.shared.core.statistics

import java.time.Instant

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentLifecycleDiagnosticRecord(
    @JvmField val timestamp: Instant,
    @JvmField val plane: AgentLifecycleDiagnosticPlane,
    @JvmField val operationToken: Long,
    @JvmField val eventId: String,
    @JvmField val result: String? = null,
    @JvmField val failureReason: String? = null,
    @JvmField val cancellationSource: String? = null,
    @JvmField val durationFromStartMs: Long? = null,
    @JvmField val durationFromPreviousMs: Long? = null,
    @JvmField val operation: String? = null,
    @JvmField val milestone: String? = null,
    @JvmField val agent: String? = null,
    @JvmField val targetKind: String? = null,
    @JvmField val trigger: String? = null,
    @JvmField val installKind: String? = null,
    @JvmField val sessionKind: String? = null,
    @JvmField val connectionKind: String? = null,
    @JvmField val phase: String? = null,
    @JvmField val optionKind: String? = null,
    @JvmField val openTrigger: String? = null,
    @JvmField val projectionKind: String? = null,
    @JvmField val counter: AgentLifecycleDiagnosticCounter? = null,
    @JvmField val actorPhase: String? = null,
    @JvmField val runtimeGeneration: Long? = null,
    @JvmField val connectionGeneration: Long? = null,
    @JvmField val turnToken: Long? = null,
    @JvmField val actorOperationToken: Long? = null,
    @JvmField val elapsedDeadlineMs: Long? = null,
    @JvmField val remainingDeadlineMs: Long? = null,
)
