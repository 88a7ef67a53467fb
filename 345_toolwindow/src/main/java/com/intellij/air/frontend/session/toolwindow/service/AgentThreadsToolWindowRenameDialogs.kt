/*
 * Shows a modal input dialog prefilled with the current thread title and returns the text the user
 * confirms, or null if the dialog is cancelled.
 */
package com.intellij.air.frontend.session.toolwindow.service

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.nonBlankAgentThreadTitleValidator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/**
 * The validator built from the validation message key checks the input before the dialog accepts
 * it.
 */
internal fun showRenameThreadDialog(project: Project, currentTitle: String): String? {
    return Messages.showInputDialog(
        project,
        AgentThreadsBundle.message("toolwindow.rename.dialog.message"),
        AgentThreadsBundle.message("toolwindow.rename.dialog.title"),
        Messages.getQuestionIcon(),
        currentTitle,
        nonBlankAgentThreadTitleValidator("toolwindow.rename.dialog.validation.empty"),
    )
}
