/*
 * Turns diagnostic records and counters into plain key=value text. The output has a header block,
 * then one line per positive counter, then one line per record. Enum names are lowercased, and
 * absent optional values are left out rather than printed as null.
 */
package com.intellij.air.shared.core.statistics

private fun renderAgentLifecycleDiagnostics(
  capacity: Int,
  plane: AgentLifecycleDiagnosticPlane,
  records: List<AgentLifecycleDiagnosticRecord>,
  counters: Map<AgentLifecycleDiagnosticCounter, Long>,
): String = buildString {
  // Header lines appear in this fixed order regardless of content; records reports the size of the
  // list actually passed, which can be below capacity.
  appendLine("local_only=true")
  appendLine("plane=${plane.name.lowercase()}")
  appendLine("history_limit=$capacity")
  appendLine("records=${records.size}")
  // Counters at zero or below are dropped, so an unused counter leaves no line; a count of 3
  // prints as counter.<lowercased name>=3.
  counters.filterValues { it > 0L }.forEach { (counter, count) ->
    appendLine("counter.${counter.name.lowercase()}=$count")
  }
  records.forEach { record ->
    append("timestamp=${record.timestamp}")
    // The prefix comes from each record's own plane, not the plane argument; a backend record with
    // token 7 prints token=backend-7.
    append(" token=${record.plane.name.lowercase()}-${record.operationToken}")
    append(" event=${record.eventId}")
    record.result?.let { append(" result=$it") }
    record.failureReason?.let { append(" failure_reason=$it") }
    record.cancellationSource?.let { append(" cancellation_source=$it") }
    // Output keys do not always mirror property names: durationFromStartMs prints as duration_ms,
    // and the deadline values print as deadline_elapsed_ms and deadline_remaining_ms.
    record.durationFromStartMs?.let { append(" duration_ms=$it") }
    record.durationFromPreviousMs?.let { append(" duration_from_previous_ms=$it") }
    record.operation?.let { append(" operation=$it") }
    record.milestone?.let { append(" milestone=$it") }
    record.agent?.let { append(" agent=$it") }
    record.targetKind?.let { append(" target_kind=$it") }
    record.trigger?.let { append(" trigger=$it") }
    record.installKind?.let { append(" install_kind=$it") }
    record.sessionKind?.let { append(" session_kind=$it") }
    record.connectionKind?.let { append(" connection_kind=$it") }
    record.phase?.let { append(" phase=$it") }
    record.optionKind?.let { append(" option_kind=$it") }
    record.openTrigger?.let { append(" open_trigger=$it") }
    record.projectionKind?.let { append(" projection_kind=$it") }
    record.actorPhase?.let { append(" actor_phase=$it") }
    record.runtimeGeneration?.let { append(" runtime_generation=$it") }
    record.connectionGeneration?.let { append(" connection_generation=$it") }
    record.turnToken?.let { append(" turn_token=$it") }
    record.actorOperationToken?.let { append(" actor_operation_token=$it") }
    record.elapsedDeadlineMs?.let { append(" deadline_elapsed_ms=$it") }
    record.remainingDeadlineMs?.let { append(" deadline_remaining_ms=$it") }
    // Ends the record's line, so each record occupies exactly one line of output.
    appendLine()
  }
}
