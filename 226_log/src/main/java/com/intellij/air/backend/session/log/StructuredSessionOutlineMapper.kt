/*
 * Turns a session projection into a thread outline for display. Each transcript entry becomes one
 * outline item, in the same order, with its id, a kind, a short title and a preview. Three private
 * helpers each branch on the entry's concrete type. Their when expressions have no else branch, so
 * they compile only while every entry type is covered, and a new entry type must be added to all
 * three.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionAsyncTaskLifecycle
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionContextCompaction
import com.intellij.air.backend.session.log.models.SessionElicitationRequest
import com.intellij.air.backend.session.log.models.SessionFailureState
import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionMcpRun
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycle
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.SessionTurnFileChanges
import com.intellij.air.backend.session.log.models.SessionTurnStop
import com.intellij.air.backend.session.log.models.SessionViewedFiles
import com.intellij.air.shared.session.AgentThreadOutline
import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.air.shared.session.AgentThreadOutlineItemKind

/**
 * Holds no state, so one instance can map any number of projections.
 */
class StructuredSessionOutlineMapper {
  /**
   * A blank or whitespace-only projection title falls back to the thread id, so title "  " with
   * thread "t1" gives "t1".
   */
  fun map(agentId: String, threadId: String, projection: SessionProjection): AgentThreadOutline {
    return AgentThreadOutline(
      agentId = agentId,
      threadId = threadId,
      title = projection.thread.title.ifBlank { threadId },
      updatedAt = projection.thread.updatedAt,
      items = projection.transcript.map { entry ->
        AgentThreadOutlineItem(
          id = entry.id,
          kind = outlineKind(entry),
          title = outlineTitle(entry).take(80),
          preview = outlinePreview(entry),
        )
      },
    )
  }

  /**
   * Tool-role messages, tool calls, commands, MCP runs and viewed files all map to TOOL_CALL;
   * every other non-message entry is METADATA.
   */
  private fun outlineKind(entry: SessionTranscriptEntry): AgentThreadOutlineItemKind {
    return when (entry) {
      is SessionMessage -> when (entry.role) {
        MessageRole.User -> AgentThreadOutlineItemKind.USER_PROMPT
        MessageRole.Agent -> AgentThreadOutlineItemKind.ASSISTANT_RESPONSE
        MessageRole.Tool -> AgentThreadOutlineItemKind.TOOL_CALL
        else -> AgentThreadOutlineItemKind.METADATA
      }
      is SessionToolCall, is SessionCommand, is SessionMcpRun, is SessionViewedFiles -> AgentThreadOutlineItemKind.TOOL_CALL
      is SessionPlan, is SessionFileDiff, is SessionContextCompaction, is SessionAuthenticationPrompt,
      is SessionElicitationRequest, is SessionFailureState, is SessionSubagentLifecycle, is SessionAsyncTaskLifecycle,
      is SessionTurnFileChanges, is SessionTurnStop -> AgentThreadOutlineItemKind.METADATA
    }
  }

  /**
   * Several types try nullable fields in order and end at the entry id. Messages keep only their
   * first line, so "Fix bug\nDetails" gives "Fix bug", and empty text gives "". MCP runs,
   * elicitations, auth prompts, failures and lifecycle entries read one field with no fallback.
   */
  private fun outlineTitle(entry: SessionTranscriptEntry): String {
    return when (entry) {
      is SessionMessage -> entry.text.lineSequence().firstOrNull().orEmpty()
      is SessionToolCall -> entry.title ?: entry.command ?: entry.kind ?: entry.id
      is SessionCommand -> entry.title ?: entry.command ?: entry.id
      is SessionPlan -> entry.title ?: entry.id
      is SessionFileDiff -> entry.title ?: entry.path ?: entry.id
      is SessionViewedFiles -> entry.details ?: entry.files.firstOrNull()?.path ?: entry.id
      is SessionMcpRun -> entry.toolName
      is SessionElicitationRequest -> entry.title
      is SessionContextCompaction -> entry.title ?: entry.id
      is SessionAuthenticationPrompt -> entry.title
      is SessionFailureState -> entry.title
      is SessionSubagentLifecycle -> entry.name
      is SessionAsyncTaskLifecycle -> entry.name
      is SessionTurnFileChanges -> entry.paths.firstOrNull() ?: entry.id
      is SessionTurnStop -> entry.id
    }
  }

  /**
   * Tool calls prefer non-blank output, then their summary, then "". List-like entries join with
   * newlines, so viewed files a.kt and b.kt give "a.kt\nb.kt". MCP runs join only their non-null
   * arguments and details. Commands and turn stops always get "", and failures without details
   * repeat their title.
   */
  private fun outlinePreview(entry: SessionTranscriptEntry): String {
    return when (entry) {
      is SessionMessage -> entry.text
      is SessionToolCall -> entry.outputText.takeIf { it.isNotBlank() } ?: entry.summary.orEmpty()
      is SessionCommand -> ""
      is SessionPlan -> entry.items.joinToString(separator = "\n") { it.title }
      is SessionFileDiff -> entry.newText ?: ""
      is SessionViewedFiles -> entry.files.joinToString(separator = "\n") { it.path }
      is SessionMcpRun -> listOfNotNull(entry.arguments, entry.details).joinToString(separator = "\n")
      is SessionElicitationRequest -> entry.answerSummary ?: entry.message.orEmpty()
      is SessionContextCompaction -> entry.summary.orEmpty()
      is SessionAuthenticationPrompt -> entry.message ?: entry.methods.joinToString(separator = "\n") { it.name }
      is SessionFailureState -> entry.details ?: entry.title
      is SessionSubagentLifecycle -> entry.kind.name
      is SessionAsyncTaskLifecycle -> entry.summary ?: entry.state.name
      is SessionTurnFileChanges -> entry.paths.joinToString(separator = "\n")
      is SessionTurnStop -> ""
    }
  }
}
