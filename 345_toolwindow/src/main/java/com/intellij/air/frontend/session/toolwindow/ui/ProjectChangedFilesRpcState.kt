/*
 * Holds a project's changed-files snapshot as a StateFlow that observers can collect.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import kotlinx.coroutines.flow.StateFlow

internal data class ProjectChangedFilesRpcState(
  val snapshot: StateFlow<ChangedFilesSnapshot>,
)
