/*
 * Guards a debugger-backend switch for Python: the switch applies only while Python debug sessions
 * are active, needs a yes in a warning dialog, and then restarts every Python session. Separately,
 * it decides whether the switcher is offered, based on the selected run configuration or, when
 * none is selected, the focused file.
 */
package com.intellij.python.dap

import com.intellij.CommonBundle
import com.intellij.execution.RunManager
import com.intellij.execution.actions.RunConfigurationsComboBoxAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.jetbrains.python.PythonFileType
import com.jetbrains.python.debugger.PyDebuggerOptionsProvider
import com.jetbrains.python.run.AbstractPythonRunConfiguration

/**
 * Python-specific handler for switching debugger backends during active sessions.
 *
 * Checks for running Python debug sessions and shows a confirmation dialog
 * before allowing the switch, since sessions are restarted to use the new backend.
 */
class PyDebuggerPythonSessionSwitchHandler : PyDebuggerBackendSwitchHandler {

    override fun isApplicable(project: Project): Boolean {
        return PyDebuggerOptionsProvider.hasActivePythonSessions(project)
    }

    /**
     * Returns true only when the user presses the switch-and-restart button; cancelling or closing
     * the dialog yields false.
     */
    override fun confirmSwitch(project: Project): Boolean = MessageDialogBuilder.yesNo(
        title = PythonDapBundle.message("debugger.backend.switch.during.session.title"),
        message = PythonDapBundle.message("debugger.backend.switch.during.session.message"),
    ).yesText(PythonDapBundle.message("debugger.backend.switch.and.restart"))
        .noText(CommonBundle.getCancelButtonText())
        .asWarning()
        .ask(project)

    override fun handleSessions(project: Project) {
        PyDebuggerOptionsProvider.restartAllPythonSessions(project)
    }

    override fun shouldShowSwitcher(project: Project): Boolean {
        val selectedConfiguration = RunManager.getInstance(project).selectedConfiguration
        val configuration = selectedConfiguration?.configuration

        if (configuration is AbstractPythonRunConfiguration<*>) {
            return true
        }

        // With no configuration selected, a run-current-file item available, and a Python file
        // first among selected editors, this is true; selecting any non-Python configuration makes
        // it false.
        return selectedConfiguration == null &&
                RunConfigurationsComboBoxAction.hasRunCurrentFileItem(project) &&
                FileEditorManager.getInstance(project).selectedFiles.firstOrNull()?.fileType is PythonFileType
    }
}
