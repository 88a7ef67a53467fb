/*
 * Turns a sessions presentation into popup rows for picking an existing agent thread, keeping the
 * entry order. Each entry's update time is bucketed into a recency group against now, and the
 * first row of each run of equal groups gets a localized header. Each row gets a shortened title,
 * a status icon, optional secondary text, and a tooltip that adds the activity status when there
 * is one. Choosing a row calls back with its thread id.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.statusMessageKey
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionRecency
import com.intellij.air.shared.threads.model.agentSessionRecency
import com.intellij.air.ui.agentThreadStatusIcon
import com.intellij.openapi.util.text.StringUtil

private const val SESSION_CHOOSER_MAX_ROW_COUNT = 12
private const val SESSION_CHOOSER_WIDTH = 420
/**
 * Titles longer than this are cut, with the ellipsis at the end because the suffix length is 0;
 * the tooltip still holds the full title.
 */
private const val MAX_SESSION_ROW_TITLE_LENGTH = 160

internal fun buildExistingSessionChooserRows(
  presentation: AgentPromptExistingSessionsPresentation,
  sessionsMessageResolver: AgentPromptThreadsMessageResolver,
  now: Long = System.currentTimeMillis(),
  onChosen: (threadId: String) -> Unit = {},
): List<AgentPopupRow> {
  // This is carried across map iterations, so a header only appears when the recency changes from
  // the previous entry. For example, TODAY, TODAY, OLDER, TODAY puts headers on rows 1, 3 and 4,
  // so entries need to be sorted by recency to get one header per group.
  var previousRecency: AgentSessionRecency? = null
  return presentation.entries.map { entry ->
    val recency = agentSessionRecency(entry.updatedAt, now)
    // Only the first row of each recency group gets a separator
    val separatorText = recency.recencyText().takeIf { recency != previousRecency }
    previousRecency = recency
    // A row is only marked selected while target mode is on; the step uses the first selected row
    // as its default option.
    val selected = presentation.isTargetModeActive && entry.id == presentation.selectedThreadId
    val activityLabel = activityStatusText(sessionsMessageResolver, entry.activity)
    AgentPopupRow(
      text = StringUtil.shortenTextWithEllipsis(entry.displayText, MAX_SESSION_ROW_TITLE_LENGTH, 0, true),
      value = entry.id,
      selected = selected,
      separatorText = separatorText,
      icon = agentThreadStatusIcon(presentation.agentIcon, entry.activity),
      secondaryText = entry.secondaryText.takeIf(String::isNotBlank),
      tooltipText = if (activityLabel == null) {
        entry.displayText
      }
      else {
        AgentPromptBundle.message("popup.existing.tooltip.with.status", entry.displayText, activityLabel)
      },
      onChosen = { onChosen(entry.id) },
    )
  }
}

private fun AgentSessionRecency.recencyText(): String {
  val key = when (this) {
    AgentSessionRecency.TODAY -> "popup.existing.group.today"
    AgentSessionRecency.LAST_7_DAYS -> "popup.existing.group.last.7.days"
    AgentSessionRecency.LAST_30_DAYS -> "popup.existing.group.last.30.days"
    AgentSessionRecency.OLDER -> "popup.existing.group.older"
    AgentSessionRecency.UNKNOWN -> "popup.existing.group.unknown"
  }
  return AgentPromptBundle.message(key)
}

/**
 * READY and DRAFT return null, so their tooltip is just the title. Other activities use the
 * resolver's text for the activity's status key when it has one, and otherwise the bundle key
 * picked here.
 */
private fun activityStatusText(sessionsMessageResolver: AgentPromptThreadsMessageResolver, activity: AgentSessionActivity): String? {
  val fallbackKey = when (activity) {
    AgentSessionActivity.READY,
    AgentSessionActivity.DRAFT,
      -> return null
    AgentSessionActivity.PROCESSING,
      -> "popup.existing.status.in.progress"
    AgentSessionActivity.REVIEWING,
      -> "popup.existing.status.needs.review"
    AgentSessionActivity.NEEDS_INPUT,
      -> "popup.existing.status.needs.input"
    AgentSessionActivity.UNREAD,
      -> "popup.existing.status.done"
  }
  return sessionsMessageResolver.resolve(activity.statusMessageKey()) ?: AgentPromptBundle.message(fallbackKey)
}
