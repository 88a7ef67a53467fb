/*
 * The two sources that a canonical thread title can come from.
 */
package com.intellij.air.backend.session

internal enum class CanonicalAgentThreadTitleAuthority {
  SNAPSHOT,
  UPDATE,
}
