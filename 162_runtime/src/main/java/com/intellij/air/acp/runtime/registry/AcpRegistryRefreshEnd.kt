/*
 * Pairs the trigger that started a registry refresh with its final result.
 */
package com.intellij.air.acp.runtime.registry

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AcpRegistryRefreshEnd(
  val trigger: AcpRegistryRefreshTrigger,
  val result: AcpRegistryRefreshResult,
)
