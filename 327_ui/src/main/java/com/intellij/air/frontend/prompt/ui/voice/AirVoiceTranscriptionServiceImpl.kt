/*
 * Application-level service that passes WAV bytes to AirVoiceTranscriber.transcribe and returns
 * its nullable result unchanged.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
class AirVoiceTranscriptionServiceImpl : AirVoiceTranscriptionService {
  override suspend fun transcribe(wav: ByteArray): String? {
    return AirVoiceTranscriber.transcribe(wav)
  }
}
