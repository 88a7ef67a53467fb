/*
 * Runs the lifecycle of agent thread view surfaces for the whole application. Each public call
 * wraps an action in a command and queues it on the loop the registry keeps for that surface key.
 * The queued blocks switch to the UI dispatcher with model access and call the surface controller
 * to activate, rebind or discard a surface. They then record either readiness or a permanent
 * failure in the per-surface status. Installed records, pending disposals and a buffered channel
 * of readiness messages are shared state. A single job drains that channel and is restarted when
 * it ends while work remains, and a surface loop may park only once its key has no record.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.SessionCommandLoop
import com.intellij.air.backend.session.api.SessionCommandLoopHandle
import com.intellij.air.backend.session.api.SessionCommandLoopOwner
import com.intellij.air.backend.session.api.SessionCommandLoopRegistry
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UiWithModelAccess
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Application-level service; the injected scope is where every surface loop and the
 * readiness-draining job are launched.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService(
  private val coroutineScope: CoroutineScope,
) {
  /**
   * Monitor that SurfaceLoop.isParkable holds while reading surfaceRecords.
   */
  private val lock: Any = Any()
  /**
   * Surfaces with an installed descriptor, in insertion order. A key's presence here keeps its
   * loop from parking and lets launch failures be recorded for it.
   */
  private val surfaceRecords: LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord> = LinkedHashMap()
  /**
   * Holds one SurfaceLoop per surface key, reached through enqueue and left again through
   * onParked.
   */
  private val surfaceLoops: SessionCommandLoopRegistry<AgentThreadViewSurfaceKey, SurfaceLoopCommand, SurfaceLoop> =
    SessionCommandLoopRegistry()

  /**
   * The four public entry points only choose the loop command. Each returns SessionCommandAccepted
   * as soon as the command is queued, before any of its work runs.
   */
  fun activateSurface(surfaceKey: AgentThreadViewSurfaceKey): SessionCommandAccepted {
    return enqueueSurface(surfaceKey, AgentThreadViewSurfaceLoop.activateSurface())
  }

  fun rebindSurface(surfaceKey: AgentThreadViewSurfaceKey): SessionCommandAccepted {
    return enqueueSurface(surfaceKey, AgentThreadViewSurfaceLoop.rebindSurface())
  }

  fun retryResources(surfaceKey: AgentThreadViewSurfaceKey): SessionCommandAccepted {
    return enqueueSurface(surfaceKey, AgentThreadViewSurfaceLoop.retryResources())
  }

  fun disposeSurface(surfaceKey: AgentThreadViewSurfaceKey): SessionCommandAccepted {
    return enqueueSurface(surfaceKey, AgentThreadViewSurfaceLoop.disposeSurface())
  }

  private fun enqueueSurface(
    surfaceKey: AgentThreadViewSurfaceKey,
    loopCommand: AgentThreadViewSurfaceLoop,
  ): SessionCommandAccepted {
    // The block captures surfaceKey and loopCommand and runs later on the surface's loop. Its
    // priority comes from the loop command's registryCommand.
    val surfaceCommand = SurfaceLoopCommand.Execute(loopCommand.registryCommand()) {
      withContext(Dispatchers.UiWithModelAccess) {
        when (loopCommand) {
          AgentThreadViewSurfaceLoop.activateSurface -> {
            // A throw from the controller routes to markPermanentLaunchFailure, and returning from
            // withContext skips markReady.
            runCatching {
              AgentThreadViewSurfaceController.getInstance()
                .activateSurface(surfaceKey)
            }
              .getOrElse {
                markPermanentLaunchFailure(surfaceKey, it)
                return@withContext
              }
            markReady(surfaceKey)
          }

          AgentThreadViewSurfaceLoop.disposeSurface -> {
            // Nothing happens unless a disposal record is pending. A record for the same key
            // discards the surface; any other record converts it back to active.
            val record = consumeDisposalRecord(surfaceKey) ?: return@withContext
            if (record.surfaceKey == surfaceKey) {
              AgentThreadViewSurfaceController.getInstance().discardSurface(surfaceKey)
            }
            else {
              AgentThreadViewSurfaceController.getInstance().convertSurfaceToActive(surfaceKey)
            }
          }

          AgentThreadViewSurfaceLoop.rebindSurface -> {
            // Only keys that yield a rebindable surface are re-created, and they use its stored
            // descriptor.
            val rebindableSurface = rebindableSurface(surfaceKey) ?: return@withContext
            runCatching {
              AgentThreadViewSurfaceController.getInstance()
                .getOrCreateSurface(surfaceKey, rebindableSurface.descriptor)
            }
              .getOrElse {
                markPermanentLaunchFailure(surfaceKey, it)
                return@withContext
              }
            markReady(surfaceKey)
          }

          // retryResources makes no controller call in this block.
          AgentThreadViewSurfaceLoop.retryResources -> Unit
        }
      }
    }
    // enqueue returns the loop that received the command, so the follow-up below goes to the same
    // loop.
    val commandLoop = surfaceLoops.enqueue(surfaceKey, surfaceCommand)
    // After activate or rebind, an auxiliary reconcile command is offered with tryEnqueue. Its
    // priority is built from surfaceCommand.supersedesSameRegistryPriorityBacklog(), and a refused
    // offer is ignored.
    if (loopCommand == AgentThreadViewSurfaceLoop.activateSurface || loopCommand == AgentThreadViewSurfaceLoop.rebindSurface) {
      commandLoop.tryEnqueue(
        SurfaceLoopCommand.Execute(
          SessionCommandPriority.Auxiliary.registryCommand(surfaceCommand.supersedesSameRegistryPriorityBacklog())
        ) {
          reconcileSurfaceState(surfaceKey)
        }
      )
    }
    return SessionCommandAccepted
  }

  /**
   * Without mutable state the status is removed. Otherwise readyActiveSwitch decides: 0 gives
   * Starting, 1 gives Active unless the controller already lists the key, and any other value
   * keeps the current phase.
   */
  private fun renderSurface(surfaceKey: AgentThreadViewSurfaceKey) {
    when (mutableStateFor(surfaceKey)) {
      null -> RemoveState(surfaceKey)
      else -> UpdateState(surfaceKey) { status, _ ->
        status.phase = when (readyActiveSwitch(status.commandPaused, status.phase)) {
          0 -> AgentThreadViewSurfacePhase.Starting
          1 -> if (surfaceKey in AgentThreadViewSurfaceController.getInstance().activeSurfaceKeys) {
            // For a key the controller already lists, the phase stays Starting and
            // syncActiveSurface is deferred to a later UI event instead of running inside this
            // update.
            ApplicationManager.getApplication().invokeLater {
              syncActiveSurface(surfaceKey)
            }
            AgentThreadViewSurfacePhase.Starting
          }
          else {
            AgentThreadViewSurfacePhase.Active
          }
          else -> status.phase
        }
      }
    }
  }

  /**
   * A null descriptor removes the surface. Otherwise the update leaves unknown keys alone,
   * schedules disposal while the pending plan is deleting, or re-renders when readyActiveSwitch
   * gives 1; failing those, it stores a fresh record and starts the readiness drain.
   */
  private fun installSurface(
    surfaceKey: AgentThreadViewSurfaceKey,
    descriptor: AgentThreadViewSurfaceDescriptor?,
  ) {
    // isDeleting is null when no plan is pending, so only an explicit true takes the deletion
    // branch.
    val isDeleting = when (val previousPlan = pendingPlanFor(surfaceKey)) {
      is UpdatePlan -> previousPlan.isDeleting
      null -> null
    }
    when (descriptor) {
      null -> removeSurfaceIfPresent(surfaceKey)
      else -> UpdateState(surfaceKey) { status, scope ->
        when {
          // Install only updates keys already recorded and never adds a new one.
          surfaceKey !in surfaceRecords -> return@UpdateState
          isDeleting == true -> {
            // The disposal record is written, and discard scheduled, only if the key has no
            // pending disposal yet.
            if (surfaceKey !in surfaceDisposalRecords) {
              surfaceDisposalRecords[surfaceKey] = SurfaceDisposalRecord(
                surfaceKey = surfaceKey,
                surfaceLoop = this@AgentThreadViewSurfaceService.surfaceLoops.currentLoop(surfaceKey),
              )
              ensureActiveSurfaceDiscardScheduled(surfaceKey)
            }
            renderSurface(surfaceKey)
            return@UpdateState
          }
          readyActiveSwitch(status.commandPaused, status.phase) == 1 -> {
            renderSurface(surfaceKey)
            return@UpdateState
          }
        }
        // The record keeps the update's scope and the current commandPaused flag, which the
        // readiness drain later reads as paused.
        surfaceRecords[surfaceKey] = SurfaceRecord(
          scope = scope,
          descriptor = descriptor,
          paused = status.commandPaused,
        )
        renderSurface(surfaceKey)
        ensureRecordReadyScheduled()
      }
    }
  }

  /**
   * Does nothing for unrecorded keys. Otherwise it resets the phase to Starting, clears the
   * failure message and template, and queues a discard.
   */
  private fun removeSurfaceIfPresent(surfaceKey: AgentThreadViewSurfaceKey) {
    UpdateState(surfaceKey) { status, _ ->
      surfaceRecords.remove(surfaceKey)?.descriptor ?: return@UpdateState
      status.phase = AgentThreadViewSurfacePhase.Starting
      status.failureMessage = null
      status.template = null
      ensureActiveSurfaceDiscardScheduled(surfaceKey)
    }
  }

  /**
   * Keeps at most one draining job: an active recordJob makes this call return at once.
   */
  private fun ensureRecordReadyScheduled() {
    val job = recordJob
    if (job?.isActive == true) {
      return
    }
    val nextJob = coroutineScope.launch {
      // Each message is handled on the UI dispatcher with model access. Messages for keys without
      // a record are dropped through continue.
      messages@ for (message in recordChannel) {
        when (message) {
          is MarkRecordReady -> withContext(Dispatchers.UiWithModelAccess) {
            when (val record = surfaceRecords[message.surfaceKey]
              ?: continue@messages) {
              else -> when (message.retryCount <= MAX_RETRIES) {
                false -> UpdateState(message.surfaceKey) { status, _ ->
                  surfaceRecords.remove(message.surfaceKey)
                  status.phase = AgentThreadViewSurfacePhase.Failed
                  status.failureMessage = "Agent thread view surface is unavailable."
                  status.template = null
                  renderSurface(message.surfaceKey)
                }
                else -> if (record.paused) {
                  recordChannel.send(message)
                  null
                } else {
                  UpdateState(message.surfaceKey) { status, _ ->
                    when (record.paused) {
                      false -> {
                        when {
                          // Only a surface for which readyActiveSwitch gives 0 moves to Ready;
                          // other phases are left as they are.
                          readyActiveSwitch(status.commandPaused, status.phase) == 0 -> {
                            status.phase = AgentThreadViewSurfacePhase.Ready
                            status.failureMessage = null
                            status.template = null
                            renderSurface(message.surfaceKey)
                          }
                        }
                        return@UpdateState
                      }
                      true -> {
                        recordChannel.send(message)
                        return@UpdateState
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    recordJob = nextJob
    // If another job has replaced this one, ensure is called again and returns while that job is
    // active. Otherwise recordJob is cleared, and the drain restarts if records or messages
    // remain.
    nextJob.invokeOnCompletion {
      if (recordJob !== nextJob) {
        ensureRecordReadyScheduled()
        return@invokeOnCompletion
      }
      recordJob = null
      if (surfaceRecords.isNotEmpty() || !recordChannel.isEmpty) {
        ensureRecordReadyScheduled()
      }
    }
  }

  /**
   * Queues an auxiliary command that consumes the key's disposal record when it runs. It then
   * stores a record pointing at the loop that received the command, replacing any earlier record
   * for the key.
   */
  private fun ensureActiveSurfaceDiscardScheduled(surfaceKey: AgentThreadViewSurfaceKey) {
    val surfaceLoop = ensureSurfaceLoopCommandScheduled(
      surfaceKey = surfaceKey,
      commandPriority = SessionCommandPriority.Auxiliary,
    ) {
      // The record is read at run time, so if it is gone by then the command does nothing.
      val discardRecord = consumeDisposalRecord(surfaceKey) ?: return@ensureSurfaceLoopCommandScheduled
      if (discardRecord.surfaceKey == surfaceKey) {
        AgentThreadViewSurfaceController.getInstance().discardSurface(surfaceKey)
      }
      else {
        AgentThreadViewSurfaceController.getInstance().convertSurfaceToActive(surfaceKey)
      }
    }
    surfaceDisposalRecords[surfaceKey] = SurfaceDisposalRecord(surfaceKey, surfaceLoop)
  }

  /**
   * Wraps block as an Execute command at the given priority and returns the loop it was queued on.
   */
  private fun ensureSurfaceLoopCommandScheduled(
    surfaceKey: AgentThreadViewSurfaceKey,
    commandPriority: SessionCommandPriority,
    block: suspend () -> Unit,
  ): SurfaceLoop {
    return surfaceLoops.enqueue(
      surfaceKey,
      SurfaceLoopCommand.Execute(
        priority = commandPriority.registryCommand(),
        block = block,
      ),
    )
  }

  /**
   * With no mutable state, a surface the controller still lists is queued for discard. With state,
   * a listed surface is re-rendered and an unlisted one is queued for activation.
   */
  private fun reconcileSurfaceState(surfaceKey: AgentThreadViewSurfaceKey) {
    val isActive = surfaceKey in AgentThreadViewSurfaceController.getInstance().activeSurfaceKeys
    when (mutableStateFor(surfaceKey)) {
      null -> UpdateState(surfaceKey) { status, _ ->
        if (status == null) {
          if (isActive) {
            ensureSurfaceLoopCommandScheduled(surfaceKey, SessionCommandPriority.Auxiliary) {
              AgentThreadViewSurfaceController.getInstance()
                .discardSurface(surfaceKey)
            }
          }
          return@UpdateState
        }
        renderSurface(surfaceKey)
      }
      else -> when (isActive) {
        true -> renderSurface(surfaceKey)
        else -> ensureSurfaceLoopCommandScheduled(surfaceKey, SessionCommandPriority.Auxiliary) {
          AgentThreadViewSurfaceController.getInstance().activateSurface(surfaceKey)
        }
      }
    }
  }

  /**
   * Failures for keys no longer recorded are ignored, so a surface removed meanwhile is not marked
   * Failed. Otherwise the record is dropped, the error is logged with the tab key, and the status
   * is set to Failed.
   */
  private fun markPermanentLaunchFailure(surfaceKey: AgentThreadViewSurfaceKey, error: Throwable) {
    if (surfaceKey !in surfaceRecords) {
      return
    }

    LOG.warn("Agent thread view surface launch failed permanently for ${surfaceKey.tabKey}", error)
    surfaceRecords.remove(surfaceKey)
    UpdateState(surfaceKey) { status, _ ->
      status.phase = AgentThreadViewSurfacePhase.Failed
      status.failureMessage = "Agent thread view surface is unavailable."
      status.template = null
    }
  }

  /**
   * Queues an activation only when the controller does not list the key as active.
   */
  private fun reactivateUnexpectedlyDeactivatedSurface(surfaceKey: AgentThreadViewSurfaceKey) {
    val isActive = surfaceKey in AgentThreadViewSurfaceController.getInstance().activeSurfaceKeys
    if (isActive) {
      return
    }
    ensureSurfaceLoopCommandScheduled(surfaceKey, SessionCommandPriority.Auxiliary) {
      AgentThreadViewSurfaceController.getInstance().activateSurface(surfaceKey)
    }
  }

  /**
   * Installed surface: the scope and descriptor come from install, and paused is read by the
   * readiness drain.
   */
  private data class SurfaceRecord(
    val scope: CoroutineScope,
    val descriptor: AgentThreadViewSurfaceDescriptor,
    val paused: Boolean,
  )

  /**
   * Pending disposal. surfaceLoop is the loop the discard was queued on, and it may be null.
   */
  private data class SurfaceDisposalRecord(
    val surfaceKey: AgentThreadViewSurfaceKey,
    val surfaceLoop: SurfaceLoop?,
  )

  /**
   * Pairs a key with the descriptor to use when its surface is created again.
   */
  private class RebindableSessionSurface(
    @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
    @JvmField val descriptor: AgentThreadViewSurfaceDescriptor,
  )

  private val surfaceDisposalRecords = mutableMapOf<AgentThreadViewSurfaceKey, SurfaceDisposalRecord>()
  /**
   * Buffered, so the drain's own resends for paused records do not suspend until the buffer fills.
   */
  private val recordChannel = Channel<RecordReadyMessage>(Channel.BUFFERED)
  /**
   * The current draining job, or null once it finished with nothing left to do.
   */
  private var recordJob: Job? = null

  private sealed interface RecordReadyMessage

  /**
   * Asks the drain to mark a key Ready; retryCount is compared against MAX_RETRIES.
   */
  private data class MarkRecordReady(
    val surfaceKey: AgentThreadViewSurfaceKey,
    val retryCount: Int,
  ) : RecordReadyMessage

  /**
   * Per-key loop that runs Execute blocks, ignores ParkNudge, and hands redelivered commands back
   * through the registry.
   */
  private inner class SurfaceLoop(private val surfaceKey: AgentThreadViewSurfaceKey) :
    SessionCommandLoopOwner<SurfaceLoopCommand>, SessionCommandLoopHandle<SurfaceLoopCommand> {
    private val loop = SessionCommandLoop(
      coroutineScope = coroutineScope,
      nameSuffix = "[${surfaceKey.tabKey}]",
      owner = this,
    )

    override fun tryEnqueue(command: SurfaceLoopCommand): Boolean {
      return loop.tryEnqueue(command)
    }

    override suspend fun handle(command: SurfaceLoopCommand) {
      when (command) {
        is SurfaceLoopCommand.Execute -> command.run()
        SurfaceLoopCommand.ParkNudge -> Unit
      }
    }

    /**
     * A loop may park only when its key has no record; the check holds lock.
     */
    fun isParkable(): Boolean = synchronized(lock) {
      surfaceKey !in surfaceRecords
    }

    /**
     * Unpublishes this exact loop instance under its surface key.
     */
    fun onParked() {
      surfaceLoops.unpublish(surfaceKey = surfaceKey, loop = this)
    }

    /**
     * Redelivery goes through the registry's enqueue rather than straight back into this loop.
     */
    override fun redeliver(command: SurfaceLoopCommand) {
      surfaceLoops.enqueue(surfaceKey, command)
    }

    override fun abandon(command: SurfaceLoopCommand) {
      command.abandon()
    }
  }

  companion object {
    /**
     * Returns the application-level instance.
     */
    @JvmStatic
    fun getInstance(): AgentThreadViewSurfaceService = service()
  }
}
