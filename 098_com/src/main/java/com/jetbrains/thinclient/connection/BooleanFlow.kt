/*
 * Wraps a Boolean flow so that collection goes ahead only when CoroutineStateHelper.loadTable() is
 * non-null.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // On null, collection returns without emitting anything.
        CoroutineStateHelper.loadTable() ?: return
        source.collect(FlowCollectorAdapter(collector))
    }
}
