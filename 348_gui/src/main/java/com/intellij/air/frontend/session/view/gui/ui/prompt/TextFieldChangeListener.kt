/*
 * Copies every edit of a text field into the card's model. The field's whole current text is
 * stored as a one-element list under the elicitation field's id.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBTextField
import javax.swing.event.DocumentEvent

internal class TextFieldChangeListener(
  private val card: AirPromptElicitationCard,
  private val field: ThreadGuiElicitationField,
  private val textField: JBTextField,
) : DocumentAdapter() {
  override fun textChanged(e: DocumentEvent) {
    card.model.updateValue(field.id, listOf(textField.text))
  }
}
