/*
 * Reconciles existing file-change view models with new states. Models are matched by before and
 * after path. Output follows the new states' order and omits unmatched old models.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.FileChangeState
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.createFileChangeVm
import kotlinx.coroutines.CoroutineScope

internal fun List<FileChangeViewModel>.returnUpdated(fileChangeStates: List<FileChangeState>, coroutineScope: CoroutineScope): List<FileChangeViewModel> {
  // associateBy keeps the last model for each key, so old models with duplicate keys collapse to
  // one.
  val fileChangeVmByPath = associateBy {
    it.change.value.changeKey()
  }
  return fileChangeStates.map { newState ->
    val model = fileChangeVmByPath[newState.change.changeKey()]
    if (model != null) {
      model.updateChange(newState.change)
      model
    }
    else {
      createFileChangeVm(newState, coroutineScope)
    }
  }
}

/**
 * A null path is written as the text null, so an added file gets a key like "null - src/A.kt".
 */
private fun com.intellij.air.shared.session.view.gui.ThreadGuiFileChange.changeKey(): String = "$beforePath - $afterPath"
