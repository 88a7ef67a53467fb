/*
 * Bundles a code note recipient with a display title and an optional icon id into one serializable
 * value.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The iconId is nullable, so a recipient can be sent without any icon.
 */
@Serializable
@ApiStatus.Internal
data class WorkingCopyNoteRecipientDto(val recipient: CodeNoteRecipient, val title: String, val iconId: IconId?)
