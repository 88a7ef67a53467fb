/*
 * Backs the review tab's scope picker with the review service as its source of truth. History and
 * local-change loads go to the loader, keyed by this row. The chosen scope is passed back to the
 * service, and the shown scope follows the service's state.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffEditorIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.air.thread.view.AgentSessionDiffTabKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Scope picker of the code review tab: it offers all uncommitted changes, shows the scope of the active
 * review in [codeReview] when that review belongs to [row], and starts or changes the review on selection.
 */
internal class AgentSessionCodeReviewScopePickerModelImpl(
  private val row: AgentSessionChangedFileDiffRow,
  private val loader: AgentSessionDiffLoader,
  private val codeReview: AgentSessionCodeReviewService,
) : AgentSessionDiffScopePickerModel {
  /**
   * The list is fixed at one AllUncommitted row and is never updated afterward.
   */
  override val scopeRows: StateFlow<List<ScopeRow>> = MutableStateFlow(
    listOf(ScopeRow(AgentSessionDiffScope.AllUncommitted, scopeText(AgentSessionDiffScope.AllUncommitted, AgentSessionDiffTabKind.CodeReview), false))
  ).asStateFlow()

  /**
   * Null both when no review runs and when the review's session, wrapped as a Session row, differs
   * from row.
   */
  override val shownScope: StateFlow<AgentSessionDiffScope?> = codeReview.review
    .mapState { it?.takeIf { review -> AgentSessionChangedFileDiffRow.Session(review.session) == row }?.scope }

  override suspend fun loadHistory(): AgentSessionDiffHistoryResultDto = loader.loadHistory(request())

  override suspend fun loadLocalChanges(): AgentSessionDiffChangeSizeDto = loader.loadLocalChanges(request())

  /**
   * Both loads build the request the same way, identifying the editor by row.
   */
  private fun request(): AgentSessionDiffHistoryRequestDto =
    AgentSessionDiffHistoryRequestDto(AgentSessionDiffEditorIdDto(row))

  override fun select(scope: AgentSessionDiffScope) {
    val current = shownScope.value
    // Example: with no matching review, any pick starts one; if AllUncommitted is already shown,
    // picking it again does nothing.
    when {
      current == null -> codeReview.startReview(row, scope)
      scope != current -> codeReview.changeScope(scope)
    }
  }
}
