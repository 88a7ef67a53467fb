/*
 * Lets tests observe and steer the agent thread terminal UI of one project.
 * forceNextPendingContextUnavailable sets a one-shot flag that the next
 * consumePendingContextUnavailable call clears, and recordUnavailableStatus keeps the last message
 * for tests to read. The output readers read recent output tails from live entries in
 * AgentThreadViewLiveTerminalRegistryService.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class AgentThreadViewTerminalUiTestBridge(private val project: Project) {
  private val forceNextUnavailable = AtomicBoolean()

  /**
   * Volatile so that a message recorded on one thread is visible to a test reading it on another.
   */
  @Volatile
  @get:TestOnly
  var lastUnavailableStatus: String? = null
    private set

  @TestOnly
  fun forceNextPendingContextUnavailable() {
    forceNextUnavailable.set(true)
  }

  @TestOnly
  fun renderedTerminalOutput(): String {
    val entries = project.service<AgentThreadViewLiveTerminalRegistryService>().liveEntriesForTest()
    // With no live entries, the NO_LIVE_TERMINAL sentinel is returned instead of an empty string.
    if (entries.isEmpty()) {
      return NO_LIVE_TERMINAL
    }
    // Blocks the caller while each tail is read, so two entries give lines like "[a] tail1" and
    // "[b] tail2".
    return runBlockingMaybeCancellable {
      entries.map { entry -> "[${entry.file.tabKey}] ${entry.tab.readRecentOutputTail()}" }
    }.joinToString(separator = "\n")
  }

  @TestOnly
  suspend fun renderedTerminalOutput(
    tabKey: String,
    runtimeThreadId: String,
    workspacePath: String,
    agentId: String,
    launchTargetId: String,
    providerSessionId: String,
  ): String {
    val matches = project.service<AgentThreadViewLiveTerminalRegistryService>().liveEntriesForTest().filter { entry ->
      val file = entry.file
      // Pending threads never match, and paths are compared after normalization. A file with a
      // null agent or launch target id never matches.
      !file.isPendingThread &&
        file.tabKey == tabKey &&
        file.threadId == runtimeThreadId &&
        normalizeAirPath(file.projectPath) == normalizeAirPath(workspacePath) &&
        file.agentId?.value == agentId &&
        file.launchTargetId?.value == launchTargetId &&
        file.sessionId == providerSessionId
    }
    // Zero matches or several matches throw IllegalStateException.
    check(matches.size == 1) {
      "Expected exactly one live terminal for tabKey=$tabKey, runtimeThreadId=$runtimeThreadId, " +
        "workspace=${normalizeAirPath(workspacePath)}, agentId=$agentId, launchTargetId=$launchTargetId, " +
        "providerSessionId=$providerSessionId; found ${matches.size}"
    }
    return matches.single().tab.readRecentOutputTail()
  }

  internal fun consumePendingContextUnavailable(): Boolean {
    // Only the first call after a force returns true; later calls return false until the flag is
    // forced again.
    return forceNextUnavailable.compareAndSet(true, false)
  }

  internal fun recordUnavailableStatus(message: String) {
    lastUnavailableStatus = message
  }

  companion object {
    const val NO_LIVE_TERMINAL = "<no live terminal Agent Session>"
  }
}
