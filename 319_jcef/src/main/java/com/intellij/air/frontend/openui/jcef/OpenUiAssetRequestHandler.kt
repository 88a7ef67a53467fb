/*
 * Serves the OpenUI renderer browser from the bundle archive and blocks all else. Resource
 * requests to the fixed https origin with no explicit port are streamed from the archive. Any
 * other request, and every navigation that does not resolve to the index asset or opens a new tab,
 * is cancelled and logged. Unknown paths and missing or unreadable entries fall back to one shared
 * handler that cancels the request.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.ui.jcef.utils.JBCefStreamResourceHandler
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.callback.CefCallback
import org.cef.handler.CefRequestHandlerAdapter
import org.cef.handler.CefResourceHandler
import org.cef.handler.CefResourceHandlerAdapter
import org.cef.handler.CefResourceRequestHandler
import org.cef.handler.CefResourceRequestHandlerAdapter
import org.cef.misc.BoolRef
import org.cef.network.CefRequest
import java.io.IOException
import java.io.InputStream

/**
 * Keeps the wrapper's fixed origin pointed at JCEF resource handlers backed by the bundle archive.
 */
internal class OpenUiAssetRequestHandler(
  private val parent: Disposable,
  private val archive: OpenUiBundleArchive,
) : CefRequestHandlerAdapter() {

  // One rejecting handler is shared; it keeps no per-request state and cancels every request it gets.
  private val rejecting = object : CefResourceHandlerAdapter() {
    // Returning false after cancelling makes CEF abort the load.
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
      callback.cancel()
      return false
    }
  }

  private val ownOrigin = object : CefResourceRequestHandlerAdapter() {
    override fun getResourceHandler(
      browser: CefBrowser?,
      frame: CefFrame?,
      request: CefRequest,
    ): CefResourceHandler? {
      val asset = OpenUiAssets.assetFor(request.url) ?: run {
        LOG.warn("unknown OpenUI asset ${request.url}")
        return rejecting
      }
      // openAsset has already logged why the stream is null.
      val stream = openAsset(asset) ?: return rejecting
      return JBCefStreamResourceHandler(stream, asset.mimeType, parent)
    }
  }

  /**
   * Used for null and foreign URLs. onBeforeResourceLoad returning true cancels them, and if a
   * handler is still asked for, it is the rejecting one.
   */
  private val blocking = object : CefResourceRequestHandlerAdapter() {
    override fun onBeforeResourceLoad(
      browser: CefBrowser?,
      frame: CefFrame?,
      request: CefRequest?,
    ): Boolean = true

    override fun getResourceHandler(
      browser: CefBrowser?,
      frame: CefFrame?,
      request: CefRequest,
    ): CefResourceHandler = rejecting
  }

  /**
   * Scheme and host match case-insensitively, and any explicit port, even :443, makes a URL
   * foreign.
   */
  override fun getResourceRequestHandler(
    browser: CefBrowser?,
    frame: CefFrame?,
    request: CefRequest?,
    isNavigation: Boolean,
    isDownload: Boolean,
    requestInitiator: String?,
    disableDefaultHandling: BoolRef?,
  ): CefResourceRequestHandler {
    val url = request?.url
    return when {
      url == null -> blocking
      OpenUiAssets.isOwnOrigin(url) -> ownOrigin
      else -> {
        LOG.warn("blocked request from the OpenUI renderer: $url")
        blocking
      }
    }
  }

  override fun onBeforeBrowse(
    browser: CefBrowser?,
    frame: CefFrame?,
    request: CefRequest?,
    user_gesture: Boolean,
    is_redirect: Boolean,
  ): Boolean {
    val url = request?.url ?: return true
    if (OpenUiAssets.assetFor(url)?.requestPath == OpenUiAssets.INDEX_PATH) return false
    LOG.warn("blocked navigation of the OpenUI renderer to $url")
    return true
  }

  override fun onOpenURLFromTab(
    browser: CefBrowser?,
    frame: CefFrame?,
    target_url: String?,
    user_gesture: Boolean,
  ): Boolean {
    LOG.warn("blocked a new tab from the OpenUI renderer: $target_url")
    return true
  }

  /**
   * Logged as an error because a listed asset absent from the archive means a broken bundle.
   */
  private fun openAsset(asset: OpenUiAsset): InputStream? =
    try {
      archive.open(asset) ?: run {
        LOG.error("OpenUI asset ${asset.fileName} is missing from ${archive.path}")
        null
      }
    }
    catch (e: IOException) {
      LOG.error("cannot read the OpenUI renderer archive ${archive.path}", e)
      null
    }

  private companion object {
    private val LOG = logger<OpenUiAssetRequestHandler>()
  }
}
