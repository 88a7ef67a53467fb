/*
 * Classifies a provider load state as terminal only when it is LOADED or FAILED, so any other
 * state returns false.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun SessionProviderLoadState.isTerminal(): Boolean {
  return this == SessionProviderLoadState.LOADED
    || this == SessionProviderLoadState.FAILED
}
