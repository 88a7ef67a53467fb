package com.intellij.air.backend.session.ui

import com.intellij.platform.eel.fs.EelFiles
import com.intellij.platform.eel.fs.EelOpenOption
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GenUiLibraryFile {
  const val RESOURCE_PATH = "genui/genui-library.md"

  /**
   * Read once on first use and cached. A missing resource throws IllegalStateException, which
   * ensure does not catch.
   */
  val text by lazy {
    checkNotNull(GenUiLibraryFile::class.java.classLoader.getResourceAsStream(RESOURCE_PATH)) {
      "Resource $RESOURCE_PATH is missing. Run `npm run build` in frontend/genui/jcef/web-bundle."
    }.use { it.readAllBytes().decodeToString() }
  }

  /**
   * For /p this gives /p/.awb/session-mcp/genui-library.md, made absolute.
   */
  fun path(projectDirectory: Path): Path =
    projectDirectory.resolve(AIR_PROJECT_STATE_DIR).resolve(SESSION_MCP_DIR).resolve(LIBRARY_FILE_NAME).toAbsolutePath()

  /** The library text with the live data block, and the IDE components block when [swingRenderer] is on. */
  fun textFor(swingRenderer: Boolean): String =
    listOfNotNull(text.trimEnd(), LIVE_DATA.trimEnd(), SWING_COMPONENTS.trimEnd().takeIf { swingRenderer })
      .joinToString(separator = "\n\n", postfix = "\n")

  /** Writes the library file for [projectDirectory] unless it already holds the expected text, and returns its path; IO errors are logged. */
  suspend fun ensure(projectDirectory: Path, swingRenderer: Boolean = isGenUiSwingRendererEnabled()): Path {
    val file = path(projectDirectory)
    withContext(Dispatchers.IO) {
      try {
        val expected = textFor(swingRenderer).encodeToByteArray()
        // Equal bytes skip the write, so an unchanged file is never rewritten. The exists check
        // keeps a first run from failing on the read.
        if (Files.exists(file) && EelFiles.readAllBytes(file).contentEquals(expected)) return@withContext
        EelFiles.write(file, expected, EelOpenOption.CREATE_PARENTS)
      }
      catch (e: IOException) {
        LOG.warn("Cannot write the GenUI library to $file", e)
      }
    }
    return file
  }
}
