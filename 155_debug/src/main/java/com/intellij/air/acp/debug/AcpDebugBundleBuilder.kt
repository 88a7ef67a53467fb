package com.intellij.air.acp.debug

import com.intellij.air.acp.runtime.diagnostic.AcpLoggerFactory
import com.intellij.air.acp.runtime.diagnostic.AcpTransportCapture
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.runtime.diagnostic.AcpTransportEntry
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.ide.troubleshooting.CompositeGeneralTroubleInfoCollector
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Builds one self-contained diagnostic zip for an agent thread.
 *
 * The zip holds metadata, sessions and pool clients, the session projection and event log,
 * the transport capture, the registry configuration, a replay recording, troubleshooting info
 * and lifecycle diagnostics, plus the frontend-supplied UI dump, screenshot and client state.
 * `00-section-manifest.txt` lists every section together with its collection result.
 */
@ApiStatus.Internal
class AcpDebugBundleBuilder private constructor(
  private val project: Project,
  private val pathKey: String,
) {

  /** Headless bundle: the UI dump, screenshot and client state are marked unavailable. */
  suspend fun buildBundleBytes(threadId: String): ByteArray =
    ByteArrayOutputStream().also { out ->
      ZipOutputStream(out).use { zip ->
        val sections = writeCommonSections(zip, threadId, frontendLifecycleDiagnostics = null)
        sections += unavailableAcpDebugSection("frontend UI dump", "headless bundle")
        sections += unavailableAcpDebugSection("frontend screenshot", "headless bundle")
        sections += unavailableAcpDebugSection("client state", "headless bundle")
        // The manifest is written last because it can only be rendered once every section is
        // known. The zip keeps entries in write order, so it sits at the end of the archive even
        // though its name sorts first.
        putEntry(zip, "00-section-manifest.txt", renderAcpDebugSectionManifest(sections))
      }
    }.toByteArray()

  /**
   * Writes the bundle zip into [outputDirectory] and returns its path. Pass null for content
   * that is unavailable; the zip records it as not supplied.
   */
  suspend fun writeBundle(
    threadId: String?,
    uiDumpText: String?,
    screenshotPng: ByteArray?,
    frontendLifecycleDiagnostics: String? = null,
    outputDirectory: Path = AcpLoggerFactory.acpLogsDirectory,
  ): Path = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher and passes this builder along with the frontend-supplied content
    // and the target directory.
    writeBundleToOutput(
      outputDirectory = outputDirectory,
      threadId = threadId,
      builder = this@AcpDebugBundleBuilder,
      uiDumpText = uiDumpText,
      screenshotPng = screenshotPng,
      frontendLifecycleDiagnostics = frontendLifecycleDiagnostics,
    )
  }

  /** Full bundle bytes, including the supplied UI dump and screenshot. */
  suspend fun buildBundleBytes(
    threadId: String?,
    uiDumpText: String?,
    screenshotPng: ByteArray?,
    frontendLifecycleDiagnostics: String? = null,
  ): ByteArray = withContext(Dispatchers.IO) {
    // The zip is built as a temp file and then read fully into memory. The finally block deletes
    // the file whether or not the read succeeded. A failed delete is only logged at debug, so it
    // never replaces the returned bytes or the original exception.
    val staging = buildZipToTemp(threadId, uiDumpText, screenshotPng, frontendLifecycleDiagnostics, prefix = "acp-debug-rpc")
    try {
      Files.readAllBytes(staging)
    } finally {
      runCatching { Files.deleteIfExists(staging) }.onFailure(LOG::debug)
    }
  }

  /** Writes the full zip to a temp file; the caller moves or deletes it. Clean on failure. */
  internal suspend fun buildZipToTemp(
    threadId: String?,
    uiDumpText: String?,
    screenshotPng: ByteArray?,
    frontendLifecycleDiagnostics: String?,
    prefix: String,
  ): Path {
    // The client state is collected before the staging file is created.
    val clientState = collectSuspendingAcpDebugSection("client state") { clientState() }
    // From this point on, any throw goes through the catch below, which removes the partly written
    // file.
    val staging = Files.createTempFile(prefix, ".zip")
    return try {
      // `use` closes the zip and the underlying file stream before the path is returned, so the
      // file is complete when the caller gets it.
      ZipOutputStream(Files.newOutputStream(staging)).use { zip: ZipOutputStream ->
        val sections = writeCommonSections(zip, threadId, frontendLifecycleDiagnostics)
        // For example, thread "t1" gives `04-ui-dump-t1.md`, and no thread gives
        // `04-ui-dump-none.md`.
        val suffix = threadId ?: "none"
        putEntry(zip, "04-ui-dump-$suffix.md", uiDumpText ?: "(no UI dump supplied by the frontend)")
        // A missing UI dump still gets an entry with placeholder text, but a missing screenshot
        // gets no entry at all; only the manifest records it.
        if (screenshotPng != null) {
          putBinary(zip, "04-ui-screenshot.png", screenshotPng)
        }
        // The client-state file is written from whatever content the collection produced. The
        // section appended below carries its result.
        putEntry(zip, "08-client-state.txt", clientState.content)
        sections += if (uiDumpText == null) {
          unavailableAcpDebugSection("frontend UI dump", "not supplied")
        }
        else {
          collectAcpDebugSection("frontend UI dump") { uiDumpText }
        }
        sections += if (screenshotPng == null) {
          unavailableAcpDebugSection("frontend screenshot", "not supplied")
        }
        else {
          collectAcpDebugSection("frontend screenshot") { "supplied" }
        }
        sections += clientState
        putEntry(zip, "00-section-manifest.txt", renderAcpDebugSectionManifest(sections))
      }
      staging
    }
    catch (t: Throwable) {
      // The file is cleaned up, then the original throwable is rethrown unchanged, so callers see
      // the real cause.
      runCatching { Files.deleteIfExists(staging) }.onFailure(LOG::debug)
      throw t
    }
  }

  /**
   * Writes every section that does not depend on frontend input. It returns the mutable section
   * list so callers can append their own entries before rendering the manifest.
   */
  private suspend fun writeCommonSections(
    zip: ZipOutputStream,
    threadId: String?,
    frontendLifecycleDiagnostics: String?,
  ): MutableList<AcpDebugSection> {
    val sections = mutableListOf<AcpDebugSection>()
    writeSection(sections, zip, "metadata", "00-meta.txt") { meta(threadId) }
    writeSection(sections, zip, "sessions and pool", "01-sessions.txt") { sessions() }
    // Without a thread there is nothing to project or read. Both sections are listed as
    // unavailable and no 02 or 03 files are written.
    if (threadId == null) {
      sections += unavailableAcpDebugSection("session projection", "no thread selected")
      sections += unavailableAcpDebugSection("session event log", "no thread selected")
    }
    else {
      writeSection(sections, zip, "session projection", "02-projection-$threadId.txt") {
        projectionDump(SessionEventLog.forKey(pathKey).projection(SessionId(threadId)))
      }
      writeSection(sections, zip, "session event log", "03-events-$threadId.jsonl") { eventLog(SessionId(threadId)) }
    }
    // Transport and replay share this key. For example, with no thread the files are
    // `05-transport-all.jsonl` and `07-replay-all.acplog`, and all entries are included instead of
    // one thread's.
    val transportKey = threadId ?: "all"
    writeSection(sections, zip, "transport", "05-transport-$transportKey.jsonl") { transportJsonl(threadId) }
    writeSection(sections, zip, "configuration", "06-config.json") { config() }
    writeSection(sections, zip, "replay", "07-replay-$transportKey.acplog") { replayRecording(threadId) }

    // The troubleshooting collector runs on the IO dispatcher. The entry name comes from the
    // returned section rather than from a fixed file name here.
    val troubleshooting = withContext(Dispatchers.IO) {
      buildTroubleshootingSection { CompositeGeneralTroubleInfoCollector().collectInfo(project) }
    }
    putEntry(zip, troubleshooting.name, troubleshooting.content)
    sections += troubleshooting.toDebugSection("troubleshooting")
    // Combines the backend's rendered lifecycle diagnostics with the frontend text, which may be
    // null, into one zip entry.
    val lifecycleDiagnostics = buildLifecycleDiagnosticsSection(
      AgentLifecycleDiagnosticStore.render(AgentLifecycleDiagnosticPlane.BACKEND),
      frontendLifecycleDiagnostics,
    )
    putEntry(zip, lifecycleDiagnostics.name, lifecycleDiagnostics.content)
    sections += lifecycleDiagnostics.toDebugSection("local lifecycle diagnostics")
    // The frontend diagnostics also get their own manifest line, so a missing frontend input shows
    // up separately from the combined file.
    sections += if (frontendLifecycleDiagnostics == null) {
      unavailableAcpDebugSection("frontend lifecycle diagnostics", "not supplied")
    }
    else {
      collectAcpDebugSection("frontend lifecycle diagnostics") { frontendLifecycleDiagnostics }
    }
    return sections
  }

  /**
   * A null base path prints as an empty value. The time uses the JVM default time zone and carries
   * no zone marker.
   */
  private fun meta(threadId: String?): String = buildString {
    appendLine("frameProject=${project.name}")
    appendLine("frameProjectPath=${project.basePath.orEmpty()}")
    appendLine("sourcePath=$pathKey")
    appendLine("threadId=${threadId ?: "(all)"}")
    appendLine("ideBuild=${ApplicationInfo.getInstance().build.asString()}")
    appendLine("time=${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())}")
  }

  /**
   * For each session it prints its info, then any lifecycle journal, steering transitions and
   * follow-up outbox. After that come the pool clients.
   */
  private suspend fun sessions(): String = buildString {
    val sessions = acpSessionDebugSnapshot(pathKey)
    appendLine("acp sessions (${sessions.size}):")
    sessions.forEach { session ->
      appendLine(renderAcpSessionDebugInfo(session))
      session.lifecycleJournal?.let { append(renderAcpLifecycleJournal(it)) }
      if (session.steeringTransitions.isNotEmpty()) {
        appendLine("  steeringTransitions:")
        session.steeringTransitions.forEach { appendLine("    $it") }
      }
      // The session projection is loaded only to reach its follow-up outbox.
      val projection = SessionEventLog.forKey(pathKey).projection(session.threadId).followUpOutbox
      append(renderFollowUpOutbox(projection))
    }

    val pool = acpPoolDebugSnapshot()
    appendLine()
    appendLine("pool clients (${pool.size}):")
    pool.forEach { client ->
      val state = client.state ?: client.notResolved ?: client.error
      appendLine(
        "  ${client.agentId} state=$state pid=${client.pid} cwd=${client.cwd} " +
          "leases=${client.leaseCount} quarantined=${client.quarantined}"
      )
    }
  }

  private fun projectionDump(projection: SessionProjection): String = buildString {
    appendLine("status=${projection.thread.status} runtime=${projection.thread.runtimeKind} lastSeq=${projection.lastSeq}")
    appendLine("binding=${projection.runtimeBinding}")
    appendLine("pendingApprovals=${projection.pendingApprovals}")
    appendLine("transcript (${projection.transcript.size}):")
    // Each transcript element prints as its index, its runtime class's simple name and its
    // toString.
    projection.transcript.forEachIndexed { i, e -> appendLine("[$i] ${e.javaClass.simpleName}: $e") }
  }

  private fun eventLog(sessionId: SessionId): String = buildString {
    // Reads the whole stored event list for the session and writes one line per event, in the
    // order the store returns them.
    SessionEventLog.forKey(pathKey).eventStore.read(sessionId).forEach { e ->
      appendLine("seq=${e.seq} type=${e.type} source=${e.source} payload=${e.payload}")
    }
  }

  // `05-transport-{id}.jsonl`: the merged durable and in-memory transport entries,
  // one compact JSON object per line.
  private fun transportJsonl(threadId: String?): String {
    val all = durableTransportEntries()
    // With a thread, only the entries selected for that thread are kept.
    val entries = if (threadId == null) all else all.transportEntriesForThread(threadId)
    return entries.joinToString("\n") { e ->
      val line = buildJsonObject {
        put("timestamp", e.timestamp.toString())
        put("direction", e.direction.name)
        put("procId", e.procId)
        // A null thread id is written as an empty string, so every line carries the same six keys.
        put("threadId", e.threadId ?: "")
        put("sequence", e.sequence)
        put("line", e.line)
      }
      // The default Json encoder is compact, so each entry stays on one line. The lines are joined
      // by "\n" with no trailing newline.
      Json.encodeToString(JsonObject.serializer(), line)
    }
  }

  // `07-replay-{id}.acplog`: a recording header stamped with the IDE build, time, thread and
  // registry values, followed by one encoded transport entry per line.
  private fun replayRecording(threadId: String?): String {
    val all = durableTransportEntries()
    val entries = if (threadId == null) all else all.transportEntriesForThread(threadId)
    // With no entries the replay file is written empty, with no header at all.
    if (entries.isEmpty()) return ""
    val header = AcpRecordingStore.newHeader(
      ApplicationInfo.getInstance().build.asString(),
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
      threadId,
      REGISTRY_KEYS.associateWith { key ->
        runCatching { Registry.stringValue(key) }.getOrDefault("?")
      },
    )
    return buildString {
      appendLine(AcpRecordingStore.encodeHeader(header))
      // Each entry is encoded on its own line after the header line.
      entries.forEach { appendLine(AcpRecordingStore.encodeEntry(it)) }
    }
  }

  // Snapshot of the debug/transport registry keys.
  private fun config(): String {
    // Keys appear in REGISTRY_KEYS order. A lookup failure is logged at debug and stored as "?",
    // so one bad key does not drop the whole file.
    val json = PRETTY.encodeToString(JsonObject.serializer(), buildJsonObject {
      REGISTRY_KEYS.forEach { key ->
        put(key, runCatching { Registry.stringValue(key) }.getOrElse { e -> LOG.debug(e); "?" })
      }
    })
    return json
  }

  companion object {
    private val LOG = Logger.getInstance(AcpDebugBundleBuilder::class.java)
    // Bundle content is pretty-printed for reading; transport lines stay compact JSON.
    private val PRETTY = Json { prettyPrint = true }
    /**
     * Shared by the configuration section and the replay header, so both report the same keys.
     */
    private val REGISTRY_KEYS = listOf(
      "air.acp.debug.enabled",
      "air.acp.transport.file.log",
    )

    /**
     * Merges the capture snapshot with the debug bus entries. Transport and replay each call this
     * on their own, so each works from a separate snapshot.
     */
    private fun durableTransportEntries(): List<AcpTransportEntry> =
      mergeDurableTransportEntries(
        AcpTransportCapture.getInstance().snapshot(),
        AcpTransportDebugBus.getInstance().allEntries(),
      )
  }

  private fun putEntry(zip: ZipOutputStream, name: String, text: String) {
    // Text entries are always encoded as UTF-8.
    putBinary(zip, name, text.toByteArray(Charsets.UTF_8))
  }

  private fun putBinary(zip: ZipOutputStream, name: String, bytes: ByteArray) {
    // Each entry must be closed before the next is opened, because the zip stream writes one entry
    // at a time.
    zip.putNextEntry(ZipEntry(name))
    zip.write(bytes)
    zip.closeEntry()
  }

  private suspend fun writeSection(
    sections: MutableList<AcpDebugSection>,
    zip: ZipOutputStream,
    name: String,
    fileName: String,
    collector: suspend () -> String,
  ) {
    // The section is added to the list before its file is written, so manifest order matches
    // archive order even if writing fails.
    val section = collectSuspendingAcpDebugSection(name, collector)
    sections += section
    putEntry(zip, fileName, section.content)
  }
}
