package com.intellij.air.acp.debug

import com.intellij.air.acp.runtime.diagnostic.AcpTransportCapture
import com.intellij.air.acp.runtime.diagnostic.AcpTransportCaptureHandle
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.runtime.diagnostic.AcpTransportEntry
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Application service that turns the transport debug capture into an on-disk recording.
 *
 * Two modes:
 *  - **Manual** ([start]/[stop]): records between the two calls and writes an `acp-replay-*.acplog`.
 *  - **Auto** ([saveBuffer]): dumps everything currently in the transport capture buffer.
 */
@Service(Service.Level.APP)
class AcpTransportRecorder(private val scope: CoroutineScope) {
  private class Active(val path: Path, val threadId: String?, val pin: AcpTransportCaptureHandle)

  @Volatile private var active: Active? = null
  private val lock = Any()

  /** Starts a manual recording. Returns the target file, or null if one is running, debug is off,
   *  or the recording could not be started. */
  fun start(threadId: String?): Path? {
    if (!AcpTransportDebugBus.getInstance().isEnabled()) return null

    // The check of active and its assignment share the lock, so two concurrent starts cannot both
    // open a recording.
    synchronized(lock) {
      if (active != null) return null

      val path = newRecordingPath(threadId)
      // If the capture refuses to start, active stays null and a later start may retry. No file
      // exists yet at the computed path.
      val pin = AcpTransportCapture.getInstance().startRecording() ?: return null

      active = Active(path, threadId, pin)
      return path
    }
  }

  /** Finishes the recording and writes it to disk. Returns the written file, or null if no recording
   *  was running or writing failed. */
  fun stop(): Path? {
    synchronized(lock) {
      val current = active ?: return null
      // active is cleared before writing, so a failed write still ends the recording and a later
      // start is not blocked.
      active = null
      // Errors from finishing or writing are logged at debug level and reported as null instead of
      // thrown.
      val result = runCatching {
        val captured = AcpTransportCapture.getInstance().finishRecording(current.pin)
        // With a thread id, only that thread's entries are kept, matched against the known
        // initializations. Without one, the whole capture is written.
        val entries = current.threadId?.let {
          captured.transportEntriesForThread(it, AcpTransportDebugBus.getInstance().initializations.value.values)
        } ?: captured
        AcpRecordingStore.write(current.path, header(current.threadId), entries)
      }
      result.onFailure { LOG.debug(it) }
      return if (result.isSuccess) current.path else null
    }
  }

  /**
   * Auto-capture: writes everything currently in the transport capture buffer to a `.acplog` and
   * returns its path (or null if debug is off).
   */
  fun saveBuffer(threadId: String?): Path? {
    val bus = AcpTransportDebugBus.getInstance()
    if (!bus.isEnabled()) return null

    val captured = AcpTransportCapture.getInstance().snapshot()
    val entries = threadId?.let {
      captured.transportEntriesForThread(it, bus.initializations.value.values)
    } ?: captured
    return saveEntries(threadId, entries)
  }

  /** Writes an already-selected transport slice. */
  fun saveEntries(threadId: String?, entries: List<AcpTransportEntry>): Path? =
    saveEntries(threadId, entries.asSequence())

  /**
   * Unlike stop, write errors are not caught here and reach the caller.
   */
  fun saveEntries(threadId: String?, entries: Sequence<AcpTransportEntry>): Path? {
    if (!AcpTransportDebugBus.getInstance().isEnabled()) return null

    val path = newRecordingPath(threadId)
    AcpRecordingStore.write(path, header(threadId), entries)
    return path
  }

  private fun newRecordingPath(threadId: String?): Path {
    val stamp = SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())
    // Example: thread id "a:b:0123456789abcdef0123456789" keeps the first 24 characters after the
    // last colon, giving "acp-replay-0123456789abcdef01234567-<stamp>.acplog". A null id gives
    // "acp-replay-<stamp>.acplog".
    val suffix = threadId?.let { "-" + it.substringAfterLast(':').take(24) }.orEmpty()
    val path = AcpRecordingStore.recordingsDirectory().resolve("acp-replay$suffix-$stamp.acplog")
    return path
  }

  /**
   * Header fields never fail the write: an unreadable build becomes "" and an unreadable registry
   * key becomes "?".
   */
  private fun header(threadId: String?): AcpRecordingMetadata = AcpRecordingStore.newHeader(
    build = runCatching { ApplicationInfo.getInstance().build.asString() }.getOrDefault(""),
    capturedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
    threadId = threadId,
    registry = REGISTRY_KEYS.associateWith { key ->
      runCatching { Registry.stringValue(key) }.onFailure { LOG.debug(it) }.getOrDefault("?")
    },
  )

  companion object {
    private val LOG = Logger.getInstance(AcpTransportRecorder::class.java)

    private val REGISTRY_KEYS = listOf("air.acp.debug.enabled", "air.acp.transport.file.log")

    fun getInstance(): AcpTransportRecorder = service()
  }
}
