/*
 * Lists the kinds of change to a session follow-up queue, each paired with a fixed wire name
 * exposed through SessionEventWireNamed.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.backend.session.log.models.SessionEventWireNamed

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public enum class SessionFollowUpQueueMutation(public override val wireName: String) : SessionEventWireNamed {
  ItemAccepted("ITEM_ACCEPTED"),
  ItemUpdated("ITEM_UPDATED"),
  ItemRemoved("ITEM_REMOVED"),
  ItemsReordered("ITEMS_REORDERED"),
  PauseChanged("PAUSE_CHANGED"),
  PauseAfterChanged("PAUSE_AFTER_CHANGED"),
  TurnStopRequested("TURN_STOP_REQUESTED"),
  RestartCancelled("RESTART_CANCELLED"),
  ItemMovedToSteering("ITEM_MOVED_TO_STEERING"),
  ItemsMerged("ITEMS_MERGED"),
}
