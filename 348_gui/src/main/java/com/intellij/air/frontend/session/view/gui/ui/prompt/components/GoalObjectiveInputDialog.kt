/*
 * Shows a multiline input dialog with the goal icon and OK/Cancel buttons, with OK as the default
 * at index 0. The given validator decides whether the entered text is accepted. Its text area
 * comes from createGoalObjectiveTextArea instead of the standard one.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.openapi.ui.MessageMultilineInputDialog
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import javax.swing.JTextArea

private class GoalObjectiveInputDialog(
  project: Project?,
  @NlsContexts.DialogMessage message: String,
  @NlsContexts.DialogTitle title: String,
  initialValue: String,
  validator: InputValidatorEx,
) : MessageMultilineInputDialog(
  project,
  message,
  title,
  AirThreadGUIFrontendIcons.Goal,
  initialValue,
  validator,
  arrayOf(Messages.getOkButton(), Messages.getCancelButton()),
  0,
) {
  /**
   * Called by the base dialog when it builds its input area, so this area receives the initial
   * value and is the one validated.
   */
  override fun createTextFieldComponent(): JTextArea {
    return createGoalObjectiveTextArea()
  }
}
