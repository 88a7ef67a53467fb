/*
 * Maps one token-saving tip kind to its own pair of settings, so that enabled exposes that tip's
 * observable flag and disable clears that tip's boolean. Settings come from the supplied lambda on
 * every access, so a caller can substitute another settings object.
 */
package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings

import kotlinx.coroutines.flow.StateFlow

class ThreadGuiTokenSavingTipsServiceImpl(
  private val tip: ThreadGuiTokenSavingTip,
  private val settings: () -> AirThreadGuiSettings = { AirThreadGuiSettings.getInstance() },
) : ThreadGuiTokenSavingTipsService {
  override val enabled: StateFlow<Boolean>
    get() = when (tip) {
      ThreadGuiTokenSavingTip.IDLE_SESSION -> settings().showTokenSavingTipsUpdates
      ThreadGuiTokenSavingTip.LARGE_CONTEXT -> settings().showLargeContextTipUpdates
    }

  override fun disable() {
    when (tip) {
      ThreadGuiTokenSavingTip.IDLE_SESSION -> settings().showTokenSavingTips = false
      ThreadGuiTokenSavingTip.LARGE_CONTEXT -> settings().showLargeContextTip = false
    }
  }
}
