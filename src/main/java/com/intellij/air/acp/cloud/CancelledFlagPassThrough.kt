/*
 * A suspend identity lambda that returns the Boolean flag it receives unchanged.
 */
package com.intellij.air.acp.cloud

private val cancelledFlagPassThrough: suspend (Boolean) -> Boolean
  get() = { it }
