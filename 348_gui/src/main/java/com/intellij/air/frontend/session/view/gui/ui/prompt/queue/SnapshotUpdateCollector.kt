/*
 * Unpacks a snapshot and availability pair and applies it to the panel on the UI dispatcher
 * through a new SnapshotPanelUpdate.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.openapi.application.getUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SnapshotUpdateCollector(
  private val panel: AirFollowUpQueueTabbedPanel,
) {
  suspend operator fun invoke(pair: Pair<ThreadGuiFollowUpQueueSnapshot, Boolean>) {
    val (snapshot, available) = pair
    // Panel fields and rows are changed only inside this UI context.
    withContext(Dispatchers.getUI()) {
      SnapshotPanelUpdate(snapshot, panel, available).run()
    }
  }
}
