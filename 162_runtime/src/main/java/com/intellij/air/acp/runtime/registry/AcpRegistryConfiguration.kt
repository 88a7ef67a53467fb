package com.intellij.air.acp.runtime.registry

import com.intellij.ide.Region

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/** Where the registry catalog comes from. */
@ApiStatus.Internal
data class AcpRegistryConfiguration(
  /** The URL of the external registry. */
  val url: String = "",
  /** An optional local path. */
  val path: Path? = null,
  /** Whether to follow the nightly channel. */
  val nightly: Boolean = false,
  /** Whether to pick the registry by region. */
  val regionBasedRegistry: Boolean = true,
  /** The selected region; [Region.NOT_SET] by default. */
  val region: Region? = Region.NOT_SET,
)
