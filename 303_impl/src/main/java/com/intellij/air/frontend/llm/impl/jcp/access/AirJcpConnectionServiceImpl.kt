/*
 * Maintains three observable JetBrains AI states: the account connection, the access options
 * offered, and the selected AI source. It also hands out access tokens for the selected source.
 * Connect requests are combined with the gateway, access policy, terms acceptance and
 * authentication inputs into a latest-wins pipeline. Each attempt resolves the signed-in user,
 * reuses or rediscovers access options, follows the user's stored selection, and loads credits for
 * it under a timeout. Retry, selection, quota and authorization callbacks adjust the same states,
 * and a watcher schedules a new connect whenever the source ends up failed. Most collaborators are
 * passed in as suppliers and looked up when used.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirLlmToken
import com.intellij.air.frontend.llm.impl.account.AirJbaAccessTokenResult
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.account.AirJbaAuthentication
import com.intellij.air.frontend.llm.impl.jcp.status.AirJcpQuotaService
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGatewayService
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import java.io.IOException
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*

private val logger = logger<AirJcpConnectionServiceImpl>()

/**
 * Keeps the JetBrains AI connection, access options and selected source state up to date.
 */
class AirJcpConnectionServiceImpl internal constructor(
  private val cs: CoroutineScope,
  private val account: () -> AirJbaAccountService,
  private val gatewaySource: () -> AirJcpGatewayService,
  private val discovery: () -> AirJcpAiAccessDiscoveryService,
  private val selectionStore: () -> AirJcpAiAccessSelectionStore,
  private val quotaLoader: () -> AirJcpQuotaService,
  private val accessTokens: () -> AirJcpAccessTokenService,
  private val termsOfServiceManager: AirJbAiTermsOfServiceManager,
  private val accessPolicySource: () -> AirJcpAccessPolicyState,
  private val failedRetryCooldown: Duration,
) : AirJcpConnectionService {

  companion object {
    /**
     * Bounds the credit loading for one resolved selection; when it runs out, the source becomes
     * failed instead of staying in connecting.
     */
    private val CONNECT_TIMEOUT = 15.seconds
    /**
     * Default wait before a failed source triggers another connect request; the secondary
     * constructor passes it in.
     */
    private val FAILED_RETRY_COOLDOWN = 30.seconds
  }

  // Production wiring: each supplier resolves the application service on every call, while the
  // terms manager is resolved once, here.
  constructor(cs: CoroutineScope) : this(
    cs,
    account = { service<AirJbaAccountService>() },
    gatewaySource = { service<AirJcpGatewayService>() },
    discovery = { service<AirJcpAiAccessDiscoveryService>() },
    selectionStore = { service<AirJcpAiAccessSelectionStore>() },
    quotaLoader = { service<AirJcpQuotaService>() },
    accessTokens = { service<AirJcpAccessTokenService>() },
    termsOfServiceManager = service(),
    accessPolicySource = { service<AirJcpAccessPolicyState>() },
    failedRetryCooldown = FAILED_RETRY_COOLDOWN,
  )

  // With replay 1 and DROP_OLDEST, tryEmit cannot be refused, which the check in requestConnect
  // relies on. A late subscriber still receives the newest request.
  private val connectRequests = MutableSharedFlow<ConnectRequest>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  private val mutableConnectionState = MutableStateFlow<AirJcpConnectionState>(AirJcpConnectionState.Progressing)
  override val connectionState: StateFlow<AirJcpConnectionState> = mutableConnectionState

  private val mutableAccessOptionsState = MutableStateFlow<AirJcpApiState<List<AirJcpAiAccessOption>>>(AirJcpApiState.Progressing)
  override val accessOptionsState: StateFlow<AirJcpApiState<List<AirJcpAiAccessOption>>> = mutableAccessOptionsState

  // Starts out connecting with no selection until the first attempt publishes a state.
  private val mutableSelectedAiSourceState = MutableStateFlow<AirJcpSelectedAiSourceState>(AirJcpSelectedAiSourceState.Connecting(null))
  override val selectedAiSourceState: StateFlow<AirJcpSelectedAiSourceState> = mutableSelectedAiSourceState

  // Holds the newest request that has not yet been picked up, so concurrent requestConnect calls
  // can merge their discardDiscovery flags into it.
  private val pendingRequest = AtomicReference<ConnectRequest?>(null)

  // Changes to any of the four inputs start a new attempt; the gateway only takes part once it is
  // non-null. Equal consecutive input sets are dropped by data class equality.
  private val connectionInputs = combine(gatewaySource().state.filterNotNull(), accessPolicySource().state, termsOfServiceManager.isAccepted, account().authentication) {
    gateway, accessPolicy, termsAccepted, authentication -> ConnectionInputs(gateway, accessPolicy, termsAccepted, authentication)
  }.distinctUntilChanged()

  init {
    // UNDISPATCHED starts collecting on the constructing thread up to the first suspension.
    // collectLatest cancels an attempt that is still running as soon as a newer request or input
    // set arrives.
    cs.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
      var previousInputs: ConnectionInputs? = null
      combine(connectRequests, connectionInputs, ::ConnectAttempt).collectLatest { attempt ->
        // The request is being handled, so later requests start from a clean state
        pendingRequest.compareAndSet(attempt.request, null)
        val inputs = attempt.inputs
        // Discovery is discarded if the request asks for it, or if the gateway, policy or
        // authentication changed since the last attempt. On the first attempt previousInputs is
        // null, so only the request flag counts.
        val discardDiscovery = attempt.request.discardDiscovery ||
          previousInputs?.requiresDiscovery(inputs) == true
        previousInputs = inputs
        // The previous states are read before connect publishes anything, so the attempt can
        // decide whether cached options and the earlier selection belong to the same account.
        connect(
          discardDiscovery = discardDiscovery,
          inputs = inputs,
          previousConnection = connectionState.value,
          previousAccessOptions = accessOptionsState.value,
          previousSelectedSource = selectedAiSourceState.value,
        ).collect { update ->
          mutableSelectedAiSourceState.value = update
        }
      }
    }

    cs.launch(Dispatchers.IO) {
      // collectLatest cancels the pending delay if the state changes before the cooldown ends, so
      // only a source that stays failed triggers a reconnect.
      selectedAiSourceState.collectLatest { state ->
        // A failed source is retried once the cooldown has passed
        if (state is AirJcpSelectedAiSourceState.Failed) {
          delay(failedRetryCooldown)
          requestConnect()
        }
      }
    }

    // Seeds the first attempt; it proceeds once all connection inputs have emitted.
    requestConnect()
  }

  override fun retry() {
    requestConnect()
  }

  override fun authorizationUnavailable(generation: AirJcpAccessGeneration, message: String) {
    // update retries on contention, so a concurrent state change is not overwritten by a stale
    // computation.
    mutableSelectedAiSourceState.update { state ->
      if (generation != state.accessGeneration()) {
        state
      }
      else {
        AirJcpSelectedAiSourceState.Failed(state.selection, message, Instant.now(), false)
      }
    }
  }

  private fun AirJcpSelectedAiSourceState.accessGeneration(): AirJcpAccessGeneration {
    // The account comes from the connection state, not from the source state, so a switch of
    // account also makes earlier generations stale.
    return AirJcpAccessGeneration(connectionState.value.account?.id, selection)
  }

  override fun quotaExceeded(message: String) {
    logger.warn("JetBrains AI reported that the selected source is out of credits: $message")
    // Only a ready source is downgraded; its access and settings are kept so quotaRestored can
    // undo it. Any other state is left untouched.
    mutableSelectedAiSourceState.update { state ->
      if (state is AirJcpSelectedAiSourceState.Ready) {
        AirJcpSelectedAiSourceState.Restricted(state.selectedAccess, state.settings, AirJcpAccessIssue.OutOfQuota)
      }
      else {
        state
      }
    }
  }

  override fun quotaRestored() {
    mutableSelectedAiSourceState.update { state ->
      if (state is AirJcpSelectedAiSourceState.Restricted && state.issue == AirJcpAccessIssue.OutOfQuota) {
        AirJcpSelectedAiSourceState.Ready(state.selectedAccess, state.settings)
      }
      else {
        state
      }
    }
  }

  override fun selectAccess(selection: AirJcpAiAccessSelection) {
    cs.launch(Dispatchers.IO) {
      // combine of state flows emits the current values at once, so take(1) reads one consistent
      // snapshot and then stops.
      combine(connectionState, accessOptionsState, selectedAiSourceState) { connection, accessOptions, selectedSource ->
        Triple(connection, accessOptions, selectedSource)
      }.take(1).collect { (connection, accessOptions, selectedSource) ->
        if (connection !is AirJcpConnectionState.Connected ||
            accessOptions !is AirJcpApiState.Result ||
            selectedSource is AirJcpSelectedAiSourceState.Connecting ||
            accessOptions.value.none { option -> option.selection == selection }) {
          return@collect
        }
        val connectedUser = connection.account

        // Re-selecting the stored access only reconnects and does not publish a connecting state.
        if (selectionStore().selectionFor(connectedUser.id) == selection) {
          requestConnect()
          return@collect
        }

        // Writing the store also re-emits store.selections, which the running connect pipeline
        // follows to rediscover and resolve the new choice.
        selectionStore().selectAccess(connectedUser.id, selection)
        mutableSelectedAiSourceState.value = AirJcpSelectedAiSourceState.Connecting(selection)
        requestConnect()
      }
    }
  }

  override suspend fun refreshToken(rejected: AirLlmToken?): AirLlmToken {
    // Suspends until any running attempt leaves connecting, so the token matches a settled source.
    val state = selectedAiSourceState.first { it !is AirJcpSelectedAiSourceState.Connecting }
    val connectedUser = connectionState.value.account
      ?: throw IOException("JetBrains AI credentials are unavailable")
    // Only a ready source, or a restricted one whose issue still allows requests, yields a token.
    // Every other settled state is reported as unavailable credentials.
    val selection = when (state) {
      is AirJcpSelectedAiSourceState.Ready -> state.selectedAccess
      is AirJcpSelectedAiSourceState.Restricted -> {
        if (state.issue.allowsRequests) {
          state.selectedAccess
        }
        else {
          throw IOException(state.issue.message)
        }
      }
      else -> throw IOException("JetBrains AI credentials are unavailable")
    }
    // Suspends until the gateway service has published a gateway.
    val gateway = gatewaySource().state.filterNotNull().first()
    when (val result = obtainAccessToken(connectedUser.id, selection, gateway, rejected)) {
      is AccessTokenOutcome.Token -> return result.token
      is AccessTokenOutcome.Restricted -> throw IOException(result.issue.message)
      is AccessTokenOutcome.Unavailable -> throw IOException(result.message, result.cause)
    }
  }

  private suspend fun obtainAccessToken(
    accountId: String,
    selection: AirJcpAiAccessSelection,
    gateway: AirJcpGateway,
    rejected: AirLlmToken?,
  ): AccessTokenOutcome {
    // Auth-required and failed results both become Unavailable, and only the failed one keeps a
    // cause. Payment and agreement problems become a restriction carrying the URLs the issue
    // needs.
    return when (val result = accessTokens().accessToken(accountId, selection, gateway, rejected)) {
      is AirJcpAccessTokenResult.Result -> AccessTokenOutcome.Token(result.token)
      is AirJcpAccessTokenResult.AuthRequired -> AccessTokenOutcome.Unavailable(result.message)
      is AirJcpAccessTokenResult.Failed -> AccessTokenOutcome.Unavailable(result.message, result.cause)
      is AirJcpAccessTokenResult.NoPaymentMethod -> AccessTokenOutcome.Restricted(
        AirJcpAccessIssue.NoPaymentMethod(result.paymentMethodsUrl),
      )
      is AirJcpAccessTokenResult.AgreementRequired -> AccessTokenOutcome.Restricted(
        AirJcpAccessIssue.AgreementRequired(result.accountUrl, result.agreements),
      )
    }
  }

  private fun requestConnect(discardDiscovery: Boolean = false) {
    // Compare-and-set loop: if another thread swapped the pending request in between, the merge is
    // redone against the new value. For example, a pending request with discard true merged with a
    // new call passing false still yields true.
    while (true) {
      val current = pendingRequest.get()
      val request = ConnectRequest(discardDiscovery || current?.discardDiscovery == true)
      if (pendingRequest.compareAndSet(current, request)) {
        // Emitted after the pending slot is updated, so the collector's compareAndSet can find
        // this exact instance.
        check(connectRequests.tryEmit(request)) { "The connect request flow must accept an update" }
        return
      }
    }
  }

  @OptIn(ExperimentalCoroutinesApi::class)
  private fun connect(
    discardDiscovery: Boolean,
    inputs: ConnectionInputs,
    previousConnection: AirJcpConnectionState,
    previousAccessOptions: AirJcpApiState<List<AirJcpAiAccessOption>>,
    previousSelectedSource: AirJcpSelectedAiSourceState,
  ): Flow<AirJcpSelectedAiSourceState> = flow {
    // Without a signed-in user, the attempt publishes an empty option list and signed out, and
    // stops there.
    val connectedUser = account().currentUser()
    if (connectedUser == null) {
      mutableAccessOptionsState.emit(AirJcpApiState.Result(emptyList()))
      mutableConnectionState.emit(AirJcpConnectionState.NotLoggedIn)
      emit(AirJcpSelectedAiSourceState.SignedOut)
      return@flow
    }
    // Cached options and the earlier selection are reused only for the same account id; a previous
    // state without an account never counts as the same.
    val sameAccount = previousConnection.account?.id == connectedUser.id
    val cachedAccessOptions = (previousAccessOptions as? AirJcpApiState.Result)
      ?.value
      ?.takeIf { sameAccount && !discardDiscovery }
    val retainedSelection = previousSelectedSource.selection.takeIf { sameAccount }
    // A selection in the store wins; the selection carried by the previous source state is the
    // fallback.
    val storedSelection = selectionStore().selectionFor(connectedUser.id) ?: retainedSelection
    // The order is options, then connecting, then connected, so observers see connecting with the
    // expected selection before the account appears as connected.
    mutableAccessOptionsState.emit(cachedAccessOptions?.let { AirJcpApiState.Result(it) } ?: AirJcpApiState.Progressing)
    mutableSelectedAiSourceState.emit(AirJcpSelectedAiSourceState.Connecting(storedSelection))
    mutableConnectionState.emit(AirJcpConnectionState.Connected(connectedUser))

    // If policy forbids AI access, the stored selection is cleared and the attempt ends in a
    // region restriction, without any discovery.
    if (!inputs.accessPolicy.isAiAccessAllowed) {
      selectionStore().clearSelection(connectedUser.id)
      mutableAccessOptionsState.emit(AirJcpApiState.Result(emptyList()))
      emit(AirJcpSelectedAiSourceState.RegionRestricted)
      return@flow
    }

    val store = selectionStore()
    // Only this user's entry is followed, and distinctUntilChanged skips changes to other users.
    // transformLatest aborts a discovery that is in progress when the selection changes.
    emitAll(store.selections
      .map { selections -> selections[connectedUser.id] }
      .distinctUntilChanged()
      .transformLatest { userSelection ->
        val selection = userSelection ?: retainedSelection
        // Discovery runs again on every selection change for this user, even when cached options
        // were already published above.
        when (val discoveryResult = discoverAccessOptions(inputs.gateway)) {
          is AccessOptionsDiscoveryResult.AuthRequired -> {
            logger.warn("JetBrains AI access options need ${discoveryResult.step} authorization: ${discoveryResult.message}")
            mutableAccessOptionsState.emit(AirJcpApiState.Result(emptyList()))
            emit(SelectionAttempt.Settled(AirJcpSelectedAiSourceState.AuthorizationRequired(discoveryResult.step)))
          }
          is AccessOptionsDiscoveryResult.Failed -> {
            val error = discoveryResult.error
            // A failed discovery leaves the options state as it was, either the cached list or
            // progressing.
            emit(SelectionAttempt.Settled(failedSource(error.message, selection, error.cause)))
          }
          is AccessOptionsDiscoveryResult.Success -> {
            mutableAccessOptionsState.emit(AirJcpApiState.Result(discoveryResult.options))
            if (selection != null && discoveryResult.options.none { option -> option.selection == selection }) {
              // The stored access is no longer offered to this account
              store.clearSelection(connectedUser.id)
              emit(SelectionAttempt.Settled(AirJcpSelectedAiSourceState.SettingsUpdateRequired))
              return@transformLatest
            }
            emit(SelectionAttempt.Resolved(AirJcpSelectionResolution(discoveryResult.options, selection), CONNECT_TIMEOUT))
          }
        }
      }
      .distinctUntilChanged { previous, next ->
        if (previous is SelectionAttempt.Resolved && next is SelectionAttempt.Resolved) {
          previous.resolution == next.resolution
        }
        else {
          previous == next
        }
      }
      .mapLatest { attempt ->
        when (attempt) {
          is SelectionAttempt.Resolved -> {
            val resolution = attempt.resolution
            // If no option carries the resolved selection, the user has to choose again.
            val option = resolution.options.firstOrNull { option -> option.selection == resolution.selection }
              ?: return@mapLatest AirJcpSelectedAiSourceState.SettingsUpdateRequired
            // On timeout withTimeoutOrNull returns null, which turns into a failed source for the
            // same selection. The failure watcher then retries after the cooldown.
            withTimeoutOrNull(attempt.timeout) {
              readySource(option).finishCreditsLoading(inputs.gateway, option, connectedUser.id)
            } ?: failedSource(AirLlmBundle.message("jcp.connection.error.unavailable"), option.selection)
          }
          is SelectionAttempt.Settled -> {
            attempt.state
          }
        }
      }
      .buffer(capacity = 0))
  }.catch { error ->
    error.rethrowControlFlowException()
    // The failed state uses the stored selection of whoever is signed in now, and the flow ends
    // here. Recovery comes from the failure watcher.
    val userId = account().currentUser()?.id
    emit(failedSource(
      message = AirLlmBundle.message("jcp.connection.error.unavailable"),
      selection = userId?.let { id -> selectionStore().selectionFor(id) },
      cause = error,
    ))
  }

  private fun readySource(option: AirJcpAiAccessOption): AirJcpSelectedAiSourceState.Ready {
    // The access type is taken from the option's subtype. It later decides which token header
    // holds the credentials for the credits request.
    val accessType = when (option) {
      is AirJcpAiAccessOption.Workspace -> AirJcpAccessType.WORKSPACE
      is AirJcpAiAccessOption.License -> AirJcpAccessType.LICENSE
    }
    return AirJcpSelectedAiSourceState.Ready(
      selectedAccess = option.selection,
      settings = AirJcpSettings(accessType = accessType),
    )
  }

  private suspend fun AirJcpSelectedAiSourceState.Ready.finishCreditsLoading(
    gateway: AirJcpGateway,
    option: AirJcpAiAccessOption,
    accountId: String,
  ): AirJcpSelectedAiSourceState {
    // Any failure to get a token still leaves the source ready; only the credits part is marked
    // failed.
    val credits: AirJcpCreditsState = when (val outcome = try {
      obtainAccessToken(accountId, selectedAccess, gateway, rejected = null)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      logger.warn("Failed to obtain JetBrains AI credentials for the credits request", e)
      return withCredits(AirJcpCreditsState.Failed(AirJcpError(e.message ?: e::class.java.simpleName)))
    }) {
      is AccessTokenOutcome.Token -> {
        // Workspace access uses the bearer value from Authorization without its prefix; license
        // access uses the Grazie-Authenticate-JWT header as is. A missing header gives failed
        // credits.
        val authToken = when (settings.accessType) {
          AirJcpAccessType.WORKSPACE -> outcome.token.headers["Authorization"]?.removePrefix("Bearer ")
          AirJcpAccessType.LICENSE -> outcome.token.headers["Grazie-Authenticate-JWT"]
        } ?: return withCredits(AirJcpCreditsState.Failed(AirJcpError("JetBrains AI credentials are unavailable")))
        loadCredits(gateway, option, authToken)
      }
      is AccessTokenOutcome.Restricted -> {
        logger.warn("JetBrains AI access is restricted: ${outcome.issue}")
        when (val issue = outcome.issue) {
          is AirJcpAccessIssue.AgreementRequired -> if (issue.onlyAiTermsOfService) {
            termsOfServiceManager.clearAcceptance()
            return AirJcpSelectedAiSourceState.SelectedAccessTermsRequired(selectedAccess)
          }
          else -> {}
        }
        return restrictedBy(outcome.issue)
      }
      is AccessTokenOutcome.Unavailable -> {
        logger.warn("Failed to obtain JetBrains AI credentials for the credits request: ${outcome.message}", outcome.cause)
        return withCredits(AirJcpCreditsState.Failed(AirJcpError(outcome.message)))
      }
    }
    // Zero or negative available credits restrict the source but keep the loaded credits. For
    // example, 0f becomes OutOfQuota, while 0.5f stays ready with credits.
    return when {
      credits is AirJcpCreditsState.Result && credits.credits.available <= 0f ->
        restrictedBy(AirJcpAccessIssue.OutOfQuota, credits)
      else -> withCredits(credits)
    }
  }

  private fun AirJcpSelectedAiSourceState.Ready.withCredits(credits: AirJcpCreditsState): AirJcpSelectedAiSourceState.Ready {
    // Keeps the access type and replaces only the credits.
    return copy(settings = AirJcpSettings(settings.accessType, credits))
  }

  private fun AirJcpSelectedAiSourceState.Ready.restrictedBy(
    issue: AirJcpAccessIssue,
    credits: AirJcpCreditsState = AirJcpCreditsState.Failed(AirJcpError(issue.message)),
  ): AirJcpSelectedAiSourceState.Restricted {
    return AirJcpSelectedAiSourceState.Restricted(
      selectedAccess = selectedAccess,
      settings = AirJcpSettings(settings.accessType, credits),
      issue = issue,
    )
  }

  private suspend fun loadCredits(
    gateway: AirJcpGateway,
    option: AirJcpAiAccessOption,
    accessToken: String,
  ): AirJcpCreditsState {
    // A network failure is logged and turned into failed credits, so the source can stay usable
    // without a credit figure.
    return when (val result = quotaLoader().load(gateway, option, accessToken)) {
      is AirJcpNetworkResult.Result -> AirJcpCreditsState.Result(result.value)
      is AirJcpNetworkResult.Failed -> {
        logger.warn("Failed to load JetBrains AI credits: ${result.error.message}", result.error.cause)
        AirJcpCreditsState.Failed(AirJcpError(result.error.message))
      }
    }
  }

  private suspend fun discoverAccessOptions(gateway: AirJcpGateway): AccessOptionsDiscoveryResult {
    // Discovery first needs the global user-management token; an auth requirement or failed
    // request ends discovery before the options call.
    val accessToken = when (val globalToken = account().globalAccessToken("jcp-user-management", false)) {
      is AirJbaAccessTokenResult.AccessToken -> globalToken.accessToken
      is AirJbaAccessTokenResult.AuthRequired -> return AccessOptionsDiscoveryResult.AuthRequired(
        step = "global 'jcp-user-management' token",
        message = globalToken.message,
      )
      is AirJbaAccessTokenResult.RequestFailed -> return AccessOptionsDiscoveryResult.Failed(AirJcpNetworkResult.Error(globalToken.message))
    }
    return when (val result = discovery().options(gateway, accessToken)) {
      is AirJcpNetworkResult.Result -> AccessOptionsDiscoveryResult.Success(result.value)
      is AirJcpNetworkResult.Failed -> AccessOptionsDiscoveryResult.Failed(result.error)
    }
  }

  // Outcome of one discovery run; the auth-required variant names the step that needed
  // authorization for logging.
  private sealed interface AccessOptionsDiscoveryResult {
    data class Success(val options: List<AirJcpAiAccessOption>) : AccessOptionsDiscoveryResult
    data class AuthRequired(val step: String, val message: String) : AccessOptionsDiscoveryResult
    data class Failed(val error: AirJcpNetworkResult.Error) : AccessOptionsDiscoveryResult
  }

  // Token-request outcomes reduced to what callers act on: a token, a restriction of the selected
  // access, or an unavailable message with an optional cause.
  private sealed interface AccessTokenOutcome {
    class Token(val token: AirLlmToken) : AccessTokenOutcome
    class Restricted(val issue: AirJcpAccessIssue) : AccessTokenOutcome
    class Unavailable(val message: String, val cause: Exception? = null) : AccessTokenOutcome
  }

  // Logs the failure, with its cause when one exists, and timestamps the failed state with the
  // current instant.
  private fun failedSource(
    message: String,
    selection: AirJcpAiAccessSelection?,
    cause: Throwable? = null,
  ): AirJcpSelectedAiSourceState.Failed {
    if (cause == null) {
      logger.warn("JetBrains AI connection failed: $message")
    }
    else {
      logger.warn("JetBrains AI connection failed: $message", cause)
    }
    return AirJcpSelectedAiSourceState.Failed(selection, message, Instant.now())
  }

  private fun selectionDescription(selection: AirJcpAiAccessSelection): String {
    return when (selection) {
      AirJcpAiAccessSelection.Disabled -> "disabled"
      is AirJcpAiAccessSelection.Workspace -> selection.workspaceId
      is AirJcpAiAccessSelection.License -> selection.licenseId
    }
  }

  // Deliberately not a data class: each request is a distinct object, so equal flags still form a
  // new attempt and compareAndSet matches by identity.
  private class ConnectRequest(val discardDiscovery: Boolean)
  private data class ConnectAttempt(val request: ConnectRequest, val inputs: ConnectionInputs)

  private data class ConnectionInputs(
    val gateway: AirJcpGateway,
    val accessPolicy: AirJcpAccessPolicy,
    val termsAccepted: Boolean,
    val authentication: AirJbaAuthentication,
  ) {
    // JetBrains AI terms acceptance requires a new connection attempt and then falls through to a
    // cached access discovery result.
    fun requiresDiscovery(next: ConnectionInputs): Boolean {
      return gateway != next.gateway ||
        accessPolicy != next.accessPolicy ||
        authentication != next.authentication
    }
  }

  // Settled carries a final source state; Resolved carries the options and selection still needing
  // credit loading, plus the time allowed for it.
  private sealed interface SelectionAttempt {
    data class Settled(val state: AirJcpSelectedAiSourceState) : SelectionAttempt
    data class Resolved(val resolution: AirJcpSelectionResolution, val timeout: Duration) : SelectionAttempt
  }
}
