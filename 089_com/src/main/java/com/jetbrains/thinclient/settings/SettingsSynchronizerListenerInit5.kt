package com.jetbrains.thinclient.settings

import com.jetbrains.rd.ide.model.SettingsModel
import kotlinx.coroutines.CoroutineScope

// Applies the settings model to the listener inside the synchronizer's sync block.
internal class SettingsSynchronizerListenerInit5(
    private val instance: SettingsSynchronizer,
    private val listener: SettingsSynchronizer.Listener,
    private val settingsModel: SettingsModel) {
  suspend operator fun invoke(scope: CoroutineScope) {
    instance.onSync {
      listener.updateSettings(settingsModel)
    }
  }
}
