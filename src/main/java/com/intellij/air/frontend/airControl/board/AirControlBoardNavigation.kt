package com.intellij.air.frontend.airControl.board

/** Where a navigation inside the Air Control Board browser goes. */
internal enum class AirControlBoardNavigation {

  /** Stays in the embedded browser. */
  STAY,

  /** Opens in the user's browser. */
  OPEN_OUTSIDE,

  /** Is not allowed. */
  BLOCK,
}
