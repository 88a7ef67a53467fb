/*
 * Returns true for every value except the single instance q.i.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.m.n
import com.jetbrains.rd.platform.codeWithMe.m.q

internal object NotSentinelPredicate : (n) -> Boolean {
  override fun invoke(value: n): Boolean {
    return (value != q.i)
  }
}
