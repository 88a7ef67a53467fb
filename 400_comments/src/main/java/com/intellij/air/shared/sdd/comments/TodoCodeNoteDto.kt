package com.intellij.air.shared.sdd.comments

import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Code note attached to an offset range of a file.
 */
@ApiStatus.Internal
@Serializable
data class TodoCodeNoteDto(
  @JvmField val id: String,
  @JvmField val filePath: String,
  @JvmField val startOffset: Int,
  @JvmField val endOffset: Int,
  @JvmField val text: String,
  @JvmField val parentId: String,
  @JvmField val parentType: String,
)
