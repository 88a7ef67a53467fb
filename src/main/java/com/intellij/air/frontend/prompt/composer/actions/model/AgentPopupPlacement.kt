package com.intellij.air.frontend.prompt.composer.actions.model

import org.jetbrains.annotations.ApiStatus

/** Where a popup opens relative to its anchor. */
@ApiStatus.Internal
enum class AgentPopupPlacement {
  /** Opens above the anchor. */
  ABOVE,

  /** Opens below the anchor. */
  BELOW,
}
