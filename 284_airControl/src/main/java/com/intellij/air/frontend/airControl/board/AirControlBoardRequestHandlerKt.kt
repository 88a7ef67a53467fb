@file:JvmName("AirControlBoardRequestHandlerKt")

package com.intellij.air.frontend.airControl.board

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.diagnostic.Logger

internal val requestHandlerLog: Logger = Logger.getInstance(AirControlBoardRequestHandler::class.java)

/** Opens an allowed new-window target in the external browser; any other target is blocked. */
fun openNewWindow(url: String?) {
  // A null target is dropped without a log entry.
  val requested = url ?: return
  when (airControlBoardNewWindowOf(url = requested)) {
    AirControlBoardNavigation.OPEN_OUTSIDE -> BrowserUtil.browse(requested)
    // A new window cannot stay in the tab, so STAY is treated like BLOCK.
    AirControlBoardNavigation.STAY, AirControlBoardNavigation.BLOCK ->
      requestHandlerLog.warn("The AirControl tab blocked a new window at $requested")
  }
}
