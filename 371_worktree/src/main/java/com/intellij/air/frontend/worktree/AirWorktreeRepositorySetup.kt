/*
 * Decides whether missing AIR worktree support can be repaired by setting up Git, and if so asks
 * the user, then has the backend initialize the repository. requiresRepositorySetup gates
 * offerAirWorktreeRepositorySetup, which refuses any capabilities the predicate rejects. The offer
 * shows a dialog on the EDT and does no backend work unless the user confirms. It yields Declined,
 * Ready with the new capabilities, or Failed wrapping any error other than cancellation.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Private object used only as the logger's category class.
 */
private object AirWorktreeRepositorySetupLog

private val LOG = logger<AirWorktreeRepositorySetupLog>()

/**
 * Returns true only for unsupported capabilities whose reason is NOT_A_GIT_REPOSITORY or
 * INITIAL_COMMIT_MISSING; supported capabilities, any other reason and a null reason return false.
 */
internal fun AirWorktreeCapabilities.requiresRepositorySetup(): Boolean {
  if (supported) return false

  return when (unsupportedReason) {
    AirWorktreeUnsupportedReason.NOT_A_GIT_REPOSITORY,
    AirWorktreeUnsupportedReason.INITIAL_COMMIT_MISSING -> true
    else -> false
  }
}

internal suspend fun offerAirWorktreeRepositorySetup(
  project: Project,
  source: AirWorktreeSource,
  capabilities: AirWorktreeCapabilities,
  cancelText: @NlsContexts.Button String,
): AirWorktreeRepositorySetupResult {
  // Callers must check requiresRepositorySetup first; otherwise this throws
  // IllegalArgumentException before any dialog appears.
  require(capabilities.requiresRepositorySetup()) {
    "Repository setup cannot repair AIR worktree capabilities: ${capabilities.unsupportedReason}"
  }
  // The require above already rules out a null reason, since the predicate returns false for null,
  // so this only narrows the type.
  val reason = checkNotNull(capabilities.unsupportedReason)
  LOG.debug(
    "Offering Git setup for AIR worktrees: " +
      "projectPath=${source.projectPath}, originProject=${project.locationHash}, reason=$reason",
  )

  // The dialog must run on the EDT; the block yields true only when the user presses the OK
  // button.
  val confirmed = withContext(Dispatchers.EDT) {
    // Both whens cover exactly the two reasons the predicate accepts, so their error branches
    // cannot be reached after the require.
    val message = when (reason) {
      AirWorktreeUnsupportedReason.NOT_A_GIT_REPOSITORY ->
        AirWorktreeBundle.message("worktree.repository.setup.initialize.prompt", source.projectPath)
      AirWorktreeUnsupportedReason.INITIAL_COMMIT_MISSING ->
        AirWorktreeBundle.message("worktree.repository.setup.initial.commit.prompt", source.projectPath)
      else -> error("Unsupported Git setup reason: $reason")
    }
    val okText = when (reason) {
      AirWorktreeUnsupportedReason.NOT_A_GIT_REPOSITORY ->
        AirWorktreeBundle.message("worktree.repository.setup.initialize.action")
      AirWorktreeUnsupportedReason.INITIAL_COMMIT_MISSING ->
        AirWorktreeBundle.message("worktree.repository.setup.initial.commit.action")
      else -> error("Unsupported Git setup reason: $reason")
    }
    Messages.showOkCancelDialog(
      project,
      message,
      AirWorktreeBundle.message("worktree.repository.setup.title"),
      okText,
      cancelText,
      Messages.getQuestionIcon(),
    ) == Messages.OK
  }
  // Any answer other than OK, including closing the dialog, returns Declined without contacting
  // the backend.
  if (!confirmed) {
    LOG.debug("Git setup declined for AIR worktrees: projectPath=${source.projectPath}, reason=$reason")
    return AirWorktreeRepositorySetupResult.Declined
  }
  LOG.debug("Git setup confirmed for AIR worktrees: projectPath=${source.projectPath}, reason=$reason")

  return try {
    val backend = AirWorktreeBackendApi.getInstance()
    // This shadows the parameter, so from here capabilities means the post-setup state returned by
    // the backend.
    val capabilities = backend.initializeRepository(source)
    // A result that is still unsupported or has no current revision throws IllegalStateException,
    // which the generic catch below turns into Failed.
    check(capabilities.supported && capabilities.currentRevision != null) {
      "Git repository setup completed without a valid HEAD: ${source.projectPath}"
    }
    LOG.debug(
      "Git setup finished for AIR worktrees: " +
        "projectPath=${source.projectPath}, repositoryPath=${capabilities.repositoryPath}, " +
        "revision=${capabilities.currentRevision}",
    )
    AirWorktreeRepositorySetupResult.Ready(capabilities)
  } catch (error: CancellationException) {
    throw error
  } catch (error: Throwable) {
    LOG.warn("Git setup failed for AIR worktrees: projectPath=${source.projectPath}, reason=$reason", error)
    AirWorktreeRepositorySetupResult.Failed(error)
  }
}
