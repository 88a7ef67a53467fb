/*
 * Holds the helpers and constants behind a follow-up prompt queue panel. buildInlineSegments turns
 * a queued send request into an ordered list of text, mention, skill and attachment segments: it
 * collects candidate spans from mention tokens, snippet fences and skill tokens, drops overlapping
 * spans, then fills the gaps with plain text. Other helpers map pause reasons and delivery states
 * to localized text or message keys, shorten a prompt to a one-line preview, and size the queue
 * dock from the height of the surrounding thread screen. setTabPresentation keeps the last
 * presentation on the button, so a repeated call with an equal value does nothing.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.frontend.prompt.ui.AgentPromptInlineSegment
import com.intellij.air.frontend.prompt.ui.ContextEntry
import com.intellij.air.frontend.prompt.ui.contextChipReferencePath
import com.intellij.air.frontend.session.view.gui.ThreadGuiThreadScreen
import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.air.frontend.session.view.gui.references.AIR_SNIPPET_FENCE_REGEX
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.toAgentPromptContextItem
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.prompt.agentPromptMentionTokens
import com.intellij.air.shared.prompt.agentPromptSkillTokens
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.util.IdentityHashMap
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent

/**
 * Client property key under which setTabPresentation stores the last applied presentation for
 * comparison.
 */
private const val TAB_PRESENTATION_PROPERTY = "air.follow.up.tab.presentation"

private const val TAB_HORIZONTAL_INSET = 8

private const val TAB_VERTICAL_INSET = 4

private const val TAB_ARC_DIAMETER = 8

private const val HEADER_ACTION_HEIGHT: Int = 24

private const val QUEUE_ROW_ICON_BUTTON_SIZE: Int = 24

private const val MAX_VISIBLE_DOCK_ROWS: Int = 4

private const val QUEUE_FADE_HEIGHT: Int = 28

private const val AGENT_ROW_MIN_HEIGHT: Int = 24

private const val MAX_VISIBLE_AGENT_ROWS: Int = 4

private const val NESTED_AGENT_INDENT: Int = 16

private const val QUEUE_DOCK_MAX_HEIGHT_FRACTION: Double = 0.3

private const val MOVE_UP_KEY: String = "air.queue.move.up"

private const val MOVE_DOWN_KEY: String = "air.queue.move.down"

/**
 * A user-initiated pause yields null, so no reason text is shown; the other two pauses map to
 * bundle messages.
 */
private fun ThreadGuiFollowUpQueuePause.reasonText(): String? = when (this) {
  ThreadGuiFollowUpQueuePause.User -> null
  ThreadGuiFollowUpQueuePause.Disconnected -> ThreadGuiInterfaceBundle.message("chat.input.queue.paused.disconnected")
  ThreadGuiFollowUpQueuePause.RuntimeRefused -> ThreadGuiInterfaceBundle.message("chat.input.queue.paused.refused")
}

/**
 * Running and Paused count as active, and the three finished states do not; the when has no else
 * branch, so a new state has to be classified here before this compiles.
 */
private fun ThreadGuiAsyncTaskState.isActiveAsyncTaskState(): Boolean {
  return when (this) {
    ThreadGuiAsyncTaskState.Running,
    ThreadGuiAsyncTaskState.Paused,
      -> true

    ThreadGuiAsyncTaskState.Completed,
    ThreadGuiAsyncTaskState.Failed,
    ThreadGuiAsyncTaskState.Stopped,
      -> false
  }
}

/**
 * indexOf uses equality and returns -1 when the item is absent, so both an absent tab and the
 * first tab give false; with duplicates only the first occurrence counts.
 */
private fun <T> List<T>.isPrecededByAnother(tab: T): Boolean = indexOf(tab) > 0

/**
 * Splits a follow-up prompt's text into inline segments: `@` mentions whose value matches an
 * attachment's chip reference path become attachment chips, other resolvable `@` paths become
 * mentions, snippet fences take the code snippet attachments in order, and known skill tokens become
 * skill chips. Of overlapping spans the one starting first wins; attachments not placed inline are
 * appended after the text.
 */
