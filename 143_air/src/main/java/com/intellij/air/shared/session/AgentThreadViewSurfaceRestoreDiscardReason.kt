/*
 * Serializable set of causes for discarding a surface instead of restoring it.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentThreadViewSurfaceRestoreDiscardReason {
    WORKSPACE_DISABLED,
    ARCHIVED,
    MISSING
}
