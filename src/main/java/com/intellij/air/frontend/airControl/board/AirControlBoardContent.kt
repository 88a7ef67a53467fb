package com.intellij.air.frontend.airControl.board

import java.net.URI

/** What the Air Control Board panel is showing. */
internal sealed interface AirControlBoardContent {

  /** The board served at [address]. */
  data class Board(val address: URI) : AirControlBoardContent

  /** A text message shown instead of the board. */
  data class Message(val text: String) : AirControlBoardContent
}
