/*
 * Builds ids and chip labels for prompt context items; a label joins the title with the body's
 * trimmed first line, cut to 60 characters plus an ellipsis.
 */
package com.intellij.air.frontend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public fun ownedContextEntryId(source: String, item: AgentPromptContextItem): String {
    return "owned:$source:${item.itemId ?: item.hashCode()}"
}

@ApiStatus.Internal
public fun AgentPromptContextItem.defaultChipDisplayText(defaultTitle: String): String {
    val chipTitle = title?.takeIf { it.isNotBlank() } ?: defaultTitle
    val firstLine = body.lineSequence().firstOrNull()?.trim().orEmpty()
    // An empty or whitespace-only first line yields just the title, with no colon.
    if (firstLine.isEmpty()) {
        return chipTitle
    }
    val preview = if (firstLine.length <= DEFAULT_CHIP_PREVIEW_LENGTH) {
        firstLine
    }
    else {
        // For example, a 75-character line becomes its first 60 characters followed by the
        // ellipsis.
        firstLine.take(DEFAULT_CHIP_PREVIEW_LENGTH) + "…"
    }
    return "$chipTitle: $preview"
}

private const val DEFAULT_CHIP_PREVIEW_LENGTH = 60
