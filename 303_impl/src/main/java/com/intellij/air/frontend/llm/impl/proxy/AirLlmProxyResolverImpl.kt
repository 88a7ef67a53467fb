/*
 * Maps an LLM provider to a proxy, which is a base URL plus authentication data, drawn from a BYOK
 * configuration, a workspace governance policy or the JCP gateway. Every dependency is a lambda,
 * so services are looked up again on each call rather than captured once. resolveProxy handles
 * BYOK providers first, then applies the governance policy gate for JCP providers, then tries any
 * governed endpoint, then the Ingrazzio gateway URL, and finally the gateway URL for the selected
 * access type. A null result means the provider cannot be routed right now.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiGovernanceProxyAuthProvider
import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmProxy
import com.intellij.air.frontend.llm.api.AirLlmProxyResolver
import com.intellij.air.frontend.llm.api.AirLlmToken
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.byok.AirByokAuthData
import com.intellij.air.frontend.llm.impl.byok.AirByokRepository
import com.intellij.air.frontend.llm.impl.byok.authenticationHeaders
import com.intellij.air.frontend.llm.impl.byok.provider as providerOf
import com.intellij.air.frontend.llm.impl.governance.AirAiGovernanceAuthData
import com.intellij.air.frontend.llm.impl.governance.jcpEndpoint
import com.intellij.air.frontend.llm.impl.governance.junieFreeEndpoint
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessType
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.usesJunieFree
import com.intellij.air.frontend.llm.impl.jcp.transport.AirIngrazzioAuthData
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpAuthData
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGatewayService
import com.intellij.air.frontend.llm.impl.support.AirLlmRefreshableAuthData
import com.intellij.air.frontend.llm.impl.support.AirLlmStaticAuthData
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyPolicy
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Takes suppliers instead of instances so tests can pass fakes while the default constructor binds
 * to live services.
 */
