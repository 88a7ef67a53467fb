package com.intellij.air.backend.prompt.api

import org.jetbrains.annotations.ApiStatus

/**
 * A writer host's answer to a request to stop its writers.
 */
@ApiStatus.Internal
sealed interface AgentWriterHostStop {
  /** The host stopped its writers. */
  data object Stopped : AgentWriterHostStop

  /** The host did not answer. */
  data object Unanswered : AgentWriterHostStop

  /** A writer is still alive; [pid] is its process id when known. */
  data class WriterSurvived(val pid: Long?) : AgentWriterHostStop
}
