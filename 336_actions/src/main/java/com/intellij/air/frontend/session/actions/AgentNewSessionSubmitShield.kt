package com.intellij.air.frontend.session.actions

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Delays disposal while a submit is still in flight, so that disposing does not
 * run before the pending [kotlinx.coroutines.Job] has finished.
 */
internal class AgentNewSessionSubmitShield(
  private val project: Project,
  private val coroutineScope: CoroutineScope,
) {
  /**
   * Volatile because submit coroutines write it and disposeAfterSubmit reads it, possibly on other
   * threads.
   */
  @Volatile private var submitInFlight: Job? = null

  fun holdUntil(job: Job) {
    submitInFlight = job
  }

  /** Runs [submit] while holding a gate that [disposeAfterSubmit] waits for. */
  suspend fun <T> guardSubmit(submit: suspend () -> T): T {
    val gate = CompletableDeferred<Unit>()
    submitInFlight = gate
    try {
      return submit()
    } finally {
      // Clears the field only if it still holds this gate, so a later submit or holdUntil job is
      // not dropped.
      if (submitInFlight === gate) {
        submitInFlight = null
      }
      // Completes in finally so waiting disposals resume even when submit throws or is cancelled.
      gate.complete(Unit)
    }
  }

  /** Runs [dispose] once the in-flight submit completes, or right away when none is pending or the project is disposed. */
  fun disposeAfterSubmit(dispose: () -> Unit) {
    val gate = submitInFlight
    if (gate == null || project.isDisposed) {
      dispose()
      return
    }
    coroutineScope.launch(Dispatchers.EDT + CoroutineName("Air New Session submit shield")) {
      gate.join()
      // Lets work resumed by the completed submit run on EDT before dispose.
      yield()
      dispose()
    }
  }
}
