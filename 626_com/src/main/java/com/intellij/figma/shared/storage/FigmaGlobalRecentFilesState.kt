/*
 * Serializable holder of the global recent entries; withEntries returns a copy, so the base
 * storage swaps lists without mutating existing state.
 */
package com.intellij.figma.shared.storage

import com.intellij.figma.shared.FigmaRecentEntry
import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaGlobalRecentFilesState(
    override val entries: List<FigmaRecentEntry> = emptyList(),
) : FigmaRecentEntriesState<FigmaGlobalRecentFilesState> {
    override fun withEntries(entries: List<FigmaRecentEntry>): FigmaGlobalRecentFilesState = copy(entries = entries)
}
