/*
 * Keeps a chat session view in step with a stream of thread GUI events, updating the view model,
 * the rendered screen and the follow-up queue. start launches one coroutine that restarts the
 * subscription whenever the thought text mode setting changes. Within one mode, it reopens the
 * event flow each time an incremental event reports a sequence gap. Reload events apply a snapshot
 * and fully rebuild the screen on the EDT. Incremental events update the view model and queue a
 * partial render only when published state changed, with repeated requests merged through an
 * atomic flag.
 */
package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.frontend.session.view.gui.projection.toThreadGuiEvents
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.ThreadGuiFollowUpQueueService
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.mayChangeFollowUpQueue
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.thoughtTextModeUpdates
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiIncrementalApplyResult
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

internal class ThreadGuiSessionEventsManager(private val scope: CoroutineScope,
                                             private val ref: ThreadGuiRef,
                                             private val viewModel: ChatSessionViewModel,
                                             private val followUpQueue: ThreadGuiFollowUpQueueService,
                                             private val threadGuiApi: ThreadGuiApi?,
                                             private val restoreStartedAt: Long,
                                             private val renderAppliedState: (fullRebuild: Boolean) -> Unit,
                                             private val onFollowUpQueueLoaded: () -> Unit,
                                             private val showSubscriptionError: (String) -> Unit) {
  /**
   * True while a partial render is queued on the EDT, so a burst of incremental events schedules
   * at most one pending render.
   */
  private val renderRequested = AtomicBoolean()

  fun start() {
    LOG.info(
      "[AIR_SESSION_RESTORE] frontend subscription started: thread=${ref.localSessionId}, screenSetupMs=${(System.nanoTime() - restoreStartedAt) / 1_000_000}",
    )
    scope.launch {
      try {
        // collectLatest cancels the running resubscribe loop when a new mode arrives, so the flow
        // is always requested with the latest thought text mode.
        AirThreadGuiSettings.getInstance().thoughtTextModeUpdates.collectLatest { thoughtTextMode ->
          // keep resubscribing while the event stream reports a sequence gap
          while (collectEventsUntilResubscribe(thoughtTextMode)) {
          }
        }
      } catch (e: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown first, so only real failures
        // are logged and shown as an error on the EDT.
        rethrowControlFlowException(e)
        LOG.warn("[${ref.localSessionId}] Thread GUI event subscription failed", e)
        withContext(Dispatchers.EDT) {
          showSubscriptionError(ThreadGuiBundle.message("thread.gui.error.events"))
        }
      }
    }
  }

  /**
   * firstOrNull stops collecting at the first event that needs resubscribing and returns it,
   * giving true; if the flow completes without such an event, it returns null, giving false and
   * ending the loop in start.
   */
  internal suspend fun collectEventsUntilResubscribe(thoughtTextMode: ThreadGuiThoughtTextMode): Boolean {
    return events(thoughtTextMode)
      .firstOrNull { eventRequiresResubscribe(it) } != null
  }

  /**
   * Returns whether the caller must reopen the event flow; only a sequence gap returns true.
   */
  private suspend fun eventRequiresResubscribe(event: ThreadGuiEvent): Boolean {
    return when (event) {
      is ThreadGuiEvent.Reload -> {
        val receivedAt = System.nanoTime()
        LOG.info(
          "[AIR_SESSION_RESTORE] frontend reload received: thread=${ref.localSessionId}, lastSeq=${event.snapshot.metadata.lastSeq}, chatEvents=${event.snapshot.chatEvents.size}, sinceScreenCreationMs=${(receivedAt - restoreStartedAt) / 1_000_000}",
        )
        // The snapshot is applied off the EDT; only the render switches to the EDT, with
        // fullRebuild set to true.
        viewModel.applySnapshot(event.snapshot)
        val modelAppliedAt = System.nanoTime()
        val (edtStartedAt, edtRenderedAt) = withContext(Dispatchers.EDT) {
          val edtStartedAt = System.nanoTime()
          renderAppliedState(true)
          edtStartedAt to System.nanoTime()
        }
        val resumedAt = System.nanoTime()
        LOG.info(
          "[AIR_SESSION_RESTORE] frontend reload applied: thread=${ref.localSessionId}, modelApplyMs=${(modelAppliedAt - receivedAt) / 1_000_000}, edtWaitMs=${(edtStartedAt - modelAppliedAt) / 1_000_000}, screenEdtRenderMs=${(edtRenderedAt - edtStartedAt) / 1_000_000}, totalMs=${(edtRenderedAt - receivedAt) / 1_000_000}, resumeAfterRenderMs=${(resumedAt - edtRenderedAt) / 1_000_000}",
        )
        // The refresh callback switches to the EDT before calling onFollowUpQueueLoaded.
        followUpQueue.requestRefresh {
          withContext(Dispatchers.EDT) {
            onFollowUpQueueLoaded()
          }
        }
        false
      }
      is ThreadGuiEvent.Incremental -> {
        // Metadata and rendered state are captured before applying, so the effect of this one
        // event can be compared afterwards.
        val before = viewModel.metadata.value
        val renderedBefore = renderedState()
        when (val result = viewModel.applyIncremental(event)) {
          ThreadGuiIncrementalApplyResult.Applied -> {
            // List equality compares the three values element by element; if none changed, no
            // render is requested.
            if (renderedState() != renderedBefore) {
              requestRender()
            }
            // The queue is refreshed only when mayChangeFollowUpQueue judges, from the metadata
            // before and after, that this event can affect it.
            if (mayChangeFollowUpQueue(before, viewModel.metadata.value, event)) {
              followUpQueue.requestRefresh()
            }
            false
          }
          // A stale event changes nothing and keeps the current subscription.
          ThreadGuiIncrementalApplyResult.Stale -> false
          is ThreadGuiIncrementalApplyResult.SequenceGap -> {
            LOG.warn(
              "[${ref.localSessionId}] Thread GUI incremental sequence gap; resubscribing for a full reload: " +
                "currentSeq=${result.currentSeq}, baseSeq=${result.baseSeq}, incomingSeq=${result.incomingSeq}, " +
                "incomingStatus=${event.metadata?.status}, incomingEvents=${event.chatEvents.size}",
            )
            // Returning true ends collection of this flow, and the loop in start opens a new one.
            true
          }
        }
      }
    }
  }

  private suspend fun events(thoughtTextMode: ThreadGuiThoughtTextMode): Flow<ThreadGuiEvent> {
    val startedAt = System.nanoTime()
    // An injected api takes precedence; otherwise the shared instance is resolved.
    val api = threadGuiApi ?: ThreadGuiApi.getInstance()
    val apiReadyAt = System.nanoTime()
    val events = api.events(ref, thoughtTextMode).toThreadGuiEvents(ref)
    val flowReadyAt = System.nanoTime()
    LOG.info(
      "[AIR_SESSION_RESTORE] frontend event flow ready: thread=${ref.localSessionId}, apiResolveMs=${(apiReadyAt - startedAt) / 1_000_000}, backendCallMs=${(flowReadyAt - apiReadyAt) / 1_000_000}, totalSinceScreenCreationMs=${(flowReadyAt - restoreStartedAt) / 1_000_000}",
    )
    return events
  }

  /**
   * Publication, active input requests and active elicitation are the values whose change calls
   * for a repaint.
   */
  private fun renderedState(): List<Any?> {
    return listOf(viewModel.publication.value, viewModel.activeInputRequests.value, viewModel.activeElicitation.value)
  }

  private fun requestRender() {
    // Only the caller that flips the flag from false to true launches a render; later callers
    // return until the flag is cleared.
    if (!renderRequested.compareAndSet(false, true)) return
    scope.launch(Dispatchers.EDT) {
      // The flag is cleared before rendering, so changes applied while the render runs schedule
      // another pass instead of being dropped.
      renderRequested.set(false)
      renderAppliedState(false)
    }
  }
}
