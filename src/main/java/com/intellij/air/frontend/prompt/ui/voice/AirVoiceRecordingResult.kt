/*
 * Outcome of one recording: WAV bytes, a cancel, or the time limit.
 */
package com.intellij.air.frontend.prompt.ui.voice

sealed interface AirVoiceRecordingResult {
  class Audio(val wav: ByteArray) : AirVoiceRecordingResult

  object Cancelled : AirVoiceRecordingResult

  object TimedOut : AirVoiceRecordingResult
}
