/*
 * Turns a list of launch-selected file paths into one prompt context item and wraps it in an
 * initial message request. buildLaunchSelectionInitialMessageRequest calls
 * buildLaunchSelectionContextItem, then uses the same project path both to render the envelope
 * text and to convert each item into a submitted entry. Paths are trimmed, blank ones are dropped,
 * duplicates are removed in first-seen order, and only the first 20 are kept. Truncation metadata
 * records how much was cut.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextEnvelopeFormatter
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptContextEnvelopeSummary
import com.intellij.air.shared.prompt.AgentPromptContextTruncation
import com.intellij.air.shared.prompt.AgentPromptContextTruncationReason
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.air.shared.prompt.AgentPromptPayloadValue

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun buildLaunchSelectionInitialMessageRequest(
  prompt: String,
  selectionHintPaths: List<String>,
  projectPath: String,
  itemId: String,
  source: String,
): AgentPromptInitialMessageRequest {
  // listOfNotNull turns a null item, from an empty or all-blank path list, into an empty list, so
  // the request is still built with no context entries.
  val selectionContextItems = listOfNotNull(buildLaunchSelectionContextItem(selectionHintPaths, itemId, source))

  return AgentPromptInitialMessageRequest(
    prompt = prompt,
    contextText = AgentPromptContextEnvelopeFormatter.renderContextEnvelope(
      contextItems = selectionContextItems,
      snipped = AgentPromptContextEnvelopeSummary(),
      projectPath = projectPath,
    ),
    contextEntries = selectionContextItems.map { it.toSubmittedContextItem(projectPath) },
  )
}

@ApiStatus.Internal
fun buildLaunchSelectionContextItem(selectionHintPaths: List<String>, itemId: String, source: String): AgentPromptContextItem? {
  // The LinkedHashSet removes duplicates after trimming but keeps first-seen order; for example ["
  // a ", "a", ""] becomes [a].
  val normalizedPaths = selectionHintPaths.mapNotNull { path -> path.trim().ifEmpty { null } }.toCollection(LinkedHashSet())
  if (normalizedPaths.isEmpty()) {
    return null
  }

  val includedPaths = normalizedPaths.take(MAX_LAUNCH_SELECTION_PATHS)
  // fullBody is built only to measure the untruncated length for the truncation record, while body
  // holds what is actually sent.
  val fullBody = normalizedPaths.joinToString(separator = "\n") { path -> "file: $path" }
  val body = includedPaths.joinToString(separator = "\n") { path -> "file: $path" }

  // selectedCount counts all unique paths, while includedCount and fileCount count only the kept
  // ones; for example 25 unique paths give 25, 20 and 20, with reason SOURCE_LIMIT.
  return AgentPromptContextItem(
    kind = "paths",
    label = "Launch Selection",
    body = body,
    payload = AgentPromptPayload.obj(
      "entries" to AgentPromptPayloadValue.Arr(
        includedPaths.map { path ->
          AgentPromptPayload.obj(
            "kind" to AgentPromptPayload.str("file"),
            "path" to AgentPromptPayload.str(path),
          )
        },
      ),
      "selectedCount" to AgentPromptPayload.num(normalizedPaths.size),
      "includedCount" to AgentPromptPayload.num(includedPaths.size),
      "fileCount" to AgentPromptPayload.num(includedPaths.size),
    ),
    itemId = itemId,
    sourceId = source,
    truncation = AgentPromptContextTruncation(
      fullCharCount = fullBody.length,
      keptCharCount = body.length,
      reason = if (normalizedPaths.size > includedPaths.size) {
        AgentPromptContextTruncationReason.SOURCE_LIMIT
      } else {
        AgentPromptContextTruncationReason.NONE
      },
    ),
  )
}

private const val MAX_LAUNCH_SELECTION_PATHS = 20
