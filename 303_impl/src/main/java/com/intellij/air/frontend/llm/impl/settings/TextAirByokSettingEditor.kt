/*
 * Adapts a JBTextField into a BYOK setting editor whose value is the field's current text.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.ui.components.JBTextField
import javax.swing.JComponent

private class TextAirByokSettingEditor(private val textField: JBTextField) : AirByokSettingEditor {
  override val component: JComponent
    get() = textField

  override fun value(): String = textField.text
}
