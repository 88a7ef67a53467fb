package com.intellij.figma.frontend.ui

import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.plugins.newui.EmptyCaret
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.JBColor
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.GridBagLayout
import java.awt.Point
import javax.swing.ImageIcon
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel

/*
 * MCP enablement instructions — wrapping text followed by the [ENABLE_MCP_GIF_RESOURCE]
 * illustration, both sized to [FIGMA_ILLUSTRATION_WIDTH].
 */

/** Logical width (before HiDPI scaling) of the enable-MCP illustration and instruction text. */
private const val FIGMA_ILLUSTRATION_WIDTH: Int = 312

/** Classpath resource of the enable-MCP GIF. */
const val ENABLE_MCP_GIF_RESOURCE: String = "images/figma-enable-mcp-server.gif"

/** `⌘` on macOS, `Ctrl` elsewhere. */
fun figmaQuickActionsModifierKey(): String = if (SystemInfo.isMac) "\u2318" else "Ctrl"

/**
 * Standalone panel carrying the "How to enable MCP server" instruction text and illustration.
 */
fun figmaEnableMcpInstructionsPanel(): JComponent {
  // Scaled 12px gap between the text and the illustration.
  return JPanel(VerticalLayout(JBUI.scale(12))).apply {
    isOpaque = false
    border = JBUI.Borders.empty(12)

    add(figmaEnableMcpInstructionsText())
    add(figmaGifIllustration(ENABLE_MCP_GIF_RESOURCE))
  }
}

/**
 * Shows the instructions in a lightweight popup anchored above [anchor],
 * without requesting focus.
 */
fun showFigmaEnableMcpInstructionsPopup(anchor: JComponent) {
  val content = figmaEnableMcpInstructionsPanel()
  // Neither focusable nor requesting focus, so keyboard focus stays in the anchor's window while
  // the popup is open.
  val popup = JBPopupFactory.getInstance()
    .createComponentPopupBuilder(content, null)
    .setResizable(false)
    .setMovable(false)
    .setRequestFocus(false)
    .setFocusable(false)
    .createPopup()
  // A negative y places the popup's bottom edge a scaled 6px above the anchor's top. For example,
  // a content height of 300 at scale 1 gives y = -306.
  val above = Point(0, -content.preferredSize.height - JBUI.scale(6))
  popup.show(RelativePoint(anchor, above))
}

/** Wrapping HTML instruction text. */
private fun figmaEnableMcpInstructionsText(): JComponent {
  val width = JBUI.scale(FIGMA_ILLUSTRATION_WIDTH)
  return JEditorPane().apply {
    isEditable = false
    // Caret-less + non-opaque: idle text, panel background shows through.
    isOpaque = false
    caret = EmptyCaret
    foreground = UIUtil.getLabelForeground()
    font = JBFont.label()
    // Word-aware wrapping.
    editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
    border = JBUI.Borders.empty()
    text = FigmaBundle.message("figma.wizard.enable.instructions", figmaQuickActionsModifierKey())
    // Set a width first so the preferred height is computed for the wrapped HTML.
    setSize(Dimension(width, Short.MAX_VALUE.toInt()))
    // Pins the preferred width to the wrap width, so the longest unwrapped line cannot widen the
    // pane.
    preferredSize = Dimension(width, preferredSize.height)
  }
}

/**
 * Loads [resourcePath] as an (animated) image and wraps it in a [FigmaGifIllustration].
 *
 * Falls back to a labeled placeholder panel if the resource is missing or fails to decode.
 */
fun figmaGifIllustration(resourcePath: String): JComponent {
  // getResource returns null for a missing resource, which falls back to the placeholder.
  val stream = FigmaGifIllustration::class.java.classLoader.getResource(resourcePath)
                 ?: return figmaGifPlaceholder()
  // ImageIcon waits for the image to load, so the size checked below is final. A failed load
  // reports -1.
  val icon = ImageIcon(stream)

  // Guard against a resource that resolves but fails to decode (truncated / non-image).
  if (icon.iconWidth <= 0 || icon.iconHeight <= 0) return figmaGifPlaceholder()

  // Both dimensions are positive here, which keeps the aspect-ratio division in
  // FigmaGifIllustration valid.
  return FigmaGifIllustration(icon.image, icon.iconWidth, icon.iconHeight)
}

private fun figmaGifPlaceholder(): JComponent {
  return JPanel(GridBagLayout()).apply {
    isOpaque = false
    // Same scaled width as the text, with a fixed logical height of 160.
    preferredSize = Dimension(JBUI.scale(FIGMA_ILLUSTRATION_WIDTH), JBUI.scale(160))
    border = JBUI.Borders.customLine(JBColor.border(), 1)
    add(JLabel(FigmaBundle.message("figma.wizard.enable.gif.placeholder")))
  }
}
