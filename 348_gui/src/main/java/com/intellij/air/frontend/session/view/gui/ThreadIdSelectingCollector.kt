/*
 * For every map emitted, forwards the value under threadId to the wrapped collector, emitting null
 * when the key is absent.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.FlowCollector

private class ThreadIdSelectingCollector<T>(
  private val collector: FlowCollector<T?>,
  private val threadId: String,
) : FlowCollector<Map<String, T>> {
  override suspend fun emit(value: Map<String, T>) {
    collector.emit(value[threadId])
  }
}
