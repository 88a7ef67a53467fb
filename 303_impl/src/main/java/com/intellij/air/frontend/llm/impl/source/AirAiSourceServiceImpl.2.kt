/*
 * Resolves which AI source an agent uses to reach an LLM, records a user's choice of source, and
 * builds the JCP choice and sign-in offers shown to the user. chooseSource checks two
 * preconditions, wraps the selection in a governance request and hands it to the governance
 * service on the EDT. resolveSource picks the explicit or default source and gathers that source's
 * proxy selections. It pairs them with adapters, tries a preferred API type before the rest, and
 * returns a connection provider with a hashed configuration id and an availability policy.
 * jcpChoice and jcpAccessOffers share hasValidatedJcpSelection, so a JCP choice is shown active
 * exactly when no activation offers are listed.
 */
package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceChoice
import com.intellij.air.frontend.llm.api.AirAiSourceFamily
import com.intellij.air.frontend.llm.api.stableId
import com.intellij.air.frontend.llm.impl.governance.jcpProxySelections
import com.intellij.air.frontend.llm.impl.governance.junieFreeProxySelections
import com.intellij.air.frontend.llm.impl.governance.AirJcpProxySelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.accessOptions
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.selection
import com.intellij.air.frontend.llm.impl.settings.jcpAccessName
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64
import kotlin.time.Duration.Companion.seconds

/**
 * Application-level service whose coroutine scope lives as long as the service and is closed in
 * dispose.
 */
@AirSharedService(Service.Level.APP)
private class AirAiSourceServiceImpl : AirAiSourceService, Disposable {
  private val cs = DisposableServiceScope(this)

  /**
   * Returns Ok as soon as the governance request is launched, not when it has been handled, so
   * errors inside handleLlmGovernanceRequest never reach the caller.
   */
  override fun chooseSource(selection: AirAiSourceSelection): AirResult<Unit, AirAiSourceFailure> {
    if (!Registry.`is`(AirLlmRegistry.TOGGLE_REGISTRY_KEY)) {
      return Err(AirAiSourceFailure.Unavailable(UiText.Literal(AirLlmBundle.message("llm.registry.disabled"))))
    }

    // Without the LLM statistics profile the selection is dropped with Unavailable, after the
    // registry toggle has already been checked.
    if (!StatisticsUtil.isAvailable(AirSharedLlmStatisticsProfile.PROFILE_ID)) {
      LOG.debug("AI source selection ignored: LLM statistics is not configured")
      return Err(AirAiSourceFailure.Unavailable(UiText.Literal(AirLlmBundle.message("llm.statistics.unavailable"))))
    }

    val request = when (selection) {
      is AirAiSourceSelection.OwnConfiguration -> {
        LOG.debug("Own configuration AI source selection started: tabId=${selection.tabId}")
        AirLlmGovernanceEntry.OwnConfiguration(selection)
      }
      is AirAiSourceSelection.Jcp -> {
        // The account id and selection revision are read here at call time and carried in the
        // request, so the handler sees the state from the moment of choosing rather than from when
        // the launched coroutine runs.
        val connection = JcpAccountService.getInstance().connectionState.value
        LOG.debug("JCP AI source selection started: tabId=${selection.tabId}, selectedAccess=${selection.access}")
        AirLlmGovernanceEntry.Jcp(
          selection = selection,
          selectedAccountId = connection.account?.id,
          selectionRevision = JcpAccountService.getInstance().aiAccessSelectionRevision,
        )
      }
    }
    cs.launch(Dispatchers.EDT) {
      // ModalityState.any() lets the request run on the EDT even while a modal dialog is open.
      withContext(ModalityState.any().asContextElement()) {
        AirLlmGovernanceService.getInstance().handleLlmGovernanceRequest(request)
      }
    }
    return Ok(Unit)
  }

