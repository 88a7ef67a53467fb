/*
 * Describes a file-changes view: only title and files must be given, while icons, detail,
 * branches, tooltip and the review and undo callbacks default to null and both flags to false.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import javax.swing.Icon

data class FileChangesViewState(
    val title: String,
    val titleIcon: Icon? = null,
    val reviewIcon: Icon? = null,
    val filledHeader: Boolean = false,
    val detail: String? = null,
    val sourceBranch: String? = null,
    val targetBranch: String? = null,
    val files: List<FileChangesViewFile>,
    val showSummary: Boolean = false,
    val review: ((String) -> Unit)? = null,
    val undo: (() -> Unit)? = null,
    val tooltip: String? = null,
)
