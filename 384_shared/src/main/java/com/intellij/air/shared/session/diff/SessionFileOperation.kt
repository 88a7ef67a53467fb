/*
 * Describes what a session did to a file as a serializable sealed type, with each case written
 * under its SerialName tag; Move and Copy also carry an oldPath string.
 */
package com.intellij.air.shared.session.diff

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface SessionFileOperation {
  @Serializable
  @SerialName("unspecified")
  data object Unspecified : SessionFileOperation

  @Serializable
  @SerialName("add")
  data object Add : SessionFileOperation

  @Serializable
  @SerialName("delete")
  data object Delete : SessionFileOperation

  @Serializable
  @SerialName("modify")
  data object Modify : SessionFileOperation

  /**
   * As a data class, Move values compare equal only when their oldPath strings match; the same
   * holds for Copy.
   */
  @Serializable
  @SerialName("move")
  data class Move(val oldPath: String) : SessionFileOperation

  @Serializable
  @SerialName("copy")
  data class Copy(val oldPath: String) : SessionFileOperation
}
