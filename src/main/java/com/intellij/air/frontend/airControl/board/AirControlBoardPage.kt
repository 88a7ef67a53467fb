package com.intellij.air.frontend.airControl.board

import com.intellij.air.shared.airControl.AirControlDiscoveryFailure
import java.net.URI

/** What the Air Control Board page shows once its server is resolved. */
internal sealed interface AirControlBoardPage {

  /** The board server is still being looked up. */
  data object Loading : AirControlBoardPage

  /** No server was found; [reason] tells why. */
  data class NoServer(val reason: AirControlDiscoveryFailure) : AirControlBoardPage

  /** [address] serves the board. */
  data class Ready(val address: URI) : AirControlBoardPage
}
