/*
 * Provides helpers for searching agent thread sessions and for showing that search in the UI. A
 * filters popup opens under the clicked component and gets its renderer and refresher. Raw queries
 * are normalized before a search runs on a coroutine dispatcher. Each search update becomes a UI
 * state plus optional status strings, and each hit becomes a session id. Hit excerpts are drawn
 * with the matched span in bold.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchHitDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.threads.model.AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE
import com.intellij.air.shared.threads.model.AgentSessionSearchRole
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.util.ui.JBUI
import java.awt.Color
import javax.swing.Icon
import javax.swing.JComponent
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun showAgentThreadsSessionFiltersPopup(
  event: AnActionEvent,
  filters: ActionGroup,
) {
  // Without an input event, or if its component is not a JComponent, no popup is shown, since
  // there is nothing to anchor it under.
  val component = event.inputEvent?.component as? JComponent ?: return
  val popup = JBPopupFactory.getInstance().createActionGroupPopup(
    null,
    filters,
    event.dataContext,
    JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
    true,
  )
  // Configuration must happen before showing so the renderer and refresher apply from the first
  // paint.
  configureAgentThreadsSessionFiltersPopup(popup)
  popup.showUnderneathOf(component)
}

fun configureAgentThreadsSessionFiltersPopup(popup: ListPopup) {
  // The custom renderer is only installed for ListPopupImpl, since only that type exposes its
  // list; other ListPopup types keep their default rendering but still get the refresher.
  popup.setShowSubmenuOnHover(true)
  (popup as? ListPopupImpl)?.let { listPopup ->
    listPopup.list.cellRenderer = AgentThreadsSessionFiltersListRenderer(listPopup)
  }
  service<AgentThreadsSessionFiltersPopupRefresher>().install(popup)
}

internal fun AgentThreadsToolWindowSearchHitDto.toSessionId(): SessionId {
  return SessionId(
    workspaceId = thread.workspaceId,
    agentId = thread.agentId,
    launchTargetId = thread.launchTargetId,
    threadId = thread.threadId,
  )
}

internal val SEARCH_DEBOUNCE = 300.milliseconds

/**
 * Trims the query, then cuts it to at most the range's upper bound in characters. It returns null
 * when the result is shorter than the lower bound, so whitespace-only input is judged by its
 * trimmed length.
 */
fun normalizeAgentThreadsSessionSearchQuery(rawQuery: String): String? {
  val normalized = rawQuery.trim().take(AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE.last)
  return normalized.takeIf { it.length >= AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE.first }
}

/**
 * Suspends the caller while the action runs on the given dispatcher, Dispatchers.Default unless
 * overridden, and returns the action's result.
 */
suspend fun <T> runAgentThreadsSessionSearch(
  dispatcher: CoroutineDispatcher = Dispatchers.Default,
  action: suspend () -> T,
): T {
  return withContext(dispatcher) {
    action()
  }
}

internal fun AgentThreadsToolWindowSearchUpdateDto.toSearchUiState(): AgentThreadsSessionSearchUiState {
  // Branch order matters: an unavailable project wins even if hits exist. No hits means Loading
  // while the search is still running and Empty once it has completed.
  return when {
    !projectAvailable -> AgentThreadsSessionSearchUiState.ProjectUnavailable
    hits.isEmpty() && !completed -> AgentThreadsSessionSearchUiState.Loading
    hits.isEmpty() -> AgentThreadsSessionSearchUiState.Empty(this)
    else -> AgentThreadsSessionSearchUiState.Results(this)
  }
}

internal fun responseStatusText(response: AgentThreadsToolWindowSearchUpdateDto): String? {
  val statuses = buildList {
    // Counts are only reported for partial responses where at least one source was searched,
    // skipped or failed; a partial response with all three at zero adds nothing.
    if (response.partial && response.searchedCount + response.skippedCount + response.failedCount > 0) {
      add(AgentThreadsBundle.message(
        "toolwindow.search.status.partial",
        response.searchedCount,
        response.skippedCount,
        response.failedCount,
      ))
    }
    if (response.sourceStateIncomplete) {
      add(AgentThreadsBundle.message("toolwindow.search.status.incompleteSources"))
    }
    if (response.truncated) {
      add(AgentThreadsBundle.message("toolwindow.search.status.truncated"))
    }
    if (response.timedOut) {
      add(AgentThreadsBundle.message("toolwindow.search.status.timedOut"))
    }
  }
  // Returns null rather than an empty string when no flag applies, so callers can test for
  // absence; several statuses are separated by two spaces.
  return statuses.takeIf { it.isNotEmpty() }?.joinToString("  ")
}

