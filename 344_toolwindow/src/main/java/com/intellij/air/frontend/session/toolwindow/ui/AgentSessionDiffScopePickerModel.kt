/*
 * Declares what the scope picker needs: observable rows and the shown scope, suspend loaders for
 * history and local change size that may return null, and a select call.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import kotlinx.coroutines.flow.StateFlow

internal interface AgentSessionDiffScopePickerModel {
  val scopeRows: StateFlow<List<ScopeRow>>
  val shownScope: StateFlow<AgentSessionDiffScope>
  suspend fun loadHistory(): AgentSessionDiffHistoryResultDto?
  suspend fun loadLocalChanges(): AgentSessionDiffChangeSizeDto?
  fun select(scope: AgentSessionDiffScope)
}
