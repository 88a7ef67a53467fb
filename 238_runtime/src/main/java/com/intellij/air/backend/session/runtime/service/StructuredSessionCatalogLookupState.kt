/*
 * Mutable state pairing catalog lookups keyed by identity group with the set of groups already
 * queried, both kept in insertion order.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.StructuredSessionCatalogLookup

internal class StructuredSessionCatalogLookupState(
  val lookups: MutableMap<AgentSessionIdentityGroup, StructuredSessionCatalogLookup> = LinkedHashMap(),
  val queriedIdentityGroups: MutableSet<AgentSessionIdentityGroup> = LinkedHashSet(),
)
