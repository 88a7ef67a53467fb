package com.jetbrains.thinclient.connection

/**
 * Passes on to [collector] only the values that are `true`.
 */
class BooleanFilterCollector<T>(private val collector: kotlinx.coroutines.flow.FlowCollector<Any?>) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value as Boolean) {
            collector.emit(value)
        }
    }

}
