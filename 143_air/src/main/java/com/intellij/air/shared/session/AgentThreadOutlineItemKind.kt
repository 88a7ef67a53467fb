/*
 * Lists the kinds of items an agent thread outline distinguishes, serializable with
 * kotlinx.serialization.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable

/**
 * Constants serialize by name by default, so renaming one breaks previously encoded data.
 */
@Serializable
enum class AgentThreadOutlineItemKind {
  USER_PROMPT,
  ASSISTANT_RESPONSE,
  AGENT_WORK,
  TOOL_CALL,
  TOOL_RESULT,
  PLAN,
  PLAN_STEP,
  APPROVAL_REQUEST,
  INPUT_REQUEST,
  SUMMARY,
  METADATA,
}
