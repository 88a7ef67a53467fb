package com.intellij.openapi.graph.impl.yFiles

import kotlinx.coroutines.CoroutineScope
import p.y.iF

// removes the state cached by the yFiles library
internal suspend fun CoroutineScope.removeCache() {
  iF.p().remove()
}