  override fun resolveSource(request: AirAiSourceResolutionRequest): AirResult<ResolvedAiSource, AirAiSourceFailure> {
    if (!Registry.`is`(AirLlmRegistry.TOGGLE_REGISTRY_KEY)) {
      return Err(AirAiSourceFailure.Unavailable(UiText.Literal(AirLlmBundle.message("llm.registry.disabled"))))
    }

    // Junie agents default to Jcp and every other agent defaults to OwnConfiguration; an explicit
    // source in the request always wins.
    val defaultSource = defaultSourceForAgent(request.agentId)
    val source = request.explicitSource ?: defaultSource
    var expectedJcpAccask: AirJcpCurrentAccask? = null
    val proxySelections = when (source) {
      AirAiSource.Jcp -> {
        // Blocks the calling thread for at most ACCESS_SELECTION_TIMEOUT; a timeout yields null,
        // which is then treated like a missing selection and gives NeedConfiguration.
        val selectedAccess = runBlocking(Dispatchers.Default) {
          withTimeoutOrNull(ACCESS_SELECTION_TIMEOUT) {
            val connection = JcpAccountService.getInstance().connectionState.value
            JcpAccessSelectionReader.getInstance(connection).readSelectedAiSourceState()
          }
        }
        val selection = selectedAccess?.selection
        if (selection == null) {
          LOG.debug("AI source resolution failed: JCP access unresolved, agentId=${request.agentId}")
          return Err(AirAiSourceFailure.NeedConfiguration)
        }
        // Saved for the Jcp availability policy below; every path that leaves it null has already
        // returned, so the later checkNotNull holds.
        expectedJcpAccask = selection.accask
        val governance = JcpLlmAdapter.getInstance().governanceState.value.resolved ?: run {
          LOG.debug("AI source resolution failed: JCP governance unavailable, agentId=${request.agentId}")
          return Err(AirAiSourceFailure.NeedConfiguration)
        }
        // A Disabled selection means free access, served by free proxy routes; with no free routes
        // for this agent the caller must configure access.
        if (selection == AirJcpAiAccessSelection.Disabled) {
          val routes = junieFreeProxySelections(governance, request.agentId)
          if (routes.isEmpty()) {
            LOG.debug("AI source resolution failed: JCP free access unavailable, agentId=${request.agentId}")
            return Err(AirAiSourceFailure.NeedConfiguration)
          }
          routes
        } else {
          val connection = JcpAccountService.getInstance().connectionState.value
          val effectiveAccess = JcpAccessSelectionReader.getInstance(connection).accessState.effectiveAccess
          // A selected paid access that differs from the account's effective access asks for
          // activation rather than configuration.
          if (effectiveSelection(effectiveAccess) != selection) {
            LOG.debug(
              "AI source resolution failed: explicit JCP access is not effective, agentId=${request.agentId}, " +
                "selectedAccess=$selection"
            )
            return Err(AirAiSourceFailure.NeedActivation)
          }
          jcpProxySelections(governance, request.agentId)
        }
      }
      AirAiSource.ByokGateway -> AirByokGatewayProxyResolver.selections(request.agentId)
      AirAiSource.OwnConfiguration -> AirOwnConfigurationProxyResolver.selections(request.agentId)
    }
    // Keeps the order of proxySelections and drops each one whose API type has no adapter.
    val adapters = proxySelections
      .mapNotNull { selection ->
        val adapter = AirLlmProxyAdapters.adapterFor(selection.provider.apiType)
        if (adapter == null) {
          LOG.debug("AI source resolution skipped unsupported proxy: apiType=${selection.provider.apiType}")
        }
        adapter?.let { it to selection }
      }
    // For Jcp the requested API type is used even if no route offers it; then no adapter matches
    // and all of them become fallbacks. For the other sources a type is kept only if offered, else
    // the first BYOK-owned type, else the first PROXY-owned one; e.g. requested X missing from
    // [PROXY:A, BYOK:B] gives B.
    val preferredApiType = when (source) {
      AirAiSource.Jcp -> request.preferredApiType
      AirAiSource.OwnConfiguration, AirAiSource.ByokGateway -> request.preferredApiType
        ?.takeIf { requestedApiType -> proxySelections.any { it.provider.apiType == requestedApiType } }
        ?: proxySelections.firstOrNull { it.providerOwner == ProviderOwner.BYOK }?.provider?.apiType
        ?: proxySelections.firstOrNull { it.providerOwner == ProviderOwner.PROXY }?.provider?.apiType
    }
    // indexOfFirst gives -1 when nothing matches, which becomes null, so the preferred adapter is
    // then absent and none is excluded from the fallbacks.
    val preferredIndex = adapters
      .indexOfFirst { (_, selection) -> selection.provider.apiType == preferredApiType }
      .takeIf { it >= 0 }
    val preferred = preferredIndex?.let(adapters::get)
    val fallbacks = adapters.filterIndexed { index, _ -> index != preferredIndex }
    // The preferred pair is tried first, then the fallbacks in order; the first adapter that
    // yields a provider wins.
    val connectionProvider = preferred?.let { (adapter, selection) -> adapter.getConnectionProvider(selection) }
      ?: fallbacks.firstNotNullOfOrNull { (adapter, selection) -> adapter.getConnectionProvider(selection) }
      ?: run {
        // For the BYOK gateway, a ready selection that yields a provider only once its credential
        // is removed is reported as needing activation.
        if (
          source == AirAiSource.ByokGateway &&
          adapters.any { (adapter, selection) ->
            selection.isReady && adapter.getConnectionProvider(selection.withoutCredential()) != null
          }
        ) {
          return Err(AirAiSourceFailure.NeedActivation)
        }
        // If no provider was produced but some adapter could supply a default endpoint, the source
        // needs configuration; otherwise it has no supported endpoint.
        if (adapters.any { (adapter, selection) -> adapter.canProvideDefaultEndpoint(selection.provider) }) {
          return Err(AirAiSourceFailure.NeedConfiguration)
        }
        LOG.debug("AI source resolution failed: no supported endpoint, agentId=${request.agentId}, source=$source")
        return Err(AirAiSourceFailure.NoSupportedEndpoint)
      }

    val connectionId = semanticConfigurationId(
      agentId = request.agentId,
      source = source,
      sourceParts = when (source) {
        // Governance and the selected access are read again here; checkNotNull throws if
        // governance has become null since the check above.
        AirAiSource.Jcp -> {
          val governance = JcpLlmAdapter.getInstance().governanceState.value.resolved
          val connection = JcpAccountService.getInstance().connectionState.value
          jcpConfigurationParts(
            agentId = request.agentId,
            selectedAccess = JcpAccessSelectionReader.getInstance(connection).readSelectedAiSourceState(),
            connectionState = connection,
            governance = checkNotNull(governance),
          )
        }
        // With no extra parts, a BYOK gateway id depends only on the agent id and the source.
        AirAiSource.ByokGateway -> emptyList()
        AirAiSource.OwnConfiguration -> {
          // The credential of the preferred pair is used first, then the first fallback
          // credential; with none the part is the literal "managed".
          val credential = preferred?.second?.credential ?: fallbacks.firstNotNullOfOrNull { it.second.credential }
          listOf(AirBundledAgentLlmProviders.findOrUnknown(request.agentId).providerId.value, credential?.dialogId ?: "managed")
        }
      },
    )
    return Ok(
      ResolvedAiSource(
        provider = connectionProvider,
        connectionId = connectionId,
        chatLlm = LlmConnection(
          proxyLlmToken = connectionId.value,
          proxyLlmVendor = connectionProvider.providerType.jcpCompatibleVendorId,
          provider = connectionProvider,
        ),
        availabilityPolicy = when (source) {
          // Records the expected access and the API types of every usable adapter in pair order,
          // so availability can later be checked against this resolution.
          AirAiSource.Jcp -> AiConnectionAvailabilityPolicy.Jcp(
            agentId = request.agentId,
            expectedAccask = checkNotNull(expectedJcpAccask),
            bundleSupportsFunctions = adapters.any { (_, adapter) -> adapter != null && adapter.provider.supportsFunctions },
            bundleSupportsVision = adapters.any { (_, adapter) -> adapter != null && adapter.provider.supportsVision },
            routes = adapters.map { (adapter, _) -> adapter.provider.apiType },
          )
          AirAiSource.OwnConfiguration, AirAiSource.ByokGateway -> AiConnectionAvailabilityPolicy.OwnConfiguration
        },
      )
    )
  }

