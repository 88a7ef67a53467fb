package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.hasWorkspaceSelectionVerdict
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGatewayService
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpOrgAuthData
import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.openapi.components.service
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn

/**
 * The cloud-run gate, composed from the organization's provisioning policy and feature flags,
 * both read for the selected workspace.
 *
 * By default the policy is re-read on [PROVISIONING_REFRESH], the flags on [FLAGS_REFRESH], and a
 * failed read is retried with a backoff starting at [FAILURE_RETRY] and capped at [FAILURE_RETRY_CAP].
 */
class AirCloudRunAvailabilityServiceImpl private constructor(
  cs: CoroutineScope,
  private val credentials: (audience: String, workspaceId: String) -> AirLlmAuthData?,
  private val flagsReader: () -> AirJcpOrgFeatureFlagsService,
  private val provisioningReader: () -> AirJcpProvisioningService,
  private val selectedSourceStates: () -> Flow<AirJcpSelectedAiSourceState>,
  private val gatewaySource: () -> AirJcpGatewayService,
  private val flagsRefresh: Duration = FLAGS_REFRESH,
  private val provisioningRefresh: Duration = PROVISIONING_REFRESH,
  private val failureRetry: Duration = FAILURE_RETRY,
  private val failureRetryCap: Duration = FAILURE_RETRY_CAP,
) : AirCloudRunAvailabilityService {
  /**
   * Services are looked up inside lambdas, so each read resolves them at call time.
   */
  constructor(cs: CoroutineScope) : this(
    cs,
    credentials = { audience, workspaceId ->
      AirJcpOrgAuthData(service<AirJbaAccountService>(), audience, workspaceId)
    },
    flagsReader = { service<AirJcpOrgFeatureFlagsService>() },
    provisioningReader = { service<AirJcpProvisioningService>() },
    selectedSourceStates = {
      service<AirJcpConnectionService>().selectedAiSourceState
    },
    gatewaySource = { service<AirJcpGatewayService>() },
  )

  /**
   * Wrapping this in flow defers the service lookups to the collecting coroutine started in cs,
   * instead of running them while the object is constructed.
   */
  private val policyState: StateFlow<OrganizationPolicyState> = flow {
    emitAll(policyStates(selectedSourceStates()))
  }.distinctUntilChanged().stateIn(
    cs,
    SharingStarted.Eagerly,
    OrganizationPolicyState(
      cloudRun = resolving("no fact has been read yet"),
      traceDataSharing = AirTraceDataSharingState.Loading,
    ),
  )

  /**
   * policyState must be declared above this property, because its current value seeds the initial
   * verdict.
   */
  override val verdict: StateFlow<AirCloudRunVerdict> = policyState
    .map { it.cloudRun }
    .distinctUntilChanged()
    .onEach(::logVerdict)
    .stateIn(cs, SharingStarted.Eagerly, policyState.value.cloudRun)

  override val traceDataSharing: StateFlow<AirTraceDataSharingState> = policyState
    .map { it.traceDataSharing }
    .distinctUntilChanged()
    .stateIn(cs, SharingStarted.Eagerly, policyState.value.traceDataSharing)

  private fun policyStates(states: Flow<AirJcpSelectedAiSourceState>): Flow<OrganizationPolicyState> {
    // filterNotNull holds everything back until the gateway state is known, and combine waits for
    // it together with the selection.
    return combine(
      states,
      gatewaySource().state.filterNotNull(),
    ) { selectedSource, gateway ->
      ProbeSubject(
        selection = selectedSource.selection,
        signedOut = selectedSource is AirJcpSelectedAiSourceState.SignedOut,
        selectionPending = !selectedSource.hasWorkspaceSelectionVerdict,
        termsRequired = selectedSource is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
        gateway = gateway,
      )
    }.distinctUntilChanged().flatMapLatest { subject ->
      val workspace = subject.selection as? AirJcpAiAccessSelection.Workspace
      // selectionPending is checked before the workspace, so an unsettled selection stays
      // resolving instead of briefly reporting unavailable.
      when {
        // The AI access selection has not settled yet: hold the resolving verdict without probing.
        subject.selectionPending -> flowOf(
          OrganizationPolicyState(
            cloudRun = resolving("AI access selection has not settled"),
            traceDataSharing = AirTraceDataSharingState.Loading,
          )
        )
        // Without a selected workspace there is nothing to authorize the probes.
        workspace == null -> flowOf(
          OrganizationPolicyState(
            cloudRun = unavailable(noWorkspaceReason(subject.selection, subject.signedOut)),
            traceDataSharing = AirTraceDataSharingState.NotApplicable,
          )
        )
        else -> subjectPolicyStates(subject, workspace).map { state ->
          // Access terms still to be accepted keep cloud runs unavailable whatever the organization allows.
          if (subject.termsRequired) state.copy(cloudRun = unavailable("the AI access terms have not been accepted"))
          else state
        }
      }
    }
  }

  /**
   * Both facts of one subject, polled independently and folded into a [Hold], so that a failed
   * read keeps the last decided verdict.
   */
  private fun subjectPolicyStates(
    subject: ProbeSubject,
    workspace: AirJcpAiAccessSelection.Workspace,
  ): Flow<OrganizationPolicyState> {
    // decidedCloudRun starts at null so a new subject never inherits the verdict of a previous
    // workspace. flatMapLatest restarts this fold for every distinct subject.
    val subjectOpening = Hold(
      state = OrganizationPolicyState(
        cloudRun = resolving("no fact of this workspace has been read yet"),
        traceDataSharing = AirTraceDataSharingState.Loading,
      ),
      decidedCloudRun = null,
    )
    // combine emits nothing until both probes have produced a first result. Each probe emits its
    // first read before any delay, so the opening wait is two reads and not a refresh period.
    return combine(
      probed("the AI Management provisioning policy", provisioningRefresh) {
        // Each fact is read with credentials for its own audience, both scoped to the selected
        // workspace.
        provisioningReader().policy(subject.gateway, credentials("ai-management", workspace.workspaceId))
      },
      probed("the organization feature flags", flagsRefresh) {
        flagsReader().flags(subject.gateway, credentials("jcp-user-management", workspace.workspaceId))
      },
      ::ProbedFacts,
    ).runningFold(subjectOpening) { hold, facts -> hold.next(facts) }
      .map { it.state }
  }

  /** Reads one fact repeatedly: on [refresh] after a success, with a growing backoff after failures. */
  private fun <T> probed(
    fact: String,
    refresh: Duration,
    read: suspend () -> AirJcpNetworkResult<T>,
  ): Flow<AirJcpNetworkResult<T>> = flow {
    // failures is reset on every success, so a later outage starts again at failureRetry.
    var failures = 0
    while (true) {
      val result = read()
      emit(result)
      val pause = if (result is AirJcpNetworkResult.Result) {
        failures = 0
        refresh
      }
      else {
        failures++
        backoff(failures).also { logger.info("Air cloud runs: could not read $fact, retrying in $it") }
      }
      // flatMapLatest cancels this suspension when the subject changes, which ends the loop for
      // the old workspace.
      delay(pause)
    }
  }

  private fun backoff(failures: Int): Duration {
    // With the defaults, failures 1, 2 and 3 give 1, 2 and 4 minutes before the cap, so every
    // retry from the second on waits 2 minutes. The exponent never goes below 0, and capping it at
    // MAX_BACKOFF_DOUBLINGS keeps 1 shl n from overflowing Int.
    val cappedExponent = (failures - 1).coerceIn(0, MAX_BACKOFF_DOUBLINGS)
    val delay = failureRetry * (1 shl cappedExponent)
    return minOf(delay, failureRetryCap)
  }

  /** Logs only edges so the refresh loop cannot flood the IDE log (the verdict is a StateFlow). */
  private fun logVerdict(verdict: AirCloudRunVerdict) {
    when (verdict.availability) {
      AirCloudRunAvailability.AVAILABLE ->
        logger.info("Air cloud runs: available \u2014 ${verdict.reason}")
      AirCloudRunAvailability.BLOCKED_BY_ORGANIZATION ->
        logger.info("Air cloud runs: blocked by the organization \u2014 ${verdict.reason}")
      AirCloudRunAvailability.RESOLVING ->
        logger.info("Air cloud runs: still resolving \u2014 ${verdict.reason}")
      AirCloudRunAvailability.UNAVAILABLE ->
        logger.info("Air cloud runs: not offered \u2014 ${verdict.reason}")
    }
  }

  /** Everything the probe loop reads off the selected AI source and the gateway, captured together. */
  private data class ProbeSubject(
    val selection: AirJcpAiAccessSelection?,
    val signedOut: Boolean,
    val selectionPending: Boolean,
    val termsRequired: Boolean,
    val gateway: AirJcpGateway,
  )

  /** The two independently polled facts, composed only once both have arrived at least once. */
  private data class ProbedFacts(
    val policy: AirJcpNetworkResult<AirJcpToolsPolicy>,
    val flags: AirJcpNetworkResult<Map<String, Boolean>>,
  )

  private data class OrganizationPolicyState(
    val cloudRun: AirCloudRunVerdict,
    val traceDataSharing: AirTraceDataSharingState,
  )

  private data class Hold(
    val state: OrganizationPolicyState,
    /** Last verdict produced from a pair of successfully read facts. */
    val decidedCloudRun: AirCloudRunVerdict?,
  )

  /**
   * The trace data sharing state follows the latest policy read directly and is never held across
   * failures.
   */
  private fun Hold.next(facts: ProbedFacts): Hold {
    val composed = heldCloudRunVerdict(facts.flags, airPolicy(facts.policy), decidedCloudRun)
    /**
     * Only a pair of successful reads replaces the decided verdict. A failed read on either side
     * keeps the earlier one, which heldCloudRunVerdict receives as the fallback.
     */
    val decidedNow = facts.policy is AirJcpNetworkResult.Result && facts.flags is AirJcpNetworkResult.Result
    return Hold(
      state = OrganizationPolicyState(composed, traceDataSharingState(facts.policy)),
      decidedCloudRun = if (decidedNow) composed else decidedCloudRun,
    )
  }

  companion object {
    private val PROVISIONING_REFRESH = 7.minutes
    private val FLAGS_REFRESH = 1.hours
    private val FAILURE_RETRY = 1.minutes
    private val FAILURE_RETRY_CAP = 2.minutes

    /** 2^16 caps the backoff multiplier far below [Duration]-overflow territory. */
    private const val MAX_BACKOFF_DOUBLINGS = 16
  }
}
