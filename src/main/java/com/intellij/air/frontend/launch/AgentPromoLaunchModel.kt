/*
 * Model id and optional display name applied to promo session launches.
 */
package com.intellij.air.frontend.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentPromoLaunchModel(
  val id: String,
  val displayName: String?,
)
