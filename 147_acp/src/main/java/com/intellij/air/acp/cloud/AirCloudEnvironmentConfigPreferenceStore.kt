package com.intellij.air.acp.cloud

import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.TestOnly

/**
 * Remembers which Cloud environment config the user last used per repository, across restarts.
 * It is a plain LRU: re-recording a repository moves it to the newest end, and the
 * oldest entries are dropped once the cap is reached, so the store stays small no matter how many
 * repositories the user opens.
 */
@Service(Service.Level.APP)
@State(name = "AirCloudEnvironmentConfigPreferences", storages = [Storage("air-cloud-environment-config-preferences.xml")])
class AirCloudEnvironmentConfigPreferenceStore : SerializablePersistentStateComponent<AirCloudEnvironmentConfigPreferenceStore.State>(State()) {
  /** The config id the user last used for this repository, or `null` if none has been remembered. */
  fun get(repositoryUrl: String): String? = state.byRepositoryUrl[repositoryUrl]

  /**
   * Records the config the user picked for this repository as its new preferred config and reports
   * whether this changed the stored value (`false` when that config was already the preference).
   * Re-recording an existing repository moves it to the newest end, and the oldest entries are
   * dropped once [MAX_ENTRIES] is reached.
   */
  fun remember(repositoryUrl: String, configId: String): Boolean {
    // Read before the update. A repository with no stored value also counts as changed.
    val changed = state.byRepositoryUrl[repositoryUrl] != configId
    updateState { current ->
      val entries = LinkedHashMap(current.byRepositoryUrl)
      // Removing first moves the key to the newest end, because reassigning an existing key keeps
      // its old position in a LinkedHashMap.
      entries.remove(repositoryUrl)
      entries[repositoryUrl] = configId
      // Trimmed after inserting, so the entry just recorded is newest and never evicted.
      current.copy(byRepositoryUrl = entries.trimmedToNewest(MAX_ENTRIES))
    }
    // Recency is updated even when this is false.
    return changed
  }

  @TestOnly
  fun clear() {
    // Skips a state write when there is nothing to clear.
    if (state.byRepositoryUrl.isEmpty()) return
    updateState { State() }
  }

  @Serializable
  data class State(
    @JvmField val byRepositoryUrl: Map<String, String> = emptyMap(),
  )

  companion object {
    /** Cap on remembered repositories; older ones are implicitly evicted in the LRU scheme. */
    private const val MAX_ENTRIES = 64

    fun getInstance(): AirCloudEnvironmentConfigPreferenceStore = service()
  }
}
