/*
 * Reports skill loads seen in appended ACP session events. Each ToolCallStarted event without a
 * recording mode that carries a skill name, tool call id, session id and turn id becomes one
 * anonymized payload passed to report. Its origin comes from comparing the skill path with the
 * IDE-managed roots and the project path. A tool call id set stops repeat reports and is emptied
 * when a prompt turn finishes. Each event is handled on its own, so a failure is logged and the
 * remaining events are still processed.
 */
package com.intellij.air.acp.trace

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentSkillInvocationKind
import com.intellij.air.backend.session.runtime.statistics.AgentSkillLoadPayload
import com.intellij.air.backend.session.runtime.statistics.AgentSkillOrigin
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Reports skill loads observed in appended ACP session events.
 */
class AcpSkillLoadTelemetryObserver(
  private val agentSessionId: () -> String?,
  private val agent: () -> AgentTelemetryAgentCategory,
  private val ideManagedSkillRoots: () -> List<String> = { emptyList() },
  private val projectPath: () -> String? = { null },
  private val report: (AgentSkillLoadPayload) -> Unit = AgentTelemetry::logSkillLoaded,
) : AcpSessionEventAppendObserver {
  // Concurrent set because observer callbacks may arrive from different threads; holds ids
  // reported in the current prompt turn.
  private val reportedToolCalls = ConcurrentHashMap.newKeySet<String>()

  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    result.appended.forEach { event ->
      try {
        record(event)
      }
      catch (failure: Throwable) {
        // Control-flow exceptions such as cancellation propagate; any other failure is only
        // logged.
        rethrowControlFlowException(failure)
        LOG.warn("Failed to report the skill load of thread ${event.envelope.threadId}", failure)
      }
    }
  }

  private fun record(event: AcpSessionAppendedEvent) {
    // Events marked with a recording mode are not reported.
    if (event.draft.payload["recordingMode"] != null) return
    when (event.envelope.type) {
      SessionEventType.ToolCallStarted -> reportSkillLoad(event)
      // Ends the deduplication window, so the same tool call id can be reported again in a later
      // turn.
      SessionEventType.PromptTurnFinished -> reportedToolCalls.clear()
      else -> Unit
    }
  }

  private fun reportSkillLoad(event: AcpSessionAppendedEvent) {
    val payload = event.draft.payload
    val skillName = payload.text(SKILL_NAME_KEY) ?: return
    val toolCallId = payload.text(TOOL_CALL_ID_KEY) ?: return
    // Each tool call is reported at most once until the prompt turn finishes.
    if (!reportedToolCalls.add(toolCallId)) return
    val sessionId = agentSessionId()?.takeIf(String::isNotBlank) ?: return
    val turnId = event.envelope.turnId?.takeIf(String::isNotBlank) ?: return
    report(
      AgentSkillLoadPayload(
        toolCallId = AgentTelemetryAnonymizedId(toolCallId),
        agentSessionId = AgentTelemetryAnonymizedId(sessionId),
        turnId = AgentTelemetryAnonymizedId(turnId),
        skillName = skillName,
        skillInvocationKind = toTelemetryInvocationKind(payload.text(SKILL_INVOCATION_KIND_KEY)),
        skillOrigin = originOf(payload.text(SKILL_PATH_KEY)),
        agent = agent(),
      )
    )
  }

  /**
   * Classifies a loaded skill by its path; the raw path itself is never reported.
   */
  private fun originOf(skillPath: String?): AgentSkillOrigin {
    // For example "C:\skills\a\" becomes "C:/skills/a"; a missing or blank path gives UNKNOWN.
    val path = skillPath?.takeIf(String::isNotBlank)?.let(::normalizedPath) ?: return AgentSkillOrigin.UNKNOWN
    // IDE-managed roots take precedence over the project path.
    if (ideManagedSkillRoots().any { isUnder(path, it) }) return AgentSkillOrigin.IDE_MANAGED
    // Only checked when no IDE-managed root matched; anything under neither is EXTERNAL.
    val project = projectPath()
    if (project != null && isUnder(path, project)) return AgentSkillOrigin.PROJECT
    return AgentSkillOrigin.EXTERNAL
  }

  private companion object {
    private const val TOOL_CALL_ID_KEY = "toolCallId"
    private const val SKILL_NAME_KEY = "skillName"
    private const val SKILL_PATH_KEY = "skillPath"
    private const val SKILL_INVOCATION_KIND_KEY = "skillInvocationKind"
    private val LOG = Logger.getInstance(AcpSkillLoadTelemetryObserver::class.java)

    /**
     * Non-primitive values, JSON null and blank strings all read as absent.
     */
    private fun JsonObject.text(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull?.takeIf(String::isNotBlank)

    /**
     * Unifies separators and drops trailing slashes so both sides of isUnder compare alike; no
     * case folding or ".." resolution is done.
     */
    private fun normalizedPath(path: String): String = path.replace('\\', '/').trimEnd('/')

    /**
     * Path containment at directory boundaries, so a sibling directory sharing a prefix
     * (e.g. `<project>2`) is never mistaken for `<project>`.
     */
    private fun isUnder(path: String, root: String): Boolean {
      // An empty root, such as "/" after trimming, matches nothing; otherwise its prefix "/" would
      // match every absolute path.
      val normalizedRoot = normalizedPath(root).takeIf(String::isNotEmpty) ?: return false
      return path == normalizedRoot || path.startsWith("$normalizedRoot/")
    }

    /**
     * Unrecognized or missing kinds map to UNKNOWN rather than failing.
     */
    private fun toTelemetryInvocationKind(value: String?): AgentSkillInvocationKind = when (value) {
      "SKILL_ARGUMENT" -> AgentSkillInvocationKind.SKILL_ARGUMENT
      "FILE_READ" -> AgentSkillInvocationKind.FILE_READ
      else -> AgentSkillInvocationKind.UNKNOWN
    }
  }
}
