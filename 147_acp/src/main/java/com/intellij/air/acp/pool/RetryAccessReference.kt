/*
 * Exposes the lease's retryAccess as a bound suspend function reference.
 */
package com.intellij.air.acp.pool

import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease

internal fun retryAccessReference(lease: AirLlmBackendProxyLease): suspend () -> Unit = lease::retryAccess
