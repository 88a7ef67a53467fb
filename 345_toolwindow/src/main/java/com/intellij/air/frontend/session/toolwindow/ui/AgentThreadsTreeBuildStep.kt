/*
 * Turns one build request into a new session tree model plus what the tree view needs to apply it.
 * The invoke operator reads a snapshot of inputs and the displayed state from the request, and
 * gates folder, changed-file, pinned, pending, error and viewed data on the active filter or the
 * single-tab flag. It passes all of that to buildSessionTreeModel. From the resulting model it
 * derives rendered session ids, outgoing commit targets, a diff against the previous model and a
 * selection, and packs them into AgentThreadsTreeModelState. The manager supplies the single-tab
 * flag and the clock.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.SessionFoldersSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionStateFilter
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeDataInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeDiagnosticsInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeOverlayInput
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeViewInput
import com.intellij.air.frontend.session.toolwindow.tree.buildSessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.collectSessionTreeSessionIds
import com.intellij.air.frontend.session.toolwindow.tree.diffSessionTreeModels
import com.intellij.air.frontend.session.toolwindow.tree.effectivePinnedSessionIds
import com.intellij.air.frontend.session.toolwindow.tree.pendingSessionTreeSessions
import com.intellij.air.frontend.session.toolwindow.tree.resolveRequestedSessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.resolveSelectedSessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.viewedSessionIds
import com.intellij.air.settings.getVisibleSessionCount

import kotlinx.coroutines.CoroutineScope

/**
 * Each instance handles one request, and the manager supplies the flag and time readers for it.
 */
