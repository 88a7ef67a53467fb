/*
 * Builds a footer whose buttons sit at the right edge: an optional secondary button followed by a
 * required primary button styled as the default. Each button forwards its click to the matching
 * handler method, and the two update methods rewrite a button's shortcut label and accessible name
 * later. When no secondary presentation is given, no secondary button exists, so updateSecondary
 * does nothing and setActionsEnabled affects only the primary button.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JButton

internal class AirPromptFooterActions(
  secondary: AirPromptFooterButtonPresentation?,
  primary: AirPromptFooterButtonPresentation,
  private val handler: AirPromptFooterHandler,
) : OpaquePanel(BorderLayout()) {
  /**
   * Null when no secondary presentation is passed; every later use goes through a safe call.
   */
  val secondaryButton: JButton? = secondary?.let(::createSecondaryButton)
  val primaryButton: JButton = createPrimaryButton(primary)

  init {
    border = JBUI.Borders.empty()
    // The two buttons are spaced by a DPI-scaled gap of 8 pixels.
    val buttons = OpaquePanel(HorizontalLayout(JBUI.scale(8)))
    secondaryButton?.let(buttons::add)
    buttons.add(primaryButton)
    // EAST pins the button group to the right; the rest of the footer stays empty.
    add(buttons, BorderLayout.EAST)
  }

  fun updatePrimary(presentation: AirPromptFooterButtonPresentation) {
    primaryButton.applyFooterButtonPresentation(presentation, isDefaultButton = true)
  }

  fun updateSecondary(presentation: AirPromptFooterButtonPresentation) {
    secondaryButton?.applyFooterButtonPresentation(presentation, isDefaultButton = false)
  }

  fun setActionsEnabled(enabled: Boolean) {
    secondaryButton?.isEnabled = enabled
    primaryButton.isEnabled = enabled
  }

  private fun createSecondaryButton(presentation: AirPromptFooterButtonPresentation): JButton =
    JButton().apply {
      styleAirCompactFooterButton()
      applyFooterButtonPresentation(presentation, isDefaultButton = false)
      addActionListener { handler.performSecondary() }
    }

  private fun createPrimaryButton(presentation: AirPromptFooterButtonPresentation): JButton =
    JButton().apply {
      styleAirCompactFooterButton()
      // Both client properties mark this as the default button, matching the isDefaultButton =
      // true passed on every presentation update.
      putClientProperty("JButton.buttonType", "default")
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
      applyFooterButtonPresentation(presentation, isDefaultButton = true)
      addActionListener { handler.performPrimary() }
    }

  /**
   * Shared by creation and updates, so a label, shortcut or accessible-name change goes through
   * the same text formatting and size handling as the first render.
   */
  private fun JButton.applyFooterButtonPresentation(
    presentation: AirPromptFooterButtonPresentation,
    isDefaultButton: Boolean,
  ) {
    text = airShortcutButtonText(
      label = presentation.label,
      shortcut = presentation.shortcut,
      isDefaultButton = isDefaultButton,
    )
    accessibleContext.accessibleName = presentation.accessibleName
    retainStandardFooterButtonSize()
  }
}
