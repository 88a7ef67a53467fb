package com.intellij.air.frontend.session.toolwindow.solitaire

/** One waiting agent: its alert and its pause. */
private data class SolitaireWaiting(val alert: SolitaireAlert, val pause: SolitairePause)
