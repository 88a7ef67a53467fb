/*
 * Derives the outgoing-commits panel's view state from several state flows, and maps session tree
 * nodes to outgoing-commits keys. The target set, the selected key, the selected tab's workspace
 * and the current workspace are folded into one inputs value. The target that value resolves
 * supplies the key used to read the snapshot's entry and loading set. A separate visibility flag
 * is true only when the feature is enabled and the view mode is ACTIVE. That flag gates the panel,
 * which is replaced by an empty one whenever the flag is false.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.session.AgentThreadsOutgoingCommitsSnapshot
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import kotlinx.coroutines.flow.StateFlow

/**
 * availableTargets and selectionState stay public, while the other constructor flows are only read
 * while building the derived states below.
 */
class AgentThreadsOutgoingCommitsViewModel(
  enabledFlow: StateFlow<Boolean>,
  viewModeFlow: StateFlow<AgentThreadViewState>,
  selectedThreadViewTabFlow: StateFlow<AgentThreadViewTabSelection?>,
  snapshotFlow: StateFlow<AgentThreadsOutgoingCommitsSnapshot>,
  currentWorkspaceIdFlow: StateFlow<SessionWorkspaceId?>,
  val availableTargets: StateFlow<Set<AgentThreadOutgoingCommitsTarget>>,
  val selectionState: AgentThreadsOutgoingCommitsState,
) {
  /**
   * Starting from a value built from availableTargets, each combineState step copies in one more
   * field: the selected key, the selected tab's workspace (null when no tab is selected), then the
   * current workspace.
   */
  private val inputs: StateFlow<OutgoingCommitsInputs> =
    availableTargets
      .mapState(::OutgoingCommitsInputs)
      .combineState(selectionState.selectedKey) { state, selectedKey -> state.copy(selectedKey = selectedKey) }
      .combineState(selectedThreadViewTabFlow) { state, selectedTab -> state.copy(tabWorkspaceId = selectedTab?.workspaceId) }
      .combineState(currentWorkspaceIdFlow) { state, currentWorkspaceId -> state.copy(workspaceId = currentWorkspaceId) }

  /**
   * Both conditions are required, so a disabled feature hides the panel in every view mode.
   */
  private val visible: StateFlow<Boolean> =
    enabledFlow.combineState(viewModeFlow) { enabled, viewState ->
      enabled && viewState.mode == AgentThreadViewMode.ACTIVE
    }

  /**
   * The key is whatever target() resolves from the inputs. A null key yields a panel with no entry
   * that is neither loading nor visible.
   */
  val viewState: StateFlow<AgentThreadsOutgoingCommitsViewState> =
    inputs
      .combineState(snapshotFlow) { outgoingInputs, snapshot ->
        val key = outgoingInputs.target()?.key
        // With key K, there is an entry only if the snapshot map holds one under K, and isLoading
        // is true only if K is also in loadingKeys. So K can be loading while its entry is still
        // null.
        AgentThreadsOutgoingCommitsPanelState(
          entry = key?.let(snapshot.entriesByWorkspaceId::get),
          isLoading = key != null && key in snapshot.loadingKeys,
          isVisible = key != null,
          outgoingCommitsKey = key,
        )
      }
      .combineState(visible) { panelState, visible ->
        AgentThreadsOutgoingCommitsViewState(
          visible = visible,
          panel = if (visible) {
            panelState
          } else {
            // A fresh empty panel, built without passing a key, replaces the computed one, so a
            // hidden panel carries no entry or loading flag.
            AgentThreadsOutgoingCommitsPanelState(entry = null, isLoading = false, isVisible = false)
          },
        )
      }

}

// Resolves the workspace whose outgoing commits belong to the given tree node; service nodes have none.
internal fun outgoingCommitsKeyForTreeId(id: SessionTreeId?): AgentThreadOutgoingCommitsKey? =
  when (id) {
    // These service and placeholder nodes have no workspace. The other branches read workspaceId
    // directly, or through sessionId or fileId. ChangedFilesDirectory defers to its groupId
    // through a recursive call.
    null,
    SessionTreeId.Automations,
    SessionTreeId.CreateAutomation,
    is SessionTreeId.Automation,
    SessionTreeId.Pinned,
    SessionTreeId.PinnedSeparator,
    is SessionTreeId.SectionGap,
    SessionTreeId.MoreProjects,
    is SessionTreeId.NoSessions,
    is SessionTreeId.ProjectUnavailable,
    is SessionTreeId.MoreThreads,
    is SessionTreeId.GenerateSummary,
    is SessionTreeId.WorktreeMoreThreads,
    is SessionTreeId.TopLevelSessionGroup,
    SessionTreeId.TopLevelMoreThreads,
    -> null
    is SessionTreeId.Project -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.SessionFolder -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.SessionGroup -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.Thread -> AgentThreadOutgoingCommitsKey(id.sessionId.workspaceId)
    is SessionTreeId.SubAgent -> AgentThreadOutgoingCommitsKey(id.sessionId.workspaceId)
    is SessionTreeId.Warning -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.Error -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.Worktree -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.WorktreeThread -> AgentThreadOutgoingCommitsKey(id.sessionId.workspaceId)
    is SessionTreeId.WorktreeSubAgent -> AgentThreadOutgoingCommitsKey(id.sessionId.workspaceId)
    is SessionTreeId.WorktreeWarning -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.WorktreeError -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.ThreadChanges -> AgentThreadOutgoingCommitsKey(id.sessionId.workspaceId)
    is SessionTreeId.ThreadChangedFile -> AgentThreadOutgoingCommitsKey(id.sessionId.workspaceId)
    is SessionTreeId.OtherChanges -> AgentThreadOutgoingCommitsKey(id.workspaceId)
    is SessionTreeId.OtherChangedFile -> AgentThreadOutgoingCommitsKey(id.fileId.workspaceId)
    is SessionTreeId.ChangedFilesDirectory -> outgoingCommitsKeyForTreeId(id.groupId)
  }
