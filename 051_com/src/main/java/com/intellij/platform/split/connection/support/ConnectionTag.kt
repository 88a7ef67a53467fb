/*
 * Singleton ConnectionToken whose text is empty, whose hash is a fixed constant, and which equals
 * only itself.
 */
package com.intellij.platform.split.connection.support

object ConnectionTag : ConnectionToken {
  override fun toString(): String = ""

  override fun hashCode(): Int = -1728521922

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ConnectionTag) return false
    return true
  }
}
