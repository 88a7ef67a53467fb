/*
 * Runs Git commands for the working-tree code and returns their raw standard output. runTextOrNull
 * calls runText, runText calls run, and run calls runWithIndex, so every command passes through
 * the observer, the environment setup and the cancellation handling in one place. Paths handed to
 * Git go through the GitPathMapping so they match the executable's path form.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.vcs.VcsException
import git4idea.commands.GitCommand
import git4idea.config.GitExecutable
import java.nio.file.Path
import java.util.concurrent.CancellationException

internal class GitCommandRunner(
  internal val executable: GitExecutable,
  internal val paths: GitPathMapping = GitPathMapping.Executable(executable),
  private val commandObserver: (GitCommand, List<String>) -> Unit = { _, _ -> },
) {
  @Throws(VcsException::class)
  fun run(directory: Path, command: GitCommand, vararg parameters: String): ByteArray =
    runWithIndex(directory = directory, command = command, parameters = parameters.toList(), indexFile = null)

  fun runWithIndex(
    directory: Path,
    command: GitCommand,
    parameters: List<String>,
    indexFile: Path?,
    input: ByteArray? = null,
  ): ByteArray {
    // The observer sees each command before it runs, including commands that later fail.
    commandObserver(command, parameters)
    val handler = DestroyOnCancelGitBinaryHandler(directory, executable, command).apply {
      setSilent(true)
      // Keep Git from taking optional locks while reading
      addCustomEnvironmentVariable("GIT_OPTIONAL_LOCKS", "0")
      // Points Git at another index file in the executable's path form; with null, the
      // repository's own index is used.
      indexFile?.let { addCustomEnvironmentVariable("GIT_INDEX_FILE", paths.toGit(it)) }
      addParameters(parameters)
      // The bytes are written to the process's standard input, and use closes the stream so Git
      // sees the end of input.
      input?.let { bytes -> setInputProcessor { processInput -> processInput.use { it.write(bytes) } } }
    }
    // For either kind of cancellation, the Git process is destroyed before the exception is
    // rethrown.
    try {
      return handler.run()
    }
    catch (exception: ProcessCanceledException) {
      handler.destroyProcessOnCancel()
      throw exception
    }
    catch (exception: CancellationException) {
      handler.destroyProcessOnCancel()
      throw exception
    }
  }

  // Decodes as UTF-8 without trimming, so callers trim the trailing newline themselves.
  fun runText(directory: Path, command: GitCommand, vararg parameters: String): String =
    run(directory, command, *parameters).toString(Charsets.UTF_8)

  // Only VcsException becomes null; cancellation and any other exception still propagate.
  fun runTextOrNull(directory: Path, command: GitCommand, vararg parameters: String): String? =
    try {
      runText(directory, command, *parameters)
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (_: VcsException) {
      null
    }
}
