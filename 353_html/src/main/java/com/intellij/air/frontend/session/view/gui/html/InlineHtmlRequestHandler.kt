package com.intellij.air.frontend.session.view.gui.html

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.application.ApplicationManager
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefRequestHandlerAdapter
import org.cef.network.CefRequest

/**
 * Decides which page navigations are allowed; external links clicked by the user in a sub-frame are
 * opened in the default browser instead.
 */
class InlineHtmlRequestHandler : CefRequestHandlerAdapter() {

  override fun onBeforeBrowse(
    browser: CefBrowser,
    frame: CefFrame,
    request: CefRequest,
    userGesture: Boolean,
    isRedirect: Boolean,
  ): Boolean {
    // Returning true cancels the navigation: in the main frame only user-initiated ones are cancelled.
    if (frame.isMain) return userGesture
    // A sub-frame navigation with no URL is cancelled.
    val url = request.url ?: return true
    // about: URLs, such as about:blank, may load in sub-frames.
    if (url.startsWith("about:")) return false
    // Sub-frame navigations are cancelled; external links clicked by the user open in the default browser.
    if (userGesture && isExternalLink(url)) {
      // Deferred with invokeLater, so onBeforeBrowse returns without waiting for the browser to
      // launch.
      ApplicationManager.getApplication().invokeLater { BrowserUtil.browse(url) }
    }
    return true
  }

  companion object {
    /**
     * Matching ignores case. Any other scheme counts as internal, so a clicked sub-frame link
     * using it is cancelled without opening anything.
     */
    fun isExternalLink(url: String): Boolean = url.startsWith("http://", ignoreCase = true)
                                               || url.startsWith("https://", ignoreCase = true)
                                               || url.startsWith("mailto:", ignoreCase = true)
  }
}
