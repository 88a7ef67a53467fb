/*
 * Each deal shuffles a new deck with the same Random source.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import kotlin.random.Random

internal class SolitaireRandomDealer(private val random: Random) : SolitaireDealer {
  override fun deal(): SolitaireTable = SolitaireTable.deal(random)
}
