/*
 * Returns true once the caller is ready or steering support is no longer Unknown.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionSteeringSupport

internal class WatchUntilSupportKnown {
  suspend operator fun invoke(ready: Boolean, known: SessionSteeringSupport): Boolean {
    return ready || known != SessionSteeringSupport.Unknown
  }
}
