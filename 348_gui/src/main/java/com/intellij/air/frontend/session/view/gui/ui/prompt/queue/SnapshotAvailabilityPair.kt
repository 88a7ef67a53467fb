/*
 * Pairs a queue snapshot with an availability flag into the tuple that SnapshotUpdateCollector
 * destructures.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot

internal class SnapshotAvailabilityPair {
  suspend operator fun invoke(
    snapshot: ThreadGuiFollowUpQueueSnapshot,
    available: Boolean,
  ): Pair<ThreadGuiFollowUpQueueSnapshot, Boolean> = snapshot to available
}
