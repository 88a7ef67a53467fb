/*
 * Holds a serializable snapshot of one agent session UI view: its ids, project directory, title,
 * source, revision, JSON state, status and optional error, with state defaulting to an empty
 * object and status to PENDING.
 */
package com.intellij.air.shared.session.openui

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionUiView(
  val viewId: String,
  val agentId: AgentId,
  val threadId: String,
  val projectDirectory: String,
  val title: String,
  val source: String,
  val revision: Long,
  val state: JsonObject = JsonObject(emptyMap()),
  val status: AgentSessionUiStatus = AgentSessionUiStatus.PENDING,
  val error: String? = null,
) {
  /**
   * Built anew on each read from agentId and threadId; it has no backing field, so it is neither
   * serialized nor part of data-class equality.
   */
  val owner: AgentSessionOpenUiOwner
    get() = AgentSessionOpenUiOwner(agentId = agentId, threadId = threadId)
}
