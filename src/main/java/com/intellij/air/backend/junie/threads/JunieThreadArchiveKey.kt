/*
 * Identifies a thread by its normalized project directory plus thread id, compared by value.
 */
package com.intellij.air.backend.junie.threads

internal data class JunieThreadArchiveKey(
  val normalizedProjectDir: String,
  val threadId: String,
)
