package com.intellij.air.backend.session.api

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException

/**
 * Serial mutation loop for one externally owned mutation domain.
 *
 * The command channel is the only mutation queue. A command is the unit of recovery: if it
 * fails, the loop keeps running and only that command completes exceptionally. When the loop
 * completes, every command still in the channel is abandoned.
 *
 * Cancellation discipline:
 * - `handle` must propagate cancellation.
 * - Terminal owner resources must be installed before the next suspension point.
 * - `isParkable`, `onParked`, and `abandonRetained` run synchronously on the loop; keep
 * them lock-free and bounded.
 * - `redeliver` must non-suspendingly enqueue retained actor state to its outer owner and must
 * not block or suspend; it runs after the command channel has been closed.
 * - `abandon` must propagate only cancellation, and the loop does not continue after it.
 */
@ApiStatus.Internal
internal class SessionCommandLoop<C : SessionLoopCommand>(
  coroutineScope: CoroutineScope,
  private val debugName: String,
  private val owner: SessionCommandLoopOwner<C>,
  capacity: Int = Channel.UNLIMITED,
) : SessionCommandLoopHandle<C> {
  private val commands: Channel<C> = Channel(capacity)

  private val worker: Job = coroutineScope.launch {
    outer@ while (true) {
      // A closed channel yields null here and ends the loop, whether the loop parked or was torn
      // down.
      val command = commands.receiveCatching().getOrNull() ?: break
      process(command)
      if (isParkable()) {
        park()
        break@outer
      }
    }
  }

  init {
    // Runs on every completion, including after park. The channel is then already drained, so only
    // abandonRetained has work.
    worker.invokeOnCompletion { abandonPendingCommands() }
  }

  override fun tryEnqueue(command: C): Boolean {
    return commands.trySend(command).isSuccess
  }

  private suspend fun process(command: C) {
    try {
      owner.handle(command)
      command.done?.complete(Unit)
    }
    catch (@Suppress("IncorrectCancellationExceptionRethrow") e: CancellationException) {
      // An active context means the cancellation came from below; an inactive one means this
      // loop's scope is cancelled.
      if (currentCoroutineContext().isActive) {
        // This command lost a lower-scope cancellation, but this loop's coroutineScope is still
        // live. Surface that error to this command instead of accidentally cancelling the loop.
        val failure = e.lostCancellation()
        LOG.warn("$debugName session loop command lost a cancellation: ${command.javaClass.simpleName}", failure)
        command.done?.completeExceptionally(failure)
      }
      else {
        // The loop itself was cancelled; the job completion path owns cleanup.
        command.done?.complete(Unit)
        // Rethrowing ends the worker, and its completion handler abandons the remaining commands.
        throw e
      }
    }
    catch (@Suppress("TooGenericExceptionCaught") t: Throwable) {
      LOG.warn("$debugName session loop command failed: ${command.javaClass.simpleName}", t)
      command.done?.completeExceptionally(t)
    }
  }

  /**
   * Park only when the owner agrees and nothing is queued, so a command already sent is handled
   * rather than redelivered.
   */
  private fun isParkable(): Boolean = owner.isParkable() && commands.isEmpty

  private fun park() {
    // Closing first makes later tryEnqueue calls fail, so senders publish a fresh loop. Only
    // commands that arrived before the close are redelivered below.
    commands.close()
    owner.onParked()
    while (true) {
      val command = commands.tryReceive().getOrNull() ?: break
      owner.redeliver(command)
    }
  }

  private fun abandonPendingCommands() {
    // Close before draining so no command can be queued into a finished loop after the drain.
    commands.close()
    while (true) {
      val command = commands.tryReceive().getOrNull() ?: break
      owner.abandon(command)
    }
    owner.abandonRetained()
  }

  private companion object {
    private val LOG = Logger.getInstance(SessionCommandLoop::class.java)
  }
}