internal fun buildInlineSegments(request: ThreadGuiSendPromptRequest): List<AgentPromptInlineSegment> {
  // A null or blank displayText falls back to the raw request text.
  val text = request.displayText?.takeIf(String::isNotBlank) ?: request.text
  val attachments = request.explicitContextItems.map(ThreadGuiPromptContextItem::toAgentPromptContextItem)

  // First attachment with a given reference path wins.
  val attachmentIndexByPath = HashMap<String, Int>()
  attachments.forEachIndexed { index, item ->
    contextChipReferencePath(item)?.let { path -> attachmentIndexByPath.putIfAbsent(path, index) }
  }
  // This iterator is consumed in fence order below; fences beyond the snippet count stay plain
  // text, and snippets left over are appended at the end.
  val snippetIndices = attachments.withIndex()
    .filter { (_, item) -> item.isCodeSnippetAttachment() }
    .map { it.index }
    .iterator()

  // Keys are span instances by reference, so a lookup only finds the exact span objects registered
  // below.
  val attachmentIndexBySpan = IdentityHashMap<InlineSpan, Int>()
  val spans = mutableListOf<InlineSpan>()

  agentPromptMentionTokens(text).forEach { token ->
    if (token.trigger == '@') {
      val attachmentIndex = attachmentIndexByPath[token.value]
      if (attachmentIndex != null) {
        // Token ranges are inclusive, so adding one gives an exclusive end; a token at 3..10
        // becomes the span [3, 11).
        val span = InlineSpan(token.range.first, token.range.last + 1,
                              AgentPromptInlineSegment.Attachment(ContextEntry(attachments[attachmentIndex])))
        attachmentIndexBySpan[span] = attachmentIndex
        spans.add(span)
        return@forEach
      }
      val reference = FileReferenceLinkDetector.detectMention(token.value, token.isBacktickQuoted) ?: return@forEach
      // For an unquoted token, reference.range is treated as an offset inside token.value, and the
      // +1 steps over the one-character trigger. Example: a token at 5 with value "src/a.kt," and
      // a detected range 0..7 ends at 13, so the comma stays text.
      val end = if (token.isBacktickQuoted) token.range.last else token.range.first + 1 + reference.range.last
      // The second Mention argument is true only when the trimmed value ends with a slash.
      val mentionValue = if (token.isBacktickQuoted) token.value else token.value.substring(0, reference.range.last + 1)
      spans.add(InlineSpan(token.range.first, end + 1,
                           AgentPromptInlineSegment.Mention(mentionValue, mentionValue.endsWith("/"))))
    }
  }

  // Snippet fences are matched to code snippet attachments in order of appearance.
  AIR_SNIPPET_FENCE_REGEX.findAll(text).forEach { match ->
    if (snippetIndices.hasNext()) {
      // Each fence takes the next unused snippet attachment, pairing them strictly by order of
      // appearance.
      val snippetIndex = snippetIndices.next()
      val span = InlineSpan(match.range.first, match.range.last + 1,
                            AgentPromptInlineSegment.Attachment(ContextEntry(attachments[snippetIndex])))
      attachmentIndexBySpan[span] = snippetIndex
      spans.add(span)
    }
  }

  // associateBy keeps the last skill when several share a reference.
  val skillsByReference = request.skills.associateBy { it.reference }
  agentPromptSkillTokens(text).forEach { token ->
    val skill = skillsByReference[token.value] ?: return@forEach
    spans.add(InlineSpan(token.range.first, token.range.last + 1, AgentPromptInlineSegment.Skill(skill.name)))
  }

  // sortedBy is stable, so at equal starts the earlier-added span wins (mentions, then fences,
  // then skills). The overlap test uses half-open ranges, so [2,5) and [5,8) are both kept.
  val orderedSpans = spans
    .sortedBy { it.start }
    .fold(mutableListOf<InlineSpan>()) { taken, span ->
      if (taken.none { it.start < span.endExclusive && span.start < it.endExclusive }) {
        taken.add(span)
      }
      taken
    }
  // An attachment whose span lost an overlap is not placed, so it is appended after the text
  // below.
  val placedIndices = orderedSpans.mapNotNull { attachmentIndexBySpan[it] }.toSet()

  val segments = mutableListOf<AgentPromptInlineSegment>()
  var offset = 0
  // Accepted spans are sorted and disjoint, so span.start is never below offset and the gaps hold
  // exactly the unclaimed text.
  orderedSpans.forEach { span ->
    if (span.start > offset) {
      segments.add(AgentPromptInlineSegment.Text(text.substring(offset, span.start)))
    }
    segments.add(span.segment)
    offset = span.endExclusive
  }
  // Empty text produces no text segment at all, only the trailing attachments.
  if (offset < text.length) {
    segments.add(AgentPromptInlineSegment.Text(text.substring(offset)))
  }
  // Unplaced attachments keep their original order, including later duplicates whose path mapped
  // to an earlier attachment.
  attachments.filterIndexed { index, _ -> index !in placedIndices }.forEach { item ->
    segments.add(AgentPromptInlineSegment.Attachment(ContextEntry(item)))
  }
  return segments
}

