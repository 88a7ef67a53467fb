/*
 * Turns one session's workspace changes, line counts, identity and code-review status into state
 * flows for an All Changes view, and sends its actions to diff navigation, code review and
 * suppression storage. Changes and line counts come from the project's workspace changes service,
 * keyed by the workspace path. If that service is missing, both fall back to flows with no data.
 * Actions that need a session row or address first read sessionIdentity, and they log a warning
 * and stop while it is null. The stateIn flows run in the given scope only while something
 * subscribes.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChangesService
import com.intellij.air.frontend.session.view.gui.state.AirAllChangesSuppressionKind
import com.intellij.air.frontend.session.view.gui.state.AirAllChangesSuppressionStore
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class AirAllChangesViewModelImpl(
  private val project: Project,
  private val session: AgentSessionChangedFilesKey,
  hasCompletedTurn: StateFlow<Boolean>,
  scope: CoroutineScope,
  private val sessionIdentity: StateFlow<AirAllChangesSessionIdentity?>,
  private val latestTurnFileChangesReportId: StateFlow<String?>,
  private val suppressions: AirAllChangesSuppressionStore = AirAllChangesSuppressionStore.getInstance(),
  private val codeReviewService: AgentSessionCodeReviewService? = project.getService(AgentSessionCodeReviewService::class.java),
) : AirAllChangesViewModel {
  private val workspaceChanges = AgentSessionWorkspaceChangesService.getInstance(project)
  /**
   * Without the service, the flow emits a single Unknown value, so state below stays null.
   */
  private val changes = workspaceChanges?.changes(session.workspaceId.toLegacyBackendPathString()) ?: flowOf(AgentSessionWorkspaceChanges.Unknown)
  private val localSessionId = session.localSessionIdentity.localSessionId

  /**
   * Only Known changes produce a view state. Unknown maps to null, which is also the value before
   * the first emission.
   */
  override val state: StateFlow<AirAllChangesViewState?> =
    changes
      .map { changes ->
        (changes as? AgentSessionWorkspaceChanges.Known)?.toViewState()
      }
      .stateIn(scope, SharingStarted.WhileSubscribed(), initialValue = null)

  /**
   * Review is offered only when an identity exists and its launch target is not a cloud one. For
   * example, a null identity gives false.
   */
  override val offersReview: StateFlow<Boolean> =
    sessionIdentity
      .map { identity -> identity != null && !isCloudLaunchTarget(identity.launchTargetId) }
      .stateIn(scope, SharingStarted.WhileSubscribed(), initialValue = false)

  /**
   * Compares the running review's local session identity with this session's to tell its own
   * review from another session's. Without the service, the state is fixed at NotRunning.
   */
  override val codeReview: StateFlow<AirSessionCodeReviewViewState> = codeReviewService?.review?.mapState { review ->
                                                                        when {
                                                                          review == null -> AirSessionCodeReviewViewState.NotRunning
                                                                          review.session.localSessionIdentity == session.localSessionIdentity -> AirSessionCodeReviewViewState.ThisSession
                                                                          else -> AirSessionCodeReviewViewState.OtherSession(review.sessionTitle)
                                                                        }
                                                                      } ?: MutableStateFlow(AirSessionCodeReviewViewState.NotRunning)
  /**
   * A missing service yields null line counts rather than an empty result.
   */
  override val localLines: StateFlow<AgentSessionChangedFileLineCounts?> =
    (workspaceChanges?.lineCounts(session.workspaceId.toLegacyBackendPathString()) ?: flowOf<AgentSessionChangedFileLineCounts?>(null))
      .stateIn(scope, SharingStarted.WhileSubscribed(), initialValue = null)

  /**
   * A once-suppression stores the latest turn's report id, read when the user presses it. The
   * always variant below passes null instead.
   */
  override fun suppressOnce(): Unit = suppress(AirAllChangesSuppressionKind.ONCE, latestTurnFileChangesReportId.value)

  override fun suppressAlways(): Unit = suppress(AirAllChangesSuppressionKind.ALWAYS, null)

  /**
   * Opens the diff of all uncommitted changes for the whole session, optionally focused on
   * filePath. Nothing opens without an identity or a navigator.
   */
  override fun openDiff(filePath: String?) {
    val row = sessionRowOrNull("diff") ?: return
    val navigator = project.getService(AgentSessionDiffNavigator::class.java)
    if (navigator == null) {
      LOG.warn("[$localSessionId] The session diff navigator is unavailable")
      return
    }
    navigator.open(
      AgentSessionDiffNavigationRequest(
        fileDiffRow = row,
        filePath = filePath,
        diffScope = AgentSessionDiffScope.AllUncommitted,
        targetTabId = null,
      )
    )
  }

  override fun openCodeReview(point: RelativePoint) {
    val service = codeReviewService
    if (service == null) {
      LOG.warn("[$localSessionId] The code review service is unavailable")
      return
    }
    // Branches on the current review state. A review of this session is shown. Another session's
    // review blocks opening. With none running, a new review starts anchored at point, which first
    // needs a session row.
    when (codeReview.value) {
      AirSessionCodeReviewViewState.ThisSession -> {
        service.showReview()
      }
      is AirSessionCodeReviewViewState.OtherSession -> {
        LOG.warn("[$localSessionId] The frame reviews another session, so it opens none")
      }
      AirSessionCodeReviewViewState.NotRunning -> {
        val row = sessionRowOrNull("code review") ?: return
        service.start(row, point)
      }
    }
  }

  /**
   * operationName only fills the warning text. The row wraps the session key but is returned only
   * once an identity exists.
   */
  private fun sessionRowOrNull(operationName: String): AgentSessionChangedFileDiffRow? {
    if (sessionIdentity.value == null) {
      LOG.warn("[$localSessionId] The session names no agent yet, so it opens no $operationName")
      return null
    }
    return AgentSessionChangedFileDiffRow.Session(session)
  }

  /**
   * The address depends on the identity, so nothing is stored until an agent is known.
   */
  private fun suppress(kind: AirAllChangesSuppressionKind, pressedAtTurnReportId: String?) {
    val address = sessionIdentity.value?.sessionAddress() ?: run {
      LOG.warn("[$localSessionId] The session names no agent yet, so the All Changes tab stays as it is")
      return
    }
    suppressions.suppress(address, kind, pressedAtTurnReportId)
  }

  /**
   * The address combines the workspace path, the identity's agent and launch target, and the raw
   * local session id.
   */
  private fun AirAllChangesSessionIdentity.sessionAddress(): AgentSessionAddress {
    return AgentSessionAddress.create(
      session.workspaceId.toLegacyBackendPathString(),
      agentId,
      launchTargetId,
      localSessionId.value,
    )
  }
}
