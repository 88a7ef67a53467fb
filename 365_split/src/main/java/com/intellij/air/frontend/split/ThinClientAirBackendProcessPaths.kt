package com.intellij.air.frontend.split

import com.intellij.air.shared.core.AirBackendProcessPaths
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.air.shared.core.machine.isSameMachine
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath

import java.nio.file.Path

/**
 * Each method falls back to plain local-path handling outside split mode, so callers can use it
 * the same way in both modes.
 */
internal class ThinClientAirBackendProcessPaths : AirBackendProcessPaths {

  override fun toBackendProcess(path: Path): String =
    when {
      // In split mode the backend process needs the path in its own machine's form, so the Eel
      // path string is sent rather than the local one.
      hasBackendProcess() -> path.asEelPath().toString()
      else -> path.toString()
    }

  override fun fromBackendProcess(path: String): Path {
    if (!hasBackendProcess())  // Not in split mode: the path is already local.
      return Path.of(path)

    val backendMachine = airAgentEnvironment()
                         ?: return Path.of(path)  // No agent environment known: treat the path as local.
    // The string is parsed against the backend machine, so it resolves to a local path that
    // reaches that machine through Eel.
    return EelPath.parse(path, backendMachine).asNioPath()
  }

  /**
   * Whether [machine] is the machine of the agent process.
   *
   * - Outside split mode, this is the local machine.
   * - In split-mode, this is whatever the backend machine is.
   */
  override fun isBackendProcessMachine(machine: EelDescriptor): Boolean {
    if (!hasBackendProcess())  // Not in split mode: only the local machine counts.
      return machine == LocalEelDescriptor

    val backendMachine = airAgentEnvironment()
                         ?: return false  // No agent environment known.
    return machine.isSameMachine(backendMachine)
  }

}
