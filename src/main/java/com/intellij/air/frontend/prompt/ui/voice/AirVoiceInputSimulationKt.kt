/*
 * Helpers for a simulated recording, including a synthetic voice level built from two sine waves.
 */
@file:JvmName("AirVoiceInputSimulationKt")

package com.intellij.air.frontend.prompt.ui.voice

import kotlin.math.sin
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

private val SIMULATED_RECORDING_LIMIT = 60.seconds
private val SIMULATED_TRANSCRIPTION_TIME = 1200.milliseconds

private fun simulatedVoiceLevel(elapsed: Duration): Float {
  val seconds = elapsed.toDouble(DurationUnit.SECONDS)
  val syllable = Math.abs(sin(seconds * 9.0))
  val phrase = (sin(seconds * 1.7) + 1.0) / 2.0
  // The result lies in 0.002..0.202. At zero elapsed, syllable is 0, so the level is 0.002.
  return (0.002 + 0.2 * syllable * phrase).toFloat()
}
