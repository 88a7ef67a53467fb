/*
 * Exposes one fixed voice ownership to the action system. Every UI data snapshot receives it under
 * the ownership data key.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.composer.AirPromptVoiceOwnership
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider

internal class AirVoiceInputOwnershipDataProvider(private val ownership: AirPromptVoiceOwnership) : UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    sink[AirPromptVoiceOwnership.DATA_KEY] = ownership
  }
}
