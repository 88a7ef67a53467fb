/*
 * Holds one changed file's display data; path, line counts and both callbacks may be null.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

data class FileChangesViewFile(
    val name: String,
    val path: String?,
    val linesAdded: Int?,
    val linesRemoved: Int?,
    val open: (() -> Unit)? = null,
    val showDiff: (() -> Unit)? = null,
)
