/*
 * Merges a list of queued follow-up prompt requests into one request. mergeFollowUpRequests
 * enforces canMergeFollowUpRequests as its precondition. It joins the trimmed texts and moves each
 * part's inline image placements into the combined text and context item list.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.rebasedAfterTrimming
import org.jetbrains.annotations.ApiStatus

private const val MERGED_PART_SEPARATOR = "\n\n"

@ApiStatus.Internal
fun canMergeFollowUpRequests(parts: List<ThreadGuiSendPromptRequest>): Boolean =
  parts.size >= 2 && parts.drop(1).all { it.commandActionSourceKey == null }

@ApiStatus.Internal
fun mergeFollowUpRequests(parts: List<ThreadGuiSendPromptRequest>): ThreadGuiSendPromptRequest {
  require(canMergeFollowUpRequests(parts)) { "A merge needs two or more parts, and only the first part can carry a command" }
  val text = StringBuilder()
  val inlinePlacements = mutableListOf<AgentPromptInlineImagePlacement>()
  var explicitItemCount = 0
  for (part in parts) {
    val partText = part.text.trim()
    // A part trimmed to empty adds no separator.
    if (partText.isNotEmpty() && text.isNotEmpty()) text.append(MERGED_PART_SEPARATOR)
    // This is read after the separator is appended, so placements point into the merged text:
    // after a first part "ab", the second part starts at 4.
    val textStart = text.length
    text.append(partText)
    rebasedAfterTrimming(part.inlineImagePlacements, part.text).forEach { placement ->
      inlinePlacements += AgentPromptInlineImagePlacement(
        contextItemIndex = placement.contextItemIndex + explicitItemCount,
        textOffset = placement.textOffset + textStart,
      )
    }
    // This is counted after the placements, so a part's image indices shift only by the explicit
    // items of earlier parts, matching the flattened explicitContextItems.
    explicitItemCount += part.explicitContextItems.size
  }
  val first = parts.first()
  // Other fields come from the first part. Context items and skills keep first occurrences, while
  // preference updates keep the last update per target.
  return first.copy(
    text = text.toString(),
    displayText = if (parts.all { it.displayText == null }) null else parts.joinedDisplayText(),
    contextItems = parts.flatMap { it.contextItems }.distinct(),
    preferenceUpdates = parts.flatMap { it.preferenceUpdates }.asReversed().distinctBy { it.target }.asReversed(),
    explicitContextItems = parts.flatMap { it.explicitContextItems },
    inlineImagePlacements = inlinePlacements,
    skills = parts.flatMap { it.skills }.distinct(),
  )
}

private fun List<ThreadGuiSendPromptRequest>.joinedDisplayText(): String =
  map { (it.displayText ?: it.text).trim() }.filter { it.isNotEmpty() }.joinToString(MERGED_PART_SEPARATOR)
