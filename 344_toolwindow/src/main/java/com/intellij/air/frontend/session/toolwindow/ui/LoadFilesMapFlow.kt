/*
 * Adapts an untyped upstream flow into review-file states, passing each item through
 * LoadFilesMapCollector, which shares one last-loaded holder.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadFilesMapFlow(
  private val thisUnsafeTransform: Flow<*>,
  private val loaded: Ref.ObjectRef<AgentSessionCodeReviewFiles.Loaded?>,
) : Flow<AgentSessionCodeReviewFiles> {
  override suspend fun collect(collector: FlowCollector<AgentSessionCodeReviewFiles>) {
    // Every collect reuses the same ref, so a remembered Loaded value carries over into later
    // collections.
    thisUnsafeTransform.collect(LoadFilesMapCollector<Any?>(collector, loaded))
  }
}
