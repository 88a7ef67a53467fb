/*
 * Exposes the hunks-and-notes registry flag two ways: a one-off synchronous read, and a Flow built
 * on registryGate that follows the key over time.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.registryGate
import com.intellij.openapi.util.registry.RegistryManager
import java.util.MissingResourceException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AGENT_SESSION_HUNKS_AND_NOTES_REGISTRY_KEY: String = "air.sessions.hunks.notes"

@get:ApiStatus.Internal
val isAgentSessionHunksAndNotesEnabled: Boolean
  get() = RegistryManager.getInstance().`is`(AGENT_SESSION_HUNKS_AND_NOTES_REGISTRY_KEY, false)

/**
 * Follows the registry key; a missing key is treated as disabled.
 */
@ApiStatus.Internal
fun agentSessionHunksAndNotesGate(): Flow<Boolean> =
  registryGate(AGENT_SESSION_HUNKS_AND_NOTES_REGISTRY_KEY) { it.asBoolean() }.catch { error ->
    if (error is MissingResourceException) {
      // A missing key ends the flow with false instead of failing the collector, while any other
      // error still propagates.
      emit(false)
    }
    else {
      throw error
    }
  }
