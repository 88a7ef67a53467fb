package com.intellij.air.codeNotes.api

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Where a note is shown: the main editor or one side of a diff.
 */
@Serializable
@ApiStatus.Internal
sealed interface CodeNoteSurface {
  @Serializable
  data class Diff(
    val side: CodeNoteDiffSide,
    val owner: CodeNoteDiffOwnerRef?,
  ) : CodeNoteSurface

  /**
   * This surface holds no state, so every MainEditor value is the same one.
   */
  @Serializable
  data object MainEditor : CodeNoteSurface
}
