package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.ui.awt.RelativePoint

/**
 * Where a chat file open came from, for opening a remote backend's media
 * file: the thread whose backend serves it and the locator for the popup,
 * resolved by [anchor] on demand on the EDT.
 */
internal class AirMediaOrigin(val session: ThreadGuiRef?, val anchor: () -> RelativePoint?) {
  /**
   * A remote media file opened with NONE always ends in the not-local message, since there is no
   * session to download it.
   */
  companion object {
    /** An origin with neither a session nor an anchor. */
    val NONE: AirMediaOrigin = AirMediaOrigin(null) { null }
  }
}
