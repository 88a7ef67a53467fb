/*
 * Application-wide holder of the current session folders snapshot. Writers replace the snapshot as
 * a whole through replaceSnapshot, and readers observe it as a read-only state flow that starts at
 * the empty snapshot.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionFoldersSnapshot
import com.intellij.air.frontend.session.state.SessionFoldersStore
import com.intellij.air.frontend.session.state.SessionFoldersStoreWriter
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
internal class SessionFoldersStoreImpl : SessionFoldersStore, SessionFoldersStoreWriter {
  private val mutableSnapshot = MutableStateFlow(SessionFoldersSnapshot.EMPTY)
  override val snapshot: StateFlow<SessionFoldersSnapshot> = mutableSnapshot.asStateFlow()

  override fun replaceSnapshot(snapshot: SessionFoldersSnapshot) {
    // A state flow skips equal values, so replacing the snapshot with an equal one notifies no
    // collector.
    mutableSnapshot.value = snapshot
  }
}