  override fun dispose() = cs.close()
}

/**
 * OwnConfiguration always maps to one fixed id; every other source hashes the schema tag, agent
 * id, stable source id and source parts in that order.
 */
private fun semanticConfigurationId(
  agentId: String,
  source: AirAiSource,
  sourceParts: List<String> = emptyList(),
): AirLlmProxyConfigurationId {
  if (source == AirAiSource.OwnConfiguration) {
    return AirLlmProxyConfigurationId.OWN_CONFIGURATION
  }

  val digest = MessageDigest.getInstance("SHA-256")
  // Each part is hashed with its byte length in front of it.
  (listOf(CONFIGURATION_ID_SCHEMA, agentId, source.stableId()) + sourceParts).forEach { part ->
    val bytes = part.toByteArray()
    // ByteBuffer writes the length as four big-endian bytes, e.g. "ab" becomes 00 00 00 02 then
    // its bytes, so ["ab","c"] and ["a","bc"] give different digests.
    digest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(bytes.size).array())
    digest.update(bytes)
  }
  // URL-safe Base64 without padding turns the 32-byte SHA-256 digest into a 43-character id.
  return AirLlmProxyConfigurationId(
    Base64.getUrlEncoder().withoutPadding().encodeToString(digest.digest())
  )
}

/**
 * Lists the JCP state that decides the configuration id: access kind and its ids, account id,
 * governance identity, then two parts per route.
 */
