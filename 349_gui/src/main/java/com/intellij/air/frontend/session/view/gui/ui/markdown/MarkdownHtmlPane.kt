package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.MarkdownDiagramLayout
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTextLinkListener
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownHyperlinkPopupMenuHandler
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.markdownHyperlinkAt
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownImageLinkPreview
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.markdownLinkTooltipHtml
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownMentionChipIcons
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownUrlImagePopupMenuHandler
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.resolvedFiles
import com.intellij.air.frontend.session.view.gui.ui.markdown.math.markdownTextWithMathSource
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneStyleConfiguration
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.MouseEventAdapter

import java.awt.AWTEvent
import java.awt.Component
import java.awt.Dimension
import java.awt.EventQueue
import java.awt.FontMetrics
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent

import javax.swing.event.HyperlinkEvent
import javax.swing.plaf.TextUI
import javax.swing.text.AbstractDocument
import javax.swing.text.Element
import javax.swing.text.Segment
import javax.swing.text.View
import javax.swing.text.html.FormView
import javax.swing.text.html.HTMLDocument

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class MarkdownHtmlPane(
  /**
   * Layout for diagram image renders, set once at construction; [MarkdownDiagramLayout.CHAT] by default.
   */
  diagramLayout: MarkdownDiagramLayout = MarkdownDiagramLayout.CHAT,
  internal val diagramScope: CoroutineScope? = null,
  internal val readiness: TranscriptReadiness = TranscriptReadiness.REVEALED,
  resolveMentionFiles: suspend (ThreadGuiRef, ThreadGuiFileReferenceRequest) -> List<VirtualFile> = ::resolvedFiles,
  private val followsHeightForWidth: Boolean = false,
) : JBHtmlPane(
  JBHtmlPaneStyleConfiguration.builder().build(),
  markdownPaneConfiguration(diagramLayout),
) {
  /**
   * This is null until the first estimate, and replaced when the font changes.
   */
  private var estimatedWidths: FontWidths? = null

  /** Last [width] [preferredHeight] was measured at, [-1] when [measuredHeight] is stale */
  private var measuredWidth = -1
  /**
   * This value is valid only while measuredWidth is not -1.
   */
  private var measuredHeight = 0

  /**
   * Inputs of the [measuredWidth]/[measuredHeight] pair; recorded by [preferredHeight].
   */
  private var measureEnvironment: MeasureEnvironment? = null

  /** Whether [layOutViewTree] is currently laying out the view tree */
  private var layingOutViewTree = false

  /** Whether [setBounds] is in progress; a resize it announces does not invalidate the measure */
  private var settingBounds = false
  private val contentSizeListeners = ArrayList<ContentSizeListener>()
  private val urlImagePopupMenuHandler = MarkdownUrlImagePopupMenuHandler(this)
  private val hyperlinkPopupMenuHandler = MarkdownHyperlinkPopupMenuHandler(this)
  private val imageLinkPreview = MarkdownImageLinkPreview(this)
  internal val mentionChipIcons = MarkdownMentionChipIcons(this, resolveMentionFiles)

  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    addMouseListener(urlImagePopupMenuHandler)
    addMouseListener(hyperlinkPopupMenuHandler)
    addHyperlinkListener(ChatTextLinkListener(this))
    // This makes processMouseWheelEvent receive wheel events even when no wheel listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK)
  }

  /** Replaces [element] with the pane's rendering of [html], a bare HTML fragment. */
  internal fun setOuterHtml(element: Element, html: String) {
    htmlDocument().setOuterHTML(element, transpileFragment(html))
  }

  /** Prepends [html], a bare HTML fragment, inside [element]. */
  internal fun insertHtmlBeforeStart(element: Element, html: String) {
    htmlDocument().insertBeforeStart(element, transpileFragment(html))
  }

  /** Appends [html], a bare HTML fragment, inside [element]. */
  internal fun insertHtmlBeforeEnd(element: Element, html: String) {
    htmlDocument().insertBeforeEnd(element, transpileFragment(html))
  }

  /**
   * Whether [html] can be spliced into the live document as is: not when it contains a [PANE_READER_TAG].
   */
  internal fun readsInPlace(html: String): Boolean = !PANE_READER_TAG.containsMatchIn(html)

  private fun htmlDocument(): HTMLDocument = document as HTMLDocument

  private fun transpileFragment(html: String): String {
    val service = service<JBHtmlPane.ImplService>()
    val page = service.transpileHtmlPaneInput(html)
    val bodyStart = page.indexOf("<body>")
    val bodyEnd = page.lastIndexOf("</body>")
    // "<body>" is six characters long, so the fragment starts at bodyStart + 6. In
    // "<html><body>x</body></html>", bodyStart is 6 and the fragment is "x". The check rejects a
    // page with no body tag, or one whose closing tag comes before the opening tag ends.
    check(bodyStart >= 0 && bodyEnd >= bodyStart + 6) { "The transpiled HTML has no body: ${page.take(200)}" }
    // Each <wbr> becomes a zero-width space, so a break opportunity stays in the document text as
    // a character.
    return page.substring(bodyStart + 6, bodyEnd).replace("<wbr>", ZERO_WIDTH_SPACE)
  }

  /**
   * Without an explicit minimum size, the content height at the pane's width, or the estimated
   * height while the pane has no width yet
   */
  override fun getMinimumSize(): Dimension {
    if (isMinimumSizeSet) {
      return super.getMinimumSize()
    }
    // Before the pane has a width, the cheap text estimate stands in for the layout.
    return Dimension(0, if (width > 0) preferredHeight(width) else estimatedSize().height)
  }

  /**
   * Width the markdown content prefers, insets included, capped at [maxWidth]
   */
  internal fun preferredContentWidth(maxWidth: Int = Int.MAX_VALUE): Int {
    val horizontalInsets = insets.left + insets.right
    val root = (ui as TextUI).getRootView(this)
    val textDocument = document as? AbstractDocument
    // The document is read-locked so it cannot change while the views report their spans.
    textDocument?.readLock()
    val result = try {
      // The span is rounded up so a fractional width is never cut: 120.3 plus insets of 4 gives
      // 125. Long keeps the sum from overflowing before the cap.
      Math.ceil(root.getPreferredSpan(View.X_AXIS).toDouble()).toLong() + horizontalInsets
    }
    finally {
      textDocument?.readUnlock()
    }
    return result.coerceAtMost(maxWidth.toLong()).toInt()
  }

  /**
   * The size of the pane's text read from the document model, without laying out the views: the
   * width of the longest line and the line count times the font height.
   */
  internal fun estimatedSize(): Dimension {
    val fontMetrics = getFontMetrics(font)
    val widths = estimateWidths(fontMetrics)
    var width = 0
    var lineWidth = 0
    // An empty document still counts as one line. A trailing newline adds another, empty line.
    var lines = 1
    forEachTextCharacter { character ->
      if (character == '\n') {
        width = maxOf(width, lineWidth)
        lineWidth = 0
        lines += 1
      }
      else {
        lineWidth += widths.width(character)
      }
      true
    }
    val insets = insets
    return Dimension(
      maxOf(width, lineWidth) + insets.left + insets.right,
      lines * fontMetrics.height + insets.top + insets.bottom,
    )
  }

  /**
   * The cached widths are reused only while the font is unchanged.
   */
  private fun estimateWidths(fontMetrics: FontMetrics): FontWidths =
    estimatedWidths?.takeIf { it.font == fontMetrics.font }
    ?: FontWidths(fontMetrics).also { estimatedWidths = it }

  /**
   * The height of the content laid out at [width], insets included. Memoized per width and per
   * measure environment, see [MeasureEnvironment].
   */
  internal fun preferredHeight(width: Int): Int {
    val environment = MeasureEnvironment.of(this)
    // When the measure environment changes, the memoized height no longer applies.
    if (environment != measureEnvironment) {
      measureEnvironment = environment
      measuredWidth = -1
    }
    // A repeated width returns the memo without touching the view tree.
    if (width == measuredWidth) {
      return measuredHeight
    }
    val insets = insets
    val verticalInsets = insets.top + insets.bottom
    val root = (ui as TextUI).getRootView(this)
    val textDocument = document as? AbstractDocument
    textDocument?.readLock()
    val height = try {
      // The root view is sized to the content width, which is never below 1. A width of 100 with
      // insets of 5 and 5 lays out at 90. The height of 1 is only a placeholder, since the Y span
      // is queried next.
      root.setSize((width - insets.left - insets.right).coerceAtLeast(1).toFloat(), 1.0f)
      // The sum is done in Long and clamped, so a huge span plus insets stays at Int.MAX_VALUE
      // instead of overflowing.
      root.getPreferredSpan(View.Y_AXIS).toLong().plus(verticalInsets).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }
    finally {
      textDocument?.readUnlock()
    }
    measuredWidth = width
    measuredHeight = height
    return height
  }

  /**
   * Runs [layout] under [layingOutViewTree] for panes that follow height-for-width, so the
   * revalidations it announces on the EDT are swallowed; nested calls and other panes just run it
   */
  internal fun layOutViewTree(layout: () -> Unit) {
    // A nested call must not set and clear the flag itself. Its finally would clear it while the
    // outer layout is still running.
    if (!followsHeightForWidth || layingOutViewTree) {
      layout()
      return
    }
    layingOutViewTree = true
    try {
      layout()
    }
    finally {
      layingOutViewTree = false
    }
  }

  /** Swallow the revalidation a [layOutViewTree] pass announces, see [layingOutViewTree] */
  override fun revalidate() {
    // Only revalidations on the EDT are swallowed. Calls from other threads still go through.
    if (layingOutViewTree && EventQueue.isDispatchThread()) return
    super.revalidate()
  }

  /** A resize issued by [setBounds] does not change the markdown content, so it keeps the measure */
  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    settingBounds = true
    try {
      super.setBounds(x, y, width, height)
    }
    finally {
      settingBounds = false
    }
  }

  override fun invalidate() {
    // Every invalidation except one caused by setBounds drops the memoized height.
    if (!settingBounds) {
      measuredWidth = -1
    }
    super.invalidate()
  }

  /** Feeds the document's characters to [action] in chunks; stops and returns false once it does */
  private inline fun forEachTextCharacter(action: (Char) -> Boolean): Boolean {
    val segment = Segment()
    var offset = 0
    while (offset < document.length) {
      // The text is read in chunks of at most 1024 characters. The segment may start inside a
      // larger shared array, so indexing begins at segment.offset.
      val count = (document.length - offset).coerceAtMost(1024)
      document.getText(offset, count, segment)
      for (index in segment.offset until segment.offset + segment.count) {
        if (!action(segment.array[index])) {
          return false
        }
      }
      offset += count
    }
    return true
  }

  internal fun addContentSizeListener(listener: ContentSizeListener) {
    contentSizeListeners.add(listener)
  }

  /** Revalidates the pane after its content changed size and notifies the [ContentSizeListener]s */
  internal fun contentPreferredSizeChanged() {
    // This calls super directly so the swallowing override cannot drop this revalidation.
    super.revalidate()
    // With both values null, the property change event is always delivered.
    firePropertyChange("preferredSize", null, null)
    // The loop iterates over a copy, so a listener may add listeners while being notified.
    for (listener in contentSizeListeners.toList()) {
      listener.contentSizeChanged()
    }
  }

  /** Notified when the pane's content changes its preferred size */
  internal fun interface ContentSizeListener {
    fun contentSizeChanged()
  }

  override fun removeNotify() {
    // Dispose the popup previews whenever the pane leaves the tree
    urlImagePopupMenuHandler.disposePreviews()
    super.removeNotify()
  }

  /**
   * Lets a markdown table under the cursor scroll first, see [scrollMarkdownTableAt]; otherwise a
   * pane without wheel listeners forwards the wheel to its parent.
   */
  override fun processMouseWheelEvent(event: MouseWheelEvent) {
    if (scrollMarkdownTableAt(this, event)) return
    // Without listeners, the wheel goes to the parent, so an enclosing scrollable component still
    // scrolls.
    if (mouseWheelListeners.isEmpty()) MouseEventAdapter.redispatch(event, parent)
    else super.processMouseWheelEvent(event)
  }

  /**
   * Copies math with its source, see [markdownTextWithMathSource]
   */
  override fun getSelectedText(): String? {
    // No selection stays null.
    val text = super.getSelectedText() ?: return null
    return markdownTextWithMathSource(document, selectionStart, text)
  }

  /**
   * Drops the link event that ends a popup-menu gesture, see [MarkdownHyperlinkPopupMenuHandler]
   */
  override fun fireHyperlinkUpdate(e: HyperlinkEvent) {
    if (hyperlinkPopupMenuHandler.endsMenuGesture(e)) return
    super.fireHyperlinkUpdate(e)
  }

  /**
   * Components placed by a [FormView] get their opaque background cleared
   */
  override fun addImpl(comp: Component, constraints: Any?, index: Int) {
    if (constraints is FormView) comp.clearOpaqueBackground()
    super.addImpl(comp, constraints, index)
  }

  /**
   * A link under the cursor shows its path tooltip where [MarkdownImageLinkPreview] allows it and
   * no tooltip otherwise; elsewhere the pane's own tooltip
   */
  override fun getToolTipText(event: MouseEvent): String? {
    val href = markdownHyperlinkAt(this, event.point)?.href
    if (href != null) {
      return if (imageLinkPreview.showsPathTooltip(href)) markdownLinkTooltipHtml(href) else null
    }
    return super.getToolTipText(event)
  }
}

private const val ZERO_WIDTH_SPACE = "\u200b"
