/*
 * Classifies each page load of the AirControl board against the server address and lets it
 * proceed, hands it to the external browser, or cancels it with a warning; new-window requests go
 * to openNewWindow.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.ide.BrowserUtil
import java.net.URI
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefRequestHandlerAdapter
import org.cef.network.CefRequest

/** Decides where navigations of the AirControl board go: stay in the tab, open in the external browser, or get blocked. */
class AirControlBoardRequestHandler(private val server: URI) : CefRequestHandlerAdapter() {
  override fun onBeforeBrowse(
    browser: CefBrowser?,
    frame: CefFrame?,
    request: CefRequest?,
    user_gesture: Boolean,
    is_redirect: Boolean,
  ): Boolean {
    // A request without a URL is cancelled, because returning true stops the load.
    val fromAddress = request?.url ?: return true
    val navigation = airControlBoardNavigationOf(
      server = server,
      url = fromAddress,
      navigatingTheMainFrame = frame == null || frame.isMain,
      byUserGesture = user_gesture,
    )
    return when (navigation) {
      AirControlBoardNavigation.STAY -> false
      AirControlBoardNavigation.OPEN_OUTSIDE -> {
        // Returning true afterwards keeps the tab from loading the address as well.
        BrowserUtil.browse(fromAddress)
        true
      }
      AirControlBoardNavigation.BLOCK -> {
        requestHandlerLog.warn("The AirControl tab blocked a navigation to $fromAddress")
        true
      }
    }
  }

  override fun onOpenURLFromTab(
    browser: CefBrowser?,
    frame: CefFrame?,
    target_url: String?,
    user_gesture: Boolean,
  ): Boolean {
    openNewWindow(target_url)
    // True stops the tab from opening the target itself, whatever openNewWindow decided.
    return true
  }
}
