package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpListObservationSignals
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.isAgentSessionDiscoveryUnavailable
import com.intellij.air.backend.sessionList.AgentSessionListAgentEnablement
import com.intellij.air.backend.sessionList.AgentSessionProviderDescription
import com.intellij.air.backend.sessionList.AgentSessionProviderKind
import com.intellij.air.backend.sessionList.AgentSessionProviderListing
import com.intellij.air.backend.sessionList.AgentSessionProviderUnavailability
import com.intellij.air.backend.sessionList.AgentSessionRowClaims
import com.intellij.air.backend.sessionList.AgentSessionRowObservations
import com.intellij.air.backend.sessionList.AgentSessionRowProvider
import com.intellij.air.backend.sessionList.AgentSessionRowProviderId
import com.intellij.air.backend.sessionList.AgentSessionRowReadTimings
import com.intellij.air.backend.sessionList.toClaim
import com.intellij.air.shared.core.DescribedInputs
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.defaultAgentDisplayName
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Session rows of the Air Cloud launch target: lists the cloud runs of a workspace's project
 * directory and, while observed, re-reads that list on change signals, snapshot requests and
 * once per re-read interval.
 */
class AirCloudSessionRowProvider(
  readerFactory: () -> AirCloudSessionListReader,
  private val projectDirectoryOf: suspend (SessionWorkspaceId) -> String?,
  private val openProjectOf: (Path) -> Project? = { null },
  private val cloudRunsEnabled: () -> Boolean = { true },
  /** Whether the launch target currently offers new cloud runs. */
  private val cloudRunsOffered: () -> Boolean = { true },
  private val agentEnabled: (AgentId) -> Boolean = ::isAgentEnabled,
  /** Edges that may change the description this provider gives. */
  private val enablementChanges: Flow<Unit> = emptyFlow(),
  private val timings: AgentSessionRowReadTimings = AIR_CLOUD_ROW_READ_TIMINGS,
  private val firstReadAnswerTimeout: Duration = AIR_CLOUD_FIRST_READ_ANSWER_TIMEOUT,
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val clock: () -> Long = System::currentTimeMillis,
) : AgentSessionRowProvider {
  /** Feature-wiring constructor: the reader is the application-level [AirCloudSessionListSource] service. */
  constructor() : this(
    readerFactory = { service<AirCloudSessionListSource>() },
    projectDirectoryOf = { projectDirectoryOfWorkspace(it) },
    openProjectOf = ::openProjectOrNull,
    cloudRunsEnabled = AirCloudFeatureFlags::isCloudRunsEnabled,
    cloudRunsOffered = { publishedCloudRunAvailability().offersNewRuns },
    agentEnabled = ::isAgentEnabled,
    enablementChanges = AgentSessionListAgentEnablement.enablementChanges(),
  )

  /** Resolved on first use. */
  private val reader: AirCloudSessionListReader by lazy(readerFactory)

  override val providerId: AgentSessionRowProviderId =
    AgentSessionRowProviderId("cloud:${CLOUD_AGENT_ID.value}/$CLOUD_LAUNCH_TARGET_ID")

  private val observations = AgentSessionRowObservations<Observation>()

  /** The inputs this provider's description depends on. */
  private val describedInputs = DescribedInputs {
    DescriptionInputs(
      cloudRunsEnabled = cloudRunsEnabled(),
      agentEnabled = agentEnabled(CLOUD_AGENT_ID),
      cloudRunsOffered = cloudRunsOffered(),
    )
  }

  override fun requestSnapshot(workspace: SessionWorkspaceId, bypassCache: Boolean): Boolean =
    observations.requestSnapshot(workspace, bypassCache)

  override suspend fun describe(): AgentSessionProviderDescription? {
    val inputs = describedInputs.describe()
    // a disabled feature or agent outranks a target that offers no new runs
    val unavailability = when {
      !inputs.cloudRunsEnabled || !inputs.agentEnabled -> AgentSessionProviderUnavailability.DISABLED
      !inputs.cloudRunsOffered -> AgentSessionProviderUnavailability.NOT_INSTALLED
      else -> null
    }
    return unavailability?.let { reason ->
      AgentSessionProviderDescription.Unavailable(CLOUD_AGENT_ID, AgentSessionProviderKind.ACP, reason)
    } ?: AgentSessionProviderDescription.Available(
      CLOUD_AGENT_ID,
      AgentSessionProviderKind.ACP,
      defaultAgentDisplayName(CLOUD_AGENT_ID),
      AgentSessionProviderListing.FULL_INDEX,
    )
  }

  private data class DescriptionInputs(
    val cloudRunsEnabled: Boolean,
    val agentEnabled: Boolean,
    val cloudRunsOffered: Boolean,
  )

  override val descriptionChanges: Flow<Unit>
    get() = describedInputs.changes(enablementChanges)

  override fun observe(workspace: SessionWorkspaceId): Flow<AgentSessionRowClaims> = channelFlow {
    val observation = Observation(workspace)
    observations.live.add(observation)
    try {
      launch { observation.observeChanges(this@AirCloudSessionRowProvider) }
      // the first read, then a re-read per change signal, snapshot request or re-read interval
      var read = CloudListRead.FIRST
      while (true) {
        // The first read goes through sendFirstRead for its timeout handling. Later reads that
        // return null send nothing.
        if (read == CloudListRead.FIRST) sendFirstRead(observation) else observation.read(read)?.let { send(it) }
        val interval = timings.rereadInterval
        // No rereading request within the interval yields null, which becomes a PERIODIC read.
        // PERIODIC reads are skipped while the reader is not available.
        read = withTimeoutOrNull(interval) { observation.awaitRereadRequest(this@AirCloudSessionRowProvider) } ?: CloudListRead.PERIODIC
        if (observation.snapshotRequests.tryReceive().isSuccess) {
          // a pending snapshot request raises the read; one that bypasses the cache fetches anew
          val requested = observation.bypassCacheRequested.getAndSet(false)
          // maxOf on CloudListRead compares by declaration order, so this depends on how that enum
          // is ordered. getAndSet(false) makes each bypass request force only one fresh fetch.
          read = if (requested) CloudListRead.ANEW else maxOf(read, CloudListRead.REQUESTED)
        }
        // a pending change signal is covered by the coming read
        observation.changes.tryReceive()
      }
    }
    finally {
      observations.live.remove(observation)
      // Only the last observation to leave releases. NonCancellable lets the release run even
      // though this flow is ending because its collector was cancelled.
      if (observations.isEmpty) withContext(NonCancellable) { releaseIfIdle(this@AirCloudSessionRowProvider) }
    }
  }

  /** Sends the first read's answer if it comes within [firstReadAnswerTimeout]; otherwise sends
   * [AgentSessionRowClaims.Unavailable] first and the answer once the read completes. */
  private suspend fun ProducerScope<AgentSessionRowClaims>.sendFirstRead(observation: Observation) {
    val startedAt = clock()
    val answer = async { observation.read(CloudListRead.FIRST) }
    // A null result here only means the timeout passed, because a FIRST read never returns null.
    // The timeout cancels just this wait and not the async read, which keeps running in the
    // producer scope.
    val lateAnswer = withTimeoutOrNull(firstReadAnswerTimeout) { answer.await() }
    if (lateAnswer != null) {
      send(lateAnswer)
      return
    }
    LOG.info("Cloud list gave no answer to the first read in $firstReadAnswerTimeout, " +
             "so it answers that it cannot list now; the read goes on: " +
             "provider=$providerId, workspace=${observation.workspace}")
    send(AgentSessionRowClaims.Unavailable)
    // The late answer follows the Unavailable already sent, so an observer first sees "cannot list
    // now" and then the real snapshot.
    val lateAnswer2 = answer.await()
    LOG.info("Cloud list answered the first read ${(clock() - startedAt).toDuration(DurationUnit.MILLISECONDS)} after " +
             "it started: provider=$providerId, workspace=${observation.workspace}")
    lateAnswer2?.let { send(it) }
  }

  override fun toString(): String = "AirCloudSessionRowProvider($providerId)"

  /** One observation of a workspace's cloud list. [readGeneration] is the listed set's generation
   * as of the last read, `-1` before the first answered read. */
  inner class Observation(
    workspace: SessionWorkspaceId,
  ) : AcpListObservationSignals(workspace) {
    @Volatile
    private var readGeneration = -1L

    fun receive(generation: Long) {
      // only a generation newer than the last read signals a change
      if (readGeneration >= 0 && generation > readGeneration) {
        changes.trySend(Unit)
      }
    }

    suspend fun read(kind: CloudListRead): AgentSessionRowClaims? {
      // a change the last read already reflects needs no re-read
      if (kind == CloudListRead.CHANGED && reader.rowSetGenerations.value <= readGeneration) return null
      if (kind == CloudListRead.PERIODIC && !reader.isAvailable()) return null
      // This is checked on every read, so turning cloud runs off mid-observation makes the next
      // read answer Unavailable.
      if (!cloudRunsEnabled() || !cloudRunsOffered()) return AgentSessionRowClaims.Unavailable
      val readStartedAt = clock()
      // A workspace with no project directory, or one that is not listed, gets an empty snapshot
      // rather than Unavailable.
      val projectPath = projectDirectoryOf(workspace)?.let { listedDirectoryOrNull(it) }
                        ?: return AgentSessionRowClaims.Snapshot(emptyList(), readStartedAt)
      try {
        val result = reader.read(projectPath, openProjectOf(projectPath), bypassCache = kind == CloudListRead.ANEW)
        // maxOf keeps the generation from ever moving back when a read returns an older
        // generation.
        readGeneration = maxOf(readGeneration, result.rowSetGeneration)
        val claims = result.descriptors.mapNotNull {
          it.toClaim(namespaceResolver, CLOUD_AGENT_ID, projectPath)
        }
        return AgentSessionRowClaims.Snapshot(claims, readStartedAt, result.coverage)
      }
      catch (e: Throwable) {
        // Control-flow exceptions such as cancellation must pass through before any
        // classification, or they would be turned into Unavailable.
        rethrowControlFlowException(e)
        // a list that cannot be read now answers Unavailable instead of failing the observation
        if (!isAgentSessionDiscoveryUnavailable(e)) throw e
        if (LOG.isDebugEnabled) {
          LOG.debug("Cloud list cannot list now: provider=$providerId, workspace=$workspace, detail=${e.message}")
        }
        return AgentSessionRowClaims.Unavailable
      }
    }
  }
}
