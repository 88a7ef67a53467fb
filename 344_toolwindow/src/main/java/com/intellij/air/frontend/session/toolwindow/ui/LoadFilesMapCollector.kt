package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class LoadFilesMapCollector<T>(
  private val thisUnsafeFlow: FlowCollector<AgentSessionCodeReviewFiles>,
  private val loaded: Ref.ObjectRef<AgentSessionCodeReviewFiles.Loaded?>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Upstream must emit only AgentSessionCodeReviewFiles; any other value throws
    // ClassCastException here.
    val files = value as AgentSessionCodeReviewFiles
    val effective =
      when (files) {
        is AgentSessionCodeReviewFiles.Loaded -> {
          // Cached before emitting, so later non-loaded values fall back to the newest loaded
          // files.
          loaded.element = files
          files
        }
        // Anything that is not loaded falls back to the last loaded files, if any
        else -> loaded.element ?: files
      }
    thisUnsafeFlow.emit(effective)
  }
}
