/*
 * Derives how one tool call is shown from the JSON field map in a SessionToolCallFacts snapshot:
 * its kind, status, representation, command text, collaboration control, MCP arguments and content
 * blocks. Most members are getters that re-read facts.fields on every access; only kindName and
 * legacyDescriptor are lazy and cached for the life of the selector. Status combines
 * facts.terminalStatus, which always takes precedence, with the protocol "status" field. The
 * representation getter sits on top of the content, locations and rawInput derivations below, and
 * its branch order decides which representation wins.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionCollaborationAction
import com.intellij.air.shared.session.core.models.SessionCollaborationControl
import com.intellij.air.shared.session.core.models.SessionMessageDelivery
import com.intellij.air.shared.session.core.models.SessionToolCallFacts
import com.intellij.air.shared.session.events.SessionRawSkillLoad
import com.intellij.air.shared.session.events.rawInputPlanText

import java.util.Locale

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus

/**
 * Chooses how a tool call should be represented after reconciling live protocol facts with a
 * [SessionToolCallFacts] snapshot.
 */
@ApiStatus.Internal
internal class ToolRepresentationSelector(private val facts: SessionToolCallFacts) {

  /**
   * Upper-cases the "kind" field, so "read" becomes "READ". If the field is absent and the call
   * outlives the turn, OTHER is used instead. The value is computed once and cached.
   */
  val kindName: String? by lazy {
    fields["kind"].primitiveContent()?.uppercase(Locale.ROOT)
      ?: if (facts.lifetime.outlivesTurn) OTHER_KIND else null
  }
  /**
   * Built once from the title and rawInput.url. Its isExecuteTool, isMcp and URL properties feed
   * several getters below.
   */
  private val legacyDescriptor: LegacyToolDescriptor by lazy {
    LegacyToolDescriptor(
      title,
      rawInput.asObject()?.get("url").primitiveContent(),
    )
  }
  private val fields: JsonObject
    get() = facts.fields
  val id: String
    get() = facts.toolCallId
  val title: String?
    get() = fields["title"].primitiveContent()
  val content: List<JsonObject>
    get() = fields.objects("content")
  private val locations: List<JsonObject>
    get() = fields.objects("locations")
  /**
   * An explicit JSON null counts as no input, so downstream getters see plain null.
   */
  val rawInput: JsonElement?
    get() = fields["rawInput"]?.takeIf { it !is JsonNull }
  private val protocolStatus: String?
    get() = fields["status"].primitiveContent()

  /**
   * True once the snapshot holds a terminal status, or when the protocol status exactly matches
   * completed, failed or cancelled in lower case.
   */
  val isFinal: Boolean
    get() = facts.terminalStatus != null || hasFinalProtocolStatus
  val hasFinalProtocolStatus: Boolean
    get() = protocolStatus in FINAL_PROTOCOL_STATUSES
  /**
   * A recorded terminal status overrides the protocol field, so a stale "in_progress" is ignored
   * after completion.
   */
  val isInProgress: Boolean
    get() = facts.terminalStatus == null && protocolStatus == IN_PROGRESS_STATUS
  /**
   * Takes terminalStatus as stored first. Otherwise it upper-cases the protocol status, so
   * "in_progress" becomes "IN_PROGRESS". PENDING is used only for calls that outlive the turn, and
   * anything else gives null.
   */
  val presentationStatusName: String?
    get() = facts.terminalStatus
      ?: protocolStatus?.uppercase(Locale.ROOT)
      ?: PENDING_STATUS_NAME.takeIf { facts.lifetime.outlivesTurn }

  /**
   * Never null: when no status can be derived, it reports IN_PROGRESS.
   */
  fun toolStatusName(): String = presentationStatusName ?: IN_PROGRESS_STATUS_NAME

