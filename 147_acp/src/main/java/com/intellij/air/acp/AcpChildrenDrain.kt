/*
 * Suspends until every given child job completes, then always returns true.
 */
package com.intellij.air.acp

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

internal suspend fun awaitChildrenDrained(children: List<Job>): Boolean {
  children.joinAll()
  return true
}
