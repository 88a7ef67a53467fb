package com.intellij.air.codeNotes.api

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Association between a review diff and an owner ref, kept purely as strings.
 */
@Serializable
@ApiStatus.Internal
data class CodeNoteDiffOwnerRef(
  val typeId: String,
  val scopePath: String,
  val ownerId: String? = null,
) {
  /**
   * A ref without an ownerId names no parent, and scopePath plays no part in the match.
   */
  fun names(parent: CodeNoteParentRef): Boolean {
    return ownerId != null && typeId == parent.typeId && ownerId == parent.parentId
  }
}
