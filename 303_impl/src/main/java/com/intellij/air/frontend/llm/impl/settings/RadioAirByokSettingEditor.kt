/*
 * Reads a BYOK setting from radio buttons keyed by the value each one stands for.
 */
package com.intellij.air.frontend.llm.impl.settings

import javax.swing.AbstractButton
import javax.swing.JComponent

private class RadioAirByokSettingEditor(
  private val buttons: Map<String, AbstractButton>,
  private val defaultValue: String,
) : AirByokSettingEditor {
  /**
   * With no button selected the first is used; an empty map throws NoSuchElementException.
   */
  override val component: JComponent
    get() = buttons.values.firstOrNull(AbstractButton::isSelected)
      ?: buttons.values.first()

  override fun value(): String =
    buttons.entries.firstOrNull { (_, button) -> button.isSelected }?.key
      ?: defaultValue
}
