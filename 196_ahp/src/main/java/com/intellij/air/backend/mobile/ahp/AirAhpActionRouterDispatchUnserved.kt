package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsReadChanged

/**
 * Applies a [StateActionSessionIsReadChanged] to the listed session: a done (archived) session is
 * refused, any other one has its read flag written and the resulting write turned into an outcome.
 */
private suspend fun AirAhpActionRouter.dispatchUnservedOutcome(listed: AirAhpListedSession, action: StateAction): AirAhpActionRouter.Outcome =
  if (listed.row.archived) {
    // An archived session is refused before the action is read, so nothing is written for it.
    AirAhpActionRouter.Outcome.Refused("this session is done, and the IDE marks no done session read or unread")
  }
  else {
    // The cast expects only StateActionSessionIsReadChanged to be routed here; any other action
    // throws ClassCastException.
    writes.setRead(listed.ref, (action as StateActionSessionIsReadChanged).value.isRead).outcome(action)
  }