/**
 * The five normal delivery states have no message key; only the unknown and undeliverable states
 * map to one.
 */
private val ThreadGuiFollowUpDeliveryState.messageKey: String?
  get() = when (this) {
    ThreadGuiFollowUpDeliveryState.Queued,
    ThreadGuiFollowUpDeliveryState.WaitingToSteer,
    ThreadGuiFollowUpDeliveryState.SteeringPending,
    ThreadGuiFollowUpDeliveryState.PromptReady,
    ThreadGuiFollowUpDeliveryState.PromptInFlight,
      -> null

    ThreadGuiFollowUpDeliveryState.DeliveryUnknown -> "chat.input.queue.state.unknown"
    ThreadGuiFollowUpDeliveryState.Undeliverable -> "chat.input.queue.state.unavailable"
  }

private const val MAX_PREVIEW_LENGTH: Int = 120

private const val QUEUE_DOCK_HORIZONTAL_INSET: Int = 20

private const val GOAL_STATUS_COMPLETE: String = "complete"

/**
 * Uses the first non-blank line, trimmed; if every line is blank, the whole string is trimmed
 * instead. A 130-character line becomes its first 120 characters plus an ellipsis.
 */
private fun String.singleLinePreview(): String {
  val compact = lineSequence().firstOrNull(String::isNotBlank)?.trim() ?: trim()
  return if (compact.length > MAX_PREVIEW_LENGTH) "${compact.take(MAX_PREVIEW_LENGTH)}…" else compact
}

/**
 * Walks depth-first and skips children that are not JComponents.
 */
private fun JComponent.applyMediumFontRecursively() {
  font = JBFont.medium()
  components.filterIsInstance<JComponent>().forEach { it.applyMediumFontRecursively() }
}

private fun JButton.setTabPresentation(
  primary: String?,
  secondary: String? = null,
  leadingIcon: Icon? = null,
) {
  val presentation = TabPresentation(primary = primary, secondary = secondary, leadingIcon = leadingIcon)
  // Returning early here skips rebuilding the icon and accessible name when nothing changed.
  if (getClientProperty(TAB_PRESENTATION_PROPERTY) == presentation) {
    return
  }
  putClientProperty(TAB_PRESENTATION_PROPERTY, presentation)
  // The text is cleared because the visible content is drawn by TabPresentationIcon instead.
  text = null
  icon = primary?.let { TabPresentationIcon(this, it, secondary, leadingIcon) }
  // A null primary clears both the icon and the accessible name; otherwise the name is primary and
  // secondary joined with a space.
  accessibleContext.accessibleName = primary?.let { listOfNotNull(it, secondary).joinToString(separator = " ") }
}

private fun queueDockMaxHeight(availableHeight: Int): Int {
  // A non-positive height falls back to a scaled 400. A height of 1000 gives 300, and the fallback
  // at scale 1 gives 120.
  val surfaceHeight = availableHeight.takeIf { it > 0 } ?: JBUI.scale(400)
  return (surfaceHeight * QUEUE_DOCK_MAX_HEIGHT_FRACTION).toInt()
}

/**
 * Returns 0 when the component has no ThreadGuiThreadScreen ancestor, which queueDockMaxHeight
 * treats as unknown.
 */
private fun JComponent.chatSurfaceHeight(): Int = UIUtil.getParentOfType(ThreadGuiThreadScreen::class.java, this)?.height ?: 0
