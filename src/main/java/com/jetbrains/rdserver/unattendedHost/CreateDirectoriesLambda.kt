/*
 * Creates the given directory and any missing parents, then returns that path.
 */
package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path

internal suspend fun createDirectoriesLambda(userProvidedDist: Path): Path {
  return Files.createDirectories(userProvidedDist)
}
