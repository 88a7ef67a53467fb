/*
 * Builds an empty-state panel with instructions for connecting to Figma: a logo-and-title header
 * above an HTML body of description, numbered steps and links. The base constructor calls
 * populateContent, which assembles the header and the body. Clicks on body links are routed by
 * their href description to the open-Figma callback, the plugin callback or the browser.
 */
package com.intellij.figma.frontend.ui.empty

import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.HyperlinkEventAction
import com.intellij.ui.dsl.builder.VerticalComponentGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JLabel
import javax.swing.JPanel

class FigmaConnectionInstructionsPanel(
  onOpenFigma: () -> Unit,
  private val onOpenPlugin: () -> Unit,
) : FigmaEmptyStatePanel(linkAction = onOpenFigma) {

  override fun populateContent(content: JPanel) {
    // Replaces the horizontal-only border that the base constructor set just before calling this
    // method.
    border = JBUI.Borders.empty(24)

    val logoIcon = IconUtil.scale(FigmaCoreIcons.FigmaColorful_20x20, null, 1.2f)
    val logoLabel = JLabel(logoIcon).apply {
      alignmentY = Component.TOP_ALIGNMENT
    }

    val titleLabel = JLabel(FigmaBundle.message("figma.connection.instructions.title")).apply {
      font = JBFont.label().biggerOn(3f).asBold()
      foreground = UIUtil.getLabelForeground()
      alignmentY = Component.TOP_ALIGNMENT
    }

    val header = JPanel().apply {
      isOpaque = false
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      alignmentX = Component.LEFT_ALIGNMENT
      add(logoLabel)
      add(Box.createRigidArea(java.awt.Dimension(JBUI.scale(8), 0)))
      add(titleLabel)
    }

    // Runs only on click, after construction, so onOpenPlugin is read once it is set, even though
    // populateContent runs inside the base constructor; descriptions other than these three do
    // nothing.
    val hyperlinkAction = HyperlinkEventAction { event ->
      when (event.description) {
        "open" -> linkAction?.invoke()
        "plugin" -> onOpenPlugin()
        "learn" -> BrowserUtil.browse("https://help.example/figma.html")
      }
    }

    val bodyPanel = panel {
      row {
        // The text starts empty and is then replaced with the built HTML, so hyperlinkAction
        // handles the links in that HTML.
        text("", action = hyperlinkAction)
          .applyToComponent {
            putClientProperty(DslComponentProperty.VERTICAL_COMPONENT_GAP, VerticalComponentGap.NONE)
            text = buildBodyHtml()
          }
      }
    }.apply {
      isOpaque = false
      alignmentX = Component.LEFT_ALIGNMENT
      // The 32 left inset matches the scaled logo (20 × 1.2 = 24) plus the 8 gap, which lines the
      // body up under the title text.
      border = JBUI.Borders.emptyLeft(32)
    }

    content.add(header)
    content.add(Box.createRigidArea(java.awt.Dimension(0, JBUI.scale(2))))
    content.add(bodyPanel)
  }

  private fun buildBodyHtml(): String {
    val description = FigmaBundle.message("figma.connection.instructions.description")
    val steps = listOf(
      FigmaBundle.message("figma.connection.instructions.step1"),
      FigmaBundle.message("figma.connection.instructions.step2"),
      FigmaBundle.message("figma.connection.instructions.step3"),
    )
    val learnMore = FigmaBundle.message("figma.connection.instructions.learn.more")
    val openFigma = FigmaBundle.message("figma.connection.instructions.open.figma")

    val stepGap = JBUIScale.scale(4)
    val firstStepGap = JBUIScale.scale(8)
    val learnGap = JBUIScale.scale(12)

    val mutedColor = ColorUtil.toHtmlColor(UIUtil.getContextHelpForeground())

    // The description is escaped via addText, while the steps and link labels go in raw, so markup
    // in those bundle strings renders.
    val html = HtmlBuilder()
      .append(HtmlChunk.p().style("margin: 0; color: $mutedColor").addText(description))
      .also { builder ->
        steps.forEachIndexed { index, step ->
          val gap = if (index == 0) firstStepGap else stepGap
          // The first step gets the larger gap to separate the list from the description: index 0
          // uses 8, and indices 1 and 2 use 4.
          builder.append(HtmlChunk.div().style("margin-top: ${gap}px").addRaw(step))
        }
      }
      .append(
        HtmlChunk.div().style("margin-top: ${learnGap}px").children(
          HtmlChunk.raw(learnMore),
          HtmlChunk.nbsp(4),
          HtmlChunk.raw(openFigma),
        )
      )
      .toString()
    return html
  }
}
