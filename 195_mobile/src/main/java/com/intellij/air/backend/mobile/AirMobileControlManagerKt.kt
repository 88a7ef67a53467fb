package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.ahp.AirAhpSessionList
import com.intellij.air.backend.mobile.ahp.AirAhpSessionListSettings
import com.intellij.air.backend.mobile.e2ee.AirMobileE2eeFramesFactory
import com.intellij.air.backend.mobile.e2ee.AirMobileE2eeIdentity
import com.intellij.air.backend.mobile.e2ee.AirMobileHostIdentity
import com.intellij.air.backend.mobile.e2ee.AirMobileIdePairingNotifier
import com.intellij.air.backend.mobile.e2ee.AirMobileIdentityStore
import com.intellij.air.backend.mobile.e2ee.AirMobilePairingApprovals
import com.intellij.air.backend.mobile.e2ee.AirMobilePairingPrompt
import com.intellij.air.backend.mobile.e2ee.AirMobilePairingRefusalsState
import com.intellij.air.backend.mobile.e2ee.AirMobilePushKey
import com.intellij.air.backend.mobile.e2ee.AirMobilePushKeys
import com.intellij.air.backend.mobile.e2ee.AirMobilePushSealer
import com.intellij.air.backend.mobile.e2ee.AirMobileSasPrompt
import com.intellij.air.backend.mobile.e2ee.airMobileMachineIdentityStore
import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.backend.session.log.SessionUnreadTracker
import com.intellij.air.backend.session.runtime.sleep.preventSystemSleepWhile
import com.intellij.air.backend.session.runtime.sleep.systemOnExternalPower
import com.intellij.air.shared.core.currentAgentSleepPlatform
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.mobile.AirMobileConnectionStatus
import com.intellij.air.shared.mobile.AirMobileConnectionStatusState
import com.intellij.air.shared.mobile.AirMobileControlSettings
import com.intellij.air.shared.mobile.AirMobileJbaAccount
import com.intellij.air.shared.mobile.AirMobileJbaAccountState
import com.intellij.air.shared.mobile.AirMobileKeepAwakeMode
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.configurationStore.saveSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.util.coroutines.childScope
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The gate that unlocks the mobile-control entry point.
 */
const val MOBILE_CONTROL_GATE: String = "air.mobile.control"

/**
 * The gate for the "Sign out mobile devices" action.
 */
const val MOBILE_CONTROL_SIGN_OUT_GATE: String = "air.mobile.control.sign.out"

/**
 * The same reason is given both to the owner's cancellation and to every closed leg.
 */
private const val TORN_DOWN: String = "mobile control was turned off"

/**
 * Reports a root state change to the relay whenever the new-session seeds, the project catalogue,
 * the agent offers or the session list change. The first catalogue snapshot is not a change.
 */
internal fun launchRootStateReports(
  scope: CoroutineScope,
  relay: AirMobileRelayConnectionManager,
  catalogue: Flow<AirMobileProjectCatalogueSnapshot?>,
  agentOffers: Flow<List<AgentThreadMobileAgentOffer>>,
  newSessionSeeds: Flow<AirMobileNewSessionSeeds>,
  sessionList: Flow<AirAhpSessionList> = emptyFlow(),
) {
  // Each source is collected in its own coroutine so a quiet flow does not hold up the others.
  // Except for the catalogue, every emission counts as a change, including the first.
  scope.launch {
    newSessionSeeds.collect { relay.rootStateChanged() }
  }
  // Skips the initial snapshot: only later catalogue changes alter the root.
  scope.launch {
    // Nulls are filtered before the drop, so the skipped snapshot is the first loaded one, not an
    // unloaded null.
    catalogue.filterNotNull().drop(1).collect { relay.rootStateChanged() }
  }
  scope.launch {
    agentOffers.collect { relay.rootStateChanged() }
  }
  scope.launch {
    // The default empty flow completes at once and reports nothing.
    sessionList.collect { relay.rootStateChanged() }
  }
}

private fun attentionGate(
  scope: CoroutineScope,
  attention: AirMobileAttentionTracker,
  presence: AirMobileIdePresence,
  attentionSeen: ReceiveChannel<AirMobileAttentionConfirmation>,
  ahpHost: AirAhpServer.Host,
  clocks: AirMobileClocks,
): AirMobileAttentionGate {
  // Snapshots are rebuilt from the host on every change to the unread views.
  val views = SessionUnreadTracker.instance.views.map { views -> ahpHost.attentionSnapshots(views) }
  return AirMobileAttentionGate(
    scope = scope,
    sessions = attention,
    activity = presence.activity,
    snapshots = views,
    seen = attentionSeen.receiveAsFlow(),
    clocks = clocks,
    thresholds = AirMobilePresenceThresholds.DEFAULT,
  )
}

/**
 * The scope that the mobile control runtime runs in; while it lives, it keeps the computer awake
 * as the settings ask.
 */
