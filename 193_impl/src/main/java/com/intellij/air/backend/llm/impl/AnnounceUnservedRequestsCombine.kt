package com.intellij.air.backend.llm.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combines [flows] into a flow that emits whether any of their latest values is true.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class AnnounceUnservedRequestsCombine(private val flows: Array<Flow<Boolean>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits nothing until every flow has produced a value, and nothing at all when flows is
        // empty.
        collector.combineInternal(
          flows = flows,
          arrayFactory = { arrayOfNulls<Boolean>(flows.size) },
          transform = { requested -> emit(requested.any { it }) },
        )
    }
}
