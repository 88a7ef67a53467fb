package com.intellij.air.acp.runtime.registry

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * Waits for [statuses] to leave [AcpRegistryStatus.InProgress] (Ready or Unavailable) within [timeout]
 * (suspends only; never blocks). Returns null on timeout.
 */
@ApiStatus.Internal
public suspend fun awaitSettledRegistryStatus(statuses: Flow<AcpRegistryStatus>, timeout: Duration): AcpRegistryStatus? =
  withTimeoutOrNull(timeout) {
    // firstOrNull also yields null if the flow completes while still InProgress, so null means a
    // timeout or an ended flow.
    statuses.firstOrNull { it !is AcpRegistryStatus.InProgress }
  }

/**
 * The catalog of a [AcpRegistryStatus.Ready] status, null for other statuses.
 */
@get:ApiStatus.Internal
public val AcpRegistryStatus.catalogOrNull: AcpRegistryCatalog?
  get() = (this as? AcpRegistryStatus.Ready)?.catalog
