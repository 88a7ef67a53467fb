package com.intellij.air.frontend.session.toolwindow.play

import com.intellij.air.frontend.session.toolwindow.codeflight.CodeFlightPanelKind
import com.intellij.air.frontend.session.toolwindow.solitaire.SolitairePanelKind
import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelKind
import kotlin.random.Random

/**
 * Which frame-driven games the Play entry picks from. Remote clients only get Solitaire.
 */
internal fun playGames(remoteClient: Boolean): List<FloatingFramePanelKind> =
  (if (remoteClient) listOf(SolitairePanelKind)
   else listOf(SolitairePanelKind, CodeFlightPanelKind))

/**
 * A random game different from the currently shown one, so repeated Play opens cycle
 * instead of replaying the same game back to back. Falls back to the full list when no
 * other game exists.
 */
internal fun pickPlayGame(games: List<FloatingFramePanelKind>, shown: FloatingFramePanelKind?, random: Random): FloatingFramePanelKind {
  // If dropping the shown game leaves nothing, the full list is used instead. Example: [Solitaire]
  // with Solitaire shown still yields Solitaire. An empty games list makes random throw; playGames
  // never returns one.
  val pickable = games.filter { it != shown }.ifEmpty { games }
  return pickable.random(random)
}
