package com.intellij.air.backend.session

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores user-chosen thread color overrides for agent sessions.
 */
@Service(Service.Level.APP)
@State(
  name = "AgentThreadUserColorOverrides",
  storages = [Storage("other.xml")],
)
@ApiStatus.Internal
class AgentThreadUserColorOverridesService : SerializablePersistentStateComponent<AgentThreadUserColorOverridesService.UserColorOverridesState>(
  AgentThreadUserColorOverridesService.UserColorOverridesState()
) {
  /**
   * Returns the user-picked color override for the thread at [address], or `null` when no override applies.
   */
  fun overrideFor(address: AgentSessionAddress): AgentThreadUserColor? {
    // Read the state once so the empty check and the lookup see the same snapshot even if a write
    // lands in between.
    val current = state
    if (current.overrides.isEmpty()) return null
    return index(current)[address]
  }

  /**
   * Saves a color override for [address]. Passing `null` removes the override.
   */
  fun setOverride(address: AgentSessionAddress, color: AgentThreadUserColor?) {
    updateState { cur ->
      val without = cur.overrides.filterNot { it.matches(address) }
      val overrides =
        if (color == null) without
        else without + UserColorOverrideState(
          path = address.normalizedProjectPath,
          agentId = address.agentId,
          launchTargetId = address.launchTargetId.value,
          threadId = address.sessionId,
          colorName = color.name,
        )
      // Preserve identity when nothing changes (e.g. overriding with the value already stored).
      if (overrides == cur.overrides) cur else UserColorOverridesState(overrides)
    }
  }

  /**
   * Caches the [index] projection of the last-seen [UserColorOverridesState] so repeated lookups
   * don't rebuild the whole map. Invalidated implicitly by [state] writes, since the cache is keyed by state identity.
   */
  private val indexCache = AtomicReference<Pair<UserColorOverridesState, Map<AgentSessionAddress, AgentThreadUserColor>>?>(null)

  private fun index(current: UserColorOverridesState): Map<AgentSessionAddress, AgentThreadUserColor> {
    val cached = indexCache.get()
    // The cache is matched by reference, not by equality. setOverride keeps the old instance when
    // nothing changes, so the cached map stays valid.
    if (cached?.first === current) return cached.second
    val computed = LinkedHashMap<AgentSessionAddress, AgentThreadUserColor>(current.overrides.size)
    for (override in current.overrides) {
      // Entries that no longer parse are skipped here but stay in storage. This covers an unknown
      // launch target, an address that cannot be created, or an unknown color name.
      val launchTargetId = AgentLaunchTargetId.fromOrNull(override.launchTargetId) ?: continue
      val address = AgentSessionAddress.create(
        path = override.path,
        agentId = override.agentId,
        launchTargetId = launchTargetId,
        threadId = override.threadId,
      ) ?: continue
      val color = AgentThreadUserColor.entries.firstOrNull { it.name == override.colorName } ?: continue
      // If two stored entries resolve to the same address, the later one wins.
      computed[address] = color
    }
    // Concurrent callers may both rebuild the map. The last write is kept, and builds from the
    // same state give equal maps.
    indexCache.set(current to computed)
    return computed
  }

  /**
   * A saved color override for one agent session.
   */
  @Serializable
  data class UserColorOverrideState(
    @JvmField val path: String = "",
    @JvmField val agentId: String = "",
    @JvmField val launchTargetId: String = "",
    @JvmField val threadId: String = "",
    @JvmField val colorName: String = "",
  ) {
    internal fun matches(address: AgentSessionAddress): Boolean {
      return path == address.normalizedProjectPath &&
             agentId == address.agentId &&
             launchTargetId == address.launchTargetId.value &&
             threadId == address.sessionId
    }
  }

  /**
   * Everything the color-override component remembers across restarts.
   */
  @Serializable
  data class UserColorOverridesState(
    @JvmField val overrides: List<UserColorOverrideState> = emptyList(),
  )
}
