/*
 * Publishes one agent page as session rows. Confirmation-only pages and unchanged finished pages
 * exit early, while other pages are built into routes, written to the sink, then handed to archive
 * transitions and listeners, in that order. Time marks around the build and the sink write feed a
 * log of slow publications. The shared claims state is passed to every archive transition call.
 */
package com.intellij.air.backend.sessionList

import com.intellij.diagnostic.rethrowControlFlowException
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Turns one published agent page into session rows, hands them to [sink]
 * and notifies the [listeners].
 */
internal class AgentSessionRowPublication(
  private val builder: AgentSessionRowBuilder,
  private val sink: AgentSessionListRowsSink,
  private val listeners: List<AgentSessionRowsListener> = emptyList(),
  private val archiveTransitions: AgentSessionArchiveTransitions? = null,
  private val claims: AgentSessionClaimsState,
) : AgentSessionClaimsSink {
  override suspend fun publish(publication: AgentSessionAgentPublication, rowsChanged: Boolean) {
    // Confirmation-only pages never reach the sink. They only let archive transitions proceed, and
    // only once loading has finished.
    if (publication.confirmationOnly) {
      if (!publication.loading) archiveTransitions?.rowsPublished(publication, claims)
      return
    }
    if (!rowsChanged && !publication.loading) {
      // Same rows: only the load state is published.
      sink.publishLoadState(publication.workspace, publication.agentId, publication.refreshing)
      // A transition waiting for this read runs now, without new rows.
      if (archiveTransitions?.awaitsRead(publication.workspace, publication.agentId) == true) {
        archiveTransitions?.rowsPublished(publication, claims)
      }
      return
    }
    val started = TimeSource.Monotonic.markNow()
    // While loading, the builder is skipped, so the sink receives an empty route list flagged as
    // loading.
    val routes = if (publication.loading) emptyList() else builder.build(publication)
    // The marks are cumulative: for example, built 20ms, written 50ms and total 80ms are logged as
    // build 20ms, tree write 30ms, and transitions and listeners 30ms.
    val built = started.elapsedNow()
    val rows = AgentSessionRowsPublication(
      workspace = publication.workspace,
      agentId = publication.agentId,
      loading = publication.loading,
      refreshing = publication.refreshing,
      routes = routes,
    )
    sink.publishRows(rows)
    val written = started.elapsedNow()
    // Transitions run after the sink write so they follow the rows just published.
    if (!publication.loading) archiveTransitions?.rowsPublished(publication, claims)
    for (listener in listeners) {
      // Each listener is isolated, so a failure is logged and later listeners still run.
      // Control-flow exceptions such as cancellation are rethrown instead.
      try {
        listener.rowsPublished(rows)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("A listener of the session rows failed on ${publication.agentId} in ${publication.workspace.value}", e)
      }
    }
    // The total includes the listeners' time.
    logIfSlow(publication, started.elapsedNow(), built, written)
  }

  // Logs publications that took at least SLOW_ROWS_PUBLICATION, split by phase.
  private fun logIfSlow(publication: AgentSessionAgentPublication, total: Duration, built: Duration, written: Duration) {
    // A duration exactly equal to the threshold is still logged.
    if (total < SLOW_ROWS_PUBLICATION) return
    LOG.info("The publication of the session rows of ${publication.agentId} in ${publication.workspace.value} took $total: build $built, tree write ${written - built}, transitions and listeners ${total - written}")
  }}
