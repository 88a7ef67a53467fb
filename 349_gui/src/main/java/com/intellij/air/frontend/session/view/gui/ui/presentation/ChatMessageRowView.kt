/*
 * Renders one chat message as a row whose band holds the content and, for assistant rows, a south
 * slot for hover response actions. A separate overlay panel is laid out over the band's top-right
 * corner. applyPresentation sets borders, fonts and the optional marker, and moves a prompt footer
 * into the overlay only for full-width bands. RowPanel lays both panels out by hand and gives the
 * fork turn id and the latest-response flag to the actions through the data context. The marker is
 * painted at the first text baseline, and the component that supplies it is cached until the next
 * band layout.
 */
package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.HoverMessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.markdown.AgentMessageMarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTextPanel
import com.intellij.air.frontend.session.view.gui.ui.messages.PromptMessagePanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.util.Disposer
import com.intellij.ui.WidthBasedLayout
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.border.CompoundBorder

import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

/**
 * Renders one message inside its band. Background, marker and insets
 * of the band follow the presentation passed to [applyPresentation].
 * The row is exposed as [component].
 */

@ApiStatus.Internal
class ChatMessageRowView(
  val role: ThreadGuiMessageRole,
  private val content: JComponent,
  initialPresentation: ThreadGuiPresentation,
  agentResponse: AgentMessageViewModel? = null,
  reserveResponseActionsSpace: Boolean = false,
) : Disposable {
  /**
   * Stored only to be published by RowPanel.uiDataSnapshot; null leaves the fork key unset.
   */
  private var forkTurnId: String? = null
  private var latestResponse: Boolean = false

  /**
   * Null means no marker is painted and no prefix width is reserved.
   */
  private var marker: String? = null
  private var markerFont: Font = JBFont.label()
  /**
   * Width of the strip that LinePrefixBorder reserves left of the content; the marker is drawn at
   * its start.
   */
  private var prefixWidth = 0
  private var markerBaselineComponent: JComponent? = null

  // Holds the message content and paints the marker into its left prefix inset.
  private val bandPanel = object : JPanel(BorderLayout()) {
    override fun paintComponent(g: Graphics) {
      super.paintComponent(g)
      paintMarker(g)
    }

    // Child positions may have changed, so the cached baseline component is dropped and searched
    // again on the next paint.
    override fun doLayout() {
      super.doLayout()
      markerBaselineComponent = null
    }
  }.also { it.add(content, BorderLayout.CENTER) }
  /**
   * Positioned by RowPanel, not by a layout manager, and hidden while none of its children are
   * visible.
   */
  private val overlayHost = OpaquePanel(BorderLayout())

  val component: JComponent = RowPanel().also {
    // Added before the band, so in Swing it sits on top in z-order and paints over the band where
    // they overlap.
    it.add(overlayHost)
    it.add(bandPanel)
    it.isFocusable = false
    // Announce the role once for the whole row.
    it.accessibleContext.accessibleName = when (role) {
      ThreadGuiMessageRole.USER -> ThreadGuiBundle.message("thread.gui.message.role.user")
      ThreadGuiMessageRole.ASSISTANT -> ThreadGuiBundle.message("thread.gui.message.role.assistant")
    }
  }

  /**
   * Only assistant rows get an actions slot, in the band's south area below the content.
   */
  private val agentResponseActionsHost =
    if (role == ThreadGuiMessageRole.ASSISTANT) AgentResponseActionsHost(agentResponse, reserveResponseActionsSpace).also {
      bandPanel.add(it, BorderLayout.SOUTH)
    } else {
      null
    }
  private var agentResponseActions: HoverMessageActionsBlock? = null

  init {
    // With reserved space the actions block is created up front but stays hidden until
    // setAgentResponseActions makes it visible.
    if (reserveResponseActionsSpace)
      agentResponseActionsHost?.createAgentResponseActions()

    (content as? Disposable)?.let { Disposer.register(this, it) }
    applyPresentation(initialPresentation)
  }

  /**
   * Nothing of its own to free; content registered as a child in init is disposed with this row.
   */
  override fun dispose() {}

  /**
   * Applies [presentation] to the row for this message's role.
   */
  fun applyPresentation(presentation: ThreadGuiPresentation) {
    val rolePresentation = presentation.message(role)
    val font = presentation.font.resolveOverrideOrNull()
    component.border = rolePresentation.outerInsets.toBorder()
    val fullWidthBand = rolePresentation.band == ThreadGuiBandStyle.FullWidthBand
    bandPanel.isOpaque = fullWidthBand
    bandPanel.background = if (fullWidthBand) ThreadGuiColors.userBandBackground else null
    // Without a presentation override the label font sets both the marker font and the embedded
    // editor font size.
    val contentFont = font ?: JBFont.label()
    EmbeddedEditorSurface.markFontSizeOwner(content, contentFont.size)
    marker = rolePresentation.marker
    markerFont = if (rolePresentation.markerBold) contentFont.deriveFont(Font.BOLD) else contentFont
    // No marker means a zero-width prefix, so the content starts right after the content insets.
    prefixWidth = if (rolePresentation.marker == null) 0 else terminalLinePrefixWidth(bandPanel, contentFont)
    bandPanel.border =
      if (rolePresentation.band is ThreadGuiBandStyle.Bubble) JBUI.Borders.empty()
      else CompoundBorder(rolePresentation.contentInsets.toBorder(), LinePrefixBorder(prefixWidth))
    (content as? PromptMessagePanel)?.relocateFooterTo(if (fullWidthBand) overlayHost else null)
    // Must follow the relocation, because the overlay's visibility depends on which children it
    // now holds.
    updateOverlayVisibility()

    val messageFont = messageFont(presentation)
    // Walks the row's components and applies a font that depends on the type: per-text content
    // font and background for ChatTextPanel, the message font for markdown panels.
    BlockHeaderFont.markRow(content, presentation.messageFontSize) { component ->
      when (component) {
        is ChatTextPanel -> {
          val messageContentFont = presentation.contentFontOrNull(component.messageText)
          component.applyContentFont(messageContentFont)
          component.applyContentBackground(rolePresentation.surfaceBackground)
        }
        is AgentMessageMarkdownPanel -> {
          component.applyMessageFont(messageFont)
        }
      }
    }
    (content as? PromptMessagePanel)?.applyPresentation(rolePresentation)
    component.revalidate()
    component.repaint()
  }

  fun setAgentResponseActions(forkTurnId: String?, latestResponse: Boolean) {
    // User rows have no actions host, so the call does nothing and the state stays unchanged.
    val host = agentResponseActionsHost ?: return
    this.forkTurnId = forkTurnId
    this.latestResponse = latestResponse
    val hasActions = forkTurnId != null || latestResponse
    // The block is created lazily, only once actions are needed: (null, false) with no block just
    // stores the state and returns; ("t1", false) creates the block and shows it.
    val actions = agentResponseActions ?: if (hasActions) host.createAgentResponseActions() else return
    // If visibility already matches, no relayout or repaint is done.
    if (actions.isVisible == hasActions) return
    actions.isVisible = hasActions
    updateOverlayVisibility()
    component.revalidate()
    component.repaint()
  }

  private fun AgentResponseActionsHost.createAgentResponseActions(): HoverMessageActionsBlock {
    // New blocks start hidden with a 4px top gap; the caller decides when to show them.
    val actions = HoverMessageActionsBlock(
      this,
      this@ChatMessageRowView.component,
      actionGroup = agentResponseActionsGroup(),
    ).apply {
      border = JBUI.Borders.emptyTop(AGENT_RESPONSE_ACTIONS_TOP_INSET)
      isVisible = false
    }
    add(actions, BorderLayout.CENTER)
    agentResponseActions = actions
    return actions
  }

  fun setUserMessageEditable(editable: Boolean) {
    (content as? PromptMessagePanel)?.setLatestUserMessage(editable)
  }

  @get:TestOnly
  internal val areAgentResponseActionsAvailable: Boolean
    get() = agentResponseActions?.isVisible == true

  @get:TestOnly
  internal val agentForkTurnId: String?
    get() = forkTurnId

  private fun updateOverlayVisibility() {
    overlayHost.isVisible = overlayHost.components.any { it.isVisible }
  }

  /** Paints the marker in the prefix area, aligned to the first text baseline. */
  private fun paintMarker(g: Graphics) {
    val marker = marker ?: return

    // Uses the cached component first, otherwise searches the content and caches the hit; with no
    // baseline at all, nothing is painted.
    val baseline = markerBaselineComponent?.baselineInBand()
                   ?: content.firstBaselineComponent()?.also { markerBaselineComponent = it }?.baselineInBand()
                   ?: return

    (g.create() as Graphics2D).let { g2 ->
      try {
        GraphicsUtil.setupAntialiasing(g2)
        g2.font = markerFont
        g2.color = ThreadGuiColors.secondaryForeground
        // The x value is the left inset minus the prefix: content inset 8 and prefix 12 give
        // insets.left 20, so x is 8.
        g2.drawString(marker, bandPanel.insets.left - prefixWidth, baseline)
      } finally {
        g2.dispose()
      }
    }
  }

  private fun JComponent.baselineInBand(): Int? {
    // Components that are hidden or not yet laid out, or that report no baseline, give null so the
    // caller falls back.
    if (!isVisible || width <= 0 || height <= 0) return null
    val b = getBaseline(width, height)
    if (b < 0) return null

    // A footer moved into the overlay is no longer under the band, so its baseline cannot be
    // converted into band coordinates.
    if (!SwingUtilities.isDescendingFrom(this, bandPanel)) return null
    return SwingUtilities.convertPoint(this, 0, b, bandPanel).y
  }

  /**
   * Depth-first search over visible children ordered by y and then x, so the topmost, leftmost
   * text line wins.
   */
  private fun Component.firstBaselineComponent(): JComponent? {
    if (!isVisible || width <= 0 || height <= 0) return null
    if (this is JComponent && getBaseline(width, height) >= 0) return this
    if (this !is Container) return null
    return components
      .filter { it.isVisible }
      .sortedWith(compareBy<Component> { it.y }.thenBy { it.x })
      .firstNotNullOfOrNull { it.firstBaselineComponent() }
  }

  private inner class RowPanel : OpaquePanel(null), UiDataProvider, WidthBasedLayout {
    override fun doLayout() {
      // The band fills the inner area; the overlay is pinned under the band's top inset and may
      // not be taller than the content area.
      val spans = spans(width)
      val contentHeight = height - insets.top - insets.bottom
      bandPanel.setBounds(spans.bandX, insets.top, spans.bandWidth, contentHeight)
      overlayHost.setBounds(
        spans.overlayX,
        insets.top + bandPanel.insets.top,
        spans.overlayWidth,
        overlayHost.preferredSize.height.coerceAtMost(contentHeight))
    }

    override fun getPreferredSize(): Dimension = bandPanel.preferredSize.withInsets()

    override fun getMinimumSize(): Dimension = bandPanel.minimumSize.withInsets()

    override fun getPreferredWidth(): Int = preferredSize.width

    override fun getPreferredHeight(width: Int): Int {
      val spans = spans(width)
      if (overlayHost.isVisible) overlayHost.preferredHeightAt(spans.overlayWidth.coerceAtLeast(0))
      // Only the band adds height; the overlay overlaps the band and adds no height of its own.
      return bandPanel.preferredHeightAt(spans.bandWidth.coerceAtLeast(0)) + insets.top + insets.bottom
    }

    private fun Dimension.withInsets(): Dimension = Dimension(
      width + insets.left + insets.right,
      height + insets.top + insets.bottom
    )

    /**
     * Example: width 500, row insets 10/10, band right inset 16, overlay 100 wide give bandWidth
     * 480, overlayRight 474, overlayX 374; an overlay 600 wide is clamped to x 10 and width 480.
     */
    private fun spans(width: Int): RowSpans {
      val bandX = insets.left
      val bandWidth = width - insets.left - insets.right
      val overlayWidth = overlayHost.preferredSize.width
      val overlayRight = bandX + bandWidth - bandPanel.insets.right
      return RowSpans(
        bandX = bandX,
        bandWidth = bandWidth,
        overlayX = (overlayRight - overlayWidth).coerceAtLeast(bandX),
        overlayWidth = overlayWidth.coerceAtMost(bandWidth),
      )
    }

    override fun uiDataSnapshot(sink: DataSink) {
      // The fork id is published only when set, while the latest-response flag is always
      // published.
      forkTurnId?.let { sink[FORK_TURN_ID_KEY] = it }
      sink[LATEST_RESPONSE_KEY] = latestResponse
    }
  }

  private class RowSpans(
    val bandX: Int,
    val bandWidth: Int,
    val overlayX: Int,
    val overlayWidth: Int,
  )

  private companion object {
    private val FORK_TURN_ID_KEY: DataKey<String> = DataKey.create("AIR_AGENT_SESSION_FORK_TURN_ID")
    private val LATEST_RESPONSE_KEY: DataKey<Boolean> = DataKey.create("AIR_AGENT_SESSION_LATEST_RESPONSE")
    private const val AGENT_RESPONSE_ACTIONS_TOP_INSET = 4

    /**
     * Looked up by id each time a block is created; `!!` throws if no group with that id is
     * registered.
     */
    private fun agentResponseActionsGroup(): ActionGroup = ActionUtil.getActionGroup("Air.ThreadGui.AgentResponse.Actions")!!
  }
}
