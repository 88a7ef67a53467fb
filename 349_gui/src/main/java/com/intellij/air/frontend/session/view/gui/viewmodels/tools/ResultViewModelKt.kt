/*
 * Turns file changes into FileChangeState values and reconciles them with existing
 * FileChangeViewModel instances, so matching view models are updated in place. The result follows
 * the order of the new states, and old view models without a matching key are left out of it.
 */
@file:JvmName("ResultViewModelKt")

package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.FileChangeState
import com.intellij.air.frontend.session.view.gui.model.FileManipulationActions
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.createFileChangeVm
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import kotlinx.coroutines.CoroutineScope

internal fun createFileChangeViews(
  chatSessionContext: ChatSessionContext,
  changes: List<ThreadGuiFileChange>,
): List<FileChangeState> = changes.map { change ->
  FileChangeState(
    change = change,
    actions = FileManipulationActions(change),
    actionHandler = chatSessionContext.actionHandler,
  )
}

// Reuses existing view models for changes with the same before/after paths, creating new ones otherwise.
internal fun List<FileChangeViewModel>.returnUpdated(
  fileChangeStates: List<FileChangeState>,
  coroutineScope: CoroutineScope,
): List<FileChangeViewModel> {
  // The key joins the before and after paths. With duplicate keys associateBy keeps the last view
  // model, so two new states with one key share that instance.
  fun ThreadGuiFileChange.key(): String = "$beforePath - $afterPath"

  val fileChangeVmByPath = associateBy { it.change.value.key() }
  return fileChangeStates.map { newState ->
    fileChangeVmByPath[newState.change.key()]
      ?.also { vm -> vm.updateChange(newState.change) }
    ?: createFileChangeVm(newState, coroutineScope)
  }
}
