/*
 * Builds the Remote Control mobile backend only while its setting is enabled. startIfServing
 * checks the flag, makes a child scope and has assemble wire the catalogue, session, push, relay,
 * attention and spawner objects. assemble launches their background loops in that scope and
 * subscribes them to message bus topics there. The returned runtime forwards host project changes
 * and, on close, passes its parent scope, scope job, relay and both dialers to
 * airMobileStopRuntime. The first catalogue read is retried with a capped, doubling delay, and a
 * watchdog logs a warning if it is slow.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpSessionList
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.backend.mobile.e2ee.AirMobilePairingRefusalsState
import com.intellij.air.backend.mobile.e2ee.AirMobilePushKeyFile
import com.intellij.air.backend.mobile.e2ee.AirMobilePushKeys
import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.backend.session.log.SessionLogEvents
import com.intellij.air.backend.session.log.SessionProjectionEvents
import com.intellij.air.backend.settings.api.AgentSessionAnalysesState
import com.intellij.air.backend.settings.api.AgentSessionPlacementState
import com.intellij.air.shared.mobile.AirMobileConnectionStatus
import com.intellij.air.shared.mobile.AirMobileConnectionStatusState
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/**
 * Assembles and owns the mobile-control runtime while Remote Control is on.
 */
internal class AirMobileControlRuntime private constructor(
  private val parentScope: CoroutineScope,
  private val scope: CoroutineScope,
  private val relay: AirMobileRelayConnectionManager,
  private val controlDialer: AirMobileKtorControlDialer,
  private val relayWebSockets: AirMobileRelayWebSocketDialer.Ktor,
  private val projectCatalogue: AirMobileProjectCatalogueService,
  private val spawner: AirMobileSpawnerConnectionManager,
  agentOffers: Flow<List<AgentThreadMobileAgentOffer>>,
  sessionList: Flow<AirAhpSessionList>,
  override val pushDebug: AirMobilePushDebugService,
) : AirMobileControlRunning {

  /**
   * Launched in the runtime scope, so these state reports stop when close or a failed start ends
   * that scope.
   */
  init {
    launchRootStateReports(
      scope = scope,
      relay = relay,
      projectSnapshots = projectCatalogue.snapshots,
      agentOffers = agentOffers,
      newSessionSeeds = AirMobileNewSessionSeedState.getInstance().state,
      sessionList = sessionList,
    )
  }

  /**
   * The catalogue is told first, then the spawner; the spawner is also told separately whenever a
   * project closes.
   */
  override fun hostProjectsChanged() {
    projectCatalogue.hostProjectsChanged()
    spawner.openProjectsChanged()
  }

  /**
   * Passes the scope's Job rather than the scope, plus only the two dialers as closeables; the
   * relay is handed over separately.
   */
  override fun close() {
    airMobileStopRuntime(
      parentScope = parentScope,
      scope = scope.coroutineContext.job,
      relay = relay,
      closeables = listOf(relayWebSockets, controlDialer),
    )
  }

  companion object {
    private val LOG = Logger.getInstance(AirMobileControlRuntime::class.java)
    /**
     * A slow first catalogue read is logged once, 30 seconds after the read starts.
     */
    private val INITIAL_CATALOGUE_WARNING = 30.seconds
    /**
     * Retry delays start at one second and double up to the one-minute cap below.
     */
    private val FIRST_CATALOGUE_RETRY = 1.seconds
    private val LAST_CATALOGUE_RETRY = 1.minutes

    fun startIfServing(
      parentScope: CoroutineScope,
      pairingRefusals: AirMobilePairingRefusalsState,
      serves: () -> Boolean = { service<AirMobileControlSettings>().stateFlow.value.enabled },
    ): AirMobileControlRuntime? {
      // Returns null before any scope is created, so a disabled setting costs nothing.
      if (!serves()) return null

      val settings = service<AirMobileControlSettings>()
      val catalogueService = service<AirMobileProjectCatalogueService>()
      // The value from wireIdSalt is what assemble receives as redactedHomeRelativePath.
      val homeRel = catalogueService.wireIdSalt()

      // The scope is derived from the parent and the settings flow, and every coroutine and bus
      // connection made in assemble belongs to it.
      val myScope = airMobileRuntimeScope(parentScope, settings.stateFlow)
      return try {
        assemble(parentScope, myScope, settings, catalogueService, homeRel, pairingRefusals)
      }
      catch (t: Throwable) {
        // Cancelling before rethrowing stops whatever assemble had already launched before it
        // failed.
        myScope.cancel("mobile control failed to start")
        throw t
      }
    }

    private fun assemble(
      parentScope: CoroutineScope,
      scope: CoroutineScope,
      settings: AirMobileControlSettings,
      projectCatalogue: AirMobileProjectCatalogueService,
      redactedHomeRelativePath: ByteArray,
      pairingRefusals: AirMobilePairingRefusalsState,
    ): AirMobileControlRuntime {
      // One listed-sessions instance is shared by the served sessions and the host session
      // actions, so both see the same desktop list.
      val desktopList = AirMobileListedSessions(scope = scope, projectSource = projectCatalogue, catalogueChanges = projectCatalogue.rowChanges)
      val servedSessions = AirMobileLocalAcpSessions(projectSource = projectCatalogue, desktopList = desktopList)
      // canLaunch yields false while no snapshot has been read yet, because currentSnapshot may
      // return null.
      val sessionActions = AirMobileHostSessionActions(
        AirMobileIdeSessionLauncher(scope, canLaunch = { target ->
          // Launch only into a row of the current catalogue snapshot.
          val snapshot = projectCatalogue.currentSnapshot()
          snapshot != null && isCurrentRow(snapshot, target)
        }),
        AirMobileIdeSessionArchiver(),
        AirMobileIdeSessionReopener(),
        AirMobileIdeSessionReadMarks(),
        AirMobileIdeSessionRenamer(),
        desktopList,
      )
      // The same dialer goes to the leg opener and to the runtime, which closes it.
      val webSockets = AirMobileRelayWebSocketDialer.Ktor()
      val reopening = AirMobileProjectsReopening(scope)
      val projectOpener = AirMobileProjectOpener(scope = scope, catalogue = projectCatalogue)
      val instanceIdLookup = AirMobileLegInstanceIds { airMobileRegisteredInstanceId() }
      val sessionChanges = AirMobileSessionChanges(
        catalogue = projectCatalogue,
        rowChanges = projectCatalogue.rowChanges,
      )
      val sessionCosts = AirMobileSessionCosts(scope = scope)
      val ahpSessions = AirMobileAhpHostSessions(
        served = servedSessions,
        redactedHomeRelativePath = redactedHomeRelativePath,
        projectSource = projectCatalogue,
        actions = sessionActions,
        reopenProjects = reopening::reopen,
        facts = AgentSessionFactsStore.getInstance()::factsFor,
        projectOpener = projectOpener,
        changes = sessionChanges,
        costs = sessionCosts,
      )
      val placement = AirAhpSessionListSettingsImpl(
        placement = service<AgentSessionPlacementState>(),
        analyses = service<AgentSessionAnalysesState>(),
      )
      val ahpHost = airMobileAhpHost(ahpSessions, projectCatalogue, scope, placement)
      settings.getOrCreateInstanceKey()
      val pushKeyStore = AirMobilePushKeys(
        trustedDevices = { service<AirMobileTrustedDevices>() },
        keys = service<AirMobilePushKeyFile>(),
      )
      val e2ee = airMobileE2eeHostIdentity(scope, settings)
      // With unlimited capacity, sends never suspend. The channel is shared between the leg opener
      // and the attention gate.
      val noes = Channel<Unit>(capacity = Channel.UNLIMITED)
      // Only the AHP-over-E2EE protocol is served; the relay manager and registration data both
      // read from this one protocol set.
      val protocols = AirMobileServedProtocols.ahpE2eeOnly(
        opener = airMobileAhpE2eeLegOpener(ahpHost, servedSessions, webSockets, pushKeyStore, e2ee, instanceIdLookup, pairingRefusals, noes) {
          airMobileSummaryChanges(sessionChanges, sessionCosts)
        },
      )
      // Stale pairing refusals are expired once, in the background, when the runtime starts.
      scope.launch { pairingRefusals.expireStale() }
      val relayManager = AirMobileRelayConnectionManager(
        scope = scope,
        settings = settings,
        protocols = protocols,
        instanceIds = instanceIdLookup,
      )
      val pushSealer = airMobilePushSealer(pushKeyStore::sealingKeysFor)
      val timing = AirMobileClocks.SYSTEM
      val attention = AirMobileAttentionTracker(
        sessions = servedSessions,
        redactedHomeRelativePath = redactedHomeRelativePath,
        devices = AirMobileTrustedPairedDevices(service<AirMobileTrustedDevices>()),
        sealer = pushSealer,
        live = ahpHost::liveStatus,
        since = timing.monotonic,
      )
      // Both session log changes and projection changes feed attention.sessionChanged. Each
      // connection is bound to the scope, so it ends with the runtime.
      ApplicationManager.getApplication().messageBus.connect(scope)
        .subscribe(SessionLogEvents.TOPIC, object : SessionLogEvents {
          override fun sessionLogChanged(sessionId: String) {
            attention.sessionChanged(sessionId)
          }
        })
      ApplicationManager.getApplication().messageBus.connect(scope)
        .subscribe(SessionProjectionEvents.TOPIC, object : SessionProjectionEvents {
          override fun projectionChanged(sessionId: String) {
            attention.sessionChanged(sessionId)
          }
        })
      val presence = AirMobileIdePresence(
        scope = scope,
        signals = airMobilePlatformIdeSignals(),
        thresholds = AirMobilePresenceThresholds.DEFAULT,
        since = timing.monotonic,
      )
      // The gate is parented to the runtime scope, not to parentScope, so close ends it too.
      val attentionGate = attentionGate(parentScope = scope, tracker = attention, presence = presence, noes = noes, live = ahpHost, timing = timing)
      // This dialer is shared by the spawner and the runtime, which closes it.
      val controlHttp = AirMobileKtorControlDialer()
      val registrationData = AirMobilePlatformRegistrationDataSource(
        redactedHomeRelativePath = redactedHomeRelativePath,
        protocols = protocols::registeredProtocols,
        identity = e2ee::registrationKey,
      )
      val spawner = AirMobileSpawnerConnectionManager(
        scope = scope,
        settings = settings,
        tokens = AirMobileSpawnerTokenServiceImpl(),
        dialer = controlHttp,
        registrationData = registrationData,
        keyLoads = e2ee.keyLoads,
        managerDirectory = protocols::relayDirectory,
        managerUrl = ::airMobileManagerUrl,
        jcpUrl = AirMobileJcpUrlSourceImpl(),
        userPresence = jbaUserPresence(),
        relay = relayManager,
        agent = attentionGate,
        remint = AirMobileRemintFollowUp(relayManager, service<AirMobileSettingsSaver>()),
      )
      // UNDISPATCHED makes spawner.run start in the current thread until its first suspension,
      // before the later subscriptions and launches.
      scope.launch(start = CoroutineStart.UNDISPATCHED) { spawner.run() }
      // A closed project changes the set of open projects, so the spawner is told on every close.
      ApplicationManager.getApplication().messageBus.connect(scope)
        .subscribe(ProjectCloseListener.TOPIC, object : ProjectCloseListener {
          override fun projectClosed(project: Project) {
            spawner.openProjectsChanged()
          }
        })
      // Relay legs and the push key load run side by side; file and registration loads run on the
      // IO dispatcher.
      scope.launch { relayManager.runLegs(pushKeyStore) }
      scope.launch(context = Dispatchers.IO) { pushKeyStore.load() }
      scope.launch { projectCatalogue.watchSnapshots() }
      scope.launch(context = Dispatchers.IO) { registrationData.load() }
      // The spawner gets its first catalogue only after a read succeeds. Reads are retried until
      // one does or the scope is cancelled.
      scope.launch(context = Dispatchers.IO) {
        spawner.catalogueChanged(awaitInitialCatalogue(snapshot = { projectCatalogue.readSnapshot() }))
      }
      // The published status is Connecting before the runtime is returned; later state comes from
      // the components launched above.
      AirMobileConnectionStatusState.getInstance().publish(AirMobileConnectionStatus.Connecting)
      LOG.info("mobile control is on; the spawner registration connection is starting")

      // Agent offers come from the session actions and the session list from the placement
      // settings state. Both are passed to the init block's state reports.
      return AirMobileControlRuntime(
        parentScope = parentScope,
        scope = scope,
        relay = relayManager,
        controlDialer = controlHttp,
        relayWebSockets = webSockets,
        projectCatalogue = projectCatalogue,
        spawner = spawner,
        agentOffers = sessionActions.mobileAgentOfferUpdates(),
        sessionList = placement.state,
        pushDebug = AirMobilePushDebugServiceImpl(
          sealer = pushSealer,
          debugAttention = spawner,
          served = servedSessions,
          liveStatuses = ahpHost::liveStatuses,
          connection = AirMobileConnectionStatusState.getInstance(),
          attentionGate = attentionGate,
          presence = presence,
        ),
      )
    }

    /**
     * Waits for the first project catalogue, warning in the log if it takes longer than [warnAfter].
     *
     * A read that fails is retried after a doubling delay capped at [LAST_CATALOGUE_RETRY].
     */
    internal suspend fun awaitInitialCatalogue(
      snapshot: suspend () -> AirMobileProjectCatalogueSnapshot,
      warnAfter: Duration = INITIAL_CATALOGUE_WARNING,
    ): AirMobileProjectCatalogueSnapshot = coroutineScope {
      // Holds the result of firstCatalogue. If that call throws, nothing completes it and the
      // exception leaves coroutineScope.
      val loaded = CompletableDeferred<AirMobileProjectCatalogueSnapshot>()
      // A child of this coroutineScope that logs at most once, and only if the read is still
      // running after warnAfter.
      val watchdog = launch {
        delay(warnAfter)
        LOG.warn("mobile control is still waiting for the first Remote Control project catalogue")
      }
      try {
        loaded.complete(firstCatalogue(snapshot))
      }
      finally {
        // Without this cancel, coroutineScope would wait for the watchdog's full delay even after
        // a quick read.
        watchdog.cancel()
      }
      loaded.await()
    }

    /**
     * Reads the catalogue until it succeeds, retrying after a doubling delay capped at
     * [LAST_CATALOGUE_RETRY]; the first failure logs its full stack, later ones only a summary.
     */
    private suspend fun firstCatalogue(
      snapshot: suspend () -> AirMobileProjectCatalogueSnapshot,
    ): AirMobileProjectCatalogueSnapshot {
      // The attempt count only tells the first failure apart from later ones.
      var attempt = 0
      var backoff = FIRST_CATALOGUE_RETRY
      while (true) {
        try {
          return snapshot()
        }
        catch (t: Throwable) {
          // The caught throwable is passed through failureUnlessCallerCancelled, whose result
          // supplies the stack and the summary.
          val failure = t.failureUnlessCallerCancelled()
          // Only the first failure logs its full stack, so an endless retry does not fill the log
          // with repeated traces.
          val detail = if (attempt == 0) failure.stack else failure.summary
          // The logged delay is the one about to be waited, taken before it doubles.
          LOG.warn("mobile control could not read the Remote Control project catalogue; it reads it again in $backoff: $detail")
        }
        attempt += 1
        delay(backoff)
        // Traced: failures wait 1s, 2s, 4s, 8s, 16s and 32s, then 64s is capped to 60s. Every
        // later retry waits 60s.
        backoff = minOf(backoff * 2, LAST_CATALOGUE_RETRY)
      }
    }
  }
}
