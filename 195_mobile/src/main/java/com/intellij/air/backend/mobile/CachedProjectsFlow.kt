/*
 * Exposes an upstream flow of any values as a Unit flow, with one signal per upstream value.
 */
package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class CachedProjectsFlow(private val upstream: Flow<Any?>) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(CachedProjectsMapper(collector))
  }

}
