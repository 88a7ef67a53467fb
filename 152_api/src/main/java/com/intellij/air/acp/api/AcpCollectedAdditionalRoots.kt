package com.intellij.air.acp.api

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * Aggregated result of querying every registered
 * [AcpAdditionalRootsProvider].
 */
@ApiStatus.Internal
data class AcpCollectedAdditionalRoots(
    val paths: List<Path>,
    val providerCount: Int,
    /** Providers that were skipped. */
    val disabled: List<AcpAdditionalRootsProviderDisabled> = emptyList(),
    /** Providers whose `paths()` call threw. */
    val failures: List<AcpAdditionalRootsProviderFailure> = emptyList(),
    /**
     * Skill basenames collected from [AcpAdditionalRootsProvider] contributions,
     * or `null` when there are none.
     */
    val skillNames: List<String>? = null,
)
