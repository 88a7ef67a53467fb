/*
 * Holds the latest changed-files snapshot in a state flow that starts as UNANSWERED.
 * replaceSnapshot overwrites it whole, and readers get only the read-only view.
 */
package com.intellij.air.frontend.session.catalog.impl

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.ChangedFilesStateWriter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class ChangedFilesStateImpl : ChangedFilesStateWriter {
  private val mutableSnapshot = MutableStateFlow(ChangedFilesSnapshot.UNANSWERED)
  override val snapshot: StateFlow<ChangedFilesSnapshot> = mutableSnapshot.asStateFlow()

  override fun replaceSnapshot(snapshot: ChangedFilesSnapshot) {
    // A snapshot equal to the current one is not emitted again, because StateFlow conflates by
    // equality.
    mutableSnapshot.value = snapshot
  }
}
