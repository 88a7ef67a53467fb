package com.intellij.air.codeNotes.ui.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Wire form of a code note anchor.
 *
 * The DTO is content-agnostic: anchor variants are described by a string discriminator
 * ([TextLocated.anchorType]) plus a payload string.
 */
@Serializable
@ApiStatus.Internal
sealed interface CodeNoteAnchorDto {
  /**
   * Has no fields, so this variant carries no anchor type or payload.
   */
  @Serializable
  data object NotProjectable : CodeNoteAnchorDto

  /**
   * anchorType decides how payload is read; this DTO never parses payload itself.
   */
  @Serializable
  data class TextLocated(
    val anchorType: String,
    val payload: String,
  ) : CodeNoteAnchorDto
}
