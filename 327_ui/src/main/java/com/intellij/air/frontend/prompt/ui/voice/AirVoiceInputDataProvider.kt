/*
 * Publishes one view model under two data keys, so voice control actions and prompt ownership
 * lookups both get the same instance.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.composer.AirPromptVoiceOwnership
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider

internal class AirVoiceInputDataProvider(private val viewModel: AirVoiceInputViewModel) : UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    sink[AirVoiceInputViewModel.KEY] = viewModel
    sink[AirPromptVoiceOwnership.DATA_KEY] = viewModel
  }
}