  /**
   * A parent id equal to the call's own id is discarded, so a call never counts as its own child.
   */
  val parentToolCallId: String?
    get() = fields["parentToolCallId"].stringValue()?.takeIf { it != id }
  /**
   * An explicit commandTitle is preferred over terminalCommand.
   */
  val commandTitle: String?
    get() = fields["commandTitle"].stringValue() ?: fields["terminalCommand"].stringValue()
  val commandLanguage: String?
    get() = fields["commandLanguage"].stringValue()
  val isSubagentTool: Boolean
    get() = fields.flag("subagent")
  val isBackgrounded: Boolean
    get() = fields.flag("backgrounded")
  val isAsyncSubagentLaunch: Boolean
    get() = fields.flag("asyncSubagentLaunch")
  val isDeferredToolSelector: Boolean
    get() = fields.flag("deferredToolSelector")
  val hidesLegacySubagentActivity: Boolean
    get() = fields.flag("hideLegacySubagentActivity")
  private val isCollaborationControlTool: Boolean
    get() = fields.flag("collaborationControl")
  private val usesDirectMcpArguments: Boolean
    get() = fields.flag("directMcpArguments")
  private val isMcpToolCall: Boolean
    get() = fields["mcp"].asObject()?.get("isMcp").booleanValue() == true
  val contextCompaction: JsonObject?
    get() = fields["contextCompaction"].asObject()
  /**
   * A collaboration control call that is not itself flagged as a subagent.
   */
  val isInternalSubagentControlCall: Boolean
    get() = isCollaborationControlTool && !isSubagentTool
  val isLegacySubagentActivity: Boolean
    get() = isSubagentTool || isInternalSubagentControlCall || parentToolCallId != null

  /**
   * Only a boolean true counts; a missing or false value gives false.
   */
  private fun JsonObject.flag(key: String): Boolean = get(key).booleanValue() == true

  val representation: ToolRepresentation
    get() {
      // A representation fixed within the turn wins over the computed one.
      if (!facts.lifetime.outlivesTurn) {
        // A fixed representation is honoured only for calls that do not outlive the turn. If the
        // key maps to nothing, the computed choice below is used.
        ToolRepresentation.fromKey(facts.fixedRepresentation)?.let { return it }
      }
      // Branch order is the priority. A skill load that also carries diffs stays GENERIC. An EDIT
      // call that is also MCP becomes DIFF. A READ with only rawInput.path still reaches
      // VIEWED_FILES through the filePath fallback.
      return when {
        skillName != null || collaborationAction != null || hasImageResourceLink -> ToolRepresentation.GENERIC
        (kindName == READ_KIND || kindName == SEARCH_KIND) && viewedFilePaths.isNotEmpty() -> ToolRepresentation.VIEWED_FILES
        kindName == EDIT_KIND || diffs.isNotEmpty() -> ToolRepresentation.DIFF
        shouldRenderAsMcpBlock -> ToolRepresentation.MCP
        shouldRenderAsCommand -> ToolRepresentation.COMMAND
        else -> ToolRepresentation.GENERIC
      }
    }

  /**
   * Subagent beats skill, and skill beats plan. The skill and plan values are lower case, while
   * the subagent and fallback kinds are upper case.
   */
  val canonicalKindName: String?
    get() = when {
      isSubagentTool -> SUBAGENT_KIND
      skillName != null -> SKILL_KIND
      plan != null || planFilePath != null -> PLAN_KIND
      else -> kindName
    }

  /**
   * Unknown action strings give null, which also makes collaborationControl null and removes this
   * call from the GENERIC branch and from hasRenderingFacts.
   */
  private val collaborationAction: SessionCollaborationAction?
    get() = fields["collaborationControl"].stringValue()?.let { raw ->
      when (raw) {
        "list" -> SessionCollaborationAction.List
        "stop" -> SessionCollaborationAction.Stop
        "wait" -> SessionCollaborationAction.Wait
        "message" -> SessionCollaborationAction.Message
        else -> null
      }
    }

  /**
   * Returns null unless the action is recognised. A missing input or result object leaves its
   * fields null. A delivery other than queued or resumed maps to null. Counts are parsed with
   * toIntOrNull, so "3" gives 3 and "three" gives null.
   */
  val collaborationControl: SessionCollaborationControl?
    get() {
      val action = collaborationAction ?: return null
      val input = fields["collaborationInput"].asObject()
      val result = fields["collaborationResult"].asObject()
      return SessionCollaborationControl(
        action,
        input?.nonBlankString("target"),
        input?.nonBlankString("summary"),
        input?.nonBlankString("details"),
        when (result?.get("delivery").stringValue()) {
          "queued" -> SessionMessageDelivery.Queued
          "resumed" -> SessionMessageDelivery.Resumed
          else -> null
        },
        result?.nonBlankString("targetName"),
        result?.get("subagentCount").primitiveContent()?.toIntOrNull(),
        result?.get("sessionCount").primitiveContent()?.toIntOrNull(),
        result?.nonBlankString("taskId"),
      )
    }

