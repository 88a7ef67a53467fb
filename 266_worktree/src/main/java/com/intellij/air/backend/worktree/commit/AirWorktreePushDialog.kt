/*
 * Shows a push dialog for one managed worktree repository and turns the user's accepted choice
 * into a push operation that runs later, not from inside the dialog. The companion's show
 * refreshes the worktree root on the IO dispatcher, builds a repository owned by a temporary
 * disposable, and opens the dialog on the EDT. When handlers allow it, the dialog packs the
 * selected spec, options and its construction-time snapshot of head, branch and remotes into an
 * operation, then closes with OK. Only after that does show run the operation through the managed
 * service, first checking that the worktree root still matches; telemetry counts a null result as
 * cancelled.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.backend.worktree.AirWorktreeBackendBundle
import com.intellij.air.backend.worktree.AirWorktreeTelemetry
import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.backend.worktree.toTelemetryFailureReason
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.bindWorktreeUiLifetime
import com.intellij.dvcs.push.PrePushHandler
import com.intellij.dvcs.push.PushSpec
import com.intellij.dvcs.push.ui.VcsPushDialog
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import git4idea.push.GitPushSource
import git4idea.push.GitPushSupport
import git4idea.push.GitPushTarget
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AirWorktreePushDialog(
  project: Project,
  private val repository: GitRepository,
  parentDisposable: Disposable,
) : VcsPushDialog(project, listOf(repository), listOf(repository), repository, null) {
  /**
   * Taken when the dialog is built, not when Push is pressed; these three values are handed to the
   * operation unchanged.
   */
  private val expectedHead = repository.currentRevision
  private val expectedBranch = repository.currentBranch
  private val expectedRemotes = repository.remotes.toList()
  /**
   * Set only on the OK path of push; show requires it to be non-null once showAndGet returns true.
   */
  private var operation: AirWorktreePushOperation? = null

  init {
    bindWorktreeUiLifetime(parentDisposable, disposable)
  }

  override fun push(forcePush: Boolean) {
    // OK builds the operation and closes, ABORT_AND_CLOSE cancels the dialog, and ABORT leaves it
    // open so the user can change the selection.
    when (runPrePushHandlersInModalTask()) {
      PrePushHandler.Result.OK -> {
        // single() throws unless exactly one support with exactly one spec is selected, which
        // matches a dialog built with only this repository.
        val selected = selectedPushSpecs.entries.single()
        val supportAndSpecs = selected.value.single()
        check(supportAndSpecs.repository === repository)
        val spec = supportAndSpecs.pushSpec
        operation =
          AirWorktreePushOperation(
            myProject,
            repository,
            selected.key as GitPushSupport,
            PushSpec(spec.source as GitPushSource, spec.target as GitPushTarget),
            AirWorktreePushOptions.from(getAdditionalOptionValue(selected.key)),
            forcePush,
            expectedHead,
            expectedBranch,
            expectedRemotes,
          )
        // Closing with OK makes showAndGet return true; no push happens here.
        close(OK_EXIT_CODE)
      }
      PrePushHandler.Result.ABORT_AND_CLOSE -> doCancelAction()
      PrePushHandler.Result.ABORT -> Unit
    }
  }

  /**
   * Replaces the base background push flow: a handler-supplied activity is not run, and an error
   * message is shown instead.
   */
  override fun executeAfterRunningPrePushHandlers(activity: Task.Backgroundable) {
    Messages.showErrorDialog(
      myProject,
      AirWorktreeBackendBundle.message("worktree.commit.push.custom.action"),
      title,
    )
  }

  companion object {
    suspend fun show(
      project: Project,
      managed: ManagedWorktreeService,
      state: AirWorktreeCommitState,
      rootPath: String,
      parentDisposable: Disposable,
    ): AirWorktreeSessionOperationResult? = AirWorktreeTelemetry.capture(
      managed.telemetrySessionIdOf(state.id),
      { result, error ->
        AgentWorktreeTelemetryEvent(
          "worktree.push.finished",
          result = if (error != null) AirWorktreeTelemetry.result(error)
          else if (result == null) AgentTelemetryResult.CANCELLED
          else AirWorktreeTelemetry.operationResult(result),
          failureReason = error?.let { AirWorktreeTelemetry.failure(it) } ?: result?.failure?.toTelemetryFailureReason(),
        )
      },
    ) {
      // The lease is registered under dialogDisposable, so the finally block releases it on every
      // exit, including cancel, a missing root and exceptions.
      val lease = managed.retainCommitUi(state.id)
      val dialogDisposable = Disposer.newDisposable("Air worktree push")
      Disposer.register(dialogDisposable, lease)
      try {
        // A root path that no longer resolves to a file yields WORKTREE_UNAVAILABLE before any
        // dialog opens.
        val root = withContext(Dispatchers.IO) { LocalFileSystem.getInstance().refreshAndFindFileByPath(rootPath) }
                   ?: return@capture AirWorktreeSessionOperationResult(failure = AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
        // The repository is owned by dialogDisposable, so it lives only for this call.
        val repository = withContext(Dispatchers.IO) { GitRepositoryImpl.createInstance(root, project, dialogDisposable) }
        val operation = withContext(Dispatchers.EDT) {
          val dialog = AirWorktreePushDialog(project, repository, parentDisposable)
          if (!dialog.showAndGet()) {
            // On cancel the dialog is disposed here, and the resulting null makes show return
            // null, which telemetry records as CANCELLED.
            Disposer.dispose(dialog.disposable)
            return@withContext null
          }
          requireNotNull(dialog.operation) { "Accepted push dialog" }
        } ?: return@capture null
        managed.runCommitUiOperation(state.session, state.id) { current ->
          // The worktree may no longer be at the root the dialog was opened for.
          if (current.worktreeRootPath != repository.root.path) {
            return@runCommitUiOperation AirWorktreeSessionOperationResult(
              failure = AirWorktreeSessionOperationFailure.STALE_STATE,
            )
          }
          // Runs after the dialog is gone, using the state that runCommitUiOperation supplies at
          // that moment.
          operation.push(managed, current)
        }
      }
      finally {
        Disposer.dispose(dialogDisposable)
      }
    }
  }
}
