/*
 * Prepares terminal launches for owner ids by passing the launch spec through an ordered list of
 * participants, where each one may rewrite the spec for the next. A map of owners, changed only
 * inside the state loop, records whether an owner is still preparing or already prepared. prepare
 * registers the owner first. updateOwner then either cancels a running preparation or sends
 * actions to the participants that accepted it. If preparation fails, the owner is released at
 * every participant.
 */
package com.intellij.air.backend.session.api

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
class AgentTerminalRuntimeLaunchService @NonInjectable constructor(
  scope: CoroutineScope,
  private val participants: List<AgentTerminalRuntimeLaunchParticipant>,
) {
  /**
   * Takes the participants from the extension point, in its order.
   */
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    participants = AgentTerminalRuntimeLaunchParticipant.EP_NAME.extensionList,
  )

  /**
   * Preparing keeps the job that runs prepare, so a release can cancel it. Prepared keeps only the
   * participants that returned a preparation.
   */
  private sealed interface Owner {
    data class Preparing(val job: Job) : Owner
    data class Prepared(val participants: List<AgentTerminalRuntimeLaunchParticipant>) : Owner
  }

  private val loop = SessionStateLoop<TerminalLaunchServiceShutDownException>(
    scope = scope,
    errorId = "Terminal launch preparation",
    newShutDownException = ::TerminalLaunchServiceShutDownException,
  )
  private val owners = HashMap<String, Owner>()

  suspend fun prepare(request: AgentTerminalRuntimeLaunchRequest): AgentTerminalRuntimeLaunchPreparation? = coroutineScope {
    val preparing = Owner.Preparing(requireNotNull(currentCoroutineContext()[Job]))
    loop.state {
      // Rejects a duplicate owner id, whether it is still preparing or already prepared.
      check(request.ownerId !in owners) {
        "The terminal owner is already prepared"
      }
      owners[request.ownerId] = preparing
    }
    val prepared = ArrayList<AgentTerminalRuntimeLaunchParticipant>()
    try {
      var launchSpec = request.launchSpec
      // Each participant gets the spec left by the one before it. If A rewrites spec S0 into S1, B
      // receives S1. A participant that returns null is skipped and leaves the spec unchanged.
      for (participant in participants) {
        val currentLaunchSpec = launchSpec
        val preparation = participant.prepare(
          request.copy(launchSpec = currentLaunchSpec),
        ) ?: continue
        prepared += participant
        check(preparation.ownerId == request.ownerId) {
          "The terminal participant changed its owner"
        }
        launchSpec = preparation.launchSpec
      }
      loop.state {
        // This identity check fails if updateOwner released the owner during preparation. The
        // failure sends control to the cleanup below.
        check(owners[request.ownerId] === preparing) {
          "The terminal preparation was released"
        }
        if (prepared.isEmpty()) {
          owners.remove(request.ownerId)
        }
        else {
          owners[request.ownerId] = Owner.Prepared(prepared)
        }
      }
      if (prepared.isEmpty()) {
        return@coroutineScope null
      }
      AgentTerminalRuntimeLaunchPreparation(
        ownerId = request.ownerId,
        launchSpec = launchSpec,
      )
    }
    catch (originalError: Throwable) {
      // Release the owner at every participant in reverse order before rethrowing.
      withContext(NonCancellable) {
        // Releases the owner at every participant, not only the prepared ones. Cleanup failures
        // are attached to the original error as suppressed errors.
        for (participant in participants.asReversed()) {
          try {
            participant.updateOwner(request.ownerId, AgentTerminalRuntimeLaunchOwnerAction.RELEASE)
          }
          catch (cleanupError: Throwable) {
            rethrowControlFlowException(cleanupError)
            originalError.addSuppressed(cleanupError)
          }
        }
        loop.state { owners.remove(request.ownerId) }
      }
      throw originalError
    }
  }

  suspend fun updateOwner(ownerId: String, action: AgentTerminalRuntimeLaunchOwnerAction): Boolean = try {
    loop.state {
      val owner = owners[ownerId]
                  ?: return@state action == AgentTerminalRuntimeLaunchOwnerAction.RELEASE
      // A preparing owner accepts only RELEASE. Cancelling its job makes prepare fail, which runs
      // prepare's cleanup.
      if (owner is Owner.Preparing) {
        if (action != AgentTerminalRuntimeLaunchOwnerAction.RELEASE) {
          return@state false
        }
        owners.remove(ownerId)
        owner.job.cancel()
        return@state true
      }
      val prepared = (owner as Owner.Prepared).participants
      val failures = ArrayList<Throwable>()
      // Every prepared participant receives the action even if an earlier one throws. The first
      // failure is rethrown with the rest suppressed, and the entry stays in the map.
      val results = prepared.map { participant ->
        try {
          participant.updateOwner(ownerId, action)
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          failures.add(error)
          false
        }
      }
      failures.firstOrNull()?.apply {
        for (suppressed in failures.drop(1)) {
          addSuppressed(suppressed)
        }
        throw this
      }
      if (action == AgentTerminalRuntimeLaunchOwnerAction.RELEASE) {
        owners.remove(ownerId)
      }
      // Returns true only when all prepared participants returned true.
      results.all { it }
    }
  }
  catch (_: TerminalLaunchServiceShutDownException) {
    // After shutdown, RELEASE counts as done and every other action reports false.
    action == AgentTerminalRuntimeLaunchOwnerAction.RELEASE
  }
}
