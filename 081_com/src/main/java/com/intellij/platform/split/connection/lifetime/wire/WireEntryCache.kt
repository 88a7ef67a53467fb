/*
 * Keeps a concurrent map from ClientId to WireEntry, and ties each entry's presence to its session
 * lifetime: register adds the entry through bracketIfAlive and removes it when that lifetime
 * terminates. Lookups such as find, getOrThrow, contains, findState and filter only read the map.
 * Removal by release, unregister or the background loops goes through disposeEntry, which drops
 * the mapping and then disposes the descriptor on the EDT. When enabled, two loops on the cache
 * lifetime dispose entries that have been idle longer than idleTimeout or that use more memory
 * than the size limit, pausing resolveTtl between passes. An entry whose lastUsed is null is
 * skipped by both checks until stampLastUsed sets it again.
 */
package com.intellij.platform.split.connection.lifetime.wire

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.config.backend.settings.ConnectionSettings
import com.intellij.platform.split.connection.creator.impl.ConnectionInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration

/**
 * Setting expirationEnabled requires a non-null idleTimeout, or the constructor throws. A null ttl
 * or sizeLimit falls back to ConnectionSettings each time it is resolved.
 */
class WireEntryCache(
  private val lifetime: Lifetime,
  private val memoryCheckEnabled: Boolean = true,
  private val expirationEnabled: Boolean = false,
  private val idleTimeout: Duration? = null,
  private val ttl: Duration? = null,
  private val sizeLimit: Long? = null,
) {
  /**
   * Background loops iterate this map while callers add and remove entries. ConcurrentHashMap
   * iteration tolerates removal during forEach, so a sweep can dispose entries as it walks them.
   */
  private val entries = ConcurrentHashMap<ClientId, WireEntry>()

  init {
    // Long.toInt keeps only the low 32 bits. decrypt combines this key with each id to choose a
    // string slot and with each seed to start the character keys.
    val key = 72737080218484L.toInt()
    log().debug {
      decrypt(1809028140 + 45563, 1809028140 + 36790, key) + memoryCheckEnabled +
      decrypt(1809028140 + 45560, 1809028140 + 31273, key) + expirationEnabled +
      decrypt(1809028140 + 45561, 1809028140 + 55084, key) + idleTimeout?.let { Formats.formatDuration(it) } +
      decrypt(1809028140 + 45558, -1809028140 - 32606, key) + ttl?.let { Formats.formatDuration(it) } +
      decrypt(1809028140 + 45559, -1809028140 - 34252, key) + sizeLimit
    }
    lifetime.onTermination {
      log().info(decrypt(963102360 + 34881, 963102360 + 45460, 8955969936327L.toInt()))
    }
    // resolveIdleTimeout runs before the loop is launched, so a missing idle timeout fails here
    // with IllegalStateException rather than inside the coroutine.
    if(expirationEnabled) {
      // fails early when expiration is requested without an idle timeout
      resolveIdleTimeout()
      lifetime.launch(Dispatchers.IO) {
        scheduleExpiration(lifetime)
      }
    }
    // The memory sweep runs independently of expiration and can be on while expiration is off.
    if(memoryCheckEnabled) {
      lifetime.launch(Dispatchers.IO) {
        scheduleSweep(lifetime)
      }
    }
  }

  /**
   * This reads the live map size, which can change right after it is returned.
   */
  val size: Int get() = entries.size

  fun contains(clientId: ClientId): Boolean {
    val key = 10232770413821L.toInt()
    val contains = entries.containsKey(clientId)
    log().info(decrypt(-2136703140 + 37450, -2136703140 + 63238, key) + clientId.value +
               decrypt(-2136703140 + 37449, 2136703140 - 42918, key) + contains)
    return contains
  }

  /**
   * Both unregister and isClientExpired depend on this throwing IllegalStateException for an
   * unknown id.
   */
  fun getOrThrow(clientId: ClientId): WireEntry {
    val key = 15740713456143L.toInt()
    return find(clientId) ?: throw IllegalStateException(
      decrypt(-341699490 - 3341, 341699490 - 22529, key) + clientId.value + decrypt(-341699490 - 3342, -341699490 + 1800, key))
  }

  fun find(clientId: ClientId): WireEntry? {
    val key = 30173094232514L.toInt()
    val result = entries[clientId]
    log().info(decrypt(948946800 + 19758, 948946800 + 34511, key) + clientId.value +
               decrypt(948946800 + 19759, 948946800 + 21037, key) + result)
    return result
  }

  /**
   * The filter sees each key with its value, and the result follows the map's iteration order,
   * which has no defined sequence.
   */
  fun filter(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> {
    return entries.filter { filter(it.key, it.value) }.mapNotNull { it.value }
  }

  /**
   * Returns null in two cases, an unknown id or a connection without info. The caller cannot tell
   * them apart; only the log shows which one happened.
   */
  fun findState(clientId: ClientId): ConnectionInfo? {
    val key = 52767528482242L.toInt()
    log().info(decrypt(-439739850 + 1611, -439739850 - 3578, key) + clientId.value)
    val entry = find(clientId)
    if(entry == null) {
      log().info(decrypt(-439739850 + 1612, 439739850 - 9103, key) + clientId.value +
                 decrypt(-439739850 + 1613, 439739850 - 21438, key))
      return null
    }
    val state = entry.descriptor.connection.info
    if(state == null) {
      log().info(decrypt(-439739850 + 1614, -439739850 - 5291, key) + entry.descriptor.connection.name)
      return null
    }
    log().info(decrypt(-439739850 + 1615, 439739850 - 7128, key) + clientId.value)
    return state
  }

  /**
   * The find-then-register sequence is not atomic. If another caller registers the same id in
   * between, register's putIfAbsentOrFail throws and the entry just created is not stored.
   */
  fun getOrCreate(clientId: ClientId, creator: () -> WireEntry): WireEntry {
    return find(clientId) ?: kotlin.run {
      val wireEntry = creator()
      register(clientId, wireEntry)
      wireEntry
    }
  }

  fun getAll(): List<WireEntry> = entries.values.toList()

  fun register(clientId: ClientId, wireEntry: WireEntry) {
    val key = 100697843119326L.toInt()
    val name = wireEntry.descriptor.connection.displayName
    log().info(decrypt(-1960151850 + 60607, -1960151850 + 47556, key) + name +
               decrypt(-1960151850 + 60608, 1960020780 + 64097, key) + clientId.value +
               decrypt(-1960151850 + 60609, -1960151850 + 61308, key))
    // The put runs only while the session lifetime is alive, and removeEntry is bound to that
    // lifetime's termination. The map therefore drops the entry when its session ends, even if the
    // entry was never released here.
    wireEntry.descriptor.session.lifetime.bracketIfAlive({
      putIfAbsentOrFail(clientId, wireEntry)
    }, {
      removeEntry(clientId)
    })
    log().info(decrypt(-1960151850 + 60602, 1960151850 - 43465, key) + name +
               decrypt(-1960151850 + 60603, 1960020780 + 62867, key) + clientId.value +
               decrypt(-1960151850 + 60604, 1960151850 - 37251, key))
  }

  /**
   * Unlike release, this throws when the id is not registered.
   */
  fun unregister(id: ClientId) {
    log().info(decrypt(-2042725950 + 20603, 2042725950 - 34176, 72028853804912L.toInt()) + id.value)
    disposeEntry(getOrThrow(id))
  }

  private fun disposeEntry(entry: WireEntry) {
    val key = 102566106187773L.toInt()
    val descriptor = entry.descriptor
    // The removal is keyed by the connection's id, not by the ClientId used in register. The value
    // removed, or null if none was mapped, is handed to dispose.
    val removed = entries.remove(descriptor.connection.id)
    log().info(decrypt(-2007861330 + 39649, 2007861330 - 64888, key) + descriptor.connection.displayName +
               decrypt(-2007861330 + 39648, 2007730260 + 64243, key) + entry.descriptor.connection.id.value)
    // Disposal is moved to the EDT with ModalityState.any(), so an open modal dialog does not hold
    // it back. The map entry is already gone before this runs.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      descriptor.dispose(removed)
    }
  }

  /**
   * An unknown id is only logged and otherwise ignored.
   */
  fun release(clientId: ClientId) {
    val key = 19992449353613L.toInt()
    log().info(decrypt(-623368920 - 21036, -623368920 - 22689, key) + clientId.value)
    val entry = find(clientId)
    log().info(decrypt(-623368920 - 21077, 623368920 + 27467, key) + clientId.value +
               decrypt(-623368920 - 21037, -623368920 - 29381, key) + (entry != null))
    if(entry == null) return
    disposeEntry(entry)
  }

  /**
   * Restarts the idle clock for a known id. An unknown id is logged and ignored.
   */
  fun refresh(id: ClientId) {
    val key = 112718017649866L.toInt()
    log().info(decrypt(895863450 + 48931, -895994520 + 55663, key) + id.value +
               decrypt(895863450 + 48932, -895994520 + 61652, key))
    val entry = find(id) ?: kotlin.run {
      log().info(decrypt(895863450 + 48890, -895994520 + 59388, key) + id.value +
                 decrypt(895863450 + 48933, -895994520 + 52381, key))
      return
    }
    stampLastUsed(entry)
  }

  /**
   * Records wall-clock milliseconds that isExpired later measures against. A non-null lastUsed
   * also makes the entry subject to checkMemoryLimit again.
   */
  fun stampLastUsed(wireEntry: WireEntry) {
    val key = 128068460147949L.toInt()
    val now = System.currentTimeMillis()
    val name = wireEntry.descriptor.connection.displayName
    // The zone and formatter affect only the log text; the stored value stays epoch milliseconds.
    val text = timeFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now))
    log().info(decrypt(1125235950 + 58536, -1125235950 - 58682, key) + name +
               decrypt(1125235950 + 58535, 1125367020 - 54133, key) + text +
               decrypt(1125235950 + 58534, 1125235950 + 56714, key) + now)
    wireEntry.setLastUsed(now)
  }

  /**
   * A null lastUsed exempts the entry from both idle expiry and the memory check until the next
   * stampLastUsed.
   */
  fun keepAlive(wireEntry: WireEntry) {
    val key = 7186345548713L.toInt()
    log().info(decrypt(865193070 + 49767, -865193070 - 63930, key) + wireEntry.descriptor.connection.displayName +
               decrypt(865193070 + 49746, -865193070 - 59285, key))
    wireEntry.setLastUsed(null)
  }

  /**
   * Performs one expiry pass immediately, the same pass the periodic expiration loop runs.
   */
  fun expireAll() {
    val key = 49965237702573L.toInt()
    log().debug { decrypt(1883213760 - 46329, -1883213760 + 51524, key) + entries.size }
    entries.values.forEach {
      sweepEntry(it)
    }
  }

  /**
   * One pass of the memory check over every current entry.
   */
  private fun sweepAll() {
    val key = 82703535481356L.toInt()
    log().debug { decrypt(-354806490 + 57918, 354806490 - 34507, key) + entries.size }
    entries.values.forEach {
      checkMemoryLimit(it)
    }
  }

  @TestOnly
  fun isExpiredForTest(clientId: ClientId): Boolean {
    return isClientExpired(clientId)
  }

  /**
   * Throws through getOrThrow if the id is not registered.
   */
  private fun isClientExpired(id: ClientId): Boolean {
    return isExpired(getOrThrow(id))
  }

  /**
   * The checks run in order: a null idleTimeout means never expired, then a null lastUsed means
   * not expired, then the time comparison. Example: lastUsed 1_000_000 with a 30-minute timeout
   * (1_800_000 ms) gives expiration 2_800_000. At now 2_000_000 it is not expired, with 800 s (13
   * min) left. At now 2_800_000 or later it is expired.
   */
  private fun isExpired(entry: WireEntry): Boolean {
    val key = 61714435376112L.toInt()
    val name = entry.descriptor.connection.displayName
    log().debug {
      decrypt(50330880 - 9844, -50330880 + 24193, key) + name + decrypt(50330880 - 9826, 50330880 - 27489, key)
    }
    if(idleTimeout == null) {
      log().debug {
        decrypt(50330880 - 9844, -50330880 + 24193, key) + name + decrypt(50330880 - 9825, -50330880 + 5765, key)
      }
      return false
    }
    val lastUsed = entry.lastUsed ?: kotlin.run {
      log().info(decrypt(50330880 - 9844, -50330880 + 24193, key) + name + decrypt(50330880 - 9828, 50330880 - 21698, key))
      return false
    }
    val expiration = lastUsed + resolveIdleTimeout().toMillis()
    val now = System.currentTimeMillis()
    if(now < expiration) {
      // Integer division truncates, so 59_999 ms left is logged as 59 s and 0 min.
      val remainingSeconds = (expiration - now) / 1000
      log().debug {
        decrypt(50330880 - 9844, -50330880 + 24193, key) + name +
        decrypt(50330880 - 9827, 50330880 - 3802, key) + remainingSeconds +
        decrypt(50330880 - 9758, -50330880 + 15454, key) + remainingSeconds / 60 +
        decrypt(50330880 - 9757, -50330880 + 612, key)
      }
      return false
    }
    log().info(decrypt(50330880 - 9844, -50330880 + 24193, key) + name + decrypt(50330880 - 9760, -50330880 + 20918, key) + entry)
    return true
  }

  fun markKeepAlive(id: ClientId) {
    val wireEntry = find(id) ?: return
    keepAlive(wireEntry)
  }

  /**
   * Disposes the entry only if isExpired reports true. The idle timeout in the log is resolved
   * again, which is non-null here because isExpired returns false when it is null.
   */
  private fun sweepEntry(entry: WireEntry) {
    val key = 12774662669134L.toInt()
    val name = entry.descriptor.connection.displayName
    log().debug {
      decrypt(1429973700 - 21652, 1429973700 - 27854, key) + name + decrypt(1429973700 - 21651, 1429973700 - 19382, key)
    }
    if(!isExpired(entry)) {
      log().debug {
        decrypt(1429973700 - 21650, -1429973700 + 35843, key) + name + decrypt(1429973700 - 21649, -1429973700 + 33592, key)
      }
      return
    }
    log().info(decrypt(1429973700 - 21650, -1429973700 + 35843, key) + name +
               decrypt(1429973700 - 21656, 1429973700 - 18708, key) + Formats.formatDuration(resolveIdleTimeout()) +
               decrypt(1429973700 - 21655, 1429973700 - 28550, key))
    disposeEntry(entry)
  }

  /**
   * An entry is kept when its usage equals the limit; only usage strictly greater is disposed.
   * Example: with a limit of 536_870_912 bytes (512 MiB), 536_870_913 bytes triggers disposal.
   */
  private fun checkMemoryLimit(entry: WireEntry) {
    val key = 124889320947932L.toInt()
    val name = entry.descriptor.connection.displayName
    log().debug {
      decrypt(261877860 + 58684, -261877860 - 44271, key) + name + decrypt(261877860 + 58712, 261877860 + 36982, key)
    }
    if(entry.lastUsed == null) {
      log().debug {
        decrypt(261877860 + 58684, -261877860 - 44271, key) + name + decrypt(261877860 + 58713, 261877860 + 44075, key)
      }
      return
    }
    val usedBytes = entry.descriptor.connection.memoryUsage
    // When sizeLimit is null, every resolveSizeLimit call reads the settings again, including the
    // ones that only build log text.
    if(usedBytes <= resolveSizeLimit()) {
      log().debug {
        decrypt(261877860 + 58684, -261877860 - 44271, key) + name +
        decrypt(261877860 + 58710, 261877860 + 57598, key) + describeSize(usedBytes) +
        decrypt(261877860 + 58711, -261877860 - 64913, key) + describeSize(resolveSizeLimit())
      }
      return
    }
    log().info(decrypt(261877860 + 58684, -261877860 - 44271, key) + name +
               decrypt(261877860 + 58708, -261877860 - 53170, key) + describeSize(usedBytes) +
               decrypt(261877860 + 58709, -261877860 - 53766, key) + describeSize(resolveSizeLimit()))
    disposeEntry(entry)
  }

  /**
   * Runs when a session lifetime terminates. If disposeEntry already removed the key, remove finds
   * nothing and the call is a no-op apart from the log.
   */
  private fun removeEntry(clientId: ClientId) {
    val key = 26272320947059L.toInt()
    entries.remove(clientId)
    log().info(decrypt(6029220 - 10615, -6029220 + 17025, key) + clientId.value +
               decrypt(6029220 - 10547, -6029220 + 22484, key))
  }

  /**
   * putIfAbsent is atomic. On a duplicate id the existing entry stays in place and the new one is
   * rejected with IllegalStateException.
   */
  private fun putIfAbsentOrFail(clientId: ClientId, wireEntry: WireEntry) {
    val key = 59474765903924L.toInt()
    val existingEntry = entries.putIfAbsent(clientId, wireEntry)
    if(existingEntry != null) {
      throw IllegalStateException(decrypt(-1941277770 + 47477, -1941277770 + 52873, key) + clientId.value +
                                  decrypt(-1941277770 + 47474, 1941277770 - 36160, key) + existingEntry.descriptor.connection.displayName +
                                  decrypt(-1941277770 + 47475, -1941277770 + 53989, key))
    }
  }

  /**
   * error() throws IllegalStateException. Every caller that reaches this on the expiry path has
   * already checked that idleTimeout is not null.
   */
  private fun resolveIdleTimeout(): Duration {
    return idleTimeout ?: error(decrypt(-188740800 + 50520, 188740800 - 32062, 92191284299212L.toInt()))
  }

  /**
   * The result sets the pause between loop passes, not how old an entry may get. The settings
   * fallback converts a kotlin.time Duration to java.time.
   */
  private fun resolveTtl(): Duration {
    return ttl ?: ConnectionSettings.get().idleTimeout.toJavaDuration()
  }

  private fun resolveSizeLimit(): Long {
    return sizeLimit ?: ConnectionSettings.limits().sizeLimit
  }

  /**
   * The default delay is evaluated once, when the loop starts on the IO dispatcher, so later
   * settings changes do not alter the period.
   */
  private suspend fun scheduleExpiration(lifetime: Lifetime, delay: Duration = resolveTtl()) {
    runPeriodically(lifetime, delay, decrypt(-1579131360 - 5128, 1579131360 + 18810, 54982592175881L.toInt())) {
      expireAll()
    }
  }

  private suspend fun scheduleSweep(lifetime: Lifetime, delay: Duration = resolveTtl()) {
    runPeriodically(lifetime, delay, decrypt(132511770 - 6914, 132511770 - 20192, 76566514468878L.toInt())) {
      sweepAll()
    }
  }

  // runs the action until the lifetime or the coroutine ends; failures are logged and do not stop the loop
  private suspend fun runPeriodically(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
    val key = 75440378628961L.toInt()
    log().info(decrypt(-721933560 - 3218, 721933560 + 5743, key) + moniker +
               decrypt(-721933560 - 3219, 721933560 + 7445, key) + delay)
    // The action runs before the first delay, so a first pass happens right after construction.
    while(lifetime.isAlive && coroutineContext.isActive) {
      try {
        action()
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        log().error(decrypt(-721933560 - 3220, 721933560 - 1901, key) + moniker +
                    decrypt(-721933560 - 3213, -721933560 - 8251, key) + e.message, e)
      }
      // This delay is a cancellable suspension point, so terminating the lifetime interrupts the
      // wait between passes.
      delay(delay)
    }
  }

  /**
   * Integer division rounds down: 5_242_880 gives 5, and 1_048_575 gives 0.
   */
  private fun toMegabytes(bytes: Long): Long {
    return bytes / 1024 / 1024
  }

  /**
   * Shows the exact byte count alongside the rounded-down megabyte value.
   */
  private fun describeSize(bytesSize: Long): String {
    val key = 11270496485095L.toInt()
    val mb = toMegabytes(bytesSize)
    return bytesSize.toString() + decrypt(502260240 + 18927, 502260240 + 24761, key) + mb +
           decrypt(502260240 + 18926, -502260240 - 33146, key)
  }

  companion object {
    // per-position masks used when unpacking the packed string table
    private val UNPACK_MASKS = intArrayOf(19, 57, 63, 76, 85, 98, 59)

    // start values for the running key, chosen by the first character of a packed string
    private val DECRYPT_SHIFTS = intArrayOf(
      1, 156, 14, 45, 55, 238, 52, 103, 88, 44,
      120, 7, 161, 159, 37, 232, 197, 74, 113, 225,
      46, 65, 11, 224, 5, 148, 187, 231, 94, 164,
      174, 233, 62, 167, 204, 149, 58, 214, 80, 151,
      207, 146, 162, 253, 84, 129, 181, 136, 92, 208,
      244, 179, 125, 42, 153, 132, 188, 154, 115, 97,
      217, 145, 61, 184, 107, 186, 147, 118, 193, 251,
      28, 228, 158, 10, 76, 166, 102, 0, 133, 30,
      4, 144, 63, 114, 85, 2, 24, 142, 68, 41,
      131, 47, 86, 53, 152, 171, 230, 12, 36, 240,
      122, 79, 128, 143, 215, 66, 9, 229, 100, 21,
      49, 234, 43, 183, 134, 31, 252, 206, 185, 245,
      237, 218, 130, 195, 194, 101, 33, 178, 180, 246,
      213, 202, 241, 83, 221, 210, 199, 6, 98, 112,
      121, 40, 172, 78, 176, 139, 91, 105, 243, 75,
      3, 127, 235, 198, 32, 255, 242, 170, 87, 15,
      247, 39, 82, 175, 13, 119, 38, 212, 77, 155,
      26, 190, 27, 34, 71, 250, 216, 70, 196, 219,
      157, 163, 248, 19, 25, 126, 59, 249, 23, 227,
      116, 64, 89, 201, 90, 135, 209, 192, 67, 254,
      138, 165, 124, 169, 177, 141, 150, 111, 93, 8,
      104, 60, 223, 106, 17, 200, 220, 222, 203, 22,
      20, 109, 110, 56, 50, 72, 226, 69, 211, 239,
      173, 236, 168, 117, 137, 18, 95, 123, 96, 48,
      160, 81, 189, 205, 35, 29, 108, 191, 16, 140,
      51, 54, 182, 99, 73, 57,
    )

    /**
     * Companion properties initialize in textual order. This table, and the two arrays above it,
     * must exist before timeFormatter calls decrypt.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Has the same 82 slots as the encoded table. A slot stays null until its string is first
     * decoded.
     */
    private val decryptedStrings = arrayOfNulls<String>(82)

    /**
     * Shared by every instance and used by stampLastUsed to format the logged time.
     */
    val timeFormatter: DateTimeFormatter =
      DateTimeFormatter.ofPattern(decrypt(515367240 - 15314, 515367240 + 5923, 55061996105845L.toInt()))

    /**
     * The second segment is written directly after the first, starting at the index count that the
     * first segment returns.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(82)
      val count = unpackSegment("", 8, 111, strings, 0)
      unpackSegment("", 26, 31, strings, count)
      return strings
    }

    // each packed segment is a sequence of strings, every one after the first prefixed by its length
    private fun unpackSegment(packed: String, firstLength: Int, segmentKey: Int, strings: Array<String?>, offset: Int): Int {
      // Each decoded string is XORed character by character with segmentKey combined with
      // UNPACK_MASKS at position i % 7. The length character between strings is read as is, not
      // decoded. The function returns the next free index.
      var index = offset
      var start = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (segmentKey xor UNPACK_MASKS[i % 7])).toChar()
        }
        strings[index++] = String(chars).intern()
        start += length
        if (start >= packed.length) return index
        length = packed[start].code
        start++
      }
    }

    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined id, key and constant select the slot, and that slot
      // must lie within the 82-entry table.
      val index = (id xor key xor 0x5552) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects the starting shift from
      // DECRYPT_SHIFTS.
      val shift = DECRYPT_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions use separate running keys, taken from the low and the second byte
      // of seed xor key minus the shift, wrapped into 0..255. Example: a low byte of 16 with shift
      // 45 gives -29, which becomes 227.
      var evenKey = ((mixed and 0xff) - shift).let { if (it < 0) it + 256 else it }
      var oddKey = (((mixed and 0xffff) ushr 8) - shift).let { if (it < 0) it + 256 else it }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each running key is rotated right by 3 within one byte and then XORed with the
          // character just decoded. Each character's key therefore depends on the previous decoded
          // character of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same index return it without
      // decoding again.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
