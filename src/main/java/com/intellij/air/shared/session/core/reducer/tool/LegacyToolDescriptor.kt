/*
 * Interprets a legacy tool's title and optional URL. It derives an http or https link to open and
 * flags MCP-style and execute-tool names.
 */
package com.intellij.air.shared.session.core.reducer.tool

import java.net.URI

internal class LegacyToolDescriptor(
  private val title: String?,
  url: String? = null,
) {
  /**
   * An explicit URL wins when, after trimming, it parses with a host and an http or https scheme;
   * otherwise this is null.
   */
  val structuredBrowsableUrl: String? = url
    ?.trim()
    ?.takeIf(String::isNotEmpty)
    ?.let(::validatedBrowsableUrl)

  val browsableUrl: String?
    get() {
      structuredBrowsableUrl?.let { return it }
      val rawTitle = title ?: return null
      val trimmed = rawTitle.trim().takeIf(String::isNotEmpty) ?: return null
      // Order of fallbacks: structured URL, first absolute http(s) URL found in the title, then
      // the network-access title pattern.
      if (!trimmed.contains("http", ignoreCase = true)) return null
      ABSOLUTE_HTTP_URL.find(trimmed)
        ?.value
        ?.let(::validatedBrowsableUrl)
        ?.let { return it }
      // Titles of the form "<scheme> network access to <host>" carry the host to open.
      val network = LEGACY_NETWORK_TITLE.matchEntire(trimmed) ?: return null
      val scheme = network.groupValues[1].lowercase()
      return validatedBrowsableUrl("$scheme://${network.groupValues[2]}")
    }

  val isMcp: Boolean
    get() =
      title?.let { value ->
        MCP_PREFIXES.any(value::startsWith) || MCP_SUFFIXES.any(value::endsWith)
      } ?: false

  val isExecuteTool: Boolean
    get() =
      title == EXECUTE_TOOL_NAME || EXECUTE_TOOL_SUFFIXES.any { title?.endsWith(it) == true }

  /**
   * URI parse errors are caught by runCatching and yield null, like a blank host or non-web
   * scheme.
   */
  private fun validatedBrowsableUrl(value: String): String? = runCatching {
    val uri = URI(value)
    value.takeIf {
      !uri.host.isNullOrBlank() &&
        (uri.scheme.equals(HTTP_SCHEME, ignoreCase = true) ||
          uri.scheme.equals("https", ignoreCase = true))
    }
  }.getOrNull()

  private companion object {
    const val HTTP_SCHEME = "http"
    val ABSOLUTE_HTTP_URL = Regex("""https?://[^\s<>\"]+""", RegexOption.IGNORE_CASE)
    val LEGACY_NETWORK_TITLE = Regex(
      """^(https?)\s+network access to\s+(\S+)$""",
      RegexOption.IGNORE_CASE,
    )
    const val EXECUTE_TOOL_NAME = "execute_tool"
    val EXECUTE_TOOL_SUFFIXES = listOf(".$EXECUTE_TOOL_NAME", "_$EXECUTE_TOOL_NAME", "-$EXECUTE_TOOL_NAME")
    // Prefix and suffix checks are case-sensitive, e.g. "mcp_x" or "x-mcp" match but "MCP_x" does
    // not.
    val MCP_SEPARATORS = listOf(".", "_", "-", "__")
    val MCP_PREFIXES = MCP_SEPARATORS.map { "mcp$it" }
    val MCP_SUFFIXES = MCP_SEPARATORS.map { "$it".plus("mcp") }
  }
}
