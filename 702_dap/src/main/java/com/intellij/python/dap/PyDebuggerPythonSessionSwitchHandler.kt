/*
 * Used as a backend switch handler when Python debug sessions are running: it asks for
 * confirmation in a warning dialog and then restarts every Python session.
 */
package com.intellij.python.dap

import com.intellij.CommonBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.jetbrains.python.debugger.PyDebuggerOptionsProvider

internal class PyDebuggerPythonSessionSwitchHandler : PyDebuggerBackendSwitchHandler {
  override fun isApplicable(project: Project): Boolean {
    return PyDebuggerOptionsProvider.hasActivePythonSessions(project)
  }

  override fun confirmSwitch(project: Project): Boolean {
    // Returns true only when the user picks the switch-and-restart button. Cancel or closing the
    // dialog returns false.
    return MessageDialogBuilder
      .yesNo(
        PythonDapBundle.message("debugger.backend.switch.during.session.title"),
        PythonDapBundle.message("debugger.backend.switch.during.session.message")
      )
      .yesText(PythonDapBundle.message("debugger.backend.switch.and.restart"))
      .noText(CommonBundle.getCancelButtonText())
      .asWarning()
      .ask(project)
  }

  override fun handleSessions(project: Project) {
    PyDebuggerOptionsProvider.restartAllPythonSessions(project)
  }
}
