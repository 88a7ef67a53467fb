/*
 * Contract that the solitaire view binds to: the view collects these state flows in scope on the
 * EDT, reads their current values to enable its buttons, and calls newDeal, undo and autoFinish
 * from those buttons.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface SolitaireViewModel {
    val scope: CoroutineScope
    val game: StateFlow<SolitaireGame>

    val agents: StateFlow<SolitaireAgents>

    /** Null dışıyken oyun duraklatılmış sayılır. */
    val pause: StateFlow<SolitairePause?>

    /** Otomatik bitirme sürerken true. */
    val autoFinishing: StateFlow<Boolean>

    fun draw()
    fun move(from: SolitairePile, index: Int, to: SolitairePile): Boolean
    fun autoMove(from: SolitairePile, index: Int): Boolean
    fun undo()
    fun newDeal()

    fun autoFinish()

    fun keepPlaying()

    fun openWaitedSession()

    fun backToWork()
}
