/*
 * Serializable, immutable state of a project's recent entries, empty by default; withEntries
 * yields a changed copy and leaves the original untouched.
 */
package com.intellij.figma.shared.storage

import com.intellij.figma.shared.FigmaRecentEntry
import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaProjectRecentFilesState(
    override val entries: List<FigmaRecentEntry> = emptyList(),
) : FigmaRecentEntriesState<FigmaProjectRecentFilesState> {
    override fun withEntries(entries: List<FigmaRecentEntry>): FigmaProjectRecentFilesState = copy(entries = entries)
}
