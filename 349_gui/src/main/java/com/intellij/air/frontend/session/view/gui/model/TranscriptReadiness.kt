package com.intellij.air.frontend.session.view.gui.model

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Tracks whether the transcript's async row work has settled, so the pane is revealed only once
 * that work is done:
 *
 * 1. **Tickets** ([take] … [Ticket.close]): async work that emits rows holds one while it runs.
 * 2. **Row building** ([rowsBuilt]): marks the end of the initial build; the phase then settles
 *    once every ticket is closed.
 * 3. **Reveal** ([prepareReveal], [reveal]): closes whatever is still open and ends deferral.
 *
 * Once [reveal] has been called the readiness stays revealed, so rows added after it never wait
 * again — and [REVEALED] is an instance that starts out revealed.
 */
@ApiStatus.Internal
class TranscriptReadiness private constructor(
  initialPhase: Phase,
  private val nanoTime: () -> Long,
) {
  /** Production clock: real monotonic time. */
  constructor() : this(Phase.BUILDING, System::nanoTime)

  /**
   * Injectable clock lets tests control ticket open times.
   */
  @TestOnly
  constructor(nanoTime: () -> Long) : this(Phase.BUILDING, nanoTime)

  enum class Phase { BUILDING, SETTLING, SETTLED, PAINTING, REVEALED }

  /**
   * Snapshot handed back by [reveal] and [prepareReveal]: how much deferral work actually
   * happened. All zeros and empty [steps] means the reveal had nothing to defer.
   */
  data class Stats(
    /** Tickets taken over the whole load. */
    val taken: Int,
    /** Deepest simultaneous ticket backlog. */
    val peakOpen: Int,
    /** Tickets still open at reveal time — work the reveal cut off mid-flight. */
    val openAtReveal: Int,
    /** Per-[Ticket.step] holding profile, in first-taken order. */
    val steps: Map<String, StepStats> = emptyMap(),
  ) {
    /** `"expandTool x2 (longest 15ms), measureInner x47 (longest 0ms)"` — or `"none"`. */
    fun describeSteps(): String = if (steps.isEmpty()) "none" else steps.entries.joinToString { (step, s) -> "$step x${s.taken} (longest ${s.longestOpenMs}ms)" }
  }

  /**
   * Holding profile of one [Ticket.step]: how many tickets it took and the longest time one of
   * them stayed open.
   */
  data class StepStats(
    val taken: Int,
    val longestOpenMs: Long,
  )

  private class StepCount {
    var taken: Int = 0
    var longestOpenNanos: Long = 0
  }

  inner class Ticket(
    /** Operation that opened the ticket — for diagnostics. */
    val step: String,
    /** Open time on [nanoTime]'s clock. */
    internal val takenAtNanos: Long,
    closed: Boolean,
  ) : AutoCloseable {
    private val closed = AtomicBoolean(closed)

    override fun close() {
      // compareAndSet makes close idempotent: only the first call releases. closedTicket starts
      // with the flag set, so closing it never reaches release.
      if (closed.compareAndSet(false, true)) {
        release(this)
      }
    }
  }

  private val lock = Any()
  private val openTickets = LinkedHashSet<Ticket>()
  private var taken = 0
  private var peakOpen = 0
  private val stepCounts = LinkedHashMap<String, StepCount>()

  /**
   * A ticket that is already closed: holds no work, never registers. Returned once the phase has
   * reached [Phase.PAINTING] or [Phase.REVEALED].
   */
  private val closedTicket = Ticket("closed", 0, closed = true)

  /**
   * Walks [Phase.BUILDING] → [Phase.SETTLING] → [Phase.SETTLED] → [Phase.PAINTING] →
   * [Phase.REVEALED]; [take] can move [Phase.SETTLED] back to [Phase.SETTLING].
   */
  private val mutablePhase = MutableStateFlow(initialPhase)
  val phase: StateFlow<Phase> = mutablePhase.asStateFlow()

  /**
   * Holds the phase until the returned [Ticket] is closed. Taken in [Phase.SETTLED] it pushes the
   * phase back to [Phase.SETTLING]. Taken once the phase is [Phase.PAINTING] or
   * [Phase.REVEALED], the [closedTicket] is returned instead: holding nothing and registering
   * nothing.
   */
  fun take(step: String): Ticket {
    synchronized(lock) {
      // Late work neither registers nor holds the phase; every such caller gets the same shared
      // closed ticket.
      if (mutablePhase.value == Phase.PAINTING || mutablePhase.value == Phase.REVEALED) return closedTicket
      val ticket = Ticket(step, nanoTime(), closed = false)
      openTickets.add(ticket)
      taken++
      stepCounts.getOrPut(step) { StepCount() }.taken++
      peakOpen = maxOf(peakOpen, openTickets.size)
      // Only SETTLED is pushed back; a ticket taken during BUILDING or SETTLING leaves the phase
      // as it is.
      if (mutablePhase.value == Phase.SETTLED) mutablePhase.value = Phase.SETTLING
      return ticket
    }
  }

  /**
   * Marks the end of row building: leaves [Phase.BUILDING] for [Phase.SETTLED] when no ticket is
   * open, otherwise for [Phase.SETTLING]. Has no effect in any other phase.
   */
  fun rowsBuilt() {
    synchronized(lock) {
      if (mutablePhase.value == Phase.BUILDING) {
        mutablePhase.value = if (openTickets.isEmpty()) Phase.SETTLED else Phase.SETTLING
      }
    }
  }

  /**
   * Ends deferral for good: the phase jumps to [Phase.REVEALED] and stays there. Open tickets are
   * counted and abandoned; tickets taken afterwards are closed tickets (see [take]).
   */
  fun reveal(): Stats {
    synchronized(lock) {
      val stats = closeOpenTickets()
      mutablePhase.value = Phase.REVEALED
      return stats
    }
  }

  /**
   * Starts the final re-layout before the pane becomes visible: open tickets are counted and
   * abandoned, and unless already revealed the phase moves to [Phase.PAINTING], after which
   * [take] hands out closed tickets. End every prepared load with [reveal].
   */
  fun prepareReveal(): Stats {
    synchronized(lock) {
      val stats = closeOpenTickets()
      // A prepareReveal after reveal keeps REVEALED; the phase never steps back to PAINTING.
      if (mutablePhase.value != Phase.REVEALED) mutablePhase.value = Phase.PAINTING
      return stats
    }
  }

  /**
   * Summarizes the tickets currently open, grouped by [Ticket.step] as `"expandTool x2 (oldest
   * 1500ms)"` — what a blocked reveal is waiting on — or `"none"` when no ticket is open.
   */
  fun describeOpenTickets(): String {
    val now = nanoTime()
    // The open set is copied under the lock and formatted outside it; now is read before the copy,
    // so every age is measured against one instant.
    val open = synchronized(lock) { openTickets.toList() }
    if (open.isEmpty()) return "none"
    return open.groupBy { it.step }.entries.joinToString { (step, tickets) ->
      val oldestMs = (now - tickets.minOf(Ticket::takenAtNanos)) / NANOS_PER_MILLISECOND
      "$step x${tickets.size} (oldest ${oldestMs}ms)"
    }
  }

  private fun closeOpenTickets(): Stats {
    val peak = peakOpen
    val now = nanoTime()
    val openAtReveal = openTickets.size
    // Abandoned tickets still count their time up to now, so longestOpenMs covers work the reveal
    // cut off.
    openTickets.forEach { countOpenTime(it, now) }
    openTickets.clear()
    // Milliseconds truncate: a ticket held 1_999_999 ns reports 1 ms, and anything under 1 ms
    // reports 0.
    val steps = stepCounts.mapValuesTo(LinkedHashMap()) { (_, s) -> StepStats(s.taken, s.longestOpenNanos / NANOS_PER_MILLISECOND) }
    return Stats(taken, peak, openAtReveal, steps)
  }

  /** Attributes a holder's duration while it is being closed (release or abandonment at reveal). */
  private fun countOpenTime(ticket: Ticket, now: Long) {
    // take creates the entry before registering, so every registered ticket finds its step here.
    stepCounts[ticket.step]?.let {
      it.longestOpenNanos = maxOf(it.longestOpenNanos, now - ticket.takenAtNanos)
    }
  }

  private fun release(ticket: Ticket) {
    synchronized(lock) {
      // remove returns false for tickets that a reveal or prepareReveal already cleared, so
      // closing them late neither recounts their time nor moves the phase back to SETTLED.
      if (openTickets.remove(ticket)) {
        countOpenTime(ticket, nanoTime())
        // Emptying during BUILDING does not settle the phase; only rowsBuilt leaves BUILDING, so
        // the phase can't settle before the rows exist.
        if (openTickets.isEmpty() && mutablePhase.value == Phase.SETTLING) {
          mutablePhase.value = Phase.SETTLED
        }
      }
    }
  }

  companion object {
    /** Readiness that starts out revealed, for panes that never wait. */
    val REVEALED: TranscriptReadiness = TranscriptReadiness(Phase.REVEALED, System::nanoTime)

    private const val NANOS_PER_MILLISECOND: Long = 1_000_000L
  }
}
