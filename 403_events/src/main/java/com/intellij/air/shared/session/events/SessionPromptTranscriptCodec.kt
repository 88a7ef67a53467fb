/*
 * Turns prompt context items and skills into the attachments, skills and message parts of a
 * session transcript. Items flagged for numbered titles get ordinals first, and then each item's
 * JSON payload yields a display name, path, storage paths and one kind of preview.
 * withContextItemIndexes rebuilds the same attachments so that recorded ones can be matched back
 * to the position of their context item. promptParts bundles all of these into
 * SessionMessageParts.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.prompt.AgentPromptAttachmentNaming
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public object SessionPromptTranscriptCodec {

  @ApiStatus.Internal
  public fun attachment(contextItem: SessionPromptContextItem, ordinal: Int? = null): SessionMessageAttachment = contextItem.toSessionMessageAttachment(ordinal)

  @ApiStatus.Internal
  public fun attachments(contextItems: List<SessionPromptContextItem>): List<SessionMessageAttachment> {
    // ordinals[index] is read for each item, so the result of assignOrdinals is indexed in step
    // with contextItems.
    val ordinals = AgentPromptAttachmentNaming.assignOrdinals(contextItems.map { it.hasNumberedTitle() })
    return contextItems.mapIndexed { index, contextItem ->
      attachment(contextItem = contextItem, ordinal = ordinals[index])
    }
  }

  @ApiStatus.Internal
  public fun withContextItemIndexes(
    attachments: List<SessionMessageAttachment>,
    contextItems: List<SessionPromptContextItem>,
  ): List<Pair<SessionMessageAttachment, Int?>> {
    val ordinals = AgentPromptAttachmentNaming.assignOrdinals(contextItems.map { it.hasNumberedTitle() })
    return attachments.mapIndexed { index, attachment ->
      val contextItem = contextItems.getOrNull(index)
      // An index is kept only when the attachment has a rendererId and equals (==) the attachment
      // rebuilt from the context item at the same position. Attachments beyond the end of
      // contextItems get null.
      val isRecordedAttachmentFromContext =
        attachment.rendererId != null && contextItem != null && this.attachment(contextItem = contextItem, ordinal = ordinals[index]) == attachment
      attachment to if (isRecordedAttachmentFromContext) index else null
    }
  }

  @ApiStatus.Internal
  public fun promptParts(
    role: MessageRole,
    contextItems: List<SessionPromptContextItem>,
    skills: List<SessionPromptSkill>,
    rawText: String?,
    displayText: String,
    userPromptKind: SessionUserPromptKind? = null,
  ): SessionMessageParts =
    SessionMessageParts(
      role = role,
      userPromptKind = userPromptKind,
      attachments = contextItems.takeIf { it.isNotEmpty() }?.let { attachments(it) },
      contextItems = contextItems,
      rawText = rawText?.takeIf { it != displayText },
      skills = skills.takeIf { it.isNotEmpty() }?.map { skill ->
        SessionMessageSkill(
          reference = skill.reference,
          name = skill.name,
          source = skill.source,
          description = skill.description,
          path = skill.path,
        )
      },
    )

  /**
   * Only a primitive numberedTitle whose content is exactly "true" counts, because the strict
   * parse turns "True" into null.
   */
  private fun SessionPromptContextItem.hasNumberedTitle(): Boolean =
    !title.isNullOrBlank() && (payload as? JsonObject)?.boolean("numberedTitle") == true

  private fun SessionPromptContextItem.toSessionMessageAttachment(ordinal: Int?): SessionMessageAttachment {
    val payloadObject = payload as? JsonObject
    val singlePathsFile = payloadObject?.singlePathsFile()
    // The path is taken from filePath, then path, then the single entry in entries, and each must
    // be non-empty after trimming.
    val payloadPath = payloadObject
      ?.string("filePath")
      ?.trim()
      ?.takeIf { it.isNotEmpty() }
      ?: payloadObject
        ?.string("path")
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
      ?: singlePathsFile
    // Splits on both separators, so "src/a\\b.kt" gives "b.kt". A trailing separator leaves an
    // empty name, which becomes null.
    val payloadFileName = payloadPath?.substringAfterLast('/')?.substringAfterLast('\\')?.takeIf { it.isNotEmpty() }
    // With a title and a single entries file, the file name replaces the title. Otherwise the
    // title is numbered when an ordinal exists, and the fallbacks are the file name, a non-blank
    // rendererId, then "Context".
    val displayName = title?.trim()
      ?.takeIf { it.isNotEmpty() }
      ?.let { baseTitle ->
        if (singlePathsFile != null && payloadFileName != null) payloadFileName
        else ordinal?.let { AgentPromptAttachmentNaming.numberedName(baseTitle, it) } ?: baseTitle
      }
      ?: payloadFileName
      ?: rendererId.takeIf { it.isNotBlank() }
      ?: "Context"
    val relativePath = payloadPath
    val historyStoragePaths = listOfNotNull(payloadObject?.string("storagePath")?.trim()?.takeIf { it.isNotEmpty() })
    // The code preview is the untrimmed body, and only for payloads whose type is codeSnippet.
    val codePreview = body.takeIf { payloadObject?.string("type") == "codeSnippet" }
    // Only attachments without a path or code snippet keep a truncated body preview.
    val summaryPreview = body
      .trim()
      .takeIf { relativePath == null && codePreview == null && it.isNotEmpty() }
      ?.take(MAX_TRANSCRIPT_ATTACHMENT_BODY_CHARS)
    return SessionMessageAttachment(
      displayName = displayName,
      path = relativePath,
      relativePath = relativePath,
      historyStoragePaths = historyStoragePaths,
      codePreview = codePreview,
      summaryType = if (summaryPreview == null) null else rendererId,
      summaryPreview = summaryPreview,
    )
  }

  /**
   * Arrays, objects and JSON null all yield null.
   */
  private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

  private fun JsonObject.boolean(key: String): Boolean? = string(key)?.toBooleanStrictOrNull()

  // Path of the single non-directory entry, if the payload lists exactly one.
  private fun JsonObject.singlePathsFile(): String? {
    val entries = this["entries"] as? JsonArray
    // entries must hold exactly one element, and that element must be an object.
    val entry = entries?.singleOrNull() as? JsonObject ?: return null
    if (entry.string("kind") == "dir") return null
    return entry.string("path")?.trim()?.takeIf { it.isNotEmpty() }
  }

  /**
   * Request items are converted first, so ordinals follow the same rules as the list overload.
   */
  @ApiStatus.Internal
  public fun attachments(request: AgentPromptInitialMessageRequest): List<SessionMessageAttachment> =
    attachments(request.contextItems.map { it.toSessionPromptContextItem() })

  private const val MAX_TRANSCRIPT_ATTACHMENT_BODY_CHARS: Int = 4000

  /**
   * Skills whose name is blank or whitespace-only are dropped.
   */
  public fun skills(skills: List<SessionPromptSkill>): List<SessionMessageSkill> =
    skills.mapNotNull { skill ->
      skill.name
        .takeIf { it.isNotBlank() }
        ?.let {
          SessionMessageSkill(
            reference = skill.reference,
            name = it,
            source = skill.source,
            description = skill.description,
            path = skill.path,
          )
        }
    }
}
