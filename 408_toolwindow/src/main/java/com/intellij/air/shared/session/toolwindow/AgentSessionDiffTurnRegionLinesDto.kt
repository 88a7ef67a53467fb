/*
 * Serializable record of two line ranges, each given as a start and a count, for the before and
 * after sides.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionDiffTurnRegionLinesDto(
  val beforeStart: Int,
  val beforeCount: Int,
  val afterStart: Int,
  val afterCount: Int,
)
