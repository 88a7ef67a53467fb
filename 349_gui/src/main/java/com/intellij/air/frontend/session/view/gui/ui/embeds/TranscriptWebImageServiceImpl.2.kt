/*
 * Caches web images as files under a root directory, keyed by the SHA-256 hex of an address. A
 * download takes a per-key mutex, tries the cached non-SVG file and then the SVG one, and only on
 * a miss resolves the URL, fetches it within a four-permit semaphore and stores the result. Read,
 * write and fetch failures are logged, giving null or skipping the cache write. Disposal deletes
 * the whole root.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.saveMediaCopy
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.io.NioFiles
import com.intellij.util.io.DigestUtil
import com.intellij.util.io.HttpRequests

import fleet.rpc.core.Blob

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * Downloads images to the web-image cache of the current system directory.
 */
internal class TranscriptWebImageServiceImpl(private val root: Path) : TranscriptWebImageService, Disposable {
  constructor() : this(PathManager.getSystemDir().resolve("air").resolve("web-images"))

  /** Limits concurrent downloads of unrelated images. */
  private val downloads = Semaphore(permits = 4)

  /** Locks access to each image in process. */
  private val locks = ConcurrentHashMap<String, Mutex>()

  /**
   * The URL serves as both cache key and download address.
   */
  override suspend fun download(url: String): TranscriptEmbedImage? {
    return download(url) { url }
  }

  override suspend fun download(
      /** Keys the cache record of the image; [url] gives the address to download. */
      address: String,
      url: suspend () -> String?,
  ): TranscriptEmbedImage? {
    // The same address always hashes to the same lock and file names.
    val name = DigestUtil.sha256Hex(address.toByteArray())
    // Entries are never removed, so one mutex stays for each distinct address. A second caller for
    // that address waits here, then finds the file the first caller wrote.
    return locks.computeIfAbsent(name) {
      Mutex()
    }.withLock {
      // The url lambda runs only on a cache miss; if it returns null, or the fetch fails, nothing
      // is written and null is returned.
      readFile(name) ?: url()?.let {
        fetch(it)
      }?.also { image ->
        writeFile(name, image)
      }
    }
  }

  override fun dispose() {
    NioFiles.deleteRecursively(root)
  }

  private suspend fun readFile(name: String): TranscriptEmbedImage? {
    return withContext(Dispatchers.IO) {
      // The non-SVG file is checked first, so it wins if both exist.
      for (isSvg: Boolean in listOf(false, true)) {
        val file = root.resolve(fileName(name, isSvg = isSvg))
        if (Files.isRegularFile(file)) {
          try {
            return@withContext TranscriptEmbedImage(Files.readAllBytes(file), isSvg = isSvg)
          }
          catch (error: IOException) {
            // An unreadable file is skipped and the other variant is tried.
            LOG.info("Cannot read a downloaded image of the transcript: " + error)
          }
        }
      }
      null
    }
  }

  private suspend fun writeFile(name: String, image: TranscriptEmbedImage) {
    try {
      // The isSvg flag picks the file name, so readFile later restores the same flag.
      flowOf(Blob(image.bytes)).saveMediaCopy(root.resolve(fileName(name,
                                                                     isSvg = image.isSvg)))
    }
    catch (e: IOException) {
      // Only logged; the caller still gets the image.
      LOG.info("Cannot keep a downloaded image of the transcript: ${e}")
    }
  }

  private suspend fun fetch(url: String): TranscriptEmbedImage? {
    return downloads.withPermit {
      try {
        withContext(Dispatchers.IO) {
          val job = coroutineContext.job
          HttpRequests.request(url).productNameAsUserAgent().connect { request ->
            readImage(request, job)
          }
        }
      }
      catch (e: IOException) {
        // Only IOException becomes null; other exceptions propagate.
        LOG.info("Cannot download an image of the transcript: ${e}")
        null
      }
    }
  }

  fun readImage(request: HttpRequests.Request, job: Job): TranscriptEmbedImage? {
    val connection = request.connection
    // This rejects a declared length over 32 MiB before any read; an unknown length (-1) passes.
    if (connection.contentLengthLong > 33_554_432L) {
      return null
    }
    // one byte over the limit tells an oversized body from one that fits exactly
    val bytes = request.inputStream.use { input ->
      input.readAtMost(33_554_433, job)
    }
    // A 33,554,433-byte read means the body exceeded the cap; exactly 33,554,432 bytes is
    // accepted.
    if (bytes.size > 33_554_432) {
      return null
    }
    // For example, "image/svg+xml; charset=utf-8" becomes "image/svg+xml".
    val contentType = connection.contentType?.substringBefore(';')?.trim()
    return TranscriptEmbedImage(bytes,
                                isSvg = contentType.equals(other = "image/svg+xml",
                                                           ignoreCase = true) || connection.url.path.endsWith(".svg", ignoreCase = true))
  }
}
