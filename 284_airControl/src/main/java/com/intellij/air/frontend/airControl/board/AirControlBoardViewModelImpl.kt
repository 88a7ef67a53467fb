package com.intellij.air.frontend.airControl.board

import com.intellij.air.shared.airControl.AirControlDiscoveryFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AirControlBoardViewModelImpl(
  state: AirControlBoardState,
  override val scope: CoroutineScope,
  /** Lazy: only forced when a ready page is mapped to content. */
  private val browserSupported: Lazy<Boolean>,
) : AirControlBoardViewModel {
  /**
   * The initial value is computed here, so content.value is correct before the mapping coroutine
   * runs. If the page is already ready, this forces browserSupported at construction.
   */
  override val content: StateFlow<AirControlBoardContent> =
    state.page
      .map { contentOf(it) }
      .stateIn(scope, SharingStarted.Eagerly, contentOf(state.page.value))

  /**
   * Loading and every failure become messages. Only a ready page with a supported browser becomes
   * a board.
   */
  private fun contentOf(page: AirControlBoardPage): AirControlBoardContent = when (page) {
    is AirControlBoardPage.Loading ->
      AirControlBoardContent.Message(AirControlBoardBundle.message("air.control.board.loading"))

    is AirControlBoardPage.NoServer -> AirControlBoardContent.Message(textOf(page.reason))

    is AirControlBoardPage.Ready ->
      // There is a server, but the board can only be shown if a browser is supported.
      if (browserSupported.value) AirControlBoardContent.Board(page.address)
      else AirControlBoardContent.Message(AirControlBoardBundle.message("air.control.board.no.browser"))
  }
}

/**
 * There is no else branch, so a new failure value won't compile until it is given a message.
 */
private fun textOf(reason: AirControlDiscoveryFailure): String = when (reason) {
  AirControlDiscoveryFailure.STOPPED -> AirControlBoardBundle.message("air.control.board.stopped")
  AirControlDiscoveryFailure.LAUNCHER_NOT_FOUND -> AirControlBoardBundle.message("air.control.board.no.launcher")
  // Timeout, a failed exec and an unparseable address all get the same message
  AirControlDiscoveryFailure.TIMEOUT, AirControlDiscoveryFailure.EXIT_CODE, AirControlDiscoveryFailure.UNPARSABLE -> AirControlBoardBundle.message("air.control.board.no.address")
}
