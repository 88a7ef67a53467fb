/*
 * Holds download helpers: file naming by SVG flag, a bounded chunked stream reader that stops on
 * cancellation, and the logger.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import java.io.ByteArrayOutputStream
import java.io.InputStream

private const val MAX_PARALLEL_DOWNLOADS = 4

internal fun fileName(name: String, isSvg: Boolean): String =
  if (isSvg) "$name.svg" else "$name.image"

private const val CHUNK_SIZE = 64 * 1024
private const val SVG_MIME_TYPE = "image/svg+xml"

internal fun InputStream.readAtMost(limit: Int, job: Job): ByteArray {
  val buffer = ByteArrayOutputStream()
  val chunk = ByteArray(CHUNK_SIZE)
  while (buffer.size() < limit) {
    job.ensureActive()
    // Each read is capped by the room left, so the result never exceeds limit; limit 100000 reads
    // 65536, then 34464.
    val read = read(chunk, 0, minOf(chunk.size, limit - buffer.size()))
    if (read < 0) break
    buffer.write(chunk, 0, read)
  }
  return buffer.toByteArray()
}

internal val LOG = Logger.getInstance(TranscriptWebImageServiceImpl::class.java)
