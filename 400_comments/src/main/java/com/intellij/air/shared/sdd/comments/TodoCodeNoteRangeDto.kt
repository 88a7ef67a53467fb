package com.intellij.air.shared.sdd.comments

import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Offset range of a code note, keyed by id, without file path or text.
 */
@ApiStatus.Internal
@Serializable
data class TodoCodeNoteRangeDto(
  @JvmField val id: String,
  @JvmField val startOffset: Int,
  @JvmField val endOffset: Int,
)
