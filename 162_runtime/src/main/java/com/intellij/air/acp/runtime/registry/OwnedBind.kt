/*
 * Pairs an owned binding with the bound state it reached.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState

data class OwnedBind(
  val owned: Owned,
  val bound: AirIdeBindingState.Bound,
)
