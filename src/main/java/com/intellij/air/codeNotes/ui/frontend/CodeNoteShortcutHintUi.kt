/*
 * Default offsets and insets for placing the shortcut hint, plus a 7000 ms timeout, which is seven
 * seconds.
 */
package com.intellij.air.codeNotes.ui.frontend

internal data class CodeNoteShortcutHintUi(
    val xOffset: Int = 12,
    val verticalGap: Int = 6,
    val contentVerticalInset: Int = 10,
    val contentHorizontalInset: Int = 15,
    val timeoutMillis: Int = 7000,
)
