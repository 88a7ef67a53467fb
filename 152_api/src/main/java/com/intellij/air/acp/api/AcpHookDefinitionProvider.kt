package com.intellij.air.acp.api

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName

import org.jetbrains.annotations.ApiStatus

/**
 * EP through which plug-ins contribute hook definitions for ACP engines.
 * Each provider's `definitions(...)` returns a list of hook definitions
 * for the given [agentId].
 *
 * Failures inside a provider are logged and dropped; remaining providers
 * still contribute.
 */
@ApiStatus.Internal
interface AcpHookDefinitionProvider {
  suspend fun definitions(agentId: AcpAgentId): List<AcpHookDefinition>

  companion object {
    private val EP: ExtensionPointName<AcpHookDefinitionProvider> =
      ExtensionPointName("com.intellij.air.acp.hookDefinitionProvider")

    private val LOG: Logger = Logger.getInstance(AcpHookDefinitionProvider::class.java)

    /**
     * Collects hook definitions from every registered provider, in registration
     * order. Exceptions in one provider are logged and dropped; remaining
     * providers continue contributing.
     */
    suspend fun collect(agentId: AcpAgentId): List<AcpHookDefinition> {
      val out = mutableListOf<AcpHookDefinition>()
      // If the extension point is unregistered there are no providers, so the result is empty.
      for (provider in EP.extensionsIfPointIsRegistered) {
        try {
          // A throwing provider adds nothing, because its list is appended only after it returns.
          out.addAll(provider.definitions(agentId))
        } catch (e: Throwable) {
          // Cancellation and other control-flow exceptions are rethrown here, not logged as
          // provider failures.
          rethrowControlFlowException(e)
          LOG.warn("ACP hook definition provider ${provider.javaClass.name} failed", e)
        }
      }
      return out
    }
  }
}
