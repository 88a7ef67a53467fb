/*
 * Runs the GitHub CLI on the local machine and maps the outcome to a result case: Missing when the
 * executable is not found, NotStarted when spawning throws, TimedOut when the timeout elapses, and
 * otherwise Exited with decoded output. The executable is searched relative to the user home
 * unless userHome overrides it, and that home is also the working directory.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.machine.findExecutableOnPathOrInLocalBin
import com.intellij.platform.eel.ExecuteProcessException
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.awaitProcessResult
import com.intellij.platform.eel.spawnProcess
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class SessionIssueGitHubCliImpl(
  private val timeout: Duration = 10.seconds,
  private val command: String = GH_COMMAND,
  private val userHome: EelPath? = null,
) : SessionIssueGitHubCli {
  override suspend fun run(arguments: List<String>): SessionIssueGitHubCliResult {
    val eel = LocalEelDescriptor.toEelApi()
    val home = userHome ?: eel.fs.user.home
    val executable = findExecutableOnPathOrInLocalBin(command, eel, listOf(command), home) ?: return SessionIssueGitHubCliResult.Missing
    // Set inside the timeout block, which yields null on both a spawn failure and a timeout, and
    // checked first so that a failure is not reported as TimedOut.
    var failure: SessionIssueGitHubCliResult.NotStarted? = null
    val result = withTimeoutOrNull(timeout) {
      try {
        val process = eel.exec.spawnProcess(executable)
          .args(arguments)
          .workingDirectory(home)
          .scope(this)
        process.eelIt().awaitProcessResult()
      }
      catch (e: ExecuteProcessException) {
        failure = SessionIssueGitHubCliResult.NotStarted(e.message ?: e.javaClass.simpleName)
        null
      }
    }
    failure?.let { return it }
    if (result == null) return SessionIssueGitHubCliResult.TimedOut
    return SessionIssueGitHubCliResult.Exited(
      exitCode = result.exitCode,
      stdout = result.stdout.decodeToString(),
      stderr = result.stderr.decodeToString(),
    )
  }

  private companion object {
    const val GH_COMMAND = "gh"
  }
}
