/*
 * Enumerates follow-up queue changes, which are item acceptance, update, removal, reordering and
 * pause changes, each with an upper-case wire string.
 */
package com.intellij.air.backend.session.log.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class SessionFollowUpQueueMutation(
  override val wireName: String,
) : SessionEventWireNamed {
  ItemAccepted("ITEM_ACCEPTED"),
  ItemUpdated("ITEM_UPDATED"),
  ItemRemoved("ITEM_REMOVED"),
  ItemsReordered("ITEMS_REORDERED"),
  PauseChanged("PAUSE_CHANGED"),
}
