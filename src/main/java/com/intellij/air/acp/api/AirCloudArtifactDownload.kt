package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

/**
 * A resolved download for one artifact: its name, size in bytes and download URL.
 */
@ApiStatus.Internal
data class AirCloudArtifactDownload(
  val name: String,
  val sizeBytes: Long,
  val url: String,
)
