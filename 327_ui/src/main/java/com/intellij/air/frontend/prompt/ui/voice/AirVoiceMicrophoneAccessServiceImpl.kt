/*
 * Reports the app's microphone access. On macOS it asks the native authorization API and maps that
 * API's status. On other systems it returns UNKNOWN.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.SystemInfoRt

@Service(Service.Level.APP)
internal class AirVoiceMicrophoneAccessServiceImpl(
  private val authorization: MacMicrophoneAuthorizationApi?,
) : AirVoiceMicrophoneAccessService {
  constructor() : this(if (SystemInfoRt.isMac) FfmMacMicrophoneAuthorizationApi() else null)

  override fun readAccess(): AirVoiceMicrophoneAccess {
    return try {
      authorization
        ?.let { microphoneAccessOf(it.authorizationStatus()) }
        ?: AirVoiceMicrophoneAccess.UNKNOWN
    }
    catch (error: Throwable) {
      // Control-flow exceptions are rethrown first. Any other failure is logged and treated as
      // UNKNOWN.
      rethrowControlFlowException(error)
      LOG.warn("AVFoundation did not report the microphone access", error)
      AirVoiceMicrophoneAccess.UNKNOWN
    }
  }
}
