/*
 * Holds the project's current changed-files snapshot in a state flow that starts at EMPTY: writers
 * call replaceSnapshot to swap the whole value at once, and readers observe it through a read-only
 * StateFlow view.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.ChangedFilesState
import com.intellij.air.frontend.session.state.ChangedFilesStateWriter
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
internal class ChangedFilesStateImpl : ChangedFilesState, ChangedFilesStateWriter {
  private val mutableSnapshot = MutableStateFlow(ChangedFilesSnapshot.EMPTY)

  override val snapshot: StateFlow<ChangedFilesSnapshot> = mutableSnapshot.asStateFlow()

  override fun replaceSnapshot(snapshot: ChangedFilesSnapshot) {
    // StateFlow emits nothing when the new snapshot equals the current one, so collectors see only
    // real changes.
    mutableSnapshot.value = snapshot
  }
}
