/*
 * Scan failures: Listing for the jobs directory as a whole, StateFile for a single job id, each
 * with a text reason.
 */
package com.intellij.air.backend.claude.threads

import java.nio.file.Path

import kotlin.jvm.JvmField

internal sealed interface ClaudeDaemonJobStateScanFailure {
  data class Listing(@JvmField val directory: Path, @JvmField val reason: String) : ClaudeDaemonJobStateScanFailure
  data class StateFile(@JvmField val jobId: String, @JvmField val reason: String) : ClaudeDaemonJobStateScanFailure
}
