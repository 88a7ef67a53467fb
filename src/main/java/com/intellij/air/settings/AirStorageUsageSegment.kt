/*
 * One bar segment: a byte count and the color it is drawn in.
 */
package com.intellij.air.settings

import java.awt.Color

data class AirStorageUsageSegment(
  val bytes: Long,
  val color: Color,
)
