/*
 * Result of loading a diff manifest. Ready carries the manifest, a selected item, its content and
 * an optional scroll target, Empty carries only the manifest, and Unavailable carries no data.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto

private sealed interface ManifestLoadOutcome {
    data class Ready(
        val manifest: AgentSessionDiffManifestDto,
        val selectedItemId: AgentSessionDiffItemIdDto,
        val content: AgentSessionDiffItemContentDto,
        val scrollTarget: AgentSessionDiffScrollTarget?,
    ) : ManifestLoadOutcome

    data class Empty(
        val manifest: AgentSessionDiffManifestDto,
    ) : ManifestLoadOutcome

    data object Unavailable : ManifestLoadOutcome
}
