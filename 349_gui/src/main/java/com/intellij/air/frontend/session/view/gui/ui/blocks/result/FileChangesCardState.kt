package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import javax.swing.Icon

/**
 * Data State of file changes card
 */
internal data class FileChangesCardState(
  val title: String,
  val titleIcon: Icon? = null,
  val reviewIcon: Icon? = null,
  val filledHeader: Boolean = false,
  val detail: String? = null,
  val sourceBranch: String? = null,
  val targetBranch: String? = null,
  val targetBranchFullText: String? = null,
  val summary: String? = null,
  val files: List<FileChangesCardFile>,
  val showSummary: Boolean = false,
  val review: ((String) -> Unit)? = null,
  val undo: (() -> Unit)? = null,
  val tooltip: String? = null,
)
