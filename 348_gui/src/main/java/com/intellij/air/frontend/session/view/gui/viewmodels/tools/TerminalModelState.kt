/*
 * Holds an immutable snapshot of a terminal tool block: status, command, output with its byte
 * offsets and truncation flag, async task details, and optional approval and cancel actions.
 * Derived properties choose a single-line title, and hasSameHeader compares only the fields that
 * shape the header.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

data class TerminalModelState(
    override val status: ThreadGuiStepStatus,
    val title: String? = null,
    val details: String?,
    val output: String?,
    val outputRef: ThreadGuiOutputRef? = null,
    val outputUnavailable: Boolean = false,
    val asyncTaskId: String? = null,
    val hasAsyncTaskOutput: Boolean = false,
    val outputStartOffset: Long = 0,
    val outputEndOffset: Long = 0,
    val outputBytes: Long = 0,
    val outputTruncated: Boolean = false,
    val command: String,
    val commandLanguage: String?,
    val approvalActions: InputRequestOptions? = null,
    val cancelAction: ActionWithIcon? = null,
    val isExpanded: Boolean = false,
    val url: String? = null,
    val copiedOutputText: String? = null,
) : GroupableBlockModelState {
    val agentTitle: String? get() = title.singleLine()
    val singleLineCommand: String? get() = command.singleLine()
    /**
     * Prefers the agent's title; when title is null, the single-line form of command is used.
     */
    val presentableTitle: String? get() = agentTitle ?: singleLineCommand

    /**
     * Output, details, offsets and actions are left out, so two states that differ only in output
     * or progress still compare as having the same header.
     */
    fun hasSameHeader(other: TerminalModelState): Boolean {
        return status == other.status &&
                title == other.title &&
                command == other.command &&
                isExpanded == other.isExpanded
    }
}
