package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.shared.mobile.AirMobileMachineLockTimeoutException
import com.intellij.air.shared.mobile.sweepAirMobileMachineTempFiles
import com.intellij.air.shared.mobile.withAirMobileMachineLock
import com.intellij.air.shared.mobile.writeAirMobileMachineFile
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.system.OS
import java.io.IOException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import kotlin.io.path.deleteIfExists

/**
 * Keeps this machine's mobile identity key in a record store, with a marker file in [dir] that holds the
 * fingerprint of the key, because the key is what the phones pin. A lock file in [dir] serialises the IDEs of
 * this machine while they mint or reset the key. A key found only in [oldRecords] is copied to [records].
 */
class AirMobileMachineIdentityStore(
  private val dir: Path,
  private val records: AirMobileIdentityRecordStore,
  private val oldRecords: AirMobileIdentityRecordStore? = null,
  private val resetOnlyRecords: AirMobileIdentityRecordStore? = null,
  private val beforeMint: () -> Unit = {},
  private val lockTimeoutMs: Long = LOCK_TIMEOUT_MS,
) : AirMobileIdentityStore {

  private val marker = dir.resolve(MARKER_FILE)

  // Holds only the fingerprint of a key that this instance's write left unanswered. It is cleared
  // when the marker goes or on reset.
  @Volatile
  private var unanswered: String? = null

  override fun loadOrMint(): AirMobileIdentityKeyPair {
    try {
      val stored = readRecord(records)
      // The old store is read only when the current one returned no key. A key in both is taken
      // from the current one.
      val old = oldRecords?.takeIf { stored == null }?.let { readRecord(it) }
      val seen = Seen(stored, old)
      // Fast path without the lock: a stored key whose fingerprint equals the marker is final. Any
      // other case, including a missing marker, is settled under the lock.
      settled(seen)?.let { return it }
      return withAirMobileMachineLock(dir.resolve(LOCK_FILE), lockTimeoutMs) { loadOrMintLocked(seen) }
    }
    catch (refusal: AirMobileE2eeException) {
      throw refusal  // refusals already carry their own message
    }
    catch (timeout: AirMobileMachineLockTimeoutException) {
      throw refusal(
        "another IDE of this machine is holding the mobile identity key; connect again in a moment",
        "${dir.resolve(LOCK_FILE)} was held by another IDE for more than $lockTimeoutMs ms", resettable = false,
      )
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow throwables pass through unwrapped. Only real failures
      // become a refusal.
      rethrowControlFlowException(error)
      LOG.warn("this machine's mobile identity key in $dir could not be loaded", error)
      throw AirMobileE2eeException(
        AirMobileE2eeAlert.PROOF_INVALID,
        "this IDE could not load the machine's mobile identity key (${error::class.java.simpleName}), " +
        "so it cannot prove which machine it is",
      )
    }
  }

  // A missing marker gives false, because readMarker returns null. Only other read errors keep the
  // key.
  override fun isCurrent(pair: AirMobileIdentityKeyPair): Boolean =
    try {
      readMarker() == AirMobileE2eeFingerprint.of(pair.publicKey)
    }
    catch (error: IOException) {
      LOG.warn("$marker could not be read, so this IDE keeps the mobile identity key it holds", error)
      true
    }

  private fun settled(seen: Seen): AirMobileIdentityKeyPair? {
    val stored = seen.stored ?: return null
    return stored.takeIf { readMarker() == AirMobileE2eeFingerprint.of(it.publicKey) }
  }

  /**
   * Runs [loadOrMintOnce] under the machine lock, trying once more when the keychain item is occupied.
   */
  private fun loadOrMintLocked(seen: Seen): AirMobileIdentityKeyPair = try {
    loadOrMintOnce(seen)
  }
  catch (occupied: AirMobileKeychainOccupiedException) {
    // Another writer may have stored a key in between, so load once more.
    try {
      loadOrMintOnce(seen)
    }
    catch (occupiedAgain: AirMobileKeychainOccupiedException) {
      throw occupiedAgain.refusal
    }
  }

  private fun loadOrMintOnce(seen: Seen): AirMobileIdentityKeyPair {
    // Sweeps temp files that interrupted writes left behind before anything is read.
    sweepAirMobileMachineTempFiles(dir.resolve("e2ee-identity-v1"), true)
    sweepAirMobileMachineTempFiles(marker)
    val marked = readMarker()
    // A null seen earlier is read again under the lock, because another IDE may have stored a key
    // meanwhile.
    val stored = seen.stored ?: readRecord(records)
    val kept = stored ?: seen.old ?: oldRecords?.let { readRecord(it) }
    // Recursing is bounded: the marker is deleted first, so the second call sees no marker and
    // this check is false.
    if (markerOfARefusedWrite(marked, kept)) {
      // The keychain refused the write that had not answered, so the marker names a key that was never stored.
      Files.delete(marker)
      unanswered = null
      LOG.info("the keychain refused the mobile identity key $marked after it had not answered, so its marker goes")
      return loadOrMintOnce(seen)
    }
    if (kept != null) {
      checkMarked(kept, marked)
      // A stored key without a marker is adopted, and its fingerprint becomes the marker.
      if (marked == null) {
        writeMarker(kept)
      }
      if (stored == null) {
        // Only the old item holds the key: copy it to the new one, the old one stays.
        copyOld(AirMobileIdentityRecord.encode(kept))
      }
      return kept
    }
    // A marker without a key is refused rather than minted over, because a new key would not match
    // what the phones pin.
    if (marked != null) {
      // The session hint only applies to Linux.
      val hint = if (OS.CURRENT != OS.Linux) "" else
        ". The session bus, the Secret Service or libsecret may be missing this session, or may have been when " +
        "the key was stored"
      throw refusal("this machine's mobile identity key is recorded, but its store no longer returns it",
                    "the mobile identity key $marked recorded in $marker is not in its store. If the keychain is " +
                    "locked, unlock it$hint", resettable = true)
    }
    beforeMint()
    val (drawn, public) = AirMobileEd25519.generate()
    val minted = AirMobileIdentityKeyPair(AirMobileEd25519.seedOf(drawn), public)
    // The marker is written before the key. An interrupted write therefore leaves a marker that
    // the path above refuses, never an unmarked key.
    writeMarker(minted)
    writeAfterMarker(AirMobileIdentityRecord.encode(minted), markedNow = true)
    LOG.info("minted this machine's mobile identity key, ${AirMobileE2eeFingerprint.of(public)}")
    return minted
  }

  /*
   * The marker goes first and the key goes second. A marker written just now is removed again when the write
   * fails, except when the keychain did not answer: then the key's fingerprint is remembered as unanswered.
   */
  private fun writeAfterMarker(record: String, markedNow: Boolean) {
    try {
      records.write(record)
    }
    catch (refused: AirMobileRecordNotStoredException) {
      // The marker is removed so that a later load can mint again instead of refusing a key that
      // was never stored.
      if (markedNow) marker.deleteIfExists()
      throw refused.refusal
    }
    catch (occupied: AirMobileKeychainOccupiedException) {
      if (markedNow) marker.deleteIfExists()
      throw occupied
    }
    catch (failed: IOException) {
      if (markedNow) marker.deleteIfExists()
      throw failed
    }
    catch (undone: AirMobileKeychainUnansweredException) {
      // The marker stays, because the keychain may still store this key later. The fingerprint
      // lets a later load tell a refused write apart.
      unanswered = AirMobileE2eeFingerprint.of(AirMobileIdentityRecord.decode(record).publicKey)
      throw undone.refusal
    }
  }

  private fun copyOld(record: String) {
    try {
      records.write(record)
      LOG.info("copied the mobile identity key to the new keychain item; the old one stays")
    }
    catch (occupied: AirMobileKeychainOccupiedException) {
      // Occupied propagates so that loadOrMintLocked can load once more. Other failures are only
      // logged, because the old item still holds the key.
      throw occupied
    }
    catch (error: Exception) {
      rethrowControlFlowException(error)
      LOG.warn("could not copy the mobile identity key to the new keychain item, so the old one serves: ${error.message}")
    }
  }

  /*
   * True when the marker names the key whose write went unanswered, no key is stored, and the record store
   * reports that it refused that write.
   */
  private fun markerOfARefusedWrite(marked: String?, stored: AirMobileIdentityKeyPair?): Boolean =
    marked != null && stored == null && marked == unanswered && records.unansweredWriteRefused()

  private fun checkMarked(found: AirMobileIdentityKeyPair, marked: String?) {
    val fingerprint = AirMobileE2eeFingerprint.of(found.publicKey)
    if (marked != null && marked != fingerprint) {
      throw refusal("the stored mobile identity key is not the one this machine recorded",
                    "the stored mobile identity key is $fingerprint, and $marker records $marked. If the " +
                    "phones know $fingerprint, deleting $marker makes this IDE use it", resettable = true)
    }
  }

  private fun readMarker(): String? =
    try {
      // A blank marker counts as no marker.
      Files.readString(marker).trim().takeIf { it.isNotEmpty() }
    }
    catch (e: NoSuchFileException) {
      null
    }

  private fun writeMarker(pair: AirMobileIdentityKeyPair) {
    // The marker's content is the fingerprint text in UTF-8, with no trailing newline.
    val bytes = AirMobileE2eeFingerprint.of(pair.publicKey).toByteArray(Charsets.UTF_8)
    writeAirMobileMachineFile(marker, bytes)
  }

  fun reset() {
    withAirMobileMachineLock(dir.resolve(LOCK_FILE), lockTimeoutMs) {
      records.delete()
      oldRecords?.delete()
      resetOnlyRecords?.delete()
      marker.deleteIfExists()
      // A reset reopens minting, so an earlier unanswered write no longer counts.
      unanswered = null
    }
    LOG.info("this machine's mobile identity key and $marker were deleted on the user's request")
  }

  /*
   * Logs the refusal and builds the one sent to the phone; a resettable one names the reset action.
   */
  private fun refusal(message: String, log: String, resettable: Boolean): AirMobileE2eeException {
    val qualifier =
      if (resettable) ". To start over, run \"Reset Remote Control Machine Identity\" from Find Action in the IDE; " +
                      "every phone then has to pair again"
      else ""
    LOG.warn("$log$qualifier")
    return AirMobileE2eeException(
      AirMobileE2eeAlert.PROOF_INVALID,
      "$message, so this IDE cannot prove which machine it is$qualifier",
    )
  }

  /**
   * What one load read before taking the lock: the key in the record store, and the old key when there was none.
   */
  private class Seen(val stored: AirMobileIdentityKeyPair?, val old: AirMobileIdentityKeyPair?)

  companion object {
    /**
     * Milliseconds to wait for the lock file before the timeout refusal is thrown.
     */
    const val LOCK_TIMEOUT_MS = 5000L
    private const val LOCK_FILE = "identity.lock"
    private const val MARKER_FILE = "e2ee-identity-v1.fingerprint"
    private val LOG = Logger.getInstance(AirMobileMachineIdentityStore::class.java)
  }
}
