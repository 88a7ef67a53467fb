/*
 * SessionTurnFinishedListeners calls this for turns that carry explicit context items.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionTurnFinishedListener {
  fun turnFinished(turn: SessionTurnFinished)
}
