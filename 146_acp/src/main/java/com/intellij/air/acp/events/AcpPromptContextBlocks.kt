/*
 * Parses a prompt text whose first line is a descriptor of the form "context:
 * renderer=air.sessionNotes.diff title=T source=S", with the remaining text as the body. From
 * these it rebuilds a context item that uses the body as both summary and transcript, then encodes
 * that item as an attachment. Any other renderer, a missing title or source field, or a blank body
 * gives null.
 */
package com.intellij.air.acp.events

import com.intellij.air.shared.session.events.SessionMessageAttachment
import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.air.shared.session.events.SessionPromptTranscriptCodec

/* Turns code-notes context blocks sent as prompt text back into attachments.
 */
object AcpPromptContextBlocks {
    private const val CODE_NOTES_RENDERER_ID = "air.sessionNotes.diff"
    private const val DESCRIPTOR_PREFIX = "context: renderer="
    private const val TITLE_FIELD = " title="
    private const val SOURCE_FIELD = " source="
    private const val PROJECT_FIELD = " project="
    private const val TRUNCATED_FIELD = " [truncated="

    fun attachment(text: String): SessionMessageAttachment? {
        if (!text.startsWith(DESCRIPTOR_PREFIX)) return null
        val descriptor = text.lineSequence().first()
        val body = text.substring(descriptor.length).trim()
        if (body.isEmpty()) return null

        val value = descriptor.removePrefix(DESCRIPTOR_PREFIX)
        if (TITLE_FIELD !in value || value.substringBefore(TITLE_FIELD) != CODE_NOTES_RENDERER_ID) return null
        val withTitle = value.substringAfter(TITLE_FIELD)
        // Searching with lastIndexOf lets the title contain " source=": "title=a source=b
        // source=c" gives title "a source=b" and source "c".
        val sourceIndex = withTitle.lastIndexOf(SOURCE_FIELD)
        if (sourceIndex < 0) return null
        val title = withTitle.substring(0, sourceIndex)
        // Project and truncation fields that follow the source are dropped.
        val source = withTitle.substring(sourceIndex + SOURCE_FIELD.length)
            .substringBefore(PROJECT_FIELD)
            .substringBefore(TRUNCATED_FIELD)
        val context = SessionPromptContextItem(
            rendererId = CODE_NOTES_RENDERER_ID, title = title, summary = body,
            source = source, transcript = body,
        )
        return SessionPromptTranscriptCodec.attachment(context)
    }
}
