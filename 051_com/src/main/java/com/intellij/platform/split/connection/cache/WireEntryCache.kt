/*
 * Caches one WireEntry per ClientId in a concurrent map. Entries come in through putEntry or
 * getOrCreateEntry and leave when their connection lifetime ends, on explicit release or eviction,
 * or through two optional background loops. Both loops run on the IO dispatcher under the owner
 * lifetime: one evicts entries whose last access time plus the expiry delay has passed, and the
 * other evicts entries whose session reports more bytes than the limit. The last access time is
 * the state that callers and sweeps share: stampLastAccess sets it and starts the expiry clock,
 * while detachEntry clears it, which exempts the entry from both sweeps. Log, error and
 * timestamp-pattern texts come from the companion's string table through decode.
 */
package com.intellij.platform.split.connection.cache

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.config.shared.options.ConnectionProperties
import com.intellij.platform.split.connection.property.ConnectionState
import com.intellij.platform.split.connection.reconnect.SessionInfo
import com.jetbrains.codeWithMe.model.m
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.toJavaDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly

/**
 * A null expiryDelay makes isEntryStale always return false, and a null idleDelay or maxBytes
 * falls back to the ConnectionProperties value. When autoValidate is true, expiryDelay must be set
 * or construction throws.
 */
internal class WireEntryCache(
  private val lifetime: Lifetime,
  private val autoSweep: Boolean = true,
  private val autoValidate: Boolean = false,
  private val expiryDelay: Duration? = null,
  private val idleDelay: Duration? = null,
  private val maxBytes: Long? = null
) {

  /** How long entries live before the periodic sweep evicts them. */
  private val expiryDelayOrThrow: Duration
    get() = expiryDelay ?: error(decode(-1275966450 + -(-5448).toChar().code, -1275966450 + -(-7147).toChar().code, 74181399110455L.toInt()))

  /** How often the background sweeps run. */
  private val idleDelayOrProperty: Duration
    get() = idleDelay ?: ConnectionProperties.idleDelay().value().toJavaDuration()

  /** Upper bound on an entry's size before the oversize sweep evicts it. */
  private val maxBytesOrProperty: Long
    get() = maxBytes ?: ConnectionProperties.maxBytes().value()

  /**
   * Holds at most one entry per ClientId, because putEntry uses putIfAbsent and raises an error on
   * a second insert for the same key.
   */
  private val entries = ConcurrentHashMap<ClientId, WireEntry>()

  /**
   * Returns the count at the moment of reading, which other threads may change right after.
   */
  val size: Int
    get() = entries.size

  /**
   * Logs the configuration first, then registers the termination log, and only then starts the
   * background loops, so the loops never run before these checks.
   */
  init {
    val key = 98933127349272L
    logger.debug {
      decode(-1444260330 + -(-12392).toChar().code, -1444260330 + -(-25040).toChar().code, key.toInt()) + autoSweep +
      decode(-1444260330 + -(-12391).toChar().code, -1444260330 - 24996, key.toInt()) + autoValidate +
      decode(-1444260330 + -(-12390).toChar().code, -1444260330 + -(-15607).toChar().code, key.toInt()) + expiryDelay?.let { Formats.formatDuration(it) } +
      decode(-1444260330 + -(-12389).toChar().code, -1444260330 + -(-12904).toChar().code, key.toInt()) + idleDelay?.let { Formats.formatDuration(it) } +
      decode(-1444260330 + -(-12388).toChar().code, 1444260330 + (-20004).toChar().code, key.toInt()) + maxBytes
    }
    // Fires once, when the owner lifetime terminates; the loops below watch the same lifetime and
    // stop with it.
    lifetime.onTermination {
      logger.info(decode(68418540 + (-2753).toChar().code, 68418540 + (-24230).toChar().code, 89644625883904L.toInt()))
    }
    if (autoValidate) {
      // Stale eviction needs an expiry delay; fail early when it is missing.
      expiryDelayOrThrow
      // The stale-entry loop reads idleDelayOrProperty once, inside the coroutine, so a property
      // change after start does not change its period.
      lifetime.launch(Dispatchers.IO) { scheduleSweeps(lifetime, idleDelayOrProperty) }
    }
    if (autoSweep) {
      // Starts the oversize loop with the same period as the stale-entry loop, read once in the
      // same way.
      lifetime.launch(Dispatchers.IO) { scheduleValidation(lifetime, idleDelayOrProperty) }
    }
    if (ConnectionState.sessionOrNull() != null) {}
  }

  /**
   * Gives only a point-in-time answer, since another thread may put or remove the key right after.
   * Callers that need the entry should use the result of findEntry rather than check first and
   * then fetch.
   */
  fun containsClient(clientId: ClientId): Boolean {
    val key = 3105498683439L
    val contains = entries.containsKey(clientId)
    logger.info(decode(237367770 - (-26727).toChar().code, 237367770 - (-16191).toChar().code, key.toInt()) + clientId.value +
                decode(237367770 - (-26728).toChar().code, 237367770 - (-3947).toChar().code, key.toInt()) + contains)
    return contains
  }

  /** Like [findEntry] but fails loudly when the entry is missing. */
  fun requireEntry(clientId: ClientId): WireEntry {
    val key = 71998155833883L
    return findEntry(clientId) ?: error(decode(1619107710 - (-8434).toChar().code, -1618976640 + -(-6789).toChar().code, key.toInt()) + clientId.value +
                                        decode(1619107710 - (-8435).toChar().code, 1618976640 + (-7043).toChar().code, key.toInt()))
  }

  /**
   * Returns null when the id is absent. Each lookup is logged at info together with the entry's
   * toString, and every other lookup path in this class goes through here.
   */
  fun findEntry(clientId: ClientId): WireEntry? {
    val key = 136546388545953L
    val entry = entries[clientId]
    logger.info(decode(788254980 + 17092, 788254980 + 13018, key.toInt()) + clientId.value +
                decode(788254980 + 17093, -788254980 - 32585, key.toInt()) + entry)
    return entry
  }

  /**
   * Applies the predicate to each live key/value pair and returns a new list. mapNotNull drops
   * nothing here, because the map holds no null values.
   */
  fun filterEntries(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> =
    entries.filter { filter(it.key, it.value) }.mapNotNull { it.value }

  /**
   * Returns a snapshot; later puts and removals are not reflected in it.
   */
  fun getAllEntries(): List<WireEntry> = entries.values.toList()

  /**
   * Returns null in two cases, each logged separately: no entry for the id, or an entry whose
   * session has no sessionInfo.
   */
  fun findSessionInfo(clientId: ClientId): SessionInfo? {
    val key = 32376937762880L
    logger.info(decode(1474275360 + 10774, -1474275360 - 4469, key.toInt()) + clientId.value)
    val entry = findEntry(clientId)
    if (entry == null) {
      logger.info(decode(1474275360 + 10773, 1474275360 + 4013, key.toInt()) + clientId.value +
                  decode(1474275360 + 10772, -1474275360 - -5506, key.toInt()))
      return null
    }
    val info = entry.session().info().sessionInfo()
    if (info == null) {
      logger.info(decode(1474275360 + 10771, -1474275360 - -4194, key.toInt()) + entry.session().info().name)
      return null
    }
    logger.info(decode(1474275360 + 10770, 1474275360 - 9538, key.toInt()) + clientId.value)
    return info
  }

  /**
   * The lookup and the put are not one atomic step. creator runs only on a miss, but two callers
   * racing on the same id can both run it, and the second putEntry then fails with the duplicate
   * error.
   */
  fun getOrCreateEntry(clientId: ClientId, creator: () -> WireEntry): WireEntry {
    val cached = findEntry(clientId)
    if (cached != null) return cached
    val created = creator()
    putEntry(clientId, created)
    return created
  }

  fun putEntry(clientId: ClientId, wireEntry: WireEntry) {
    val key = 17757885052980L
    val name = wireEntry.session().info().presentableName()
    logger.info(decode(-1804702830 - 12616, -1804702830 - 23811, key.toInt()) + name +
                decode(-1804702830 - 12617, -1804702830 - 12930, key.toInt()) + clientId.value +
                decode(-1804702830 - 12618, 1804702830 + 9326, key.toInt()))
    // The first block inserts the entry, and the second is registered to run when the connection's
    // lifetime terminates, so a cached entry does not outlive its connection.
    wireEntry.session().connection().lifetime.bracketIfAlive(
      {
        val openKey = 121882038424834L
        // Keeps the first entry stored under the id. A duplicate raises an IllegalStateException
        // that names the id and the entry already present.
        val previous = entries.putIfAbsent(clientId, wireEntry)
        if (previous != null) {
          error(decode(-543547290 - -(-18750).toChar().code, 543547290 - 25339, openKey.toInt()) + clientId.value +
                decode(-543547290 - -(-18747).toChar().code, -543547290 - -24884, openKey.toInt()) + previous.session().info().presentableName() +
                decode(-543547290 - -(-18748).toChar().code, 543547290 - (-24527).toChar().code, openKey.toInt()))
        }
      },
      {
        val closeKey = 64074009995756L
        // Removes by clientId whatever value is mapped to it when the connection ends.
        entries.remove(clientId)
        logger.info(decode(1687919460 - (-20515).toChar().code, -1687919460 - -(-5034).toChar().code, closeKey.toInt()) + clientId.value +
                    decode(1687919460 - (-20599).toChar().code, -1687919460 - -(-19658).toChar().code, closeKey.toInt()))
      }
    )
    // Runs after the bracket call returns, whatever the bracket did.
    logger.info(decode(-1804702830 - 12611, -1804702830 - -359, key.toInt()) + name +
                decode(-1804702830 - 12612, 1804702830 + 18571, key.toInt()) + clientId.value +
                decode(-1804702830 - 12613, 1804702830 - 3955, key.toInt()))
  }

  /**
   * Throws through requireEntry when the id has no entry; evictClient is the variant that accepts
   * a missing id.
   */
  fun releaseClient(id: ClientId) {
    val key = 129384628999617L
    logger.info(decode(-1260762330 - 29549, 1260762330 + (-28556).toChar().code, key.toInt()) + id.value)
    evictEntry(requireEntry(id))
  }

  /**
   * Removes by the session's own id rather than by a ClientId passed in, so the entry leaves the
   * map only when it was stored under that id.
   */
  private fun evictEntry(entry: WireEntry) {
    val key = 15494561974339L
    val session = entry.session()
    val removed = entries.remove(session.info().id())
    logger.info(decode(-1680055260 - -26080, -1680055260 - -19158, key.toInt()) + session.info().presentableName() +
                decode(-1680055260 - -26081, 1680055260 - 21048, key.toInt()) + entry.session().info().id().value)
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      removed
    }
  }

  /**
   * Does nothing beyond logging when the id has no entry.
   */
  fun evictClient(clientId: ClientId) {
    val key = 17518836252271L
    logger.info(decode(-335408130 - -(-6099).toChar().code, 335408130 - (-31452).toChar().code, key.toInt()) + clientId.value)
    val entry = findEntry(clientId)
    logger.info(decode(-335408130 - -(-6138).toChar().code, 335408130 - (-23407).toChar().code, key.toInt()) + clientId.value +
                decode(-335408130 - -(-6098).toChar().code, -335408130 - -(-5645).toChar().code, key.toInt()) + (entry != null))
    if (entry != null) evictEntry(entry)
  }

  /**
   * Returns silently when the id is absent.
   */
  fun detachClient(clientId: ClientId) {
    val entry = findEntry(clientId) ?: return
    detachEntry(entry)
  }

  /**
   * Clears the last access time. isEntryStale then returns false and evictIfOversized returns
   * early, so the entry stays until something else removes it. The entry does not have to be in
   * the map.
   */
  fun detachEntry(wireEntry: WireEntry) {
    val key = 131491488596309L
    logger.info(decode(1064812680 + 17044, -1064812680 + -(-28934).toChar().code, key.toInt()) + wireEntry.session().info().presentableName() +
                decode(1064812680 + 17025, 1064812680 + 25592, key.toInt()))
    wireEntry.setLastAccessTime(null)
  }

  /**
   * The Long returned by the reflective call is treated as epoch milliseconds and becomes the
   * entry's last access time. That time is the start of the expiry countdown in isEntryStale.
   */
  fun stampLastAccess(wireEntry: WireEntry) {
    val key = 66927894298393L
    val args = m.d()
    val method = m.d(9120580381156635846L, key)
    // Rethrows the target exception so that callers see the underlying failure instead of the
    // reflection wrapper.
    val now = try {
      method.invoke(null, *args) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val name = wireEntry.session().info().presentableName()
    // Formats the time in the system zone for the log only; the raw milliseconds are what gets
    // stored.
    val formatted = timestampFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now))
    logger.info(decode(-581033310 + -(-23221).toChar().code, 581033310 + (-19291).toChar().code, key.toInt()) + name +
                decode(-581033310 + -(-23218).toChar().code, -581164380 - -(-1857).toChar().code, key.toInt()) + formatted +
                decode(-581033310 + -(-23219).toChar().code, 581033310 + (-11589).toChar().code, key.toInt()) + now)
    wireEntry.setLastAccessTime(now)
  }

  /**
   * Does not remove the entry. It stamps the last access time, which makes the entry eligible for
   * stale eviction once expiryDelay has elapsed. An absent id is logged and ignored.
   */
  fun removeClient(id: ClientId) {
    val key = 77498054421251L
    logger.info(decode(-335408130 + -(-5443).toChar().code, -335408130 + -(-14663).toChar().code, key.toInt()) + id.value +
                decode(-335408130 + -(-5444).toChar().code, -335408130 + -(-5821).toChar().code, key.toInt()))
    val prev = findEntry(id)
    if (prev == null) {
      logger.info(decode(-335408130 + -(-5482).toChar().code, 335408130 + (-23013).toChar().code, key.toInt()) + id.value +
                  decode(-335408130 + -(-5445).toChar().code, -335539200 - -(-4836).toChar().code, key.toInt()))
      return
    }
    stampLastAccess(prev)
  }

  /**
   * Iterates the live ConcurrentHashMap values while evictEntry removes from that map. The
   * iterator is weakly consistent, so removals do not throw, and entries added during the pass may
   * or may not be visited.
   */
  fun evictStaleEntries() {
    val key = 11779808840799L
    logger.debug { decode(-1286452050 - -338, 1286452050 - 1586, key.toInt()) + entries.size }
    entries.values.forEach(::evictIfStale)
  }

  private fun evictIfStale(wireEntry: WireEntry) {
    val key = 48993615557379L
    val name = wireEntry.session().info().presentableName()
    logger.debug {
      decode(923650290 - (-26710).toChar().code, 923650290 - 23760, key.toInt()) + name +
      decode(923650290 - (-26711).toChar().code, -923650290 - -(-23763).toChar().code, key.toInt())
    }
    if (isEntryStale(wireEntry)) {
      // expiryDelayOrThrow cannot throw here, because isEntryStale returns true only after
      // checking that expiryDelay is non-null.
      logger.info(decode(923650290 - (-26712).toChar().code, -923650290 - -19226, key.toInt()) + name +
                  decode(923650290 - (-26722).toChar().code, -923650290 - -(-23870).toChar().code, key.toInt()) + Formats.formatDuration(expiryDelayOrThrow) +
                  decode(923650290 - (-26723).toChar().code, 923650290 - (-18609).toChar().code, key.toInt()))
      evictEntry(wireEntry)
    }
    else {
      logger.debug {
        decode(923650290 - (-26712).toChar().code, -923650290 - -19226, key.toInt()) + name +
        decode(923650290 - (-26713).toChar().code, 923650290 - (-17609).toChar().code, key.toInt())
      }
    }
  }

  /**
   * Walks the live map in the same way as evictStaleEntries, so evicting during the pass does not
   * break the iteration.
   */
  private fun evictOversizedEntries() {
    val key = 92618797925658L
    logger.debug { decode(2123202930 - (-17877).toChar().code, 2123202930 - (-20047).toChar().code, key.toInt()) + entries.size }
    entries.values.forEach(::evictIfOversized)
  }

  private fun evictIfOversized(wireEntry: WireEntry) {
    val key = 101674282044024L
    val name = wireEntry.session().info().presentableName()
    logger.debug {
      decode(-478798710 - -(-21593).toChar().code, 478798710 - 26659, key.toInt()) + name +
      decode(-478798710 - -(-21597).toChar().code, 478798710 - 27508, key.toInt())
    }
    // Skips entries with no last access time, such as detached ones, before looking at their size.
    if (wireEntry.lastAccessTime() == null) {
      logger.debug {
        decode(-478798710 - -(-21593).toChar().code, 478798710 - 26659, key.toInt()) + name +
        decode(-478798710 - -(-21598).toChar().code, -478798710 - -(-25919).toChar().code, key.toInt())
      }
      return
    }
    val size = wireEntry.session().info().sizeInBytes()
    // Uses a strict comparison, so an entry exactly at the limit stays. maxBytesOrProperty is
    // re-read on every check, so a property change takes effect on the next pass.
    if (size > maxBytesOrProperty) {
      logger.info(decode(-478798710 - -(-21593).toChar().code, 478798710 - 26659, key.toInt()) + name +
                  decode(-478798710 - -(-21601).toChar().code, 478798710 - (-12713).toChar().code, key.toInt()) + describeBytes(size) +
                  decode(-478798710 - -(-21602).toChar().code, -478798710 - -(-24977).toChar().code, key.toInt()) + describeBytes(maxBytesOrProperty))
      evictEntry(wireEntry)
    }
    else {
      logger.debug {
        decode(-478798710 - -(-21593).toChar().code, 478798710 - 26659, key.toInt()) + name +
        decode(-478798710 - -(-21599).toChar().code, -478798710 - -(-29641).toChar().code, key.toInt()) + describeBytes(size) +
        decode(-478798710 - -(-21600).toChar().code, 478798710 - (-9148).toChar().code, key.toInt()) + describeBytes(maxBytesOrProperty)
      }
    }
  }

  /**
   * Prints the raw byte count followed by whole megabytes. For example, 5_242_879 bytes gives 4
   * and 5_242_880 gives 5, because toMegabytes divides as integers.
   */
  private fun describeBytes(bytesSize: Long): String {
    val key = 16785469623202L
    val mb = toMegabytes(bytesSize)
    return bytesSize.toString() + decode(737399820 + 30083, 737399820 + (-22037).toChar().code, key.toInt()) + mb +
           decode(737399820 + 30082, -737399820 - 11848, key.toInt())
  }

  private fun toMegabytes(bytes: Long) = bytes / 1024 / 1024

  /** Arms the fixed-delay sweep that evicts expired entries. */
  private suspend fun scheduleSweeps(lifetime: Lifetime, delay: Duration = idleDelayOrProperty) =
    runRepeatedly(lifetime, delay, decode(-1454614860 - 11949, 1454614860 + 7939, 43180146567715L.toInt())) {
      // Runs once immediately and then once after each period, until the lifetime ends.
      evictStaleEntries()
    }

  /**
   * Passes evictOversizedEntries to runRepeatedly under its own label; the launch in init supplies
   * the period.
   */
  private suspend fun scheduleValidation(lifetime: Lifetime, delay: Duration = idleDelayOrProperty) =
    runRepeatedly(lifetime, delay, decode(1843499550 + (-3878).toChar().code, -1843630620 - -(-17758).toChar().code, 75348454834395L.toInt())) {
      evictOversizedEntries()
    }

  /**
   * The action runs before the first delay, so the first sweep happens right after launch. The
   * loop stops once the lifetime is no longer alive or the coroutine is cancelled.
   */
  private suspend fun runRepeatedly(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
    val key = 120099032520880L
    logger.info(decode(-1137949740 - 26946, 1137949740 + 17382, key.toInt()) + moniker +
                decode(-1137949740 - 26947, -1137949740 + -(-23110).toChar().code, key.toInt()) + delay)
    while (lifetime.isAlive && currentCoroutineContext().isActive) {
      try {
        action()
      }
      catch (e: CancellationException) {
        // Rethrows cancellation so that stopping the coroutine is not logged as an error and does
        // not keep the loop going.
        throw e
      }
      catch (e: Throwable) {
        // Any other failure is logged with its stack trace and the loop continues, so one bad
        // entry does not end all later sweeps.
        logger.error(decode(-1137949740 - 26948, -1137949740 + -(-31105).toChar().code, key.toInt()) + moniker +
                     decode(-1137949740 - 26933, -1137949740 + -(-22573).toChar().code, key.toInt()) + e.message, e)
      }
      // Suspends without blocking an IO thread; cancellation during the wait ends the loop.
      delay(delay)
    }
  }

  /** True when the entry's last access time is older than the configured age limit. */
  private fun isEntryStale(wireEntry: WireEntry): Boolean {
    val key = 128940290363286L
    val name = wireEntry.session().info().presentableName()
    logger.debug {
      decode(1077133260 + (-29165).toChar().code, -1077133260 - 16759, key.toInt()) + name +
      decode(1077133260 + (-29183).toChar().code, -1077133260 + -(-21942).toChar().code, key.toInt())
    }
    // With no expiry delay configured, nothing is ever stale.
    if (expiryDelay == null) {
      logger.debug {
        decode(1077133260 + (-29165).toChar().code, -1077133260 - 16759, key.toInt()) + name +
        decode(1077133260 + (-29184).toChar().code, 1077133260 + 32224, key.toInt())
      }
      return false
    }
    val lastAccess = wireEntry.lastAccessTime()
    // A cleared or never-set access time means the entry is never stale.
    if (lastAccess == null) {
      logger.info(decode(1077133260 + (-29165).toChar().code, -1077133260 - 16759, key.toInt()) + name +
                  decode(1077133260 + (-29181).toChar().code, -1077133260 + -(-31384).toChar().code, key.toInt()))
      return false
    }
    // For example, lastAccess 1_000_000 ms with a 5-minute delay (300_000 ms) gives a cutoff of
    // 1_300_000.
    val cutoff = lastAccess + expiryDelayOrThrow.toMillis()
    val args = m.d()
    val method = m.d(5628802526407410761L, key)
    val now = try {
      method.invoke(null, *args) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // When now equals the cutoff, this branch is skipped and the entry counts as stale. With now
    // at 1_210_000, diffMillis is 90_000, which gives 90 seconds and 1 minute after integer
    // division.
    if (now < cutoff) {
      val diffMillis = cutoff - now
      val diffSeconds = diffMillis / 1_000
      val diffMinutes = diffSeconds / 60
      logger.debug {
        decode(1077133260 + (-29165).toChar().code, -1077133260 - 16759, key.toInt()) + name +
        decode(1077133260 + (-29182).toChar().code, 1077133260 + (-25768).toChar().code, key.toInt()) + diffSeconds +
        decode(1077133260 + (-29211).toChar().code, 1077133260 + (-31601).toChar().code, key.toInt()) + diffMinutes +
        decode(1077133260 + (-29212).toChar().code, 1077133260 + (-20090).toChar().code, key.toInt())
      }
      return false
    }
    // Reached only when now is at or past the cutoff.
    logger.info(decode(1077133260 + (-29165).toChar().code, -1077133260 - 16759, key.toInt()) + name +
                decode(1077133260 + (-29209).toChar().code, 1077133260 + (-25327).toChar().code, key.toInt()) + wireEntry)
    return true
  }

  /**
   * Throws through requireEntry when the id has no entry.
   */
  private fun isClientStale(clientId: ClientId): Boolean {
    val entry = requireEntry(clientId)
    return isEntryStale(entry)
  }

  @TestOnly
  fun isStaleForTest(clientId: ClientId): Boolean {
    return isClientStale(clientId)
  }

  companion object {
    /**
     * Holds the packed texts filled in init; decode reads one slot per call.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>
    private val timestampFormatter: DateTimeFormatter

    init {
      val key = 90120451044988L
      val strings = arrayOfNulls<String>(82)
      var count = 0
      var blob = ""
      var length = blob.length
      var chunk = 8
      var pos = -1
      var salt = 43
      var lastBlob = false
      // Unpacks the encrypted string table: each chunk is XOR-ed, then the next chunk's length follows it.
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunk).toCharArray()
        var j = 0
        do {
          // Each char is XOR-ed with salt xor a mask chosen by its position modulo 7, so the mask
          // pattern repeats every seven chars.
          val mask = when (j % 7) {
            0 -> 93
            1 -> 12
            2 -> 29
            3 -> 71
            4 -> 69
            5 -> 57
            else -> 112
          }
          chars[j] = (chars[j].code xor (salt xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        pos += chunk
        if (pos < length) {
          chunk = blob[pos].code
          continue
        }
        // After the second blob is unpacked the loop ends; otherwise it switches to the second
        // blob with its own chunk size and salt.
        if (lastBlob) break
        blob = ""
        length = blob.length
        chunk = 26
        pos = -1
        salt = 52
        lastBlob = true
      }
      encryptedStrings = strings
      // Has the same number of slots as the packed table; decode fills each slot on first use.
      decodedStrings = arrayOfNulls(82)
      // Must come after encryptedStrings is assigned, since decode reads that array and would fail
      // on a null table.
      timestampFormatter = DateTimeFormatter.ofPattern(decode(-847760760 - -(-32318).toChar().code, 847760760 - 27890, key.toInt()))
    }

    /** Decrypts an entry of the string table on first use and caches the result. */
    private fun decode(index: Int, seed: Int, key: Int): String {
      // Masks the value to 16 bits; the result must fall within the table's slots, or the array
      // access throws.
      val slot = (index xor key xor 0x267) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // Picks a starting offset from the low byte of the slot's first char through a fixed
        // table; the else branch covers the one low byte the table omits.
        val offset = when (chars[0].code and 0xff) {
          0 -> 59; 1 -> 115; 2 -> 82; 3 -> 172; 4 -> 192; 5 -> 245; 6 -> 238; 7 -> 104; 8 -> 97; 9 -> 66
          10 -> 20; 11 -> 71; 12 -> 201; 13 -> 137; 14 -> 221; 15 -> 47; 16 -> 247; 17 -> 188; 18 -> 193; 19 -> 252
          20 -> 91; 21 -> 92; 22 -> 217; 23 -> 228; 24 -> 136; 25 -> 113; 26 -> 236; 27 -> 5; 28 -> 142; 29 -> 212
          30 -> 34; 31 -> 53; 32 -> 198; 33 -> 43; 34 -> 62; 35 -> 124; 36 -> 200; 37 -> 6; 38 -> 60; 39 -> 69
          40 -> 37; 41 -> 235; 42 -> 35; 43 -> 230; 44 -> 24; 45 -> 162; 46 -> 54; 47 -> 246; 48 -> 15; 49 -> 130
          50 -> 143; 51 -> 2; 52 -> 68; 53 -> 16; 54 -> 159; 55 -> 185; 56 -> 182; 57 -> 171; 58 -> 39; 59 -> 196
          60 -> 45; 61 -> 117; 62 -> 87; 63 -> 175; 64 -> 106; 65 -> 140; 66 -> 9; 67 -> 202; 68 -> 75; 69 -> 155
          70 -> 111; 71 -> 216; 72 -> 25; 73 -> 169; 74 -> 29; 75 -> 96; 76 -> 129; 77 -> 81; 78 -> 166; 79 -> 100
          80 -> 197; 81 -> 121; 82 -> 208; 83 -> 63; 84 -> 11; 85 -> 150; 86 -> 173; 87 -> 244; 88 -> 180; 89 -> 153
          90 -> 128; 91 -> 126; 92 -> 211; 93 -> 50; 94 -> 167; 95 -> 156; 96 -> 118; 97 -> 231; 98 -> 4; 99 -> 79
          100 -> 227; 101 -> 61; 102 -> 38; 103 -> 52; 104 -> 93; 105 -> 243; 106 -> 219; 107 -> 232; 108 -> 58; 109 -> 85
          110 -> 224; 111 -> 222; 112 -> 139; 113 -> 74; 114 -> 114; 115 -> 7; 116 -> 226; 117 -> 189; 118 -> 154; 119 -> 67
          120 -> 64; 121 -> 195; 122 -> 99; 123 -> 209; 124 -> 73; 125 -> 168; 126 -> 151; 127 -> 249; 128 -> 123; 129 -> 109
          130 -> 90; 131 -> 22; 132 -> 160; 133 -> 254; 134 -> 112; 135 -> 98; 136 -> 55; 137 -> 83; 138 -> 119; 139 -> 183
          140 -> 86; 141 -> 48; 142 -> 147; 143 -> 42; 144 -> 32; 145 -> 116; 146 -> 13; 147 -> 44; 148 -> 161; 149 -> 229
          150 -> 179; 151 -> 101; 152 -> 84; 153 -> 218; 154 -> 8; 155 -> 223; 156 -> 107; 157 -> 3; 158 -> 28; 159 -> 122
          160 -> 215; 161 -> 186; 162 -> 205; 163 -> 251; 164 -> 250; 165 -> 177; 166 -> 72; 167 -> 233; 168 -> 36; 169 -> 70
          170 -> 199; 171 -> 27; 172 -> 51; 173 -> 248; 174 -> 138; 175 -> 127; 176 -> 242; 177 -> 170; 178 -> 56; 179 -> 77
          180 -> 95; 181 -> 41; 182 -> 181; 183 -> 241; 184 -> 132; 185 -> 105; 186 -> 187; 187 -> 206; 188 -> 240; 189 -> 194
          190 -> 178; 191 -> 203; 192 -> 158; 193 -> 57; 194 -> 23; 195 -> 174; 196 -> 88; 197 -> 78; 198 -> 120; 199 -> 40
          200 -> 80; 201 -> 141; 202 -> 239; 203 -> 103; 204 -> 76; 205 -> 135; 206 -> 12; 207 -> 30; 208 -> 19; 209 -> 125
          210 -> 163; 211 -> 31; 212 -> 204; 213 -> 94; 214 -> 1; 215 -> 164; 216 -> 152; 217 -> 21; 218 -> 134; 219 -> 176
          220 -> 17; 221 -> 190; 222 -> 65; 223 -> 146; 224 -> 237; 225 -> 145; 226 -> 148; 227 -> 10; 228 -> 165; 229 -> 255
          230 -> 102; 231 -> 184; 232 -> 14; 233 -> 26; 234 -> 207; 235 -> 210; 236 -> 214; 237 -> 0; 238 -> 157; 239 -> 49
          240 -> 33; 241 -> 191; 242 -> 213; 243 -> 144; 244 -> 133; 245 -> 131; 246 -> 108; 247 -> 225; 248 -> 46; 249 -> 253
          250 -> 220; 251 -> 18; 252 -> 110; 253 -> 89; 254 -> 149
          else -> 234
        }
        // The low byte of seed xor key seeds the even positions and the next byte seeds the odd
        // ones, each reduced by the offset modulo 256. For example, a low byte of 0x10 with an
        // offset of 0x30 starts the even key at 0xE0.
        val mixed = seed xor key
        var even = (mixed and 0xff) - offset
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // Rotates the key right by 3 within eight bits and mixes in the char just produced.
            // Each key therefore depends on the previous output, so the chars must be processed in
            // order.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caches the interned result, so later calls with the same slot return the same instance
        // without recomputing.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
