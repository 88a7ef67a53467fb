package com.intellij.air.shared.mobile

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.jetbrains.annotations.ApiStatus
import java.io.IOException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path

/**
 * The phones this machine trusts, kept in one file, [FILE_NAME], under [AirMobileMachineDir] and
 * shared by every IDE of the machine.
 *
 * Writes are read-modify-write under [lockFile], re-reading the file first. Top-level keys this
 * build has no field for are carried over when the file is rewritten. A file in a newer format is
 * read row by row ([readNewer]) but never written: every write through this class throws
 * [AirMobileNewerFormatException] for it.
 *
 * While [stateFlow] has subscribers, the file is re-read every [POLL_INTERVAL], so changes made
 * outside this IDE show up.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AirMobileTrustedDevices @NonInjectable private constructor(
  private val file: Path,
  scope: CoroutineScope?,
  pollIntervalMs: Long,
  loadInBackground: Boolean,
) {
  /** Sidecar lock file guarding reads and writes of [file]. */
  private val lockFile = file.resolveSibling(file.fileName.toString() + ".lock")

  private val mutableState = MutableStateFlow(State())

  /** The paired phones, republished on every read and write of [file]. */
  val stateFlow: StateFlow<State> = mutableState.asStateFlow()

  /**
   * The (format, undecodable row count) [readNewer] last reported; a repeat of the same pair is
   * logged at debug level instead of as a warning.
   */
  private var warnedNewerRows: Pair<Int, Int>? = null

  /** Constructor for the service: the machine-wide file, polled, loaded in the background. */
  constructor(scope: CoroutineScope) : this(
    file = AirMobileMachineDir.path().resolve(FILE_NAME),
    scope = scope,
    pollIntervalMs = POLL_INTERVAL.inWholeMilliseconds,
    loadInBackground = true,
  )

  /**
   * No scope: the file is read on the calling thread and never polled.
   */
  @NonInjectable
  constructor(file: Path) : this(file, null, 0L, false)

  @NonInjectable
  constructor(file: Path, scope: CoroutineScope, pollIntervalMs: Long) : this(file, scope, pollIntervalMs, false)

  init {
    if (scope != null && loadInBackground) {
      // Read off the calling thread; the state stays empty until the read lands.
      scope.launch(Dispatchers.IO) { refresh() }
    }
    else {
      refresh()
    }
    if (scope != null && pollIntervalMs > 0) {
      // Polls only while somebody collects the state.
      scope.launch(Dispatchers.IO) {
        // collectLatest cancels the polling loop as soon as the subscriber count drops to zero,
        // because the new value false replaces the running block; a later subscriber starts a
        // fresh loop.
        mutableState.subscriptionCount
          .map { it > 0 }
          .distinctUntilChanged()
          .collectLatest { subscribed ->
            if (subscribed) {
              while (true) {
                delay(pollIntervalMs)
                // A poll does not wait for the lock; the next one comes pollIntervalMs later.
                refresh(lockTimeoutMs = 0)
              }
            }
          }
      }
    }
  }

  /**
   * This is the in-memory state: empty until the first read lands, and up to one poll behind
   * changes made elsewhere.
   */
  val devices: List<AirMobileTrustedDevice>
    get() = stateFlow.value.devices

  fun find(fingerprint: String): AirMobileTrustedDevice? = devices.find { it.fingerprint == fingerprint }

  /** Whether a pin already carries [deviceIdLabel]. */
  fun hasLabel(deviceIdLabel: String): Boolean = devices.any { it.deviceIdLabel == deviceIdLabel }

  /**
   * Reads [file] again under [lockFile], waiting up to [lockTimeoutMs] for it, and publishes the
   * result. Returns [AirMobilePinsRead.FAILED] without touching [stateFlow] if that fails.
   */
  fun refresh(lockTimeoutMs: Long = 30_000): AirMobilePinsRead =
    try {
      withAirMobileMachineLock(lockFile, lockTimeoutMs) { publish(read()) }
      AirMobilePinsRead.READ
    } catch (e: IOException) {
      LOG.warn("the paired phones in $file cannot be read", e)
      AirMobilePinsRead.FAILED
    }

  /**
   * Pins [fingerprint], or updates its row: a known fingerprint keeps its
   * [AirMobileTrustedDevice.pairedAtEpochMs]. Pinning also clears the fingerprint from
   * [FileContent.revoked].
   */
  fun pin(fingerprint: String, deviceIdLabel: String, deviceName: String?, platform: String?, atEpochMs: Long) {
    // The row goes to the end of the list.
    update {
      val existing = it.devices.find { pin -> pin.fingerprint == fingerprint }
      var row = AirMobileTrustedDevice(fingerprint, deviceIdLabel, deviceName, platform,
        pairedAtEpochMs = existing?.pairedAtEpochMs ?: atEpochMs, lastSeenEpochMs = atEpochMs)
      it.copy(devices = (it.devices.filterNot { pin -> pin.fingerprint == fingerprint } + row),
        revoked = it.revoked.filterNot { r -> r.fingerprint == fingerprint })
    }
  }

  /**
   * Records that [fingerprint] was seen at [atEpochMs], unless its stored last-seen time is less
   * than [TOUCH_INTERVAL] older. A fingerprint that is not pinned is left alone.
   */
  fun touch(fingerprint: String, atEpochMs: Long, lockTimeoutMs: Long = 30_000) {
    // This check uses the in-memory state, not the file. With a last-seen time of 10:00, a touch
    // at 10:05 (300_000 ms < 600_000 ms) returns here without locking.
    val knownPin = find(fingerprint) ?: return
    if (atEpochMs - knownPin.lastSeenEpochMs <
        TOUCH_INTERVAL.inWholeMilliseconds) return
    try {
      update(lockTimeoutMs) { current ->
        current.copy(devices = current.devices.map { pin ->
          if (pin.fingerprint == fingerprint) pin.copy(lastSeenEpochMs = atEpochMs) else pin
        })
      }
    }
    catch (t: Exception) {
      // The last-seen time is only a hint: a failure is logged, not thrown.
      t.rethrowControlFlowException()
      LOG.warn("the last-seen time of $fingerprint could not be written to $file", t)
    }
  }

  /**
   * Revokes [fingerprint]. Returns the revoked pin, or null if nothing by that fingerprint was
   * pinned. The outcome is reported to FUS with [trigger].
   */
  fun revoke(fingerprint: String, trigger: AirMobileRevokeTrigger = AirMobileRevokeTrigger.REVOKE): AirMobileTrustedDevice? {
    // Set inside the update, so it reflects the file as re-read under the lock, not the in-memory
    // state.
    var revoked: AirMobileTrustedDevice? = null
    try {
      update {
        val pinned = it.devices.find { pin -> pin.fingerprint == fingerprint }
        revoked = pinned
        revoking(it, it.devices.filter { pin -> pin.fingerprint == fingerprint })
      }
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions are rethrown before the outcome is reported
      // as a failure.
      e.rethrowControlFlowException()
      AirMobileRemoteControlFus.logDeviceRevoked(
        trigger,
        if (e is AirMobileNewerFormatException) AirMobileRevokeResult.NEWER_FORMAT else AirMobileRevokeResult.FAILED)
      throw e
    }
    // Revoking a fingerprint that is not pinned reports nothing.
    if (revoked != null) AirMobileRemoteControlFus.logDeviceRevoked(trigger, AirMobileRevokeResult.SUCCESS, 1)
    return revoked
  }

  /**
   * Revokes every pin and records the time in [FileContent.revokedAllAtEpochMs]. Returns the
   * revoked pins. The outcome is reported to FUS with [trigger].
   */
  fun revokeAll(trigger: AirMobileRevokeTrigger = AirMobileRevokeTrigger.REVOKE): List<AirMobileTrustedDevice> {
    var revoked: List<AirMobileTrustedDevice> = emptyList()
    try {
      update {
        revoked = it.devices
        // The new time stamp makes the content differ, so the file is written even when no pin is
        // left.
        revoking(it, it.devices).copy(revokedAllAtEpochMs = System.currentTimeMillis())
      }
    }
    catch (e: Throwable) {
      e.rethrowControlFlowException()
      AirMobileRemoteControlFus.logDeviceRevoked(
        trigger,
        if (e is AirMobileNewerFormatException) AirMobileRevokeResult.NEWER_FORMAT else AirMobileRevokeResult.FAILED)
      throw e
    }
    if (revoked.isNotEmpty()) AirMobileRemoteControlFus.logDeviceRevoked(trigger, AirMobileRevokeResult.SUCCESS, revoked.size)
    return revoked
  }

  /**
   * Records which account owns the pins of this file. Unless [account] is the signed-in account
   * already recorded, revokes the pins paired at or before [observedAtEpochMs].
   *
   * Returns the revoked pins.
   */
  fun assignOwner(account: AirMobileJbaAccount, observedAtEpochMs: Long): List<AirMobileTrustedDevice> {
    val accountId = when (account) {
      AirMobileJbaAccount.SignedOut -> null
      is AirMobileJbaAccount.SignedIn -> account.id
    }
    var revoked: List<AirMobileTrustedDevice> = emptyList()
    update { current ->
      if (accountId != null && current.ownerAccountId == accountId) return@update current
      // A pin paired at the observed time is revoked: observed at 1000, a pin paired at 1000 goes
      // and one paired at 1001 stays.
      revoked = current.devices.filter { observedAtEpochMs >= it.pairedAtEpochMs }
      // Nothing to revoke and the owner unchanged: no write.
      if (revoked.isEmpty() && current.ownerAccountId == accountId) return@update current
      // maxOf keeps revokedAllAtEpochMs from moving back.
      revoking(current, revoked).copy(
        revokedAllAtEpochMs = maxOf(current.revokedAllAtEpochMs, observedAtEpochMs),
        ownerAccountId = accountId)
    }
    return revoked
  }

  /**
   * Removes [revoking] from the devices of [content] and records their fingerprints in
   * [FileContent.revoked], all with the same time stamp.
   */
  private fun revoking(content: FileContent, revoking: List<AirMobileTrustedDevice>): FileContent {
    // Returning the same content lets update see no change and skip the write.
    if (revoking.isEmpty()) return content
    val at = System.currentTimeMillis()
    // The set also folds duplicate rows into one revoked entry; an older entry for the same
    // fingerprint is replaced, not duplicated.
    val gone = revoking.mapTo(HashSet()) { it.fingerprint }
    return content.copy(
      devices = content.devices.filterNot { it.fingerprint in gone },
      revoked = content.revoked.filterNot { it.fingerprint in gone }
                + gone.map { RevokedPin(it, at) },
    )
  }

  /**
   * Merges the rows of [legacy] into this file, then clears [legacy] and runs [saveNow]. [source]
   * is recorded in [FileContent.migratedFrom], so a source already merged is not merged again.
   */
  fun migrate(legacy: AirMobileLegacyTrustedDevices, source: String, saveNow: () -> Unit) {
    val claimed = legacy.devices
    // With no legacy rows, nothing is locked, cleared or saved.
    if (claimed.isEmpty()) return
    var added = 0
    update { current ->
      if (source in current.migratedFrom) return@update current
      val revoked = current.revoked.mapTo(HashSet()) { it.fingerprint }
      val next = mergePins(current.devices, claimed, revoked, current.revokedAllAtEpochMs)
      // Counts net new rows only.
      added = next.size - current.devices.size
      current.copy(devices = next, migratedFrom = current.migratedFrom + source)
    }
    // Reached only after the update succeeded, so a failed write leaves the legacy rows for the
    // next try.
    legacy.clear()
    saveNow()
    if (added > 0) LOG.info("moved $added paired phones of this IDE to the pins every IDE of this machine shares")
  }

  /**
   * Moves the paired phones of this IDE's [AirMobileLegacyTrustedDevices] into the machine-wide
   * file, see [migrate]. An I/O failure is logged; the next start tries again.
   */
  fun migrateLegacyPins(saveNow: () -> Unit) {
    try {
      // The config path of this IDE is the source key, so each IDE's legacy pins are merged once.
      migrate(ApplicationManager.getApplication().service<AirMobileLegacyTrustedDevices>(), PathManager.getConfigPath(), saveNow)
    }
    catch (t: IOException) {
      LOG.warn(
        "the paired phones of this IDE could not be moved to the machine-wide pins yet; the next start tries again",
        t,
      )
    }
  }

  private fun update(lockTimeoutMs: Long = 30_000, change: (FileContent) -> FileContent) =
    withAirMobileMachineLock(lockFile, lockTimeoutMs) {
      sweepAirMobileMachineTempFiles(file)
      val (current, raw) = readWithRaw()
      val next = change(current)
      // Only a change is written.
      if (next != current) {
        // The format check runs only when the change alters the content, so a no-op such as
        // revoking an unknown fingerprint still succeeds on a newer file.
        if (current.formatVersion > FORMAT_VERSION) {
          // A file in a newer format is never rewritten by this build.
          LOG.warn("the paired phones in $file are in format ${current.formatVersion}, newer than $FORMAT_VERSION; this IDE does not write it")
          throw AirMobileNewerFormatException(file, current.formatVersion)
        }
        // Top-level keys this build has no field for are carried over from the file as read.
        val known = JSON.encodeToJsonElement(FileContent.serializer(), next.copy(formatVersion = FORMAT_VERSION)).jsonObject
        writeAirMobileMachineFile(file, JSON.encodeToString(JsonObject.serializer(), raw.keepingUnknown(known)).toByteArray())
      }
      // After the write, still under the lock.
      publish(next)
    }

  private fun read(): FileContent = readWithRaw().first

  /** The file's content without revoked rows, and the file's JSON as read. */
  private fun readWithRaw(): Pair<FileContent, JsonObject> {
    // A missing file reads as empty content; the first write creates it.
    val text = try {
      Files.readString(file)
    }
    catch (e: NoSuchFileException) {
      return FileContent() to JsonObject(emptyMap())
    }
    return try {
      // The format number is read before the rows: a file in a newer format is not a corrupt one.
      val raw = JSON.parseToJsonElement(text).jsonObject
      // A missing or non-numeric formatVersion counts as the current format.
      val version = (raw["formatVersion"] as? JsonPrimitive)?.intOrNull ?: FORMAT_VERSION
      // A non-object top level or a row that does not decode throws an IllegalArgumentException
      // subtype and takes the corrupt path below.
      if (version > FORMAT_VERSION) readNewer(version, raw) to raw else JSON.decodeFromJsonElement(FileContent.serializer(), raw) to raw
    }
    catch (e: IllegalArgumentException) {
      // A file that does not decode is moved aside, and reading starts over from an empty one.
      val aside = file.resolveSibling(file.fileName.toString() + ".corrupt-" + System.currentTimeMillis())
      // If the move fails, its IOException propagates, and refresh reports FAILED.
      Files.move(file, aside)
      LOG.warn("the paired phones in $file do not decode and were moved to $aside; every phone has to pair again", e)
      FileContent() to JsonObject(emptyMap())
    }.let { (content, raw) -> content.copy(devices = content.devices.filterNot { it.revoked }) to raw }
  }

  /**
   * Reads a file in a newer format row by row: rows that do not decode in this format are left
   * out and reported, once per (format, count) as a warning.
   */
  private fun readNewer(version: Int, raw: JsonObject): FileContent {
    val stored = raw["devices"] as? JsonArray ?: emptyList()
    val rows = stored.mapNotNull {
      try {
        JSON.decodeFromJsonElement(AirMobileTrustedDevice.serializer(), it)
      }
      catch (e: IllegalArgumentException) {
        null
      }
    }
    val dropped = version to (stored.size - rows.size)
    if (dropped.second > 0) {
      val note = "${dropped.second} paired phones in $file, format $version, do not decode in format $FORMAT_VERSION; this IDE does not trust them"
      // The pair is not reset when a later read drops nothing, so the same pair coming back later
      // is still logged at debug level.
      if (dropped != warnedNewerRows) LOG.warn(note) else LOG.debug(note)
      warnedNewerRows = dropped
    }
    // Only the version, the rows and the owner are read here; the other fields keep their
    // defaults, and since a change to such a file throws, they are never written back.
    return FileContent(
      formatVersion = version,
      devices = rows.filterNot { it.revoked },
      ownerAccountId = (raw["ownerAccountId"] as? JsonPrimitive)?.contentOrNull,
    )
  }

  /**
   * StateFlow drops a value equal to the current one, so a poll that finds the same rows notifies
   * nobody.
   */
  private fun publish(content: FileContent) {
    mutableState.value = State(devices = content.devices)
  }

  @Serializable
  data class State(@JvmField val devices: List<AirMobileTrustedDevice> = emptyList())

  /** The content of [FILE_NAME]. */
  @Serializable
  data class FileContent(
    val formatVersion: Int = FORMAT_VERSION,
    val devices: List<AirMobileTrustedDevice> = emptyList(),
    /** The sources [migrate] has already merged into this file. */
    val migratedFrom: List<String> = emptyList(),
    /** The fingerprints a revocation removed, and when. */
    val revoked: List<RevokedPin> = emptyList(),
    /** When pins were last revoked as a whole, by [revokeAll] or [assignOwner]. */
    val revokedAllAtEpochMs: Long = 0,
    /** The account [assignOwner] last recorded, or null. */
    val ownerAccountId: String? = null,
  )

  /** A revoked fingerprint and the time it was revoked. */
  @Serializable
  data class RevokedPin(val fingerprint: String = "", val atEpochMs: Long = 0)

  companion object {
    const val FILE_NAME: String = "trusted-devices.json"

    /** How often [file] is re-read while [stateFlow] has subscribers. */
    internal val POLL_INTERVAL = 2.toDuration(DurationUnit.SECONDS)

    /** How old a last-seen time must be before [touch] rewrites it. */
    internal val TOUCH_INTERVAL = 10.toDuration(DurationUnit.MINUTES)

    /** The file format this build reads and writes. */
    const val FORMAT_VERSION: Int = 1

    /**
     * ignoreUnknownKeys lets rows and top-level keys from newer builds decode; encodeDefaults
     * writes every field, including formatVersion.
     */
    private val JSON = Json {
      ignoreUnknownKeys = true
      prettyPrint = true
      encodeDefaults = true
    }

    private val LOG = logger<AirMobileTrustedDevices>()
  }
}
