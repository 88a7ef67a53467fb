/*
 * Shows a popup for choosing a project workspace for a new agent session, and suspends until the
 * user confirms a choice or the picker is cancelled. On the UI dispatcher, a picker state loads
 * candidates on the default dispatcher. A second coroutine rebuilds the popup rows from each
 * view-state snapshot, and choosing a row calls selectProject. The result is a context built from
 * the confirmed candidate, or null on cancellation. Cleanup in finally cancels the state, both
 * jobs and the popup.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AgentListPopup
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.AgentPopupStep
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.ui.AgentNewSessionContext
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun chooseNewSessionProject(
  project: Project,
  client: AgentPromptProjectRoutingClient,
  title: String,
  showPopup: (AgentListPopup) -> Unit,
): AgentNewSessionContext? = withContext(Dispatchers.UI) {
  // The collect job never finishes by itself, so the finally block must cancel it, or
  // coroutineScope would never return.
  coroutineScope {
    val state = AgentNewSessionProjectPickerState()
    // The first rows come from the current snapshot, so the popup has content before the collector
    // runs.
    val step = AgentPopupStep(
      rows = newSessionProjectPickerRows(state.viewState.value) { workspaceId -> state.selectProject(workspaceId) },
    )
    val popup = AgentListPopup(
      project = project,
      step = step,
    )
    popup.pinnedHeaderTitle = title
    val loading = launch(Dispatchers.Default) { state.load(project, client) }
    val rendering = launch {
      state.viewState.collect { snapshot ->
        popup.replaceRows(newSessionProjectPickerRows(snapshot) { workspaceId -> state.selectProject(workspaceId) })
      }
    }
    // The popup can close on its own before the await below ends, so disposal also stops the load
    // and render jobs.
    Disposer.register(popup, object : Disposable {
      override fun dispose() {
        loading.cancel()
        rendering.cancel()
        // Closing the popup without a chosen item cancels the selection.
        if (step.finalRunnable == null) state.cancel()
      }
    })
    try {
      showPopup(popup)
      // The wait ends at the first terminal snapshot, and a Confirmed state with a null candidate
      // still returns null.
      when (val result = state.viewState.first { it is AgentNewSessionProjectPickerViewState.Confirmed || it == AgentNewSessionProjectPickerViewState.Cancelled }) {
        is AgentNewSessionProjectPickerViewState.Confirmed -> result.candidate?.let { candidate ->
          AgentNewSessionContext(project, candidate.workspaceId, candidate.projectDirectory)
        }
        else -> null
      }
    } finally {
      state.cancel()
      loading.cancel()
      rendering.cancel()
      // NonCancellable lets the popup close even when the caller was cancelled, and the isDisposed
      // check avoids cancelling it twice.
      withContext(NonCancellable + Dispatchers.UI) {
        if (!popup.isDisposed) popup.cancel()
      }
    }
  }
}

internal fun newSessionProjectPickerRows(
  state: AgentNewSessionProjectPickerViewState,
  onSelected: (SessionWorkspaceId) -> Unit,
): List<AgentPopupRow> = when (state) {
  AgentNewSessionProjectPickerViewState.Loading -> projectPickerStatus(
    AgentPromptBundle.message("popup.new.session.project.loading"),
  )
  AgentNewSessionProjectPickerViewState.Failed -> projectPickerStatus(
    AgentPromptBundle.message("popup.new.session.project.failed"),
  )
  is AgentNewSessionProjectPickerViewState.Candidates -> {
    val rows = state.candidates.projectSelectorRows(null) { candidate ->
      onSelected(candidate.workspaceId)
    }
    // An empty candidate list shows one status row instead of a blank popup.
    if (rows.isEmpty()) {
      projectPickerStatus(AgentPromptBundle.message("popup.new.session.project.empty"))
    } else {
      rows
    }
  }
  is AgentNewSessionProjectPickerViewState.Confirmed,
  AgentNewSessionProjectPickerViewState.Cancelled,
  -> emptyList()
}

/**
 * Status rows are not selectable, so the loading, failure and empty messages can never trigger
 * onSelected.
 */
private fun projectPickerStatus(text: String): List<AgentPopupRow> = listOf(
  AgentPopupRow(
    primaryText = text,
    stableId = "project-picker-status",
    selectable = false,
  ),
)
