package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.model.Finding

/**
 * The same finding payload tagged with the parent it belongs to.
 */
data class OwnedFinding(val parent: CodeNoteParentRef, val finding: Finding)
