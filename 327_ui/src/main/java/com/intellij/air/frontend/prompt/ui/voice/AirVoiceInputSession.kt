/*
 * Session contract where start, finish and cancel each take an owner, and availability is a state
 * flow.
 */
package com.intellij.air.frontend.prompt.ui.voice

import kotlinx.coroutines.flow.StateFlow

interface AirVoiceInputSession : AirVoiceInputSessionState {
  val availability: StateFlow<AirVoiceInputAvailability>
  fun startRecording(owner: Any, target: AirVoiceInputTarget)
  fun finishRecording(owner: Any)
  fun cancelRecording(owner: Any)
}
