/*
 * Describes one Codex app-server daemon instance: its id, its executable, the record file that
 * tracks it, and whether this side may only adopt an existing daemon. A launch is claimed through
 * the shared launch owner. The record gives the rendezvous and the recorded process ids. Each
 * record access first rejects a record path, or a parent directory, that is a symbolic link.
 */
package com.intellij.air.backend.codex.common

import java.nio.file.Files
import java.nio.file.Path
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class CodexAppServerRuntime(
  @JvmField val id: String,
  @JvmField val executablePath: String,
  @JvmField val recordPath: Path,
  @JvmField val adoptOnly: Boolean,
  private val launchOwner: CodexAppServerLaunchOwner,
) {
  /**
   * An adopt-only runtime returns false without asking the launch owner.
   */
  internal suspend fun claimLaunch(): Boolean {
    return !adoptOnly && launchOwner.claimLaunch(id)
  }

  internal fun readRecord(): CodexAppServerRendezvous? {
    requireRecordPath()
    if (!Files.exists(recordPath)) {
      return null
    }
    return readCodexAppServerRendezvous(recordPath)
           ?: throw CodexAppServerException("The Codex daemon record is unreadable: $recordPath")
  }

  /**
   * Returns false while the endpoint state shows an active adoptable daemon. Otherwise it consumes
   * the state and returns whether that result is empty.
   */
  suspend fun retireIfNotHosted(): Boolean {
    requireRecordPath()
    val hosted = readCodexAppServerEndpointState(recordPath).active?.adoptable == true
    if (hosted) {
      return false
    }
    return consumeCodexAppServerEndpointState(recordPath).isEmpty()
  }

  private fun requireRecordPath() {
    require(!Files.isSymbolicLink(recordPath) && !Files.isSymbolicLink(recordPath.parent)) {
      "Invalid Codex daemon record path"
    }
  }

  fun isConfirmedDead(): Boolean {
    val record = readRecord() ?: return false
    // A missing record or an empty pid list gives false, so absence of evidence is not taken as
    // death.
    if (record.processIds.isEmpty()) {
      return false
    }
    // A recorded process counts as dead when it is gone or a different process now holds its pid.
    return record.processIds.all { recorded ->
      val process = ProcessHandle.of(recorded.pid).orElse(null)
      // If either the recorded or the current start time is unknown, a live pid counts as alive.
      process == null ||
      !process.isAlive ||
      (recorded.startInstantEpochMs?.let { expected ->
        process.info().startInstant().orElse(null)?.let { it.toEpochMilli() != expected }
      } == true)
    }
  }
}
