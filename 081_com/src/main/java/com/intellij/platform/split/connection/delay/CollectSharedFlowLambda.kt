/*
 * Turns collection of a named source's shared flow into a suspending function of a scope. It
 * collects only while the channel flag is enabled, and passes each value and error to the given
 * callbacks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.split.connection.delay

import kotlinx.coroutines.CoroutineScope

internal class CollectSharedFlowLambda<T>(private val source: NamedFlow, private val onEmit: (T) -> Unit,
                                          private val onError: (Throwable) -> Unit): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Ends without collecting when the flag is off
        if (!ChannelFlags.isEnabled())
            // When the flag is off, invoking the lambda ends with this exception instead of
            // returning normally. The scope argument is never used.
            throw KotlinNothingValueException()
        source.sharedFlow().collect(LambdaFlowCollector(onEmit, onError))
    }
}