fun airMobileRuntimeScope(
  parentScope: CoroutineScope,
  settings: StateFlow<AirMobileControlSettings.State>,
  onExternalPower: Flow<Boolean> = systemOnExternalPower(),
  keepAwakeSupported: Boolean = currentAgentSleepPlatform().hasNativeSleepInhibitor,
  preventSleepWhile: suspend (Flow<Boolean>) -> Nothing = ::preventSystemSleepWhile,
): CoroutineScope {
  val scope = parentScope.childScope("Air mobile control")
  scope.launch {
    // The sleep guard never returns, so it holds until the returned scope is cancelled. When
    // keep-awake is unsupported, the mode is forced to OFF, so it only ever sees false.
    preventSleepWhile(airMobileKeepsComputerAwake(settings, onExternalPower, keepAwakeSupported))
  }
  return scope
}

/**
 * Turns mobile control off: cancels the owner, closes the relay legs and then, once the owner and
 * the goodbyes have ended or timed out, closes the shared clients.
 */
fun airMobileStopRuntime(
  parentScope: CoroutineScope,
  owner: Job,
  legs: AirMobileRelayLegs,
  sharedClients: List<AutoCloseable>,
) {
  // Takes the goodbyes before the owner is cancelled.
  val goodbyes = legs.goodbyes()
  owner.cancel(TORN_DOWN)
  // Teardown runs in the parent scope because the owner is already cancelled; work launched there
  // would not run.
  parentScope.launch {
    val closed = legs.closeAll(TORN_DOWN)
    // A job that is both a goodbye and a closed leg is joined once; the goodbye list was taken
    // before the cancel, so none is lost.
    airMobileTearDown(owner, (goodbyes + closed).distinct(), sharedClients)
  }
}

/**
 * Waits a bounded time for the owner to end and for the goodbyes, then closes the shared clients,
 * also when waiting fails. An owner that does not end in time is reported instead of waited out.
 */
suspend fun airMobileTearDown(owner: Job, goodbyes: List<Job>, sharedClients: List<AutoCloseable>, ownerEndTimeout: Duration = OWNER_END_TIMEOUT) {
  try {
    // owner.join() yields Unit, so a null here can only mean the timeout ran out. With the 5 s
    // owner bound and the 2 s goodbye bound, the clients close at most about 7 s after the wait
    // starts.
    if (withTimeoutOrNull(ownerEndTimeout) { owner.join() } == null) {
      TEARDOWN_LOG.warn("the work of mobile control did not end within $ownerEndTimeout; its clients close anyway")
    }
    // The timeout result is ignored: goodbyes that do not finish in time are not reported, and the
    // clients close anyway.
    withTimeoutOrNull(GOODBYE_TIMEOUT) { goodbyes.joinAll() }
  }
  finally {
    // This runs even when the waits above are cancelled, so the shared clients are released on
    // every exit path.
    sharedClients.forEach { it.close() }
  }
}

/** Whether mobile control keeps the computer awake, following the keep-awake setting and, where asked, external power. */
fun airMobileKeepsComputerAwake(settings: Flow<AirMobileControlSettings.State>, onExternalPower: Flow<Boolean>, keepAwakeSupported: Boolean): Flow<Boolean> =
  settings.map { if (keepAwakeSupported) it.keepAwakeMode else AirMobileKeepAwakeMode.OFF }.distinctUntilChanged().transformLatest { mode ->
    emitAll(when (mode) {
      AirMobileKeepAwakeMode.OFF -> flowOf(false)
      AirMobileKeepAwakeMode.ALWAYS -> flowOf(true)
      // transformLatest cancels this power collection when the mode changes, so a stale power
      // state never outlives its mode.
      AirMobileKeepAwakeMode.ON_EXTERNAL_POWER -> onExternalPower
    })
  }

/**
 * Builds the AHP host that serves mobile clients from the sessions and the project catalogue.
 */
fun airMobileAhpHost(
  ahpSessions: AirMobileAhpHostSessions,
  projectCatalogue: AirMobileProjectCatalogue,
  scope: CoroutineScope,
  sessionList: AirAhpSessionListSettings,
  uuidMappingFile: (SessionLogPathKey) -> Path = ::airMobileAhpUuidMappingFile,
): AirAhpServer.Host = AirAhpServer.Host(
  ahpSessions = ahpSessions,
  temporarySessionUuidFile = uuidMappingFile,
  serverInfo = airMobileServerInfo(),
  airPluginVersion = currentAirPluginVersion,
  agents = ahpSessions::agents,
  // A catalogue that is not loaded yet is an error, not an empty list of roots.
  roots = {
    projectCatalogue.currentSnapshot()?.toAhp() ?: throw IllegalStateException("The project catalogue is not initialized")
  },
  browseSeeds = { AirMobileNewSessionSeedState.instance.state.value.toAhpNewSession() },
  executor = ahpSessions,
  // Ends a draft after a grace period; the atomic start and the finally make [end] run even when cancelled.
  endDraft = { end ->
    scope.launch(start = CoroutineStart.ATOMIC) {
      // If the scope is cancelled during the grace period, delay throws and the draft ends at once
      // rather than after the full 60 s.
      try { delay(DRAFT_CLIENT_GRACE) }
      finally { end() }
    }
  },
  clientAppVersions = ::airMobileAppVersions,
  versionRefusals = AirAhpVersionRefusalServiceImpl,
  scope = scope,
  sessionList = sessionList,
)

