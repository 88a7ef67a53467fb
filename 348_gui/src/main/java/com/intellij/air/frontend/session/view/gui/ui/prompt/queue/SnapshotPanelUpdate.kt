/*
 * Reconciles the panel with a queue snapshot: selects the queue tab when the first items arrive
 * and no goal is shown, expands the dock or flags unseen items for new entries, then stores the
 * snapshot and rebuilds or just repaints rows.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot

internal class SnapshotPanelUpdate(
  private val snapshot: ThreadGuiFollowUpQueueSnapshot,
  private val panel: AirFollowUpQueueTabbedPanel,
  private val available: Boolean,
) {
  fun run() {
    val currentItem = snapshot.currentItem
    val incomingUnconfirmed = currentItem?.takeIf { it.unconfirmedAttemptId != null }
    val hadQueueContent = panel.items.isNotEmpty() || panel.unconfirmedItem != null
    if (
      !hadQueueContent &&
      (snapshot.items.isNotEmpty() || incomingUnconfirmed != null) &&
      panel.goalObjective == null
    ) {
      panel.selectedTab = AirFollowUpQueueTabbedPanel.Tab.QUEUE
    }
    // New means an incoming id missing from the stored items, e.g. stored [a] and incoming [a, b]
    // gives true, or a changed unconfirmed attempt id.
    val hasNewItem =
      snapshot.items.any { incoming -> panel.items.none { it.queueItemId == incoming.queueItemId } } ||
        incomingUnconfirmed?.let { it.unconfirmedAttemptId != panel.unconfirmedItem?.unconfirmedAttemptId } == true
    if (hasNewItem) {
      // A dock the user collapsed stays closed.
      if (panel.userCollapsedDock) {
        panel.hasUnseenItems = true
      } else {
        panel.expandDock()
      }
    }
    // Computed before the assignments below, which would make both comparisons equal.
    val rowsChanged = panel.items != snapshot.items || panel.currentItemId != snapshot.currentItem?.queueItemId
    val rowPresentationChanged =
      panel.sendNowAvailable != available ||
        panel.queuePaused != snapshot.isPaused
    panel.items = snapshot.items
    panel.currentItemId = snapshot.currentItem?.queueItemId
    panel.unconfirmedItem = incomingUnconfirmed
    panel.sendNowAvailable = available
    panel.queuePause = snapshot.pause
    if (rowsChanged) {
      panel.rebuildQueueList()
    } else if (rowPresentationChanged) {
      panel.queueRows().forEach { it.refreshPresentation() }
    }
    panel.refresh()
  }
}
