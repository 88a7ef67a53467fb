/*
 * Interface that gates and receives trajectory trace events; the PLATFORM instance forwards both
 * calls to AgentTrajectoryTraceCollector.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentTrajectoryTraceSink {
  fun isRecordingAllowed(): Boolean

  fun record(event: AgentTrajectoryTraceEvent)

  companion object {
    // Stateless singleton. record never consults isRecordingAllowed itself, so callers must check
    // it first.
    val PLATFORM: AgentTrajectoryTraceSink = object : AgentTrajectoryTraceSink {
      override fun isRecordingAllowed(): Boolean = AgentTrajectoryTraceCollector.isRecordingAllowed()

      override fun record(event: AgentTrajectoryTraceEvent) {
        AgentTrajectoryTraceCollector.log(event)
      }
    }
  }
}
