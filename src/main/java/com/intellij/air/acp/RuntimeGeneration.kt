/*
 * Wraps a runtime generation number, and zero or negative values throw IllegalArgumentException.
 */
package com.intellij.air.acp

@JvmInline
value class RuntimeGeneration(val value: Long) {
  init {
    require(value > 0) { "Runtime generation must be positive" }
  }
}
