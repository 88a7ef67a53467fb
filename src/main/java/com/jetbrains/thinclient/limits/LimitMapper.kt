/*
 * Maps -1 to Int.MAX_VALUE and returns every other Int unchanged.
 */
package com.jetbrains.thinclient.limits

internal object LimitMapper : Function1<Int, Int> {
    override fun invoke(raw: Int): Int = if (raw == -1) Int.MAX_VALUE else raw
}