  private val skillLoad: SessionRawSkillLoad?
    get() = SessionRawSkillLoad.of(fields)
  val skillName: String?
    get() = skillLoad?.name
  val skillPath: String?
    get() = skillLoad?.path
  /**
   * Locations without a path are dropped, and a non-numeric line becomes null. The filePath
   * fallback applies only when locations is empty. If locations exist but none has a path, the
   * result is an empty list.
   */
  val viewedFilePaths: List<ToolCallFileReference>
    get() = locations.takeIf { it.isNotEmpty() }?.mapNotNull { location ->
      location["path"].primitiveContent()?.let { path ->
        ToolCallFileReference(path, location["line"].primitiveContent()?.toLongOrNull())
      }
    } ?: listOfNotNull(filePath?.let { ToolCallFileReference(it) })
  val diffs: List<JsonObject>
    get() = content.filter { it["type"].primitiveContent() == DIFF_CONTENT_TYPE }
  /**
   * The first item of type terminal that carries a terminalId.
   */
  val terminalId: String?
    get() = content.firstNotNullOfOrNull { item ->
      item["terminalId"].primitiveContent()?.takeIf { item["type"].primitiveContent() == TERMINAL_CONTENT_TYPE }
    }
  /**
   * Unwraps the nested "content" object of each content-type item; items without one are skipped.
   */
  private val contentBlocks: List<JsonObject>
    get() = content.filter { it["type"].primitiveContent() == CONTENT_CONTENT_TYPE }
      .mapNotNull { it["content"].asObject() }
  /**
   * Text blocks are joined with newlines, so blocks "a" and "b" give "a\nb". A block without text
   * adds an empty line. An all-blank result gives null.
   */
  val text: String?
    get() = contentBlocks
      .filter { it["type"].primitiveContent() == TEXT_BLOCK_TYPE }
      .joinToString("\n") { it["text"].primitiveContent().orEmpty() }
      .takeIf { it.isNotBlank() }
  /**
   * Text that opens with a sh or console code fence is treated as command output, not as a
   * description.
   */
  val commandDescription: String?
    get() = text?.takeUnless { value -> COMMAND_OUTPUT_FENCES.any(value::startsWith) }

  /**
   * An async subagent launch always yields an empty array. Otherwise the real content blocks are
   * used, or, when there are none, text blocks built from the rawInput prompts. Text blocks whose
   * text equals excludedText are then removed.
   */
  fun structuredContent(excludedText: String? = null): JsonArray =
    if (isAsyncSubagentLaunch) {
      JsonArray(emptyList())
    }
    else JsonArray(
      contentBlocks.ifEmpty {
        inputDisplayTexts.map { text ->
          buildJsonObject {
            put("type", TEXT_BLOCK_TYPE)
            put("text", text)
          }
        }
      }.filterNot { item ->
        item["type"].primitiveContent() == TEXT_BLOCK_TYPE &&
        item["text"].primitiveContent() == excludedText
      }
    )

  /**
   * True if any output stream is non-blank, any rendering field has a present value, or a
   * collaboration action or context compaction exists. For example, "content": [] does not count,
   * but "title": "" does.
   */
  val hasRenderingFacts: Boolean
    get() = facts.outputRefs.keys.any { it !in facts.blankStreams } ||
            fields.any { (key, value) -> key in RENDERING_FIELDS && value.isPresent } ||
            collaborationAction != null || contextCompaction != null

  /**
   * Checks only whether the keys exist, even when their values are null or empty.
   */
  val hasDisplayContentFields: Boolean
    get() = isAsyncSubagentLaunch || fields.containsKey("content") || fields.containsKey("rawInput")

  /**
   * Order is the prompt, then each question's text, then the notebook source. Blank values and
   * non-object questions are skipped.
   */
  private val inputDisplayTexts: List<String>
    get() = rawInput.asObject()?.let { input ->
      buildList {
        input.nonBlankString(PROMPT_INPUT_KEY)?.let(::add)
        input[QUESTIONS_INPUT_KEY].asArray()?.forEach { question ->
          question.asObject()?.nonBlankString(QUESTION_INPUT_KEY)?.let(::add)
        }
        input.nonBlankString(NOTEBOOK_SOURCE_INPUT_KEY)?.let(::add)
      }
    } ?: emptyList()

