package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.core.settings.ChatFontSize
import com.intellij.air.frontend.prompt.api.AirPromptSurfaces
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Font
import javax.swing.border.Border

internal const val CHAT_BUBBLE_CORNER_RADIUS = 12

/**
 * UI maps to null so callers keep the component's own default font. EDITOR takes the plain font of
 * the editor color scheme.
 */
internal fun ThreadGuiChatFont.resolveOverrideOrNull(): Font? = when (this) {
  ThreadGuiChatFont.UI -> null
  ThreadGuiChatFont.EDITOR -> AirPromptSurfaces.getInstance().uiThemeEditorScheme().getFont(EditorFontType.PLAIN)
}

/**
 * The font a chat-content component should use, or `null` when it should stay on its default font:
 * the chat font override picks between the UI and editor fonts, and for message text the chat font
 * size scales it.
 */
internal fun ThreadGuiPresentation.contentFontOrNull(messageText: Boolean): Font? {
  val override = font.resolveOverrideOrNull()
  // MEDIUM is the unscaled size, so non-message content and medium-sized text get the override as
  // is, which may be null.
  if (!messageText || messageFontSize == ChatFontSize.MEDIUM) return override
  // Without an override the label font is scaled, so a scaled size always yields a non-null font.
  return messageFontSize.applyTo(override ?: JBFont.label())
}

/** The font to lay out message text in — never null. */
internal fun ThreadGuiPresentation.messageFont(): Font = contentFontOrNull(true) ?: JBFont.label()

/**
 * The chat content font for the current presentation, or `null` when no application is running;
 * then the default font is used.
 */
internal fun currentChatContentFontOrNull(messageText: Boolean): Font? =
  if (ApplicationManager.getApplication() == null) null else ThreadGuiPresentation.current().contentFontOrNull(messageText)

/** An empty border with these insets. */
internal fun ThreadGuiInsets.toBorder(): Border = JBUI.Borders.empty(top, left, bottom, right)

/** The fill a message surface paints, chosen by its band style. */
internal val ThreadGuiMessagePresentation.surfaceBackground: Color
  get() = when (band) {
    is ThreadGuiBandStyle.Bubble -> ThreadGuiColors.userBubbleBackground
    ThreadGuiBandStyle.FullWidthBand -> ThreadGuiColors.userBandBackground
    ThreadGuiBandStyle.None -> ThreadGuiColors.editorBackground
  }

/** The width reserved for a terminal line's prefix marker, cached per font and render context. */
fun terminalLinePrefixWidth(component: Component, font: Font): Int {
  val metrics = component.getFontMetrics(font)
  // The render context is part of the key because the same font can measure differently under
  // another transform or antialiasing setting.
  val key = LinePrefixKey(font, metrics.fontRenderContext)
  // This reserves the wider of a bold "› " and a plain "• ", so either marker fits in the same
  // space.
  return linePrefixWidths[key] ?: component.getFontMetrics(font.deriveFont(Font.BOLD)).stringWidth("\u203a ")
    .coerceAtLeast(metrics.stringWidth("\u2022 ")).also {
      // The cache holds at most 8 entries. When full, it is emptied completely instead of evicting
      // a single entry.
      if (linePrefixWidths.size >= MAX_LINE_PREFIX_WIDTHS) {
        linePrefixWidths.clear()
      }
      linePrefixWidths[key] = it
    }
}

private val linePrefixWidths = HashMap<LinePrefixKey, Int>()

private const val MAX_LINE_PREFIX_WIDTHS = 8
