/*
 * Builds the eco promo banner as a three-column grid with the icon, bold title and close button on
 * the first row and a wrapped description spanning the second row. The only interaction is the
 * close button, which calls the onClose callback supplied by the caller.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.promo

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle.message
import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons
import com.intellij.icons.AllIcons
import com.intellij.openapi.ui.popup.IconButton
import com.intellij.ui.InplaceButton
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal class EcoPromoBannerContent(onClose: () -> Unit) : JPanel(GridBagLayout()) {
  init {
    background = JBUI.CurrentTheme.Popup.BACKGROUND
    border = JBUI.Borders.empty(INSET_VERTICAL, INSET_HORIZONTAL)

    add(JBLabel(AirFrontendPromptIcons.EcoMode), GridBagConstraints().apply {
      gridx = 0
      gridy = 0
    })
    add(JBLabel(message("junie.selector.eco.promo.title")).apply {
      font = JBFont.label().asBold()
    }, GridBagConstraints().apply {
      gridx = 1
      gridy = 0
      // The title column takes all extra width, which pushes the close button to the right edge.
      weightx = 1.0
      anchor = GridBagConstraints.LINE_START
      insets = JBUI.insetsLeft(6)
    })
    add(closeButton(onClose), GridBagConstraints().apply {
      gridx = 2
      gridy = 0
      insets = JBUI.insetsLeft(6)
    })
    add(description(), GridBagConstraints().apply {
      gridx = 0
      gridy = 1
      // Spans all three columns of the first row, and the horizontal fill lets the text wrap at
      // the panel's width.
      gridwidth = 3
      fill = GridBagConstraints.HORIZONTAL
      insets = JBUI.insetsTop(4)
    })
  }

  private fun closeButton(onClose: () -> Unit): JComponent =
    InplaceButton(
      IconButton(
        message("junie.selector.eco.promo.close"),
        AllIcons.Actions.Close,
        AllIcons.Actions.CloseHovered,
      )
    ) { onClose() }

  private fun description(): JComponent =
    FixedWidthTextArea(message("junie.selector.eco.promo.description")).apply {
      // Read-only, unfocusable and transparent, so the text area reads as a label on the popup
      // background.
      isEditable = false
      isFocusable = false
      isOpaque = false
      lineWrap = true
      wrapStyleWord = true
      // Clearing the text area's own border keeps the description aligned with the panel's
      // padding.
      border = null
      font = JBFont.label()
      foreground = UIUtil.getContextHelpForeground()
    }

  private companion object {
    /**
     * Unscaled values, scaled by JBUI.Borders.empty.
     */
    const val INSET_VERTICAL = 12

    const val INSET_HORIZONTAL = 16
  }
}
