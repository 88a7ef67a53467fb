/*
 * Declares a controller with one operation, dispose, that takes and returns nothing.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentThreadViewDisposableController {
  fun dispose()
}
