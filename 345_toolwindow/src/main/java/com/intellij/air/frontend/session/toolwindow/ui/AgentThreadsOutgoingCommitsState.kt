/*
 * Holds the selected outgoing-commits key as a StateFlow for observers. Tree selection sets it,
 * and a refreshed target set clears it once its key disappears.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AgentThreadsOutgoingCommitsState {
  private val mutableSelectedKey = MutableStateFlow<AgentThreadOutgoingCommitsKey?>(null)
  val selectedKey: StateFlow<AgentThreadOutgoingCommitsKey?> = mutableSelectedKey.asStateFlow()

  /**
   * A row that maps to no key leaves the current selection as is.
   */
  fun selectTreeRow(id: SessionTreeId?) {
    outgoingCommitsKeyForTreeId(id)?.let { key -> mutableSelectedKey.value = key }
  }

  /**
   * Atomically sets the selection to null when no target carries a matching key.
   */
  fun retainAvailableSelection(targets: Set<AgentThreadOutgoingCommitsTarget>) {
    mutableSelectedKey.update { selected ->
      selected?.takeIf { key -> targets.any { target -> target.key == key } }
    }
  }
}
