package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.openapi.actionSystem.DataKey

/**
 * Shows the large-idle-session preview without its limits.
 *
 * Resolved from the hosting UI through [DATA_KEY].
 */
internal interface ThreadGuiLargeIdleSessionPreview {
  fun showWithoutLimits()

  companion object {
    // The hosting UI must provide the preview under this exact key for lookups to find it.
    val DATA_KEY: DataKey<ThreadGuiLargeIdleSessionPreview> = DataKey.create<ThreadGuiLargeIdleSessionPreview>("Air.ThreadGui.LargeIdleSessionPreview")
  }
}
