/*
 * Forwards each IDE frame activation as a window change on the given channel, chosen by whether
 * the frame has a project yet.
 */
package com.intellij.air.backend.mobile

import com.intellij.ide.FrameStateListener
import com.intellij.openapi.wm.IdeFrame

import kotlinx.coroutines.channels.SendChannel

private class WindowActivations(
  private val changes: SendChannel<AirMobileWindowChange>,
) : FrameStateListener {
  override fun onFrameActivated(frame: IdeFrame) {
    // A frame may be activated before it has a project.
    val project = frame.project
    // trySend returns at once rather than suspending the listener callback.
    changes.trySend(
      if (project == null) AirMobileWindowChange.ActivatedBeforeItsProject
      else AirMobileWindowChange.Activated(project),
    )
  }
}
