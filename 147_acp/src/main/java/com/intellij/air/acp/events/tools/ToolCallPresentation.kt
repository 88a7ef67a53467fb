/*
 * Derives how one ACP tool call is shown from a ToolCallState. It decides which representation to
 * render and which tool kind to report, and pulls out values such as the command, file paths,
 * skill identity, plan text, MCP arguments and text content. Every member is recomputed from
 * state, its provider flags and the raw JSON input on each access, so nothing is cached. Getters
 * build on each other: representation uses skillName, hasImageResourceLink, viewedFilePaths and
 * shouldRenderAsMcpBlock, and toolKind in turn consults representation.
 */
package com.intellij.air.acp.events.tools

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.ToolCallContent
import com.agentclientprotocol.model.ToolKind
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.acpPlanFilePath
import com.intellij.air.acp.acpPlanText
import com.intellij.air.acp.hasAcpPlanFilePath
import com.intellij.air.acp.events.compatibility.LegacyToolDescriptor
import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.acp.models.SkillFileReference
import com.intellij.air.acp.models.SkillInvocationKind
import com.intellij.air.acp.models.ToolCallFileReference
import com.intellij.air.acp.models.ToolRepresentation
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class ToolCallPresentation(private val state: ToolCallState) {
  private val provider: ToolCallProviderState
    get() = state.provider

  val representation: ToolRepresentation
    get() =
      when {
        // Order matters here: a skill or image link wins over everything else, so a READ of a
        // SKILL.md file renders as GENERIC even though it has a path.
        skillName != null || hasImageResourceLink -> ToolRepresentation.GENERIC
        (state.kind == ToolKind.READ || state.kind == ToolKind.SEARCH) && viewedFilePaths.isNotEmpty() -> ToolRepresentation.VIEWED_FILES
        // Either an EDIT kind or any Diff content item gives DIFF, and this is checked before the
        // MCP and command checks.
        state.kind == ToolKind.EDIT ||
          state.content.any { it is ToolCallContent.Diff } -> ToolRepresentation.DIFF
        shouldRenderAsMcpBlock -> ToolRepresentation.MCP
        shouldRenderAsCommand -> ToolRepresentation.COMMAND
        else -> ToolRepresentation.GENERIC
      }

  val toolKind: AcpToolKind
    get() =
      when {
        // The provider's MCP flag outranks representation, so an MCP call that carries diff
        // content still reports MCP.
        provider.isMcpToolCall -> AcpToolKind.MCP
        representation == ToolRepresentation.DIFF -> AcpToolKind.FILE_EDIT
        // This is checked before the kind, so a READ call whose raw input has a "command" key
        // reports TERMINAL.
        shouldRenderAsCommand -> AcpToolKind.TERMINAL
        state.kind == ToolKind.EXECUTE -> AcpToolKind.TERMINAL
        state.kind == ToolKind.EDIT ||
          state.kind == ToolKind.DELETE ||
          state.kind == ToolKind.MOVE -> AcpToolKind.FILE_EDIT
        else -> AcpToolKind.OTHER
      }

  fun canonicalKindName(agentCapabilities: AcpAgentCapabilities): String? =
    when {
      // A subagent outranks a skill, and a skill outranks a plan; otherwise the ACP kind's enum
      // name is returned, or null when there is no kind.
      provider.isSubagentTool -> "SUBAGENT"
      skillName != null -> "skill"
      // A plan file path counts only when the agent advertises the planFile capability.
      plan != null || isPlanFilePathReported(agentCapabilities) -> "plan"
      else -> state.kind?.name
    }

  /**
   * A provider-supplied skill name is preferred over a name inferred from reading a SKILL.md file.
   */
  val skillName: String?
    get() = provider.skillToolName ?: skillFile?.name

  val skillPath: String?
    get() = provider.skillToolPath ?: skillFile?.path

  val skillInvocationKind: SkillInvocationKind?
    get() =
      when {
        // SKILL_ARGUMENT requires the provider's name; a provider path alone does not count.
        provider.skillToolName != null -> SkillInvocationKind.SKILL_ARGUMENT
        skillFile != null -> SkillInvocationKind.FILE_READ
        else -> null
      }

  /**
   * Non-empty locations win and keep their line numbers; otherwise the rawInput "path" is used
   * with no line, or the list is empty.
   */
  val viewedFilePaths: List<ToolCallFileReference>
    get() =
      state.locations.takeIf { it.isNotEmpty() }?.map { ToolCallFileReference(it.path, it.line) }
        ?: listOfNotNull(filePath?.let { ToolCallFileReference(it) })

  val terminalId: String?
    get() = state.content.firstNotNullOfOrNull { (it as? ToolCallContent.Terminal)?.terminalId }

  val textOrRawOutput: String?
    get() = text ?: state.output.text

  /**
   * Only text blocks inside Content items are joined with newlines; a blank result becomes null,
   * so textOrRawOutput falls back to the output text.
   */
  val text: String?
    get() =
      state.content
        .filterIsInstance<ToolCallContent.Content>()
        .map { it.content }
        .filterIsInstance<ContentBlock.Text>()
        .joinToString(separator = "\n") { it.text }
        .takeIf { it.isNotBlank() }

  fun structuredContent(excludedText: String? = null): JsonArray {
    // Async subagent launches expose no structured content.
    if (provider.isAsyncSubagentLaunch) return JsonArray(emptyList())
    return JsonArray(
      state.content
        .filterIsInstance<ToolCallContent.Content>()
        .mapNotNull { content ->
          val block = content.content
          // The match is exact and checked per block, so the newline-joined value of text excludes
          // nothing when there are several text blocks.
          if (block is ContentBlock.Text && block.text == excludedText) {
            return@mapNotNull null
          }
          JSON_PRETTY.encodeToJsonElement(ContentBlock.serializer(), block)
        }
    )
  }

  val hasImageResourceLink: Boolean
    get() {
      if (provider.isAsyncSubagentLaunch) return false
      return state.content.any { item ->
        val content = item as? ToolCallContent.Content ?: return@any false
        val link = content.content as? ContentBlock.ResourceLink ?: return@any false
        // An image is detected either by a case-insensitive "image/" MIME prefix or by the URI's
        // file extension.
        link.mimeType?.startsWith("image/", ignoreCase = true) == true ||
          isImageResourcePath(link.uri)
      }
    }

  val command: String?
    get() {
      val inputObject = state.rawInput as? JsonObject ?: return null
      val commandElement = inputObject["command"] ?: return null
      // Array commands are joined with single spaces, and non-primitive elements become empty
      // strings, e.g. ["git","status"] gives "git status".
      return when (commandElement) {
        is JsonPrimitive -> commandElement.contentOrNull
        is JsonArray -> commandElement.joinToString(" ") { (it as? JsonPrimitive)?.contentOrNull.orEmpty() }
        else -> null
      }
    }

  private val legacyDescriptor: LegacyToolDescriptor
    get() = LegacyToolDescriptor(
      state.title,
      ((state.rawInput as? JsonObject)?.get("url") as? JsonPrimitive)?.contentOrNull,
    )

  val browsableUrl: String?
    get() = legacyDescriptor.browsableUrl

  val structuredBrowsableUrl: String?
    get() = legacyDescriptor.structuredBrowsableUrl

  val plan: String?
    get() = acpPlanText(state.rawInput)

  fun planFilePath(agentCapabilities: AcpAgentCapabilities): String? =
    if (agentCapabilities.planFile) acpPlanFilePath(state.rawInput) else null

  fun isPlanFilePathReported(agentCapabilities: AcpAgentCapabilities): Boolean =
    agentCapabilities.planFile && hasAcpPlanFilePath(state.rawInput)

  val presentableTitle: String?
    get() {
      val title = state.title?.trim()?.takeIf { it.isNotEmpty() } ?: return null
      // The title is dropped when it only repeats the kind name, e.g. title "read" with kind READ
      // gives null.
      return title.takeUnless { state.kind?.name?.equals(it, ignoreCase = true) == true }
    }

  val dispatchedToolName: String?
    get() = rawCommandName.takeIf { legacyDescriptor.isExecuteTool }

  val mayChangeWorkingTreeOutsideStructuredEvidence: Boolean
    get() = state.kind == ToolKind.EXECUTE || legacyDescriptor.isExecuteTool

  private val rawCommandName: String?
    get() {
      val inputObject = state.rawInput as? JsonObject ?: return null
      val commandElement = inputObject["command"] ?: return null
      return when (commandElement) {
        is JsonPrimitive -> parseCommandName(commandElement.contentOrNull ?: "")
        is JsonArray -> {
          val name = (commandElement.firstOrNull() as? JsonPrimitive)?.contentOrNull
          name?.trim()?.takeIf { it.isNotEmpty() }
        }
        else -> null
      }
    }

  val filePath: String?
    get() {
      val inputObject = state.rawInput as? JsonObject
      // A JSON null or non-primitive "path" yields null.
      return inputObject?.get("path")?.takeIf { it !is JsonNull }?.let {
        (it as? JsonPrimitive)?.contentOrNull
      }
    }

  val mcpBlockArguments: JsonElement?
    get() {
      // With direct MCP arguments and no MCP block, the whole raw input serves as the arguments;
      // otherwise the nested "arguments" value is used. In both cases, empty objects and arrays
      // become null.
      if (provider.usesDirectMcpArguments && !shouldRenderAsMcpBlock) {
        return state.rawInput?.takeIfNotEmpty()
      }
      val inputObject = state.rawInput as? JsonObject ?: return null
      return inputObject["arguments"]?.takeIf { it !is JsonNull }?.takeIfNotEmpty()
    }

  val rawMcpArguments: JsonElement?
    get() {
      // This holds a value only when mcpBlockArguments is null, so at most one of the two is
      // non-null.
      if (mcpBlockArguments != null) {
        return null
      }
      return state.rawInput?.takeIfNotEmpty()
    }

  val servedByAirIdeMcpServer: Boolean
    get() {
      val name = legacyDescriptor.mcpServerName ?: return false
      // The prefix matches only when it is followed by the end of the name or a non-alphanumeric
      // character, e.g. "jetbrains_air_ide-2" matches and "jetbrains_air_ideX" does not.
      return name.startsWith("jetbrains_air_ide").let { hasPrefix ->
        hasPrefix && name.removePrefix("jetbrains_air_ide").let { suffix ->
          suffix.isEmpty() || !suffix.first().isLetterOrDigit()
        }
      }
    }

  val shouldRenderAsMcpBlock: Boolean
    get() = provider.isMcpToolCall || legacyDescriptor.isMcp

  /**
   * Only empty objects and arrays become null; primitives pass through unchanged.
   */
  private fun JsonElement.takeIfNotEmpty(): JsonElement? =
    when (this) {
      is JsonObject -> takeUnless { it.isEmpty() }
      is JsonArray -> takeUnless { it.isEmpty() }
      else -> this
    }

  // First whitespace-delimited token.
  private fun parseCommandName(command: String): String? =
    command.trim().takeIf { it.isNotEmpty() }?.takeWhile { !it.isWhitespace() }?.takeIf { it.isNotBlank() }

  /**
   * Any one of these is enough: a command representation was already emitted, there is terminal
   * content, there is a raw command, or an EXECUTE call has pending output.
   */
  private val shouldRenderAsCommand: Boolean
    get() =
      state.emissions.commandRepresentationEmitted || state.content.any { it is ToolCallContent.Terminal } ||
        command != null ||
        (state.kind == ToolKind.EXECUTE && state.output.pendingText != null)

  // Recognizes a single read of <...>/skills/<name>/SKILL.md.
  private val skillFile: SkillFileReference?
    get() {
      if (state.kind != ToolKind.READ) return null
      val path = viewedFilePaths.singleOrNull()?.path?.takeIf { it.isNotBlank() } ?: return null
      // Splitting on both separators handles Unix and Windows paths, e.g.
      // "/repo/skills/lint/SKILL.md" ends with "skills","lint","SKILL.md" and gives the name
      // "lint".
      val segments = path.split('/', '\\').filter { it.isNotEmpty() }
      if (segments.size < 3) return null
      if (!segments.last().equals(SKILL_FILE_NAME, ignoreCase = true)) return null
      if (!segments[segments.size - 3].equals(SKILLS_DIRECTORY_NAME, ignoreCase = true)) return null
      return SkillFileReference(name = segments[segments.size - 2], path = path)
    }

  private fun isImageResourcePath(value: String?): Boolean {
    if (value == null) return false
    // The query and fragment are stripped and the path is lowercased before the extension check,
    // e.g. "a.PNG?x=1" becomes "a.png" and matches.
    return value
      .substringBefore('?')
      .substringBefore('#')
      .lowercase()
      .let { lowercasePath -> IMAGE_RESOURCE_EXTENSIONS.any { lowercasePath.endsWith(it) } }
  }

  private companion object {
    /**
     * Pretty printing is used only when structuredContent encodes blocks.
     */
    private val JSON_PRETTY: Json = Json {
      prettyPrint = true
    }

    private val SKILL_FILE_NAME = "SKILL.md"

    private val SKILLS_DIRECTORY_NAME = "skills"

    private val IMAGE_RESOURCE_EXTENSIONS =
      listOf(
        ".png",
        ".jpg",
        ".jpeg",
        ".gif",
        ".bmp",
        ".svg",
      )
  }
}
