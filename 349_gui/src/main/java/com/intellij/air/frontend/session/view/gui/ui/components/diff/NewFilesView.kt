/*
 * Builds a panel listing new files in a section, each shown as a chip wired to that file's commit,
 * removeFromGit and diff actions, plus one trailing link that acts on all files at once. The link
 * is chosen once, at construction, from the values the files' isUnderVcs, isReverted and
 * isCommitted flags hold at that moment, so it does not switch later when those flags change.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.diff

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.NewFileChip
import com.intellij.air.frontend.session.view.gui.ui.util.launchBackground
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.openapi.Disposable
import com.intellij.ui.components.ActionLink

import java.awt.BorderLayout

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope

/**
 * Lists new files as a [FileListSection] of [NewFileChip]s, with a link to add all of them to Git
 * or remove them from it.
 */
internal class NewFilesView(
  files: List<@JvmSuppressWildcards FileChangeViewModel>,
  owner: Disposable,
  parentScope: CoroutineScope,
  title: String = ThreadGuiBundle.message("aia.agents.diff.new.file.title"),
  isDiffEditable : Boolean = true,
  collapsedCount : Int = DEFAULT_COLLAPSED_COUNT,
  isReverted: Boolean = false,
) : OpaquePanel(BorderLayout()) {

  /**
   * Returns null when the view is reverted, every file is reverted, or no file is under VCS.
   * Otherwise it offers removal if each file is reverted or committed, and adding if not. For
   * example, one committed and one pending file give the add link.
   */
  private fun buildTopRightAction(files: List<FileChangeViewModel>, isReverted : Boolean): JComponent? {
    val showGitAction = files.any { it.isUnderVcs.value }
    val allVcsFilesReverted = files.all { it.isReverted.value }
    val allVcsFilesCommitted = files.all { it.isReverted.value || it.isCommitted.value }
    return if (!isReverted && !allVcsFilesReverted && showGitAction) {
      if (allVcsFilesCommitted) {
        ActionLink(ThreadGuiBundle.message("aia.agents.remove.all.from.git")) {
          // Calls removeFromGit on every file in the list, reverted ones included.
          launchBackground { files.forEach { file -> file.removeFromGit() }}
        }
      } else {
        ActionLink(ThreadGuiBundle.message("aia.agents.add.all.to.git")) {
          // Commits only the files that are neither reverted nor committed.
          launchBackground { files.filter { !it.isReverted.value && !it.isCommitted.value }.forEach { file -> file.commit() }}
        }
      }
    } else {
      null
    }
  }

  init {
    add(FileListSection(
      files = files,
      title = title,
      collapsedCount = collapsedCount,
      trailing = buildTopRightAction(files, isReverted)
    ) { file ->
      NewFileChip(
        file = file,
        owner = owner,
        parentScope = parentScope,
        vcsOnAdd = { file.commit() },
        vcsOnRemove = { file.removeFromGit() },
        openFile = { file.onShowDiff(isDiffEditable) },
      )
    }, BorderLayout.CENTER)
  }

  companion object {
    private const val DEFAULT_COLLAPSED_COUNT = 5
  }
}
