/*
 * Turns prompt context items and skills into transcript attachment and skill records, and stores
 * them in or restores them from a message's JSON payload. Each write method adds its key to a
 * caller-supplied JsonObjectBuilder only when there is something to record, and the matching read
 * method reads it back from the finished JsonObject. Attachment rows come from attachments(),
 * which first assigns ordinals to items flagged for numbered titles and then builds each row
 * through attachment(). In attachment(), a customizer presentation, if present, replaces the
 * generic renderer and body. Malformed entries are skipped or yield empty results instead of
 * failing the whole read.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptSkill
import com.intellij.air.backend.session.api.SessionTranscriptAttachmentCustomizers
import com.intellij.air.backend.session.api.toSessionPromptContextItem
import com.intellij.air.backend.session.log.models.SessionMessageAttachment
import com.intellij.air.backend.session.log.models.SessionMessageSkill
import com.intellij.air.shared.prompt.AgentPromptAttachmentNaming
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionPromptTranscriptCodec {
  private const val MESSAGE_CONTEXT_ITEMS_KEY = "contextItems"
  private const val MESSAGE_RAW_PROMPT_TEXT_KEY = "promptText"

  /**
   * Caps both generic plain-text bodies and customizer bodies, in each case after trimming.
   */
  private const val MAX_TRANSCRIPT_ATTACHMENT_BODY_CHARS: Int = 4000

  /**
   * Builds a transcript attachment row from a **contextItem**. If a customizer supplies a presentation for the item,
   * its **rendererId** and trimmed, length-limited **body** replace the generic ones.
   */
  @ApiStatus.Internal
  fun attachment(contextItem: SessionPromptContextItem, ordinal: Int? = null): SessionMessageAttachment {
    val base = toGenericSessionMessageAttachment(contextItem, ordinal)
    // When no customizer handles the item, the generic row is returned unchanged; otherwise name,
    // hint, url, content and delivery paths stay generic.
    val p = SessionTranscriptAttachmentCustomizers.presentation(contextItem) ?: return base
    return base.copy(
      rendererId = p.rendererId,
      body = p.body.trim().take(MAX_TRANSCRIPT_ATTACHMENT_BODY_CHARS),
    )
  }

  private fun toGenericSessionMessageAttachment(contextItem: SessionPromptContextItem, ordinal: Int?): SessionMessageAttachment {
    // A payload that is not a JSON object disables every path and type lookup below, so the title
    // then comes from the item title or the renderer id.
    val payload = contextItem.payload as? JsonObject
    val singlePathFromEntries = payload?.singlePathsFile()
    // A non-blank filePath wins over path, and either wins over the path of a single file entry.
    val entryPath = payload?.let { obj ->
      obj.string("filePath")?.trim()?.takeIf { it.isNotEmpty() } ?: obj.string("path")?.trim()?.takeIf { it.isNotEmpty() }
    } ?: singlePathFromEntries
    // Keeps the last segment after either separator, so "src/a\\b.kt" gives "b.kt"; a trailing
    // separator leaves an empty name, which becomes null.
    val entryDisplayName = entryPath?.substringAfterLast('/')?.substringAfterLast('\\')?.takeIf { it.isNotEmpty() }
    val defaultTitle = contextItem.title?.trim().orEmpty().takeIf { it.isNotEmpty() }
    // A single-entry file name beats the item title; otherwise the title is used, numbered when an
    // ordinal was assigned, then the display name, the renderer id, or "Context".
    val transcriptTitle = when {
      singlePathFromEntries != null && entryDisplayName != null -> entryDisplayName
      defaultTitle != null -> ordinal?.let { AgentPromptAttachmentNaming.numberedName(defaultTitle, it) } ?: defaultTitle
      else -> entryDisplayName ?: contextItem.rendererId.takeIf { it.isNotBlank() } ?: "Context"
    }
    val storagePath = payload?.let { obj -> obj.string("storagePath")?.trim()?.takeIf { it.isNotEmpty() } }
    // Only code snippet payloads keep the body, untrimmed and uncapped, as content.
    val content = when (payload?.string("type")) {
      "codeSnippet" -> contextItem.body
      else -> null
    }
    // A plain body is kept only when the row has neither a path nor snippet content; it is trimmed
    // and then cut to the cap.
    val plainTextBody = contextItem.body.trim()
      .takeIf { it.isNotEmpty() && entryPath == null && content == null }
      ?.take(MAX_TRANSCRIPT_ATTACHMENT_BODY_CHARS)
    // The renderer id is set only together with a plain body, so rows with a path or snippet carry
    // no renderer.
    return SessionMessageAttachment(
      name = transcriptTitle,
      hint = entryPath,
      url = entryPath,
      deliveryPaths = listOfNotNull(storagePath),
      content = content,
      rendererId = contextItem.rendererId.takeIf { plainTextBody != null },
      body = plainTextBody,
    )
  }

  /**
   * Yields a path only when entries holds exactly one object whose kind is not "dir"; a missing
   * kind counts as a file.
   */
  private fun JsonObject.singlePathsFile(): String? {
    val entries = this["entries"] as? JsonArray ?: return null
    val single = entries.singleOrNull() as? JsonObject ?: return null
    val kind = single.string("kind")
    if (kind == "dir") return null
    return single.string("path")?.trim()?.takeIf { it.isNotEmpty() }
  }

  @ApiStatus.Internal
  fun writeAttachments(builder: JsonObjectBuilder, contextItems: List<SessionPromptContextItem>) {
    // An empty list writes no key, and readAttachments then returns null.
    if (contextItems.isEmpty()) return
    val attachments = attachments(contextItems)
    builder.put("attachments", buildJsonArray {
      attachments.forEach { attachment ->
        addJsonObject {
          put("name", attachment.name)
          attachment.hint?.let { put("hint", it) }
          attachment.url?.let { put("url", it) }
          attachment.content?.let { put("content", it) }
          attachment.rendererId?.let { put("rendererId", it) }
          attachment.body?.let { put("body", it) }
          // Empty delivery paths are omitted; readAttachments restores them as an empty list.
          if (attachment.deliveryPaths.isNotEmpty()) {
            put("deliveryPaths", JsonArray(attachment.deliveryPaths.map(::JsonPrimitive)))
          }
        }
      }
    })
  }

  @ApiStatus.Internal
  fun writeContextItems(builder: JsonObjectBuilder, contextItems: List<SessionPromptContextItem>) {
    // Context items are stored in full through their serializer, separately from the derived
    // attachment rows.
    if (contextItems.isEmpty()) return
    builder.put(
      MESSAGE_CONTEXT_ITEMS_KEY,
      Json.encodeToJsonElement(
        ListSerializer(SessionPromptContextItem.serializer()),
        contextItems,
      )
    )
  }

  @ApiStatus.Internal
  fun writePromptText(builder: JsonObjectBuilder, rawText: String, displayText: String) {
    // The raw text is stored only when it differs from the display text, so a null from
    // readPromptText means the two matched or nothing was written.
    if (rawText == displayText) return
    builder.put(MESSAGE_RAW_PROMPT_TEXT_KEY, rawText)
  }

  @ApiStatus.Internal
  fun attachments(contextItems: List<SessionPromptContextItem>): List<SessionMessageAttachment> {
    // The ordinal list is looked up by item position, so its order must match contextItems.
    val ordinals = AgentPromptAttachmentNaming.assignOrdinals(contextItems.map { hasNumberedTitle(it) })
    return contextItems.mapIndexed { index, item -> attachment(item, ordinals[index]) }
  }

  @ApiStatus.Internal
  fun writeSkills(builder: JsonObjectBuilder, skills: List<SessionPromptSkill>) {
    if (skills.isEmpty()) return
    builder.put("skills", buildJsonArray {
      skills.forEach { skill ->
        addJsonObject {
          put("reference", skill.reference)
          put("name", skill.name)
          put("source", skill.source)
          skill.description?.let { put("description", it) }
        }
      }
    })
  }

  private fun hasNumberedTitle(item: SessionPromptContextItem): Boolean {
    // Numbering needs both a non-blank title and a payload flag numberedTitle equal to true.
    item.title?.takeIf { it.isNotBlank() } ?: return false
    val payload = item.payload as? JsonObject ?: return false
    return payload.boolean("numberedTitle") == true
  }

  @ApiStatus.Internal
  fun attachments(request: AgentPromptInitialMessageRequest): List<SessionMessageAttachment> {
    // Converts the request's items first so they pass through the same ordinal and attachment
    // logic.
    return attachments(request.contextItems.map { it.toSessionPromptContextItem() })
  }

  fun readAttachments(payload: JsonObject): List<SessionMessageAttachment>? {
    val attachmentsEl = payload["attachments"] as? JsonArray ?: return null
    return attachmentsEl.mapNotNull { raw ->
      val o = raw as? JsonObject ?: return@mapNotNull null
      // Entries that are not objects or lack a non-blank name are dropped.
      val name = o.string("name")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
      SessionMessageAttachment(
        name = name,
        hint = o.string("hint"),
        url = o.string("url"),
        deliveryPaths = (o["deliveryPaths"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
        content = o.string("content"),
        rendererId = o.string("rendererId"),
        body = o.string("body"),
      )
    }
  }

  fun readContextItems(payload: JsonObject): List<SessionPromptContextItem> {
    // A missing key and a failed decode both give an empty list.
    val raw = payload[MESSAGE_CONTEXT_ITEMS_KEY] ?: return emptyList()
    return runCatching {
      Json.decodeFromJsonElement(ListSerializer(SessionPromptContextItem.serializer()), raw)
    }.getOrElse { emptyList() }
  }

  fun readPromptText(payload: JsonObject): String? = payload.string(MESSAGE_RAW_PROMPT_TEXT_KEY)

  fun readSkills(payload: JsonObject): List<SessionMessageSkill>? {
    val array = payload["skills"] as? JsonArray ?: return null
    return array.mapNotNull { raw ->
      val obj = raw as? JsonObject ?: return@mapNotNull null
      // Skills are dropped when the name is blank or the reference is missing; a missing source
      // becomes an empty string.
      val name = obj.string("name")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
      SessionMessageSkill(
        reference = obj.string("reference") ?: return@mapNotNull null,
        name = name,
        source = obj.string("source").orEmpty(),
        description = obj.string("description"),
      )
    }
  }

  fun skills(skills: List<SessionPromptSkill>): List<SessionMessageSkill> =
    skills.mapNotNull { skill ->
      val name = skill.name.takeIf { it.isNotBlank() } ?: return@mapNotNull null
      SessionMessageSkill(
        reference = skill.reference,
        name = name,
        source = skill.source,
        description = skill.description,
      )
    }

  /**
   * Objects and arrays make jsonPrimitive throw, which is caught and gives null, as does a JSON
   * null.
   */
  private fun JsonObject.string(key: String): String? =
    this[key]?.let { value -> runCatching { value.jsonPrimitive.contentOrNull }.getOrNull() }

  /**
   * Only the exact contents "true" and "false" parse, whether the JSON value is quoted or bare.
   */
  private fun JsonObject.boolean(key: String): Boolean? =
    this[key]?.let { value -> (value as? JsonPrimitive)?.content?.toBooleanStrictOrNull() }
}