private fun jcpConfigurationParts(
  agentId: String,
  selectedAccess: AirJcpSelectedAiSourceState,
  connectionState: AirJcpConnectionState,
  governance: AirAiGovernanceSnapshot,
): List<String> = buildList {
  when (val selection = selectedAccess.selection) {
    null -> add("unresolved")
    AirJcpAiAccessSelection.Disabled -> add("free")
    is AirJcpAiAccessSelection.License -> {
      add("license")
      add(selection.licenseId)
    }
    is AirJcpAiAccessSelection.Workspace -> {
      add("workspace")
      add(selection.organizationId)
      add(selection.workspaceId)
    }
  }
  // A missing account still adds a part, so the positions of the later parts do not shift.
  add(connectionState.account?.id.orEmpty())
  add(governance.identity.toString())
  // Chooses free or paid routes by the same rule resolveSource uses, so the id follows the routes
  // actually served.
  val routes = if (selectedAccess.selection == AirJcpAiAccessSelection.Disabled) {
    junieFreeProxySelections(governance, agentId)
  } else {
    jcpProxySelections(governance, agentId)
  }
  // Each route adds its API type name followed by either its managed base URL or the word
  // "standard".
  routes.forEach { selection ->
    add(selection.provider.apiType.name)
    add(
      when (selection) {
        is AirJcpProxySelection.ManagedRoute -> selection.endpoint.baseUrl
        is AirJcpProxySelection.StandardRoute -> "standard"
      }
    )
  }
}

private fun defaultSourceForAgent(agentId: String): AirAiSource =
  if (agentId.toTelemetryAgentCategory() == AgentTelemetryAgentCategory.JUNIE) AirAiSource.Jcp else AirAiSource.OwnConfiguration

internal fun ownConfigurationChoice(): AirAiSourceChoice =
  AirAiSourceChoice(
    source = AirAiSource.OwnConfiguration,
    name = AirLlmBundle.message("ai.source.agent.login"),
    supportedApiTypes = AirLlmApiType.entries.toSet(),
  )

/**
 * Links to the providers settings page only while the selection is not validated; once validated
 * the choice is active and has no settings link.
 */
internal fun jcpChoice(
  optionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
  selectedSourceState: AirJcpSelectedAiSourceState,
  supportedApiTypes: Set<AirLlmApiType>,
  freePlanApiTypes: Set<AirLlmApiType>,
): AirAiSourceChoice {
  val hasValidatedSelection = hasValidatedJcpSelection(optionsState, selectedSourceState)

  return AirAiSourceChoice(
    source = AirAiSource.Jcp,
    name = AirLlmBundle.message("ai.source.jetbrains"),
    isActive = hasValidatedSelection,
    supportedApiTypes = supportedApiTypes,
    connectionSettingsId = "com.intellij.air.settings.ai.providers".takeIf { !hasValidatedSelection },
    gratisApiTypes = freePlanApiTypes,
  )
}

/**
 * True only for a paid selection that needs no terms acceptance and still appears among the
 * offered access options; free access, a missing selection or pending terms all give false.
 */
private fun hasValidatedJcpSelection(
  optionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
  selectedSourceState: AirJcpSelectedAiSourceState,
): Boolean {
  if (selectedSourceState.requiresTerms) {
    return false
  }
  val selection = selectedSourceState.selection ?: return false
  if (selection == AirJcpAiAccessSelection.Disabled) {
    return false
  }
  return optionsState.accessOptions.any { it.selection == selection }
}

