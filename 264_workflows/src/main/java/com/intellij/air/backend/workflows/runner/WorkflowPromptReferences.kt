/*
 * Builds the initial agent message for a workflow prompt, turning reference placeholders into
 * attached context items. `create` interpolates the prompt twice through `WorkflowVariableValues`.
 * The first pass resolves each referenced name once and blanks it out of the sent text. The second
 * pass writes each reference's display text in its place. `resolve` hands each name to a builder
 * for changed files or the commit, and `contextEnvelope` renders the collected items into one text
 * block. Interpolation failures come back as `Failure`, while unknown names or invalid data throw.
 */
package com.intellij.air.backend.workflows.runner

import com.intellij.air.backend.workflows.triggers.git.WorkflowGitEvent
import com.intellij.air.backend.workflows.variables.WorkflowVariableValues
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.prompt.AgentPromptCommitInfo
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.air.shared.prompt.AgentPromptRenderedContextEnvelope
import com.intellij.air.shared.prompt.AgentPromptRenderedContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.agentPromptMentionText
import com.intellij.air.shared.prompt.agentPromptMentionValue
import com.intellij.air.shared.prompt.buildAgentPromptCommitsContext
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import java.nio.file.Path

internal object WorkflowPromptReferences {
    fun create(prompt: String, variables: WorkflowVariableValues): AirResult<AgentPromptInitialMessageRequest, String> {
        // Insertion order keeps items in the order their references first appear. `getOrPut` means
        // a reference used twice is resolved once and adds its items once.
        val references = LinkedHashMap<String, WorkflowReference>()
        // The first pass resolves every reference and leaves it out of the prompt text.
        return when (val textResult = variables.interpolate(prompt) { name ->
            references.getOrPut(name) { resolve(name, variables) }
            ""
        }) {
            is AirResult.Success -> {
                val text = textResult.value
                val items = references.values.flatMap(WorkflowReference::items)
                // With no items, the request carries only the text, with no display text or
                // envelope. This happens when there are no references, or when the commit is
                // absent and there are no changed files.
                if (items.isEmpty()) {
                    AirResult.Success(AgentPromptInitialMessageRequest(text = text))
                } else {
                    // The second pass assumes the same names come back as in the first. Otherwise
                    // `getValue` throws.
                    when (val displayResult = variables.interpolate(prompt) { name -> references.getValue(name).displayText }) {
                        is AirResult.Success -> AirResult.Success(
                            AgentPromptInitialMessageRequest(
                                text = text,
                                displayText = displayResult.value.takeIf { it != text },
                                contextEnvelope = contextEnvelope(items),
                                contextItems = items,
                            ),
                        )
                        is AirResult.Failure -> AirResult.Failure(displayResult.error)
                    }
                }
            }
            is AirResult.Failure -> AirResult.Failure(textResult.error)
        }
    }

    private fun resolve(name: String, variables: WorkflowVariableValues): WorkflowReference {
        return when (name) {
            "REF-CHANGED_FILES" -> changedFiles(variables.changedFiles)
            "REF-COMMIT" -> commit(variables.git)
            else -> error("The workflow reference $name has no resolver")
        }
    }

    /**
     * Each path becomes one "paths" item, in input order, with exact-string duplicates skipped.
     * For example, ["/a/b.kt", "/a/b.kt"] yields a single item titled "b.kt".
     */
    private fun changedFiles(paths: List<String>): WorkflowReference {
        val seenPaths = HashSet<String>()
        val items = paths.mapNotNull { path ->
            val pathValue = Path.of(path)
            // The absolute-path check runs before the duplicate check, so a relative path throws
            // even when it repeats.
            require(pathValue.isAbsolute) { "The changed file reference must have an absolute path" }
            if (!seenPaths.add(path)) {
                return@mapNotNull null
            }
            // A root path such as "/" has no file name, so the full path is used as the title.
            val title = pathValue.fileName?.toString() ?: path
            AgentPromptSubmittedContextItem(
                rendererId = "paths",
                title = title,
                body = path,
                payload = AgentPromptPayload.obj(
                    "entries" to AgentPromptPayload.arr(AgentPromptPayload.obj("path" to AgentPromptPayload.str(path))),
                ),
                itemId = "workflow.changed-files:$path",
                source = "workflow",
                envelopeText = "path: $path",
            )
        }
        return WorkflowReference(
            items = items,
            displayText = items.joinToString("\n") { agentPromptMentionText(agentPromptMentionValue(it.body, false)) },
        )
    }

    private fun commit(git: WorkflowGitEvent?): WorkflowReference {
        // A missing event or empty revision gives an empty reference, which adds nothing to the
        // prompt.
        if (git == null || git.revision.isEmpty()) return WorkflowReference(items = emptyList(), displayText = "")
        // The subject is the first non-blank line, trimmed: "\n  Fix bug  \nmore" gives "Fix bug",
        // and a blank message gives null.
        val subject = git.commitMessage.lineSequence().map(String::trim).firstOrNull { it.isNotEmpty() }
        val commitInfo = AgentPromptCommitInfo(
            hash = git.revision,
            subject = subject,
            repositoryPath = git.repositoryPath.toString(),
        )
        // Throws if the commits builder returns null for this single commit.
        val content = checkNotNull(buildAgentPromptCommitsContext(listOf(commitInfo))) {
            "A commit with a hash has a prompt line"
        }
        return WorkflowReference(
            listOf(
                AgentPromptSubmittedContextItem(
                    rendererId = "vcsCommits",
                    title = AirWorkflowsBundle.message("workflow.reference.commit.title"),
                    body = content.body,
                    payload = content.payload,
                    itemId = "workflow.commit:${git.revision}",
                    source = "workflow",
                    truncation = content.truncation,
                    envelopeText = "commits:\n${content.body}",
                ),
            ),
            displayText = "",
        )
    }

    private fun contextEnvelope(items: List<AgentPromptSubmittedContextItem>): AgentPromptRenderedContextEnvelope {
        val renderedItems = items.map { item ->
            AgentPromptRenderedContextItem(
                rendererId = item.rendererId,
                title = item.title,
                body = checkNotNull(item.envelopeText) { "The workflow reference must have a rendered envelope" },
                itemId = item.itemId,
                source = item.source,
                truncation = item.truncation,
            )
        }
        return AgentPromptRenderedContextEnvelope(
            text = buildString {
                append("### IDE Context")
                renderedItems.forEach { item -> append("\n\n").append(item.body) }
            },
            items = renderedItems,
        )
    }
}
