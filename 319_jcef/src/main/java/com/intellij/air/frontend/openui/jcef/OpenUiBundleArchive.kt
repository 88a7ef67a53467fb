package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.application.PluginPathManager
import com.intellij.openapi.diagnostic.logger

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile

/**
 * The bundled OpenUI renderer, shipped whole as one zip and read in place with `ZipFile`.
 */
internal class OpenUiBundleArchive(val path: Path) {

  /**
   * Opens [asset] for streaming.
   *
   * The entry is read on demand rather than extracted up front.
   *
   * The returned stream owns its [ZipFile]: closing the stream closes the archive.
   */
  @Throws(IOException::class)
  fun open(asset: OpenUiAsset): InputStream? {
    // Each call opens its own ZipFile. The returned stream closes it, so the caller must close the
    // stream to release the archive.
    val zip = ZipFile(path.toFile())
    val entry = zip.getEntry(asset.fileName)
    if (entry == null) {
      // No stream takes ownership of the archive here, so it is closed before returning.
      zip.close()
      return null
    }
    val stream = zip.getInputStream(entry)
    return object : FilterInputStream(stream) {
      // Closing the ZipFile also closes the entry stream taken from it.
      override fun close() {
        zip.close()
      }
    }
  }

  /** Whether the archive opens and carries the page the loader needs. */
  private fun hasIndex(): Boolean {
    if (!Files.isRegularFile(path)) return false
    return try {
      ZipFile(path.toFile()).use { it.getEntry("index.html") != null }
    }
    catch (e: IOException) {
      LOG.warn("cannot read the OpenUI renderer archive $path", e)
      false
    }
  }

  companion object {
    /**
     * The archive's place in the plugin layout.
     */
    const val PLUGIN_PATH: String = "openui/air-openui-renderer.zip"

    /**
     * The system property that points at an alternative archive to use instead of the bundled one.
     */
    const val PATH_PROPERTY: String = "air.openui.bundle.archive"

    private val LOG = logger<OpenUiBundleArchive>()

    /**
     * The archive to use, or `null` when there is none or it carries no index page.
     */
    fun locate(): OpenUiBundleArchive? {
      // The system property takes priority. When it is unset, the bundled plugin resource is used.
      val configured = System.getProperty(PATH_PROPERTY)?.let(Path::of)
                       ?: PluginPathManager.getPluginResource(OpenUiBundleArchive::class.java, PLUGIN_PATH)?.toPath()
                       ?: return null
      // A configured path without index.html yields null rather than falling back to the bundled
      // archive.
      return OpenUiBundleArchive(configured).takeIf { it.hasIndex() }
    }
  }
}
