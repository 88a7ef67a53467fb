/*
 * Renders session note items in the prompt. The envelope text is the item body as is, while the
 * chip is built by parsing that body for the file path and note count. Opening a chip first tries
 * a sent attachment snapshot shown as text. Otherwise, for sessionNotes items, it resolves the
 * path and hands it to the project's diff opener.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptChipRender
import com.intellij.air.frontend.prompt.api.AgentPromptChipRenderInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextRendererBridge
import com.intellij.air.frontend.prompt.api.AgentPromptEnvelopeRenderInput
import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service

internal class AgentSessionNoteContextRenderer : AgentPromptContextRendererBridge {
    override val rendererId: String
        get() = "air.sessionNotes.diff"

    override fun renderEnvelope(input: AgentPromptEnvelopeRenderInput): String {
        return input.item.body
    }

    override fun renderChip(input: AgentPromptChipRenderInput): AgentPromptChipRender? {
        val parsed = AgentSessionNoteAttachmentCodec.parse(input.item.body) ?: return null
        // A non-null id must equal the id built from the body's path, otherwise no chip is drawn.
        // A null id is accepted on the body alone.
        if (input.item.itemId != null && input.item.itemId != AgentSessionNoteContext.itemId(parsed.filePath)) {
            return null
        }
        return AgentPromptChipRender(
            name = sessionNoteChipName(parsed.filePath),
            tooltip = sessionNoteChipTooltip(parsed.noteCount),
            icon = AllIcons.Actions.Diff,
            count = sessionNoteChipCount(parsed.noteCount),
        )
    }

    override fun openChip(input: AgentPromptChipInteractionInput): Boolean {
        // The snapshot check runs before the source check, so a sent snapshot opens for any
        // source.
        input.item.sentSessionNoteAttachmentSnapshot()?.let { snapshot ->
            return AgentPromptContextChipNavigation.openTextContent(
                project = input.project,
                tabTitle = snapshot.tabTitle,
                content = snapshot.content,
            )
        }

        if (input.item.source != "sessionNotes") {
            return false
        }

        // A missing path, project base path or thread id returns false and leaves the click
        // unhandled. Once open is called the result is true regardless of its outcome.
        val filePath = input.item.notedFilePath() ?: return false
        val basePath = input.projectBasePath ?: return false
        val threadId = input.threadId ?: return false
        val opener = input.project.service<AgentSessionNoteDiffOpener>()
        opener.open(
            projectPath = basePath,
            threadId = threadId,
            filePath = filePath,
            address = input.sessionAddress,
        )
        return true
    }

    /**
     * Each call returns a new hover manager, so no hover state is shared between handlers.
     */
    override fun createChipHoverHandler(): AgentPromptChipHoverHandler = AgentSessionNoteChipHoverManager()
}
