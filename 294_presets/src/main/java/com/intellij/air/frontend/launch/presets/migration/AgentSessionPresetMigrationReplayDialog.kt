/*
 * Shows a migration replay report in a read-only, scrollable text area above a confirmation
 * checkbox, and reports whether the user chose apply. The init block disables the apply action and
 * ties its enabled state to the checkbox before calling init(), which builds the content through
 * createCenterPanel and the buttons through createActions. showAndConfirm blocks in show() and
 * returns true only when the dialog closed with NEXT_USER_EXIT_CODE.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.presets.AgentSessionPresetBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Modal preview of a migration replay report. The apply action is enabled only after the user
 * ticks the confirmation checkbox.
 */
internal class AgentSessionPresetMigrationReplayDialog(
  project: Project?,
  private val report: String,
) : DialogWrapper(project) {

  private val confirmCheckBox: JBCheckBox = JBCheckBox(AgentSessionPresetBundle.message("preset.migration.replay.confirm"))
  private val applyAction: DialogWrapperAction = object : DialogWrapperAction(AgentSessionPresetBundle.message("preset.migration.replay.apply")) {
    override fun doAction(e: ActionEvent) {
      // This custom exit code, not the OK code, is what showAndConfirm checks for.
      close(NEXT_USER_EXIT_CODE)
    }
  }

  init {
    title = AgentSessionPresetBundle.message("preset.migration.replay.dialog.title")
    // Apply starts disabled, so the user has to tick the checkbox before applying.
    applyAction.isEnabled = false
    confirmCheckBox.addActionListener {
      applyAction.isEnabled = confirmCheckBox.isSelected
    }
    // This runs last because init() calls createCenterPanel and createActions, which read
    // confirmCheckBox and applyAction.
    init()
  }

  override fun createCenterPanel(): JComponent {
    val text = JBTextArea(report).apply {
      isEditable = false
      // With wrapping off, each report line stays on one row and the scroll pane scrolls sideways.
      lineWrap = false
    }
    return JPanel(BorderLayout()).apply {
      add(JBScrollPane(text), BorderLayout.CENTER)
      add(confirmCheckBox, BorderLayout.SOUTH)
      preferredSize = Dimension(720, 480)
    }
  }

  override fun createActions(): Array<Action> = arrayOf(applyAction, cancelAction)

  fun showAndConfirm(): Boolean {
    show()
    // Cancel or closing the window leaves a different exit code, so the result is false.
    return exitCode == NEXT_USER_EXIT_CODE
  }
}