  private fun JsonObject.nonBlankString(key: String): String? = get(key).stringValue()?.takeIf(String::isNotBlank)
  /**
   * A resource link counts as an image if its mimeType starts with image/ in any case, or its uri
   * ends in an image extension. The check is suppressed for async subagent launches.
   */
  val hasImageResourceLink: Boolean
    get() = !isAsyncSubagentLaunch && contentBlocks.any { block ->
      block["type"].primitiveContent() == RESOURCE_LINK_BLOCK_TYPE &&
      (block["mimeType"].primitiveContent()?.startsWith("image/", ignoreCase = true) == true ||
       block["uri"].primitiveContent().isImageResourcePath())
    }
  /**
   * A string command is used as is. An array is joined with spaces, so ["git","status"] gives "git
   * status". With no command, the title may stand in.
   */
  val command: String?
    get() = when (val command = rawInput.asObject()?.get("command")) {
      is JsonPrimitive -> command.contentOrNull
      is JsonArray -> command.joinToString(" ") { it.primitiveContent().orEmpty() }
      else -> titleCommand
    }

  /**
   * The title is used as the command only for EXECUTE calls flagged as zedTerminal.
   */
  private val titleCommand: String?
    get() = title?.trim()?.takeIf { it.isNotEmpty() && kindName == EXECUTE_KIND && isZedTerminal }
  private val isZedTerminal: Boolean
    get() = fields.flag("zedTerminal")
  val browsableUrl: String?
    get() = legacyDescriptor.browsableUrl
  val structuredBrowsableUrl: String?
    get() = legacyDescriptor.structuredBrowsableUrl
  val plan: String?
    get() = rawInputPlanText(rawInput)
  val planFilePath: String?
    get() = fields["planFilePath"].stringValue()
  /**
   * A title that merely repeats the kind, ignoring case, is dropped: "Read" with kind READ gives
   * null.
   */
  val presentableTitle: String?
    get() = title?.trim()?.takeIf { it.isNotEmpty() }?.takeUnless { kindName != null && it.equals(kindName, ignoreCase = true) }

  /**
   * A pending call with no command yet and no terminal status.
   */
  private val awaitsCommandInput: Boolean
    get() = facts.terminalStatus == null && protocolStatus == PENDING_STATUS && command.isNullOrBlank()

  /**
   * The title is held back while command input is still awaited, so a pending call shows no label
   * until its command arrives.
   */
  val commandLabel: String?
    get() = commandTitle ?: commandDescription ?: presentableTitle.takeUnless { awaitsCommandInput }
  val dispatchedToolName: String?
    get() = rawCommandName.takeIf { legacyDescriptor.isExecuteTool }

  val mayChangeWorkingTreeOutsideStructuredEvidence: Boolean
    get() = kindName == EXECUTE_KIND || legacyDescriptor.isExecuteTool

  /**
   * Keeps the first whitespace-separated token: "  ls -la " gives "ls". For an array, it takes the
   * trimmed first element.
   */
  private val rawCommandName: String?
    get() = when (val command = rawInput.asObject()?.get("command")) {
      is JsonPrimitive -> command.contentOrNull.orEmpty().trim().takeIf(String::isNotEmpty)
        ?.takeWhile { !it.isWhitespace() }
        ?.takeIf(String::isNotBlank)
      is JsonArray -> command.firstOrNull().primitiveContent()?.trim()?.takeIf(String::isNotEmpty)
      else -> null
    }
  val filePath: String?
    get() = rawInput.asObject()?.get("path")?.takeIf { it !is JsonNull }.primitiveContent()

  /**
   * Direct arguments are used only when the call is not rendered as an MCP block. Otherwise
   * rawInput.arguments is used. Empty objects or arrays give null.
   */
  val mcpBlockArguments: JsonElement?
    get() = when {
      usesDirectMcpArguments && !shouldRenderAsMcpBlock -> rawInput?.takeIfNotEmpty()
      else -> rawInput.asObject()?.get("arguments")?.takeIf { it !is JsonNull }?.takeIfNotEmpty()
    }

  /**
   * Falls back from structured arguments to the trimmed command for execute tools, then to the
   * whole rawInput for direct-argument tools.
   */
  val mcpBlockArgumentsText: String?
    get() = when {
      mcpBlockArguments != null -> mcpBlockArguments.toString()
      legacyDescriptor.isExecuteTool -> command?.trim()?.takeIf(String::isNotEmpty)
      usesDirectMcpArguments -> rawInput?.takeIfNotEmpty()?.toString()
      else -> null
    }

  val shouldRenderAsMcpBlock: Boolean
    get() = isMcpToolCall || legacyDescriptor.isMcp

