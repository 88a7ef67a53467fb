/*
 * Forwards each mirror envelope into relay, tagged with the given bind.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun AcpCatalogChannelImpl.runPrepare(bound: AirIdeBindingState.Bound, bind: AcpCatalogBind) {
  // Suspends until the mirror's envelope flow ends.
  relay.emitAll(
    bound.mirror.envelopes.map { envelope ->
      envelope withBind bind
    }
  )
}
