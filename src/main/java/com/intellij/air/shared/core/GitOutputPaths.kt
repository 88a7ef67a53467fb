/*
 * Makes a path string absolute and normalized, sending absolute strings through
 * fromGitEnvironment.
 */
package com.intellij.air.shared.core

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun resolveGitOutputPath(directory: Path, path: String, fromGitEnvironment: (String) -> Path): Path {
  val resolved = when {
    // A leading slash counts as absolute even where Path.of disagrees, as on Windows.
    path.startsWith('/') || Path.of(path).isAbsolute -> fromGitEnvironment(path)
    else -> directory.resolve(path)
  }
  return resolved.toAbsolutePath().normalize()
}
