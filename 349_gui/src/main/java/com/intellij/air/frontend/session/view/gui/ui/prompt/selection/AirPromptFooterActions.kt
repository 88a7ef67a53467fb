/*
 * Builds a right-aligned footer with an optional secondary button and a required primary button,
 * laid out in a horizontal row with an 8-pixel scaled gap. Each button gets the compact footer
 * style, text built from its label, shortcut and default flag, an accessible name, and a listener
 * that calls the matching callback. Only the primary button carries the default-button client
 * properties. Callers can change the primary button's presentation later with updatePrimary and
 * can turn both buttons on or off together with setActionsEnabled.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.air.frontend.prompt.ui.retainStandardFooterButtonSize
import com.intellij.air.frontend.prompt.ui.styleAirCompactFooterButton
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JButton

class AirPromptFooterActions(
    secondary: AirPromptFooterButtonPresentation?,
    primary: AirPromptFooterButtonPresentation,
    private val onSecondary: () -> Unit,
    private val onPrimary: () -> Unit,
) : OpaquePanel(BorderLayout()) {
  /**
   * Stays null when no secondary presentation is given; the row then holds only the primary
   * button, and setActionsEnabled skips it.
   */
  val secondaryButton: JButton? = secondary?.let { createSecondaryButton(it) }
  val primaryButton: JButton = createPrimaryButton(primary)

  /**
   * Runs after both button properties above have been set, because Kotlin runs initializers in
   * declaration order; moving this block above them would add null buttons.
   */
  init {
    border = JBUI.Borders.empty()
    val actions = OpaquePanel(HorizontalLayout(JBUI.scale(8))).apply {
      secondaryButton?.let(::add)
      add(primaryButton)
    }
    add(actions, BorderLayout.EAST)
  }

  fun updatePrimary(presentation: AirPromptFooterButtonPresentation) {
    // Only reapplies the text, accessible name and size; the click listener and the default-style
    // client properties set at creation stay as they are.
    applyFooterButtonPresentation(primaryButton, presentation, isDefaultButton = true)
  }

  fun setActionsEnabled(enabled: Boolean) {
    secondaryButton?.isEnabled = enabled
    primaryButton.isEnabled = enabled
  }

  private fun createSecondaryButton(presentation: AirPromptFooterButtonPresentation): JButton =
    JButton().apply {
      styleAirCompactFooterButton()
      applyFooterButtonPresentation(presentation, isDefaultButton = false)
      addActionListener { onSecondary() }
    }

  private fun createPrimaryButton(presentation: AirPromptFooterButtonPresentation): JButton =
    JButton().apply {
      styleAirCompactFooterButton()
      putClientProperty("JButton.buttonType", "default")
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
      applyFooterButtonPresentation(presentation, isDefaultButton = true)
      addActionListener { onPrimary() }
    }

  private fun JButton.applyFooterButtonPresentation(
    presentation: AirPromptFooterButtonPresentation,
    isDefaultButton: Boolean,
  ) {
    // Sets the text before retainStandardFooterButtonSize, so the size is applied to the button
    // with its final label.
    apply {
      text = airShortcutButtonText(presentation.label, presentation.shortcut, isDefaultButton)
      accessibleContext.accessibleName = presentation.accessibleName
      retainStandardFooterButtonSize()
    }
  }
}
