package com.intellij.air.frontend.session.view.gui.html

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.BrowserUtil
import com.intellij.ide.ui.LafManagerListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.ui.jcef.JBCefApp
import com.intellij.ui.jcef.JBCefClient
import com.intellij.ui.jcef.JBCefJSQuery
import com.intellij.ui.jcef.JBCefOsrHandlerBrowser
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import javax.swing.JComponent
import javax.swing.JViewport
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener
import kotlin.math.max
import kotlin.math.roundToInt
import org.cef.CefSettings
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefDisplayHandlerAdapter
import org.cef.handler.CefLoadHandlerAdapter

/**
 * Owns the one offscreen browser that renders every inline HTML output of a frontend view.
 *
 * The cell reports where its views lie as plain rectangles; the visible outputs are painted
 * back-to-back in the page and drawn from the browser's frame.
 */
internal class InlineHtmlBrowserManager(private val host: JComponent) : Disposable {

  private val graphics = InlineHtmlGraphicsConfiguration(host)

  private val raster = InlineHtmlFrameRaster(graphics, { background() }, RasterListener())

  private val client: JBCefClient =
    JBCefApp.getInstance().createClient().also { it.setProperty(JBCefClient.Properties.JS_QUERY_POOL_SIZE, JS_QUERY_POOL_SIZE) }

  private val renderHandler = InlineHtmlRenderHandler(
    graphics = graphics,
    raster = raster,
    onCursorChanged = { type -> onCursorChanged(type) },
  )

  private val browser: JBCefOsrHandlerBrowser = JBCefOsrHandlerBrowser.create("", renderHandler, client, false)

  private val query: JBCefJSQuery = JBCefJSQuery.create(browser)

  private val requestHandler = InlineHtmlRequestHandler()

  private val loadHandler = object : CefLoadHandlerAdapter() {
    override fun onLoadEnd(cefBrowser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
      if (frame.isMain) {
        // Runs only for the main frame, on every load end, and gives the page its bridge back to
        // the query handler.
        cefBrowser.executeJavaScript(InlineHtmlHostPage.installBridge(query.inject("json")), cefBrowser.url ?: "", 0)
      }
    }
  }

  private val displayHandler = object : CefDisplayHandlerAdapter() {
    override fun onConsoleMessage(cefBrowser: CefBrowser?, level: CefSettings.LogSeverity?, message: String?, source: String?, line: Int): Boolean {
      when (level) {
        CefSettings.LogSeverity.LOGSEVERITY_ERROR, CefSettings.LogSeverity.LOGSEVERITY_FATAL -> LOG.warn("page: $message ($source:$line)")
        else -> if (LOG.isDebugEnabled) LOG.debug("page: $message ($source:$line)")
      }
      // Returning false leaves the browser's own console handling in place.
      return false
    }
  }

  private val entries = LinkedHashMap<InlineHtmlView, Entry>()
  private var nextOutputId = 1

  /** Scripts queue here until the page has reported ready. */
  private var pageReady = false
  private val pendingScripts = ArrayList<String>()

  /** The last z-order handed to the page, so [sync] sends an order only when it changes. */
  private var lastOrder: List<Int> = emptyList()

  /** The last size pushed to the virtual screen. */
  private var viewportSize = Dimension(-1, -1)

  /** The last longest-allowed-document size handed to the page; only a genuine change repeats. */
  private var sentMaxHeight = -1

  private var syncScheduled = false

  /** The output under the pointer — the single place the page's cursor form is applied from. */
  private var hovered: InlineHtmlView? = null

  private var nativeBrowserCreated = false

  private val viewportListener = ChangeListener { scheduleSync() }
  private val resizeListener = object : ComponentAdapter() {
    override fun componentResized(e: ComponentEvent) = scheduleSync()
  }

  init {
    ThreadingAssertions.assertEventDispatchThread()
    // The graphics configuration is disposed together with this manager.
    Disposer.register(this, graphics)
    query.addHandler { json ->
      onMessage(json)
      // The page gets no reply to its messages.
      null
    }
    client.addRequestHandler(requestHandler, browser.cefBrowser)
    client.addLoadHandler(loadHandler, browser.cefBrowser)
    client.addDisplayHandler(displayHandler, browser.cefBrowser)
    // A change of the screen scale tells the browser about the new screen and resyncs.
    graphics.listeners.addListener {
      // The screen change is applied on the EDT and dropped once the browser is disposed.
      ApplicationManager.getApplication().invokeLater({
        if (!browser.isDisposed) {
          browser.cefBrowser.notifyScreenInfoChanged()
          scheduleSync()
        }
      }, { browser.isDisposed })
    }
    // Connecting with this ends the subscription when the manager is disposed.
    ApplicationManager.getApplication().messageBus.connect(this).subscribe(LafManagerListener.TOPIC, LafManagerListener {
      applyTheme()
    })
    (host as? JViewport)?.addChangeListener(viewportListener)
    host.addComponentListener(resizeListener)
    updateViewportSize(0)
    browser.cefBrowser.createImmediately()
    // The updateViewportSize(0) call above runs before this flag is set, so it only records the
    // initial size (host width in CSS by 4) without resizing the browser.
    nativeBrowserCreated = true
    browser.loadHTML(InlineHtmlHostPage.indexHtml)
  }

