package com.intellij.air.frontend.session.toolwindow.solitaire

/** One waiting agent: its alert and its pause. */
internal data class SolitaireWaiting(val alert: SolitaireAlert, val pause: SolitairePause)
