/*
 * Wraps a collector and forwards every emitted value to it except t.i, which is silently dropped.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.m.n
import com.jetbrains.rd.platform.codeWithMe.m.t

import kotlinx.coroutines.flow.FlowCollector

class SentinelFilter<T>(private val collector: FlowCollector<n>) : FlowCollector<n> {
  override suspend fun emit(value: n) {
    if (value != t.i) {
      collector.emit(value)
    }
  }
}
