/*
 * Looks up source scripts by id under a read lock, and finds target scripts for a script or one
 * for virtual code.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.util.concurrency.annotations.RequiresReadLock

interface KolarScripts {
  @RequiresReadLock
  fun get(id: String): KolarSourceScript?

  fun targetScripts(script: KolarSourceScript): Set<KolarSourceScript>

  fun fromVirtualCode(virtualCode: KolarVirtualCode): KolarSourceScript
}
