/*
 * Callback on a visibility flag: receiving false terminates the held lifetime definition, while
 * true does nothing.
 */
package com.jetbrains.rd.platform.codeWithMe.ui

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

private class ShowWireFrameLifetimeLambda(private val lifetimeDef: LifetimeDefinition) : (Boolean) -> Unit {
  override fun invoke(isVisible: Boolean) {
    if (!isVisible) {
      lifetimeDef.terminate()
    }
  }
}
