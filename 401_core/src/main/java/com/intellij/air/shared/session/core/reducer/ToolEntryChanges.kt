/*
 * Translates tool-related session event bodies into ToolEntryChange values, with one branch per
 * concrete body type. Call events cover starts, output, finishes, viewed files, MCP updates and
 * terminal commands, and each is copied field by field into its matching change. Entry events
 * cover diffs and compactions and go through private helpers that fill in missing status or id
 * values. Streamed chunks from tool calls and commands both become Append updates through the same
 * conversion.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionToolOutput
import com.intellij.air.shared.session.core.reducer.tool.primitiveContent
import com.intellij.air.shared.session.events.SessionCheckpointCreated
import com.intellij.air.shared.session.events.SessionCommandFinished
import com.intellij.air.shared.session.events.SessionCommandOutput
import com.intellij.air.shared.session.events.SessionCommandStarted
import com.intellij.air.shared.session.events.SessionContextCompacted
import com.intellij.air.shared.session.events.SessionDiffReady
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionFileChangeApplied
import com.intellij.air.shared.session.events.SessionFileChangeDetected
import com.intellij.air.shared.session.events.SessionFileChangeProposed
import com.intellij.air.shared.session.events.SessionFilesViewed
import com.intellij.air.shared.session.events.SessionMcpCallUpdated
import com.intellij.air.shared.session.events.SessionOutputChunk
import com.intellij.air.shared.session.events.SessionReportedCompaction
import com.intellij.air.shared.session.events.SessionReportedDiff
import com.intellij.air.shared.session.events.SessionToolCallFinished
import com.intellij.air.shared.session.events.SessionToolCallOutput
import com.intellij.air.shared.session.events.SessionToolCallStarted
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal object ToolEntryChanges {
  /**
   * Each branch carries the tool call id and parent id through unchanged. Some fields are renamed
   * on the way: url becomes serverId for MCP calls and workingDirectory for commands,
   * commandLanguage becomes presentationId, backgrounded becomes background, and details becomes
   * resultText or error.
   */
  fun change(body: SessionEventBody.Tool.Call): ToolEntryChange =
    when (body) {
      is SessionToolCallStarted ->
        ToolCallStartChange(
          toolCallId = body.toolCallId,
          parentToolCallId = body.parentToolCallId,
          attributes = body.attributes,
          initialOutput = body.content?.map(::toolOutput)
        )
      is SessionToolCallOutput ->
        ToolCallOutputChange(body.toolCallId, body.parentToolCallId, body.chunk.outputUpdate())
      is SessionToolCallFinished ->
        ToolCallFinishChange(body.toolCallId, body.parentToolCallId, body.status, body.exitCode, body.summary)
      is SessionFilesViewed ->
        ViewedFilesChange(
          viewFilesId = body.viewFilesId,
          toolCallId = body.toolCallId,
          parentToolCallId = body.parentToolCallId,
          files = body.files,
          missingFiles = body.missingFiles,
          status = body.status,
          resultText = body.details,
        )
      is SessionMcpCallUpdated ->
        McpRunChange(
          mcpRunId = body.mcpRunId,
          toolCallId = body.toolCallId,
          parentToolCallId = body.parentToolCallId,
          toolName = body.toolName,
          serverId = body.url,
          arguments = body.arguments?.toString(),
          status = body.status,
          error = body.details,
          dispatchedToolName = body.dispatchedToolName,
        )
      is SessionCommandStarted ->
        CommandStartChange(
          terminalId = body.terminalId,
          toolCallId = body.toolCallId,
          parentToolCallId = body.parentToolCallId,
          title = body.title,
          command = body.command,
          workingDirectory = body.url,
          presentationId = body.commandLanguage,
          status = body.status,
          background = body.backgrounded,
        )
      is SessionCommandOutput ->
        CommandOutputChange(body.terminalId, body.toolCallId, body.parentToolCallId, body.chunk.outputUpdate())
      is SessionCommandFinished ->
        CommandFinishChange(
          terminalId = body.terminalId,
          toolCallId = body.toolCallId,
          parentToolCallId = body.parentToolCallId,
          status = body.status,
          presentationId = body.commandLanguage,
          exitCode = body.exitCode,
          background = body.backgrounded,
        )
    }

  /**
   * The timestamp matters only for compactions, where it builds an id when the event reports none.
   * All four diff events share one conversion that differs only in the fallback status.
   */
  fun change(body: SessionEventBody.Tool.Entry, timestamp: Long): ToolEntryChange =
    when (body) {
      is SessionDiffReady -> body.diff.diffChange(body.type)
      is SessionFileChangeDetected -> body.diff.diffChange(body.type)
      is SessionFileChangeProposed -> body.diff.diffChange(body.type)
      is SessionFileChangeApplied -> body.diff.diffChange(body.type)
      is SessionContextCompacted -> body.compaction.compactionChange(timestamp)
      is SessionCheckpointCreated -> body.compaction.compactionChange(timestamp)
    }

  /**
   * Only a JSON object whose "type" is "text" contributes readable text. Arrays, primitives and
   * other block types, such as {"type":"image"}, get empty text. The raw element is always kept as
   * details, so nothing is lost.
   */
  fun toolOutput(content: JsonElement): SessionToolOutput {
    val block = content as? JsonObject
    return SessionToolOutput(
      text = if (block?.get("type").primitiveContent() == "text") {
        // A text block without a "text" field yields an empty string rather than null.
        block?.get("text").primitiveContent().orEmpty()
      } else {
        ""
      },
      details = content,
    )
  }

  /**
   * A diff that reports no status takes the name of the event type that delivered it. The reported
   * content becomes originalText.
   */
  private fun SessionReportedDiff.diffChange(type: SessionEventType): DiffChange =
    DiffChange(
      diffId = diffId,
      status = status ?: type.name,
      toolCallId = toolCallId,
      parentToolCallId = parentToolCallId,
      path = path,
      title = title,
      originalText = content,
    )

  private fun SessionReportedCompaction.compactionChange(timestamp: Long): ContextCompactionChange =
    ContextCompactionChange(
      compaction = SessionContextCompaction(
        compactionId = compactionId ?: "context:$timestamp",
        title = title,
        summary = summary,
        status = status,
        trigger = trigger,
        preTokens = preTokens,
        postTokens = postTokens,
        durationMs = durationMs,
        error = error,
      ),
    )

  /**
   * The replace flag is nullable, and only an explicit true makes the chunk replace earlier
   * output. Both null and false append.
   */
  private fun SessionOutputChunk.outputUpdate(): SessionOutputUpdate =
    SessionOutputUpdate.Append(output = ref(), replace = replace == true)
}
