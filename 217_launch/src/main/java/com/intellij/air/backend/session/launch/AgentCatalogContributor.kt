/*
 * Single-method interface, so a lambda can supply a catalog snapshot.
 */
package com.intellij.air.backend.session.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AgentCatalogContributor {
  fun snapshot(): AgentCatalogContributionSnapshot
}
