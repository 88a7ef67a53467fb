/*
 * Shows the user-facing parts of worktree session operations: modal dialogs on the EDT for push
 * problems, push confirmation, retained commits and failures; diff views of a worktree or a
 * captured review; and the commit UIs. Two cases are shown inline instead of as dialogs: the
 * cherry-pick question and the cherry-pick failure warning. Both are published through the single
 * `input` flow. Each publisher later clears the flow with compareAndSet against its own value, so
 * it never erases an input that replaced it. The failure warning also closes itself once
 * `latestUserPromptTimestampMillis` reports a newer prompt.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.worktree.ui.commit.AirWorktreeRemoteCommitUiService
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreePushUnavailableReason
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.thread.view.AgentSessionConfirmation
import com.intellij.air.thread.view.AgentSessionConfirmationAction
import com.intellij.air.thread.view.AgentSessionConfirmationActionRole
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.air.thread.view.AgentSessionDiffSnapshotFile
import com.intellij.air.thread.view.AgentSessionInput
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.platform.project.ProjectId
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * `scope` runs the warning-dismissal watcher, which outlives the `showFailure` call that starts
 * it.
 */
class AirWorktreeSessionBannerUiServiceImpl(
    private val scope: CoroutineScope,
    private val latestUserPromptTimestampMillis: StateFlow<Long>,
) : AirWorktreeSessionBannerUiService {
  /**
   * Holds at most one inline input, and null means nothing is shown. Setting a new value replaces
   * whatever was there.
   */
  private val mutableInput = MutableStateFlow<AgentSessionInput?>(null)
  override val input: StateFlow<AgentSessionInput?> = mutableInput.asStateFlow()

  override suspend fun showPushUnavailable(project: Project, reason: AirWorktreePushUnavailableReason?) {
    // A null reason falls into the same branch as UNAVAILABLE, so callers without a specific
    // reason still get the generic message.
    val key = when (reason) {
      AirWorktreePushUnavailableReason.DETACHED -> "worktree.session.push.detached"
      AirWorktreePushUnavailableReason.NO_REMOTE -> "worktree.session.push.no.remote"
      AirWorktreePushUnavailableReason.AMBIGUOUS_REMOTE -> "worktree.session.push.ambiguous.remote"
      AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE -> "worktree.session.push.unsupported.remote"
      AirWorktreePushUnavailableReason.UP_TO_DATE -> "worktree.session.push.up.to.date"
      AirWorktreePushUnavailableReason.UNAVAILABLE, null -> "worktree.session.push.unavailable"
    }
    // The dialog is modal and runs on the EDT, so this suspending call resumes only after the user
    // closes it.
    withContext(Dispatchers.EDT) {
      Messages.showErrorDialog(project, AirWorktreeBundle.message(key), AirWorktreeBundle.message("worktree.session.banner.operation.failure.title"))
    }
  }

  override suspend fun openWorktreeReview(project: Project, coordinate: AirWorktreeSessionCoordinate) {
    withContext(Dispatchers.EDT) {
      // This uses the WorktreeChanges scope with no snapshot, and the row is built from the
      // coordinate's own project path. The unnamed fourth argument is passed as null.
      val request = AgentSessionDiffNavigationRequest(
        row = coordinate.toDiffRow(coordinate.projectPath),
        focusFilePath = null,
        scope = AgentSessionDiffScope.WorktreeChanges,
        null,
      )
      openSessionDiff(project, request)
    }
  }

  override suspend fun openReview(project: Project, coordinate: AirWorktreeSessionCoordinate, review: AirWorktreeSessionReview) {
    // Same as the four-argument overload, with no file to focus.
    openReview(project, coordinate, review, filePath = null)
  }

  override suspend fun openReview(project: Project, coordinate: AirWorktreeSessionCoordinate, review: AirWorktreeSessionReview, filePath: String?) {
    withContext(Dispatchers.EDT) {
      openSessionDiff(
        project = project,
        request = AgentSessionDiffNavigationRequest(
          row = coordinate.toDiffRow(checkNotNull(review.worktreePath)),
          focusFilePath = filePath,
          scope = AgentSessionDiffScope.SessionChanges,
          null,
          snapshot = AgentSessionDiffSnapshot(
            files = review.files.map { file ->
              AgentSessionDiffSnapshotFile(
                beforeFilePath = file.beforePath,
                afterFilePath = file.afterPath,
                beforeText = file.beforeContent,
                afterText = file.afterContent,
              )
            },
          ),
        ),
      )
    }
  }

  private fun openSessionDiff(project: Project, request: AgentSessionDiffNavigationRequest) {
    // Throws IllegalStateException with this message if the project has no navigator service. Both
    // callers reach this point already on the EDT.
    val navigator = checkNotNull(project.getService(AgentSessionDiffNavigator::class.java)) {
      "The session diff navigator is unavailable"
    }
    navigator.open(request)
  }

  override suspend fun confirmPush(project: Project, prepared: AirWorktreePushPreparation): Boolean {
    return withContext(Dispatchers.EDT) {
      // Returns true only for YES; No or closing the dialog both yield false. The message
      // arguments go in this order: local branch, source remote, target remote, target branch.
      Messages.showYesNoDialog(
        project,
        AirWorktreeBundle.message(
          "worktree.session.push.confirm.message",
          prepared.branchName,
          prepared.sourceRemoteName,
          prepared.targetRemoteName,
          prepared.targetBranchName,
        ),
        AirWorktreeBundle.message("worktree.session.push.confirm.title"),
        Messages.getQuestionIcon(),
      ) == Messages.YES
    }
  }

  override suspend fun showCommitRetained(project: Project) {
    withContext(Dispatchers.EDT) {
      Messages.showInfoMessage(
        project,
        AirWorktreeBundle.message("worktree.session.banner.commit.retained"),
        AirWorktreeBundle.message("worktree.session.banner.menu.commit.and.cherry.pick.all"),
      )
    }
  }

  override suspend fun openCommit(
    project: Project,
    coordinate: AirWorktreeSessionCoordinate,
    hostProjectId: ProjectId,
    cherryPickAfterCommit: Boolean,
  ) {
    // The service is obtained without blocking. This banner service is passed to it together with
    // the cherry-pick flag.
    val commitService = project.serviceAsync<AirWorktreeRemoteCommitUiService>()
    commitService.open(coordinate, hostProjectId, cherryPickAfterCommit, this)
  }

  override suspend fun openProjectCommit(project: Project) {
    // ActionManager is fetched before switching to the EDT. The action lookup and invocation then
    // happen on the EDT, and a missing "CheckinProject" action raises IllegalArgumentException.
    val actionManager = serviceAsync<ActionManager>()
    withContext(Dispatchers.EDT) {
      val action = requireNotNull(actionManager.getAction("CheckinProject")) {
        "The project commit action is unavailable"
      }
      // The event carries only a project data context, the main-menu place and no input event.
      val event = AnActionEvent.createEvent(action, SimpleDataContext.getProjectContext(project), null, ActionPlaces.MAIN_MENU, ActionUiKind.NONE, null)
      ActionUtil.performAction(action, event)
    }
  }

  override suspend fun chooseCherryPick(project: Project, range: AirWorktreeSessionCommitRange, commitCount: Int): Boolean {
    // Whichever button fires first decides the answer. CompletableDeferred ignores any later
    // completion, so a second click changes nothing.
    val answer = CompletableDeferred<Boolean>()
    // Fails before any input is published if the range has no target branch.
    val targetBranch = checkNotNull(range.targetBranchName)
    val input = withContext(Dispatchers.EDT) {
      AgentSessionInput(
        confirmation = AgentSessionConfirmation(
          requestId = "worktree-cherry-pick:${range.headRevision}",
          message = AirWorktreeBundle.message("worktree.cherry.pick.question", commitCount, targetBranch),
          actions = listOf(
            AgentSessionConfirmationAction(
              actionId = "apply",
              label = AirWorktreeBundle.message("worktree.cherry.pick.yes"),
              role = AgentSessionConfirmationActionRole.ACCEPT,
              onInvoked = { answer.complete(true) },
            ),
            AgentSessionConfirmationAction(
              actionId = "cancel",
              label = AirWorktreeBundle.message("worktree.cherry.pick.no"),
              role = AgentSessionConfirmationActionRole.REJECT,
              onInvoked = { answer.complete(false) },
            ),
          ),
        ),
        dismissOnComposerActivity = true,
      )
    }
    // Publishing replaces the current input, including a cherry-pick failure warning that may be
    // showing.
    mutableInput.value = input
    // Suspends until a button completes `answer`. If the caller is cancelled, await throws, but
    // the finally block still runs. compareAndSet removes the question only if it is still the
    // current input.
    return try {
      answer.await()
    } finally {
      mutableInput.compareAndSet(input, null)
    }
  }

  override suspend fun showFailure(project: Project, failure: AirWorktreeSessionOperationFailure) {
    if (failure == AirWorktreeSessionOperationFailure.CHERRY_PICK_FAILED) {
      // The variable is declared lateinit so the close action can refer to the banner before it is
      // assigned. The lambda runs only later, when the user clicks close.
      lateinit var warning: AgentSessionInput
      warning = withContext(Dispatchers.EDT) {
        AgentSessionInput(
          banner = InlineBanner(
            AirWorktreeBundle.message("worktree.session.banner.failure.cherry.pick.failed"),
            EditorNotificationPanel.Status.Warning,
          ).apply {
            // This fixed component name identifies the failure banner.
            name = CHERRY_PICK_FAILURE_COMPONENT_NAME
            showCloseButton(true)
            // Clicking close clears the input only while this warning is still the one shown.
            setCloseAction { mutableInput.compareAndSet(warning, null) }
          },
        )
      }
      mutableInput.value = warning
      // Records the prompt timestamp in effect when the warning appears. For example, if it is
      // 1000, a later emission of 1000 or 0 is ignored, and 1500 dismisses the warning.
      val shownAfterPrompt = latestUserPromptTimestampMillis.value
      // Dismiss the warning once the user sends a newer prompt.
      scope.launch {
        // The launch lets `showFailure` return at once. The coroutine suspends here until a
        // non-zero timestamp different from `shownAfterPrompt` arrives.
        latestUserPromptTimestampMillis.first { timestamp -> timestamp != 0L && timestamp != shownAfterPrompt }
        mutableInput.compareAndSet(warning, null)
      }
      // For a cherry-pick failure, the inline warning replaces the error dialog below.
      return
    }
    // Every other failure gets a modal error dialog whose text comes from the failure's own
    // message key.
    withContext(Dispatchers.EDT) {
      Messages.showErrorDialog(
        project,
        AirWorktreeBundle.message(failure.messageKey()),
        AirWorktreeBundle.message("worktree.session.banner.operation.failure.title"),
      )
    }
  }

  private companion object {
    /**
     * Assigned to the failure banner's component name.
     */
    const val CHERRY_PICK_FAILURE_COMPONENT_NAME = "air-cherry-pick-failure"
  }
}
