/*
 * Suspending extension that makes one remove call inside a nested coroutine scope, returning once
 * that scope completes.
 */
package com.intellij.openapi.graph.impl.yFiles

import U.n.TX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.execute() {
  coroutineScope {
      TX.U().remove()
  }
}
