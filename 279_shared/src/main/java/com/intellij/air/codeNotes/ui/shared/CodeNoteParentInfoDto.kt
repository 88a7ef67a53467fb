/*
 * Serializable value holding a parent's display title, icon and type short name.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only iconId may be null; the title and type short name are required.
 */
@Serializable
@ApiStatus.Internal
data class CodeNoteParentInfoDto(
  val title: String,
  val iconId: IconId?,
  val parentTypeShortName: String,
)
