package com.intellij.air.acp.cloud

import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.TestOnly

/**
 * Persists the most recently used cloud agent option per repository URL.
 */
@Service(Service.Level.APP)
@com.intellij.openapi.components.State(name = "AirCloudAgentPreferences", storages = [Storage("air-cloud-agent-preferences.xml")])
internal class AirCloudAgentPreferenceStore :
  SerializablePersistentStateComponent<AirCloudAgentPreferenceStore.State>(State()) {

  @Serializable
  data class State(
    @JvmField
    val byRepositoryUrl: Map<String, String> = emptyMap(),
  )

  fun get(repositoryUrl: String): String? = state.byRepositoryUrl[repositoryUrl]

  /** @return true if the stored value changed. */
  fun remember(repositoryUrl: String, optionId: String): Boolean {
    // Computed before the update, so re-remembering the same option returns false but still moves
    // the URL to newest.
    val changed = state.byRepositoryUrl[repositoryUrl] != optionId
    updateState { current ->
      val next = LinkedHashMap(current.byRepositoryUrl)
      // Remove-then-reinsert so the most recently used repositoryUrl sits at the
      // end of the insertion order; trimming below keeps the newest entries.
      next.remove(repositoryUrl)
      next[repositoryUrl] = optionId
      current.copy(byRepositoryUrl = trimmedToNewest(next, MAX_ENTRIES))
    }
    return changed
  }

  @TestOnly
  fun clear() {
    // Skips updateState when already empty, so no state change is recorded.
    if (state.byRepositoryUrl.isEmpty()) return
    updateState { State() }
  }

  companion object {
    /**
     * Upper bound on remembered repository URLs; older entries are trimmed past this.
     */
    private const val MAX_ENTRIES = 64

    fun getInstance(): AirCloudAgentPreferenceStore = service()
  }
}
