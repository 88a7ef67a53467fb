/*
 * Enumerates three readiness states: ready, not ready and terminated.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentThreadTuiPromptReadiness {
  READY,
  NOT_READY,
  TERMINATED,
}
