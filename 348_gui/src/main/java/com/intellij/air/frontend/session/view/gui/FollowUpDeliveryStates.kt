/*
 * Refreshes the follow-up queue, then lists each queued item's delivery-state name in queue order.
 */
package com.intellij.air.frontend.session.view.gui

internal suspend fun ThreadGuiThreadScreen.followUpDeliveryStates(): List<String> {
  // The refresh comes first so that the snapshot read next reflects it.
  followUpQueueViewModel.refresh()
  return followUpQueueViewModel.snapshot.value.items.map { item ->
    item.deliveryState.name
  }
}
