/*
 * Builds the texts, theme and Swing parts used to show a Mermaid or SVG diagram inside chat
 * markdown. A MarkdownGraphicsPresentation carries one diagram kind's localized strings and is
 * filled by one of two factory functions. The loading label and failure panel read their texts
 * from it. The theme and font-size helpers supply colours and a text size for Mermaid rendering,
 * taken from the chat background and the chat font settings.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.core.settings.AirThreadChatSettings
import com.intellij.air.frontend.core.settings.ChatFontSize
import com.intellij.air.frontend.core.settings.chatFontSizeValue
import com.intellij.air.frontend.mermaid.MermaidAccentColors
import com.intellij.air.frontend.mermaid.MermaidTheme
import com.intellij.air.frontend.mermaid.currentMermaidTheme
import com.intellij.air.frontend.prompt.api.AirPromptSurfaces
import com.intellij.air.frontend.prompt.api.AirSurfaceLift
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.presentation.currentChatContentFontOrNull
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.plainTextLabel
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.serviceAsync
import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Only failurePrefix is private, so callers can reach it only through failureMessage.
 */
internal class MarkdownGraphicsPresentation(
  @Suppress("unused")
  val languageId: String,
  val renderingText: String,
  val showCodeText: String,
  val copyCodeText: String,
  val codeCopiedText: String,
  private val failurePrefix: String,
  val diagramAccessibleName: String,
  val sourceAccessibleName: String,
  val viewImageText: String,
) {
  /**
   * Joins the prefix and the error with one space; a null error gives the prefix followed by a
   * trailing space.
   */
  fun failureMessage(error: String?): String {
    return "$failurePrefix ${error.orEmpty()}"
  }
}

/**
 * Every text comes from ThreadGuiBundle keys under the mermaid prefix, so the labels follow the
 * IDE locale.
 */
internal fun mermaidMarkdownPresentation(): MarkdownGraphicsPresentation {
  return MarkdownGraphicsPresentation(
    languageId = "diagram.mermaid",
    renderingText = ThreadGuiBundle.message("thread.gui.mermaid.rendering"),
    showCodeText = ThreadGuiBundle.message("thread.gui.mermaid.show.code"),
    copyCodeText = ThreadGuiBundle.message("thread.gui.mermaid.copy.code"),
    codeCopiedText = ThreadGuiBundle.message("thread.gui.mermaid.code.copied"),
    failurePrefix = ThreadGuiBundle.message("thread.gui.mermaid.render.failed"),
    diagramAccessibleName = ThreadGuiBundle.message("thread.gui.mermaid.diagram.accessible.name"),
    sourceAccessibleName = ThreadGuiBundle.message("thread.gui.mermaid.source.accessible.name"),
    viewImageText = ThreadGuiBundle.message("thread.gui.mermaid.view"),
  )
}

/**
 * Mirrors the Mermaid factory, using keys under the svg prefix.
 */
internal fun svgMarkdownPresentation(): MarkdownGraphicsPresentation {
  return MarkdownGraphicsPresentation(
    languageId = "diagram.svg",
    renderingText = ThreadGuiBundle.message("thread.gui.svg.rendering"),
    showCodeText = ThreadGuiBundle.message("thread.gui.svg.show.code"),
    copyCodeText = ThreadGuiBundle.message("thread.gui.svg.copy.code"),
    codeCopiedText = ThreadGuiBundle.message("thread.gui.svg.code.copied"),
    failurePrefix = ThreadGuiBundle.message("thread.gui.svg.render.failed"),
    diagramAccessibleName = ThreadGuiBundle.message("thread.gui.svg.diagram.accessible.name"),
    sourceAccessibleName = ThreadGuiBundle.message("thread.gui.svg.source.accessible.name"),
    viewImageText = ThreadGuiBundle.message("thread.gui.svg.view"),
  )
}

private fun getAirMermaidTextColor(): Color = UIUtil.getLabelForeground()
private fun getAirMermaidLineColor(): Color = ThreadGuiColors.secondaryForeground

