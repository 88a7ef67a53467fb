/*
 * Serializable response body holding the list of Source entries for loaded sources.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class LoadedSourcesResponse(
    val sources: List<Source>
)
