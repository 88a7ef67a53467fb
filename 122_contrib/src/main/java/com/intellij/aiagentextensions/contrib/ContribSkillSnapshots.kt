/*
 * Keeps an app-wide cached set of the trimmed tool names and skill ids of the enabled contrib
 * skills, computed by ContribSkillToolResolver. Construction, provider changes and Registry
 * changes each post a request into one replayed flow. A single collector turns each request into a
 * refresh. refresh can also be called directly and is serialized by a mutex. Readers take current
 * or observe updates.
 */
package com.intellij.aiagentextensions.contrib

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.CancellationException

/**
 * Application service providing a cached [Snapshot] of the tool names and skill ids
 * of the currently enabled contrib skills.
 *
 * [ContribSkillsStartupActivity] also refreshes the snapshot. The snapshot is refreshed
 * again whenever [ContribSkillToolResolver] reports provider changes, and on every
 * Registry value change.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class ContribSkillSnapshots(coroutineScope: CoroutineScope) {

  companion object {
    private val logger = logger<ContribSkillSnapshots>()

    fun getInstance(): ContribSkillSnapshots {
      return service<ContribSkillSnapshots>()
    }
  }

  data class Snapshot(
      val toolNames: Set<String> = emptySet(),
      val skillIds: Set<String> = emptySet(),
  ) {
    companion object {
      fun of(skills: List<ContribRegisteredSkill>): Snapshot {
        val toolNames = skills.flatMap { it.tools }
            .mapNotNullTo(LinkedHashSet()) { it.trim().takeIf(String::isNotEmpty) }
        val skillIds = skills.mapNotNullTo(LinkedHashSet()) { it.skillId.trim().takeIf(String::isNotEmpty) }
        return Snapshot(toolNames = toolNames, skillIds = skillIds)
      }
    }
  }

  /**
   * With replay 1 and DROP_OLDEST, tryEmit never fails, and a burst of requests collapses into one
   * pending request. A request emitted before the collector starts is replayed, not lost.
   */
  private val refreshRequests = MutableSharedFlow<Unit>(
      replay = 1,
      extraBufferCapacity = 0,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )
  /**
   * Serializes collector-driven refreshes with direct refresh calls, such as the startup
   * activity's.
   */
  private val refreshLock = Mutex()
  private val state = MutableStateFlow(Snapshot())

  val updates: StateFlow<Snapshot> = state.asStateFlow()

  val current: Snapshot
    get() = state.value

  init {
    coroutineScope.launch {
      // A newer request cancels a refresh still in progress, so only the latest one publishes.
      refreshRequests.collectLatest {
        refresh()
      }
    }
    ContribSkillToolResolver.subscribeToProviderChanges(coroutineScope) {
      requestRefresh()
    }
    subscribeToRegistryChanges(coroutineScope)
    // Fills the snapshot at startup instead of waiting for the first change.
    requestRefresh()
  }

  private fun subscribeToRegistryChanges(coroutineScope: CoroutineScope) {
    // The connection is tied to the service scope and ends with it.
    ApplicationManager.getApplication().messageBus.connect(coroutineScope).subscribe(
        RegistryManager.TOPIC,
        object : RegistryValueListener {
          override fun afterValueChanged(value: RegistryValue) {
            requestRefresh()
          }
        },
    )
  }

  fun requestRefresh() {
    // Does not suspend, so listener callbacks can call it.
    refreshRequests.tryEmit(Unit)
  }

  /**
   * Recomputes and publishes the snapshot from the currently enabled skills under
   * [refreshLock]. On failure the previous snapshot is kept and returned.
   */
  suspend fun refresh(): Snapshot {
    return refreshLock.withLock {
      try {
        Snapshot.of(ContribSkillToolResolver.resolveEnabledSkillsForOpenProjects()).also { state.value = it }
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        logger.warn("Failed to refresh the contrib skill snapshot, keeping the previous one", t)
        state.value
      }
    }
  }

  @TestOnly
  fun setSnapshotForTesting(snapshot: Snapshot) {
    // Skips the lock, and any later refresh overwrites this value.
    state.value = snapshot
  }
}
