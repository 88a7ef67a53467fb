/*
 * Serializable presentation of a parent option: its title, icon and type short name.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Unlike CodeNoteParentInfoDto, both iconId and parentTypeShortName may be null here.
 */
@Serializable
@ApiStatus.Internal
data class CodeNoteParentOptionPresentationDto(
  val title: String,
  val iconId: IconId?,
  val parentTypeShortName: String?,
)
