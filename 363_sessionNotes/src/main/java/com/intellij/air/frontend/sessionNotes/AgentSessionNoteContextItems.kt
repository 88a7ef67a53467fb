/*
 * Converts noted files into prompt context items and recovers file paths from such items. Each
 * item carries a chip label, a rendered body, a hover payload and an id built from the file path.
 * The renderer reuses notedFilePath to recover the path and the chip helpers to format chips from
 * bundle messages.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.util.PathUtil

internal fun sessionNoteContextItems(files: List<AgentSessionNotedFile>): List<AgentPromptContextItem> {
    return files.map(::contextItem)
}

/**
 * Keeps first-seen order while dropping duplicates and items with no path, so items for a, b, a
 * yield [a, b].
 */
internal fun sessionNotedFilePaths(items: List<AgentPromptContextItem>): List<String> =
    items.mapNotNullTo(LinkedHashSet()) { it.notedFilePath() }.toList()

// Prefers the path encoded in the item id, falling back to the path stored in the attachment body.
internal fun AgentPromptContextItem.notedFilePath(): String? {
    val itemPrefix = "sessionNotes:"
    val itemPath = itemId?.takeIf { it.startsWith(itemPrefix) }?.removePrefix(itemPrefix)
    // A prefix-only or blank id such as "sessionNotes:" falls through to parsing the body, and an
    // unparseable body gives null.
    return itemPath?.takeIf { it.isNotBlank() } ?: AgentSessionNoteAttachmentCodec.parse(body)?.filePath
}

private fun contextItem(file: AgentSessionNotedFile): AgentPromptContextItem {
    return AgentPromptContextItem(
        rendererId = "air.sessionNotes.diff",
        label = sessionNoteChipName(file.filePath),
        body = AgentSessionNoteAttachmentCodec.render(file),
        payload = AgentSessionNoteHoverSnapshotCodec.encode(file),
        itemId = AgentSessionNoteContext.itemId(file.filePath),
        source = "sessionNotes",
    )
}

internal fun sessionNoteChipName(filePath: String): String =
    SessionNotesUiBundle.message("codeNotes.chip.diff.name", filePath.fileName())

internal fun sessionNoteChipCount(noteCount: Int): String =
    SessionNotesUiBundle.message("codeNotes.chip.diff.count", noteCount)

internal fun sessionNoteChipTooltip(noteCount: Int): String =
    SessionNotesUiBundle.message("codeNotes.chip.diff.tooltip.count", noteCount)

private fun String.fileName(): String {
    val name = PathUtil.getFileName(this)
    // If the extracted name is empty, the full path is shown so the chip label is never blank.
    return name.ifEmpty { this }
}
