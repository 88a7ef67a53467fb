/*
 * Matches '@' prompt tokens to attachment chips and encodes attachment identifiers into custom
 * link hrefs, which detectAttachmentLinkIdentifier turns back into identifiers.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.prompt.AgentPromptToken

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import javax.swing.Icon

/** Chip presentation of a prompt attachment: label, icon and open action. */
class PromptAttachmentChip(
  val label: String,
  val icon: Icon,
  val open: (AirOpenGesture) -> Unit,
)

const val ATTACHMENT_CHIP_CLASS: String = "air-attachment-chip"

/** Resolves unquoted '@' prompt tokens that have a matching attachment chip. */
fun attachmentMentions(
  tokens: List<AgentPromptToken>,
  chips: Map<String, PromptAttachmentChip>,
): List<AttachmentMention> {
  if (chips.isEmpty()) return emptyList()
  return tokens.mapNotNull { token ->
    if (token.trigger != '@' || token.isBacktickQuoted) return@mapNotNull null
    val identifier = "@${token.value}"
    AttachmentMention(token.range, identifier, chips[identifier] ?: return@mapNotNull null)
  }
}

const val ATTACHMENT_LINK_SCHEME: String = "air-attachment://"

fun attachmentLinkHref(identifier: String): String =
  ATTACHMENT_LINK_SCHEME + URLEncoder.encode(identifier, StandardCharsets.UTF_8)

fun detectAttachmentLinkIdentifier(href: String): String? {
  if (!href.startsWith(ATTACHMENT_LINK_SCHEME)) return null
  // Decoding reverses the form encoding; hrefs with another scheme or an empty identifier yield
  // null.
  val decoded = URLDecoder.decode(href.removePrefix(ATTACHMENT_LINK_SCHEME), StandardCharsets.UTF_8)
  return decoded.takeIf { it.isNotEmpty() }
}