/** Dials relay legs whose frames are end-to-end encrypted. */
fun airMobileAhpE2eeLegOpener(
  host: AirAhpServer.Host,
  sessions: AirMobileServedSessions,
  webSockets: AirMobileRelayWebSocketDialer,
  pushKeys: AirMobilePushKeys,
  identity: AirMobileE2eeIdentity,
  instanceIds: AirMobileLegInstanceIds,
  pairingRefusals: AirMobilePairingRefusalsState,
  attentionSeen: SendChannel<AirMobileAttentionConfirmation>,
  summaryChanges: () -> Flow<Unit> = { emptyFlow() },
): AirMobileAhpRelayDialer = AirMobileAhpRelayDialer(
  host,
  sessions,
  webSockets,
  AirMobileE2eeFramesFactory(identity, instanceIds::of, pushKeys, pairingRefusals = pairingRefusals),
  attentionSeen,
  factChanges = { AgentSessionFactsStore.instance.changes },
  summaryChanges = summaryChanges,
)

/**
 * Emits whenever the changes or the costs of a session are updated.
 */
fun airMobileSummaryChanges(sessionChanges: AirMobileSessionChanges, sessionCosts: AirMobileSessionCosts): Flow<Unit> = merge(
  sessionChanges.updates(),
  sessionCosts.updates(),
)

/**
 * The machine's end-to-end identity; the trusted devices service is looked up only when it is needed.
 */
fun airMobileE2eeHostIdentity(loadScope: CoroutineScope, settings: AirMobileControlSettings, prompt: AirMobilePairingPrompt = AirMobileSasPrompt(service<AirMobilePairingApprovals>(), AirMobileIdePairingNotifier), store: () -> AirMobileIdentityStore = { airMobileMachineIdentityStore() }): AirMobileHostIdentity = AirMobileHostIdentity(
  trustedDevices = { service<AirMobileTrustedDevices>() },
  prompt = prompt,
  loadScope = loadScope,
  enabled = settings.stateFlow.map { it.enabled },
  identityStore = store,
)

/**
 * Seals pushes with the devices' keys, stamped with the registered IDE instance id and the
 * machine's display name. Without a registration there is no instance id.
 */
fun airMobilePushSealer(keys: (String) -> AirMobilePushKey, statuses: AirMobileConnectionStatusState = AirMobileConnectionStatusState.instance, machineName: () -> String = ::airMobileMachineName): AirMobilePushSealer = AirMobilePushSealer(
  keys = keys,
  registeredInstanceId = { airMobileRegisteredInstanceId(statuses) },
  machineName = { airMobileMachineDisplayName(machineName) },
)

/**
 * Any status other than Registered, including one still connecting, gives no instance id.
 */
private fun airMobileRegisteredInstanceId(statuses: AirMobileConnectionStatusState = AirMobileConnectionStatusState.instance): String? = (statuses.status.value as? AirMobileConnectionStatus.Registered)?.ideInstanceId

/**
 * Bounds how long teardown waits for the owner before the clients close under it.
 */
private val OWNER_END_TIMEOUT = 5.seconds

/**
 * Bounds the wait for goodbyes after the owner has ended or timed out.
 */
private val GOODBYE_TIMEOUT = 2.seconds

/**
 * The log is keyed on the runtime class so that teardown warnings appear with the runtime's own
 * messages.
 */
private val TEARDOWN_LOG = Logger.getInstance(AirMobileControlRuntime::class.java)

/**
 * Whether a JetBrains account is signed in.
 */
private fun jbaUserPresence(): StateFlow<Boolean> =
  service<AirMobileJbaAccountState>().account.mapState { account -> account is AirMobileJbaAccount.SignedIn }

/**
 * Forces a save of all application settings and logs whether anything was saved.
 */
suspend fun airMobileForcedSave() {
  // Forces a full save instead of a save of only the changed settings; the result is logged as it
  // is.
  val saved = saveSettings(ApplicationManager.getApplication(), forceSavingAllSettings = true)
  Logger.getInstance(AirMobileSettingsSaver::class.java).info("mobile control: the forced settings save finished, saved=$saved")
}

/** How long a draft is kept after its client is gone before it is ended. */
private val DRAFT_CLIENT_GRACE = 60.seconds
