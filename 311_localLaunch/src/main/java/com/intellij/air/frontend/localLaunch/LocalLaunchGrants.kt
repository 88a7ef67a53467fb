/*
 * Persists the grant list as an immutable GrantsState that each mutator replaces through
 * updateState, while has and list read the current snapshot. Entries with an empty key stay stored
 * but are never reported.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.LocalPeerGrantStore
import com.intellij.air.shared.localPeer.PeerIdentity
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable

/**
 * Persistent, application-level store of the "always allow" grants, keyed by `PeerIdentity.key`.
 * The state is a kotlinx-serialization `data class` updated through `updateState`.
 */
@Service(Service.Level.APP)
@State(name = "AirLocalLaunchGrants", storages = [Storage("other.xml")])
class LocalLaunchGrants :
  SerializablePersistentStateComponent<LocalLaunchGrants.GrantsState>(GrantsState()),
  LocalPeerGrantStore {

  @Serializable
  data class GrantsState(val grants: List<LocalLaunchGrant> = emptyList())

  /** Granted-key membership; an empty key is never granted. */
  override fun has(key: String): Boolean = key.isNotEmpty() && state.grants.any { it.key == key }

  /**
   * Applies the same empty-key rule as has, so stored blank entries never appear here.
   */
  fun list(): List<LocalLaunchGrant> = state.grants.filter { it.key.isNotEmpty() }

  override fun add(key: String, peer: PeerIdentity, grantedAt: Long) = add(localLaunchGrant(key, peer, grantedAt, false))

  fun add(grant: LocalLaunchGrant) {
    // Keeps the first grant for a key: a duplicate leaves the state unchanged, while a new one is
    // appended with removed forced to false.
    updateState { s -> if (s.grants.any { it.key == grant.key }) s else s.copy(grants = s.grants + grant.copy(removed = false)) }
  }

  override fun remove(key: String) {
    // Drops every entry with this key; an unknown key leaves the list as it was.
    updateState { s -> s.copy(grants = s.grants.filterNot { it.key == key }) }
  }

  fun clear() {
    updateState { GrantsState() }
  }
}
