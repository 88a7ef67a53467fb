/*
 * Passes a finished turn straight to SessionTurnFinishedListeners.turnFinished with no filtering.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionTurnFinished
import com.intellij.air.backend.session.api.SessionTurnFinishedListeners

private fun reportTurnFinished(turn: SessionTurnFinished) {
    SessionTurnFinishedListeners.turnFinished(turn)
}
