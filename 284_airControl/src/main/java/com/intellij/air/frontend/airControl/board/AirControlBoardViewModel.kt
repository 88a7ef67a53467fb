package com.intellij.air.frontend.airControl.board

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * What the board tool window tab shows: the board, or — when there is no board to open — a
 * message explaining why.
 */
interface AirControlBoardViewModel {
  /**
   * A StateFlow, so a late collector gets the current content at once.
   */
  val content: StateFlow<AirControlBoardContent>

  /** The scope the view collects [content] in. */
  val scope: CoroutineScope
}
