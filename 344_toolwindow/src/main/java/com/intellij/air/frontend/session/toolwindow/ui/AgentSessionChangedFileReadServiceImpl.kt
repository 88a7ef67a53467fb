/*
 * Tracks which changed-file diff lines and files the user has seen while a component is visible,
 * and reports them to the seen-lines state and the read-mark service. trackReads stores an
 * AgentSessionDiffReadsState in the context, then polls it on the EDT every READ_TICK and forwards
 * each tick's results. Polling stops when the given scope's job completes.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLinesState
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.launchOnShow
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import com.intellij.openapi.util.UserDataHolder

/**
 * Both service lookups are functions called at each use rather than resolved once, so the
 * constructor can receive other suppliers.
 */
internal class AgentSessionChangedFileReadServiceImpl(
  private val changedFiles: ChangedFilesState,
  private val readMarks: () -> AgentSessionChangedFileReadMarks = {
    service<AgentThreadsToolWindowModelRpcFrontendService>()
  },
  private val seenLines: () -> AgentSessionSeenChangedLinesState = {
    service<AgentSessionSeenChangedLinesState>()
  },
) : AgentSessionChangedFileReadService {
  @RequiresEdt
  override fun trackReads(context: UserDataHolder, component: JComponent, scope: CoroutineScope) {
    ThreadingAssertions.softAssertEventDispatchThread()
    val reads = AgentSessionDiffReadsState(changedFiles, seenLines())
    context.putUserData(AGENT_SESSION_DIFF_READS, reads)
    // While the component is shown, periodically collect seen lines and read files on the EDT and report them.
    val ticks = component.launchOnShow("Agent session changed file reads") {
      while (true) {
        delay(READ_TICK)
        // Only the tick is switched to the EDT; its results are forwarded after control returns to
        // the launching context.
        val tick = withContext(Dispatchers.EDT) {
          reads.tick(READ_TICK)
        }
        tick.seenLines.forEach { seen ->
          seenLines().add(seen.file.session, seen.file.path, seen.revision, seen.lines)
        }
        // Each read file is marked with its own call, using a single-entry path-to-revision map.
        tick.reads.forEach { target ->
          readMarks().markChangedFilesRead(target.session, mapOf(target.path to target.revision))
        }
      }
    }
    // Cancelling when the scope completes stops the loop even if the component is still shown.
    scope.coroutineContext.job.invokeOnCompletion {
      ticks.cancel()
    }
  }
}
