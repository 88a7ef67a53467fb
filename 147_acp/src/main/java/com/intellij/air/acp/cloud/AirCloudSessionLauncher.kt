/*
 * Builds what a cloud session needs to start. Credentials are resolved first, then the Git
 * repository and branch for the project directory are resolved under a time limit, and both are
 * bundled with the initial prompt and its preferences. Both resolvers and the limit are
 * constructor parameters with defaults, so they can be swapped. A timeout, a failed target result
 * or a missing Git plugin reaches the caller as AirCloudException, and a credential failure stops
 * the launch before any Git work starts.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AirCloudGitTarget
import com.intellij.air.acp.api.AirCloudGitTargetResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

internal class AirCloudSessionLauncher(
  private val resolveCredentials: suspend () -> AirCloudCredentials = { resolveCloudCredentialsForNewRun() },
  private val resolveTarget: suspend (Project, Path) -> AirCloudGitTargetResult = { project, directory ->
    resolveAirCloudGitTargetForLaunch(project, directory)
      ?: throw AirCloudException(
        "Cloud runs need the Git plugin: it resolves the repository and branch the cloud environment clones. " +
          "Enable Git4Idea and try again."
      )
  },
  private val targetResolutionTimeout: Duration = CLOUD_GIT_TARGET_LAUNCH_TIMEOUT,
) {
  suspend fun launch(
    project: Project,
    projectDirectory: Path,
    prompt: SessionPromptRequest,
    initialPromptPreferences: List<SessionPromptPreference>,
  ): AirCloudLaunchedSession {
    // Only the target resolution below is bounded by targetResolutionTimeout; credential
    // resolution has no limit here.
    val credentials = resolveCredentials()
    val result = try {
      withTimeout(targetResolutionTimeout) { resolveTarget(project, projectDirectory) }
    }
    catch (e: TimeoutCancellationException) {
      // Our own timeout: translate to a launch failure. A cancellation EXTERNAL
      // to this task (cancelled scope, cancelled outer job) must not be
      // swallowed as a timeout — rethrow it.
      currentCoroutineContext().ensureActive()
      // The timeout exception is kept as the cause, so the original cancellation stays visible in
      // the stack trace.
      throw AirCloudException(cloudGitTargetResolutionTimeoutMessage(projectDirectory), e)
    }

    // A Failed result becomes an AirCloudException carrying the failure's message; only a Resolved
    // result produces a session.
    return when (result) {
      is AirCloudGitTargetResult.Failed -> throw AirCloudException(result.failure.message)
      is AirCloudGitTargetResult.Resolved -> {
        val target = result.target
        AirCloudRuntime.LOG.info("Cloud session launch resolved for ${target.repositoryUrl}#${target.branch}")
        AirCloudLaunchedSession(
          credentials = credentials,
          target = target,
          initialPrompt = prompt,
          initialPromptPreferences = initialPromptPreferences,
        )
      }
    }
  }
}
