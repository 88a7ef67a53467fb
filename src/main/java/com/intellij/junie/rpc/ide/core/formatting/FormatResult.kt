/*
 * Result of a formatting call: success flag, resulting text, whether anything changed, and an
 * optional error.
 */
package com.intellij.junie.rpc.ide.core.formatting

data class FormatResult(
    val success: Boolean,
    val formattedContent: String?,
    val changesApplied: Boolean,
    val error: String? = null
)
