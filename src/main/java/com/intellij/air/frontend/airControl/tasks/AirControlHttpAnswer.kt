/*
 * Pairs an integer status with a response body string.
 */
package com.intellij.air.frontend.airControl.tasks

internal data class AirControlHttpAnswer(
  val status: Int,
  val body: String,
)
