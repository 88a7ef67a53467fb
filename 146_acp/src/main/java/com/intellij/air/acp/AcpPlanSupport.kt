package com.intellij.air.acp

import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionPlanEventCodec
import com.intellij.air.shared.session.events.SessionReportedPlan
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal const val ACP_PLAN_TOOL_KIND = "plan"

private const val CLAUDE_PLAN_ID_PREFIX = "plan-mode:"

/**
 * "plan-mode:abc" yields "abc"; ids without the prefix, or with only blanks after it, yield null.
 */
internal fun String.planReviewToolCallId(): String? =
  takeIf { it.startsWith(CLAUDE_PLAN_ID_PREFIX) }?.removePrefix(CLAUDE_PLAN_ID_PREFIX)?.takeIf { it.isNotBlank() }

/**
 * Only a non-blank string value counts; a number, JSON null or blank string yields null.
 */
internal fun JsonElement?.acpPlanFilePath(): String? =
  (this as? JsonObject)
    ?.get("planFilePath")
    ?.let { it as? JsonPrimitive }
    ?.takeIf { it.isString }
    ?.contentOrNull
    ?.takeIf { it.isNotBlank() }

/**
 * Checks only that the key exists, whatever its value, so a present but unusable path can be told
 * apart from no key.
 */
internal fun JsonElement?.hasAcpPlanFilePath(): Boolean =
  (this as? JsonObject)?.containsKey("planFilePath") == true

/**
 * The plan-file path ACP advertises for a plan entry: when the agent supports
 * plan files and the `planFilePath` key is present, its value is used, with a
 * missing, non-string or blank value becoming an empty string.
 * `null` when the agent lacks plan-file support or the key is absent.
 */
internal fun JsonElement?.reportedPlanFilePath(capabilities: AcpAgentCapabilities): String? =
  if (capabilities.planFile && hasAcpPlanFilePath()) acpPlanFilePath().orEmpty() else null

/**
 * correlatedToolCallId is set only for ids carrying the plan-mode prefix.
 */
internal fun acpReportedPlan(planId: String): SessionReportedPlan =
  SessionReportedPlan(
    planId = planId,
    correlatedToolCallId = planId.planReviewToolCallId(),
  )

internal fun SessionReportedPlan.withAcpMarkdown(content: String, meta: JsonElement?): SessionReportedPlan {
  val delta = meta.jetBrainsAirMeta()
    ?.get("contentDelta")
    ?.let { it as? JsonPrimitive }
    ?.takeIf { it.isString }
    ?.content
  // A string contentDelta in the meta wins and leaves content unchanged; otherwise the full
  // markdown replaces content.
  return delta?.let { copy(contentDelta = it) } ?: copy(content = content)
}

internal fun acpPlanDraft(body: SessionEventBody.Tool.Plan): SessionEventDraft =
  SessionEventDraft(
    source = EventSource.Agent,
    type = body.type,
    payload = SessionPlanEventCodec.encode(body),
  )
