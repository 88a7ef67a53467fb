package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.airFreeBadge
import com.intellij.air.frontend.prompt.composer.airFreeBadgeText
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.paint.LinePainter2D
import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.AbstractButton
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JEditorPane
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import javax.swing.text.html.HTMLDocument
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

/**
 * One row of the agent provisioning surface: the identity block (logo, name, "Free"
 * badge, message), an optional consent note below it, and a trailing slot with the
 * action buttons, an activity icon and a progress bar.
 */
@ApiStatus.Internal
class AgentPromptProvisioningBanner(
  state: AgentPromptProvisioningBannerState,
  message: String,
  isError: Boolean,
  onLinkOpened: (String) -> Unit = {},
) : JPanel(BorderLayout(0, JBUI.scale(10))) {
  private val linkListener = AgentPromptProvisioningLinkListener(onLinkOpened)
  private val messagePane = createHtmlPane(JBFont.label(), linkListener).apply {
    if (isError) foreground = NamedColorUtil.getErrorForeground()
  }
  private val buttons = JPanel(HorizontalLayout(0, 0)).apply {
    isOpaque = false
    // Hidden until the first addAction.
    isVisible = false
  }

  /** Trailing status glyph; hidden until an icon is set. */
  private val activityIcon = JBLabel().apply { isVisible = false }

  /** Progress bar in the trailing slot, with a fixed preferred width. */
  private val progressBar = AgentLaunchTargetProvisioningProgressBar().apply {
    // Width fixed at 144 scaled pixels; the bar keeps its own preferred height.
    preferredSize = Dimension(JBUI.scale(144), preferredSize.height)
  }
  private val trailing = JPanel(HorizontalLayout(12, 0)).apply {
    isOpaque = false
    add(buttons)
    add(activityIcon)
    add(progressBar)
  }
  private val secondaryButtons = mutableListOf<AbstractButton>()
  private var primaryButton: AbstractButton? = null

  init {
    isOpaque = false
    // One focusRoom is shared by the banner border, the note border and the row layout.
    val focusRoom = AgentPromptProvisioningTrailingFocusRoom(trailing, buttons)
    border = AgentPromptProvisioningBannerBorder(focusRoom)
    accessibleContext.accessibleName = state.agentName

    val title = JPanel(HorizontalLayout(8, 0)).apply {
      isOpaque = false
      add(JBLabel(state.agentName).apply { font = JBFont.label().biggerOn(2f).asBold() })
      if (state.isFree) {
        add(JBLabel(airFreeBadge()).apply { accessibleContext.accessibleName = airFreeBadgeText() })
      }
    }
    val text = JPanel(VerticalLayout(2)).apply {
      isOpaque = false
      add(title)
      add(messagePane)
    }
    val logos = AgentPromptProvisioningLogos(state.logo ?: AirSharedCoreIcons.Agent)
    val row = JPanel(AgentPromptProvisioningRowLayout(logos, text, trailing, focusRoom)).apply {
      isOpaque = false
      add(logos)
      add(text)
      add(trailing)
    }
    add(row, BorderLayout.CENTER)

    state.consentNote?.let { note ->
      val summary = state.consentNoteSummary
      // notePane is built with this listener, yet the listener must reach notePane; lateinit lets
      // the lambda capture it before assignment, and a click can only arrive once the pane exists.
      lateinit var notePane: JEditorPane
      // While the note is folded the summary's "read more" link expands the full blurb in
      // place; every other link still opens its target in the browser.
      val listener = if (summary == null) linkListener else HyperlinkListener {
        // "read-more" must match the href given to HtmlChunk.link below; any other link goes to
        // linkListener.
        if (it.eventType == HyperlinkEvent.EventType.ACTIVATED && it.description == "read-more") {
          notePane.setHtml(note)
          // The full note is taller than the summary, so the banner must lay out again.
          revalidate()
          repaint()
        }
        else linkListener.hyperlinkUpdate(it)
      }
      notePane = createHtmlPane(JBFont.label(), listener).apply {
        foreground = UIUtil.getContextHelpForeground()
        border = AgentPromptProvisioningNoteBorder(focusRoom)
        (document as HTMLDocument).styleSheet.addRule("a { color: ${ColorUtil.toHtmlColor(foreground)}; }")
      }
      // With a summary, only the summary shows at first, followed by the read-more link; without
      // one, the whole note shows.
      notePane.setHtml(summary?.let { "$it ${HtmlChunk.link("read-more", AgentPromptBundle.message("popup.provisioning.note.read.more"))}" }
                       ?: note)
      add(notePane, BorderLayout.SOUTH)
    }
    setMessage(message)
  }

  /** Replaces the HTML message line. */
  fun setMessage(message: String) = messagePane.setHtml(message)

  /** Sets the trailing activity glyph, or hides it when null. */
  fun setActivityIcon(icon: Icon?) {
    activityIcon.icon = icon
    activityIcon.isVisible = icon != null
  }

  /** Shows the progress bar with the given fraction. */
  fun showProgress(fraction: Double?) = progressBar.showProgress(fraction)

  /** Hides the progress bar. */
  fun hideProgress() = progressBar.hideProgress()

  /**
   * Adds an action button and rebuilds the action row: secondary buttons in insertion
   * order, followed by the primary one (a new primary replaces the previous), with gaps
   * between neighbours. Reveals the action row.
   */
  fun addAction(text: String, isPrimary: Boolean, onClick: () -> Unit): AbstractButton {
    val button = JButton(text).apply {
      isOpaque = false
      // Gives this button the default-button style.
      if (isPrimary) putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
    button.addActionListener { onClick() }
    if (isPrimary) primaryButton = button else secondaryButtons.add(button)
    // The whole row is rebuilt because each gap depends on both neighbours, and the primary stays
    // last: secondaries A, B and primary P give A, gap, B, gap, P.
    val row = secondaryButtons + listOfNotNull(primaryButton)
    buttons.removeAll()
    row.forEachIndexed { i, next ->
      if (i > 0) buttons.add(AgentPromptProvisioningButtonGap(row[i - 1], next))
      buttons.add(next)
    }
    buttons.isVisible = true
    return button
  }

  /**
   * Appends a cancel ✕ button at the end of the trailing slot, using [text] as its
   * tooltip and accessible name.
   */
  fun addCancelAction(text: String, onClick: () -> Unit): AbstractButton {
    val button = AgentPromptProvisioningCancelButton().apply {
      toolTipText = text
      accessibleContext.accessibleName = text
    }
    button.addActionListener { onClick() }
    // Added after the progress bar, so it ends the trailing slot; each call appends another
    // button.
    trailing.add(button)
    return button
  }

  override fun paintComponent(g: Graphics) {
    // The panel is non-opaque, so the rounded background is filled here with an arc of 12, scaled.
    g.color = BANNER_BACKGROUND
    RectanglePainter2D.FILL.paint(g as Graphics2D, 0.0, 0.0, width.toDouble(), height.toDouble(),
                                  JBUIScale.scale(12).toDouble(), LinePainter2D.StrokeType.INSIDE, 1.0,
                                  RenderingHints.VALUE_ANTIALIAS_ON)
  }

  @TestOnly
  fun progressBarForTest(): JProgressBar = progressBar
}
