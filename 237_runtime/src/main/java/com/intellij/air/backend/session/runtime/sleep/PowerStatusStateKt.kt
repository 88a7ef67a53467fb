/*
 * Exposes the external-power state of the PowerStatusState service as a cold flow.
 */
package com.intellij.air.backend.session.runtime.sleep

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

import org.jetbrains.annotations.ApiStatus

private val LOG: Logger = logger<PowerStatusState>()

/**
 * Emits the external-power state of [PowerStatusState].
 */
@ApiStatus.Internal
fun systemOnExternalPower(): Flow<Boolean> = flow {
  // The service is fetched on each collection, and its flow is relayed until it completes.
  emitAll(serviceAsync<PowerStatusState>().onExternalPower)
}
