/*
 * Hosts an off-screen JCEF page inside a Swing panel and keeps it in step with a view model.
 * Document, theme and delivery-status flows are collected on the UI dispatcher and pushed into a
 * single browser, which is created lazily when the first non-null document arrives. The browser
 * stores the latest document and delivery until the page reports it is ready over a JS query
 * bridge, then replays the theme, the delivery and the document. Messages from the page are
 * decoded against the current document key and routed to view model callbacks.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.ui.jcef.JBCefApp
import com.intellij.ui.jcef.JBCefBrowserBuilder
import com.intellij.ui.jcef.JBCefClient
import com.intellij.ui.jcef.JBCefJSQuery
import java.awt.BorderLayout
import java.util.UUID
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefLoadHandlerAdapter

@Suppress("UnstableApiUsage")
class AgentSessionOpenUiJcefView(
  private val viewModel: AgentSessionOpenUiViewModel,
  themes: Flow<OpenUiTheme>,
  private val archive: OpenUiBundleArchive,
  private val scope: CoroutineScope,
) : Disposable {
  val component: JComponent = JPanel(BorderLayout())
  private var browser: Browser? = null
  private var theme: OpenUiTheme? = null

  init {
    scope.launch(Dispatchers.UI) {
      viewModel.document
        .distinctUntilChanged { old, new -> old?.key == new?.key }
        .collect { document ->
          if (document != null) {
            browserFor(document).render(document)
          }
          else {
            // Only forgets the stored document so a later Ready does not re-render it; nothing is
            // sent to the page.
            browser?.clear()
          }
        }
    }
    scope.launch(Dispatchers.UI) {
      themes.collect {
        // Kept so a browser created later can be seeded with it in browserFor.
        theme = it
        browser?.setTheme(it)
      }
    }
    scope.launch(Dispatchers.UI) {
      viewModel.latestDelivery.collect {
        browser?.setDeliveryStatus(it)
      }
    }
  }

  fun requestFocus() {
    browser?.focus()
  }

  override fun dispose() {
    browser?.let { Disposer.dispose(it) }
    // Cleared so requestFocus and the flow collectors become no-ops, and the next document would
    // create a fresh browser.
    browser = null
  }

  /**
   * Reuses the existing browser when there is one. Otherwise it creates one, parents it to this
   * view and puts it in the panel. It then seeds it with the last theme and the current delivery
   * value, because the collectors skip updates while no browser exists.
   */
  private fun browserFor(document: OpenUiDocument): Browser {
    browser?.let { return it }
    LOG.info("creating the OpenUI browser for view ${document.viewId}")
    val created = Browser()
    browser = created
    Disposer.register(this, created)
    component.add(created.swingComponent, BorderLayout.CENTER)
    component.revalidate()
    component.repaint()
    theme?.let { created.setTheme(it) }
    created.setDeliveryStatus(viewModel.latestDelivery.value)
    return created
  }

  private inner class Browser : Disposable {
    private val instanceId = UUID.randomUUID().toString()
    private val bridge = OpenUiBridge(instanceId)
    /**
     * Each browser gets its own client, with the JS query pool size applied before the query is
     * created.
     */
    private val client = JBCefApp.getInstance().createClient().also {
      it.setProperty(JBCefClient.Properties.JS_QUERY_POOL_SIZE, JS_QUERY_POOL_SIZE)
    }
    private val jcef = JBCefBrowserBuilder()
      .setClient(client)
      .setUrl("https://air-openui.local/index.html")
      .setOffScreenRendering(true)
      .build()
    private val query = JBCefJSQuery.create(jcef)
    private val requestHandler = OpenUiAssetRequestHandler(this, archive)
    private val loadHandler = object : CefLoadHandlerAdapter() {
      override fun onLoadingStateChange(cefBrowser: CefBrowser?, isLoading: Boolean, canGoBack: Boolean, canGoForward: Boolean) {
        // Fires on every finished load of the index page, so a reload attaches the bridge again;
        // loads of other URLs are ignored.
        if (!isLoading && cefBrowser?.url == "https://air-openui.local/index.html") attachBridge()
      }

      override fun onLoadError(cefBrowser: CefBrowser?, frame: CefFrame?, errorCode: CefLoadHandler.ErrorCode?, errorText: String?, failedUrl: String?) {
        LOG.warn("the OpenUI page failed to load: url=$failedUrl, code=$errorCode, text=$errorText")
      }
    }
    /**
     * Gates every script sent to the page: it is set by the Ready message and cleared on dispose.
     */
    private var pageReady = false
    private var current: OpenUiDocument? = null
    private var delivery: OpenUiDelivery? = null

    init {
      // messages from the page are handled on the UI dispatcher; no reply is sent back
      query.addHandler { raw ->
        scope.launch(Dispatchers.UI) { handle(raw) }
        null
      }
      client.addRequestHandler(requestHandler, jcef.cefBrowser)
      client.addLoadHandler(loadHandler, jcef.cefBrowser)
    }

    val swingComponent: JComponent get() = jcef.component

    fun render(document: OpenUiDocument) {
      current = document
      // Before the page is ready the document is only stored; the Ready branch of handle renders
      // it.
      if (pageReady) call("render", document.toJson())
    }

    fun clear() {
      current = null
    }

    fun setTheme(theme: OpenUiTheme) {
      // The theme is not stored here; on Ready, handle reads the outer view's last theme.
      if (pageReady) call("setTheme", theme.toJson())
    }

    fun setDeliveryStatus(delivery: OpenUiDelivery?) {
      this.delivery = delivery
      if (pageReady) call("setDeliveryStatus", delivery?.let { deliveryStatusJson(it) } ?: JsonNull)
    }

    fun focus() {
      jcef.component.requestFocusInWindow()
      if (pageReady) execute("window.airOpenUi.focus();")
    }

    fun attachBridge() {
      // Yields a script fragment that posts the JS variable named json back through the query to
      // the handler.
      val post = query.inject("json")
      // If the page script has not defined window.airOpenUi yet, attaching waits for the window
      // load event.
      execute(
        """
        (function () {
          var attach = function () { window.airOpenUi.attach(${jsString(instanceId)}, function (json) { $post }); };
          if (window.airOpenUi) { attach(); } else { window.addEventListener("load", attach); }
        })();
        """.trimIndent()
      )
    }

    fun handle(raw: String) {
      // Messages that the bridge cannot decode for the current key are dropped.
      val message = bridge.decode(raw, current?.key) ?: return
      when (message) {
        OpenUiBridgeMessage.Ready -> {
          pageReady = true
          theme?.let { setTheme(it) }
          setDeliveryStatus(delivery)
          // Theme and delivery are pushed before the document, and each push now passes the
          // pageReady check.
          current?.let { render(it) }
        }
        is OpenUiBridgeMessage.Rendered -> current?.let { viewModel.pageRendered(it) }
        is OpenUiBridgeMessage.Failed -> viewModel.pageFailed(message.key, message.error)
        is OpenUiBridgeMessage.FormState -> viewModel.pageFormStateChanged(message.key, message.state)
        is OpenUiBridgeMessage.Action -> when (val action = message.action) {
          is OpenUiBridgeAction.ContinueConversation -> viewModel.submit(message.key, action.message, action.formState)
          is OpenUiBridgeAction.OpenUrl -> viewModel.openUrl(action.url)
        }
      }
    }

    private fun call(function: String, argument: JsonElement) {
      // The JSON text of the argument is also a valid JavaScript literal, so it is spliced in
      // directly.
      execute("window.airOpenUi.$function($argument);")
    }

    private fun execute(script: String) {
      // Prevents script execution once the underlying browser has been disposed.
      if (jcef.isDisposed) return
      jcef.cefBrowser.executeJavaScript(script, "https://air-openui.local/index.html", 0)
    }

    override fun dispose() {
      // Cleared first so any later render, theme or focus call sends nothing.
      pageReady = false
      // Each step is guarded separately so one failure does not skip the rest. Handlers are
      // removed before the query, the browser and the client are disposed.
      disposeSafely { client.removeLoadHandler(loadHandler, jcef.cefBrowser) }
      disposeSafely { client.removeRequestHandler(requestHandler, jcef.cefBrowser) }
      disposeSafely { Disposer.dispose(query) }
      disposeSafely { Disposer.dispose(jcef) }
      disposeSafely { Disposer.dispose(client) }
    }

    private inline fun disposeSafely(action: () -> Unit) {
      try {
        action()
      }
      catch (e: Exception) {
        // Control-flow exceptions are rethrown instead of being logged as disposal errors.
        rethrowControlFlowException(e)
        LOG.warn("error while disposing the OpenUI browser", e)
      }
    }
  }

  companion object {
    private val LOG = Logger.getInstance(AgentSessionOpenUiJcefView::class.java)
    private const val JS_QUERY_POOL_SIZE = 4

    /**
     * Produces an object such as {"requestId": ..., "text": ...}, where the text is the bundle's
     * message for the delivery result.
     */
    private fun deliveryStatusJson(delivery: OpenUiDelivery): JsonElement {
      return buildJsonObject {
        put("requestId", delivery.requestId)
        put("text", AirOpenUiBundle.deliveryText(delivery.result))
      }
    }

    /**
     * Yields a quoted, escaped JSON string literal, for example abc becomes "abc", which is safe
     * to embed in the attach script.
     */
    private fun jsString(value: String): String = JsonPrimitive(value).toString()
  }
}
