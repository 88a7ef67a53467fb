/*
 * Keeps the claims state in line with the session row providers that are chosen for each agent in
 * the shown workspaces. Provider-set changes become evaluation requests, which one evaluator loop
 * runs. That loop describes every provider at the same time, lets the selector choose, and passes
 * the result to applySelection, which selects and deselects providers against the previous
 * selection. Each selected provider gets one observe coroutine per shown workspace, and each of
 * its emissions is resolved and then applied through receive. Answers that a provider cannot list
 * lead to retries, demotions, recovery trials and handovers of claims. Every shared map is changed
 * under lock, publishStatesLocked publishes the result, and awaitIdle waits on those published
 * states.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentSessionListWindow
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.ControlFlowException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration

/**
 * Selects the session row providers of each agent, observes the selected providers in the shown
 * workspaces and applies their claims to [AgentSessionClaimsState].
 *
 * Shared state is guarded by [lock]; every mutation publishes its [states] snapshot in the same
 * critical section.
 */
@ApiStatus.Internal
class AgentSessionProviderSubscriptionManager(
  private val scope: CoroutineScope,
  providers: AgentSessionRowProviders,
  private val window: Flow<AgentSessionListWindow>,
  private val claims: AgentSessionClaimsState,
  private val resolver: AgentSessionClaimSubjectResolver,
  private val timings: AgentSessionProviderSubscriptionTimings = AgentSessionProviderSubscriptionTimings(),
  listWaits: Flow<Set<AgentId>> = catalogPendingAgents(),
  wantedSessions: Flow<Set<LocalSessionIdentity>> = flowOf(emptySet()),
  workspaceDirectories: () -> AgentSessionListWorkspaceDirectories = { AgentSessionListWorkspaceDirectories.getInstance() },
  namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
) {
  /** The agents whose list is still awaited, read when an evaluation runs. */
  @Volatile
  private var waitingAgents: Set<AgentId> = emptySet()

  /** The newest set of wanted sessions. */
  private val wanted: StateFlow<Set<LocalSessionIdentity>> =
    wantedSessions.stateIn(scope, SharingStarted.Eagerly, emptySet())

  /** The lookups of wanted sessions that no provider claims. */
  private val lookups: AgentSessionRowLookups = AgentSessionRowLookups(resolver, workspaceDirectories, namespaceResolver)

  /** All lookup outcomes by their session. */
  val lookupOutcomes: StateFlow<Map<LocalSessionIdentity, AgentSessionLookupOutcome>> get() = lookups.outcomes

  // Guards every map and var below. Delayed jobs launched on scope check under it that they are
  // still the stored job before they act.
  private val lock = Any()
  // Starts at NONE; publishStatesLocked reports no selection until applySelection has run once.
  private val selectionState = MutableStateFlow(AgentSessionProviderSelection.NONE)

  /** The currently determined selection. */
  val selection: StateFlow<AgentSessionProviderSelection> = selectionState.asStateFlow()

  // Replaced as a whole by applySelection; subscribe silently does nothing for an id that is
  // missing here.
  private var providersById: Map<AgentSessionRowProviderId, AgentSessionRowProvider> = emptyMap()
  // The latest visible workspaces; every newly selected provider is subscribed in each of them.
  private var shown: Set<SessionWorkspaceId> = emptySet()

  /** Whether the first selection is applied. Before that [states] reports no selection. */
  private var selectedOnce: Boolean = false

  /** The running observation, one per selected provider and shown workspace. */
  private val subscriptions = HashMap<AgentSessionSubscription, Job>()

  /** The provider observed in each running subscription. */
  private val observedProviders = HashMap<AgentSessionSubscription, AgentSessionRowProvider>()

  /** The claims of deselected providers that stay until a successor lists or the timeout ends them. */
  private val handovers = HashMap<AgentSessionSubscription, Handover>()

  /** Grace timers of recently hidden workspaces. */
  private val hiddenGraces = HashMap<SessionWorkspaceId, Job>()

  /** The observation progress of each running subscription. */
  private val observationStates = HashMap<AgentSessionSubscription, AgentSessionObservationState>()

  /** The ordinal of the latest subscription or refresh start. */
  private var lastOrdinal: Long = 0

  /** The ordinal at which each running subscription started. */
  private val subscribedOrdinals = HashMap<AgentSessionSubscription, Long>()

  /** When the newest snapshot that each running subscription received started its read. */
  private val newestSnapshotReadStarts = HashMap<AgentSessionSubscription, Long>()

  /** When each running subscription started. */
  private val firstReadStarts = HashMap<AgentSessionSubscription, Long>()

  /** The providers demoted because they cannot list. */
  private val demotions = HashMap<AgentSessionRowProviderId, Demotion>()

  /** The subscriptions that answered "cannot list", with the number of such answers. */
  private val unavailableRetries = HashMap<AgentSessionSubscription, UnavailableRetry>()

  /** The recovery trials of providers that replace the providers of their agent again. */
  private val trials = HashMap<AgentSessionRowProviderId, Trial>()

  /** A read asked and not answered yet. */
  private class PendingRead(val requestedAt: Long) {
    // Completed exactly once, by answerLocked or answerPendingReadsLocked; requestSnapshot hands
    // it to its caller inside AgentSessionRequestedReads.
    val answered: CompletableDeferred<Unit> = CompletableDeferred()
  }

  /** The reads asked and not answered yet, in the order they come in. */
  private val pendingReads = HashMap<AgentSessionSubscription, MutableList<PendingRead>>()

  // Written only by publishStatesLocked, so each published value reflects one consistent locked
  // state.
  private val statesFlow = MutableStateFlow(AgentSessionProviderStates())

  /** The states of the selection and the subscriptions. */
  val states: StateFlow<AgentSessionProviderStates> = statesFlow.asStateFlow()

  /** The newest description of each provider. */
  private val lastDescriptions = HashMap<AgentSessionRowProviderId, AgentSessionProviderDescription>()

  // requested counts every evaluation request. evaluationsDone stores the highest count that an
  // evaluation has covered, and awaitIdle compares the two.
  private val evaluationRequests = MutableStateFlow(EvaluationRequests(emptyList(), requested = 0))
  // Conflated, so a burst of trySend calls leaves a single wake-up, and the next evaluation reads
  // only the newest request.
  private val reevaluations = Channel<Unit>(Channel.CONFLATED)
  // Monotone, because the evaluator updates it with maxOf.
  private val evaluationsDone = MutableStateFlow(0L)

  init {
    // distinctUntilChanged keeps an equal set of workspaces from unsubscribing and subscribing
    // again.
    scope.launch {
      window.map { it.visibleWorkspaces }.distinctUntilChanged().collect { showWorkspaces(it) }
    }
    scope.launch {
      // Each new provider set replaces the stored list and bumps the counter before the evaluator
      // is woken, so the wake-up always sees the new list.
      providers.providers.collectLatest { providerSet ->
        evaluationRequests.update { it.copy(providers = providerSet, requested = it.requested + 1) }
        reevaluations.trySend(Unit)
      }
    }
    // Undispatched, so that the waits are tracked before the first evaluation.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      // Writes are volatile and are read once per evaluation in evaluate.
      listWaits.collect { waitingAgents = it }
    }
  }

  /** The evaluator driving the selection. */
  private val evaluator: Job = scope.launch { evaluateOnRequest() }.also { evaluator ->
    evaluator.invokeOnCompletion { evaluatorEndCause = it }
  }

  /** The result of describing one provider. */
  private sealed interface DescribeResult {
    /**
     * The provider answered in time, and its description may still be Unavailable.
     */
    class Described(val description: AgentSessionProviderDescription) : DescribeResult
    /**
     * Carries TIMEOUT or FAILED from describe.
     */
    class NotDescribed(val reason: AgentSessionProviderUnavailability) : DescribeResult
  }

  /** Why the evaluator has ended, if it has. */
  @Volatile
  private var evaluatorEndCause: Throwable? = null

  /** How far [awaitIdle] has come, for [describeIdleWait]. */
  @Volatile
  private var idleStage: String = "not awaited"

  // Used only in describeIdleWait; evaluatorEndCause is filled in by the completion handler of the
  // evaluator.
  private fun describeEvaluator(): String =
    if (evaluator.isCompleted) "ended: ${evaluatorEndCause ?: "no cause"}" else "running"

  /** Requests an evaluation of the selection for the current provider set. */
  private fun requestEvaluation() {
    // Bumps the counter without changing the providers, so the next evaluation runs again on the
    // current list. Neither call suspends, so it can be made while holding lock.
    evaluationRequests.update { it.copy(requested = it.requested + 1) }
    // Fails quietly when a wake-up is already pending, which is enough, since that wake-up reads
    // the newest request.
    reevaluations.trySend(Unit)
  }

  /** Evaluates the selection whenever one is requested. */
  private suspend fun evaluateOnRequest() {
    // The first evaluation and those that make progress on providers of unknown capabilities run without delay.
    var immediate = true
    // The capability-unknown providers of the last immediate run. A later run is immediate only if
    // its set is a strictly smaller subset. Example: {A,B} makes the next run immediate with bound
    // {A,B}. {A} makes it immediate again with bound {A}. {A} once more is not smaller, so the
    // next run waits reevaluationDelay.
    var progressBound: Set<AgentSessionRowProviderId>? = null
    while (true) {
      // Suspends until requestEvaluation or the provider collector sends a wake-up.
      reevaluations.receive()
      if (!immediate) {
        delay(timings.reevaluationDelay)
        // Drops a wake-up that arrived during the delay, because the request read next already
        // includes it.
        reevaluations.tryReceive()
      }
      // The counter is captured before evaluating, so evaluationsDone only credits requests that
      // this run actually saw.
      val request = evaluationRequests.value
      val requested = request.requested
      val retryFailed = try {
        evaluate(request.providers)
      }
      catch (failure: Throwable) {
        // Rethrows when the evaluator itself is being cancelled. Otherwise the loop survives and
        // waits for the next request.
        currentCoroutineContext().ensureActive()
        // A cancellation or control-flow exception that arrives while the evaluator is still
        // active is wrapped, so it is logged as an ordinary error.
        val reported = if (failure is CancellationException || failure is ControlFlowException) {
          IllegalStateException("The evaluation ended with $failure", failure)
        }
        else failure
        LOG.error("The evaluation of the session row providers failed; the next request evaluates again", reported)
        // An empty result makes the next evaluation wait the reevaluation delay.
        emptySet()
      }
      // Marked done even after a failure, so awaitIdle does not wait forever on a failed
      // evaluation.
      evaluationsDone.update { maxOf(it, requested) }
      val bound = progressBound
      // Immediate only while some capabilities are unknown and their set keeps shrinking; see
      // progressBound.
      immediate = retryFailed.isNotEmpty() && (bound == null || retryFailed.size < bound.size && bound.containsAll(retryFailed))
      if (immediate) progressBound = retryFailed
    }
  }

  /**
   * Describes the providers and applies the resulting selection.
   * Returns the providers whose capabilities are unknown.
   */
  private suspend fun evaluate(providers: List<AgentSessionRowProvider>): Set<AgentSessionRowProviderId> {
    // Describes all providers at the same time. describe catches timeouts and failures itself, so
    // awaitAll fails only on cancellation or on a rethrown control-flow exception.
    val results = coroutineScope {
      providers.map { provider -> async { provider to describe(provider) } }.awaitAll()
    }
    // Keeps the order of the provider list for the selector.
    val descriptions = mutableListOf<Pair<AgentSessionRowProviderId, AgentSessionProviderDescription>>()
    // Providers that have never described themselves have no agent, so they can only be reported
    // apart from the selection.
    val undescribed = LinkedHashMap<AgentSessionRowProviderId, AgentSessionProviderUnavailability>()
    for ((provider, result) in results) {
      val providerId = provider.providerId
      when (result) {
        is DescribeResult.Described -> {
          // Remembered so that a later failure can keep this provider's agent and kind.
          lastDescriptions[providerId] = result.description
          descriptions += providerId to result.description
        }
        is DescribeResult.NotDescribed -> {
          // A provider described before stays in the selection as unavailable.
          val last = lastDescriptions[providerId]
          // Its agent and kind come from the last good description, wrapped as Unavailable with
          // the new reason.
          if (last != null) {
            descriptions += providerId to
              AgentSessionProviderDescription.Unavailable(last.agentId, last.kind, result.reason)
          }
          else undescribed[providerId] = result.reason
        }
      }
    }
    // Forgets providers that left the set, so one that comes back starts with no remembered
    // description.
    lastDescriptions.keys.retainAll(providers.mapTo(HashSet()) { it.providerId })
    // demotions is shared with timer and receive callbacks, so it is reviewed under lock.
    val demoted = synchronized(lock) {
      reviewDemotionsLocked(descriptions.toMap())
    }
    // waitingAgents is read once here, which is why its collector starts undispatched in init.
    val next = AgentSessionProviderSelector.select(descriptions, demoted, waitingAgents).copy(undescribed = undescribed)
    // applySelection takes lock itself and must not be called while holding it.
    applySelection(providers.associateBy { it.providerId }, next)
    val retryFailed = HashSet<AgentSessionRowProviderId>()
    // Only CAPABILITIES_UNKNOWN counts; TIMEOUT and FAILED descriptions do not make the next
    // evaluation immediate.
    for ((providerId, description) in descriptions) {
      if ((description as? AgentSessionProviderDescription.Unavailable)?.reason == AgentSessionProviderUnavailability.CAPABILITIES_UNKNOWN) {
        retryFailed += providerId
      }
    }
    return retryFailed
  }

  /** Describes a provider within [AgentSessionProviderSubscriptionTimings.describeTimeout]. */
  private suspend fun describe(provider: AgentSessionRowProvider): DescribeResult = try {
    // withTimeoutOrNull gives null on timeout, which becomes TIMEOUT; any other outcome is wrapped
    // as Described.
    withTimeoutOrNull(timings.describeTimeout) { DescribeResult.Described(provider.describeProvider()) } ?: run {
      LOG.warn("Session row provider did not describe itself in ${timings.describeTimeout}: " +
               "provider=${provider.providerId}")
      DescribeResult.NotDescribed(AgentSessionProviderUnavailability.TIMEOUT)
    }
  }
  catch (e: Throwable) {
    // A cancellation while the evaluator is still active comes from the provider and is treated as
    // a failure. If the evaluator is cancelled, ensureActive rethrows.
    if (e is CancellationException) {
      currentCoroutineContext().ensureActive()
    }
    else rethrowControlFlowException(e)
    val reported = if (e is CancellationException) IllegalStateException("The description ended with $e", e) else e
    LOG.warn("Session row provider failed to describe itself: provider=${provider.providerId}", reported)
    // Reported as FAILED, so a provider described earlier stays selected as unavailable.
    DescribeResult.NotDescribed(AgentSessionProviderUnavailability.FAILED)
  }

  // The whole change happens in one critical section, so states are published once with the new
  // selection, the subscriptions and the handovers all consistent.
  private fun applySelection(
    providersById: Map<AgentSessionRowProviderId, AgentSessionRowProvider>,
    next: AgentSessionProviderSelection,
  ) {
    val previous = synchronized(lock) {
      val previous = selectionState.value
      this.providersById = providersById
      selectionState.value = next
      selectedOnce = true
      // The claims state learns the list providers of each agent before any new subscription can
      // deliver claims.
      claims.selectListProviders(next.agents.mapValues { (_, agent) -> agent.providers })
      val recovered = recoveredProviders(previous, next)
      // Providers replaced by a recovered provider keep their claims without a timeout while the
      // trial runs; endTrial gives them a timeout later.
      val kept = recovered.flatMapTo(HashSet()) { (_, replaced) -> replaced }
      // Deselection runs before selection, so handovers exist before the successors subscribe and
      // can complete them.
      for ((providerId, agentId) in previous.selectedAgents) {
        if (providerId !in next.selectedAgents) {
          // Claims are withdrawn at once only when the provider is definitively unavailable and
          // its agent has no provider left.
          deselect(providerId, agentId,
                   keepClaims = providerId in kept,
                   withdrawClaims = leavesAgentUnlisted(next, providerId, agentId))
        }
      }
      for (providerId in next.selectedAgents.keys) {
        if (providerId !in previous.selectedAgents) {
          // Only providers new to the selection subscribe; providers already selected keep their
          // running subscriptions.
          select(providerId)
        }
      }
      for ((providerId, _) in recovered) {
        // Trials start after the subscriptions, so the deadline races the first snapshot of
        // subscriptions that are already running.
        startTrial(providerId, next.selectedAgents.getValue(providerId))
      }
      publishStatesLocked()
      previous
    }
    // Compared outside lock, only to decide whether to log.
    if (previous != next) {
      LOG.info("Session row provider selection changed: ${next.agents}, undescribed=${next.undescribed}")
    }
  }

  private fun select(providerId: AgentSessionRowProviderId) {
    // A provider selected again takes back its own claims, so its pending handovers and their
    // timeouts are cancelled.
    for (existing in handovers.keys.filterTo(mutableSetOf()) { it.providerId == providerId }) {
      handovers.remove(existing)?.timeout?.cancel()
    }
    // Subscribes in each currently shown workspace; workspaces shown later are handled by
    // showWorkspaces.
    for (workspace in shown) {
      subscribe(providerId, workspace)
    }
  }

  /**
   * The demoted providers that are selected again and replace other providers of their agent,
   * each with the providers it replaces.
   */
  private fun recoveredProviders(
    previous: AgentSessionProviderSelection,
    next: AgentSessionProviderSelection,
  ): List<Pair<AgentSessionRowProviderId, Set<AgentSessionRowProviderId>>> = buildList {
    // Example: before, the providers are {A} and the demoted set is {B}; next, the providers are
    // {B}. replaced is {A}, and B was demoted and not a provider before, so (B, {A}) is added.
    for ((agentId, agentSelection) in next.agents) {
      // An agent that had no previous selection cannot have recovered providers.
      val before = previous.agents[agentId] ?: continue
      val replaced = before.providers - agentSelection.providers
      if (replaced.isEmpty()) continue
      for (providerId in agentSelection.providers) {
        if (providerId in before.demoted && providerId !in before.providers) add(providerId to replaced)
      }
    }
  }

  // Called under lock from applySelection only.
  private fun deselect(
    providerId: AgentSessionRowProviderId,
    agentId: AgentId,
    keepClaims: Boolean = false,
    withdrawClaims: Boolean = false,
  ) {
    // Ends any trial first, so its deadline cannot demote a provider that is already gone.
    endTrial(providerId)
    // Copied into a set first because unsubscribe removes from the map being filtered.
    for (subscription in subscriptions.keys.filterTo(mutableSetOf()) { it.providerId == providerId }) {
      unsubscribe(subscription)
    }
    if (withdrawClaims) {
      for (workspace in claims.workspacesClaimedBy(providerId)) {
        claims.withdraw(workspace, providerId)
      }
      LOG.info("Session row provider is definitively unavailable and its agent has no other provider, its claims are withdrawn: " +
               "provider=$providerId")
      return
    }
    // The claims stay until a successor lists; kept claims wait without a timeout.
    for (workspace in claims.workspacesClaimedBy(providerId)) {
      val subscription = AgentSessionSubscription(providerId, workspace)
      val timeout = if (keepClaims) null else startHandoverTimeout(subscription)
      // put returns any handover it replaces, and that handover's timeout is cancelled so it
      // cannot withdraw the claims later.
      handovers.put(subscription, Handover(agentId, timeout))?.timeout?.cancel()
    }
  }

  /** Whether the provider is definitively unavailable and its agent has no provider left. */
  private fun leavesAgentUnlisted(
    selection: AgentSessionProviderSelection,
    providerId: AgentSessionRowProviderId,
    agentId: AgentId,
  ): Boolean {
    // False when the agent is missing from the selection or the provider is not listed as
    // unavailable there.
    val agent = selection.agents[agentId] ?: return false
    val reason = agent.unavailable[providerId] ?: return false
    return reason in DEFINITIVE_UNAVAILABILITY && agent.providers.isEmpty()
  }

  /** Withdraws the claims of a handover that no successor completed in time. */
  private fun startHandoverTimeout(subscription: AgentSessionSubscription): Job = scope.launch {
    // Runs off the lock, so the check below decides whether this timeout still counts.
    delay(timings.handoverTimeout)
    val self = currentCoroutineContext().job
    synchronized(lock) {
      // A handover that was completed, replaced or cancelled no longer stores this job, so the
      // stale timer does nothing.
      if (handovers[subscription]?.timeout != self) return@launch
      handovers.remove(subscription)
      claims.withdraw(subscription.workspace, subscription.providerId)
    }
    LOG.info("Session row provider handover timed out, its claims are withdrawn: $subscription")
  }

  /** Starts the recovery trial of a provider, which is demoted again unless it delivers a snapshot in time. */
  private fun startTrial(providerId: AgentSessionRowProviderId, agentId: AgentId) {
    // The deadline checks under lock that it is still this trial's job, so an ended or replaced
    // trial never demotes.
    val deadline = scope.launch {
      delay(timings.recoveryTrialTimeout)
      val self = currentCoroutineContext().job
      synchronized(lock) {
        if (trials[providerId]?.deadline != self) return@launch
        LOG.info("Session row provider delivered no snapshot on its recovery trial in ${timings.recoveryTrialTimeout}: " +
                 "provider=$providerId")
        // Demotion alone does not change the selection; the evaluation requested next replaces the
        // provider.
        demoteLocked(providerId)
        requestEvaluation()
      }
    }
    // Starting a trial again for the same provider cancels the older deadline.
    trials.put(providerId, Trial(agentId, deadline))?.deadline?.cancel()
    LOG.info("Session row provider recovery trial starts, the claims of its agent stay until its first snapshot: " +
             "provider=$providerId")
  }

  /** Ends the trial of a provider; without other trials of its agent, its waiting handovers get a timeout. */
  private fun endTrial(providerId: AgentSessionRowProviderId) {
    // Nothing to do for a provider that has no trial.
    val trial = trials.remove(providerId) ?: return
    trial.deadline.cancel()
    // Another trial of the same agent still holds the waiting handovers, so they keep waiting
    // without a timeout.
    if (trials.values.any { it.agentId == trial.agentId }) return
    // Handovers kept without a timeout now get one, so replaced providers cannot keep claims
    // forever after the last trial ends.
    for ((subscription, handover) in handovers.entries.toList()) {
      if (handover.agentId == trial.agentId && handover.timeout == null) {
        handovers[subscription] = Handover(handover.agentId, startHandoverTimeout(subscription))
      }
    }
  }

  // Runs for each distinct set of visible workspaces that the window collector receives.
  private fun showWorkspaces(next: Set<SessionWorkspaceId>) {
    synchronized(lock) {
      // Both differences use the old shown set, so shown is updated only afterwards.
      val disappeared = (shown - next)
      val appeared = (next - shown)
      shown = next
      for (workspace in disappeared) {
        for (subscription in subscriptions.keys.filterTo(mutableSetOf()) { it.workspace == workspace }) {
          // Observation stops at once, but the claims of the hidden workspace stay until the grace
          // ends.
          unsubscribe(subscription)
        }
        // The claims of a hidden workspace are dropped only after the grace.
        hiddenGraces[workspace] = scope.launch {
          delay(timings.hiddenWorkspaceGrace)
          val self = currentCoroutineContext().job
          synchronized(lock) {
            if (hiddenGraces[workspace] != self) return@launch
            hiddenGraces.remove(workspace)
            for (subscription in handovers.keys.filterTo(mutableSetOf()) { it.workspace == workspace }) {
              handovers.remove(subscription)?.timeout?.cancel()
            }
            // Drops every claim in the workspace, together with any handover left there.
            claims.drop(workspace)
          }
        }
      }
      for (workspace in appeared) {
        // Showing the workspace again within the grace cancels the drop, so its claims survive.
        hiddenGraces.remove(workspace)?.cancel()
        // Each appeared workspace subscribes every selected provider, just as select does for each
        // shown workspace.
        for (providerId in selectionState.value.selectedAgents.keys) {
          subscribe(providerId, workspace)
        }
      }
      // Published even when nothing changed, so states carries the new shown set.
      publishStatesLocked()
    }
  }

  // Every caller holds lock, so observe's locked identity checks see the job only after it has
  // been stored.
  private fun subscribe(providerId: AgentSessionRowProviderId, workspace: SessionWorkspaceId) {
    val provider = providersById[providerId] ?: return
    val subscription = AgentSessionSubscription(providerId, workspace)
    // A fresh observation state resets listed, answered, failure and refresh for this
    // subscription.
    observationStates[subscription] = AgentSessionObservationState()
    lastOrdinal += 1
    // The ordinal counter is shared with markRefreshStart. That lets answersRefreshLocked tell
    // whether a subscription started after a refresh start.
    subscribedOrdinals[subscription] = lastOrdinal
    firstReadStarts[subscription] = timings.clock()
    observedProviders[subscription] = provider
    // Launched last, once every per-subscription map already holds an entry.
    subscriptions[subscription] = scope.launch { observe(provider, subscription) }
  }

  // Clears every per-subscription entry but leaves the claims alone; handovers or grace timers
  // decide about those.
  private fun unsubscribe(subscription: AgentSessionSubscription) {
    subscriptions.remove(subscription)?.cancel()
    observedProviders.remove(subscription)
    observationStates.remove(subscription)
    subscribedOrdinals.remove(subscription)
    firstReadStarts.remove(subscription)
    newestSnapshotReadStarts.remove(subscription)
    // Cancels the pending retry, so it cannot demote after the subscription is gone.
    unavailableRetries.remove(subscription)?.job?.cancel()
    lookups.forget(subscription)
    // Waiters for reads of this subscription are released instead of hanging.
    answerPendingReadsLocked(subscription)
  }

  private fun publishStatesLocked() {
    // observationStates is copied, so later locked mutations cannot alter a snapshot that has been
    // published.
    statesFlow.value = AgentSessionProviderStates(
      selection = selectionState.value.takeIf { selectedOnce },
      shown = shown,
      observations = HashMap(observationStates),
    )
  }

  private fun fail(subscription: AgentSessionSubscription, self: Job, failure: Throwable) {
    synchronized(lock) {
      // A failure reported by a subscription job that has since been replaced or removed is
      // ignored.
      if (subscriptions[subscription] != self) return
      val state = observationStates[subscription] ?: return
      // The refresh request is cleared, so a shown refresh ends on failure.
      observationStates[subscription] = state.copy(failure = failure, refreshRequestedAt = null)
      claims.listingFailed(subscription.workspace, subscription.providerId)
      answerPendingReadsLocked(subscription)
      publishStatesLocked()
      // On a recovery trial a failure counts as cannot list, which demotes the provider at once.
      endTrialIfCannotListLocked(subscription)
    }
  }

  // Called under lock after a failure or an overdue first read.
  private fun endTrialIfCannotListLocked(subscription: AgentSessionSubscription) {
    if (subscription.providerId in trials && cannotListLocked(subscription.providerId)) {
      LOG.info("Session row provider failed on its recovery trial: $subscription")
      demoteLocked(subscription.providerId)
      requestEvaluation()
    }
  }

  private fun stillReads(subscription: AgentSessionSubscription, self: Job): Boolean = synchronized(lock) {
    // False once the subscription was replaced or its first read was answered.
    subscriptions[subscription] == self && observationStates[subscription]?.reading == true
  }

  private fun markFirstReadOverdue(subscription: AgentSessionSubscription, self: Job) {
    synchronized(lock) {
      if (subscriptions[subscription] != self) return
      val state = observationStates[subscription] ?: return
      // Does nothing, not even publish, if the first read was answered in the meantime.
      observationStates[subscription] = state.takeIf { it.reading }?.copy(firstReadOverdue = true) ?: return
      claims.listingFailed(subscription.workspace, subscription.providerId)
      answerPendingReadsLocked(subscription)
      publishStatesLocked()
      endTrialIfCannotListLocked(subscription)
    }
  }

  /** Observes a provider in a workspace, subscribing again whenever the observation ends or fails. */
  private suspend fun observe(provider: AgentSessionRowProvider, subscription: AgentSessionSubscription) {
    // The job of this subscription. Every locked check compares it with subscriptions to notice
    // that it was replaced.
    val self = currentCoroutineContext().job
    coroutineScope {
      // A watchdog that runs once per subscription, not once per resubscription. It marks the
      // first read overdue, then counts it as failed if the read is still missing.
      launch {
        delay(timings.firstReadTimeout)
        if (!stillReads(subscription, self)) return@launch
        LOG.warn("Session row provider did not answer its first read in ${timings.firstReadTimeout}, " +
                 "the wait for the idle list goes on without it: $subscription")
        markFirstReadOverdue(subscription, self)
        // The rest of the failure timeout, never negative. Example: with 5 s and 20 s, the
        // watchdog waits 15 s more; with 20 s and 5 s, it fails right after marking overdue.
        delay((timings.firstReadFailureTimeout - timings.firstReadTimeout).coerceAtLeast(Duration.ZERO))
        if (!stillReads(subscription, self)) return@launch
        LOG.warn("Session row provider did not answer its first read in ${timings.firstReadFailureTimeout}, " +
                 "it counts as failed: $subscription")
        fail(subscription, self, AgentSessionFirstReadTimeoutException(subscription, timings.firstReadFailureTimeout))
      }
      // The subjects of the latest full read, written by the collector below and read by the
      // lookup coroutine.
      val listed = AtomicReference<Set<AgentSessionClaimSubject>>(emptySet())
      // Counts the full reads, plus snapshots that change unlisted subjects; each increment
      // triggers a new lookup.
      val fullReads = MutableStateFlow(0L)
      launch { lookUpWantedSessions(provider, subscription, self, listed, fullReads) }
      // Consecutive failures, used to pick the resubscribe delay. Any applied emission resets it
      // to 0.
      var failures = 0
      while (true) {
        try {
          // When the flow completes normally, this loop waits and subscribes again; a throw goes
          // to the catch below.
          provider.observe(subscription.workspace).collect { emission ->
            val completesRead = emission is AgentSessionRowClaims.Snapshot && isFullRead(subscription, emission)
            // Null means the provider's agent is not selected, so the emission is skipped.
            val resolution = resolve(subscription, emission) ?: return@collect
            // False means the subscription was replaced or the provider deselected; the emission
            // was not applied.
            if (!receive(subscription, self, emission, resolution)) return@collect
            failures = 0
            if (emission is AgentSessionRowClaims.Snapshot) {
              if (completesRead) {
                listed.set(emission.claims.mapTo(HashSet(), AgentSessionRowClaim::subject))
                fullReads.update { it + 1 }
              }
              else if (changesUnlisted(emission)) {
                fullReads.update { it + 1 }
              }
            }
          }
          LOG.info("Session row provider ended its observation, subscribing again: $subscription")
        }
        catch (failure: Throwable) {
          // Leaves the loop when this subscription is cancelled. Otherwise the observation is
          // resubscribed.
          currentCoroutineContext().ensureActive()
          // A cancellation or control-flow exception that arrives while the subscription is still
          // active is wrapped, so it is recorded as a failure.
          val reported = if (failure is CancellationException || failure is ControlFlowException) {
            AgentSessionObservationEndedException(subscription, failure)
          }
          else failure
          LOG.warn("Session row provider observation failed, its claims stay: $subscription", reported)
          fail(subscription, self, reported)
        }
        // failures++ passes the current count before incrementing. Two failures in a row therefore
        // wait resubscribeDelay(0), then resubscribeDelay(1).
        delay(timings.resubscribeDelay(failures++))
      }
    }
  }

  /** Whether a snapshot is a full read: the first listing or the answer to the requested refresh. */
  private fun isFullRead(subscription: AgentSessionSubscription, snapshot: AgentSessionRowClaims.Snapshot): Boolean {
    synchronized(lock) {
      // False for a subscription that is already gone.
      val state = observationStates[subscription] ?: return false
      // True for the first snapshot ever, or for one that answers the pending refresh; a snapshot
      // without a pending refresh after the first listing is false.
      return !state.listed || state.refreshRequestedAt?.let { snapshot.answersRefresh(it) } == true
    }
  }

  /** Whether a snapshot changes a subject that it does not list. */
  private fun changesUnlisted(emission: AgentSessionRowClaims.Snapshot): Boolean {
    // With no changed subjects, nothing can be unlisted.
    if (emission.changed.isEmpty()) return false
    val listed = emission.claims.mapTo(HashSet(), AgentSessionRowClaim::subject)
    return emission.changed.any { it !in listed }
  }

  /** Looks up the wanted sessions after each full read of the subscription. */
  private suspend fun lookUpWantedSessions(
    provider: AgentSessionRowProvider,
    subscription: AgentSessionSubscription,
    self: Job,
    listed: AtomicReference<Set<AgentSessionClaimSubject>>,
    fullReads: StateFlow<Long>,
  ) {
    // The null that takeIf gives before the first full read is filtered out. conflate then keeps
    // only the newest pair while a lookup runs.
    combine(wanted, fullReads) { sessions, reads -> sessions.takeIf { reads > 0 } }.filterNotNull().conflate().collect { sessions ->
      if (!synchronized(lock) { subscriptions[subscription] == self }) return@collect
      lookups.lookUp(provider, subscription, sessions, listed.get())
    }
  }

  /**
   * Registers the claimed subjects of an emission. Returns null when the provider's agent is not selected;
   * a failed registration leaves the claims unpublished.
   */
  private suspend fun resolve(
    subscription: AgentSessionSubscription,
    emission: AgentSessionRowClaims,
  ): AgentSessionSubjectResolution? {
    // Removed and Unavailable carry no claims to register.
    val sessionClaims = when (emission) {
      is AgentSessionRowClaims.Snapshot -> emission.claims
      is AgentSessionRowClaims.Upsert -> emission.claims
      is AgentSessionRowClaims.Removed, AgentSessionRowClaims.Unavailable -> return AgentSessionSubjectResolution.NONE
    }
    // Empty claims resolve to NONE without a resolver call.
    if (sessionClaims.isEmpty()) return AgentSessionSubjectResolution.NONE
    // The agent is read under lock; a provider that is not selected yields null so that the
    // emission is skipped.
    val agentId = synchronized(lock) { selectionState.value.selectedAgents[subscription.providerId] } ?: return null
    return try {
      // Only snapshots pass their coverage; upserts pass null.
      resolver.resolve(subscription.workspace, subscription.providerId, agentId, sessionClaims,
                       (emission as? AgentSessionRowClaims.Snapshot)?.coverage)
    }
    catch (e: Throwable) {
      // Control-flow exceptions propagate into observe's catch; any other failure yields NONE.
      rethrowControlFlowException(e)
      LOG.warn("Failed to register the ${sessionClaims.size} claimed sessions of $subscription, they stay unpublished", e)
      AgentSessionSubjectResolution.NONE
    }
  }

  /**
   * Applies an emission of a running subscription. Returns whether the subscription is still current
   * and its provider is selected.
   */
  private fun receive(
    subscription: AgentSessionSubscription,
    self: Job,
    emission: AgentSessionRowClaims,
    resolution: AgentSessionSubjectResolution,
  ): Boolean {
    synchronized(lock) {
      // Stale subscription jobs cannot apply claims.
      if (subscriptions[subscription] != self) return false
      val selection = selectionState.value
      // No rank means the provider is no longer selected, so the emission is dropped.
      val rank = selection.rankOf(subscription.providerId) ?: return false
      // rankOf succeeded, so the provider is selected and getValue finds its agent.
      val agentId = selection.selectedAgents.getValue(subscription.providerId)
      claims.apply(subscription.workspace, subscription.providerId, agentId, rank, emission, resolution)
      if (emission is AgentSessionRowClaims.Snapshot) {
        // Keeps the latest read start; answersRefreshLocked compares it with a refresh start.
        newestSnapshotReadStarts.merge(subscription, emission.readStartedAt) { left, right -> maxOf(left, right) }
      }
      // Releases only the reads requested at a time that this emission answers.
      answerPendingReadsLocked(subscription) { emission.answersRefresh(it) }
      // Only a snapshot from a provider that lists for its agent completes handovers and ends its
      // trial.
      if (emission is AgentSessionRowClaims.Snapshot && subscription.providerId in selection.agents.getValue(agentId).providers) {
        completeHandovers(subscription, agentId)
        endTrial(subscription.providerId)
      }
      observationStates[subscription]?.let { state ->
        val listed = state.listed || emission is AgentSessionRowClaims.Snapshot
        val answered = state.answered || emission is AgentSessionRowClaims.Snapshot || emission is AgentSessionRowClaims.Unavailable
        val failure = if (answered) null else state.failure
        // The shown refresh ends once an emission answers it.
        val refreshRequestedAt = state.refreshRequestedAt?.takeIf { !emission.answersRefresh(it) }
        // Unavailable sets the flag and a snapshot clears it; upserts and removals keep it.
        val unavailable = when (emission) {
          AgentSessionRowClaims.Unavailable -> true
          is AgentSessionRowClaims.Snapshot -> false
          is AgentSessionRowClaims.Upsert, is AgentSessionRowClaims.Removed -> state.unavailable
        }
        val firstReadOverdue = state.firstReadOverdue && !answered
        val next = state.copy(listed = listed, answered = answered, failure = failure, refreshRequestedAt = refreshRequestedAt, unavailable = unavailable, firstReadOverdue = firstReadOverdue)
        // Logs how long an overdue first read took, from firstReadStarts.
        if (state.firstReadOverdue && answered) {
          LOG.info("Session row provider answered its overdue first read ${firstReadStarts[subscription]?.let { "${timings.clock() - it} ms" } ?: "unknown time"} after it subscribed: $subscription")
        }
        // Publishes only on a real change, so upserts that alter nothing cost no new states value.
        if (next != state) {
          observationStates[subscription] = next
          publishStatesLocked()
        }
      }
      when (emission) {
        is AgentSessionRowClaims.Snapshot -> {
          // A snapshot proves the provider can list, so the retry is cancelled and any demotion is
          // lifted with a new evaluation.
          unavailableRetries.remove(subscription)?.job?.cancel()
          if (liftDemotionLocked(subscription.providerId)) requestEvaluation()
        }
        AgentSessionRowClaims.Unavailable -> {
          // Counts the answers in a row. Example: the first Unavailable gives 1, and the next,
          // arriving before a snapshot, gives 2.
          val answers = (unavailableRetries.remove(subscription)?.also { it.job.cancel() })?.answers?.plus(1) ?: 1
          // A repeated answer, or one on a recovery trial, confirms that the provider cannot list.
          val confirmed = answers > 1 || subscription.providerId in trials
          unavailableRetries[subscription] = UnavailableRetry(answers, confirmed, scheduleUnavailableRetry(subscription, self, answers))
          // Demotes only when every subscription of the provider confirms that it cannot list.
          demoteIfCannotListLocked(subscription.providerId)
        }
        is AgentSessionRowClaims.Upsert, is AgentSessionRowClaims.Removed -> Unit
      }
      return true
    }
  }

  /**
   * Asks the provider to read again after an answer that it cannot list; a refused read confirms
   * that answer.
   */
  private fun scheduleUnavailableRetry(subscription: AgentSessionSubscription, self: Job, answers: Int): Job = scope.launch {
    // Waits longer after each answer: the first answer waits resubscribeDelay(0), the second
    // resubscribeDelay(1).
    delay(timings.resubscribeDelay(answers - 1))
    val job = currentCoroutineContext().job
    val provider = synchronized(lock) {
      // Gives up if the subscription or this retry was replaced during the delay.
      if (subscriptions[subscription] != self || unavailableRetries[subscription]?.job != job) return@launch
      observedProviders[subscription] ?: return@launch
    }
    val accepted = try {
      // Called outside lock, without bypassing the cache.
      provider.requestSnapshot(subscription.workspace, false)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Session row provider failed to take a read again of an answer that it cannot list now: $subscription", e)
      false
    }
    // An accepted read waits for the provider's next emission, which goes through receive.
    if (accepted) return@launch
    synchronized(lock) {
      val retry = unavailableRetries[subscription] ?: return@launch
      if (subscriptions[subscription] != self || retry.job != job) return@launch
      // A refused read confirms the answer without incrementing the count.
      unavailableRetries[subscription] = UnavailableRetry(retry.answers, true, retry.job)
      demoteIfCannotListLocked(subscription.providerId)
    }
  }

  private fun demoteIfCannotListLocked(providerId: AgentSessionRowProviderId) {
    // An existing demotion is not restarted; the check only demotes once every subscription cannot
    // list.
    if (providerId in demotions || !cannotListLocked(providerId)) return
    demoteLocked(providerId)
    requestEvaluation()
  }

  /** Demotes a provider so that the next rank of its agent replaces it, until the recheck. */
  private fun demoteLocked(providerId: AgentSessionRowProviderId) {
    // Ending the trial first stops its deadline from demoting a second time.
    endTrial(providerId)
    // When the recheck fires and is still current, the demotion lifts and the selection tries the
    // provider again.
    val recheck = scope.launch {
      delay(timings.demotionRecheck)
      val self = currentCoroutineContext().job
      synchronized(lock) {
        if (demotions[providerId]?.recheck != self) return@launch
        demotions.remove(providerId)
      }
      LOG.info("Session row provider demotion ends after ${timings.demotionRecheck}, the selection tries it again: " +
               "provider=$providerId")
      requestEvaluation()
    }
    // A repeated demotion replaces the older one, and the older recheck is cancelled.
    demotions.put(providerId, Demotion(recheck))?.recheck?.cancel()
    LOG.info("Session row provider cannot list in any workspace, the next rank of its agent replaces it: " +
             "provider=$providerId")
  }

  private fun liftDemotionLocked(providerId: AgentSessionRowProviderId): Boolean {
    // False when there is no demotion, so callers request an evaluation only for a real lift.
    val demotion = demotions.remove(providerId) ?: return false
    demotion.recheck.cancel()
    return true
  }

  /**
   * Ends the demotions of providers that are not available anymore or describe themselves differently.
   * Returns the providers that stay demoted.
   */
  private fun reviewDemotionsLocked(descriptions: Map<AgentSessionRowProviderId, AgentSessionProviderDescription>): Set<AgentSessionRowProviderId> {
    // Iterates over a copy because liftDemotionLocked removes entries.
    for ((providerId, demotion) in demotions.entries.toList()) {
      val available = descriptions[providerId] as? AgentSessionProviderDescription.Available
      // Lifts when the provider is not available now, or when its available description differs
      // from the one recorded while demoted. The first review only records it.
      if (available == null || demotion.description != null && demotion.description != available) {
        liftDemotionLocked(providerId)
        LOG.info("Session row provider describes itself anew, its demotion ends: " +
                 "provider=$providerId, description=$available")
      }
      else demotion.description = available
    }
    // A copy, so later changes to demotions cannot alter what the selector sees.
    return demotions.keys.toSet()
  }

  /**
   * Whether a provider cannot list in any of its workspaces. On a recovery trial, a failure or an
   * overdue first read counts as well.
   */
  private fun cannotListLocked(providerId: AgentSessionRowProviderId): Boolean {
    // On trial, a failure or an overdue first read counts as well as confirmed unavailability.
    val onTrial = providerId in trials
    val observations = observationStates.filterKeys { it.providerId == providerId }
    // A provider with no observations, for example while no workspace is shown, never counts as
    // unable to list.
    return observations.isNotEmpty() && observations.all { (subscription, state) ->
      (state.unavailable && unavailableRetries[subscription]?.confirmed == true) ||
      onTrial && (state.failure != null || state.firstReadOverdue)
    }
  }

  /** Withdraws the handed over claims of other providers of the agent once the successor delivered a snapshot. */
  private fun completeHandovers(successor: AgentSessionSubscription, agentId: AgentId) {
    // Matches handovers of the same agent in the same workspace from other providers; the
    // successor's own handovers were already cleared by select.
    val completed = handovers.filter { (previous, handover) ->
      previous.workspace == successor.workspace &&
      handover.agentId == agentId &&
      previous.providerId != successor.providerId
    }
    for ((previous, handover) in completed) {
      handovers.remove(previous)
      handover.timeout?.cancel()
      // Withdraws the old provider's claims only now, after the successor's snapshot has been
      // applied.
      claims.withdraw(previous.workspace, previous.providerId)
      LOG.info("Session row provider handover completed: from=${previous.providerId}, " +
               "to=${successor.providerId}, workspace=${successor.workspace}")
    }
  }

  /** Describes why the manager is not idle. */
  fun describeIdleWait(): String {
    // Reads the published states; lock is taken only for firstReadStarts, which states does not
    // hold.
    val current = statesFlow.value
    val now = timings.clock()
    val (reading, firstReadOverdue) = synchronized(lock) {
      fun describe(subscriptions: Set<AgentSessionSubscription>): List<String> = subscriptions.map { subscription ->
        "$subscription${firstReadStarts[subscription]?.let { " for ${now - it} ms" } ?: ""}"
      }
      // Lists the subscriptions that still hold the idle wait and those whose first read is
      // overdue, each with how long ago it subscribed.
      describe(current.observations.filterValues { it.holdsIdleWait }.keys) to
      describe(current.observations.filterValues { it.reading && it.firstReadOverdue }.keys)
    }
    val failed = current.observations.filterValues { it.failure != null }
      .map { (subscription, state) -> "$subscription: ${state.failure}" }
    return "stage=$idleStage, shown=${current.shown.map { it.value }}, " +
           "evaluations=${evaluationsDone.value}/${evaluationRequests.value.requested}, " +
           "evaluator=${describeEvaluator()}, selected=${current.selection?.selectedAgents?.keys}, " +
           "reading=$reading, overdue=$firstReadOverdue, failed=$failed"
  }

  /** Waits until the selection for the current providers is evaluated and the shown workspaces are read. */
  suspend fun awaitIdle(
    isCurrent: (List<AgentSessionRowProvider>) -> Boolean = { true },
    shownNow: Flow<Set<SessionWorkspaceId>> = window.map { it.visibleWorkspaces },
  ) {
    // Stages are set in order, so describeIdleWait shows the step where the wait stopped.
    idleStage = "taking the shown workspaces"
    coroutineScope {
      // Only the first visible set is taken; workspaces shown later do not extend this wait.
      val workspaces = shownNow.first()
      idleStage = "waiting for the current providers"
      // Waits for a request whose provider list satisfies isCurrent and keeps its counter.
      val request = evaluationRequests.first { isCurrent(it.providers) }
      idleStage = "waiting for the evaluation"
      // Satisfied by any evaluation that covered this request, including one that failed.
      evaluationsDone.first { it >= request.requested }
      idleStage = "waiting for the first reads"
      // Needs a selection, every awaited workspace in shown, and no observation that holds the
      // idle wait.
      statesFlow.first { current ->
        current.selection != null && current.shown.containsAll(workspaces) &&
        current.observations.values.none { it.holdsIdleWait }
      }
      idleStage = "idle"
    }
  }

  // Answers one read that was refused by its provider.
  private fun answerLocked(subscription: AgentSessionSubscription, read: PendingRead) {
    val reads = pendingReads[subscription]
    // The list entry is removed only if it is still present, so a read already answered elsewhere
    // is tolerated; complete is a no-op the second time.
    if (reads != null && reads.remove(read) && reads.isEmpty()) {
      pendingReads.remove(subscription)
    }
    read.answered.complete(Unit)
  }

  /** Answers the pending reads of [subscription]; all of them, or those that [answers] accepts. */
  private fun answerPendingReadsLocked(
    subscription: AgentSessionSubscription,
    answers: ((requestedAt: Long) -> Boolean)? = null,
  ) {
    val reads = pendingReads[subscription] ?: return
    // A null predicate answers every pending read, as unsubscribe and fail need.
    val answered = if (answers == null) reads.toList() else reads.filter { answers(it.requestedAt) }
    if (answered.isEmpty()) return
    // Removal by identity, since PendingRead has no equals.
    reads.removeAll(answered.toSet())
    if (reads.isEmpty()) pendingReads.remove(subscription)
    for (read in answered) read.answered.complete(Unit)
  }

  /**
   * Asks the observed providers for a fresh read, optionally only of one agent or some workspaces.
   * With [showRefresh] the observation shows the refresh until the read answers it; reads that already
   * answer [refreshStart] are skipped.
   */
  fun requestSnapshot(
    agentId: AgentId? = null,
    workspaces: Set<SessionWorkspaceId>? = null,
    showRefresh: Boolean = false,
    bypassCache: Boolean = true,
    refreshStart: AgentSessionRefreshStart? = null,
  ): AgentSessionRequestedReads {
    // One timestamp serves as both the refresh marker and the request time of every read.
    val requestedAt = timings.clock()
    val requested = synchronized(lock) {
      val selection = selectionState.value
      // Chooses the running subscriptions, filtered by agent and workspaces; a subscription with
      // no observation state or provider is left out.
      subscriptions.keys.mapNotNull { subscription ->
        if (agentId != null && selection.selectedAgents[subscription.providerId] != agentId) return@mapNotNull null
        if (workspaces != null && subscription.workspace !in workspaces) return@mapNotNull null
        val observationState = observationStates[subscription] ?: return@mapNotNull null
        val provider = observedProviders[subscription] ?: return@mapNotNull null
        if (showRefresh) {
          // Without refreshStart, a subscription still in its first read already counts as
          // answering; with it, answersRefreshLocked decides.
          val answered = if (refreshStart == null) observationState.reading else answersRefreshLocked(subscription, refreshStart)
          if (answered) return@mapNotNull null
          // The observation shows the refresh until an emission answers requestedAt, or a failure
          // clears it.
          observationStates[subscription] = observationState.copy(refreshRequestedAt = requestedAt)
        }
        val read = PendingRead(requestedAt)
        pendingReads.getOrPut(subscription) { mutableListOf() }.add(read)
        Triple(subscription, provider, read)
      }.also {
        // Published once for all marked subscriptions.
        if (showRefresh && it.isNotEmpty()) {
          publishStatesLocked()
        }
      }
    }
    // Providers are called outside lock, so a slow provider cannot block the other state changes.
    for ((subscription, provider, read) in requested) {
      val accepted = try {
        provider.requestSnapshot(subscription.workspace, bypassCache)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Session row provider failed to take a read request: $subscription", e)
        false
      }
      // A refused or failed request is answered at once, and its shown refresh ends.
      if (!accepted) {
        synchronized(lock) {
          answerLocked(subscription, read)
        }
        if (showRefresh) endRefresh(subscription, requestedAt)
      }
    }
    // The deferreds complete as the reads are answered, refused or cancelled.
    return AgentSessionRequestedReads(requested.map { it.third.answered })
  }

  /** Ends the shown refresh of [subscription] if it is still the one requested at [requestedAt]. */
  private fun endRefresh(subscription: AgentSessionSubscription, requestedAt: Long) {
    synchronized(lock) {
      val state = observationStates[subscription] ?: return
      // A newer refresh request has replaced this one, so it is left as it is.
      if (state.refreshRequestedAt != requestedAt) return
      observationStates[subscription] = state.copy(refreshRequestedAt = null)
      publishStatesLocked()
    }
  }

  /**
   * Whether the subscription already answers a refresh: it started after [refreshStart], or its newest
   * snapshot started reading after it.
   */
  private fun answersRefreshLocked(subscription: AgentSessionSubscription, refreshStart: AgentSessionRefreshStart): Boolean {
    // Unknown subscriptions never count as answering.
    val subscribedOrdinal = subscribedOrdinals[subscription] ?: return false
    // Example: a refresh start with ordinal 7, and a subscription with ordinal 9 that subscribed
    // later, is already answering.
    if (subscribedOrdinal > refreshStart.ordinal) return true
    val newestReadStart = newestSnapshotReadStarts[subscription] ?: return false
    // Otherwise its newest snapshot must have started reading after the refresh started.
    return newestReadStart > refreshStart.startedAt
  }

  /** Marks the start of a refresh. */
  fun markRefreshStart(): AgentSessionRefreshStart = synchronized(lock) {
    // Shares the counter with subscribe, so the ordinals of subscriptions and refresh starts are
    // ordered against each other.
    AgentSessionRefreshStart(++lastOrdinal, timings.clock())
  }

  // A data class, so that copy can bump the counter while keeping the provider list.
  private data class EvaluationRequests(val providers: List<AgentSessionRowProvider>, val requested: Long)

  // A null timeout means the claims wait for a recovery trial, without any timeout.
  private class Handover(val agentId: AgentId, val timeout: Job?)

  // deadline is the job that demotes the provider if no snapshot arrives in time.
  private class Trial(val agentId: AgentId, val deadline: Job)

  // answers counts the Unavailable answers in a row. confirmed makes them count in
  // cannotListLocked. job is the scheduled retry.
  private class UnavailableRetry(val answers: Int, val confirmed: Boolean, val job: Job)

  // recheck is the job that ends the demotion after demotionRecheck.
  private class Demotion(val recheck: Job) {
    /** The available description seen while demoted. */
    var description: AgentSessionProviderDescription.Available? = null
  }
}
