/*
 * Converts paths between the JVM's form and the form the Git executable expects, in both
 * directions. Executable delegates to the GitExecutable's conversions.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.shared.core.resolveGitOutputPath
import git4idea.config.GitExecutable
import java.nio.file.Path

internal sealed interface GitPathMapping {
  fun toGit(path: Path): String

  fun fromGit(directory: Path, path: String): Path

  class Executable(private val executable: GitExecutable) : GitPathMapping {
    /**
     * The path is made absolute first, so the result does not depend on the directory Git runs in.
     */
    override fun toGit(path: Path): String = executable.convertFilePath(path.toAbsolutePath())

    override fun fromGit(directory: Path, path: String): Path = resolveGitOutputPath(directory, path) {
      executable.convertFilePathBack(it, directory)
    }
  }

}
