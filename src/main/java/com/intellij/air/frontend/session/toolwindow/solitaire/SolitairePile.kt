/*
 * Names each pile kind; Foundation and Tableau carry an index into the table's lists.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

/**
 * Where a card physically lives.
 */
sealed interface SolitairePile {
  data object Stock : SolitairePile
  data object Waste : SolitairePile
  data class Foundation(@JvmField val index: Int) : SolitairePile
  data class Tableau(@JvmField val index: Int) : SolitairePile
}