internal class AgentThreadsTreeBuildStep(
  private val request: AgentThreadsTreeBuildRequest,
  private val manager: AgentThreadsTreeManager,
) {
  suspend operator fun invoke(scope: CoroutineScope): AgentThreadsTreeModelState {
    val input = request.inputs
    val snapshotState = request.displayedState
    val snapshotSessions = snapshotState.sessionsSnapshot
    val snapshotThreadViewState = input.viewState
    val snapshotSelectedSessionViewTab = input.selectedTab
    val snapshotRequestedSessionSelection = input.interaction.selection?.selection
    val snapshotOpenTabsPresentationState = input.openTabs
    val snapshotPinnedSessionIds = input.pinnedSessionIds
    val snapshotThreadPresentationState = input.presentations
    val snapshotSessionActionErrors = input.actionErrors
    // Folders apply only while ACTIVE is included. Without ACTIVE the if yields null, and a null
    // input.folders also falls through, so either way the elvis substitutes
    // SessionFoldersSnapshot.EMPTY and the tree never receives null.
    val snapshotSessionFoldersSnapshot = if (input.viewState.includedStates.contains(AgentSessionStateFilter.ACTIVE)) {
      input.folders
    } else {
      null
    } ?: SessionFoldersSnapshot.EMPTY
    // Changed files follow the same ACTIVE gate and fall back to ChangedFilesSnapshot.EMPTY.
    val snapshotChangedFilesSnapshot = if (input.viewState.includedStates.contains(AgentSessionStateFilter.ACTIVE)) {
      input.changedFiles
    } else {
      null
    } ?: ChangedFilesSnapshot.EMPTY
    val snapshotProviderStates = input.discovery.providers
    val snapshotWorkspaceStates = input.discovery.workspaces
    // Any project scope other than AllProjects counts as limited to the current project.
    val snapshotCurrentProjectScopeActive = input.projectScope != AgentThreadsProjectScope.AllProjects
    val snapshotCurrentWorkspaceId = request.currentWorkspaceId
    // The projection's sourceWorkspaceIds feed currentWorkspaceGroupProjectIds below, so the tree
    // can treat grouped workspaces as the current project.
    val snapshotScopeProjection = input.workspaceProjection.projectScope(input.discovery.sessions, snapshotCurrentWorkspaceId, input.attachedProjects.map { it.workspaceId })
    // If two attached projects share a workspaceId, associateBy keeps the last one.
    val snapshotAttachedProjects = input.attachedProjects.associateBy { it.workspaceId }
    val snapshotSettingsInput = input.settings
    val oldModel = request.previousModel
    val projections = toSessionProviderProjections(snapshotThreadViewState.mode)
    // The tree is built from sessions with presentation overlays applied. The outgoing-commit
    // lookup below still receives the raw snapshotSessions.
    val sessionsForTree = overlaySessionPresentations(snapshotSessions, snapshotThreadPresentationState)
    val activeProjection = AgentSessionStateFilter.ACTIVE in snapshotThreadViewState.includedStates
    // The flag is read once, so the pinned-id and viewed-id branches in this build agree.
    val singleTab = manager.isSingleTabEnabled()
    val model = buildSessionTreeModel(
      input = SessionTreeModelInput(
        data = SessionTreeDataInput(
          sessions = sessionsForTree,
          workspaceProjection = input.workspaceProjection,
          folders = snapshotSessionFoldersSnapshot,
          changedFiles = snapshotChangedFilesSnapshot,
          automations = input.automations,
        ),
        view = SessionTreeViewInput(
          paging = snapshotState.paging,
          pageSize = getVisibleSessionCount(snapshotThreadViewState.sessionsVisibleLimit),
          groupBy = snapshotThreadViewState.groupBy,
          providerProjections = projections,
          showActiveSessions = activeProjection,
          showDoneSessions = AgentSessionStateFilter.DONE in snapshotThreadViewState.includedStates,
          currentProjectScopeActive = snapshotCurrentProjectScopeActive,
          currentWorkspaceId = snapshotCurrentWorkspaceId,
          currentWorkspaceGroupProjectIds = snapshotScopeProjection.sourceWorkspaceIds,
          attachedProjects = snapshotAttachedProjects,
          expansion = SessionTreeUiState.instance,
        ),
        diagnostics = SessionTreeDiagnosticsInput(
          providerStates = snapshotProviderStates,
          workspaceStates = snapshotWorkspaceStates,
        ),
        overlays = SessionTreeOverlayInput(
          effectivePinnedSessionIds = when {
            // Pinned rows are only shown while active sessions are included.
            !activeProjection -> emptySet()
            // Single-tab mode uses the pinned ids as they are, without merging open tabs.
            singleTab -> snapshotPinnedSessionIds
            else -> effectivePinnedSessionIds(
              sessions = sessionsForTree,
              pinnedSessionIds = snapshotPinnedSessionIds,
              openTabsPresentationState = snapshotOpenTabsPresentationState,
            )
          },
          pendingSessions = if (activeProjection) {
            // Pending rows come from open tabs and are shown only alongside active sessions, like
            // pins and action errors.
            pendingSessionTreeSessions(sessionsForTree, snapshotOpenTabsPresentationState, input.workspaceProjection)
          } else {
            emptyList()
          },
          sessionActionErrors = if (activeProjection) snapshotSessionActionErrors else emptyMap(),
          viewedSessionIds = if (singleTab) {
            // Single-tab mode marks rows whose sessions are viewed in open tabs.
            viewedSessionIds(sessionsForTree, snapshotOpenTabsPresentationState)
          } else {
            emptySet()
          },
        ),
        settings = snapshotSettingsInput,
        capturedAtMillis = manager.nowProvider(),
      ),
    )
    // Rendered ids are taken from the finished model, so they reflect paging and filters.
    val renderedThreads = collectSessionTreeSessionIds(model)
    val outgoingTargets = outgoingCommitsTargetsForView(
      view = snapshotThreadViewState.mode,
      sessions = snapshotSessions,
      model = model,
      currentWorkspaceId = snapshotCurrentWorkspaceId,
    )
    // The diff lets the view update changed rows instead of replacing the whole tree.
    val diff = diffSessionTreeModels(old = oldModel, new = model)
    // An explicit selection request wins regardless of filters. Otherwise, with ACTIVE included,
    // the selected tab decides. With only DONE shown, nothing is selected.
    val selection = when {
      snapshotRequestedSessionSelection != null -> resolveRequestedSessionTreeId(model = model, selection = snapshotRequestedSessionSelection)
      AgentSessionStateFilter.ACTIVE in snapshotThreadViewState.includedStates -> {
        resolveSelectedSessionTreeId(
          model = model,
          selectedTab = snapshotSelectedSessionViewTab,
        )
      }

      else -> null
    }
    // The request travels with the result so the receiver can match the model to the inputs it was
    // built from.
    return AgentThreadsTreeModelState(
      request = request,
      model = model,
      diff = diff,
      desiredSelection = selection,
      renderedSessionIds = renderedThreads,
      outgoingCommitsTargets = outgoingTargets,
    )
  }
}
