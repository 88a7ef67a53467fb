/*
 * A predicate that keeps only the sources whose isSessionDiscoveryEnabled check returns true.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled

private val SessionDiscoveryEnabledFilter: (AgentSessionSource) -> Boolean = { source -> source.isSessionDiscoveryEnabled() }
