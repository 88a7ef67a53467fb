/*
 * Audience categories that a Junie promotion distinguishes between.
 */
package com.intellij.air.frontend.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentJuniePromoAudience {
  FREE_PLAN,
  SIGNED_OUT,
  LITE_MODEL,
}
