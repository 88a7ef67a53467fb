package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot

/**
 * Replaces the panel's queue state with a follow-up queue snapshot and refreshes the
 * queue rows and the dock accordingly.
 */
internal class AirFollowUpQueueSnapshotUpdate(
    private val snapshot: ThreadGuiFollowUpQueueSnapshot,
    private val tabbedPanel: AirFollowUpQueueTabbedPanel,
    private val sendNow: AirQueueRowSendNow,
) {
  /** Applies the snapshot to the panel. */
  fun update() {
    // The current item counts as unconfirmed only while it carries an unconfirmed attempt id.
    val incomingUnconfirmed = snapshot.currentItem?.takeIf { it.unconfirmedAttemptId != null }
    // Both flags are read before the panel fields are overwritten below, so this one must see the
    // old state.
    val hadQueueContent =
      tabbedPanel.items.isNotEmpty() ||
        tabbedPanel.unconfirmedItem != null ||
        tabbedPanel.steeringItem != null
    val hasQueueContent =
      snapshot.items.isNotEmpty() ||
        incomingUnconfirmed != null ||
        snapshot.steeringItem != null
    // Switch to the queue tab when the queue gets its first content and no goal is set.
    if (
      !hadQueueContent &&
      hasQueueContent &&
      tabbedPanel.goalObjective == null
    ) {
      tabbedPanel.selectedTab = AirFollowUpQueueTabbedPanel.Tab.QUEUE
    }
    // New means an unseen item id, a different unconfirmed attempt id or a different steering id;
    // removals alone never expand the dock or mark items unseen.
    val hasNewItem =
      snapshot.items.any { incoming -> tabbedPanel.items.none { it.queueItemId == incoming.queueItemId } } ||
        (incomingUnconfirmed != null &&
          incomingUnconfirmed.unconfirmedAttemptId != tabbedPanel.unconfirmedItem?.unconfirmedAttemptId) ||
        (snapshot.steeringItem != null &&
          snapshot.steeringItem?.queueItemId != tabbedPanel.steeringItem?.queueItemId)
    if (hasNewItem) {
      // A dock the user collapsed stays collapsed and only marks the new items as unseen.
      if (tabbedPanel.userCollapsedDock) {
        tabbedPanel.hasUnseenItems = true
      } else {
        tabbedPanel.expandDock()
      }
    }
    // Computed before the assignments below and compared by list equality, so an identical
    // snapshot skips the rebuild.
    val rowsChanged =
      tabbedPanel.items != snapshot.items ||
        tabbedPanel.currentItemId != snapshot.currentItem?.queueItemId
    // Identity check: a new handler instance counts as a change even if it behaves the same.
    val rowPresentationChanged = tabbedPanel.latestRowSendNow !== sendNow
    // Reveal the last incoming row that was not in the previous, non-empty queue.
    if (tabbedPanel.items.isNotEmpty()) {
      // Skipped when the previous queue was empty, so the first fill reveals no row.
      val revealItem =
        snapshot.items.lastOrNull { incoming -> tabbedPanel.items.none { it.queueItemId == incoming.queueItemId } }
      if (revealItem != null) {
        tabbedPanel.queueRowToReveal = revealItem.queueItemId
      }
    }
    tabbedPanel.items = snapshot.items
    tabbedPanel.currentItemId = snapshot.currentItem?.queueItemId
    tabbedPanel.unconfirmedItem = incomingUnconfirmed
    tabbedPanel.steeringItem = snapshot.steeringItem
    tabbedPanel.latestRowSendNow = sendNow
    tabbedPanel.queuePause = snapshot.pause
    if (rowsChanged) {
      tabbedPanel.rebuildQueueList()
    } else if (rowPresentationChanged) {
      // Only the send-now handler changed: refresh the existing rows instead of rebuilding them.
      tabbedPanel.queueRows().forEach { row -> row.refreshPresentation() }
    }
    // Runs on every snapshot, even when no rows were rebuilt or refreshed.
    tabbedPanel.refresh()
  }
}