internal fun compactResultStatusText(
  response: AgentThreadsToolWindowSearchUpdateDto,
  details: String?,
): String? {
  // While running, a processed/discovered progress count is shown only once discovery is complete
  // and found at least one item, which avoids a changing denominator or a 0 of 0.
  if (!response.completed) {
    return if (response.discoveryComplete && response.discoveredCount > 0) {
      AgentThreadsBundle.message(
        "toolwindow.search.status.progress",
        response.processedCount,
        response.discoveredCount,
      )
    }
    else {
      AgentThreadsBundle.message("toolwindow.search.loading")
    }
  }

  // After completion, any non-null details value is reduced to the short partial message, and null
  // details give null.
  val hasPartialMessage = AgentThreadsBundle.message("toolwindow.search.status.partial.short")
  return details?.let {
    hasPartialMessage
  }
}

internal fun roleLabel(role: AgentSessionSearchRole): String {
  return when (role) {
    AgentSessionSearchRole.USER -> AgentThreadsBundle.message("toolwindow.search.role.user")
    AgentSessionSearchRole.ASSISTANT -> AgentThreadsBundle.message("toolwindow.search.role.assistant")
    AgentSessionSearchRole.SUMMARY -> AgentThreadsBundle.message("toolwindow.search.role.summary")
  }
}

/**
 * Builds an html-wrapped div with the role label in bold. A line break and the trimmed preview
 * follow only when the preview is not blank. The width attribute is the scaled maximum width in
 * pixels.
 */
fun agentThreadsSessionSearchResultTooltip(roleLabel: String, preview: String): HtmlChunk {
  val trimmedPreview = preview.trim()
  val children = buildList<HtmlChunk> {
    add(HtmlChunk.text(roleLabel).bold())
    if (trimmedPreview.isNotEmpty()) {
      add(HtmlChunk.br())
      add(HtmlChunk.text(trimmedPreview))
    }
  }
  return HtmlChunk.div()
    .attr("width", JBUI.scale(SEARCH_RESULT_TOOLTIP_MAX_WIDTH))
    .children(children)
    .wrapWith("html")
}

fun agentThreadsSessionSearchRoleIcon(role: AgentSessionSearchRole): Icon {
  return when (role) {
    AgentSessionSearchRole.USER -> AllIcons.General.User
    AgentSessionSearchRole.ASSISTANT -> AirSharedCoreIcons.AssistantResponse
    AgentSessionSearchRole.SUMMARY -> AllIcons.General.Information
  }
}

internal fun appendHighlightedExcerpt(
  component: SimpleColoredComponent,
  hit: AgentThreadsToolWindowSearchHitDto,
  foreground: Color,
) {
  // Collapse every whitespace character to a plain space so the excerpt stays on one line
  val excerpt = hit.excerpt.map { if (it.isWhitespace()) ' ' else it }.joinToString(separator = "")
  // Clamping keeps substring calls in bounds even when the hit offsets don't fit the excerpt. For
  // example, with an excerpt of length 10, matchStart 4 and matchLength 20 give end 10, matchStart
  // 12 gives an empty match at 10, and a negative length counts as 0.
  val start = hit.matchStart.coerceIn(0, excerpt.length)
  val end = (start + hit.matchLength.coerceAtLeast(0)).coerceIn(start, excerpt.length)
  val before = excerpt.substring(0, start)
  val match = excerpt.substring(start, end)
  val after = excerpt.substring(end)
  component.append(before, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))
  component.append(match, SimpleTextAttributes(SimpleTextAttributes.STYLE_BOLD, foreground))
  component.append(after, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))
}

private const val SEARCH_ICON_TOOLTIP_PROPERTY = "JTextField.Search.IconTooltip"

private const val SEARCH_RESULT_TOOLTIP_MAX_WIDTH = 480

private const val STATUS_CARD = "status"

private const val RESULTS_CARD = "results"

private const val COMPACT_INPUT_CARD = "compactInput"

private const val EXPANDED_INPUT_CARD = "expandedInput"

private const val COMPACT_HEIGHT_PROPERTY = "JComponent.compactHeight"

private const val SEARCH_FIELD_HEIGHT = 28

private const val CLOSE_BUTTON_SIZE = 24

private const val CLEAR_SEARCH_ACTION_PLACE = "AgentThreads.SessionSearch.Clear"

private const val ACTIVATE_RESULT_ACTION = "activateAgentThreadSearchResult"

private const val FOCUS_SEARCH_ACTION = "focusAgentThreadSearch"
