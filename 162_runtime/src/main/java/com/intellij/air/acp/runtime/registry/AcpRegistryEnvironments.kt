/*
 * Serializable environments; the node release stays null when the input omits it.
 */
package com.intellij.air.acp.runtime.registry

import kotlinx.serialization.Serializable

@Serializable
data class AcpRegistryEnvironments(
  val node: NodeRelease? = null,
)
