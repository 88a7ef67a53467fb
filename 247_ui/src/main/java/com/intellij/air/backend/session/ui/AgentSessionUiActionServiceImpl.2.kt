/*
 * Turns an open-UI action into the text prompt handed to the agent, and wraps a delivery problem
 * as an Unavailable action result; the prompt puts the intent first, then the view's id, revision
 * and form state as one JSON block.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiAction
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiDeliveryProblem
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private const val MAX_FINISHED_REQUESTS_PER_VIEW = 256

private fun unavailable(problem: AgentSessionOpenUiDeliveryProblem): AgentSessionOpenUiActionResult =
  AgentSessionOpenUiActionResult.Unavailable(problem)

// The prompt is the trimmed intent (if any) followed by a fenced JSON block with the view context.
public fun uiActionPrompt(action: AgentSessionOpenUiAction): String = buildString {
  val intent = action.intent.trim()
  // A blank or whitespace-only intent adds nothing, so the prompt then starts directly with the
  // JSON fence.
  if (intent.isNotEmpty()) {
    append(intent).append("\n\n")
  }
  val context = buildJsonObject {
    put("viewId", action.viewId)
    put("revision", action.revision)
    put("formState", action.formState)
  }
  append("```json\n")
  // The default Json instance is not pretty-printing, so the context comes out as a single compact
  // line.
  append(Json.encodeToString(JsonObject.serializer(), context))
  append("\n```")
}
