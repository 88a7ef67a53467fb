/*
 * Holds the settings needed to show one editor view of a file.
 */
package com.intellij.air.frontend.genui.swing

data class GenUiEditorSpec(
    val path: String,
    val line: Int?,
    val endLine: Int?,
    val height: Int?,
    val editable: Boolean,
    val title: String,
)
