/*
 * Streams the Agent UI flags: the flow sends the flags read from the registry at once and again
 * after each change to any key in KEYS, and distinctUntilChanged drops a value equal to the last
 * one.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.genui.AgentSessionGenUiFlags
import com.intellij.air.shared.session.genui.AgentSessionGenUiFlagsApi
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class BackendAgentSessionGenUiFlagsApi : AgentSessionGenUiFlagsApi {
  override suspend fun flags(): Flow<AgentSessionGenUiFlags> = callbackFlow {
    trySend(currentGenUiFlags())
    val connection = Disposer.newDisposable("Agent UI flags")
    val listener = object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        trySend(currentGenUiFlags())
      }
    }
    for (key in KEYS) {
      Registry.get(key).addListener(listener, connection)
    }
    // Keeps the flow open until collection ends; disposing the connection removes the listeners of
    // every key.
    awaitClose { Disposer.dispose(connection) }
  }.distinctUntilChanged()
}
