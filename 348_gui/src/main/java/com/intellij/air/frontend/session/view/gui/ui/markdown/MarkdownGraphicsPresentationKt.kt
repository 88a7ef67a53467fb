/*
 * Builds the Swing pieces and settings used when showing diagram fences: per-kind label sets, a
 * Mermaid theme taken from the current UI colors, and the loading and failure components. The
 * loading and failure builders read their visible and accessible text from a
 * MarkdownGraphicsPresentation, so Mermaid and SVG share one layout and differ only in the
 * presentation passed in.
 */
@file:JvmName("MarkdownGraphicsPresentationKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.mermaid.MermaidTheme
import com.intellij.air.frontend.mermaid.currentMermaidTheme
import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Looks up the bundle messages again on every call, so each result reflects the current locale.
 */
fun mermaidMarkdownPresentation(): MarkdownGraphicsPresentation = MarkdownGraphicsPresentation(
  sourceFileName = "diagram.mermaid",
  renderingText = ThreadGuiBundle.message("thread.gui.mermaid.rendering"),
  failureText = ThreadGuiBundle.message("thread.gui.mermaid.render.failed"),
  diagramAccessibleName = ThreadGuiBundle.message("thread.gui.mermaid.diagram.accessible.name"),
  sourceAccessibleName = ThreadGuiBundle.message("thread.gui.mermaid.source.accessible.name"),
  viewAccessibleName = ThreadGuiBundle.message("thread.gui.mermaid.view"),
)

fun svgMarkdownPresentation(): MarkdownGraphicsPresentation = MarkdownGraphicsPresentation(
  sourceFileName = "diagram.svg",
  renderingText = ThreadGuiBundle.message("thread.gui.svg.rendering"),
  failureText = ThreadGuiBundle.message("thread.gui.svg.render.failed"),
  diagramAccessibleName = ThreadGuiBundle.message("thread.gui.svg.diagram.accessible.name"),
  sourceAccessibleName = ThreadGuiBundle.message("thread.gui.svg.source.accessible.name"),
  viewAccessibleName = ThreadGuiBundle.message("thread.gui.svg.view"),
)

/**
 * The card color is the CARD lift applied over the given background, so a custom background
 * changes it as well; the remaining colors always come from ThreadGuiColors.
 */
fun currentAirMermaidTheme(
  background: Color = ThreadGuiColors.editorBackground,
  foreground: Color = UIUtil.getLabelForeground(),
): MermaidTheme = currentMermaidTheme(
  background,
  foreground,
  AirSurfaceLift.CARD.over(background),
  ThreadGuiColors.codeSnippetBackground,
  ThreadGuiColors.promptDockBorder,
  ThreadGuiColors.secondaryForeground,
  "Inter",
  0.0,
)

fun createMarkdownDiagramLoading(presentation: MarkdownGraphicsPresentation): JComponent {
  // Text and icon are static, so the label needs no repainting or timer while rendering runs.
  val loading = JLabel(presentation.renderingText, AllIcons.Process.Step_passive, SwingConstants.LEADING)
  loading.accessibleContext.accessibleName = presentation.renderingText
  return loading
}

fun createMarkdownDiagramFailure(
  source: String,
  errorMessage: String?,
  presentation: MarkdownGraphicsPresentation,
): JComponent {
  val panel = JPanel(BorderLayout(0, JBUI.scale(4)))
  // A null, empty or whitespace-only message falls back to failureText; for example, "  " shows
  // failureText.
  val displayMessage = errorMessage?.takeUnless { it.isBlank() } ?: presentation.failureText
  panel.border = JBUI.Borders.empty(4, 0)
  // The raw source is shown read-only, so the user can still read a diagram that failed to render.
  val sourceArea = JBTextArea(source).apply {
    isEditable = false
    lineWrap = true
    // With wrapStyleWord false, lines break at any character, so a long unbroken token still wraps
    // instead of widening the panel.
    wrapStyleWord = false
    // Sets the preferred height to four lines; longer source scrolls inside the JBScrollPane.
    rows = 4
    border = JBUI.Borders.empty()
    accessibleContext.accessibleName = presentation.sourceAccessibleName
    accessibleContext.accessibleDescription = displayMessage
  }
  panel.add(JBScrollPane(sourceArea).apply { border = JBUI.Borders.empty() }, BorderLayout.CENTER)
  panel.add(JLabel(displayMessage, AllIcons.General.Error, SwingConstants.LEADING).apply {
    // Stops a message that starts with "<html>" from being rendered as HTML, so the error text
    // shows literally.
    putClientProperty("html.disable", true)
  }, BorderLayout.SOUTH)
  return panel
}
