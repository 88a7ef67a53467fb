/*
 * Empties both the attribution working set and the analysis cache.
 */
package com.intellij.air.backend.session.runtime.changedfiles

internal fun AgentSessionChangedFilesServiceImpl.clearAttributionCaches() {
  attributionWorkingSet.clear()
  analysisCache.clear()
}
