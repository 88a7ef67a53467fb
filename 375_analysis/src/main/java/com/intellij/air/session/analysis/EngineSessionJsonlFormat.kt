/*
 * Registers the engine JSONL format under the id "engine" and creates a new decoder for each parse
 * context. It also lists the event types that can affect analysis, which are the types the decoder
 * handles.
 */
package com.intellij.air.session.analysis

import org.jetbrains.annotations.ApiStatus

object EngineSessionJsonlFormat : SessionJsonlFormat {
  override val id = "engine"
  override fun createDecoder(context: SessionParseContext): SessionJsonlDecoder = EngineSessionJsonlDecoder()

  @ApiStatus.Internal
  fun mayChangeAnalysis(eventType: String): Boolean = eventType in ANALYSIS_EVENT_TYPES

  private val ANALYSIS_EVENT_TYPES = setOf(
    "ThreadCreated",
    "TurnFileChangesReported",
    "ToolCallStarted", "ToolCallFinished",
    "CommandStarted", "CommandFinished",
    "FileChangeApplied", "DiffReady",
  )
}
