/*
 * Wires the agent threads panel to the flows that drive its session tree. Each install method
 * launches collectors in the panel's scope. Catalog snapshots, launch availability and agent id
 * settings recompute the project scope and provider availability. Settings, tree presentation and
 * thread view state trigger refreshes, header loading repaints the panel, and the opened session
 * tab is followed into the tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.agentCatalogSnapshotState
import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.changesAfterRead
import com.intellij.air.thread.view.isAgentSessionViewSingleTabEnabled
import com.intellij.air.thread.view.shared.AgentThreadViewTabSelectionStateService
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import javax.swing.JComponent
import javax.swing.JPanel

// Panel of the agent threads tool window. Its coroutines keep the session tree in sync with
// provider availability, settings, project scope, header loading and the opened session tab.
class AgentThreadsToolWindowPanel : JPanel(), Disposable, UiDataProvider {
  private val project: Project
  private val treeState: AgentThreadsTreeState
  private val projectScopeChanges: Flow<AgentThreadsProjectScope>
  private val threadViewStateFlow: StateFlow<AgentThreadViewState>
  private val scope: CoroutineScope
  /**
   * Read through treeState on every access, so callers get whatever model the holder currently
   * stores.
   */
  private val sessionTreeModel: SessionTreeModel
    get() = treeState.model.get()
  private val selectedSessionViewTabFlow: StateFlow<SelectedSessionViewTab>
  private val treePresentation: StateFlow<SessionTreePresentation>
  private val tree: AgentThreadsToolWindowPanelTree1
  /**
   * Null while the tree is not on screen, so callers cannot act on a hidden tree.
   */
  internal val shownSessionsTree: JComponent?
    get() = if (this.tree.isShowing) this.tree else null

  private var sessionSearchResultsVisible: Boolean
  private val diffTabServiceLazy: Lazy<AgentSessionDiffTabService>
  /**
   * The service is resolved on first use, not when the panel is built.
   */
  private val diffTabService: AgentSessionDiffTabService
    get() = this.diffTabServiceLazy.value

  private val treeManager: AgentThreadsTreeManager

  private fun installProviderAvailabilityListeners() {
    // A new catalog snapshot first recomputes the project scope from the visible providers, then
    // passes those providers on to the tree.
    this.scope.launch { agentCatalogSnapshotState().collect { snapshot ->
        val visibleProviders = snapshot.visibleProviders
        val changed = projectScopeState.updateAndGet { scopeState ->
            agentThreadsProjectScope(scopeState, visibleProviders)
        }
        // Only a non-null scope result is forwarded as a scope change.
        if (changed !== null) {
            onProjectScopeChanged(changed)
        }
        onVisibleProvidersChanged(visibleProviders)
    } }
    // The availability flow is read here, before the collector is launched.
    val availabilityChanges = project.service<AgentLaunchAvailabilityClient>().state.changesAfterRead()
    this.scope.launch { availabilityChanges.collect { state -> 
      if (tree.isDiscoveryLoadingActive) {
          updateIdleActivity(true)
      }

      // Provider visibility comes from the current catalog snapshot value, not from the
      // availability event.
      val visibleProviders = agentCatalogSnapshotState().value.visibleProviders
      when (state) {
      is AgentLaunchAvailabilitySnapshot.Loading -> {
        // While availability is loading, the manager gets an empty map, so no provider is reported
        // as available yet.
        treeManager.setProviderAvailability(emptyMap())
      }
      is AgentLaunchAvailabilitySnapshot.Success -> {
        treeState.model.get().updateProviderAvailability(visibleAgentThreadsProviderIds(visibleProviders))
        treeManager.setProviderAvailability(
          agentProviderAvailability(visibleProviders, state.availability),
        )
      }
      is AgentLaunchAvailabilitySnapshot.Failure -> {
        // On failure the model gets no provider ids, and each visible provider is mapped against
        // an empty availability map.
        treeState.model.get().updateProviderAvailability(emptySet())
        treeManager.setProviderAvailability(
          agentProviderAvailability(visibleProviders, emptyMap()),
        )
      }
      }
      // Runs after every availability state, so the loading indicator reflects the result just
      // applied.
      tree.requestDiscoveryLoadingUpdate()
    } }
    // An agent id settings change repeats the catalog path, using the current catalog snapshot.
    this.scope.launch { ApplicationManager.getApplication().serviceAsync<AgentIdSettingsService>().stateFlow
        .collect {
          if (tree.isDiscoveryLoadingActive) {
              updateIdleActivity(true)
          }
          val visibleProviders = agentCatalogSnapshotState().value.visibleProviders
          val changed = projectScopeState.updateAndGet { scopeState ->
              agentThreadsProjectScope(scopeState, visibleProviders)
          }
          if (changed !== null) {
              onProjectScopeChanged(changed)
          }
          onVisibleProvidersChanged(visibleProviders)
      }
    }
  }

  private fun installProjectScopeRefresh() {
    val settings = ApplicationManager.getApplication().service<AirSessionsSettings>()
    // Only the changed files depth and view mode pair is watched, so other settings changes do not
    // refresh changed files.
    val changedFilesPresentationChanges = settings.stateFlow.changesAfterRead { state ->
      Pair(state.sessionChangedFilesDepth,
                   state.sessionChangedFilesViewMode,
                   )
    }
    val treePresentationChanges = this.treePresentation.changesAfterRead()
    this.scope.launch { projectScopeChanges.collect { onProjectScopeChanged(it) } }
    this.scope.launch { changedFilesPresentationChanges.collect { onChangedFilesPresentationChanged() } }
    this.scope.launch { treePresentationChanges.collect { treePresentation -> onTreePresentationChanged(treePresentation) } }
    // drop(1) skips the current value so only later changes are handled
    this.scope.launch { threadViewStateFlow.map { tree.threadViewState() }.distinctUntilChanged().drop(1).collect { onTreeThreadViewStateChanged(it) } }
  }

  private fun installHeaderLoadingRefresh() {
    // Header loading has no tree rows, so its changes only revalidate and repaint the panel.
    val loadingChanges = this.treeState.rowlessWorkspaceLoading.changesAfterRead()
    this.scope.launch { loadingChanges.collect {
        revalidate()
        repaint() } }
  }

  private fun installOpenedSessionTabFollow() {
    this.scope.launch {
      val settings = ApplicationManager.getApplication().serviceAsync<AirSessionsSettings>()
      // A selected tab is only followed once its session row is among the discovered sessions.
      followOpenedSessionTab(
          settings.stateFlow.map { it },
          selectedSessionViewTabOnceItsRowArrives(selectedSessionViewTabFlow, SessionDiscoveryState.getInstance().sessions),
          project.service<AgentThreadViewTabSelectionStateService>().selectedThreadViewTabFocused,
          ::isAgentSessionViewSingleTabEnabled,
      ) {
        // Following is skipped while search results are shown or while the tree manager still
        // waits for a requested selection. Otherwise the tree selects the tab without taking
        // focus.
        if (!sessionSearchResultsVisible && !treeManager.awaitsRequestedSelection()) {
          selectOpenedSessionTab(requestFocus = false, follow = true)
        }
      }
    }
  }
}
