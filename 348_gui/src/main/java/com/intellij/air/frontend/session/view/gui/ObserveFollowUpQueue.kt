/*
 * Keeps the queued-input count in step with the follow-up queue's snapshots.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun ThreadGuiThreadScreen.observeFollowUpQueue() {
  // The key pairs the item ids with the count, so updates fire on any id change. For example, [a,
  // b] reordered to [b, a] still updates with 2.
  followUpQueueViewModel.snapshot
    .map { snapshot -> snapshot.items.map(ThreadGuiFollowUpQueueItem::id) to snapshot.items.size }
    .distinctUntilChanged()
    .collect { (_, size) -> updateQueuedInputCount(size) }
}
