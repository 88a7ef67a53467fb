/*
 * Lists the reasons a follow-up queue operation can fail; kotlinx.serialization encodes each entry
 * by its name.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class ThreadGuiFollowUpQueueError {
  BlankText,
  DuplicateId,
  InvalidOrder,
  NotFound,
  QueueFull,
  PayloadTooLarge,
  DeliveryFailed,
  StaleRevision,
  NoLaterItem,
  NoDeliveryRoute,
  CommandUnavailable,
  MergedCommand,
}
