/*
 * Simulates voice input: startRecording moves the shared state from Idle to Recording and launches
 * a coroutine that feeds generated levels into the recording, then finishes it itself.
 * finishRecording moves to Transcribing, stops the recording, awaits its result and, for audio,
 * inserts the fixed transcript after a delay. Each change of state is made by compareAndSet, so
 * only the caller that wins a change acts on it.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Voice input session that simulates a recording with generated levels and then inserts a fixed transcript.
 */
private class SimulatedVoiceInputSession(
  private val project: Project,
  private val scope: CoroutineScope,
  private val transcript: String,
) : AirVoiceInputSession {
  private val _state = MutableStateFlow<AirVoiceInputService.State>(AirVoiceInputService.State.Idle)
  override val state: StateFlow<AirVoiceInputService.State> = _state.asStateFlow()
  override val availability: StateFlow<AirVoiceInputAvailability> = MutableStateFlow(AirVoiceInputAvailability.Available).asStateFlow()

  override fun startRecording(owner: Any, target: AirVoiceInputTarget) {
    if (target.isDisposed) {
      return
    }

    val started = AirVoiceInputService.State.Recording(
      owner = owner,
      target = target,
      recording = AirVoiceRecording(SIMULATED_RECORDING_LIMIT),
    )
    // Fails unless the state is Idle, so a start during recording or transcribing is ignored.
    if (!_state.compareAndSet(AirVoiceInputService.State.Idle, started)) {
      return
    }
    scope.launch {
      started.recording.simulate(::simulatedVoiceLevel)
      // The identity check skips the automatic finish if this recording was already finished,
      // cancelled or replaced.
      if (_state.value === started) {
        finishRecording(owner)
      }
    }
  }

  override fun finishRecording(owner: Any) {
    val current = _state.value as? AirVoiceInputService.State.Recording ?: return
    // Owners are compared by reference.
    if (current.owner !== owner) {
      return
    }

    val transcribing = AirVoiceInputService.State.Transcribing(current.owner, current.target)
    if (!_state.compareAndSet(current, transcribing)) {
      return
    }

    current.recording.requestStop()
    scope.launch {
      try {
        val result = current.recording.await()
        if (result is AirVoiceRecordingResult.Audio) {
          delay(SIMULATED_TRANSCRIPTION_TIME)
          insertVoiceTranscription(project = project, target = current.target, transcript = transcript)
        }
      }
      finally {
        // Returns to Idle even when awaiting or inserting throws or the coroutine is cancelled.
        _state.compareAndSet(transcribing, AirVoiceInputService.State.Idle)
      }
    }
  }

  override fun cancelRecording(owner: Any) {
    val current = _state.value as? AirVoiceInputService.State.Recording ?: return
    if (current.owner !== owner) {
      return
    }

    // The state becomes Idle before the recording is told to cancel.
    if (!_state.compareAndSet(current, AirVoiceInputService.State.Idle)) {
      return
    }
    current.recording.requestCancel()
  }
}
