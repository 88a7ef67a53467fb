package com.intellij.air.frontend.figma

import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Registry key the AIR Figma integration is gated behind. */
const val AIR_INTEGRATION_ENABLED_REGISTRY_KEY: String = "figma.air.integration.enabled"

/**
 * Emits once on collection and then on every change of [AIR_INTEGRATION_ENABLED_REGISTRY_KEY]; the
 * registry listener is disposed when collection ends.
 */
fun airFigmaIntegrationChanges(): Flow<Unit> = callbackFlow {
  // The listener belongs to this disposable, so each collection registers and removes its own
  // listener.
  val disposable = Disposer.newDisposable()
  Registry.get(AIR_INTEGRATION_ENABLED_REGISTRY_KEY).addListener(object : RegistryValueListener {
    override fun afterValueChanged(value: RegistryValue) {
      // A failed trySend is ignored. The signal carries no value, so a collector only needs one
      // pending emission to re-read the registry.
      trySend(Unit)
    }
  }, disposable)
  // Emit once up front so a collector starts from the current value.
  trySend(Unit)
  awaitClose { Disposer.dispose(disposable) }
}
