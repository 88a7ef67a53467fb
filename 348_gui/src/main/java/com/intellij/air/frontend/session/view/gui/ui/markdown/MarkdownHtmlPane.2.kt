/*
 * Configures the HTML pane that shows rendered Markdown and supplies a helper that turns off
 * opaque painting across a component tree. A fixed style rule makes code blocks wrap. A stylesheet
 * provider builds colour-dependent rules from the pane it receives. View extensions are registered
 * in three groups: Markdown views, the transcript chip extension point, and chip and inline views.
 * The same extension-point list feeds both the extensions and the stylesheet, so every registered
 * chip marker class gets matching chip styling.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.prompt.AirSurfaceLift
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.svg.SvgHeightRatios
import com.intellij.air.thread.view.AgentTranscriptChipExtension
import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneConfiguration
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.StyleSheetUtil
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent
import javax.swing.text.html.StyleSheet

/**
 * Builds the HTML pane configuration used for rendered Markdown: wrapping code blocks,
 * diagram/SVG/file-link views, transcript chip extensions and chip styles.
 */
internal fun markdownPaneConfiguration(
  diagramHeight: SvgHeightRatios,
): JBHtmlPaneConfiguration = JBHtmlPaneConfiguration.builder().apply {
  customStyleSheet("""div.code-block pre { white-space: pre-wrap }""")
  // Colours are read from the pane passed in, so the generated rules follow that pane's background
  // and foreground.
  customStyleSheetProvider { pane -> markdownPaneConfigurationStyleSheet(pane as JBHtmlPane) }
  extensions(CharacterWrappingParagraphViewExtension, MarkdownMermaidViewExtension(diagramHeight), MarkdownSvgViewExtension(diagramHeight), MarkdownFileLinkViewExtension())
  extensions(AgentTranscriptChipExtension.EP_NAME.extensionList)
  extensions(
    ChipLinkIconViewExtension(),
    ContractionAwareInlineViewExtension,
  )
}.build()

/**
 * Walks the whole tree depth-first. A container that is not a JComponent keeps its own opacity,
 * but its children are still cleared.
 */
internal fun Component.clearOpaqueBackground() {
  (this as? JComponent)?.isOpaque = false
  if (this is Container) {
    components.forEach(Component::clearOpaqueBackground)
  }
}

private fun markdownPaneConfigurationStyleSheet(pane: JBHtmlPane): StyleSheet {
  // The snippet background is alpha-blended onto the pane background, so a translucent colour
  // becomes one solid colour that can be written as an HTML colour.
  val codeBackground = ColorUtil.toHtmlColor(ColorUtil.alphaBlending(ThreadGuiColors.codeSnippetBackground, pane.background))
  // Symbol links use the plain pane foreground instead of the link color.
  val symbolForeground = ColorUtil.toHtmlColor(pane.foreground)
  // Mention and transcript chips share one background: the card surface lifted over the pane background.
  val mentionBackground = ColorUtil.toHtmlColor(AirSurfaceLift.CARD.over(pane.background))
  val chipForeground = ColorUtil.toHtmlColor(UIUtil.getLabelForeground())
  // Chip sizes go through JBUIScale, so an 8px arc becomes 16px at 200% scale. Each chip extension
  // gets a span rule with the same look as mention links. An empty extension list adds no span
  // rules.
  return StyleSheetUtil.loadStyleSheet(
    """
      code { background-color: $codeBackground; }
      a.sym { color: $symbolForeground; text-decoration: none; }
      a.air-mention { background-color: $mentionBackground; color: $chipForeground; text-decoration: none; border-radius: ${JBUIScale.scale(MENTION_CHIP_ARC)}px; padding-top: ${JBUIScale.scale(MENTION_CHIP_VERTICAL_PADDING)}px; padding-bottom: ${JBUIScale.scale(MENTION_CHIP_VERTICAL_PADDING)}px; padding-left: ${JBUIScale.scale(MENTION_CHIP_HORIZONTAL_PADDING)}px; padding-right: ${JBUIScale.scale(MENTION_CHIP_HORIZONTAL_PADDING)}px; }
      ${AgentTranscriptChipExtension.EP_NAME.extensionList.joinToString(separator = "\n") { extension ->
        """
        span.${extension.markerClass} {
          background-color: $mentionBackground;
          color: $chipForeground;
          border-radius: ${JBUIScale.scale(MENTION_CHIP_ARC)}px;
          padding-top: ${JBUIScale.scale(MENTION_CHIP_VERTICAL_PADDING)}px;
          padding-bottom: ${JBUIScale.scale(MENTION_CHIP_VERTICAL_PADDING)}px;
          padding-left: ${JBUIScale.scale(MENTION_CHIP_HORIZONTAL_PADDING)}px;
          padding-right: ${JBUIScale.scale(MENTION_CHIP_HORIZONTAL_PADDING)}px;
        }
      """.trimIndent()
      }}
    """.trimIndent(),
  )
}

private const val TOOLTIP_MAX_WIDTH = 360

private const val SNIPPET_TOOLTIP_MAX_COLUMNS = 80

private const val WIDTH_MEASUREMENT_CHUNK_SIZE = 1024

/**
 * These are unscaled pixel values for the mention and transcript chip corners and padding; they
 * are scaled when the stylesheet is built.
 */
private const val MENTION_CHIP_ARC = 8

private const val MENTION_CHIP_HORIZONTAL_PADDING = 5

private const val MENTION_CHIP_VERTICAL_PADDING = 1
