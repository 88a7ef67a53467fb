package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JPanel

private const val MAX_TOOLTIP_COLUMNS: Int = 100

private const val SKILL_TOOLTIP_MAX_WIDTH: Int = 360

private const val CHIP_TOOLTIP_PROVIDERS_KEY: String = "AirComposerChipTooltipContentProviders"

/**
 * Builds a read-only text area showing the given text with tooltip colors.
 *
 * @param monospace whether to use a monospaced font and size the columns to the longest line
 * @return text area tooltip body
 */
fun buildPlainTextTooltipComponent(
  text: String,
  monospace: Boolean = false,
): JBTextArea {
  val textArea = JBTextArea(text).apply {
    isEditable = false
    isFocusable = false
    lineWrap = false
    wrapStyleWord = false
    isOpaque = true
    background = UIUtil.getToolTipBackground()
    foreground = UIUtil.getToolTipForeground()
    if (monospace) {
      val baseFont = UIUtil.getToolTipFont()
      this.font = Font(Font.MONOSPACED, baseFont.style, baseFont.size)
      // lineSequence() yields one empty line for empty text, so maxOf never throws; the length 0
      // is then raised to 1 column.
      val longestLineLength = text.lineSequence().maxOf { line -> line.length }
      // A 250-character line gives 100 columns; with wrapping off, the width still never exceeds
      // the cap.
      columns = longestLineLength.coerceIn(1, MAX_TOOLTIP_COLUMNS)
    }
    else {
      this.font = UIUtil.getToolTipFont()
    }
    border = JBUI.Borders.empty(4, 6)
  }
  return textArea
}

/**
 * Builds plain-text chip tooltip content while preserving the original indentation.
 */
fun buildPlainTextTooltipContent(text: String): JBTextArea? {
  // The text is passed unchanged, not trimmed, so indentation survives; blank text yields no
  // tooltip at all.
  val normalizedText = text.takeIf { it.isNotBlank() } ?: return null
  return buildPlainTextTooltipComponent(text = normalizedText)
}

/**
 * Builds a context chip tooltip, using an image preview when one is available.
 */
fun buildContextChipTooltipContent(presentation: ContextChipPresentation, owner: JComponent? = null): JComponent? {
  // Blank tooltip text suppresses the tooltip even when an image preview exists, because this
  // check runs before the preview is tried.
  val normalizedText = presentation.entry.tooltipText.takeIf { it.isNotBlank() } ?: return null
  return AgentPromptScreenshotChipIcon.buildPreviewTooltipComponent(presentation.entry.item, presentation.name, owner) ?: buildPlainTextTooltipComponent(
    text = normalizedText,
    monospace = presentation.entry.item.isCodeSnippetAttachment(),
  )
}

/**
 * Builds rich tooltip content for a selected skill.
 */
fun buildSkillChipTooltipContent(info: AgentPromptSkillChipInfo): JComponent {
  val baseFont = UIUtil.getToolTipFont()
  return JPanel(VerticalLayout(JBUI.scale(3))).apply {
    isOpaque = true
    background = UIUtil.getToolTipBackground()
    border = JBUI.Borders.empty(4, 6)

    add(JBLabel(info.name).apply {
      foreground = UIUtil.getToolTipForeground()
      font = baseFont.deriveFont(Font.BOLD)
    })
    add(JBLabel(info.sourceLabel).apply {
      foreground = UIUtil.getContextHelpForeground()
      font = baseFont
    })

    // Without a description the panel keeps only the name and source labels.
    val description = info.description?.takeIf { it.isNotBlank() } ?: return@apply
    // Each line is escaped separately and joined with br, since HTML would otherwise collapse the
    // newlines; the div width makes long lines wrap.
    val descriptionBody = description.lineSequence().map { line -> HtmlChunk.text(line) }
      .toList()
      .let { lines -> HtmlBuilder().appendWithSeparators(HtmlChunk.br(), lines) }
      .wrapWith(HtmlChunk.div().attr("width", JBUI.scale(SKILL_TOOLTIP_MAX_WIDTH)))
      .wrapWith(HtmlChunk.html())
      .toString()

    add(JBLabel(descriptionBody).apply {
      foreground = UIUtil.getToolTipForeground()
      font = baseFont
    })
  }
}

/**
 * Installs a plain-text tooltip that reads from lazily computed tooltip text.
 */
fun installPlainTextTooltip(
  component: JComponent,
  textProvider: () -> String,
) {
  installComponentTooltip(component) {
    buildPlainTextTooltipContent(textProvider())
  }
}

/**
 * Installs a context-chip tooltip that reads from lazily computed chip presentation.
 */
fun installContextChipTooltip(
  component: JComponent,
  presentationProvider: () -> ContextChipPresentation,
) {
  installComponentTooltip(component) {
    buildContextChipTooltipContent(presentationProvider(), component)
  }
}

/**
 * Registers a content provider for the component's tooltip. All providers share one tooltip;
 * the first provider returning non-null content wins.
 */
fun installComponentTooltip(
  component: JComponent,
  contentProvider: () -> JComponent?,
) {
  @Suppress("UNCHECKED_CAST")
  val providers = component.getClientProperty(CHIP_TOOLTIP_PROVIDERS_KEY) as? MutableList<() -> JComponent?>
  // Only the first call installs the tooltip; later calls append to the shared list, so providers
  // are tried in registration order.
  if (providers != null) {
    providers.add(contentProvider)
    return
  }

  val newProviders = mutableListOf(contentProvider)
  component.putClientProperty(CHIP_TOOLTIP_PROVIDERS_KEY, newProviders)

  // This closure reads the same list stored in the client property, so providers added later are
  // seen.
  val tooltip = ComponentHelpTooltip {
    var content: JComponent? = null
    for (provider in newProviders) {
      content = provider()
      if (content != null) break
    }
    content
  }
  tooltip.installOn(component)
  HelpTooltip.setMasterPopupOpenCondition(component) {
    tooltip.prepareContent()
  }
}
