/*
 * Zips a bundle's files and optional diagnostics into one stream and later closes those files. The
 * manifest is written first, then the events file, then the other files in list order, then the
 * diagnostics sorted by name.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.events.SessionBundleManifest
import java.io.OutputStream
import java.util.zip.ZipOutputStream
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionBundleFiles(private val events: SessionBundleFile, private val files: List<SessionBundleFile>) : AutoCloseable{
  fun write(manifest: SessionBundleManifest?, output: OutputStream, diagnostics: Map<String, ByteArray> = emptyMap()) {
    // Closing the zip through use also closes the caller's output stream.
    ZipOutputStream(output).use { zip ->
      SessionBundleZip.writeManifestTo(zip, manifest)
      listOf(events).plus(files).forEach { file ->
        zip.putNextEntry(SessionBundleZip.canonicalEntryOf(file.entryName))
        file.copyTo(zip)
        zip.closeEntry()
      }
      // Sorting gives a fixed diagnostics entry order whatever order the map iterates in.
      diagnostics.toSortedMap().forEach { (fileName, bytes) ->
        SessionBundleZip.requireValidFileNameOf(fileName)
        zip.putNextEntry(SessionBundleZip.canonicalEntryOf("diagnostics/$fileName"))
        zip.write(bytes)
        zip.closeEntry()
      }
    }
  }

  override fun close() {
    var failure: Throwable? = null
    listOf(events).plus(files).forEach { file ->
      try {
        file.close()
      }
      catch (error: Throwable) {
        // The first error is kept, and each later one is added to it as suppressed, so every file
        // still gets a close attempt.
        failure?.addSuppressed(error) ?: run { failure = error }
      }
    }
    failure?.let { throw it }
  }
}
