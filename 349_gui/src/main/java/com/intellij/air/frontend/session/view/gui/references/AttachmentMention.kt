/*
 * Ties a text range to an attachment chip, deriving its href from the identifier.
 */
package com.intellij.air.frontend.session.view.gui.references

import kotlin.ranges.IntRange

internal class AttachmentMention(val range: IntRange, val identifier: String, val chip: PromptAttachmentChip) {
  val href: String
    get() = attachmentLinkHref(identifier)
}
