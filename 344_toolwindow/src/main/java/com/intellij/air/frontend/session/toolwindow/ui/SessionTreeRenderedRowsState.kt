/*
 * Holds two observable values for the session tree: the set of currently rendered row IDs and
 * whether the tree is visible. Each update replaces the whole value, and readers only get
 * read-only state flows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionRowId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class SessionTreeRenderedRowsState {
  private val mutableRowIds = MutableStateFlow<Set<SessionRowId>>(emptySet())
  private val mutableVisible = MutableStateFlow(false)

  val rowIds: StateFlow<Set<SessionRowId>> = mutableRowIds.asStateFlow()
  val visible: StateFlow<Boolean> = mutableVisible.asStateFlow()

  fun updateRenderedRows(rowIds: Set<SessionRowId>) {
    // StateFlow does not emit when the new set equals the current one, so repeating an identical
    // row set does not re-trigger collectors.
    mutableRowIds.value = rowIds
  }

  fun updateVisible(isVisible: Boolean) {
    mutableVisible.value = isVisible
  }
}
