/*
 * Builds the session/list request filter from local paths, converting the cwd and each extra
 * directory to an ACP path string. A non-absolute path fails with its field name, such as
 * additionalDirectories[1].
 */
package com.intellij.air.acp

import java.nio.file.Path

data class AcpSessionListFilter(
  val cwd: String,
  val additionalDirectories: List<String> = emptyList(),
) {
  companion object {
    fun create(
      cwd: Path,
      additionalDirectories: List<Path> = emptyList(),
    ): AcpSessionListFilter =
      AcpSessionListFilter(
        cwd = cwd.toAcpSessionListRequestPath("cwd"),
        additionalDirectories = additionalDirectories.mapIndexed { index, directory ->
          directory.toAcpSessionListRequestPath("additionalDirectories[$index]")
        },
      )
  }
}
