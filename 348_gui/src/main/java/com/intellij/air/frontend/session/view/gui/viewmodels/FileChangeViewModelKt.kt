/*
 * Builds a FileChangeViewModel from a FileChangeState and binds it to the given scope, passing the
 * state's fields in constructor order.
 */
@file:JvmName("FileChangeViewModelKt")

package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.model.FileChangeState
import kotlinx.coroutines.CoroutineScope

fun createFileChangeVm(newState: FileChangeState, coroutineScope: CoroutineScope): FileChangeViewModel {
  return FileChangeViewModel(
    coroutineScope,
    newState.change,
    newState.showDiffCallback,
    newState.fileManipulationActions,
    newState.actionHandler,
    newState.calculateLinesAddedAndRemoved,
  )
}
