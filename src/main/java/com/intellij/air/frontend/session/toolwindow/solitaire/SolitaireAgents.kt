/*
 * Agent counts, where waiting is attention plus done (2 and 1 give 3), or 0 until loaded.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

internal data class SolitaireAgents(
  @JvmField val running: Int,
  @JvmField val attention: Int,
  @JvmField val done: Int,
  @JvmField val loaded: Boolean,
) {
  val waiting: Int
    get() = if (loaded) attention + done else 0
}
