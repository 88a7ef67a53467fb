/*
 * Describes a file reference mentioned in prompt text, choosing its label and whether it shows as
 * a chip.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.AgentPromptSuggestionBundle
import com.intellij.air.shared.prompt.AgentPromptAttachmentNaming
import com.intellij.air.shared.session.view.gui.references.AirFileReference

import kotlin.ranges.IntRange

internal class FileMention(
  val range: IntRange,
  val reference: AirFileReference,
  val quoted: Boolean,
  private val pastedImageOrdinal: Int? = null,
) {
  /**
   * A pasted-image ordinal wins and gives a numbered localized title; otherwise directories show
   * their target.
   */
  val label: String
    get() = pastedImageOrdinal?.let { ordinal ->
      AgentPromptAttachmentNaming.numberedName(AgentPromptSuggestionBundle.message("manual.context.paste.image.title"), ordinal)
    } ?: if (reference.isDirectory) reference.target else reference.label
  val chip: Boolean
    get() = !reference.isDirectory
}
