package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.reducer.SessionProjectionReducer
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One shared background feed per followed session. Each feed folds the session's stream updates
 * into a projection that [follow] and [projection] read, falling back to the host's own read when
 * no fold is available. [onAdvanced] runs when a feed's stream advances; [onFailed] runs once per
 * failure of a feed until that feed delivers an update again.
 */
class AirAhpSessionFeeds(
  private val sessions: AirAhpHostSessions,
  private val turnIds: AirAhpTurnIds,
  private val scope: CoroutineScope,
  private val onAdvanced: (SessionRef) -> Unit,
  private val onFailed: (SessionRef) -> Unit,
) : AirAhpFollowedSessions {
  private val feeds = ConcurrentHashMap<SessionRef, Feed>()

  // Refs whose feed failed and has not delivered an update since (or been released); `onFailed`
  // runs only when a ref enters this set.
  private val failedAgain: ConcurrentHashMap.KeySetView<SessionRef, Boolean> =
    ConcurrentHashMap.newKeySet<SessionRef>()

  // Starts a feed for the thread if none runs yet and returns its projection with turn ids.
  fun follow(ref: SessionRef): SessionProjection {
    // The feed's settled fold, else the host read; stamped by the shared turn ids.
    val feed = feeds[ref] ?: start(ref, advancesOnFirst = false)
    // The feed was started with advancesOnFirst = false, so its first update does not signal an
    // advance. Before the first snapshot the fold is null and the host read answers.
    val fold = feed.folded() ?: sessions.projection(ref)
    return turnIds.of(ref, fold)
  }

  // The threads with a live feed; a listing does not open a feed.
  override fun followedSessions(): Set<SessionRef> = feeds.keys.toSet()

  // The feed's settled fold when one is available, else the host read, stamped with turn ids.
  // Never starts a feed.
  fun projection(ref: SessionRef): SessionProjection {
    val sub = feeds[ref]
    val folded = sub?.folded() ?: sessions.projection(ref)
    return turnIds.of(ref, folded)
  }

  // Reconciles the feeds to the desired set: a newly followed ref gains a feed, a released one
  // has its feed stopped.
  fun retain(followed: Set<SessionRef>) {
    // A released ref forgets its failure, so a later failure after following it again is reported.
    failedAgain.retainAll(followed)
    for (ref in followed) {
      if (!feeds.containsKey(ref)) start(ref, advancesOnFirst = true)
    }
    for ((ref, sub) in feeds) {
      // remove(ref, sub) succeeds only while the map still holds this same feed, so a newer feed
      // for the ref is never stopped by mistake.
      if (ref !in followed && feeds.remove(ref, sub)) sub.stop()
    }
  }

  // Registers a feed for the ref (or returns the one already registered) and launches its
  // collection. [advancesOnFirst] decides whether the first update already counts as an advance.
  private fun start(ref: SessionRef, advancesOnFirst: Boolean): Feed {
    val feed = Feed()
    // A concurrent start for the same ref wins here; the unused Feed is dropped without launching
    // anything.
    feeds.putIfAbsent(ref, feed)?.let { return it }

    val job =
      scope.launch(start = CoroutineStart.UNDISPATCHED) {
        var failed = false
        try {
          var first = true
          sessions.observe(ref).collect { update ->
            feed.take(update)
            // Any update after the first heals the feed: a later failure is reported again.
            if (!first) failedAgain.remove(ref)
            // The first update only advances when [advancesOnFirst] asks for it.
            if (!first || advancesOnFirst) onAdvanced(ref)
            first = false
          }
        } catch (e: Throwable) {
          // A throwing source must not take the scope down; `folded()` falls back to the host read.
          val failure = failureUnlessCallerCancelled(e)
          // onFailed runs after the finally, once the feed is gone from the map, so a callback
          // that follows the ref again starts a fresh feed.
          failed = true
          LOG.warn("AHP: the feed of $ref failed; the host reads the session on each request: ${failure.stack}")
        } finally {
          // Removes only this feed; a feed registered since for the same ref stays.
          feeds.remove(ref, feed)
        }

        // One failure is reported once until the feed delivers an update again.
        if (failed) if (failedAgain.add(ref)) onFailed(ref)
      }
    feed.started(job)
    return feed
  }

  // A thread's follow state: its fold and the job collecting the stream.
  private class Feed {
    // The fold of the stream so far: replaced by each snapshot, advanced by each change.
    private var fold: SessionProjection? = null

    // The settled copy of [fold], computed lazily and cleared when the fold changes.
    private var frozen: SessionProjection? = null

    // Set and read only under the monitor: a `stop()` racing [started] either finds the job to
    // cancel or leaves [stopped] for it.
    private var job: Job? = null
    private var stopped = false

    fun take(update: SessionStreamUpdate) {
      synchronized(this) {
        when (update) {
          is SessionStreamUpdate.Facts -> return
          is SessionStreamUpdate.Snapshot -> {
            // Replacement, not merge: a snapshot is the thread's whole current state.
            fold = update.projection
            // A snapshot counts as already settled, so no reducer snapshot pass is needed.
            frozen = update.projection
          }
          is SessionStreamUpdate.Changed -> {
            // A change before the first snapshot fails the observation.
            val base =
              checkNotNull(fold) { "the stream of ${update.change.threadId} gave a change before its first snapshot" }
            fold =
              update.change.events.fold(base) { acc, e ->
                SessionProjectionReducer.reduce(acc, e)
              }
            // The settled copy was built from an older fold.
            frozen = null
          }
        }
      }
    }

    /**
     * Repeated reads between changes share one settled copy.
     */
    fun folded(): SessionProjection? = synchronized(this) {
      frozen
        ?: fold?.let { SessionProjectionReducer.snapshot(it) }?.also { frozen = it }
    }

    // Attaches the collecting job so [stop] can cancel it.
    fun started(job: Job) {
      // If [stop] already ran, it found no job, so cancel here.
      val stop =
        synchronized(this) {
          if (!stopped) this.job = job
          stopped
        }
      // Cancels outside the monitor.
      if (stop) job.cancel()
    }

    // Marks the feed stopped and cancels its job, if one is attached.
    fun stop() {
      val running =
        synchronized(this) {
          stopped = true
          job
        }
      running?.cancel()
    }
  }

  private companion object {
    private val LOG = logger<AirAhpSessionFeeds>()
  }
}