  fun isEmpty(): Boolean = entries.isEmpty()

  fun attach(view: InlineHtmlView, content: InlineHtmlContent): InlineHtmlOutput {
    ThreadingAssertions.assertEventDispatchThread()
    // Ids start at 1 and are never reused within this manager.
    val output = InlineHtmlOutput(nextOutputId++, content)
    val entry = Entry(view, output)
    entries[view] = entry
    raster.outputs[output.id] = output
    // A view that is not laid out yet still gets a width of at least 1. Recording the width here
    // stops sync from resending it.
    val cssWidth = graphics.swingToCss(view.width).coerceAtLeast(1)
    entry.sentWidth = cssWidth
    execute(when (content) {
              is InlineHtmlContent.Document -> InlineHtmlHostPage.addDocument(output.id, content.html, cssWidth, content.localOnly)
              is InlineHtmlContent.Visualization -> InlineHtmlHostPage.addVisualization(output.id, content.fragment, cssWidth)
            })
    scheduleSync()
    return output
  }

  fun detach(view: InlineHtmlView) {
    ThreadingAssertions.assertEventDispatchThread()
    val entry = entries.remove(view) ?: return
    raster.outputs.remove(entry.output.id)
    // Clearing the pointer target keeps later cursor changes off a detached view.
    if (hovered === view) hovered = null
    execute(InlineHtmlHostPage.remove(entry.output.id))
    scheduleSync()
  }

  /** The order, the sizes or the viewport may have changed. */
  fun layoutChanged() = scheduleSync()

  /** Draws what the frame last copied for [view]'s output — a passive picture, never a wait. */
  fun paint(view: InlineHtmlView, g: Graphics2D) {
    entries[view]?.output?.draw(g, graphics.hiDpi, graphics.screenScale)
  }

  /** Forwards a pointer event over [view] into the page; the event arrives in the view's own space. */
  fun forwardMouseEvent(view: InlineHtmlView, e: MouseEvent) {
    val entry = entries[view] ?: return
    when (e.id) {
      MouseEvent.MOUSE_ENTERED -> hovered = view
      MouseEvent.MOUSE_EXITED -> if (hovered === view) hovered = null
    }
    // Events are dropped until the page has placed this output. Since outputs lie back-to-back in
    // the page, the output's top is added to the view-local y.
    val viewTop = entry.output.viewTopCss ?: return
    if (browser.isDisposed) return
    browser.cefBrowser.sendMouseEvent(MouseEvent(
      view, e.id, e.`when`, e.modifiersEx,
      graphics.swingToCss(e.x), viewTop + graphics.swingToCss(e.y), e.xOnScreen, e.yOnScreen,
      e.clickCount, e.isPopupTrigger, e.button,
    ))
  }

  fun forwardWheelEvent(view: InlineHtmlView, e: MouseWheelEvent) {
    val entry = entries[view] ?: return
    val viewTop = entry.output.viewTopCss ?: return
    if (browser.isDisposed) return
    // On macOS and Linux the wheel rotation is sent to the page inverted.
    val sign = if (SystemInfoRt.isMac || SystemInfoRt.isLinux) -1.0 else 1.0
    val rotation = e.preciseWheelRotation * sign
    browser.cefBrowser.sendMouseWheelEvent(MouseWheelEvent(
      view, e.id, e.`when`, e.modifiersEx,
      graphics.swingToCss(e.x), viewTop + graphics.swingToCss(e.y), e.xOnScreen, e.yOnScreen,
      e.clickCount, e.isPopupTrigger, e.scrollType, e.scrollAmount, rotation.roundToInt(), rotation,
    ))
  }

  private fun execute(script: String) {
    if (!pageReady) {
      pendingScripts += script
      return
    }
    // After disposal, scripts are silently dropped.
    if (browser.isDisposed) return
    browser.cefBrowser.executeJavaScript(script, browser.cefBrowser.url ?: "", 0)
  }

  private fun onMessage(json: String) {
    val message = InlineHtmlHostMessage.parse(json) ?: run {
      // Only the first 200 characters are logged.
      LOG.warn("the page sent an unknown message: ${json.take(200)}")
      return
    }
    // The layout report is handled right away, off the EDT.
    if (message is InlineHtmlHostMessage.Layout) {
      raster.layoutArrived(message.snapshot)
      return
    }
    ApplicationManager.getApplication().invokeLater({
      if (!browser.isDisposed) handleOnEdt(message)
    }, { browser.isDisposed })
  }

