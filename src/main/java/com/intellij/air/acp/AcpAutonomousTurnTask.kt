/*
 * Immutable record of an asynchronous turn task; stopTaskId may be null.
 */
package com.intellij.air.acp

internal data class AcpAutonomousTurnTask(
  val asyncTaskId: String,
  val stopTaskId: String?,
  val description: String,
)
