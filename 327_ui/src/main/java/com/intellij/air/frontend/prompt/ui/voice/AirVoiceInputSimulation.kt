package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.project.Project

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

// The recording start can be claimed only once; every later claim sees false.
@ApiStatus.Internal
class AirVoiceInputSimulation(
  project: Project,
  scope: CoroutineScope,
  transcript: String,
  startsRecording: Boolean = false,
) {
  private val recordingStart = AtomicBoolean(startsRecording)
  internal val session: AirVoiceInputSession = SimulatedVoiceInputSession(project, scope, transcript)

  /**
   * True at most once, and only when constructed with startsRecording; getAndSet lets concurrent
   * callers agree on one winner.
   */
  internal fun takeRecordingStart(): Boolean = recordingStart.getAndSet(false)
}
