package com.intellij.air.frontend.figma

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.figma.frontend.FigmaSession
import com.intellij.figma.frontend.cache.FigmaImageKey
import com.intellij.figma.frontend.context.contextConnectionId
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.icons.FigmaSharedIcons
import javax.swing.Icon

/**
 * The limit applies after the pieces are joined, so a long value may be cut in the middle of a
 * piece.
 */
private const val MAX_MENTION_PART_LENGTH = 40

/** A preview longer than this is cut to this many lines and marked with an ellipsis. */
private const val INSPECT_PREVIEW_LINES = 8

/**
 * A run of whitespace, colons and backticks counts as one break. A leading break yields an empty
 * first piece, which mentionPart drops.
 */
private val MENTION_BREAKS = Regex("[\\s:`]+")

/**
 * The hover tooltip of the Figma chip: file -> node -> node id, and for an inspect item a preview
 * of the snapshot's content.
 */
fun figmaChipTooltip(item: AgentPromptContextItem): String? {
  val payload = item.payload.objOrNull()
  // The kind only decides whether a body preview is added. An unknown inspectKind gives a tooltip
  // without one.
  val kind = payload?.let(::figmaInspectContentKind)
  val lines = buildString {
    payload?.string(AirFigmaPayloadFields.FILE_NAME)?.let {
      append(FigmaBundle.message("figma.context.attachment.tooltip.file", it))
    }
    payload?.string(AirFigmaPayloadFields.NODE_NAME)?.let {
      // A newline goes in only after an earlier line, so the tooltip never starts with a blank
      // line.
      if (isNotEmpty()) append('\n')
      append(FigmaBundle.message("figma.context.attachment.tooltip.node", it))
    }
    payload?.string(AirFigmaPayloadFields.NODE_ID)?.let {
      if (isNotEmpty()) append('\n')
      append(FigmaBundle.message("figma.context.attachment.tooltip.node.id", it))
    }
    if (kind != null) {
      if (isNotEmpty()) append("\n\n")
      append(inspectContentPreview(item.body))
    }
  }
  // With no file, node or inspect data there is no tooltip at all.
  return lines.ifEmpty { null }
}

/** The thumbnail cache key of the node the payload names, or `null` when it names no node. */
fun figmaThumbnailKey(payload: AgentPromptPayloadValue.Obj?): FigmaImageKey? {
  // Only the node id is required. The file key and file name may be null here.
  val nodeId = payload?.string(AirFigmaPayloadFields.NODE_ID) ?: return null
  return FigmaImageKey.of(
    payload.string(AirFigmaPayloadFields.FILE_KEY),
    payload.string(AirFigmaPayloadFields.FILE_NAME),
    nodeId,
  )
}

/**
 * The node thumbnail when the payload names a node and a thumbnail service is available, the
 * generic Figma glyph otherwise.
 */
internal fun figmaChipIcon(payload: AgentPromptPayloadValue.Obj, thumbnails: AirFigmaThumbnailService?): Icon {
  val key = figmaThumbnailKey(payload) ?: return FigmaSharedIcons.Figma
  return if (thumbnails == null) FigmaSharedIcons.Figma else AirFigmaThumbnailIcon(key, FigmaSharedIcons.Figma, thumbnails)
}

/**
 * The inspect content kind named by the payload's `inspectKind` field, or `null` when the field is
 * absent or names no known kind.
 */
fun figmaInspectContentKind(payload: AgentPromptPayloadValue.Obj): AirFigmaInspectContentKind? =
  payload.string(AirFigmaPayloadFields.INSPECT_KIND)?.let { tag ->
    AirFigmaInspectContentKind.entries.firstOrNull { it.name.lowercase() == tag }
  }

/**
 * The type label of an inspect chip. For a code chip it is the snapshot's language name when one
 * came back, else the generic code label; for colors and a whole-bundle snapshot it is fixed.
 */
internal fun inspectKindLabel(kind: AirFigmaInspectContentKind, payload: AgentPromptPayloadValue.Obj): String = when (kind) {
  AirFigmaInspectContentKind.CODE -> payload.string(AirFigmaPayloadFields.INSPECT_LANGUAGE_NAME)
    ?: FigmaBundle.message("figma.context.attachment.kind.code")
  AirFigmaInspectContentKind.COLOR -> FigmaBundle.message("figma.context.attachment.kind.color")
  AirFigmaInspectContentKind.ALL -> FigmaBundle.message("figma.context.attachment.kind.all")
}

private fun inspectContentPreview(body: String): String {
  // lines() counts a trailing newline as one more empty line, so "a\n" is 2 lines.
  val lines = body.lines()
  // A body of 12 lines shows its first 8 lines plus a final "…" line. A body of 8 lines or fewer
  // is shown unchanged.
  return if (lines.size <= INSPECT_PREVIEW_LINES) {
    body
  }
  else {
    lines.take(INSPECT_PREVIEW_LINES).joinToString("\n") + "\n…"
  }
}

/**
 * One part of a mention: the non-empty pieces between whitespace, `:` and backticks joined with `-`,
 * cut to [MAX_MENTION_PART_LENGTH], or `item` when nothing is left.
 */
internal fun mentionPart(value: String): String =
  MENTION_BREAKS.split(value)
    .filter { it.isNotEmpty() }
    .joinToString("-")
    .take(MAX_MENTION_PART_LENGTH)
    .ifEmpty { "item" }

/**
 * The navigation to the node `payload` names, or `null` unless the payload targets this session's
 * file.
 */
fun captureFigmaNodeNavigation(payload: AgentPromptPayloadValue.Obj, session: FigmaSession?): AirFigmaNodeNavigation? {
  if (session == null) return null
  val nodeId = payload.string(AirFigmaPayloadFields.NODE_ID) ?: return null
  val fileKey = payload.string(AirFigmaPayloadFields.FILE_KEY)
  val liveConnectionId = payload.string(AirFigmaPayloadFields.LIVE_CONNECTION_ID)
  // With a `fileKey` only the session's file key decides; the live connection id is consulted
  // only when the payload carries no key.
  val targetsThisSession = when {
    // A null session file never matches. A mismatched key returns null even when the connection id
    // would match.
    fileKey != null -> session.file.value?.key == fileKey
    liveConnectionId != null -> contextConnectionId(session) == liveConnectionId
    else -> false
  }
  return if (targetsThisSession) AirFigmaNodeNavigation(session, nodeId) else null
}
