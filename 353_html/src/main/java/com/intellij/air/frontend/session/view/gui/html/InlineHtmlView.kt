package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.image.copy.CopyContentProvider
import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpLazyContent
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.setToolTipText
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.WidthBasedLayout
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.AWTEvent
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.util.concurrent.Future

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.SwingUtilities

/**
 * Inline HTML bubble: content is read on a background thread and handed to the
 * [InlineHtmlBrowserService] once the bubble comes near the viewport.
 *
 * Until the renderer has painted content with a positive height, a placeholder is shown.
 * After that the renderer paints the bubble ([paintComponent]) and receives the mouse events.
 *
 * Wheel handling: when the content can scroll in the wheel direction, the event is forwarded
 * to the renderer and consumed; otherwise it is passed on to the parent.
 */
internal class InlineHtmlView(
  documentName: String?,
  private val accessibleName: String,
  private val lazyContent: McpLazyContent,
  private val onOpen: ((JComponent) -> Unit)?,
  private val browserService: () -> InlineHtmlBrowserService = { service<InlineHtmlBrowserService>() },
) : JPanel(BorderLayout()), Disposable, CopyContentProvider, WidthBasedLayout {
  // Volatile because the expiry condition passed to invokeLater in load reads it, and that
  // condition is not necessarily checked on the thread that sets it.
  @Volatile
  private var disposed = false
  private var content: InlineHtmlContent? = null
  private var readTask: Future<*>? = null
  /** The bubble came near the viewport — a one-way flag. */
  private var near = false
  private var endWait: (() -> Unit)? = null
  /** Held from coming near the viewport until the view is shown, loading fails or the bubble is disposed. */
  private var buildHold: AutoCloseable? = null
  private var handle: InlineHtmlOutputHandle? = null
  private var host: JComponent? = null
  /** Whether the placeholder has been replaced by the rendered view. */
  private var shown = false
  /** Whether the renderer has painted content at least once. */
  private var painted = false

  private val placeholder = InlineHtmlLoadingView(documentName)

  private val layoutWidth: LayoutWidth = LayoutWidth(this) { height() }

  /**
   * Actions shown in the hover toolbar; empty when there is no `onOpen`.
   */
  private val hoverActions: DefaultActionGroup = DefaultActionGroup(
    listOfNotNull(onOpen?.let { HtmlOpenInEditorAction(this, it) })
  )

  /** Holds the hover toolbar; visible only while the mouse is over the bubble. */
  private val controls: JPanel = JPanel(FlowLayout(FlowLayout.RIGHT, 0, 0)).apply {
    background = UIUtil.getPanelBackground()
    isVisible = false
  }

  private val toolbar: JPanel = JPanel(FlowLayout(FlowLayout.RIGHT, JBUI.scale(4), JBUI.scale(4))).apply {
    isOpaque = false
    add(controls)
  }

  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    accessibleContext.accessibleName = accessibleName
    add(placeholder, BorderLayout.CENTER)
    // Mouse, motion and wheel events are processed even without listeners: hover shows
    // the controls, and the events are forwarded to the renderer.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK or AWTEvent.MOUSE_MOTION_EVENT_MASK or AWTEvent.MOUSE_WHEEL_EVENT_MASK)
    // Without onOpen the controls panel stays empty.
    if (onOpen != null) {
      controls.add(createHtmlToolbar(this, hoverActions).component.apply { name = "mcp.html.open" })
    }
  }

  /** [read] runs on a background thread; the result is applied on the EDT. */
  fun load(read: () -> InlineHtmlContent) {
    if (disposed) return
    // cancel(false) does not interrupt a read that is already running.
    readTask?.cancel(false)
    startWaiting()
    readTask = AppExecutorUtil.getAppExecutorService().submit {
      val result = try {
        read()
      }
      catch (e: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown rather than logged as a read
        // failure.
        rethrowControlFlowException(e)
        LOG.warn("cannot read an inline HTML content", e)
        null
      }
      // ModalityState.any() lets the result arrive while a modal dialog is open; the condition
      // drops it once the bubble is disposed.
      ApplicationManager.getApplication().invokeLater({
        if (result == null) loadFailed(ThreadGuiHtmlBundle.message("html.render.failed"))
        else setContent(result)
      }, ModalityState.any(), Condition<Any?> { disposed })
    }
  }

  private fun setContent(next: InlineHtmlContent) {
    if (disposed) return
    content = next
    attachIfReady()
  }

  /**
   * Starts waiting for the bubble to come near the viewport. Called at load and when the
   * component is added to the hierarchy.
   */
  private fun startWaiting() {
    // At most one wait at a time, and none once near, since near never goes back to false.
    if (near || endWait != null || disposed) return
    endWait = lazyContent.whenNear(this) { hold ->
      endWait = null
      near = true
      buildHold = hold
      attachIfReady()
    }
  }

  private fun attachIfReady() {
    val content = content ?: return
    // Attaching needs both the content and nearness, in either order; setContent and the near
    // callback each call this, so whichever arrives last attaches.
    if (!near || disposed || !isDisplayable) return
    // Attach to the enclosing viewport when there is one, otherwise to the bubble itself.
    val nextHost = SwingUtilities.getAncestorOfClass(JViewport::class.java, this) as? JComponent ?: this
    // Re-attach only when the host changed, for example after the bubble was moved under a
    // different viewport; the old handle is detached before the new one is made.
    if (handle != null && nextHost === host) return
    handle?.detach()
    handle = null
    host = nextHost
    handle = browserService().attach(this, nextHost, content)
  }

  /** The renderer reported a content size. */
  fun sizeReported() {
    if (disposed) return
    revealIfReady()
    revalidate()
    repaint()
  }

  /** The renderer has painted content. */
  fun contentPainted() {
    if (disposed) return
    painted = true
    revealIfReady()
    repaint()
  }

  /**
   * Replaces the placeholder with the rendered view once content was painted with a positive
   * height, and releases the build hold.
   */
  private fun revealIfReady() {
    // Needs both a paint and a positive reported height, which arrive through separate callbacks
    // in either order; a zero height keeps the placeholder.
    if (shown || !painted || (handle?.output?.heightCss ?: 0) <= 0) return
    shown = true
    remove(placeholder)
    add(toolbar, BorderLayout.NORTH)
    buildHold?.close()
    buildHold = null
    revalidate()
  }

  fun loadFailed(message: String) {
    if (disposed) return
    placeholder.failed(message)
    setToolTipText(HtmlChunk.text(message))
    buildHold?.close()
    buildHold = null
  }

  /** The actions behind the hover buttons. */
  internal val hoverActionList: List<AnAction>
    get() = hoverActions.childActionsOrStubs.toList()

  internal val placeholderStatus: String?
    get() = if (shown) null else placeholder.statusText

  internal val output: InlineHtmlOutput?
    get() = handle?.output

  override fun addNotify() {
    // super.addNotify must run first so that isDisplayable is true when attachIfReady checks it; a
    // bubble re-added to the hierarchy resumes waiting and attaching here.
    super.addNotify()
    startWaiting()
    attachIfReady()
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (!shown) return
    val handle = handle ?: return
    // A copy of the graphics context, so transform or clip changes by the renderer do not reach
    // later Swing painting; it is disposed even if paint throws.
    val g2d = g.create() as Graphics2D
    try {
      handle.paint(g2d)
    }
    finally {
      g2d.dispose()
    }
  }

  /** Placeholder height until shown, then the content height reported by the renderer. */
  private fun height(): Int = if (!shown) placeholder.preferredSize.height else handle?.output?.heightCss ?: 0

  override fun getPreferredWidth(): Int = super.getPreferredSize().width

  /** Measured through [LayoutWidth] for the given width. */
  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width)

  /**
   * Width from the layout, height from [height], unless a preferred size was set explicitly.
   */
  override fun getPreferredSize(): Dimension {
    if (isPreferredSizeSet) return super.getPreferredSize()
    return Dimension(super.getPreferredSize().width, height())
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    // Compared before super.setBounds, which overwrites x, y, width and height.
    val moved = x != this.x || y != this.y || width != this.width || height != this.height
    super.setBounds(x, y, width, height)
    layoutWidth.boundsChanged(width)
    if (moved) handle?.layoutChanged()
  }

  /**
   * Controls appear on hover over the bubble and hide on exit, unless the pointer is still
   * inside the bubble's bounds (for example over a toolbar button).
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_ENTERED -> controls.isVisible = true
      // MOUSE_EXITED also fires when the pointer moves onto a child such as a toolbar button; the
      // point is converted to this component's coordinates so such exits keep the controls
      // visible.
      MouseEvent.MOUSE_EXITED -> if (!contains(SwingUtilities.convertPoint(e.component, e.point, this))) {
        controls.isVisible = false
      }
    }
    // Events consumed by listeners are not forwarded to the renderer.
    if (shown && !e.isConsumed) handle?.forwardMouseEvent(e)
  }

  override fun processMouseMotionEvent(e: MouseEvent) {
    super.processMouseMotionEvent(e)
    if (shown && !e.isConsumed) handle?.forwardMouseEvent(e)
  }

  /**
   * Wheel over the bubble: consumed only if the content can scroll in that direction, see the class doc.
   */
  override fun processMouseWheelEvent(e: MouseWheelEvent) {
    super.processMouseWheelEvent(e)
    // A listener that consumed the wheel event keeps it from both the renderer and the parent.
    if (e.isConsumed) return
    val handle = handle
    val output = handle?.output
    if (shown && handle != null && output != null && output.scrollable && canScrollInside(output, e)) {
      handle.forwardWheelEvent(e)
      e.consume()
      return
    }
    // Nothing to scroll inside: pass the wheel on to the parent.
    val parent = parent ?: return
    // Coordinates are converted to the parent so an enclosing scroll pane scrolls as if the wheel
    // were over it.
    parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent))
  }

  /**
   * Whether the content can scroll in the wheel direction: positive rotation scrolls down,
   * negative rotation scrolls up.
   */
  private fun canScrollInside(output: InlineHtmlOutput, e: MouseWheelEvent): Boolean = when {
    // A zero rotation never counts as scrollable, so the event goes to the parent.
    e.preciseWheelRotation > 0 -> !output.atBottom
    e.preciseWheelRotation < 0 -> !output.atTop
    else -> false
  }

  /**
   * Copies the source of the content, not the rendered pixels.
   */
  override fun copyContent(): CopyContent? = when (val content = content) {
    // No content has been read yet, so there is nothing to copy.
    null -> null
    is InlineHtmlContent.Document -> CopyContent(content.html)
    is InlineHtmlContent.Visualization -> CopyContent(content.fragment)
  }

  override fun dispose() {
    disposed = true
    readTask?.cancel(false)
    readTask = null
    // Ends the wait started in startWaiting if the bubble never came near.
    endWait?.invoke()
    endWait = null
    buildHold?.close()
    buildHold = null
    handle?.detach()
    handle = null
  }

  private companion object {
    private val LOG = Logger.getInstance(InlineHtmlView::class.java)
  }
}
