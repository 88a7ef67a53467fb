/*
 * Forwards each publication to the panel, pairing it with the panel's current transcript items.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionPublication
import kotlinx.coroutines.flow.FlowCollector

internal class PublicationCollector(
  private val panel: ChatSessionPagePanel,
) : FlowCollector<ChatSessionPublication> {
  override suspend fun emit(value: ChatSessionPublication) {
    // With no transcript items flow, the publication is synced against an empty list.
    val latestItems = panel.transcriptItems?.value ?: emptyList()
    panel.syncPublication(value, latestItems)
  }
}
