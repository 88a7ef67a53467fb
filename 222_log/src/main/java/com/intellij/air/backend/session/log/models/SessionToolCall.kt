/*
 * Serializable log record of one tool call in a session: optional descriptive fields, ordered
 * output chunks, approval and turn attribution via its two interfaces.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The explicit serial name fixes the stored type identifier independently of the class's own name;
 * every field except id has a default, so missing keys decode as null, empty, false or 0.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionToolCall")
data class SessionToolCall(
  override val id: SessionToolCallId,
  override val turnId: SessionTurnId? = null,
  val title: String? = null,
  val kind: String? = null,
  val command: String? = null,
  val path: String? = null,
  val terminalId: String? = null,
  val skillName: String? = null,
  val skillPath: String? = null,
  val status: String? = null,
  val exitCode: Int? = null,
  val summary: String? = null,
  val planFilePath: String? = null,
  val output: List<SessionToolOutput> = emptyList(),
  val rawOutputRef: SessionOutputRef? = null,
  override val approval: SessionToolApproval? = null,
  val complete: Boolean = false,
  override val updatedAt: Long = 0,
  override val parentToolCallId: SessionToolCallId? = null,
  val url: String? = null,
) : SessionApprovalCarrier, SessionTurnAttributedEntry {
  /**
   * Joins each chunk's text with no separator, so chunks "ab" and "c" give "abc"; empty output
   * gives "".
   */
  val outputText: String get() = output.joinToString(separator = "") { it.text }
  /**
   * Drops chunks whose content is null, keeping output order.
   */
  val structuredContent: List<JsonElement> get() = output.mapNotNull { it.content }
}
