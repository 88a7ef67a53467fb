/*
 * Pairs each sound effect with a classpath WAV resource path and its own settings check, so the
 * playing service can ask the constant itself whether playback is allowed.
 */
package com.intellij.air.frontend.core.sound

import com.intellij.air.settings.AgentSettings

/** The application-owned audio effects produced by the Air frontend. */
internal enum class AirSound(@JvmField internal val resourcePath: String) {
  TASK_COMPLETE("sounds/airTaskComplete.wav") {
    override fun isAllowedBy(settings: AgentSettings): Boolean = settings.agentFinishedSoundEnabled
  },
  TASK_ERROR("sounds/airTaskError.wav") {
    override fun isAllowedBy(settings: AgentSettings): Boolean = settings.agentErrorSoundEnabled
  },
  INPUT_REQUIRED("sounds/airInputRequired.wav") {
    override fun isAllowedBy(settings: AgentSettings): Boolean = settings.agentNeedsInputSoundEnabled
  },
  /**
   * Both dictation constants read the same flag, so one setting turns the on and off cues on or
   * off together.
   */
  DICTATION_ON("sounds/airDictationOn.wav") {
    override fun isAllowedBy(settings: AgentSettings): Boolean = settings.dictationSoundsEnabled
  },
  DICTATION_OFF("sounds/airDictationOff.wav") {
    override fun isAllowedBy(settings: AgentSettings): Boolean = settings.dictationSoundsEnabled
  };

  /** Whether the given settings enable this particular sound. */
  abstract fun isAllowedBy(settings: AgentSettings): Boolean
}
