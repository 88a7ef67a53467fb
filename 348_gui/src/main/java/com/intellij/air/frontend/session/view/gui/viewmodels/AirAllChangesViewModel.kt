package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChangesService
import com.intellij.air.frontend.session.view.gui.state.AirAllChangesSuppressionKind
import com.intellij.air.frontend.session.view.gui.state.AirAllChangesSuppressionStore
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffTreeContext
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * State and actions of the All Changes tab. It reads the workspace's live
 * changes, the session's recorded agent, and the suppression store.
 */
class AirAllChangesViewModel(
  private val project: Project,
  private val workspaceId: SessionWorkspaceId,
  private val projectDirectory: String,
  hasCompletedTurn: StateFlow<Boolean>,
  scope: CoroutineScope,
  private val threadId: String,
  private val sessionIdentity: StateFlow<AirAllChangesSessionIdentity?>,
  private val latestTurnFileChangesReportId: StateFlow<String?>,
  private val suppressions: AirAllChangesSuppressionStore = AirAllChangesSuppressionStore.getInstance(),
) {
  /** The workspace's live changes — or `Unknown` where the service is not registered. */
  private val changes: Flow<AgentSessionWorkspaceChanges> =
    AgentSessionWorkspaceChangesService.getInstance(project)
      ?.changes(workspaceId.toLegacyBackendPathString())
      ?: flowOf(AgentSessionWorkspaceChanges.Unknown)

  /** The ledger's files, null while they are not known. */
  val state: StateFlow<AirAllChangesViewState?> = changes
    .map { changes -> (changes as? AgentSessionWorkspaceChanges.Known)?.toViewState() }
    .stateIn(scope, SharingStarted.WhileSubscribed(), null)

  /**
   * Whether the ledger holds uncommitted files *and* the session names its
   * agent.
   */
  val offersReview: StateFlow<Boolean> = combine(changes, sessionIdentity) { changes, identity ->
    identity != null && (changes as? AgentSessionWorkspaceChanges.Known)?.files?.isNotEmpty() == true
  }.stateIn(scope, SharingStarted.WhileSubscribed(), false)

  /** "Hide once" — suppression tied to the latest turn's file-changes report. */
  fun suppressOnce() {
    // Reads the report id at press time, so "Hide once" binds to whichever turn report is latest
    // now; the id is passed through unchanged even when null.
    suppress(AirAllChangesSuppressionKind.ONCE, latestTurnFileChangesReportId.value)
  }

  /** "Hide always" — suppression tied to no turn report. */
  fun suppressAlways() {
    // An "always" suppression belongs to no turn, so the report id is deliberately null.
    suppress(AirAllChangesSuppressionKind.ALWAYS, pressedAtTurnReportId = null)
  }

  /**
   * Opens the diff of this workspace's uncommitted changes, focused on [filePath]
   * when given. When the session names no agent or the navigator is unavailable,
   * the press only logs a warning.
   */
  fun openDiff(filePath: String? = null) {
    // Identity is read at press time; without it there is no agent id or launch target for the
    // diff context.
    val identity = sessionIdentity.value ?: run {
      LOG.warn("[${threadId}] The session names no agent yet, so it opens no diff")
      return
    }
    // When no navigator service is returned, the press logs and stops instead of failing.
    val navigator = project.getService(AgentSessionDiffNavigator::class.java) ?: run {
      LOG.warn("[${threadId}] The session diff navigator is unavailable")
      return
    }
    // The scope override makes the diff show all uncommitted changes of the workspace, not only
    // this session's own.
    navigator.open(
      AgentSessionDiffNavigationRequest(
        selectedRow = AgentSessionChangedFileDiffRow.Session(
          AgentSessionChangedFileDiffTreeContext(
            workspaceId = workspaceId,
            agentId = identity.agentId,
            launchTargetId = identity.launchTargetId,
            threadId = threadId,
            projectDirectory = projectDirectory,
            sessionLabel = null,
          ),
        ),
        focusedPath = filePath,
        scopeOverride = AgentSessionDiffScope.AllUncommitted,
        null,
      ),
    )
  }

  private fun suppress(kind: AirAllChangesSuppressionKind, pressedAtTurnReportId: String?) {
    // With no identity there is no session address to key the suppression by, so nothing is
    // stored.
    val address = sessionIdentity.value?.sessionAddress() ?: run {
      LOG.warn("[$threadId] The session names no agent yet, so the All Changes tab stays as it is")
      return
    }
    suppressions.suppress(address, kind, pressedAtTurnReportId)
  }

  /**
   * The workspace id goes through the same legacy path conversion as the changes subscription.
   */
  private fun AirAllChangesSessionIdentity.sessionAddress(): AgentSessionAddress =
    AgentSessionAddress.create(
      workspaceId = workspaceId.toLegacyBackendPathString(),
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
    )
}
