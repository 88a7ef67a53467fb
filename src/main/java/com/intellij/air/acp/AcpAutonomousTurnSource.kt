/*
 * Names where an autonomous turn came from: a task or the foreground.
 */
package com.intellij.air.acp

internal sealed interface AcpAutonomousTurnSource {
  data class Task(val task: AcpAutonomousTurnTask) : AcpAutonomousTurnSource

  data object Foreground : AcpAutonomousTurnSource

  /**
   * Only task sources expose a stop task id; Foreground yields null.
   */
  val stopTaskId: String?
    get() = when (this) {
      is Task -> task.stopTaskId
      Foreground -> null
    }
}
