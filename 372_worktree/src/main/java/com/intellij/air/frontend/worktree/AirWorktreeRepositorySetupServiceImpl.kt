/*
 * Offers to make a project directory usable for Air worktrees, either by initializing a Git
 * repository or by creating an initial commit, after the user confirms in a dialog. The public
 * offer method maps the capabilities' unsupported reason to a setup kind, runs the
 * confirm-and-setup flow, and logs telemetry with the outcome. The dialog runs on the EDT, and the
 * backend call is bounded by a timeout. Errors other than control-flow exceptions from the backend
 * step become a Failed result. Two private extension functions translate worktree reasons into
 * setup kinds and setup results into telemetry results.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeRepositorySetup
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

private val LOG = logger<AirWorktreeRepositorySetupServiceImpl>()

/**
 * requestTimeout bounds only the backend initializeRepository call, not the time the dialog stays
 * open.
 */
internal class AirWorktreeRepositorySetupServiceImpl(
  private val project: Project,
  private val backend: AirWorktreeBackendApi,
  private val requestTimeout: Duration = 30.seconds,
) : AirWorktreeRepositorySetupService {

  override suspend fun offer(
    source: AirWorktreeSource,
    capabilities: AirWorktreeCapabilities,
    cancelText: String,
  ): AirWorktreeRepositorySetupResult {
    // Precondition: callers must pass capabilities that need repository setup; otherwise
    // IllegalArgumentException is thrown before any dialog or telemetry.
    require(capabilities.requiresRepositorySetup()) {
      "Repository setup cannot repair Air worktree capabilities: ${capabilities.unsupportedReason}"
    }
    // The reason must be non-null here, and toTelemetrySetup throws for any reason other than the
    // two repairable ones, so both checks fail before any user interaction.
    val setup = checkNotNull(capabilities.unsupportedReason).toTelemetrySetup()
    val result = confirmAndSetUp(source, setup, cancelText)
    // Telemetry is logged once for Ready, Declined and Failed alike; an exception escaping
    // confirmAndSetUp, such as a rethrown control-flow exception or one from the dialog, skips it.
    AgentFrontendTelemetry.logWorktreeRepositorySetupFinished(setup, result.toTelemetryResult())
    return result
  }

  private suspend fun confirmAndSetUp(
    source: AirWorktreeSource,
    setup: AgentFrontendWorktreeRepositorySetup,
    cancelText: String,
  ): AirWorktreeRepositorySetupResult {
    LOG.debug("Offering Git setup for Air worktrees: projectPath=${source.projectPath}, originProject=${project.locationHash}, setup=$setup")
    // confirmed is true only when the dialog returns Messages.OK, so any other close counts as
    // declined.
    val confirmed = withContext(Dispatchers.EDT) {
      val message = when (setup) {
        AgentFrontendWorktreeRepositorySetup.INITIALIZE_REPOSITORY -> {
          AirWorktreeBundle.message("worktree.repository.setup.initialize.prompt", source.projectPath)
        }
        AgentFrontendWorktreeRepositorySetup.CREATE_INITIAL_COMMIT -> {
          AirWorktreeBundle.message("worktree.repository.setup.initial.commit.prompt", source.projectPath)
        }
      }
      val action = when (setup) {
        AgentFrontendWorktreeRepositorySetup.INITIALIZE_REPOSITORY -> {
          AirWorktreeBundle.message("worktree.repository.setup.initialize.action")
        }
        AgentFrontendWorktreeRepositorySetup.CREATE_INITIAL_COMMIT -> {
          AirWorktreeBundle.message("worktree.repository.setup.initial.commit.action")
        }
      }
      // action labels the OK button and the caller's cancelText labels the cancel button.
      Messages.showOkCancelDialog(
        project,
        message,
        AirWorktreeBundle.message("worktree.repository.setup.title"),
        action,
        cancelText,
        Messages.getQuestionIcon(),
      ) == Messages.OK
    }
    if (!confirmed) {
      LOG.debug("Git setup declined for Air worktrees: projectPath=${source.projectPath}, setup=$setup")
      return AirWorktreeRepositorySetupResult.Declined
    }

    LOG.debug("Git setup confirmed for Air worktrees: projectPath=${source.projectPath}, setup=$setup")
    return try {
      // A null result means the backend did not answer within the request timeout
      val capabilities = withTimeoutOrNull(requestTimeout) {
        backend.initializeRepository(source)
      } ?: throw RepositorySetupTimeoutException("The Git setup request timed out: ${source.projectPath}")
      // A reply that still reports unsupported, or that has no current revision, becomes an
      // IllegalStateException, which the catch below reports as Failed rather than Ready.
      check(capabilities.supported && capabilities.currentRevision != null) {
        "Git repository setup completed without a valid HEAD: ${source.projectPath}"
      }
      LOG.debug(
        "Git setup finished for Air worktrees: " +
          "projectPath=${source.projectPath}, repositoryPath=${capabilities.repositoryPath}, " +
          "revision=${capabilities.currentRevision}"
      )
      AirWorktreeRepositorySetupResult.Ready(capabilities)
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as coroutine cancellation are rethrown so they propagate
      // instead of being turned into a Failed result.
      rethrowControlFlowException(error)
      LOG.warn("Git setup failed for Air worktrees: projectPath=${source.projectPath}, setup=$setup", error)
      AirWorktreeRepositorySetupResult.Failed(error)
    }
  }
}

/**
 * Only NOT_A_GIT_REPOSITORY and INITIAL_COMMIT_MISSING map to a setup kind; every other listed
 * reason throws IllegalStateException through error.
 */
private fun AirWorktreeUnsupportedReason.toTelemetrySetup(): AgentFrontendWorktreeRepositorySetup {
  return when (this) {
    AirWorktreeUnsupportedReason.NOT_A_GIT_REPOSITORY -> AgentFrontendWorktreeRepositorySetup.INITIALIZE_REPOSITORY
    AirWorktreeUnsupportedReason.INITIAL_COMMIT_MISSING -> AgentFrontendWorktreeRepositorySetup.CREATE_INITIAL_COMMIT
    AirWorktreeUnsupportedReason.MULTIPLE_GIT_REPOSITORIES,
    AirWorktreeUnsupportedReason.PROJECT_OUTSIDE_GIT_REPOSITORY,
    AirWorktreeUnsupportedReason.GIT_UNAVAILABLE,
    AirWorktreeUnsupportedReason.SOURCE_PATH_MISSING,
    -> error("Unsupported Git setup reason: $this")
  }
}

private fun AirWorktreeRepositorySetupResult.toTelemetryResult(): AgentTelemetryResult {
  return when (this) {
    is AirWorktreeRepositorySetupResult.Ready -> AgentTelemetryResult.SUCCESS
    AirWorktreeRepositorySetupResult.Declined -> AgentTelemetryResult.CANCELLED
    is AirWorktreeRepositorySetupResult.Failed -> {
      // Timeouts are told apart by the RepositorySetupTimeoutException thrown above: with the
      // default timeout, no backend answer within 30 seconds reports TIMEOUT, while any other
      // error, including a failed HEAD check, reports FAILURE.
      if (error is RepositorySetupTimeoutException) {
        AgentTelemetryResult.TIMEOUT
      } else {
        AgentTelemetryResult.FAILURE
      }
    }
  }
}