  private fun handleOnEdt(message: InlineHtmlHostMessage) {
    when (message) {
      InlineHtmlHostMessage.Ready -> {
        pageReady = true
        // The queue is copied and cleared first. Because pageReady is already true, the theme
        // script runs ahead of every queued script, and the queued scripts run in their original
        // order.
        val queued = pendingScripts.toList()
        pendingScripts.clear()
        applyTheme()
        queued.forEach { execute(it) }
        scheduleSync()
      }
      is InlineHtmlHostMessage.Size -> {
        val entry = entryOf(message.id) ?: return
        entry.output.heightCss = message.height
        entry.output.scrollable = message.scrollable
        entry.view.sizeReported()
        scheduleSync()
      }
      is InlineHtmlHostMessage.ScrollState -> entryOf(message.id)?.output?.let {
        it.atTop = message.atTop
        it.atBottom = message.atBottom
      }
      is InlineHtmlHostMessage.OpenLink -> if (InlineHtmlRequestHandler.isExternalLink(message.url)) {
        BrowserUtil.browse(message.url)
      }
      is InlineHtmlHostMessage.Error -> {
        LOG.warn("the page reports an error of output ${message.id}: ${message.message}")
        message.id?.let { entryOf(it)?.view?.loadFailed(ThreadGuiHtmlBundle.message("html.render.failed")) }
      }
      is InlineHtmlHostMessage.Log -> if (message.warning) LOG.warn("page: ${message.message}") else LOG.info("page: ${message.message}")
      is InlineHtmlHostMessage.Layout -> Unit // handled off the EDT, in onMessage
    }
  }

  /**
   * This is a linear scan over the attached entries; it returns null when the id is no longer
   * attached.
   */
  private fun entryOf(id: Int): Entry? = entries.values.firstOrNull { it.output.id == id }

  /**
   * Defers one [sync] to a later EDT event, so a burst of changes is synced only once.
   */
  private fun scheduleSync() {
    if (syncScheduled) return
    syncScheduled = true
    ApplicationManager.getApplication().invokeLater({
                                                      // The flag is reset before sync runs, so a change
                                                      // that arrives during or after this sync schedules
                                                      // another one.
                                                      syncScheduled = false
                                                      if (!browser.isDisposed) sync()
                                                    }, { browser.isDisposed })
  }

  private fun sync() {
    // Because sentMaxHeight starts at -1, the first sync always sends the limit.
    val longestAllowed = maxOutputHeight()
    if (longestAllowed != sentMaxHeight) {
      sentMaxHeight = longestAllowed
      execute(InlineHtmlHostPage.setMaxHeight(longestAllowed))
    }
    // Rectangles are collected in the host's space; a view that is not showing or has no width is skipped.
    val hostRect = Rectangle(0, 0, host.width, host.height)
    val geometry = HashMap<Int, Rectangle>()
    for (entry in entries.values) {
      val view = entry.view
      // A skipped view gets no rectangle, and its width changes are held back until it shows
      // again.
      if (!UIUtil.isShowing(view) || view.width <= 0) continue
      geometry[entry.output.id] = SwingUtilities.convertRectangle(view, Rectangle(0, 0, view.width, view.height), host)
      // Only a changed width is sent to the page.
      val cssWidth = graphics.swingToCss(view.width)
      if (cssWidth != entry.sentWidth) {
        entry.sentWidth = cssWidth
        execute(InlineHtmlHostPage.setWidth(entry.output.id, cssWidth))
      }
    }
    // The page's order and the visible set follow from the reported rectangles; the order is sent
    // only when it changes.
    val order = inlineHtmlPageOrder(entries.values.map { it.output.id }, geometry, hostRect)
    // Because lastOrder starts empty, the first non-empty order is always sent.
    if (order.ids != lastOrder) {
      lastOrder = order.ids
      execute(InlineHtmlHostPage.setOrder(order.ids))
    }
    // An output that became visible, or has no buffer yet, needs a full copy of the frame
    // (see [InlineHtmlFrameRaster.requestFullCopy]).
    var anyBecameVisible = false
    var visibleHeight = 0
    for (entry in entries.values) {
      val output = entry.output
      val visible = output.id in order.visible
      // An output needs a full copy when it moves from hidden to visible, or when it is visible
      // but holds no buffer.
      if (visible && (!output.visible || !output.hasBuffer)) anyBecameVisible = true
      output.visible = visible
      if (visible) {
        // A visible output is expected to have a reported height here; the non-null assertion
        // throws if one does not.
        val cssHeight = output.heightCss!!
        // A height of zero or less counts as the full allowed height. For example, with a limit of
        // 400 and visible heights 120 and 0, the visible height is 120 + 400 = 520, and the
        // virtual screen becomes 524 tall.
        visibleHeight += if (cssHeight > 0) cssHeight.coerceAtMost(longestAllowed) else longestAllowed
      }
      else output.release() // a hidden output drops its buffer
    }
    updateViewportSize(visibleHeight)
    if (anyBecameVisible) {
      // One request for the whole set.
      raster.requestFullCopy()
      // Ask the page for a repaint explicitly.
      execute(InlineHtmlHostPage.repaintToken())
    }
  }

