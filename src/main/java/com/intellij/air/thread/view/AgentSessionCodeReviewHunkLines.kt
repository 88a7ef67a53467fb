/*
 * Holds a hunk's start and end lines on its base and current sides.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionCodeReviewHunkLines(
  val baseStartLine: Int,
  val baseEndLine: Int,
  val currentStartLine: Int,
  val currentEndLine: Int,
)
