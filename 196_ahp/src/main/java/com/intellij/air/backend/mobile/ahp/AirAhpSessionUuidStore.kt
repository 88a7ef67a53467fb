package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardOpenOption

/**
 * Durable cross-restart mapping of AHP session uuids to AIR thread ids.
 *
 * One text file per session log: `uuid<TAB>threadId<LF>` rows. Appends are durable ([StandardOpenOption.DSYNC]) and replay
 * is **last-write-wins**; malformed rows are skipped.
 */
class AirAhpSessionUuidStore(private val mappingFile: (SessionLogPathKey) -> Path) {

  /** Persist `uuid <-> ref` for [ref]'s session log. */
  fun remember(uuid: String, ref: SessionRef) {
    require(uuid.isNotBlank() && '\n' !in uuid && '\t' !in uuid) { "not a usable AHP session uuid: '$uuid'" }
    require('\n' !in ref.localSessionId.value && '\t' !in ref.localSessionId.value) {
      "not a usable thread id: '${ref.localSessionId.value}'"
    }
    val file = mappingFile(ref.pathKey)
    Files.createDirectories(file.parent)
    // APPEND keeps earlier rows, and a later row for the same uuid overrides them on read. DSYNC
    // makes the write durable before it returns.
    Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.APPEND, StandardOpenOption.DSYNC).use {
      it.write("$uuid\t${ref.localSessionId.value}\n".toByteArray(Charsets.UTF_8))
    }
  }

  /** The thread id the [uuid] maps to within [pathKey]'s log, or null when this uuid was never recorded there. */
  fun resolve(uuid: String, pathKey: SessionLogPathKey): SessionRef? =
    rows(pathKey).lastOrNull { it.first == uuid }?.let { SessionRef(pathKey, it.second) }

  /** Every known resolution for [pathKey]. */
  fun all(pathKey: SessionLogPathKey): Map<String, SessionRef> =
    rows(pathKey).associate { (uuid, threadId) -> uuid to SessionRef(pathKey, threadId) }

  private fun rows(pathKey: SessionLogPathKey): List<Pair<String, String>> {
    val file = mappingFile(pathKey)
    val lines = try {
      // A decoding error is an IOException, so it lands in the warn branch below and the whole
      // file counts as empty.
      Files.readAllLines(file)
    }
    catch (e: NoSuchFileException) {
      // A missing file is normal before the first remember and means no mappings, so no warning is
      // logged.
      return emptyList()
    }
    catch (e: IOException) {
      LOG.warn("cannot read the AHP session uuid mapping at $file", e)
      return emptyList()
    }
    return lines.mapNotNull { line ->
      val tab = line.indexOf('\t')
      // Splits at the first tab: "u1\tt7" gives ("u1", "t7"). "\tt7", "u1\t" and lines without a
      // tab are dropped.
      if (tab <= 0 || tab == line.length - 1) null
      else line.substring(0, tab) to line.substring(tab + 1)
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(AirAhpSessionUuidStore::class.java)
  }
}
