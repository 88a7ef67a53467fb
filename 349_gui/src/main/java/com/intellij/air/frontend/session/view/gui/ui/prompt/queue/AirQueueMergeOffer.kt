package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.canMergeFollowUpRequests
import com.intellij.air.shared.session.view.gui.mergeFollowUpRequests

/**
 * A merge offer for a set of queue rows. A non-null refusal means the rows can't be
 * merged and names the reason.
 */
data class AirQueueMergeOffer(
  /** The ids of the rows to merge, in row order. */
  val queueItemIds: List<String>,
  val refusal: AirQueueMergeRefusal?,
)

/** Queue rows that are still queued or prompt-ready. */
internal val ThreadGuiFollowUpQueueItem.waitsForMerge: Boolean
  get() = deliveryState == ThreadGuiFollowUpDeliveryState.Queued ||
    deliveryState == ThreadGuiFollowUpDeliveryState.PromptReady

/** Resolves the merge offer for the given rows; null when there are fewer than two rows. */
internal fun queueMergeOffer(rows: List<ThreadGuiFollowUpQueueItem>): AirQueueMergeOffer? {
  // A single row, or none, has nothing to merge with, so no offer is made rather than a refusal.
  if (rows.size < 2) return null
  val requests = rows.map { row -> row.request }
  // The command check runs first: its refusal wins over size, and the merge is only built for
  // mergeable requests.
  val refusal = when {
    !canMergeFollowUpRequests(requests) -> AirQueueMergeRefusal.MergedCommand
    // The limit of 32768 applies to the merged payload, not to each request.
    mergeFollowUpRequests(requests).payloadSize() > 32768 ->
      AirQueueMergeRefusal.TooLarge
    else -> null
  }
  return AirQueueMergeOffer(queueItemIds = rows.map { row -> row.queueItemId }, refusal = refusal)
}
