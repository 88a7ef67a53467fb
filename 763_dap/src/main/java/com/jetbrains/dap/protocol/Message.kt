/*
 * Holds a serializable message and builds its display text by substituting variables into format
 * on every read of formattedText.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val id: Int = 0,
    val format: String = "",
    val variables: Map<String, String>? = null,
    val sendTelemetry: Boolean? = null,
    val showUser: Boolean? = null,
    val url: String? = null,
    val urlLabel: String? = null,
) {
    // Replaces each {name} placeholder with its variable; unknown placeholders are left as they are.
    val formattedText: String
        get() {
            val vars = variables ?: return format
            return FORMAT_PLACEHOLDER.replace(format) { m ->
                vars[m.groupValues[1]] ?: m.value
            }
        }

    private companion object {
        /**
         * Captures non-empty, brace-free text inside braces; with variables a=1, "{a} of {b}"
         * becomes "1 of {b}".
         */
        val FORMAT_PLACEHOLDER = Regex("""\{([^{}]+)}""")
    }
}
