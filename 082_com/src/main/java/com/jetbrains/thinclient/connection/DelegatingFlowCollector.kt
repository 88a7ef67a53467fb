/*
 * Passes session states on to a downstream collector, dropping NOT_TERMINATED so that only other
 * states reach it.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.FlowCollector

class DelegatingFlowCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a SessionState throws ClassCastException here.
        when (value as SessionState) {
            SessionState.NOT_TERMINATED -> {
                return
            }
            else -> downstream.emit(value)
        }
    }
}
