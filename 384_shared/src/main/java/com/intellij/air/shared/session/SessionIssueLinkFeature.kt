/*
 * Reads the issue-link feature flag from the registry, treating a missing key as disabled.
 */
package com.intellij.air.shared.session

import com.intellij.openapi.util.registry.Registry

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionIssueLinkFeature {
  const val REGISTRY_KEY: String = "air.session.issue.links"

  val isEnabled: Boolean
    get() = Registry.`is`(REGISTRY_KEY, false)
}