  /**
   * The longest a document may be, in CSS pixels: the larger of the scaled minimum and the host's height.
   */
  private fun maxOutputHeight(): Int = max(graphics.swingToCss(JBUI.scale(MIN_OUTPUT_HEIGHT)), graphics.swingToCss(host.height))

  /**
   * Sizes the virtual screen to the host's width and the visible content's height, with
   * [HEADER_SLACK] pixels to spare; the browser is resized only when the size really changes.
   */
  private fun updateViewportSize(contentHeight: Int) {
    val size = Dimension(
      max(1, graphics.swingToCss(host.width)),
      max(1, contentHeight + HEADER_SLACK),
    )
    // The browser is told about a size only when the size actually changes.
    if (size == viewportSize) return
    viewportSize = size
    graphics.viewportWidth = size.width
    graphics.viewportHeight = size.height
    if (nativeBrowserCreated && !browser.isDisposed) {
      browser.cefBrowser.wasResized(size.width, size.height)
      browser.cefBrowser.notifyScreenInfoChanged()
    }
  }

  private fun applyTheme() {
    execute(InlineHtmlHostPage.setTheme(InlineHtmlTheme.current(background()).toJson()))
  }

  /** The background the outputs sit on: the first opaque ancestor's, or the panel background. */
  private fun background(): Color {
    var component: Component? = host
    while (component != null) {
      // A component with no background, or one that is not opaque, is passed over.
      component.background?.let { if (component.isOpaque) return it }
      component = component.parent
    }
    return UIUtil.getPanelBackground()
  }

  private fun onCursorChanged(type: Int) {
    ApplicationManager.getApplication().invokeLater({
      // The hovered view is read when this runs, so the cursor goes to whichever view is hovered
      // at that time.
      val view = hovered ?: return@invokeLater
      // getPredefinedCursor rejects an unknown type, so the default cursor is used in that case.
      val cursor = runCatching { Cursor.getPredefinedCursor(type) }.getOrElse { Cursor.getDefaultCursor() }
      view.cursor = cursor
    }, { browser.isDisposed })
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    (host as? JViewport)?.removeChangeListener(viewportListener)
    host.removeComponentListener(resizeListener)
    entries.clear()
    raster.outputs.clear()
    // Each step runs on its own, so a failure in one does not stop the rest.
    disposeSafely { client.removeLoadHandler(loadHandler, browser.cefBrowser) }
    disposeSafely { client.removeRequestHandler(requestHandler, browser.cefBrowser) }
    disposeSafely { client.removeDisplayHandler(displayHandler, browser.cefBrowser) }
    disposeSafely { Disposer.dispose(query) }
    disposeSafely { Disposer.dispose(browser) }
    disposeSafely { Disposer.dispose(client) }
  }

  private inline fun disposeSafely(action: () -> Unit) = try {
    action()
  }
  catch (e: Exception) {
    // Control-flow exceptions propagate; anything else is logged and disposal goes on.
    rethrowControlFlowException(e)
    LOG.warn("error while disposing the inline HTML browser", e)
  }

  private class Entry(val view: InlineHtmlView, val output: InlineHtmlOutput) {
    /**
     * A value of -1 means no width has been sent yet.
     */
    var sentWidth = -1
  }

  private inner class RasterListener : InlineHtmlFrameRaster.Listener {
    override fun outputsPainted(outputs: Set<InlineHtmlOutput>) {
      ApplicationManager.getApplication().invokeLater({
        // Only outputs that are still attached are told they were painted.
        for (entry in entries.values) if (entry.output in outputs) entry.view.contentPainted()
      }, { browser.isDisposed })
    }

    override fun framePaintRequested() {
      ApplicationManager.getApplication().invokeLater({
        // The token is queued like any script if the page is not ready yet.
        execute(InlineHtmlHostPage.repaintToken())
      }, { browser.isDisposed })
    }
  }

  private companion object {
    private val LOG = logger<InlineHtmlBrowserManager>()

    private const val JS_QUERY_POOL_SIZE = 2

    /** The floor of the longest allowed output height, before scaling. */
    private const val MIN_OUTPUT_HEIGHT = 320

    /** Extra virtual-screen height beyond the visible content. */
    private const val HEADER_SLACK = 4
  }
}