/**
 * Pending terms override everything with a single terms offer; otherwise there are no offers when
 * no options exist or the selection is already validated, and one activation offer per option in
 * any other case.
 */
internal fun jcpAccessOffers(
  optionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
  selectedSourceState: AirJcpSelectedAiSourceState,
  supportedApiTypes: Set<AirLlmApiType>,
  freePlanApiTypes: Set<AirLlmApiType>,
): List<AirAiSignInOffer> {
  val options = optionsState.accessOptions
  if (selectedSourceState.requiresTerms) {
    return listOf(
      jcpOffer(
        id = JCP_TERMS_OFFER_ID,
        description = AirLlmBundle.message("ai.source.offer.jcp.terms"),
        action = AirAiSignInOffer.Action.OpenSettings("com.intellij.air.settings.ai.providers"),
        supportedApiTypes = if (options.isEmpty()) freePlanApiTypes else supportedApiTypes,
      ),
    )
  }

  if (options.isEmpty()) {
    return emptyList()
  }

  if (hasValidatedJcpSelection(optionsState, selectedSourceState)) {
    return emptyList()
  }

  return options.map { option ->
    val name = jcpAccessName(option)
    jcpOffer(
      id = option.offerId(),
      description = when (option) {
        is AirJcpAiAccessOption.Workspace -> AirLlmBundle.message("ai.source.offer.jcp.workspace", name)
        is AirJcpAiAccessOption.License -> AirLlmBundle.message("ai.source.offer.jcp.license", name)
      },
      action = AirAiSignInOffer.Action.ActivateJetBrainsAiAccess,
      supportedApiTypes = supportedApiTypes,
    )
  }
}

/**
 * Both the free-access and the selected-access variants of a terms requirement count.
 */
private val AirJcpSelectedAiSourceState.requiresTerms: Boolean
  get() = this is AirJcpSelectedAiSourceState.Disabled.TermsRequired ||
    this is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired

/**
 * Every JCP offer shares one name, icon and family; only the id, description, action and API types
 * vary.
 */
private fun jcpOffer(
  id: String,
  description: String,
  action: AirAiSignInOffer.Action,
  supportedApiTypes: Set<AirLlmApiType>,
): AirAiSignInOffer =
  AirAiSignInOffer(
    id = id,
    name = AirLlmBundle.message("ai.source.jetbrains"),
    description = description,
    icon = AirSharedCoreIcons.JetBrainsGray,
    family = AirAiSourceFamily.JETBRAINS_AI,
    supportedApiTypes = supportedApiTypes,
    action = action,
  )

/**
 * The BYOK offer advertises every API type and opens the providers settings page.
 */
internal fun addByokOffer(): AirAiSignInOffer =
  AirAiSignInOffer(
    id = BYOK_ADD_OFFER_ID,
    name = AirLlmBundle.message("ai.source.offer.byok.add"),
    description = AirLlmBundle.message("ai.source.offer.byok.add.description"),
    icon = AllIcons.General.Add,
    family = AirAiSourceFamily.BYOK,
    supportedApiTypes = AirLlmApiType.entries.toSet(),
    action = AirAiSignInOffer.Action.OpenSettings("com.intellij.air.settings.ai.providers"),
  )

/**
 * The kind prefix keeps workspace and license ids apart even when their ids match, and the ids are
 * stable across calls for the same option.
 */
internal fun AirJcpAiAccessOption.offerId(): String =
  when (this) {
    is AirJcpAiAccessOption.Workspace -> "jcp-access:workspace:$orgId:${workspaceId}"
    is AirJcpAiAccessOption.License -> "jcp-access:license:$licenseId"
  }

/**
 * First part of every hashed id, so changing it changes every non-own configuration id.
 */
private const val CONFIGURATION_ID_SCHEMA = "air-llm-proxy-configuration-v2"
private const val JCP_TERMS_OFFER_ID = "jcp-terms-of-service"
private const val BYOK_ADD_OFFER_ID = "byok-add"
/**
 * Upper bound on the blocking read of the selected JCP access in resolveSource.
 */
private val ACCESS_SELECTION_TIMEOUT = 10.seconds
private val LOG = logger<AirAiSourceServiceImpl>()
