package com.intellij.air.shared.core

import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * Translates between host-local paths and the paths seen by the backend process.
 */
@ApiStatus.Internal
interface AirBackendProcessPaths {
  /**
   * Converts a host-local path into the path the backend process uses on its machine.
   */
  fun toBackendProcess(path: Path): String

  /**
   * Converts a path reported by the backend process back into the host-local path.
   */
  fun fromBackendProcess(path: String): Path

  /**
   * Whether [machine] is the machine the backend process runs on.
   */
  fun isBackendProcessMachine(machine: EelDescriptor): Boolean
}
