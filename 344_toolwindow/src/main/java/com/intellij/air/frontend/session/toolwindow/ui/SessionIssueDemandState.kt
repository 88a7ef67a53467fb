/*
 * Turns the session tree's rendered rows and the sessions snapshot into a list of issue links,
 * then decides which issue states to expose and which URLs to request. A single eagerly shared
 * link flow feeds both the public states flow and a collector launched at construction. Issue
 * states come from the source only after links have appeared. Requests go out only while states
 * are enabled and rows are visible.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
internal class SessionIssueDemandState(
  private val owner: String,
  scope: CoroutineScope,
  sessions: Flow<SessionsSnapshot>,
  renderedRows: SessionTreeRenderedRowsState,
  private val source: SessionIssueStatesSource,
) {
  /**
   * Recomputed whenever row ids or the sessions snapshot change; equal lists are dropped so
   * downstream flows react only to real changes.
   */
  private val renderedLinks: StateFlow<List<SessionIssueLink>> = renderedRows.rowIds
    .combine(sessions, ::renderedIssueLinks)
    .distinctUntilChanged()
    .stateIn(scope, SharingStarted.Eagerly, emptyList())

  // Issue states stay disabled until any issue link has been rendered at least once.
  val states: StateFlow<SessionIssueStates> = renderedLinks
    .runningFold(false) { seen, links -> seen || links.isNotEmpty() }
    .distinctUntilChanged()
    .transformLatest { seen -> emitAll(if (seen) source.issueStates else flowOf(SessionIssueStates.DISABLED)) }
    .stateIn(scope, SharingStarted.Eagerly, SessionIssueStates.DISABLED)

  init {
    scope.launch {
      // Before any link has been seen, states stays DISABLED, so this flag keeps the URL list
      // empty.
      val enabled = states.map { states -> states.enabled }.distinctUntilChanged()
      // dropWhile skips only the leading empty lists, so no request is made before the first
      // nonempty set; a later empty list, such as when rows become hidden, still reaches
      // requestIssueStates after the debounce.
      combine(renderedLinks, renderedRows.visible, enabled) { links, visible, pollingEnabled ->
        if (pollingEnabled && visible) gitHubUrls(links) else emptyList()
      }
        .distinctUntilChanged()
        .dropWhile { urls -> urls.isEmpty() }
        .debounce(SESSION_ISSUE_DEMAND_DEBOUNCE)
        .collect { urls ->
          source.requestIssueStates(owner, urls)
        }
    }
  }
}
