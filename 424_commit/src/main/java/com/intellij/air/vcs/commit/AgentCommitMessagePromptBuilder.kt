/*
 * Builds the prompt texts for commit message generation by filling named inputs into a shared
 * template. Every prompt carries the template's open and close markers. buildFirst picks the
 * prompt for a variant; the retry builders add a Junie-specific line when that agent is targeted.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.JUNIE_AGENT_ID
import com.intellij.openapi.diagnostic.Logger

internal object AgentCommitMessagePromptBuilder {
  private val LOG = Logger.getInstance(AgentCommitMessagePromptBuilder::class.java)

  /**
   * Read from the template on each access, so the markers and hash always match the current
   * template instance.
   */
  val OPEN_MARKER: String
    get() = template.openMarker

  val CLOSE_MARKER: String
    get() = template.closeMarker

  val promptHash: String
    get() = template.hash

  /**
   * EMPTY_RESPONSE ignores both context and agentId; the other variants differ only in the
   * permission and marker flags passed to build.
   */
  fun buildFirst(
    context: AgentCommitMessageContext,
    variant: AgentCommitMessagePromptVariant,
    agentId: AgentId? = null,
  ): String = when (variant) {
    AgentCommitMessagePromptVariant.DEFAULT -> build(context, agentId = agentId)
    AgentCommitMessagePromptVariant.EMPTY_RESPONSE -> buildEmptyResponseRequest()
    AgentCommitMessagePromptVariant.PERMISSION_REQUEST -> build(context, requestPermission = true, agentId = agentId)
    AgentCommitMessagePromptVariant.MISSING_MARKERS -> build(context, requireMarkers = false, agentId = agentId)
  }

  /**
   * Combines the retry request and a full default prompt into one preview text.
   */
  fun buildRetryPreview(context: AgentCommitMessageContext, agentId: AgentId): String = template.renderValue(
    "retry_preview_template",
    mapOf(
      "retry_request" to buildRetryRequest(agentId.value),
      "fallback_prompt" to build(context, agentId = agentId),
    ),
  )

  fun buildEmptyResponseRequest(): String = template.renderValue("empty_response_request", markerInputs())

  fun buildRetryRequest(agentId: String? = null): String {
    val prompt = template.renderValue("retry_request", markerInputs())
    // Compares the raw string with the Junie id's value; any other id or null returns the bare
    // retry request.
    return if (agentId == JUNIE_AGENT_ID.value) "$prompt\n${template.value("agents.junie.retry_instruction")}" else prompt
  }

  fun build(
    context: AgentCommitMessageContext,
    requestPermission: Boolean = false,
    requireMarkers: Boolean = true,
    agentId: AgentId? = null,
  ): String {
    // A whitespace-only instruction becomes empty, so the instruction-dependent flags below see it
    // as absent.
    val resolvedInstruction = resolveInstruction(context).takeUnless(String::isBlank).orEmpty()
    // Only logs; the branch variable is still replaced with an empty string by resolveInstruction.
    if (context.instruction.contains(template.branchVariable) && context.branchName == null) {
      LOG.warn("The commit instruction requests a branch name, but the affected root has no branch")
    }
    // Flags become "true" or "". At most one of permission_request and the two tools_forbidden
    // flags is set, and markers and no_markers are always opposite. Example: requestPermission
    // false and instruction "  " give tools_forbidden_without_instruction "true".
    return template.render(
      markerInputs() + mapOf(
        "task" to if (context.currentMessage == null) {
          "Write a Git commit message for the supplied changes."
        }
        else {
          "Rewrite the current Git commit message for the supplied changes."
        },
        "diff" to context.diff,
        "instruction" to resolvedInstruction,
        "history" to context.history.joinToString("\n"),
        "current_message" to context.currentMessage.orEmpty(),
        "permission_request" to requestPermission.asInput(),
        "tools_forbidden_without_instruction" to (!requestPermission && resolvedInstruction.isBlank()).asInput(),
        "tools_forbidden_with_instruction" to (!requestPermission && resolvedInstruction.isNotBlank()).asInput(),
        "markers" to requireMarkers.asInput(),
        "no_markers" to (!requireMarkers).asInput(),
        "current_message_present" to (context.currentMessage != null).asInput(),
        "current_message_truncation_note" to if (context.diffTruncated) {
          // Included only when the diff was truncated, whether or not a current message is
          // present.
          template.value("current_message_truncation_note")
        }
        else {
          ""
        },
        "agent_instruction" to agentInstructions(agentId, requireMarkers).joinToString("\n"),
      ),
    )
  }

  /**
   * Yields one rendered instruction for Junie and an empty list otherwise, so agent_instruction is
   * then empty.
   */
  fun agentInstructions(agentId: AgentId?, requireMarkers: Boolean = true): List<String> {
    return if (agentId == JUNIE_AGENT_ID) {
      listOf(
        template.renderValue(
          if (requireMarkers) "agents.junie.instruction" else "agents.junie.instruction_without_markers",
          markerInputs(),
        ),
      )
    }
    else {
      emptyList()
    }
  }

  private fun resolveInstruction(context: AgentCommitMessageContext): String {
    // Replaces every occurrence; with no branch the variable simply disappears from the
    // instruction.
    return context.instruction.replace(template.branchVariable, context.branchName.orEmpty())
  }

  private fun markerInputs(): Map<String, String> = mapOf(
    "open_marker" to OPEN_MARKER,
    "close_marker" to CLOSE_MARKER,
  )

  // Template conditionals treat an empty value as false.
  private fun Boolean.asInput(): String = if (this) "true" else ""

  /**
   * Fetched on every access rather than cached in this object.
   */
  private val template: AgentCommitMessagePromptTemplate
    get() = AgentCommitMessagePromptTemplate.getInstance()
}
