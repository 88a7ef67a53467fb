/*
 * Forwards only values that are true to the wrapped collector; a value that is not a Boolean fails
 * the cast.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.FlowCollector

class FlowFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    if (value as Boolean) {
      collector.emit(value)
    }
  }
}
