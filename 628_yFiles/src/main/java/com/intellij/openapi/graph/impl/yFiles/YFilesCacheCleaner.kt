package com.intellij.openapi.graph.impl.yFiles

import x.V.Va

// Drops the cache held by the yFiles library.
suspend fun removeCache() {
  Va.x().remove()
}
