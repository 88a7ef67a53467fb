/*
 * Packs a session's events, an optional manifest, and flat attachment and output files into a zip
 * archive, and unpacks and checks such an archive back into memory. Every writer emits entries in
 * the same order: manifest, events, attachments, then outputs. Files are sorted by name and entry
 * times are fixed, so the archive does not depend on file timestamps or listing order. The reader
 * accepts only those entry kinds and rejects duplicates. It applies the same name check the
 * writers use and caps the total uncompressed size across entries.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionBundleContent
import com.intellij.air.backend.session.log.models.SessionBundleManifest
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.listDirectoryEntries
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

/**
 * Serializes and extracts the session bundle format: an optional `manifest.json`, `events.jsonl`,
 * plus files under the `attachments/` and `outputs/` directories.
 */
@ApiStatus.Internal
object SessionBundleZip {
  const val FILE_NAME: String = "session.zip"
  const val EVENTS_ENTRY: String = "events.jsonl"
  const val ATTACHMENTS_DIRECTORY: String = "attachments"
  const val OUTPUTS_DIRECTORY: String = "outputs"

  /**
   * Defaults are encoded so written manifests carry every field, and unknown keys are ignored so a
   * manifest with extra fields still reads.
   */
  private val json = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
  }

  /**
   * Builds the whole archive in memory; a null or missing attachments or outputs directory just
   * contributes no entries.
   */
  fun create(events: ByteArray, attachmentsDirectory: Path?, outputsDirectory: Path? = null, manifest: SessionBundleManifest? = null): ByteArray {
    val output = ByteArrayOutputStream()
    write(events, attachmentsDirectory, outputsDirectory, manifest, output)
    return output.toByteArray()
  }

  fun write(
    events: ByteArray,
    attachmentsDirectory: Path?,
    outputsDirectory: Path?,
    manifest: SessionBundleManifest?,
    output: OutputStream,
  ) {
    // Closing the zip writes its central directory and also closes the caller's output stream.
    ZipOutputStream(output).use { zip ->
      writeManifest(zip, manifest)
      zip.putNextEntry(canonicalEntry(EVENTS_ENTRY))
      zip.write(events)
      zip.closeEntry()
      writeDirectory(zip, ATTACHMENTS_DIRECTORY, attachmentsDirectory)
      writeDirectory(zip, OUTPUTS_DIRECTORY, outputsDirectory)
    }
  }

  /**
   * Streams the events file into the archive instead of loading it first; outputs come from an
   * explicit file list and get the same filtering as directory listings.
   */
  fun write(
    eventsFile: Path,
    attachmentsDirectory: Path?,
    outputFiles: List<Path>,
    manifest: SessionBundleManifest?,
    output: OutputStream,
  ) {
    ZipOutputStream(output).use { zip ->
      writeManifest(zip, manifest)
      zip.putNextEntry(canonicalEntry(EVENTS_ENTRY))
      Files.copy(eventsFile, zip)
      zip.closeEntry()
      writeDirectory(zip, ATTACHMENTS_DIRECTORY, attachmentsDirectory)
      writeFiles(zip, OUTPUTS_DIRECTORY, outputFiles)
    }
  }

  fun create(content: SessionBundleContent): ByteArray {
    val output = ByteArrayOutputStream()
    ZipOutputStream(output).use { zip ->
      writeManifest(zip, content.manifest)
      zip.putNextEntry(canonicalEntry(EVENTS_ENTRY))
      zip.write(content.events)
      zip.closeEntry()
      // toSortedMap orders entries by name regardless of the map's iteration order, and each name
      // is validated before its entry is started.
      for ((fileName, bytes) in content.attachments.toSortedMap()) {
        requireValidFileName(fileName)
        zip.putNextEntry(canonicalEntry("$ATTACHMENTS_DIRECTORY/$fileName"))
        zip.write(bytes)
        zip.closeEntry()
      }
      for ((fileName, bytes) in content.outputs.toSortedMap()) {
        requireValidFileName(fileName)
        zip.putNextEntry(canonicalEntry("$OUTPUTS_DIRECTORY/$fileName"))
        zip.write(bytes)
        zip.closeEntry()
      }
    }
    return output.toByteArray()
  }

  /**
   * maxExpandedBytes bounds the summed uncompressed size of all file entries; with a limit of
   * 1000, entries of 600 and 500 bytes fail while reading the second. Entries within each
   * directory come back in archive order.
   */
  fun read(content: ByteArray, maxExpandedBytes: Long): SessionBundleContent {
    require(maxExpandedBytes > 0) { "Expanded session archive limit must be positive" }
    var manifest: SessionBundleManifest? = null
    var events: ByteArray? = null
    var expandedBytes = 0L
    val attachments = linkedMapOf<String, ByteArray>()
    val outputs = linkedMapOf<String, ByteArray>()
    ZipInputStream(ByteArrayInputStream(content)).use { zip ->
      while (true) {
        val entry = zip.nextEntry ?: break
        val name = entry.name
        if (entry.isDirectory) {
          // Only the two known directory entries are tolerated, so nested or unknown directories
          // fail the read.
          require(name == "$ATTACHMENTS_DIRECTORY/" || name == "$OUTPUTS_DIRECTORY/") { "Unexpected session archive directory: $name" }
          zip.closeEntry()
          continue
        }
        // The budget passed shrinks by every earlier entry's size, so the cap applies to the
        // archive total rather than to each entry.
        val bytes = readBoundedEntry(zip, maxExpandedBytes - expandedBytes)
        expandedBytes += bytes.size.toLong()
        when {
          name == "manifest.json" -> {
            require(manifest == null) { "Session archive contains duplicate manifest.json" }
            manifest = json.decodeFromString(SessionBundleManifest.serializer(), bytes.toString(Charsets.UTF_8))
          }
          name == EVENTS_ENTRY -> {
            require(events == null) { "Session archive contains duplicate $EVENTS_ENTRY" }
            events = bytes
          }
          name.startsWith("$ATTACHMENTS_DIRECTORY/") -> {
            // A name with a further slash, such as attachments/a/b, fails validation, so only flat
            // files are accepted.
            val fileName = name.removePrefix("$ATTACHMENTS_DIRECTORY/").also(::requireValidFileName)
            // put returns the previous value, so a non-null result means the same name appeared
            // twice.
            require(attachments.put(fileName, bytes) == null) { "Session archive contains duplicate attachment: $fileName" }
          }
          name.startsWith("$OUTPUTS_DIRECTORY/") -> {
            val fileName = name.removePrefix("$OUTPUTS_DIRECTORY/").also(::requireValidFileName)
            require(outputs.put(fileName, bytes) == null) { "Session archive contains duplicate output: $fileName" }
          }
          else -> throw IllegalArgumentException("Unexpected session archive entry: $name")
        }
        zip.closeEntry()
      }
    }
    return SessionBundleContent(
      events = requireNotNull(events) { "Session archive does not contain $EVENTS_ENTRY" },
      attachments = attachments,
      outputs = outputs,
      manifest = manifest,
    )
  }

  /**
   * Fixing the timestamp keeps the current file time out of every entry.
   */
  private fun canonicalEntry(name: String): ZipEntry = ZipEntry(name).apply { time = 0L }

  private fun writeManifest(zip: ZipOutputStream, manifest: SessionBundleManifest?) {
    if (manifest != null) {
      zip.putNextEntry(canonicalEntry("manifest.json"))
      zip.write(json.encodeToString(SessionBundleManifest.serializer(), manifest).toByteArray(Charsets.UTF_8))
      zip.closeEntry()
    }
  }

  private fun requireValidFileName(fileName: String) {
    // Rejects names that could escape or nest under the entry directory: blank names, dot segments
    // and either slash.
    require(fileName.isNotBlank() && fileName != "." && fileName != ".." && '/' !in fileName && '\\' !in fileName) {
      "Invalid session attachment name: $fileName"
    }
  }

  private fun writeDirectory(zip: ZipOutputStream, entryDirectory: String, directory: Path?) {
    // A missing path, or one that is not a directory, is treated as empty rather than as an error.
    val files = if (directory != null && directory.exists() && directory.isDirectory()) directory.listDirectoryEntries() else emptyList()
    writeFiles(zip, entryDirectory, files)
  }

  private fun writeFiles(zip: ZipOutputStream, entryDirectory: String, files: List<Path>) {
    // Symbolic links and subdirectories are skipped. A file whose name fails validation aborts the
    // whole write partway through.
    files
      .filter { it.isRegularFile(LinkOption.NOFOLLOW_LINKS) }
      .sortedBy { it.fileName.toString() }
      .forEach { file ->
        val fileName = file.fileName.toString()
        requireValidFileName(fileName)
        zip.putNextEntry(canonicalEntry("$entryDirectory/$fileName"))
        Files.copy(file, zip)
        zip.closeEntry()
      }
  }

  private fun readBoundedEntry(zip: ZipInputStream, remainingBytes: Long): ByteArray {
    require(remainingBytes >= 0) { "Session archive expands beyond the allowed size" }
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var total = 0L
    while (true) {
      val read = zip.read(buffer)
      if (read < 0) break
      total += read
      // The check runs after each chunk, so at most one buffer past the limit is read before
      // failing; a zero-byte entry passes even when no budget is left.
      require(total <= remainingBytes) { "Session archive expands beyond the allowed size" }
      output.write(buffer, 0, read)
    }
    return output.toByteArray()
  }
}
