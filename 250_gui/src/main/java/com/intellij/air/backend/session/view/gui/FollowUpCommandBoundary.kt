/*
 * Runs follow-up state changes one session at a time. Each call to execute wraps a
 * read-decide-record step in a request, queues it on that session's command loop and suspends
 * until the result completes. The registry creates a loop owner per session ref on demand. A
 * parked owner removes itself from the registry, so a later request for that ref gets a fresh
 * owner.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionCommandLoop
import com.intellij.air.backend.session.api.SessionCommandLoopHandle
import com.intellij.air.backend.session.api.SessionCommandLoopOwner
import com.intellij.air.backend.session.api.SessionCommandLoopRegistry
import com.intellij.air.backend.session.api.SessionLoopRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionProjection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class FollowUpCommandBoundary(
  private val coroutineScope: CoroutineScope,
  private val events: FollowUpEventAccess,
) {
  /**
   * When the registry closes an owner, leftover requests are abandoned rather than run.
   */
  private val loops =
    SessionCommandLoopRegistry<SessionRef, SessionLoopRequest<FollowUpCommandResult>, CommandOwner>(
      createOwner = { CommandOwner(it) },
      closeOwner = SessionLoopRequest<FollowUpCommandResult>::abandon,
    )

  suspend fun execute(
    ref: SessionRef,
    decide: (SessionProjection) -> FollowUpEvent?,
  ): FollowUpCommandResult {
    val request = SessionLoopRequest(
      closed = { closed() },
      execute = { apply(ref, decide) },
    )
    loops.enqueue(ref, request)
    // Suspends until the loop completes this request's result.
    return request.result.await()
  }

  private suspend fun apply(
    ref: SessionRef,
    decide: (SessionProjection) -> FollowUpEvent?,
  ): FollowUpCommandResult {
    val current = events.projection(ref)
    val event = decide(current)
    // Stops here if cancelled, so a cancelled caller records no event.
    currentCoroutineContext().ensureActive()
    val envelope = event?.let { events.record(ref, it) }
    // Re-reads the projection so the result reflects the recorded event.
    val updated = events.projection(ref)
    return FollowUpCommandResult(
      projection = updated,
      applied = envelope != null && updated.followUpOutbox.revision == current.followUpOutbox.revision + 1,
    )
  }

  private inner class CommandOwner(
    private val ref: SessionRef,
  ) : SessionCommandLoopOwner<SessionLoopRequest<FollowUpCommandResult>>,
    SessionCommandLoopHandle<SessionLoopRequest<FollowUpCommandResult>> {
    private val loop = SessionCommandLoop(
      coroutineScope = coroutineScope,
      name = "[${ref.localSessionId.value}] follow-up",
      handler = this,
    )

    override fun tryEnqueue(command: SessionLoopRequest<FollowUpCommandResult>): Boolean =
      loop.tryEnqueue(command)

    override suspend fun handle(command: SessionLoopRequest<FollowUpCommandResult>) {
      command.run()
    }

    /**
     * Returning true lets the loop park this owner when it goes idle.
     */
    override fun isParkable(): Boolean = true

    override fun onParked() {
      // After unpublishing, the next enqueue for this ref builds a new owner and loop.
      loops.unpublish(ref, this)
    }

    override fun redeliver(command: SessionLoopRequest<FollowUpCommandResult>) {
      // Goes back through the registry, which may hand the command to a newer owner for the same
      // ref.
      loops.enqueue(ref, command)
    }

    override fun abandon(command: SessionLoopRequest<FollowUpCommandResult>) {
      command.abandon()
    }
  }
}
