package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Binds the scope picker to the reviewed tab's [AgentSessionDiffEditorState]: the rows and the shown scope are
 * derived from its state, and picking a different scope selects it there.
 */
internal class AgentSessionDiffTabScopePickerModelImpl(
  private val state: AgentSessionDiffEditorState,
) : AgentSessionDiffScopePickerModel {
  /**
   * Rows depend on the tab kind as well as the state, so the same state can list different rows in
   * different tabs.
   */
  override val scopeRows: StateFlow<List<ScopeRow>> = state.state.mapState { it.scopeRows(state.tabKind) }
  override val shownScope: StateFlow<AgentSessionDiffScope?> = state.state.mapState { it.shownScope }

  override suspend fun loadHistory(): AgentSessionDiffHistoryResultDto? = state.loadHistory()

  override suspend fun loadLocalChanges(): AgentSessionDiffChangeSizeDto? = state.loadLocalChanges()

  override fun select(scope: AgentSessionDiffScope) {
    // Picking the scope already shown does nothing, so `selectScope` is not called again for the
    // same scope.
    if (scope != state.state.value.shownScope) state.selectScope(scope)
  }
}
