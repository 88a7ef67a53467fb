package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * CompletionItems are the suggestions returned from the CompletionsRequest.
 */
@Serializable
public data class CompletionItem(
    /**
     * The label of this completion item.
     */
    val label: String,
    /**
     * Text to insert for this completion item.
     */
    val text: String? = null,
    /**
     * A string that should be used when comparing this item with other items.
     */
    val sortText: String? = null,
    /**
     * A human-readable string with additional information about this item, like type or symbol information.
     */
    val detail: String? = null,
    /**
     * The item's type.
     */
    val type: CompletionItemType? = null,
    /**
     * Start position (within the `text` attribute of the completions request)
     * where the completion text is added.
     */
    val start: Int? = null,
    /**
     * How many characters are overwritten by the completion text.
     */
    val length: Int? = null,
    /**
     * Determines the start of the new selection after the text has been inserted (or replaced).
     */
    val selectionStart: Int? = null,
    /**
     * Determines the length of the new selection after the text has been inserted (or replaced).
     */
    val selectionLength: Int? = null,
)
