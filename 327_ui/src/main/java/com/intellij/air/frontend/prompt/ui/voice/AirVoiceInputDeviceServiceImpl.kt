package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.SystemInfoRt

// Always queries the live CoreAudio default — the service owns no device state.
// On non-macOS it reports nothing.
@Service(Service.Level.APP)
internal class AirVoiceInputDeviceServiceImpl(private val coreAudio: MacCoreAudioApi?) : AirVoiceInputDeviceService {
  /**
   * The no-argument constructor binds CoreAudio only on macOS; elsewhere coreAudio is null and the
   * query returns null.
   */
  constructor() : this(if (SystemInfoRt.isMac) FfmMacCoreAudioApi() else null)

  override fun defaultInputDeviceName(): String? {
    return try {
      coreAudio?.defaultInputDeviceName()
    }
    catch (t: Throwable) {
      // Control-flow exceptions propagate; any other failure is logged and reported as no device.
      rethrowControlFlowException(t)
      LOG.warn("CoreAudio did not report the default input device", t)
      null
    }
  }
}
