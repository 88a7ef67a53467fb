package com.intellij.air.shared.localPeer

import com.intellij.air.shared.airIde.AirIdeChannelMirror
import com.intellij.air.shared.airIde.AirIdeMirrorState
import kotlinx.coroutines.flow.first

// Waits for the mirror to reach its end state and stops the socket unless it is already closing.
internal suspend fun LocalPeerSocket.watchEnd(mirror: AirIdeChannelMirror) {
  val end = mirror.state.first { it.end() }
  // Skip stop when closing is already set, so stop is not entered twice.
  if (closing.get()) {
    return
  }
  // Only a Read end state logs a warning; other end states stop quietly.
  if (end is AirIdeMirrorState.Read) {
    LOG.warn("The local peer socket $socketPath closed by itself, so it stops")
  }
  stop()
}
