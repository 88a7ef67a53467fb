/*
 * Opens a media file through AVFoundation and turns its first video frame into a BufferedImage
 * sized for a given area. read records a POSTER step around the work and runs it inside an
 * autorelease pool and a native arena on a one-at-a-time dispatcher. readFirstFrame finds the
 * first video track and sizes the frame from the track's natural size. It then wires an asset
 * reader to a track output that decodes to BGRA. copyFirstSample pulls a single sample buffer and
 * copies its pixels. The reader, output and sample, which this code owns, are released in finally
 * blocks.
 */
package com.intellij.air.frontend.session.view.gui.media.avfoundation

import com.intellij.air.frontend.session.view.gui.media.NativeMediaStepKind
import com.intellij.air.frontend.session.view.gui.media.NativeMediaStepStore
import com.intellij.air.frontend.session.view.gui.media.videoFrameSize
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.mac.foundation.Foundation
import com.intellij.ui.mac.foundation.ID
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the first video frame of a media file as a poster image, one file at a time. */
internal class AvFoundationPosterReader(private val steps: NativeMediaStepStore) {
  /**
   * A parallelism of 1 keeps poster reads serial on the IO pool, so no two files are decoded at
   * the same time.
   */
  private val dispatcher = Dispatchers.IO.limitedParallelism(1, "Air native media poster")

  suspend fun read(path: Path, area: Dimension): BufferedImage? = withContext(dispatcher) {
    steps.begin(NativeMediaStepKind.POSTER, path).use {
      ObjcRuntime.autoreleasePool { ObjcRuntime.withArena { readFirstFrame(it, path, area) } }
    }
  }

  /**
   * Returns null when there is no video track, the track's size is zero or negative, the reader
   * cannot be opened, fed or started, or no frame can be copied.
   */
  private fun readFirstFrame(arena: Arena, path: Path, area: Dimension): BufferedImage? {
    val asset = Foundation.invoke(
      ObjcRuntime.cls("AVURLAsset"), "URLAssetWithURL:options:",
      Foundation.invoke(
        ObjcRuntime.cls("NSURL"), "fileURLWithPath:",
        Foundation.nsString(path.toAbsolutePath().toString())),
      null,
    )
    val tracks = Foundation.invoke(asset, "tracksWithMediaType:", ObjcRuntime.globalPointer("AVMediaTypeVideo"))
    val track = Foundation.invoke(tracks, "firstObject").takeIf { !Foundation.isNil(it) }
      ?: return null
    // naturalSize returns a CGSize struct, so it goes through the struct-returning call; a width
    // or height of 0 leaves nothing to draw.
    val natural = ObjcRuntime.sendStruct(track, "naturalSize", CG_SIZE, MemorySegment::readCgSize)
      ?.takeIf { it.width > 0 && it.height > 0 } ?: return null
    // The output settings below ask for pixels at this derived size rather than the track's
    // natural size.
    val size = videoFrameSize(natural, area)

    // The error out-parameter is passed as nil, so a failure shows only as a nil reader.
    val reader = Foundation.invoke(
      Foundation.invoke(ObjcRuntime.cls("AVAssetReader"), "alloc"),
      "initWithAsset:error:", asset, null as ID?)
    if (Foundation.isNil(reader)) {
      LOG.warn("An Air poster reader cannot open ${path.fileName}")
      return null
    }
    try {
      val attributes = bgraPixelBufferAttributes(arena, size.width, size.height)
      val allocated = Foundation.invoke(
        ObjcRuntime.cls("AVAssetReaderTrackOutput"), "alloc")
      val output = Foundation.invoke(allocated,
        "initWithTrack:outputSettings:", track, attributes)
      try {
        // With copying off, the output may hand over its own buffers; the pixels are copied out
        // before the sample is released.
        Foundation.invoke(output, "setAlwaysCopiesSampleData:", false)
        if (!addTrackOutput(reader, output)) {
          LOG.warn("An Air poster reader cannot add a track output for ${path.fileName}")
          return null
        }
        // startReading returns a BOOL; on failure the reader's error is read for the log.
        if (!Foundation.invoke(reader, "startReading").booleanValue()) {
          LOG.warn("An Air poster reader cannot read ${path.fileName}: ${ObjcRuntime.errorText(reader)}")
          return null
        }
        return copyFirstSample(output, path)
      }
      finally {
        // The output was allocated here, so it is released here once reading stops.
        Foundation.invoke(reader, "cancelReading")
        Foundation.invoke(output, "release")
      }
    }
    finally {
      Foundation.invoke(reader, "release")
    }
  }

  private fun copyFirstSample(output: ID, path: Path): BufferedImage? {
    // copyNextSampleBuffer follows the Core Foundation copy rule and yields a NULL pointer when no
    // sample is available, which gives no poster.
    val sample = Foundation.invoke(output, "copyNextSampleBuffer").asMemorySegment()
    if (sample.address() == 0L) return null
    try {
      // This is a Get call, so the image buffer is not owned here and lives only as long as the
      // sample released below.
      val buffer = ObjcRuntime.call("CMSampleBufferGetImageBuffer", IMAGE_BUFFER_OF, sample) as MemorySegment
      if (buffer.address() == 0L) return null
      // The lambda receives the reason a frame is skipped and only logs it; a null from the copy
      // makes the poster null.
      return copyBgraPixelBuffer(buffer, null) {
        LOG.warn("An Air poster reader skips the first frame of ${path.fileName}, because $it")
      }?.copyImage()
    }
    finally {
      // The sample came from a copy call, so it is owned here.
      ObjcRuntime.call("CFRelease", RELEASE_REFERENCE, sample)
    }
  }

  private companion object {
    val LOG = Logger.getInstance(AvFoundationPosterReader::class.java)
    /**
     * Describes CMSampleBufferGetImageBuffer: one pointer in, one pointer out.
     */
    val IMAGE_BUFFER_OF = FunctionDescriptor.of(ValueLayout.ADDRESS, ValueLayout.ADDRESS)
  }
}
