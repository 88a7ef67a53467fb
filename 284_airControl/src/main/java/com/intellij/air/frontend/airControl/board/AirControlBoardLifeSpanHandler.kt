/*
 * Catches every popup request, passes its target URL to openNewWindow and returns true, so the
 * embedded browser opens no window of its own.
 */
package com.intellij.air.frontend.airControl.board

import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLifeSpanHandlerAdapter

internal class AirControlBoardLifeSpanHandler : CefLifeSpanHandlerAdapter() {
  override fun onBeforePopup(
    browser: CefBrowser?,
    frame: CefFrame?,
    target_url: String?,
    target_frame_name: String?,
  ): Boolean {
    openNewWindow(url = target_url)
    return true
  }
}