internal class AirLlmProxyResolverImpl(
  private val connection: () -> AirJcpConnectionService,
  private val gatewaySource: () -> AirJcpGatewayService,
  private val byokRepository: () -> AirByokRepository,
  private val governanceService: () -> AirAiGovernanceService?,
  private val governanceAuthProviders: () -> List<AirAiGovernanceProxyAuthProvider>,
  private val accountService: () -> AirJbaAccountService,
) : AirLlmProxyResolver {

  companion object {
    /**
     * Extension point that supplies the governance auth providers; resolveGovernedProxy takes the
     * first one whose source kind matches the governance identity.
     */
    private val GOVERNANCE_AUTH_EP = ExtensionPointName.create<AirAiGovernanceProxyAuthProvider>(
      "com.intellij.air.aiGovernanceProxyAuthProvider",
    )

    /** Builds the provider identifier a BYOK configuration routes to. */
    fun providerFor(configuration: AirByokConfiguration): AirLlmProvider =
      AirLlmProvider.Byok(
        configurationId = configuration.id,
        apiType = requireNotNull(configuration.providerOf()).apiType,
      )
  }

  /**
   * governanceService uses getServiceIfCreated, so governance routing is skipped (null) until some
   * other code has created that service or while no application exists.
   */
  constructor() : this(
    connection = { service<AirJcpConnectionService>() },
    gatewaySource = { service<AirJcpGatewayService>() },
    byokRepository = { service<AirByokRepository>() },
    governanceService = { ApplicationManager.getApplication()?.getServiceIfCreated(AirAiGovernanceService::class.java) },
    governanceAuthProviders = { GOVERNANCE_AUTH_EP.extensionList },
    accountService = { service<AirJbaAccountService>() },
  )

  /**
   * BYOK providers never consult governance. For example, a JCP provider with a governance
   * snapshot whose proxies are not yet Ready resolves to null instead of falling back to the
   * gateway.
   */
  override suspend fun resolveProxy(provider: AirLlmProvider): AirLlmProxy? {
    if (provider is AirLlmProvider.Byok) return resolveByok(provider)
    if (provider is AirLlmProvider.Jcp) {
      // Once a governance snapshot is available, a JCP provider resolves only under a ready proxy
      // policy: Standard Endpoints continue below, a workspace policy routes to its JCP endpoint.
      governanceService()?.state?.value?.let { governance ->
        val policy = (governance.proxies as? AirAiGovernanceValue.Ready)?.value ?: return null
        // StandardEndpoints leaves the JCP provider on the ordinary gateway path below; a
        // Workspace policy returns here even when it yields null.
        when (policy) {
          AirLlmProxyPolicy.StandardEndpoints -> Unit
          is AirLlmProxyPolicy.Workspace -> return resolveGovernedJcpProxy(provider, policy)
        }
      }
    }
    // Providers that are neither BYOK nor JCP can resolve only through this governed lookup,
    // otherwise the next line returns null.
    resolveGovernedProxy(provider)?.let { return it }
    if (provider !is AirLlmProvider.Jcp) return null
    if (provider.apiType == AirLlmApiType.INGRAZZIO) {
      // Suspends until the gateway state has been published at least once.
      val gateway = gatewaySource().state.filterNotNull().first()
      return AirLlmProxy(
        baseUrl = gateway.ingrazzioUrl,
        auth = AirIngrazzioAuthData(connection(), accountService()),
      )
    }
    // A missing selection and a Disabled selection both map to null, so each falls back to
    // WORKSPACE access.
    val accessType = (connection().selectedAiSourceState.value.selection?.accessType()) ?: AirJcpAccessType.WORKSPACE
    return resolveProxy(provider, accessType)
  }

  /** Resolves a JCP provider to the workspace's governance-configured endpoint sharing the provider. */
  private fun resolveGovernedJcpProxy(
    provider: AirLlmProvider.Jcp,
    policy: AirLlmProxyPolicy.Workspace,
  ): AirLlmProxy? {
    val service = connection()
    // The choice between the Junie Free endpoint and the JCP endpoint depends on both the AI
    // source selection and the current connection state; a policy without the chosen endpoint
    // yields null.
    val endpoint = if (service.selectedAiSourceState.value.usesJunieFree(service.connectionState.value)) {
      policy.junieFreeEndpoint(provider)
    } else {
      policy.jcpEndpoint(provider)
    } ?: return null
    // Ingrazzio endpoints use their own auth data; other JCP endpoints use the JCP auth data.
    val auth: AirLlmRefreshableAuthData = if (provider.apiType == AirLlmApiType.INGRAZZIO) {
      AirIngrazzioAuthData(service, accountService())
    } else {
      // Both branches return refreshable auth, so tokens can be renewed for the life of the proxy.
      AirJcpAuthData(connection())
    }
    return AirLlmProxy(baseUrl = endpoint.baseUrl, auth = auth)
  }

  /**
   * Resolves a [provider] to the enabled endpoint of the workspace proxy policy that serves it,
   * authenticated by the governance auth provider whose source kind matches the governance identity.
   * `null` falls through to the pre-governance path.
   */
  private fun resolveGovernedProxy(provider: AirLlmProvider): AirLlmProxy? {
    // Reads the current snapshot without waiting; no snapshot yet means no governed routing.
    val governance = governanceService()?.state?.value ?: return null
    val proxies = (governance.proxies as? AirAiGovernanceValue.Ready)?.value as? AirLlmProxyPolicy.Workspace
                  ?: return null
    // Disabled endpoints are skipped, and with duplicates only the first enabled match for the
    // provider is used.
    val endpoint = proxies.endpoints.firstOrNull { it.provider == provider && it.enabled } ?: return null
    // Needs an auth provider registered for the identity's source kind; without one the endpoint
    // is not used at all.
    val authProvider = governanceAuthProviders().firstOrNull { it.sourceKind == governance.identity.source }
                       ?: return null
    return AirLlmProxy(endpoint.baseUrl, AirAiGovernanceAuthData(provider, authProvider))
  }

  /**
   * Resolves a [provider] to the BYOK proxy it designates: its configuration must still exist and
   * serve the provider's API.
   *
   * Suspends because a non-refreshable connection reads its authentication headers up front.
   */
  private suspend fun resolveByok(provider: AirLlmProvider.Byok): AirLlmProxy? {
    // An unparsable configuration id is treated like a deleted configuration and yields null
    // rather than throwing.
    val id = runCatching { AirByokId.parse(provider.configurationId) }.getOrNull() ?: return null
    val configuration = byokRepository().get(id) ?: return null
    val byokProvider = configuration.providerOf() ?: return null
    // Guards against a configuration whose provider changed after this provider identifier was
    // built, for example from one API type to another.
    if (provider.apiType != byokProvider.apiType) return null
    val connection = byokProvider.connection(configuration) ?: return null
    // Refreshable authentication is re-derived on demand; otherwise the headers are computed once
    // now, with isUnauthorized false, and frozen into a static token.
    val auth: AirLlmAuthData = if (connection.authentication.refreshable) {
      AirByokAuthData(configuration, connection)
    } else {
      AirLlmStaticAuthData(
        AirLlmToken(authenticationHeaders(configuration, connection, isUnauthorized = false)),
      )
    }
    return AirLlmProxy(
      baseUrl = connection.upstreamUrl,
      auth = auth,
      metadata = connection.metadata,
    )
  }

  private suspend fun resolveProxy(provider: AirLlmProvider, accessType: AirJcpAccessType): AirLlmProxy? {
    if (provider !is AirLlmProvider.Jcp) return null
    // Waits for the first non-null gateway state, like the Ingrazzio path.
    val gateway = gatewaySource().state.filterNotNull().first()
    val upstreamUrl = when (provider.apiType) {
      // NEXT_EDIT has a dedicated URL per access type; other API types may have no upstream for
      // that access type, which yields null.
      AirLlmApiType.NEXT_EDIT -> gateway.nextEditUrlFor(accessType)
      else -> gateway.upstreamUrlFor(provider.apiType, accessType) ?: return null
    }
    return AirLlmProxy(
      baseUrl = upstreamUrl,
      auth = AirJcpAuthData(connection()),
    )
  }

  /** Maps a selection to the access type it grants; a disabled selection grants none. */
  private fun AirJcpAiAccessSelection.accessType(): AirJcpAccessType? = when (this) {
    is AirJcpAiAccessSelection.Workspace -> AirJcpAccessType.WORKSPACE
    is AirJcpAiAccessSelection.License -> AirJcpAccessType.LICENSE
    // Disabled is an object, so it is matched by equality rather than by type.
    AirJcpAiAccessSelection.Disabled -> null
  }
}
