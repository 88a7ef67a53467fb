package com.intellij.air.shared.core

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Optional features whose availability is reported by [AirOptionalFeaturesApi.loadedFeatures].
 */
@ApiStatus.Internal
@Serializable
enum class AirOptionalFeature {
    /**
     * Serialized by name; renaming a constant breaks peers still sending it.
     */
    VCS,

    WORKTREES,

    CLOUD_GIT,

    WORKFLOWS,

    SESSION_NOTES;
}
