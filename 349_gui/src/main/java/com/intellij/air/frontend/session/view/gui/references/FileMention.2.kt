/*
 * Finds '@' file mentions in prompt text. Each mention token is checked by the link detector and
 * becomes a FileMention with its text range. Pasted-image files then get ordinals through
 * AgentPromptAttachmentNaming, matched to mentions by list position.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.prompt.AgentPromptAttachmentNaming
import com.intellij.air.shared.prompt.AgentPromptToken
import com.intellij.air.shared.prompt.agentPromptMentionTokens
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector

internal data class FileMention(
  val range: IntRange,
  val reference: AirFileReference,
  val quoted: Boolean,
  val imageOrdinal: Int? = null,
)

/**
 * The tokens default to a fresh parse of text. Passing them in lets a caller reuse tokens it
 * already has.
 */
internal fun fileMentions(text: String, tokens: List<AgentPromptToken> = agentPromptMentionTokens(text)): List<FileMention> {
  val mentions = tokens.mapNotNull { token ->
    if (token.trigger != '@') return@mapNotNull null
    val reference = FileReferenceLinkDetector.detectMention(token.value, token.isBacktickQuoted) ?: return@mapNotNull null
    // Quoted mentions keep the whole token range. For unquoted ones, a token starting at 10 with
    // reference.range.last 7 yields 10..18.
    FileMention(
      range = if (token.isBacktickQuoted) {
        token.range
      }
      else {
        // unquoted mentions cover the '@' plus the detected reference only
        token.range.first..(token.range.first + 1 + reference.range.last)
      },
      reference = reference,
      quoted = token.isBacktickQuoted,
    )
  }
  /**
   * One flag per mention, in mention order. Directories are never flagged, even if their name
   * looks like a pasted image.
   */
  val flags = mentions.map { mention -> !mention.reference.isDirectory && AgentPromptAttachmentNaming.isPastedImageFileName(mention.reference.name) }
  val ordinals = AgentPromptAttachmentNaming.assignOrdinals(flags)
  /**
   * When no mention got an ordinal, the list built above is returned as is.
   */
  if (ordinals.all { it == null }) return mentions
  return mentions.mapIndexed { index, mention -> FileMention(mention.range, mention.reference, mention.quoted, ordinals[index]) }
}
