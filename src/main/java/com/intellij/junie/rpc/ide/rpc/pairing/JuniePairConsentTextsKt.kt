/*
 * Derives the executable's file name for display, returning null when the path gives none.
 */
package com.intellij.junie.rpc.ide.rpc.pairing

import java.nio.file.Path

internal fun pairExecutableFileName(executablePath: String?): String? {
  if (executablePath.isNullOrBlank()) {
    return null
  }
  val name = Path.of(executablePath).fileName?.toString()
  return if (name.isNullOrBlank()) null else name
}
