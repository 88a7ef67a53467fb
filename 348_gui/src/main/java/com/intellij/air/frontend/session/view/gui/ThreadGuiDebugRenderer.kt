/*
 * Turns a chat session's view models into plain, length-limited text, and finds whichever
 * authentication, approval or elicitation request is currently waiting on the user. render writes
 * the session summary, the sticky plan, every message and the pending-approval count.
 * renderBlocks, blockSummary and blockPresentation reuse the same per-block dumpText dispatch.
 * Each renderer reads the current .value of the view-model state holders and builds strings from
 * them. Long bodies pass through previewText with character and line caps, and statuses pass
 * through displayStatus, which hides COMPLETED so finished steps show a bare label.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.elicitation.visibleElicitationAnswers
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AsyncTaskLifecycleViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.activeApprovalActions
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.headerText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentLifecycleViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnStopViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

object ThreadGuiDebugRenderer {

    /**
     * Default caps for prose bodies such as prompts, agent markdown, summaries and thinking text.
     */
    private const val BODY_PREVIEW_MAX_LINES = 120
    private const val BODY_PREVIEW_MAX_CHARS = 16_384
    /**
     * Tighter caps, passed explicitly for bulkier content: terminal output, the text after an edit
     * and MCP arguments.
     */
    private const val OUTPUT_PREVIEW_MAX_LINES = 60
    private const val OUTPUT_PREVIEW_MAX_CHARS = 8_192

    /**
     * The output goes summary, plan, messages, then pending approvals. The final trimEnd removes
     * the newline left by the last appendLine, so callers get text with no trailing line break.
     */
    fun render(viewModel: ChatSessionViewModel): String = buildString {
        val metadata = viewModel.metadata.value
        // A null or blank summary is skipped entirely, including its separating blank line.
        metadata.summary?.takeIf { it.isNotBlank() }?.let {
            appendLine(it)
            appendLine()
        }

        // The header shows completed against total, e.g. 2 of 5. Each item shows its humanized
        // status, so IN_PROGRESS becomes "In progress".
        viewModel.stickyPlanState.value?.let { state ->
            appendLine(
                section(
                    rowLabel(
                        ThreadGuiBundle.message("thread.gui.row.plan"),
                        ThreadGuiBundle.message("thread.gui.plan.progress", state.completed, state.plan.size),
                    ),
                    state.plan.map {
                        ThreadGuiBundle.message("thread.gui.plan.item", it.status.name.humanize(), it.description)
                    },
                )
            )
            appendLine()
        }

        val messages = viewModel.messageViewModels.value
        // With no messages, a single placeholder line carries the session status instead.
        if (messages.isEmpty()) {
            appendLine(ThreadGuiBundle.message("thread.gui.empty", metadata.status.name.humanize()))
        } else {
            messages.forEachIndexed { index, message ->
                if (index > 0) appendLine()
                append(dumpText(message))
            }
        }

        // The leading appendLine ends the last message's line before the count is written.
        if (metadata.pendingApprovals > 0) {
            appendLine()
            appendLine(ThreadGuiBundle.message("thread.gui.pendingApprovals", metadata.pendingApprovals))
        }
    }.trimEnd()

    /**
     * Both the messages and their blocks are walked in reverse, so the newest in-progress
     * authentication request wins. Prompts and failures are skipped, and null means none is in
     * progress.
     */
    fun activeAuthenticationRequest(viewModel: ChatSessionViewModel): AuthenticationRequestViewModel? {
        viewModel.messageViewModels.value.asReversed().forEach { message ->
            if (message !is AgentMessageViewModel) return@forEach
            message.blocks.value.asReversed().forEach { block ->
                if (
                    block is AuthenticationRequestViewModel &&
                    block.state.value.status == ThreadGuiStepStatus.IN_PROGRESS
                ) {
                    return block
                }
            }
        }
        return null
    }

    /**
     * Unlike the authentication search, this walks agent messages oldest first and follows each
     * message's event order. It picks the first block whose groupable state still has approval
     * actions. Only when no such block exists does it fall back to a pending subagent approval,
     * which also records the subagent name.
     */
    fun activeInputRequestOptions(viewModel: ChatSessionViewModel): ActiveInputRequestOptions? {
        viewModel.messageViewModels.value
            .filterIsInstance<AgentMessageViewModel>()
            .asSequence()
            .flatMap { it.blocksInEventOrder().asSequence() }
            .firstOrNull { block ->
                val state = (block as? BlockModelStateProvider)?.state?.value as? BlockModelState
                (state as? GroupableBlockModelState)?.activeApprovalActions() != null
            }
            ?.let { block ->
                return ActiveInputRequestOptions(
                    block = block,
                )
            }

        viewModel.subagentApproval.value?.let { approval ->
            return ActiveInputRequestOptions(
                block = approval.block,
                targetSubagentName = approval.subagentName,
            )
        }
        return null
    }

    /**
     * Reads the session-level pending elicitation as is; no message blocks are scanned.
     */
    fun activeElicitationRequest(viewModel: ChatSessionViewModel): ElicitationViewModel? =
        viewModel.pendingElicitation.value

    /**
     * Flattens blocks from agent messages in list order, using blocks.value rather than event
     * order. The type name falls back to the JVM class name when there is no simple name, for
     * example for anonymous classes.
     */
    fun renderBlocks(viewModel: ChatSessionViewModel): List<ThreadGuiDebugBlock> =
        viewModel.messageViewModels.value
            .filterIsInstance<AgentMessageViewModel>()
            .flatMap { it.blocks.value }
            .map { block ->
                ThreadGuiDebugBlock(
                    type = (block::class.simpleName ?: block::class.java.name),
                    status = when (block) {
                        is BlockModelStateProvider -> (block.state.value as BlockModelState).status.name
                        is AgentToolViewModel -> block.status.value.name
                        else -> null
                    },
                    eventId = block.eventId,
                    preview = blockSummary(block),
                )
            }

    /**
     * Returns the first non-blank line of the full dump, trimmed, which is usually the row label
     * with its status. A dump with only blank lines gives an empty string.
     */
    fun blockSummary(block: AgentMessageBlockViewModel<*>): String =
        dumpText(block).lineSequence().firstOrNull { it.isNotBlank() }?.trim().orEmpty()

    fun blockPresentation(block: AgentMessageBlockViewModel<*>): String =
        dumpText(block)

    /**
     * The when has no else branch, so every ChatMessageViewModel subtype must be covered. Blocks
     * within one agent message are separated by a blank line.
     */
    private fun dumpText(message: ChatMessageViewModel): String =
        when (message) {
            is PromptViewModel -> section(ThreadGuiBundle.message("thread.gui.row.user"), previewText(message.prompt.value))
            is AgentMessageViewModel -> message.blocks.value.joinToString("\n\n") { dumpText(it) }
            is FailureMessageViewModel -> section(ThreadGuiBundle.message("thread.gui.row.failure"), previewText(message.message.value))
        }

    /**
     * The dispatch is exhaustive over block types. The first few cases emit fixed English text
     * rather than bundle messages.
     */
    private fun dumpText(block: AgentMessageBlockViewModel<*>): String =
        when (block) {
            is AsyncTaskLifecycleViewModel -> {
                val lifecycle = block.lifecycle.value
                "Async ${lifecycle.taskType} task ${lifecycle.name} ${lifecycle.state.name.lowercase()}"
            }

            is SubagentLifecycleViewModel -> {
                val lifecycle = block.lifecycle.value
                "Subagent ${lifecycle.name} ${lifecycle.kind.name.lowercase()}"
            }

            is TurnStopViewModel -> {
                val stop = block.stop.value
                // Without a recorded duration, the message omits the time, e.g. 1500 gives "User
                // stopped the turn after 1500ms".
                stop.durationMs?.let { "User stopped the turn after ${it}ms" } ?: "User stopped the turn"
            }

            is MarkdownViewModel -> section(ThreadGuiBundle.message("thread.gui.row.agent"), previewText(block.text.value))

            is ToolViewModel -> section(
                rowLabel(ThreadGuiBundle.message("thread.gui.row.tool"), displayStatus(block.status.value)),
                buildList {
                    // The tool text is always added; section later drops it if blank. Details are
                    // added as a summary line only when non-blank.
                    add(previewText(block.text.value))
                    block.details.value?.takeIf { it.isNotBlank() }?.let {
                        add(ThreadGuiBundle.message("thread.gui.section.summary", previewText(it)))
                    }
                },
            )

            is TerminalViewModel -> {
                // Output comes from the block's state, while command and details come from the
                // block's own flows. Each of the three lines is added only when non-blank.
                val output = (block.state.value as TerminalModelState).output
                section(
                    rowLabel(ThreadGuiBundle.message("thread.gui.row.command"), displayStatus(block.status.value)),
                    buildList {
                        block.command.value?.takeIf { it.isNotBlank() }?.let {
                            add(ThreadGuiBundle.message("thread.gui.section.command", it))
                        }
                        output?.takeIf { it.isNotBlank() }?.let {
                            add(ThreadGuiBundle.message("thread.gui.section.output", previewText(it, OUTPUT_PREVIEW_MAX_CHARS, OUTPUT_PREVIEW_MAX_LINES)))
                        }
                        block.details.value?.takeIf { it.isNotBlank() }?.let {
                            add(ThreadGuiBundle.message("thread.gui.section.summary", previewText(it)))
                        }
                    },
                )
            }

            is SkillViewModel -> section(
                rowLabel(ThreadGuiBundle.message("thread.gui.row.skill"), displayStatus(block.status.value)),
                listOf((block.state.value as SkillModelState).skillName),
            )

            is ContextCompactionViewModel -> section(
                rowLabel(ThreadGuiBundle.message("thread.gui.row.tool"), displayStatus(block.status.value)),
                (block.state.value as ContextCompactionModelState).headerText(),
            )

            is EditFileViewModel -> {
                // Lines are added in this order: optional details, a file line with added and
                // removed counts, then the text after the change, capped at output limits.
                val state = block.state.value as EditFileModelState
                val details = buildList {
                    state.details?.takeIf { it.isNotBlank() }?.let(::add)
                    // The path is preferred; the name is used when no path is known.
                    val label = state.path ?: state.name
                    add(
                        ThreadGuiBundle.message(
                            "thread.gui.diff.file",
                            label,
                            state.linesAdded,
                            state.linesRemoved,
                        )
                    )
                    state.change.afterText?.takeIf { it.isNotBlank() }
                        ?.let { add(previewText(it, OUTPUT_PREVIEW_MAX_CHARS, OUTPUT_PREVIEW_MAX_LINES)) }
                }
                section(
                    rowLabel(ThreadGuiBundle.message("thread.gui.row.diff"), displayStatus(state.status)),
                    details.ifEmpty { listOf(ThreadGuiBundle.message("thread.gui.diff.empty")) },
                )
            }

            is ReadFileViewModel -> {
                // The status in the label comes from the block's status flow, while details, path
                // and the missing flag come from its state.
                val state = block.state.value as ReadFileModelState
                section(
                    rowLabel(ThreadGuiBundle.message("thread.gui.row.read.files"), displayStatus(block.status.value)),
                    buildList {
                        state.details?.takeIf { it.isNotBlank() }?.let {
                            add(ThreadGuiBundle.message("thread.gui.section.summary", previewText(it)))
                        }
                        // The missing flag picks a different bundle key for the same path. With no
                        // path, no file line is added.
                        state.path?.let {
                            val key = if (state.missing) {
                                "thread.gui.section.missingFiles"
                            } else {
                                "thread.gui.section.files"
                            }
                            add(ThreadGuiBundle.message(key, it))
                        }
                    },
                )
            }

            is McpViewModel -> section(
                rowLabel(
                    ThreadGuiBundle.message("thread.gui.row.mcp", block.toolName),
                    displayStatus(block.status.value),
                ),
                buildList {
                    // MCP arguments can be large, so they use the output caps, not the body caps.
                    block.arguments.value?.takeIf { it.isNotBlank() }?.let {
                        add(ThreadGuiBundle.message("thread.gui.section.arguments", previewText(it, OUTPUT_PREVIEW_MAX_CHARS, OUTPUT_PREVIEW_MAX_LINES)))
                    }
                    block.details.value?.takeIf { it.isNotBlank() }?.let {
                        add(ThreadGuiBundle.message("thread.gui.section.summary", previewText(it)))
                    }
                },
            )

            is ResultViewModel -> section(
                ThreadGuiBundle.message("thread.gui.row.result"),
                buildList {
                    // The result body holds the optional text and then a count of changes, shown
                    // only when the change list is non-empty.
                    block.text.value?.takeIf { it.isNotBlank() }?.let { add(previewText(it)) }
                    if (block.changes.value.isNotEmpty()) {
                        add(ThreadGuiBundle.message("thread.gui.result.changes", block.changes.value.size))
                    }
                },
            )

            is TurnFileChangesViewModel -> {
                // The title carries the path count, and each path becomes one line; blank paths
                // are dropped by section.
                val state = block.state.value as TurnFileChangesModelState
                section(
                    ThreadGuiInterfaceBundle.message("turn.file.changes.title", state.paths.size),
                    state.paths,
                )
            }

            is AuthenticationRequestViewModel -> {
                val state = block.state.value as AuthenticationRequestModelState
                section(
                    rowLabel(ThreadGuiBundle.message("thread.gui.row.authorization"), displayStatus(state.status)),
                    buildList {
                        // The title is always added. Method names are joined with commas only when
                        // at least one method exists.
                        add(state.title)
                        if (state.methods.isNotEmpty()) {
                            add(state.methods.joinToString(", ") { it.name })
                        }
                    },
                )
            }

            is ElicitationViewModel -> {
                val state = block.state.value as ElicitationModelState
                section(
                    rowLabel(
                        ThreadGuiBundle.message("thread.gui.row.elicitation", state.title),
                        displayStatus(state.status),
                    ),
                    buildList {
                        // A non-blank message comes first, followed by the field labels, each
                        // falling back to its id.
                        state.message?.takeIf { it.isNotBlank() }?.let(::add)
                        if (state.fields.isNotEmpty()) {
                            add(state.fields.joinToString(", ") { field -> field.label ?: field.id })
                        }
                        // When visible answers exist, each is shown as "question: value".
                        // Otherwise the free-text summary is used.
                        val visibleAnswers = visibleElicitationAnswers(state)
                        if (visibleAnswers != null) {
                            visibleAnswers.forEach { answer ->
                                val value = answer.displayAnswer?.takeIf { it.isNotBlank() }
                                    ?: answer.values.joinToString(", ").takeIf { it.isNotBlank() }
                                    ?: return@forEach
                                add("${answer.question}: $value")
                            }
                        } else {
                            state.answerSummary
                                ?.takeIf { it.isNotBlank() }
                                ?.let { add(previewText(it)) }
                        }
                        // Requires all three: answered, no answers, and a blank summary. The
                        // status is lowercased, so "Accepted" and "ACCEPTED" match, and both
                        // cancel spellings map to one key. An unknown or null status adds nothing.
                        if (state.answered && state.answers == null && state.answerSummary.isNullOrBlank()) {
                            // Placeholder text for an answered request whose answers are not shown
                            val key = when (state.resolutionStatus?.lowercase()) {
                                "accepted" -> "elicitation.summary.submitted"
                                "expired" -> "elicitation.summary.expired"
                                "canceled", "cancelled" -> "elicitation.summary.cancelled"
                                "declined" -> "elicitation.summary.skipped"
                                else -> null
                            }
                            key?.let {
                                add(ThreadGuiInterfaceBundle.message(it))
                            }
                        }
                    },
                )
            }

            is ThinkingViewModel -> section(
                rowLabel(ThreadGuiBundle.message("thread.gui.row.thinking"), displayStatus(block.status.value)),
                previewText(block.text.value),
            )
        }

    /**
     * A blank body becomes an empty list, so the section is just its label.
     */
    private fun section(label: String, body: String): String =
        section(label, listOf(body).filter { it.isNotBlank() })

    /**
     * The label is always written, and blank lines are skipped. trimEnd removes the final newline
     * and any trailing whitespace of the last line, leaving separators to the caller.
     */
    private fun section(label: String, lines: List<String>): String =
        buildString {
            appendLine(label)
            lines.forEach { line ->
                if (line.isNotBlank()) {
                    appendLine(line)
                }
            }
        }.trimEnd()

    /**
     * A null or blank status leaves the bare label; otherwise the bundle message combines label
     * and status.
     */
    private fun rowLabel(label: String, status: String?): String =
        status?.takeIf { it.isNotBlank() }
            ?.let { ThreadGuiBundle.message("thread.gui.row.status", label, it) }
            ?: label

    /**
     * The character cap is applied first, then the line cap. Example with defaults: 200 short
     * lines stay under 16,384 chars; 121 lines are taken, which exceeds 120, so the first 120 are
     * kept and the truncation marker follows on its own line.
     */
    private fun previewText(
        text: String,
        maxChars: Int = BODY_PREVIEW_MAX_CHARS,
        maxLines: Int = BODY_PREVIEW_MAX_LINES,
    ): String {
        var content = text
        var truncated = false
        if (content.length > maxChars) {
            content = content.take(maxChars)
            truncated = true
        }
        // Taking maxLines + 1 lines is enough to detect overflow without splitting the rest of the
        // text.
        val lines = content.lineSequence().take(maxLines + 1).toList()
        if (lines.size > maxLines) {
            content = lines.take(maxLines).joinToString("\n")
            truncated = true
        }
        // Text under both caps is returned unchanged, without trimming.
        if (!truncated) {
            return content
        }
        return buildString {
            append(content.trimEnd())
            // If the kept content trims to nothing, only the marker is returned, with no leading
            // newline.
            if (isNotEmpty()) {
                appendLine()
            }
            append(ThreadGuiBundle.message("thread.gui.output.truncated"))
        }
    }

    /**
     * COMPLETED maps to null, so rowLabel prints no status for finished steps. The when is
     * exhaustive, so a new enum constant needs its own branch here.
     */
    private fun displayStatus(status: ThreadGuiStepStatus): String? =
        when (status) {
            ThreadGuiStepStatus.IN_PROGRESS -> status.name.humanize()
            ThreadGuiStepStatus.COMPLETED -> null
            ThreadGuiStepStatus.ASYNC -> status.name.humanize()
            ThreadGuiStepStatus.FAILED,
            ThreadGuiStepStatus.REJECTED,
            ThreadGuiStepStatus.CANCELED,
            -> status.name.humanize()
        }

    /**
     * The whole name is lowercased, underscores become spaces, then the first character is
     * title-cased: IN_PROGRESS becomes "In progress".
     */
    private fun String.humanize(): String =
        lowercase().replace('_', ' ').replaceFirstChar { it.titlecase() }
}
