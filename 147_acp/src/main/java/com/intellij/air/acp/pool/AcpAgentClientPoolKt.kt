/*
 * Lets tests swap a pool's launcher provider, timeouts, build context and LLM configurator until a
 * disposable is disposed, when a registered disposer writes the saved prior values back. It also
 * maps thrown errors to lifecycle failure codes.
 */
@file:JvmName("AcpAgentClientPoolKt")

package com.intellij.air.acp.pool

import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import org.jetbrains.annotations.TestOnly

@TestOnly
internal fun AcpAgentClientPool.installTestSeams(
  parentDisposable: Disposable,
  provider: AcpLauncherProvider,
  initializeTimeout: Duration? = null,
  idleTimeout: Duration = Duration.ZERO,
  buildContext: CoroutineContext? = null,
  llmProviderConfigurator: AcpLlmProviderConfigurator? = null,
) {
  // These values are saved before any assignment, and the disposer below restores exactly them.
  val previousProvider = launcherProvider
  val previousTimeout = this.initializeTimeout
  val previousIdleTimeout = this.idleTimeout
  val previousBuildContext = this.buildContext
  val previousLlmProviderConfigurator = this.llmProviderConfigurator

  launcherProvider = provider
  // A null initializeTimeout or buildContext keeps the pool's current value. idleTimeout is always
  // overwritten and defaults to Duration.ZERO.
  if (initializeTimeout != null) this.initializeTimeout = initializeTimeout
  this.idleTimeout = idleTimeout
  if (buildContext != null) this.buildContext = buildContext
  // Without a supplied configurator, the default one pins the configuration to OWN_CONFIGURATION.
  // It hands out leases whose awaitResponse reports Unavailable and whose close does nothing.
  this.llmProviderConfigurator = llmProviderConfigurator
    ?: createAcpLlmProviderConfigurator(
      resolveConfigurationId = { AirLlmProxyConfigurationId.OWN_CONFIGURATION },
      resolveOrAcquireLease = { _, _ ->
        object : AirLlmBackendProxyLease {
          override suspend fun awaitResponse(): AirLlmProxyState =
              AirLlmProxyState.Unavailable("The test agent uses its own LLM configuration")

          override suspend fun close() = Unit
        }
      },
    )

  Disposer.register(parentDisposable) {
    launcherProvider = previousProvider
    this.initializeTimeout = previousTimeout
    this.idleTimeout = previousIdleTimeout
    this.buildContext = previousBuildContext
    this.llmProviderConfigurator = previousLlmProviderConfigurator
  }
}

/**
 * Anything that is not an AcpClientFailureException yields a null failure and maps to OTHER, as
 * AcpClientFailure.OTHER does.
 */
internal fun Throwable.toLifecycleFailure(): AcpClientLifecycleFailure =
  when ((this as? AcpClientFailureException)?.failure) {
    AcpClientFailure.PROCESS_START -> AcpClientLifecycleFailure.PROCESS_START_FAILED
    AcpClientFailure.CONNECT -> AcpClientLifecycleFailure.CONNECT_FAILED
    AcpClientFailure.INITIALIZE -> AcpClientLifecycleFailure.INITIALIZE_FAILED
    AcpClientFailure.OTHER, null -> AcpClientLifecycleFailure.OTHER
  }
