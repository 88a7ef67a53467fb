/*
 * Makes linkPath a symbolic link pointing to ideHome and returns linkPath.
 */
package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path

internal suspend fun createSymbolicLinkLambda(linkPath: Path, ideHome: Path): Path {
  return Files.createSymbolicLink(linkPath, ideHome)
}
