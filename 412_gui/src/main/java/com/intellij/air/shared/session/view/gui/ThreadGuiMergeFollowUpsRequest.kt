package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Selects queued follow-ups to be merged.
 *
 * @property operationId identifier of the merge operation.
 * @property queueItemIds queue item IDs, in the order the caller wants them joined.
 * @property expectedRevision expected revision; defaults to 0 and is omitted from the encoded form when it has that value.
 */
@ApiStatus.Internal
@Serializable
public data class ThreadGuiMergeFollowUpsRequest(
  val operationId: String,
  val queueItemIds: List<String>,
  val expectedRevision: Long = 0L,
)