internal fun currentAirMermaidTheme(
  background: Color = ThreadGuiColors.editorBackground,
  foreground: Color = getAirMermaidTextColor(),
  fontSize: Double = chatDiagramFontSize(),
): MermaidTheme {
  // The background is lifted to card level first, so fill and primaryColor are blended from this
  // surface rather than from the raw background.
  val surface = AirPromptSurfaces.getInstance().over(AirSurfaceLift.CARD, background)
  // The background's darkness, not the foreground's, decides every accent variant and every blend
  // ratio below.
  val dark = ColorUtil.isDark(background)
  val accent = accentColor(dark, light = 0x3574F0, darkValue = 0x548AF7)
  // The fill blends surface and accent at 0.16 on a dark background and 0.08 on a light one. The
  // primary colour blends them at 0.60 versus 0.50. Each of the seven accent colours picks its
  // dark or light variant with the same flag.
  return currentMermaidTheme(
    background = background,
    foreground = foreground,
    fill = ColorUtil.mix(surface, accent, if (dark) 0.16 else 0.08),
    panel = ThreadGuiColors.codeSnippetBackground,
    primaryColor = ColorUtil.mix(surface, accent, if (dark) 0.60 else 0.50),
    lineColor = getAirMermaidLineColor(),
    fontSize = fontSize,
    accentColors = MermaidAccentColors(
      accentColor(dark, light = 0x9B5DE5, darkValue = 0xA77BF0),
      accentColor(dark, light = 0xE0A500, darkValue = 0xD9B45A),
      accentColor(dark, light = 0x109E8F, darkValue = 0x45C4B0),
      accentColor(dark, light = 0xE0559C, darkValue = 0xE97AB6),
      accentColor(dark, light = 0x2E9E4A, darkValue = 0x6CC47A),
      accentColor(dark, light = 0xE5772E, darkValue = 0xF09A55),
      accentColor(dark, light = 0xDB3B4B, darkValue = 0xF2777A),
    ),
  )
}

/**
 * Builds an opaque Color from a packed RGB int, choosing darkValue when dark is true and light
 * otherwise.
 */
private fun accentColor(dark: Boolean, light: Int, darkValue: Int): Color = java.awt.Color(if (dark) darkValue else light)

/**
 * size2D keeps fractional font sizes. When no chat content font is available, the label font's
 * size is used instead.
 */
internal fun chatDiagramFontSize(): Double = (currentChatContentFontOrNull(true) ?: JBFont.label()).size2D

/**
 * The flow is cold, so the settings service is fetched when collection starts.
 * distinctUntilChanged drops settings updates that leave the font size value unchanged.
 */
internal fun chatFontSizeChanges(): Flow<ChatFontSize> = flow {
  val settings = serviceAsync<AirThreadChatSettings>()
  emitAll(settings.stateFlow.map { it.chatFontSizeValue() }.distinctUntilChanged())
}

/**
 * Loading label shown in markdown until a diagram renders.
 */
internal fun createMarkdownDiagramLoading(presentation: MarkdownGraphicsPresentation): JComponent =
  JLabel(presentation.renderingText, AllIcons.Process.Step_passive, SwingConstants.LEADING).apply {
    // The accessible name matches the visible text, so screen readers announce the same rendering
    // message.
    accessibleContext.accessibleName = presentation.renderingText
  }

internal fun createMarkdownDiagramFailure(
  source: String,
  errorMessage: String?,
  presentation: MarkdownGraphicsPresentation,
): JComponent {
  // The vertical gap is 4 scaled pixels, placed between the source view and the error label.
  val root = JPanel(BorderLayout(0, JBUI.scale(4)))
  val errorText = presentation.failureMessage(errorMessage)
  root.border = JBUI.Borders.empty(4, 0)

  // The source is read-only. Because wrapStyleWord is false, long lines wrap at any character.
  // Four rows sets the preferred height before scrolling.
  val sourceArea = JBTextArea(source).apply {
    isEditable = false
    lineWrap = true
    wrapStyleWord = false
    rows = 4
    border = JBUI.Borders.empty()
    accessibleContext.accessibleName = presentation.sourceAccessibleName
    // Screen readers get the error text as the description of the source area.
    accessibleContext.accessibleDescription = errorText
  }
  // In the centre slot, the scroll pane takes any extra height.
  root.add(
    JBScrollPane(sourceArea).apply {
      border = JBUI.Borders.empty()
    },
    BorderLayout.CENTER,
  )
  // The error label with its error icon sits below the source, in the south slot.
  root.add(
    plainTextLabel(errorText).apply {
      icon = AllIcons.General.Error
    },
    BorderLayout.SOUTH,
  )

  return root
}
