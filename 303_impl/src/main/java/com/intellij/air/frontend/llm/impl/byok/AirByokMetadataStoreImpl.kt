/*
 * Keeps BYOK metadata entries as serialized component state saved under other.xml. Every change
 * goes through updateState, which swaps in a new immutable PersistentState built from the current
 * one rather than mutating the list.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable

@State(name = "AirByokConfigurations", storages = [Storage("other.xml")])
internal class AirByokMetadataStoreImpl :
    SerializablePersistentStateComponent<AirByokMetadataStoreImpl.PersistentState>(PersistentState()),
    AirByokMetadataStore {

    override fun getEntries(): List<StoredAirByok> = state.entries

    /**
     * Drops any entry with the same id and then appends the new one. A replaced entry therefore
     * moves to the end of the list, and one id never appears twice.
     */
    override fun replace(entry: StoredAirByok) {
        updateState { current ->
            current.copy(entries = current.entries.filterNot { it.id == entry.id } + entry)
        }
    }

    override fun remove(id: String) {
        updateState { current ->
            current.copy(entries = current.entries.filterNot { it.id == id })
        }
    }

    @Serializable
    internal data class PersistentState(
        @JvmField val entries: List<StoredAirByok> = emptyList(),
    )
}
