package com.intellij.air.frontend.session.toolwindow.solitaire

// Produces a deal.
internal interface SolitaireDealer {
  /**
   * The game model calls this at start when nothing is stored, and on every new deal.
   */
  fun deal(): SolitaireTable
}
