package com.intellij.air.backend.session.ui

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.fs.EelFiles
import com.intellij.platform.eel.fs.EelOpenOption
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Where the OpenUI library instructions file lives, relative to the project directory. */
object OpenUiLibraryFile {
  /** The absolute path of the OpenUI library reference file for a project. */
  fun path(projectDirectory: Path): Path =
    projectDirectory.resolve(AIR_PROJECT_STATE_DIR).resolve(SESSION_MCP_DIR).resolve(LIBRARY_FILE_NAME).toAbsolutePath()

  /**
   * Writes the reference file with EelFiles, creating missing parent directories. Skips the write
   * entirely when the file already holds the current instructions.
   *
   * A write failure is logged, not thrown.
   */
  suspend fun ensure(projectDirectory: Path): Path {
    // The path is computed outside the try, so it is returned even when the write below fails.
    val file = path(projectDirectory)
    withContext(Dispatchers.IO) {
      try {
        // A missing classpath resource throws IllegalStateException here, which the IOException
        // catch does not handle.
        val expected = openUiLibraryInstructions.encodeToByteArray()
        // The file is rewritten only when it is absent or its bytes differ, so an unchanged file
        // is never touched.
        if (!Files.exists(file) || !EelFiles.readAllBytes(file).contentEquals(expected)) {
          EelFiles.write(file, expected, EelOpenOption.CREATE_PARENTS)
        }
      } catch (e: IOException) {
        // Not fatal: only logged.
        LOG.warn("Cannot write the OpenUI library instructions to $file", e)
      }
    }
    // Callers get this path whether or not the write succeeded.
    return file
  }
}

private const val AIR_PROJECT_STATE_DIR = ".awb"
private const val SESSION_MCP_DIR = "session-mcp"
private const val LIBRARY_FILE_NAME = "openui-library.md"

private val LOG = logger<OpenUiLibraryFile>()
