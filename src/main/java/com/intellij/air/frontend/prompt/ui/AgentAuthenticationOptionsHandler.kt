/*
 * Callbacks by option index; focusGained does nothing unless overridden.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentAuthenticationOptionsHandler {
  fun activate(index: Int)

  fun focusGained(index: Int) {}
}
