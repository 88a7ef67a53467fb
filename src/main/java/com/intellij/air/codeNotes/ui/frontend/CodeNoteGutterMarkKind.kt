/*
 * Kinds of gutter mark; only ATTACHED can switch to the hover add icon.
 */
package com.intellij.air.codeNotes.ui.frontend

internal enum class CodeNoteGutterMarkKind {
    ATTACHED,
    DRAFT,
    TRANSIENT_ADD,
}
