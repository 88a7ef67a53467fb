package com.intellij.air.frontend.session.view.gui.media.avfoundation

/**
 * Receives the native notifications relayed by [AvFoundationCallbacks].
 */
internal interface AvFoundationEvents {

  /**
   * [generation] is the value carried by the seek completion block; [finished] tells whether
   * the seek completed.
   */
  fun seekEnded(generation: Long, finished: Boolean)

  /** [hostSeconds] is the instant of the refresh, measured on the host clock. */
  fun displayRefreshed(hostSeconds: Double)
}
