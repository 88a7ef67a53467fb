/*
 * Collects pending OpenUI terminal deliveries for one agent thread from the backend, types each
 * prompt into the thread's terminal tab and reports one outcome per request back to the backend.
 * start launches a single coroutine that runs collectDeliveries, which hands each delivery to
 * process. process claims the request id through the ledger, so a request that is finished or held
 * by another run is waited for or skipped. deliverClaimed checks the terminal state and readiness,
 * send types the prompt, and finishWith reports the result and marks the request finished. The job
 * field holds the one active collection: dispose cancels it, and a claimed delivery cancelled
 * before it is finished is abandoned in the ledger.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiDeliveryProblem
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalCompletion
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalDelivery
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.terminal.frontend.view.TerminalViewSessionState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentThreadViewTerminalDeliveryCollector>()

/**
 * Delivers pending OpenUI prompts to an agent thread terminal.
 */
@ApiStatus.Internal
class AgentThreadViewTerminalDeliveryCollector(
  private val file: AgentThreadViewVirtualFile,
  private val promptSender: AgentThreadTuiPromptSender,
  private val backend: AgentThreadViewTerminalDeliveryBackend,
  private val ledger: AgentThreadViewTerminalDeliveryLedger,
  private val deliveryTimeoutMs: Long = 30_000,
  private val currentTimeMs: () -> Long = { System.currentTimeMillis() },
) : AgentThreadViewDisposableController {
  // Holds the one active collection; the completion handler clears it only if it still refers to
  // that same job, so an older job finishing cannot wipe out a later start's job.
  private var job: Job? = null

  // Does nothing while a job is active; the scope defaults to the tab's coroutine scope.
  fun start(tab: AgentThreadViewTerminalTab, scope: CoroutineScope = tab.coroutineScope) {
    if (job?.isActive == true) return
    // A terminated terminal session receives no deliveries.
    if (tab.sessionState.value == TerminalViewSessionState.Terminated) return
    // UNDISPATCHED runs collectDeliveries in the caller right away, up to its first suspension,
    // before launch returns and job is assigned.
    job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
      collectDeliveries(tab, AgentSessionOpenUiOwner(file.agentId, file.threadId))
    }.also { started ->
      started.invokeOnCompletion { if (job === started) job = null }
    }
  }

  // The cancellation reaches process, which abandons any request it has claimed but not finished.
  override fun dispose() {
    job?.cancel()
    job = null
  }

  private suspend fun collectDeliveries(
    tab: AgentThreadViewTerminalTab,
    owner: AgentSessionOpenUiOwner,
  ) {
    // Control-flow exceptions such as cancellation are rethrown; any other failure to get the flow
    // is logged and ends collection for this terminal.
    val deliveries = try {
      backend.pendingDeliveries(owner)
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("The OpenUI deliveries of ${owner.agentId.value}/${owner.threadId} are not available; no click reaches this terminal", t)
      return
    }
    deliveries.collect { delivery -> process(tab, owner, delivery) }
  }

  private suspend fun process(
    tab: AgentThreadViewTerminalTab,
    owner: AgentSessionOpenUiOwner,
    delivery: AgentSessionOpenUiTerminalDelivery,
  ) {
    if (ledger.isFinished(delivery.requestId)) return
    // Waits out any run holding the request, then rechecks it, because that run may have finished
    // it in the meantime.
    ledger.awaitInFlight(delivery.requestId)
    if (ledger.isFinished(delivery.requestId) || !ledger.tryBegin(delivery.requestId)) {
      // Another run owns the request; wait for it and claim the request only if it is still unfinished.
      ledger.awaitInFlight(delivery.requestId)
      if (ledger.isFinished(delivery.requestId) || !ledger.tryBegin(delivery.requestId)) return
    }
    try {
      deliverClaimed(tab, owner, delivery)
    }
    catch (ce: CancellationException) {
      ledger.abandon(delivery.requestId)
      throw ce
    }
  }

  private suspend fun deliverClaimed(
    tab: AgentThreadViewTerminalTab,
    owner: AgentSessionOpenUiOwner,
    delivery: AgentSessionOpenUiTerminalDelivery,
  ) {
    if (tab.sessionState.value != TerminalViewSessionState.Running) {
      // The terminal is not running, so the prompt cannot be typed.
      finishWith(delivery, AgentSessionOpenUiActionResult.Unavailable(AgentSessionOpenUiDeliveryProblem.TERMINAL_NOT_READY))
      return
    }
    // awaitReady gets the timeout, 30_000 ms by default, and the injectable clock.
    val readiness = promptSender.awaitReady(tab, delivery.prompt, deliveryTimeoutMs, currentTimeMs)
    when (readiness) {
      AgentThreadTuiPromptReadiness.READY -> {
        // Typing and reporting run under NonCancellable, so a cancel arriving mid-send does not
        // stop the request from being reported and finished after the prompt may already have been
        // typed.
        withContext(NonCancellable) {
          finishWith(delivery, send(tab, owner, delivery))
        }
      }
      // Both outcomes are reported the same way, as TERMINAL_NOT_READY.
      AgentThreadTuiPromptReadiness.NOT_READY,
      AgentThreadTuiPromptReadiness.TERMINATED,
        -> {
        finishWith(delivery, AgentSessionOpenUiActionResult.Unavailable(AgentSessionOpenUiDeliveryProblem.TERMINAL_NOT_READY))
      }
    }
  }

  // complete logs backend failures and swallows them, so the ledger marks the request finished
  // even when the backend did not record the result.
  private suspend fun finishWith(delivery: AgentSessionOpenUiTerminalDelivery, result: AgentSessionOpenUiActionResult) {
    complete(delivery, result)
    ledger.finish(delivery.requestId)
  }

  // A false return from the sender maps to TERMINAL_NOT_READY; a thrown failure maps to
  // DELIVERY_UNCERTAIN instead.
  private suspend fun send(
    tab: AgentThreadViewTerminalTab,
    owner: AgentSessionOpenUiOwner,
    delivery: AgentSessionOpenUiTerminalDelivery,
  ): AgentSessionOpenUiActionResult {
    return try {
      if (promptSender.send(tab, delivery.prompt)) AgentSessionOpenUiActionResult.Delivered
      else AgentSessionOpenUiActionResult.Unavailable(AgentSessionOpenUiDeliveryProblem.TERMINAL_NOT_READY)
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Typing OpenUI delivery ${delivery.requestId} into ${owner.agentId.value}/${owner.threadId} failed", t)
      AgentSessionOpenUiActionResult.Unavailable(AgentSessionOpenUiDeliveryProblem.DELIVERY_UNCERTAIN)
    }
  }

  private suspend fun complete(
    delivery: AgentSessionOpenUiTerminalDelivery,
    result: AgentSessionOpenUiActionResult,
  ) {
    // backend.complete reports whether it recorded the result; false means the request was no
    // longer pending, which is logged as a warning.
    val recorded = try {
      backend.complete(AgentSessionOpenUiTerminalCompletion(delivery.requestId, result))
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Completing OpenUI delivery ${delivery.requestId} as ${result} failed", t)
      return
    }
    if (recorded) {
      LOG.debug { "Completed OpenUI delivery ${delivery.requestId} as ${result}" }
    }
    else {
      LOG.warn("OpenUI delivery ${delivery.requestId} was not pending when the terminal completed it as $result")
    }
  }
}
