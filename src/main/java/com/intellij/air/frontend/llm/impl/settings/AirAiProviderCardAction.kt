/*
 * Describes one card action: its kind, label, style, optional target, and whether it opens an
 * external link, drawn as a link by default.
 */
package com.intellij.air.frontend.llm.impl.settings

internal data class AirAiProviderCardAction(
  val kind: AirAiProviderCardActionKind,
  val text: String,
  val style: AirAiProviderCardActionStyle = AirAiProviderCardActionStyle.LINK,
  val target: String? = null,
  val externalLink: Boolean = false,
)
