package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsDto
import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.HostSettingsRevision
import com.intellij.air.shared.core.mapState
import com.intellij.codeWithMe.ClientId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import kotlin.ranges.coerceAtMost
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentHostSettingsStateImpl internal constructor(
  private val coroutineScope: CoroutineScope,
  private val source: AgentHostSettingsSource,
  private val legacyInput: AgentHostSettingsLegacyInput,
  private val firstPullRetryDelay: Duration = 1.seconds,
) : AgentHostSettingsState {
  /**
   * Creates state that connects the local host settings cache to the host.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope,
    ApplicationManager.getApplication().getService(AgentHostSettingsSourceImpl::class.java)
      ?: throw RuntimeException(
        "Cannot find service "
        + AgentHostSettingsSourceImpl::class.java.getName()
        + " (classloader="
        + AgentHostSettingsSourceImpl::class.java.classLoader
        + ", client="
        + ClientId.currentOrNull
        + ")",
      ),
    ClientHostSettingsLegacyInput,
  )

  private val lock = Any()
  private val record = MutableStateFlow(HostSettingsRecord(host = HostValue.Waiting, pending = emptyMap()))
  /**
   * Guarded by lock and only ever rises, so a later choice always has a higher sequence.
   */
  private var lastSequence = 0L

  // The callers waiting for the host answer of a choice, by fact.
  private val deliveries = HashMap<AgentHostFact, MutableList<PendingDelivery>>()

  // Each group has its own sender, so a pending write of one group does not hold back the other groups.
  // The conflated channel keeps only the last unread signal.
  private val senders = AgentHostSettingsGroup.entries.associateWith {
    Channel<Unit>(Channel.CONFLATED)
  }

  // The number of host writes that have started and not finished yet.
  private val deliveriesInFlight = MutableStateFlow(0)

  override val state: StateFlow<AgentHostSettings> = record.mapState { it.settings() }

  init {
    // The first host confirmation triggers the legacy seed. A host without the host settings API leaves
    // the legacy settings for the next start.
    coroutineScope.launch {
      record.first { record -> record.confirmed != null }
      seedHost()
    }
    announceToToolbars(coroutineScope, state)
    // Undispatched start makes the collector begin before init goes on, so it runs ahead of the
    // snapshot pull.
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      source.broadcasts.collect { value -> accept(HostAnswer.Value(value)) }
    }
    coroutineScope.launch { pullSnapshot() }
    senders.forEach { (group, signal) ->
      // A group sends every undelivered choice one at a time, including choices made later while
      // the host writes of the group run.
      coroutineScope.launch {
        while (true) {
          // A signal sent while the inner loop drains the group is kept, which causes one more
          // pass.
          signal.receive()
          while (true) {
            val undelivered = nextUndelivered(group) ?: break
            // The join keeps the host writes of one group one at a time, in the order of their
            // sequence numbers.
            launch { deliver(undelivered.fact, undelivered.choice) }.join()
          }
        }
      }
    }
  }

  override fun set(setting: AgentHostSetting, value: Boolean) {
    recordChoice(AgentHostChoice.Switch(setting, value))
  }

  /**
   * Null means no delivery was needed, the write failed, or the choice was cleared or replaced by
   * a new host process.
   */
  override suspend fun setAndDeliver(setting: AgentHostSetting, value: Boolean): HostSettingsRevision? =
    recordChoice(AgentHostChoice.Switch(setting, value))?.await()

  override fun setSessionList(choice: AgentSessionListChoice) {
    recordChoice(AgentHostChoice.SessionList(choice))
  }

  override suspend fun setSessionListAndDeliver(choice: AgentSessionListChoice): HostSettingsRevision? =
    recordChoice(AgentHostChoice.SessionList(choice))?.await()

  override suspend fun awaitRevision(revision: HostSettingsRevision) {
    // This waits until a confirmed host value carries the revision. A revision that is never
    // confirmed keeps the caller suspended.
    record.first { it.confirmed?.carries(revision) == true }
  }

  override suspend fun clearPendingChoices() {
    synchronized(lock) {
      record.value = record.value.copy(pending = emptyMap())
      // Callers still waiting get null.
      deliveries.values.flatten().forEach { pending -> pending.answer.complete(null) }
      deliveries.clear()
    }
    // Waits until the host writes that already started have finished.
    deliveriesInFlight.first { it == 0 }
  }

  private fun recordChoice(choice: AgentHostChoice): CompletableDeferred<HostSettingsRevision?>? {
    val fact = choice.fact
    return synchronized(lock) {
      val current = record.value
      // A choice that the settings already show needs no delivery.
      if (current.confirmed != null && choice.isShownBy(current.settings())) {
        return null
      }
      // A host without the host settings API cannot take a session list choice.
      if (choice is AgentHostChoice.SessionList && current.host == HostValue.NoHostApi) return null
      lastSequence += 1
      // The map is keyed by fact, so a new choice replaces an older pending one for the same fact.
      record.value = current.copy(pending = current.pending + (fact to PendingChoice(choice, lastSequence)))
      CompletableDeferred<HostSettingsRevision?>().also { answer ->
        deliveries.getOrPut(fact) { ArrayList() }.add(PendingDelivery(lastSequence, answer))
      }
    }.also { senders.getValue(fact.group).trySend(Unit) }
  }

  /** The oldest pending choice of [group] that has no host revision yet. */
  internal fun nextUndelivered(group: AgentHostSettingsGroup): UndeliveredChoice? =
    record.value.pending.entries
      .filter { it.key.group == group && it.value.revision == null }
      .minByOrNull { it.value.sequence }
      ?.let { (fact, choice) -> UndeliveredChoice(fact, choice) }

  internal suspend fun deliver(fact: AgentHostFact, choice: PendingChoice) {
    synchronized(lock) {
      // The choice may have been cleared or replaced while this group waited for the lock.
      if (record.value.pending[fact]?.sequence != choice.sequence) return
      // The count rises under the same lock that the check uses. A clearPendingChoices that runs
      // later therefore waits for this write.
      deliveriesInFlight.update { it + 1 }
    }
    var answer: HostSettingsRevision? = null
    var answered = false
    try {
      answer = try {
        choice.value.write()
      }
      catch (e: Throwable) {
        // Cancellation passes through, so only real host failures drop the choice.
        rethrowControlFlowException(e)
        LOG.warn("The host did not take the choice ${choice.value}. The choice is dropped.", e)
        null
      }
      answered = true
    }
    finally {
      // Only a cancellation leaves the write without an answer.
      if (!answered && coroutineScope.isActive) {
        LOG.warn(
          "The delivery of the choice ${choice.value} stopped before the host answered. The choice is dropped.")
      }
      completeDelivery(fact, choice, answer)
      // The count falls only after the answer is recorded, so a waiting clearPendingChoices
      // resumes after the record has changed.
      deliveriesInFlight.update { it - 1 }
    }
  }

  private suspend fun AgentHostChoice.write(): HostSettingsRevision? =
    when (this@write) {
      is AgentHostChoice.Switch -> source.write(setting, enabled)
      is AgentHostChoice.SessionList -> source.writeSessionList(choice)
    }

  private fun completeDelivery(fact: AgentHostFact, choice: PendingChoice, answer: HostSettingsRevision?) {
    synchronized(lock) {
      val current = record.value
      if (current.pending[fact]?.sequence == choice.sequence) {
        val confirmed = current.confirmed
        // A revision that the host has not confirmed yet keeps the choice pending, marked with that revision.
        // A failed write or an already confirmed revision drops the choice.
        record.value =
          if (answer != null && (confirmed == null || !confirmed.carries(answer))) {
            current.copy(pending = current.pending + (fact to choice.copy(revision = answer)))
          }
          else {
            current.copy(pending = current.pending - fact)
          }
      }
      deliveries[fact]?.removeAll { pending ->
        // Every delivery up to the finished sequence gets this answer. A later choice waits for its own write.
        (pending.sequence <= choice.sequence).also {
          if (it) pending.answer.complete(answer)
        }
      }
    }
  }

  internal fun accept(answer: HostAnswer) {
    synchronized(lock) {
      val current = record.value
      when (answer) {
        HostAnswer.NoHostApi -> {
          // A confirmed host value outlives a later answer without the API.
          if (current.confirmed == null) {
            // Pending choices stay, and session list choices are refused from now on.
            record.value = current.copy(host = HostValue.NoHostApi)
          }
        }
        is HostAnswer.Value -> acceptValueLocked(current, answer.value)
      }
    }
  }

  private fun acceptValueLocked(current: HostSettingsRecord, value: AgentHostSettingsDto) {
    val confirmed = current.confirmed
    // An equal revision of the same host epoch is ignored as well.
    if (confirmed != null && confirmed.hostEpoch == value.hostEpoch && value.revision <= confirmed.revision) {
      // A stale value of the same host process would roll the confirmed state back.
      return
    }
    val pending: Map<AgentHostFact, PendingChoice> =
      if (confirmed != null && confirmed.hostEpoch != value.hostEpoch) {
        // The host process changed, so the pending choices and their deliveries are dropped.
        if (current.pending.isNotEmpty()) {
          LOG.debug { "A new host process drops the pending host settings choices ${current.pending.keys}" }
        }
        // Callers still waiting get null, because their choices no longer reach the host.
        deliveries.values.flatten().forEach { it.answer.complete(null) }
        deliveries.clear()
        emptyMap()
      }
      else {
        // A choice whose revision the new value carries is confirmed and leaves the pending choices.
        current.pending.filterValues { choice ->
          choice.revision?.let(value::carries) != true
        }
      }
    record.value = HostSettingsRecord(host = HostValue.Confirmed(value), pending = pending)
  }

  private suspend fun seedHost() {
    try {
      // Null means there are no legacy settings to seed.
      val legacy = legacyInput.read() ?: return
      val appliedRevision = source.seedLegacy(legacy)
      if (appliedRevision == null) {
        // The next start repeats the seed.
        LOG.debug { "The host has no host settings API. The legacy host settings stay for the next start." }
        return
      }
      // The host took the legacy values, so the local copy goes.
      legacyInput.clear()
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("The host did not take the legacy host settings. They stay for the next start.", e)
    }
  }

  private suspend fun pullSnapshot() {
    // The host is asked with a growing pause until a host value is confirmed.
    var sleep = firstPullRetryDelay
    var warnPending = true
    while (true) {
      // A broadcast may have confirmed a value while this loop slept.
      if (record.value.confirmed != null) return
      val snapshot = try {
        source.snapshot()
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        // Only the first failure warns. The repeated failures log at debug level.
        if (warnPending) {
          LOG.warn("The host did not answer the host settings. The state asks again.", e)
        }
        else {
          LOG.debug(e) { "The host did not answer the host settings again" }
        }
        warnPending = false
        delay(sleep)
        // With the default delay, the pauses are 1, 2, 4 and 8 seconds, doubling up to
        // MAX_PULL_RETRY_DELAY.
        sleep = (sleep * 2).coerceAtMost(MAX_PULL_RETRY_DELAY)
        continue
      }
      if (snapshot != null) {
        accept(HostAnswer.Value(snapshot))
        return
      }
      // NoHostApi leaves the state unconfirmed, so the loop keeps asking in case the host gains
      // the API.
      accept(HostAnswer.NoHostApi)
      delay(sleep)
      sleep = (sleep * 2).coerceAtMost(MAX_PULL_RETRY_DELAY)
    }
  }

}
