package com.intellij.air.acp.cloud

import org.jetbrains.annotations.ApiStatus

/**
 * One file the cloud session produced, as listed by the spawner.
 */
@ApiStatus.Internal
public data class AirCloudArtifact(
    /** The artifact's path within the session. */
    val name: String,
    /** Size in bytes. */
    val sizeBytes: Long,
)
