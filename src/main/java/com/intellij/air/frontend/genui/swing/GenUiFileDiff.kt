/*
 * Holds one file change as before and after text, with counts, status and optional absolute path.
 */
package com.intellij.air.frontend.genui.swing

data class GenUiFileDiff(
    val path: String,
    val before: String,
    val after: String,
    val added: Int = 0,
    val removed: Int = 0,
    val status: String = "",
    val absolutePath: String? = null,
)
