/*
 * Pairs the sources chosen for a provider refresh with every matching source, and reports whether
 * a source able to own the complete session list was chosen or skipped.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.discoverySourceKind

internal data class ProviderRefreshSourceSelection(
    @JvmField val selectedSources: List<AgentSessionSource>,
    @JvmField val matchingSources: List<AgentSessionSource>,
) {
    /**
     * True when any selected source's discovery kind can own the complete session list; an empty
     * selection gives false.
     */
    val selectedHasInventoryAuthority: Boolean
        get() = selectedSources.any { source ->
            source.discoverySourceKind().canOwnCompleteSessionList()
        }

    // A matching source that was not selected but could have owned the complete session list.
    val skippedInventoryAuthorityExists: Boolean
        get() = matchingSources.any { source ->
            selectedSources.none { selected -> selected === source } &&
                source.discoverySourceKind().canOwnCompleteSessionList()
        }
}
