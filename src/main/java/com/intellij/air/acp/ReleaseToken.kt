/*
 * Wraps a release token value, and construction rejects zero and negatives.
 */
package com.intellij.air.acp

@JvmInline
value class ReleaseToken(val value: Long) {
  init {
    require(value > 0) { "Release token must be positive" }
  }
}
