/*
 * Tells by identity, not equals, whether state is another object than bound.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState

private suspend fun AcpCatalogChannelImpl.isOtherBinding(state: AirIdeBindingState, bound: AirIdeBindingState.Bound): Boolean {
  return state !== bound
}