  /**
   * Any one of four signals is enough: a command representation already rendered this turn,
   * terminal content, a command, or an EXECUTE kind with terminal or raw output.
   */
  private val shouldRenderAsCommand: Boolean
    get() = (!facts.lifetime.outlivesTurn && ToolRepresentation.COMMAND.key in facts.renderedRepresentations) ||
            content.any { it["type"].primitiveContent() == TERMINAL_CONTENT_TYPE } ||
            command != null ||
            (kindName == EXECUTE_KIND && (facts.outputRefs.containsKey("terminal") || facts.outputRefs.containsKey("raw")))

  private val JsonElement.isPresent: Boolean
    get() = when (this) {
      // JsonNull is itself a JsonPrimitive, so it must be matched before the primitive branch. Any
      // other primitive, even an empty string, counts as present.
      JsonNull -> false
      is JsonObject -> isNotEmpty()
      is JsonArray -> isNotEmpty()
      is JsonPrimitive -> true
    }

  /**
   * Primitives are always kept, including JsonNull, so callers filter JsonNull before calling
   * this.
   */
  private fun JsonElement.takeIfNotEmpty(): JsonElement? = when (this) {
    is JsonObject -> takeIf(JsonObject::isNotEmpty)
    is JsonArray -> takeIf(JsonArray::isNotEmpty)
    is JsonPrimitive -> this
  }

  private fun String?.isImageResourcePath(): Boolean {
    // Strips the query and fragment, then lower-cases, so "img/a.PNG?v=1#top" is checked as
    // "img/a.png" and matches.
    val path = this?.substringBefore('?')?.substringBefore('#')?.lowercase(Locale.ROOT) ?: return false
    return IMAGE_RESOURCE_EXTENSIONS.any(path::endsWith)
  }

  companion object {
    const val COMPLETED_STATUS = "completed"
    const val FAILED_STATUS = "failed"
    const val CANCELLED_STATUS = "cancelled"
    const val IN_PROGRESS_STATUS = "in_progress"
    private const val PENDING_STATUS = "pending"
    private const val PENDING_STATUS_NAME = "PENDING"
    const val IN_PROGRESS_STATUS_NAME = "IN_PROGRESS"
    const val COMPLETED_STATUS_NAME = "COMPLETED"
    const val FAILED_STATUS_NAME = "FAILED"
    const val CANCELLED_STATUS_NAME = "CANCELLED"
    /**
     * Keys whose non-empty presence makes hasRenderingFacts true.
     */
    val RENDERING_FIELDS: Set<String> = setOf(
      "title", "kind", "content", "locations", "rawInput", "commandTitle", "skillName", "planFilePath",
      "contextCompaction", "collaborationInput", "collaborationResult",
    )
    /**
     * Lower-case protocol values tested by hasFinalProtocolStatus.
     */
    val FINAL_PROTOCOL_STATUSES: Set<String> = setOf(
      COMPLETED_STATUS,
      FAILED_STATUS,
      CANCELLED_STATUS,
    )
    /**
     * Upper-case counterparts of the final protocol statuses.
     */
    val FINAL_STATUS_NAMES: Set<String> = setOf(
      COMPLETED_STATUS_NAME,
      FAILED_STATUS_NAME,
      CANCELLED_STATUS_NAME,
    )
    const val READ_KIND: String = "READ"
    const val SEARCH_KIND: String = "SEARCH"
    const val EDIT_KIND: String = "EDIT"
    const val DELETE_KIND: String = "DELETE"
    const val MOVE_KIND: String = "MOVE"
    const val EXECUTE_KIND: String = "EXECUTE"
    private const val OTHER_KIND: String = "OTHER"
    const val DIFF_CONTENT_TYPE: String = "diff"
    private const val TERMINAL_CONTENT_TYPE = "terminal"
    private const val CONTENT_CONTENT_TYPE = "content"
    private const val TEXT_BLOCK_TYPE = "text"
    private const val RESOURCE_LINK_BLOCK_TYPE = "resource_link"
    private const val SUBAGENT_KIND = "SUBAGENT"
    private const val SKILL_KIND = "skill"
    private const val PLAN_KIND = "plan"
    private val IMAGE_RESOURCE_EXTENSIONS = listOf(".png", ".jpg", ".jpeg", ".gif", ".bmp", ".svg")
    private const val PROMPT_INPUT_KEY = "prompt"
    private const val QUESTIONS_INPUT_KEY = "questions"
    private const val QUESTION_INPUT_KEY = "question"
    private const val NOTEBOOK_SOURCE_INPUT_KEY = "new_source"
    /**
     * Prefixes that mark text as fenced command output; each includes the newline after the fence
     * tag.
     */
    private val COMMAND_OUTPUT_FENCES = listOf("```sh\n", "```console\n")
  }
}
