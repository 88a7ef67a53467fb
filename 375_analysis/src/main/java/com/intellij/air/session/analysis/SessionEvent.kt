/*
 * Defines the closed set of change events for a session record. It has one metadata event whose
 * fields are all optional, upsert events that each wrap one message, tool call, file edit, change
 * report or usage entry, and a tool-result event.
 */
package com.intellij.air.session.analysis

/**
 * A semantic change to the session IR.
 */
internal sealed interface SessionEvent {
  /**
   * Every field defaults to null, so an instance can set any subset of the metadata fields.
   */
  data class MetadataUpdated(
    @JvmField val sessionId: String? = null,
    @JvmField val cwd: String? = null,
    @JvmField val gitBranch: String? = null,
    @JvmField val gitCommit: String? = null,
    @JvmField val startedAt: Long? = null,
    @JvmField val updatedAt: Long? = null,
    @JvmField val agentVersion: String? = null,
    @JvmField val title: String? = null,
  ) : SessionEvent

  data class MessageUpsert(@JvmField val message: SessionMessage) : SessionEvent

  data class ToolCallUpsert(@JvmField val call: SessionToolCall) : SessionEvent

  /**
   * The result is linked to its tool call by the separate call id, not by the result object
   * itself.
   */
  data class ToolResultObserved(
    @JvmField val toolCallId: String,
    @JvmField val result: SessionToolResult,
  ) : SessionEvent

  data class FileEditUpsert(@JvmField val edit: SessionFileEdit) : SessionEvent

  data class FileChangeReportUpsert(@JvmField val report: SessionFileChangeReport) : SessionEvent

  data class UsageUpsert(@JvmField val usage: SessionModelUsage) : SessionEvent
}
