/*
 * Derives display facts from a legacy tool call's title and optional URL: a browsable http(s)
 * address, MCP status and server name, and whether the tool is an execute tool. The URL is taken
 * from structured metadata first, then from an absolute address in the title, then from a "scheme
 * network access to host" title. Each candidate passes the same host and scheme check.
 */
package com.intellij.air.acp.events.compatibility

import java.net.URI
import java.util.Locale

internal class LegacyToolDescriptor internal constructor(
    private val title: String?,
    url: String? = null,
) {
    /**
     * Computed once at construction; a blank url becomes null instead of being validated.
     */
    val structuredBrowsableUrl = url
        ?.trim()
        ?.takeIf(String::isNotEmpty)
        ?.let(::validatedBrowsableUrl)

    val browsableUrl: String?
        get() {
            // Structured metadata takes precedence over the title fallback.
            structuredBrowsableUrl?.let { return it }
            val rawTitle = title?.trim()?.takeIf(String::isNotEmpty) ?: return null
            ABSOLUTE_HTTP_URL.find(rawTitle)?.value?.let(::validatedBrowsableUrl)?.let { return it }
            val legacyMatch = LEGACY_NETWORK_TITLE.matchEntire(rawTitle) ?: return null
            val scheme = legacyMatch.groupValues[1].lowercase(Locale.ROOT)
            return validatedBrowsableUrl("$scheme://${legacyMatch.groupValues[2]}")
        }

    val isMcp: Boolean
        get() = title != null && (mcpPrefix(title) != null || mcpSuffix(title) != null)

    val mcpServerName: String?
        get() {
            val rawTitle = title ?: return null
            // Prefix wins over suffix, e.g. mcp_github and github-mcp both give github, while a
            // title with neither is used whole.
            val serverPart = mcpPrefix(rawTitle)?.let { separator -> rawTitle.removePrefix("mcp$separator") }
                ?: mcpSuffix(rawTitle)?.let { separator -> rawTitle.removeSuffix("${separator}mcp") }
                ?: rawTitle
            // Trimming removes leftovers such as the second underscore of mcp__github; an empty
            // result, as for the title mcp_, gives null.
            return serverPart.trimStart('.', '_', '-').takeIf(String::isNotEmpty)
        }

    val isExecuteTool: Boolean
        get() = title == EXECUTE_TOOL_NAME || EXECUTE_TOOL_SUFFIXES.any { suffix ->
            title?.endsWith(suffix) == true
        }

    private fun validatedBrowsableUrl(value: String): String? {
        val uri = try {
            URI(value)
        } catch (_: Throwable) {
            return null
        }
        // Only URIs with a host and an http or https scheme pass, and the input string is returned
        // unchanged.
        if (uri.host.isNullOrBlank()) return null
        if (!uri.scheme.equals("http", ignoreCase = true) &&
            !uri.scheme.equals("https", ignoreCase = true)
        ) {
            return null
        }
        return value
    }

    private fun mcpPrefix(value: String): String? = MCP_SEPARATORS.firstOrNull { separator ->
        value.startsWith("mcp$separator")
    }

    private fun mcpSuffix(value: String): String? = MCP_SEPARATORS.firstOrNull { separator ->
        value.endsWith("${separator}mcp")
    }

    private companion object {
        /**
         * Compatibility-only title recognition for legacy execute tool calls.
         */
        @Deprecated("Historical prose is not an ACP capability.")
        const val EXECUTE_TOOL_NAME = "execute_tool"
        val ABSOLUTE_HTTP_URL = Regex("""https?://[^\s<>\"]+""", RegexOption.IGNORE_CASE)
        val LEGACY_NETWORK_TITLE = Regex(
            """^(https?)\s+network access to\s+(\S+)$""",
            RegexOption.IGNORE_CASE,
        )
        val EXECUTE_TOOL_SUFFIXES = listOf(".$EXECUTE_TOOL_NAME", "_$EXECUTE_TOOL_NAME", "-$EXECUTE_TOOL_NAME")
        val MCP_SEPARATORS = listOf(".", "_", "-", "__")
    }
}
