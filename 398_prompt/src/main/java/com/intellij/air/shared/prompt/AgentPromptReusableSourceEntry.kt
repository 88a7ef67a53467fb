/*
 * Represents one reusable prompt source as an immutable value that kotlinx.serialization can
 * encode, holding the text to insert with its display and origin details.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.Serializable

/**
 * Every property except agentId is a Java field; the nullable properties default to null, so
 * decoding tolerates their absence.
 */
@Serializable
data class AgentPromptReusableSourceEntry(
  @JvmField val id: String,
  @JvmField val label: String,
  @JvmField val insertText: String,
  @JvmField val kind: AgentPromptReusableSourceKind,
  val agentId: AgentId? = null,
  @JvmField val description: String? = null,
  @JvmField val sourcePath: String? = null,
)
