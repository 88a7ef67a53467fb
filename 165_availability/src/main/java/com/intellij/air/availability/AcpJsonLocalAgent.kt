/*
 * Describes one locally launched agent entry for JSON decoding: its command, arguments and
 * environment, plus optional MCP settings and an undecoded workspace element.
 */
package com.intellij.air.availability

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field except command has a default, so an entry giving only a command still decodes; the
 * snake_case keys map to these properties through SerialName.
 */
@Serializable
internal class AcpJsonLocalAgent(
  val command: String,
  val args: List<String> = emptyList(),
  val env: Map<String, String> = emptyMap(),
  @SerialName("use_idea_mcp")
  val useIdeaMcp: Boolean? = null,
  @SerialName("use_custom_mcp")
  val useCustomMcp: Boolean? = null,
  @SerialName("idea_mcp_allowed_tools")
  val ideaMcpAllowedTools: List<String>? = null,
  @SerialName("application_workspace")
  val applicationWorkspace: JsonElement? = null,
)
