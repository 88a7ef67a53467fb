/*
 * Connects a target selector view model to a settings selector popup. The selector's presentation
 * follows the view model's state flow, and popup rows are rebuilt from the latest state each time
 * the popup asks for them. Opening the popup notifies the view model. A row marked as expanding
 * existing sessions opens a nested session selector instead of selecting anything. That nested
 * view is built on first use, cached, and refreshes the popup whenever it reports a change.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.openapi.application.UI
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

internal class AgentPromptTargetSelectorView(private val viewModel: AgentPromptTargetSelectorViewModel) {
  /**
   * Takes the presentation that is current at construction. render replaces it on each later
   * emission.
   */
  private val selector = AirPromptComposerSettingsSelector(
    null,
    selectorId = AirPromptSelectorId.Target,
    placement = AgentPopupPlacement.BELOW,
    presentation = viewModel.state.value.presentation,
    focusable = viewModel.chrome.focusable,
  )
  private var existingSessionView: AgentPromptExistingSessionSelectorView? = null

  val model: AirPromptSelectorPopupManager
    get() = selector.model

  @TestOnly
  fun getLinkForTest(): AirPromptSelectorPopupManager = selector.model

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = rows()

  @TestOnly
  fun openExistingSessionForTest(): AgentPromptExistingSessionSelectorView {
    // Notifies the view model the same way beforePopupShown does, then builds or reuses the nested
    // session view.
    viewModel.onUserOpened()
    return existingSessionView()
  }

  @TestOnly
  fun getExistingSessionBuiltForTest(): Boolean = existingSessionView != null

  init {
    // A lambda, so rows are read from the state current when the popup asks, not from the state at
    // construction.
    selector.rowsProvider = { rows() }
    selector.beforePopupShown = { viewModel.onUserOpened() }
    viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      viewModel.state.collect { state -> render(state) }
    }
  }

  private fun existingSessionView(): AgentPromptExistingSessionSelectorView {
    // Caching means the refresh listener is added only once, however many times rows expand.
    return existingSessionView ?: AgentPromptExistingSessionSelectorView(viewModel.existingSessions)
      .also { view ->
        view.addListener { selector.refreshPopup() }
        existingSessionView = view
      }
  }

  private fun rows(): List<AgentPopupRow> {
    // Each state row maps to one popup row. An expanding row gets a nested step and no selection
    // callback. Every other row gets no step and reports its selection to the view model.
    return viewModel.state.value.rows.map { row ->
      AgentPopupRow(
        text = row.text,
        value = rowId(row.selection),
        separatorText = row.separatorText,
        isSelected = row.selected,
        expandStep = if (row.expandsExistingSessions) {
          { existingSessionView() }
        }
        else {
          null
        },
        onSelected = if (row.expandsExistingSessions) {
          null
        }
        else {
          { viewModel.onUserSelected(row.selection) }
        },
      )
    }
  }

  private fun render(state: AgentPromptTargetSelectorViewState) {
    // Only the presentation is pushed here, because rows are pulled on demand through
    // rowsProvider.
    selector.presentation = state.presentation
  }
}
