/*
 * Serializable snapshot of one view's JSON state at a given revision, with its status and an
 * optional error message that defaults to null.
 */
package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionOpenUiReport(
  val viewId: String,
  val revision: Long,
  val state: JsonObject,
  val status: AgentSessionUiStatus,
  val error: String? = null,
)
