/*
 * Formats a surface map entry as its tab key, then " in ", then its record's project location
 * hash.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

private val SURFACE_ENTRY_LABEL = { entry: Map.Entry<AgentThreadViewSurfaceKey, SurfaceRecord> ->
  "${entry.key.tabKey} in ${entry.value.projectLocationHash}"
}
