/*
 * Builds the wizard's intro page: a column of rows holding a logo, a bold title, a description, a
 * requirement note, a setup button and a documentation link. The button only calls the onSetUp
 * callback, so the caller decides what setup does. The link opens the help page in the browser
 * only when the clicked hyperlink's description is "learn".
 */
package com.intellij.figma.frontend.ui.wizard

import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.shared.FigmaBundle
import com.intellij.ide.BrowserUtil
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JPanel

/** The wizard intro page (the default card): header, value prop, requirement, setup button and documentation link. */
internal class FigmaSetupWizardIntroPanel(onSetUp: () -> Unit) : JPanel() {

  init {
    isOpaque = false
    layout = BorderLayout()

    val content = panel {
      row {
        // The 20x20 icon is scaled by 1.2, so it renders at about 24x24.
        icon(IconUtil.scale(FigmaCoreIcons.FigmaColorful_20x20, null, 1.2f))
      }
      row {
        label(FigmaBundle.message("figma.wizard.intro.title"))
          .applyToComponent {
            font = JBFont.label().biggerOn(3f).asBold()
            foreground = UIUtil.getLabelForeground()
          }
      }
      row {
        // The description takes the remaining width, so the text wraps there.
        text(FigmaBundle.message("figma.wizard.intro.value.prop")).resizableColumn()
      }
      row {
        comment(FigmaBundle.message("figma.wizard.intro.requirement"))
      }
      row {
        // The client property gives this button the default-button look.
        button(FigmaBundle.message("figma.wizard.intro.setup.action")) { onSetUp() }
          .applyToComponent { putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true) }
      }
      row {
        text(FigmaBundle.message("figma.wizard.intro.documentation")) { event ->
          if (event.description == "learn") {
            BrowserUtil.browse("https://help.example/figma.html")
          }
        }
      }
    }.apply { isOpaque = false }
    // The empty border adds 24 scaled pixels of space on every side.
    content.border = JBUI.Borders.empty(24)
    // NORTH keeps the content at its natural height at the top instead of stretching it.
    add(content, BorderLayout.NORTH)
  }
}
