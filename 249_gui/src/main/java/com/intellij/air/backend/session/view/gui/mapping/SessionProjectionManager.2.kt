package com.intellij.air.backend.session.view.gui.mapping

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.SessionProjectionChange
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.core.reducer.SessionProjectionReducer
import com.intellij.air.shared.session.view.gui.SessionProjectionSnapshot
import com.intellij.air.shared.session.view.gui.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.diagnostic.rethrowControlFlowException
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import org.jetbrains.annotations.TestOnly

/**
 * Keeps one session projection hot and shares it across GUI collectors.
 * Every GUI-event subscriber observes the same folded projection and runtime snapshot
 * instead of folding the session log independently.
 */
internal class SessionProjectionManager(
	private val session: SessionRef,
	parentScope: CoroutineScope,
	private val maxPendingUpdates: Int = MAX_PENDING_UPDATES,
	stream: Flow<SessionStreamUpdate> = session.sessionProjection.guiStream(session),
	private val onClosed: (SessionProjectionManager) -> Unit = {},
	thoughtTextMode: ThreadGuiThoughtTextMode = ThreadGuiThoughtTextMode.Preview,
) {
	private val lock = Any()
	// A child of the parent's job, so parent cancellation ends the manager, while a failing
	// runtime collector does not cancel the stream collector.
	private val managerJob = SupervisorJob(parentScope.coroutineContext[Job])
	private val scope = CoroutineScope(parentScope.coroutineContext + managerJob + Dispatchers.Default)
	private val subscribers = LinkedHashSet<Subscriber>()
	private val closed = AtomicBoolean()
	private val eventMapper = SessionProjectionEventMapper(session, thoughtTextMode)
	private var fold: SessionProjection? = null
	private var frozen: SessionProjection? = null
	private var runtimeState: SessionRuntimeState? = null
	private var position = SessionProjectionPosition.NONE
	private var runtimeAdapter: AgentSessionRuntimeAdapter? = null
	private var runtimeInfo: SessionRuntimePresentationState? = null
	private var runtimeSource: StateFlow<SessionRuntimePresentationState?>? = null
	private var runtimeJob: Job? = null
	// Bumped on every source replacement or cancellation. A collector carries the serial of the source
	// it observed, so values from a replaced or cancelled source are ignored.
	private var runtimeSourceSerial = 0L

	@Volatile
	var isClosedIdle: Boolean = false
		private set

	val isClosed: Boolean
		get() = closed.get()

	init {
		// Runs on every end of the manager: parent cancellation, stream end or failure, idle close
		// and cancel().
		managerJob.invokeOnCompletion { shutdown() }
		// Undispatched, so collection starts on the constructing thread before init returns; a
		// stream that emits at once has its first snapshot folded during construction.
		scope.launch(start = CoroutineStart.UNDISPATCHED) {
			try {
				stream.collect { take(it) }
			} catch (throwable: Throwable) {
				throwable.rethrowControlFlowException()
				LOG.warn("The stream of the session $session failed, so its GUI updates end", throwable)
			} finally {
				// The manager does not outlive its stream.
				managerJob.cancel()
			}
		}
	}

	// Cold flow: each collection registers its own subscriber with its own bounded buffer.
	fun createEventFlow(): Flow<SessionProjectionUpdate> = flow {
		val subscriber = Subscriber(maxPendingUpdates)
		if (!subscribe(subscriber)) return@flow
		try {
			for (pending in subscriber.updates) {
				// Updates queued under an earlier epoch are skipped rather than emitted, so
				// nothing queued before a restart reaches the collector after the restart
				// snapshot.
				if (pending.epoch == subscriber.epoch) {
					emit(pending.update)
				}
			}
		} finally {
			// Runs on normal completion and on collector cancellation, so abandoned collectors
			// never stay subscribed.
			unsubscribe(subscriber)
		}
	}

	fun cancel() {
		managerJob.cancel()
	}

	private fun subscribe(subscriber: Subscriber): Boolean {
		val connection = synchronized(lock) {
			// Before the first stream snapshot there is nothing to show; the flow then completes
			// without emitting.
			if (closed.get() || fold == null) return false
			val shouldActivate = subscribers.isEmpty()
			// Publishes the current runtime info first so the snapshot below already reflects it.
			refreshRuntimeOwnerLocked(publish = true)
			// The snapshot is queued under the lock before the subscriber joins the set, so no
			// published update can reach it ahead of its initial snapshot.
			subscriber.trySend(SessionProjectionUpdate.Snapshot(snapshotLocked()))
			subscribers.add(subscriber)
			startRuntimeCollectionLocked()
			// Reattach runtimes whose lifecycle belongs to a view (see reattachesOnView) while not connected.
			val state = runtimeState
			val reattachesCloudRun = state != null && state.reattachesOnView() && runtimeInfo?.isConnected != true
			val connectsSubscriber = runtimeInfo?.importsHistory == true ||
				reattachesCloudRun ||
				recoversOrphanedTurnLocked()

			// Only the first subscriber connects the runtime; the connection itself runs after the lock
			// is released.
			runtimeConnectionLocked().takeIf { shouldActivate && connectsSubscriber }
		}
		// Connecting runs outside the lock because it calls into the adapter.
		connectRuntime(connection)
		return true
	}

	private fun unsubscribe(subscriber: Subscriber) {
		synchronized(lock) {
			if (subscribers.remove(subscriber)) {
				closeIfIdleLocked()
			}
		}
	}

	private fun closeIfIdleLocked() {
		if (subscribers.isNotEmpty() || !closed.compareAndSet(false, true)) return
		// Lets owners tell a close caused by losing the last subscriber from other shutdowns.
		isClosedIdle = true
		stopRuntimeCollectionLocked()
		managerJob.cancel()
	}

	// Folds mutate in one place only, under the manager lock.
	private fun take(update: SessionStreamUpdate) {
		val connection = synchronized(lock) {
			if (closed.get()) return
			// Captured before the update is applied so adoptedShellConnectionLocked can compare
			// the state before and after this transition.
			val base = runtimeState
			when (update) {
				is SessionStreamUpdate.Snapshot -> takeSnapshotLocked(update)
				is SessionStreamUpdate.Facts -> takeFactsLocked(update)
				is SessionStreamUpdate.Changed -> takeChangeLocked(update.change)
			}
			base?.let(::adoptedShellConnectionLocked)
		}
		connectRuntime(connection)
	}

	private fun takeSnapshotLocked(update: SessionStreamUpdate.Snapshot) {
		val projection = update.projection
		fold = projection
		frozen = projection
		runtimeState = projection.runtimeState()
		position = SessionProjectionPosition.of(projection)
		refreshRuntimeOwnerLocked(publish = false)
		if (subscribers.isEmpty()) return
		publishLocked(SessionProjectionUpdate.Snapshot(snapshotLocked()))
	}

	private fun takeFactsLocked(update: SessionStreamUpdate.Facts) {
		val state = update.runtimeState
		runtimeState = state
		refreshRuntimeOwnerLocked(publish = false)
		// Facts before the first snapshot only record the state; there is nothing to publish
		// against yet.
		if (fold == null) return
		if (subscribers.isEmpty()) return
		publishLocked(eventMapper.runtimeInfoChange(state, position, runtimeInfo))
	}

	private fun takeChangeLocked(change: SessionProjectionChange) {
		require(change.threadId == session.localSessionId.value) {
			"A session projection manager cannot change its session id"
		}
		var accumulator = checkNotNull(fold) {
			"The stream of ${change.threadId} gave a change before its first snapshot"
		}
		for (event in change.events) {
			accumulator = SessionProjectionReducer.reduce(accumulator, event)
		}
		fold = accumulator
		// The cached snapshot no longer matches the fold; snapshotLocked rebuilds it lazily.
		frozen = null
		val baseState = checkNotNull(runtimeState)
		val basePosition = position
		val state = change.runtimeState ?: baseState
		runtimeState = state
		position = SessionProjectionPosition(change.lastSeq, change.updatedAt)
		refreshRuntimeOwnerLocked(publish = false)
		if (subscribers.isEmpty()) return
		publishLocked(eventMapper.change(change, state, position, baseState, basePosition, runtimeInfo))
	}

	// Connects when this transition made an imported session without transcript appear and
	// subscribers are present.
	private fun adoptedShellConnectionLocked(base: SessionRuntimeState): RuntimeConnection? {
		val shellAppeared = !base.isImportedExistingSessionWithoutTranscript() &&
			runtimeState?.isImportedExistingSessionWithoutTranscript() == true
		val connection = runtimeConnectionLocked()
		return connection.takeIf { shellAppeared && subscribers.isNotEmpty() }
	}

	@TestOnly
	internal fun updateRuntime(value: SessionRuntimePresentationState?) {
		synchronized(lock) {
			if (!closed.get()) publishRuntimeLocked(value)
		}
	}

	private fun shutdown() {
		// Called before the closed check, so the callback also runs when closeIfIdleLocked already
		// set the flag.
		onClosed(this)
		if (!closed.compareAndSet(false, true)) return
		synchronized(lock) {
			// Closing the channels ends the delivery loops of the remaining subscribers.
			subscribers.forEach { it.updates.close() }
			subscribers.clear()
		}
	}

	private fun snapshotLocked(): SessionProjectionSnapshot {
		// Reduces the fold at most once per change, however many subscribers or restarts need it.
		val snapshot = frozen ?: SessionProjectionReducer.snapshot(checkNotNull(fold)).also { frozen = it }
		return eventMapper.snapshot(snapshot, checkNotNull(runtimeState), runtimeInfo)
	}

	private fun publishLocked(update: SessionProjectionUpdate) {
		var overflowed: ArrayList<Subscriber>? = null
		val removed = subscribers.removeIf { subscriber ->
			val result = subscriber.trySend(update)
			// A failed send on an open channel means the buffer of maxPendingUpdates is full; that
			// subscriber is restarted from a snapshot instead of being dropped.
			if (result.isFailure && !result.isClosed) {
				(overflowed ?: ArrayList<Subscriber>().also { overflowed = it }).add(subscriber)
			}
			// Subscribers whose channel is closed are removed here.
			result.isClosed
		}
		overflowed?.let(::restartOverflowedLocked)
		// Removing the last subscriber this way closes the manager, just like an explicit
		// unsubscribe.
		if (removed) closeIfIdleLocked()
	}

	private fun restartOverflowedLocked(overflowed: List<Subscriber>) {
		val snapshot = SessionProjectionUpdate.Snapshot(snapshotLocked())
		for (subscriber in overflowed) {
			// Pending updates are discarded first so the snapshot is the next thing the subscriber
			// sees.
			subscriber.dropPending()
			subscriber.trySend(snapshot)
		}
	}

	private fun refreshRuntimeOwnerLocked(publish: Boolean) {
		val adapter = runtimeState?.runtimeBinding?.launchTargetId?.let(AgentSessionRuntimeAdapters::resolvedOrNull)
		val source = adapter?.presentationState(session)
		if (runtimeAdapter !== adapter || runtimeSource !== source) {
			runtimeSourceSerial += 1
			runtimeJob?.cancel()
			runtimeJob = null
			runtimeAdapter = adapter
			runtimeSource = source
			// Without publication the new value is only installed; startRuntimeCollectionLocked() starts
			// a collector only while subscribers exist.
			if (publish) {
				publishRuntimeLocked(source?.value)
			} else {
				runtimeInfo = source?.value
			}
			startRuntimeCollectionLocked()
			return
		}

		// Without a running collector, publish the source's current value directly.
		if (publish && runtimeJob == null) {
			publishRuntimeLocked(source?.value)
		}
	}

	private fun startRuntimeCollectionLocked() {
		val source = runtimeSource ?: return
		if (subscribers.isEmpty() || runtimeJob != null) return
		// Taking a fresh serial invalidates any collector of an earlier source that is still
		// delivering.
		val serial = ++runtimeSourceSerial
		runtimeJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
			source.collect { value -> updateRuntime(source, serial, value) }
		}
	}

	private fun updateRuntime(
		source: StateFlow<SessionRuntimePresentationState?>,
		serial: Long,
		value: SessionRuntimePresentationState?,
	) {
		synchronized(lock) {
			if (closed.get() || runtimeSource !== source || runtimeSourceSerial != serial) return
			publishRuntimeLocked(value)
		}
	}

	// Both external updates and internal source replacements pass through here: the value is compared
	// against the latest published one, and the info change is built from the latest runtime state.
	private fun publishRuntimeLocked(value: SessionRuntimePresentationState?) {
		// Repeated values, including a re-published current source value, produce no event.
		if (runtimeInfo == value) return
		runtimeInfo = value
		// Without a runtime state no info change can be built; the value stays recorded for the
		// next snapshot.
		val state = runtimeState ?: return
		if (subscribers.isEmpty()) return
		publishLocked(eventMapper.runtimeInfoChange(state, position, value))
	}

	private fun stopRuntimeCollectionLocked() {
		runtimeSourceSerial += 1
		runtimeJob?.cancel()
		runtimeJob = null
	}

	private fun runtimeConnectionLocked(): RuntimeConnection? =
		runtimeAdapter?.let { RuntimeConnection(it, runtimeSourceSerial) }

	// A turn that is still running while its adapter doesn't handle the session, but can reconnect it,
	// is recovered on subscribe.
	private fun recoversOrphanedTurnLocked(): Boolean {
		val adapter = runtimeAdapter ?: return false
		return runtimeState?.thread?.status?.hasActivePromptTurn() == true &&
			!adapter.handles(session) && adapter.canReconnect(session)
	}

	private fun connectRuntime(connection: RuntimeConnection?) {
		connection ?: return
		scope.launch {
			// Re-validate at the actual connect call site: the queued coroutine may have lost the race
			// with a newer source even after the synchronous decision was made, or with unsubscribe.
			val current = synchronized(lock) { isCurrentConnectionLocked(connection) }
			// The adapter call is made outside the lock after re-validation.
			if (current) connection.adapter.connectOnRestore(session)
		}
	}

	private fun isCurrentConnectionLocked(connection: RuntimeConnection): Boolean =
		!closed.get() && subscribers.isNotEmpty() &&
			runtimeAdapter === connection.adapter && runtimeSourceSerial == connection.serial

	companion object {
		/**
		 * Default bound on updates buffered per subscriber before it is restarted from a snapshot.
		 */
		const val MAX_PENDING_UPDATES = 10_000
	}
}
