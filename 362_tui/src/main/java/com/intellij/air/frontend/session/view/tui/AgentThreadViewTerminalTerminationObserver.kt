package com.intellij.air.frontend.session.view.tui

import com.intellij.terminal.frontend.view.TerminalViewSessionState
import java.lang.ref.WeakReference
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Watches a live terminal tab until its terminal session is terminated.
 *
 * The observed [lifetime][AgentThreadViewTerminalTerminationReport.lifetime] counts from when
 * [observe] is called for the [entry] to when its terminal session is terminated, not from thread
 * creation. It is measured with [TimeSource.Monotonic], so it is unaffected by wall-clock jumps.
 *
 * A termination observer is installed once per [entry]; a tab whose terminal keeps running is
 * never reported.
 *
 * The [entry] is held weakly while waiting, so the observation alone does not keep a closed tab alive.
 */
internal class AgentThreadViewTerminalTerminationObserver(private val observerScope: CoroutineScope) {
  fun observe(
    entry: AgentThreadViewLiveTerminalEntry,
    onTerminated: (entry: AgentThreadViewLiveTerminalEntry, report: AgentThreadViewTerminalTerminationReport) -> Unit,
  ) {
    // Check and set under the entry's lock, so concurrent calls for one entry install only one
    // observer.
    synchronized(entry) {
      if (entry.terminationObserverInstalled) return
      entry.terminationObserverInstalled = true
    }
    // Read before launching, so the coroutine body holds the entry only through the weak
    // reference.
    val tabKey = entry.file.tabKey
    val sessionState = entry.tab.sessionState
    val entryRef = WeakReference(entry)
    // Marked here, so the lifetime counts from this call and not from when the coroutine first
    // runs.
    val observedFrom = TimeSource.Monotonic.markNow()
    // UNDISPATCHED runs the body in the caller until its first suspension.
    observerScope.launch(
      CoroutineName("Agent Thread View terminal termination $tabKey"),
      start = CoroutineStart.UNDISPATCHED,
    ) {
      sessionState.first { it == TerminalViewSessionState.Terminated }
      // If the entry was collected while waiting, nothing is logged and onTerminated is not
      // called.
      val terminatedEntry = entryRef.get() ?: return@launch
      val report = reportRuntimeTermination(entry = terminatedEntry, lifetime = observedFrom.elapsedNow())
      onTerminated(terminatedEntry, report)
    }
  }
}
