/*
 * Keeps one WireEntry per ClientId in a concurrent map and decides when entries leave it. Entries
 * arrive through register or getOrCreate. They leave when their session lifetime ends, or through
 * detach, which removes the mapping and posts a closed-connection notification on the EDT. Two
 * optional coroutines started in init on the cache lifetime drive automatic detaching: with
 * keepAlive, closeAll detaches entries whose expiresAt plus the timeout has passed; with
 * reconnectEnabled, checkAllEntries detaches entries whose lastSeenMillis exceeds the expiration
 * threshold. refresh and refreshTimestamp renew expiresAt, while markDetached clears it so that
 * neither check detaches the entry.
 */
package com.intellij.platform.split.connection.wire.cache

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.crypto.ConnectionMessage
import com.intellij.platform.split.connection.reconnect.TransportInfo
import com.intellij.platform.split.connection.settings.cleanup.registry.CleanupRegistryKeys
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.time.delay as delayDuration
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.toJavaDuration
import org.jetbrains.annotations.TestOnly

/**
 * The lifetime bounds both background loops and every notification launched by detach. timeout is
 * required when keepAlive is true, while retryDelay and expirationMillis fall back to registry
 * values when left null.
 */
internal class WireEntryCache(
  private val lifetime: Lifetime,
  private val reconnectEnabled: Boolean = true,
  private val keepAlive: Boolean = false,
  private val timeout: Duration? = null,
  private val retryDelay: Duration? = null,
  private val expirationMillis: Long? = null
) {

  /**
   * Shared by callers and by the two IO loops, so it must stay a concurrent map; removal happens
   * through detach or through the closing block installed by register.
   */
  private val entries = ConcurrentHashMap<ClientId, WireEntry>()

  init {
    val key = 90269931503542L
    // The lambda is evaluated only when debug logging is enabled; a null duration or threshold is
    // concatenated as the text "null".
    ConnectionLog.logger.debug {
      decrypt(-1691196210 + 51773, 1691196210 - 57388, key.toInt()) + reconnectEnabled +
      decrypt(-1691196210 + 51770, -1691196210 + 53990, key.toInt()) + keepAlive +
      decrypt(-1691196210 + 51771, -1691196210 + 51095, key.toInt()) + timeout?.let { Formats.formatDuration(it) } +
      decrypt(-1691196210 + 51776, 1691196210 - 59260, key.toInt()) + retryDelay?.let { Formats.formatDuration(it) } +
      decrypt(-1691196210 + 51777, -1691196210 + 49412, key.toInt()) + expirationMillis
    }

    // Only logs; entries are not cleared here, they go away through their own session lifetimes.
    lifetime.onTermination {
      logTerminated()
    }

    if (keepAlive) {
      // fails early when no timeout is configured
      getTimeout()
      // Runs on the IO dispatcher until the cache lifetime ends; the loop delay is read once from
      // getRetryDelay when the coroutine starts, so later registry changes do not affect a running
      // loop.
      lifetime.launch(Dispatchers.IO) {
        periodicCheckAll(lifetime) // detaches entries whose idle timeout has passed
      }
    }

    if (reconnectEnabled) {
      // Runs independently of the keepAlive loop, so both checks may detach entries concurrently;
      // detach tolerates an entry that is already gone.
      lifetime.launch(Dispatchers.IO) {
        periodicCheckEntries(lifetime) // detaches entries above the configured threshold
      }
    }
  }

  /**
   * The thrown IllegalStateException is what makes a keepAlive cache without a timeout fail in its
   * constructor.
   */
  private fun getTimeout(): Duration {
    val key = 121442954140150L
    return timeout
      ?: throw IllegalStateException(decrypt(-1541121060 - 21136, -1541121060 + 5140, key.toInt()).toString())
  }

  /**
   * The registry value is a Kotlin Duration and is converted so the loops can use the
   * java.time-based delay.
   */
  private fun getRetryDelay(): Duration =
    retryDelay
    ?: CleanupRegistryKeys.retryDelay().value.toJavaDuration()

  private fun getExpirationMillis(): Long =
    expirationMillis
    ?: CleanupRegistryKeys.expirationMillis().value

  fun size(): Int = entries.size
  /**
   * Logs the lookup and its boolean result at info level on every call.
   */
  fun contains(clientId: ClientId): Boolean {
    val key = 64462746028858L
    return entries.containsKey(clientId)
      .also {
        ConnectionLog.logger.info(
          decrypt(-418113300 + 17059, -418113300 + 2779, key.toInt()) +
          clientId.value +
          decrypt(-418113300 + 17056, 418113300 - 587, key.toInt()) +
          it
        )
      }
  }

  /**
   * Throws IllegalStateException naming the client when no entry exists, for callers that treat
   * absence as an error.
   */
  fun getEntry(clientId: ClientId): WireEntry {
    val key = 14503956089542L
    return findEntry(clientId)
      ?: throw IllegalStateException(
        decrypt(-148502310 + 53660, -148502310 + 31491, key.toInt()) +
        clientId.value +
        decrypt(-148502310 + 53661, 148502310 - 37308, key.toInt())
      )
  }

  /**
   * Every lookup is logged at info level together with the entry's string form, or null when
   * absent.
   */
  fun findEntry(clientId: ClientId): WireEntry? {
    val key = 63855293019759L
    return entries[clientId]
      .also {
        ConnectionLog.logger.info(
          decrypt(2014283760 - 41235, -2014283760 + 57677, key.toInt()) +
          clientId.value +
          decrypt(2014283760 - 41236, 2014283760 - 63837, key.toInt()) +
          it
        )
      }
  }

  /**
   * Works on a snapshot of the matching entries; the predicate receives both the key and the
   * entry, and the result order follows map iteration, which is unspecified.
   */
  fun filterEntries(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> {
    return entries.filter { (key, value) ->
      filter(key, value)
    }.mapNotNull { it.value }
  }

  /**
   * Returns null in two distinct cases, no entry for the client or an entry whose connection has
   * no wireInfo, and each case writes its own log line.
   */
  fun getWireInfo(clientId: ClientId): TransportInfo? {
    val key = 25937541964061L
    ConnectionLog.logger.info(decrypt(234484230 - 86, 234484230 + 704, key.toInt()) + clientId.value + "")
    val entry = findEntry(clientId)
    if (entry == null) {
      ConnectionLog.logger.info(
        decrypt(234484230 - 83, -234484230 + 11714, key.toInt()) + clientId.value +
        decrypt(234484230 - 84, -234484230 + 17397, key.toInt())
      )
      return null
    }

    val wireInfo = entry.handshake.connection.wireInfo
    if (wireInfo == null) {
      ConnectionLog.logger.info(decrypt(234484230 - 81, 234484230 - 22867, key.toInt()) + entry.handshake.connection.name + "")
      return null
    }

    ConnectionLog.logger.info(decrypt(234484230 - 82, -234484230 - 1720, key.toInt()) + clientId.value + "")
    return wireInfo
  }

  /**
   * Returns the [WireEntry] for [clientId]; when there is none, builds one
   * with [creator] and registers it via [register] before returning it.
   */
  fun getOrCreate(clientId: ClientId, creator: () -> WireEntry): WireEntry {
    // The lookup and the registration are separate steps, so if another entry is registered for
    // the same client in between, register throws and the freshly created entry is not stored.
    findEntry(clientId)?.let { return it }
    val entry = creator()
    register(clientId, entry)
    return entry
  }

  /**
   * Copies the values into a new list, so callers can iterate while entries are added or removed.
   */
  fun getAllEntries(): List<WireEntry> =
    entries.values.toList()

  /**
   * Registers [wireEntry] under [clientId] while the entry's session lifetime is alive.
   * The entry is removed again when that lifetime terminates.
   * Fails if another entry is already registered for [clientId].
   */
  fun register(clientId: ClientId, wireEntry: WireEntry) {
    val key = 58739346673366L
    // The connection id is used only for the log lines around registration.
    val entryId = wireEntry.handshake.connection.id
    ConnectionLog.logger.info(
      decrypt(1374006810 - 53159, 1374006810 - 65531, key.toInt()) +
      entryId +
      decrypt(1374006810 - 53162, -1373875740 - 59252, key.toInt()) +
      clientId.value +
      decrypt(1374006810 - 53161, 1374006810 - 53779, key.toInt())
    )

    // The first block runs only while the session lifetime is alive; the second is bound to that
    // lifetime's termination and removes the mapping then.
    wireEntry.handshake.session.lifetime.bracketIfAlive({
      val lambdaKey = 117684248669692L
      // putIfAbsent makes the duplicate check atomic; on a clash the existing entry stays in place
      // and the exception names its connection id.
      val previous = entries.putIfAbsent(clientId, wireEntry)
      if (previous != null) {
        throw IllegalStateException(
          decrypt(2144698410 + 48355, 2144698410 + 36638, lambdaKey.toInt()) +
          clientId.value +
          decrypt(2144698410 + 48356, 2144698410 + 44925, lambdaKey.toInt()) +
          previous.handshake.connection.id +
          decrypt(2144698410 + 48357, 2144698410 + 59968, lambdaKey.toInt())
        )
      }
    }) {
      val lambdaKey = 138055979993464L
      // Removes by key only, so whatever entry is then stored under this client is removed, even
      // if it is not the one registered here.
      entries.remove(clientId)
      ConnectionLog.logger.info(
        decrypt(-1448716710 - 31890, -1448716710 - 54775, lambdaKey.toInt()) +
        clientId.value +
        decrypt(-1448716710 - 31942, -1448716710 - 45351, lambdaKey.toInt())
      )
    }

    // Logged whenever bracketIfAlive returns normally, so this line alone does not prove the entry
    // was stored.
    ConnectionLog.logger.info(
      decrypt(1374006810 - 53156, 1374006810 - 60437, key.toInt()) +
      entryId +
      decrypt(1374006810 - 53155, 1373875740 + 65200, key.toInt()) +
      clientId.value +
      decrypt(1374006810 - 53158, -1374006810 + 50425, key.toInt())
    )
  }

  /**
   * Detaches the entry for [id]; fails if there is none.
   */
  fun disconnect(id: ClientId) {
    val key = 108491025694374L
    ConnectionLog.logger.info(decrypt(151779060 + 30481, -151779060 - 34137, key.toInt()) + id.value + "")
    // getEntry throws when the client is unknown, unlike release, which returns quietly.
    detach(getEntry(id))
  }

  /**
   * Removes the entry from the cache and notifies about the closed
   * connection from a coroutine on the EDT.
   */
  private fun detach(wireEntry: WireEntry) {
    val key = 32785229272439L
    val handshake = wireEntry.handshake

    // The key is taken from the connection's own clientId; removed is null when the mapping is
    // already gone and is passed to the notification as is.
    val removed =
      entries.remove(handshake.connection.clientId)

    ConnectionLog.logger.info(
      decrypt(1743886350 - 4643, 1743886350 - 4727, key.toInt()) +
      handshake.connection.id +
      decrypt(1743886350 - 4644, 1743886350 + 5211, key.toInt()) +
      wireEntry.handshake.connection.clientId.value +
      ""
    )

    // The notification is launched on the cache lifetime and does not block the caller;
    // ModalityState.any lets it run on the EDT even while a modal dialog is open.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      ConnectionMessage.notifyClosed(handshake, removed)
    }
  }

  /**
   * Detaches the entry for [clientId] if there is one.
   */
  fun release(clientId: ClientId) {
    val key = 217556042938L
    ConnectionLog.logger.info(decrypt(-1487251290 - 50305, 1487251290 + 41945, key.toInt()) + clientId.value + "")

    // A missing entry is not an error here: the result is logged and the method returns without
    // notifying anything.
    val wireEntry = findEntry(clientId)
    ConnectionLog.logger.info(
      decrypt(-1487251290 - 50332, -1487251290 - 35589, key.toInt()) +
      clientId.value +
      decrypt(-1487251290 - 50308, 1487251290 + 26156, key.toInt()) +
      (wireEntry != null)
    )

    if (wireEntry == null) {
      return
    }

    detach(wireEntry)
  }

  /**
   * Renews the idle window of an existing entry; an unknown client is only logged.
   */
  fun refresh(clientId: ClientId) {
    val key = 111189505096470L
    ConnectionLog.logger.info(
      decrypt(1391701260 + 48771, 1391701260 + 50125, key.toInt()) +
      clientId.value +
      decrypt(1391701260 + 48768, 1391701260 + 22521, key.toInt())
    )

    val entry = findEntry(clientId)
    if (entry == null) {
      ConnectionLog.logger.info(
        decrypt(1391701260 + 48794, 1391701260 + 34049, key.toInt()) +
        clientId.value +
        decrypt(1391701260 + 48769, 1391701260 + 28335, key.toInt())
      )
      return
    }

    refreshTimestamp(entry)
  }

  fun refreshTimestamp(wireEntry: WireEntry) {
    val key = 149394007600L
    // the timestamp source is resolved and called reflectively
    val arguments = ReflectionHelper.invocationArgs()
    val method = ReflectionHelper.resolveMethod(-6360236448401810273L, key)
    val now = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Rethrows the exception raised inside the invoked method instead of the reflection wrapper.
      throw e.targetException
    }
    val id = wireEntry.handshake.connection.id
    // The time is logged both as a date in the system default zone and as raw milliseconds.
    ConnectionLog.logger.info(
      decrypt(-929810580 - 16583, -929810580 - 25096, key.toInt()) +
      id +
      decrypt(-929810580 - 16582, 929810580 + 19409, key.toInt()) +
      dateFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now)) +
      decrypt(-929810580 - 16581, 929810580 + 31168, key.toInt()) +
      now +
      ""
    )
    // expiresAt holds the start of the idle window, not its end; isEntryExpired adds the timeout
    // to it.
    wireEntry.expiresAt = now
  }

  /**
   * Detaches only when isEntryExpired returns true, which requires a configured timeout, so the
   * getTimeout call in the log line cannot throw.
   */
  private fun checkIdleTimeout(wireEntry: WireEntry) {
    val key = 137452095136752L
    val id = wireEntry.handshake.connection.id

    if (ConnectionLog.logger.isDebugEnabled) {
      ConnectionLog.logger.debug(
        decrypt(256766130 - 15698, 256766130 - 17193, key.toInt()) + id + decrypt(256766130 - 15697, -256766130 + 24314, key.toInt())
      )
    }

    if (!isEntryExpired(wireEntry))
    {
      if (ConnectionLog.logger.isDebugEnabled) {
        ConnectionLog.logger.debug(
          decrypt(256766130 - 15696, -256766130 + 2712, key.toInt()) + id + decrypt(256766130 - 15695, -256766130 + 15623, key.toInt())
        )
      }
      return
    }

    ConnectionLog.logger.info(
      decrypt(256766130 - 15696, -256766130 + 2712, key.toInt()) + id +
      decrypt(256766130 - 15670, 256766130 - 10194, key.toInt()) + Formats.formatDuration(getTimeout()) +
      decrypt(256766130 - 15669, 256766130 + 3197, key.toInt())
    )

    detach(wireEntry)
  }

  private fun checkExpiry(wireEntry: WireEntry) {
    val key = 42963764789818L
    val id = wireEntry.handshake.connection.id
    if (ConnectionLog.logger.isDebugEnabled) {
      ConnectionLog.logger.debug(
        decrypt(1206892560 + 23192, -1206892560 - 36804, key.toInt()) + id + decrypt(1206892560 + 23204, -1206892560 - 50110, key.toInt())
      )
    }

    // An entry whose expiresAt was cleared by markDetached is skipped by this check too.
    val expiresAt = wireEntry.expiresAt
    if (expiresAt == null) {
      if (ConnectionLog.logger.isDebugEnabled) {
        ConnectionLog.logger.debug(
          decrypt(1206892560 + 23192, -1206892560 - 36804, key.toInt()) + id + decrypt(1206892560 + 23205, 1206892560 + 34578, key.toInt())
        )
      }
      return
    }

    val memory = wireEntry.handshake.connection.lastSeenMillis
    // A value equal to the threshold keeps the entry; with a threshold of 100, a value of 100 is
    // kept and 101 is detached.
    if (memory <= getExpirationMillis()) {
      if (ConnectionLog.logger.isDebugEnabled) {
        ConnectionLog.logger.debug(
          decrypt(1206892560 + 23192, -1206892560 - 36804, key.toInt()) + id +
          decrypt(1206892560 + 23202, -1206892560 - 32280, key.toInt()) + formatSize(memory) +
          decrypt(1206892560 + 23203, 1206892560 + 36227, key.toInt()) + formatSize(getExpirationMillis())
        )
      }
      return
    }
    ConnectionLog.logger.info(
      decrypt(1206892560 + 23192, -1206892560 - 36804, key.toInt()) + id +
      decrypt(1206892560 + 23200, -1206892560 - 20478, key.toInt()) + formatSize(memory) +
      decrypt(1206892560 + 23201, -1206892560 - 32166, key.toInt()) + formatSize(getExpirationMillis())
    )

    detach(wireEntry)
  }

  /**
   * Integer division truncates: 5242880 gives 5 and 1000000 gives 0.
   */
  private fun toMegabytes(bytes: Long): Long {
    return bytes / 1024 / 1024
  }

  /**
   * Combines the raw value with its truncated megabyte count for the log lines of checkExpiry.
   */
  private fun formatSize(bytesSize: Long): String {
    val key = 7474988576262L
    val megabytes = toMegabytes(bytesSize)
    return "$bytesSize" + decrypt(1745459190 + 9978, -1745459190 - 7001, key.toInt()) + megabytes +
           decrypt(1745459190 + 9979, -1745459190 + 5697, key.toInt())
  }

  /**
   * Does not remove the entry; it only stops the automatic checks for it, and an unknown client is
   * ignored.
   */
  fun detachClient(id: ClientId) {
    val wireEntry = findEntry(id) ?: return

    markDetached(wireEntry)
  }

  /**
   * Only runs the idle-timeout check for each entry. Iterating a ConcurrentHashMap while detach
   * removes from it is allowed, and an entry removed during the pass may or may not be visited.
   */
  fun closeAll() {
    val key = 25326388895855L
    if (ConnectionLog.logger.isDebugEnabled) {
      ConnectionLog.logger.debug(decrypt(-1033224810 - 36011, 1033224810 + 40133, key.toInt()) + entries.size + "")
    }
    entries.entries.forEach { (_, entry) ->
      checkIdleTimeout(entry)
    }
  }

  /**
   * Runs the threshold check of checkExpiry for each entry currently in the map.
   */
  private fun checkAllEntries() {
    val key = 124486500744501L
    if (ConnectionLog.logger.isDebugEnabled) {
      ConnectionLog.logger.debug(decrypt(1168620120 - 3237, 1168620120 - 10589, key.toInt()) + entries.size + "")
    }
    entries.entries.forEach { (_, entry) ->
      checkExpiry(entry)
    }
  }

  /** Stops idle-timeout tracking for [wireEntry] by clearing its timestamp. */
  fun markDetached(wireEntry: WireEntry) {
    val key = 100528852103058L
    ConnectionLog.logger.info(
      decrypt(847498620 + 61828, -847629690 + 58110, key.toInt()) +
      wireEntry.handshake.connection.id +
      decrypt(847498620 + 61849, -847629690 + 53934, key.toInt())
    )
    // The entry stays in the map; isEntryExpired and checkExpiry both return early on a null
    // timestamp until refreshTimestamp sets it again.
    wireEntry.expiresAt = null
  }

  @TestOnly
  fun isExpired(clientId: ClientId): Boolean = isClientExpired(clientId)

  private fun isClientExpired(id: ClientId): Boolean = isEntryExpired(getEntry(id))

  /**
   * Returns false when no timeout is configured, when expiresAt is null, or while the deadline
   * lies ahead; only then does it call the reflective time source.
   */
  private fun isEntryExpired(wireEntry: WireEntry): Boolean {
    val key = 26238481025652L
    val id = wireEntry.handshake.connection.id
    ConnectionLog.logger.debug {
      decrypt(525852840 - 50626, -525852840 + 37130, key.toInt()) + id +
      decrypt(525852840 - 50612, -525852840 + 35181, key.toInt())
    }

    if (timeout == null) {
      ConnectionLog.logger.debug {
        decrypt(525852840 - 50626, -525852840 + 37130, key.toInt()) + id +
        decrypt(525852840 - 50611, 525852840 - 33048, key.toInt())
      }
      return false
    }

    val lastTimestamp = wireEntry.expiresAt
    if (lastTimestamp == null) {
      ConnectionLog.logger.info(
        decrypt(525852840 - 50626, -525852840 + 37130, key.toInt()) + id +
        decrypt(525852840 - 50610, -525852840 + 31311, key.toInt())
      )
      return false
    }

    // For example, expiresAt 1000000 with a 30 second timeout gives a deadline of 1030000
    // milliseconds.
    val deadline = lastTimestamp + getTimeout().toMillis()
    // the timestamp source is resolved and called reflectively
    val arguments = ReflectionHelper.invocationArgs()
    val method = ReflectionHelper.resolveMethod(5476361041732464859L, key)
    val now = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // With that deadline and a current time of 1010000, 20 seconds remain, which is 0 whole
    // minutes after truncation, and the entry is not expired.
    if (now < deadline) {
      val remainingSeconds = (deadline - now) / 1000
      val remainingMinutes = remainingSeconds / 60
      ConnectionLog.logger.debug {
        decrypt(525852840 - 50626, -525852840 + 37130, key.toInt()) + id +
        decrypt(525852840 - 50609, 525852840 - 52171, key.toInt()) + remainingSeconds +
        decrypt(525852840 - 50720, 525852840 - 46253, key.toInt()) + remainingMinutes +
        decrypt(525852840 - 50719, -525852840 + 44646, key.toInt())
      }
      return false
    }

    // Reached when the current time equals or passes the deadline.
    ConnectionLog.logger.info(
      decrypt(525852840 - 50626, -525852840 + 37130, key.toInt()) + id +
      decrypt(525852840 - 50718, 525852840 - 46022, key.toInt()) + wireEntry
    )
    return true
  }

  /**
   * Periodically detaches entries whose idle timeout has passed, while [lifetime] is alive.
   */
  private suspend fun periodicCheckAll(
    lifetime: Lifetime,
    delay: Duration = getRetryDelay(),
  ) {
    val key = 121670391078629L
    // The label only tags this loop's log lines.
    runPeriodically(
      lifetime, delay,
      decrypt(-1737463920 + 26250, 1737463920 - 34728, key.toInt())
    ) {
      closeAll()
    }
  }

  /**
   * Drives checkAllEntries with the same delay source as the idle-timeout loop.
   */
  private suspend fun periodicCheckEntries(
    lifetime: Lifetime,
    delay: Duration = getRetryDelay(),
  ) {
    val key = 20694198836934L
    runPeriodically(
      lifetime, delay,
      decrypt(1046331810 + 52380, -1046331810 - 61979, key.toInt())
    ) {
      checkAllEntries()
    }
  }

  /**
   * The action runs once immediately and then after each delay, until the lifetime ends or the
   * coroutine is cancelled.
   */
  private suspend fun runPeriodically(
    lifetime: Lifetime,
    delay: Duration,
    moniker: String,
    action: () -> Unit,
  ) {
    val key = 72579437621312L
    ConnectionLog.logger.info(
      decrypt(-1214756760 + 22609, 1214756760 - 32136, key.toInt()) + moniker +
      decrypt(-1214756760 + 22610, -1214756760 + 43700, key.toInt()) + delay
    )
    while (lifetime.isAlive && currentCoroutineContext().isActive) {
      try {
        action()
      }
      catch (ex: CancellationException) {
        // Cancellation is rethrown so that lifetime termination stops the loop instead of being
        // logged as an error.
        throw ex
      }
      catch (ex: Throwable) {
        // Any other failure is logged with its stack trace and the loop carries on with the next
        // round.
        ConnectionLog.logger.error(
          decrypt(-1214756760 + 22611, -1214756760 + 37814, key.toInt()) + moniker +
          decrypt(-1214756760 + 22604, 1214756760 - 30172, key.toInt()) + ex.message, ex
        )
      }
      // The delay suspends, so cancellation during the wait also ends the loop.
      delayDuration(delay)
    }
  }

  companion object {
    /**
     * Initialized before dateFormatter, whose initializer calls decrypt, because companion
     * properties are initialized in textual order.
     */
    private val encodedStrings: Array<String?> = loadStrings()

    /**
     * Cache of decoded values; a slot stays null until decrypt first fills it.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(82)

    @JvmStatic
    val dateFormatter: DateTimeFormatter =
      DateTimeFormatter.ofPattern(decrypt(1391439120 + 25221, 1391439120 + 27812, 82030971871096L.toInt()))

    private fun logTerminated() {
      // Called from the termination handler installed in init.
      ConnectionLog.logger.info(decrypt(1345433550 + 2023, 1345433550 - 4816, 39300296206149L.toInt()))
    }

    // Splits both blobs into length-prefixed segments and unmasks each segment.
    private fun loadStrings(): Array<String?> {
      // The first segment of each blob has a fixed length, and each later segment's length is read
      // from the character just before it. Every character is XORed with the blob's mask combined
      // with a value that cycles over seven entries by position, and results are stored in order
      // until both blobs are consumed.
      val strings = arrayOfNulls<String>(82)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 8
      var position = -1
      var mask = 107
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val shift = when (index % 7) {
            0 -> 53
            1 -> 34
            2 -> 39
            3 -> 76
            4 -> 56
            5 -> 25
            else -> 43
          }
          chars[index] = (chars[index].code xor (mask xor shift)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        segmentLength = 26
        position = -1
        mask = 64
        lastBlob = true
      }
      return strings
    }

    // Decodes the string at the slot selected by id and seed once and caches it.
    private fun decrypt(id: Int, salt: Int, seed: Int): String {
      // The slot index comes from id and seed alone and is kept to 16 bits; salt plays no part in
      // choosing the slot.
      val index = (id xor seed xor 0x50bc) and 0xffff
      // Decoding happens once per slot, later calls return the cached value, and salt and seed
      // only take effect on that first call.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The starting shift is chosen by the low byte of the first stored character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 19; 1 -> 91; 2 -> 231; 3 -> 207; 4 -> 236; 5 -> 196; 6 -> 105; 7 -> 99
          8 -> 242; 9 -> 18; 10 -> 40; 11 -> 82; 12 -> 222; 13 -> 181; 14 -> 134; 15 -> 144
          16 -> 135; 17 -> 94; 18 -> 243; 19 -> 206; 20 -> 153; 21 -> 69; 22 -> 123; 23 -> 79
          24 -> 124; 25 -> 248; 26 -> 177; 27 -> 211; 28 -> 107; 29 -> 197; 30 -> 253; 31 -> 10
          32 -> 3; 33 -> 203; 34 -> 64; 35 -> 119; 36 -> 187; 37 -> 190; 38 -> 239; 39 -> 151
          40 -> 48; 41 -> 125; 42 -> 186; 43 -> 178; 44 -> 20; 45 -> 34; 46 -> 173; 47 -> 118
          48 -> 126; 49 -> 103; 50 -> 78; 51 -> 111; 52 -> 182; 53 -> 224; 54 -> 193; 55 -> 42
          56 -> 53; 57 -> 93; 58 -> 67; 59 -> 152; 60 -> 38; 61 -> 51; 62 -> 21; 63 -> 30
          64 -> 61; 65 -> 212; 66 -> 155; 67 -> 25; 68 -> 114; 69 -> 35; 70 -> 17; 71 -> 104
          72 -> 57; 73 -> 66; 74 -> 62; 75 -> 233; 76 -> 101; 77 -> 169; 78 -> 127; 79 -> 33
          80 -> 108; 81 -> 47; 82 -> 83; 83 -> 221; 84 -> 86; 85 -> 45; 86 -> 112; 87 -> 227
          88 -> 150; 89 -> 240; 90 -> 27; 91 -> 140; 92 -> 74; 93 -> 232; 94 -> 59; 95 -> 4
          96 -> 164; 97 -> 128; 98 -> 174; 99 -> 41; 100 -> 247; 101 -> 37; 102 -> 170; 103 -> 11
          104 -> 157; 105 -> 50; 106 -> 139; 107 -> 214; 108 -> 2; 109 -> 213; 110 -> 110; 111 -> 194
          112 -> 215; 113 -> 98; 114 -> 175; 115 -> 137; 116 -> 154; 117 -> 249; 118 -> 81; 119 -> 72
          120 -> 106; 121 -> 97; 122 -> 201; 123 -> 89; 124 -> 120; 125 -> 161; 126 -> 148; 127 -> 238
          128 -> 225; 129 -> 95; 130 -> 12; 131 -> 241; 132 -> 156; 133 -> 46; 134 -> 254; 135 -> 65
          136 -> 13; 137 -> 176; 138 -> 129; 139 -> 84; 140 -> 7; 141 -> 77; 142 -> 6; 143 -> 149
          144 -> 234; 145 -> 208; 146 -> 230; 147 -> 100; 148 -> 15; 149 -> 141; 150 -> 60; 151 -> 209
          152 -> 75; 153 -> 63; 154 -> 205; 155 -> 198; 156 -> 168; 157 -> 167; 158 -> 9; 159 -> 210
          160 -> 121; 161 -> 36; 162 -> 147; 163 -> 68; 164 -> 85; 165 -> 117; 166 -> 191; 167 -> 145
          168 -> 235; 169 -> 162; 170 -> 43; 171 -> 56; 172 -> 0; 173 -> 217; 174 -> 138; 175 -> 31
          176 -> 195; 177 -> 200; 178 -> 189; 179 -> 115; 180 -> 70; 181 -> 146; 182 -> 188; 183 -> 218
          184 -> 116; 185 -> 131; 186 -> 250; 187 -> 96; 188 -> 8; 189 -> 80; 190 -> 159; 191 -> 220
          192 -> 113; 193 -> 71; 194 -> 44; 195 -> 184; 196 -> 171; 197 -> 122; 198 -> 26; 199 -> 251
          200 -> 229; 201 -> 223; 202 -> 252; 203 -> 54; 204 -> 237; 205 -> 58; 206 -> 109; 207 -> 158
          208 -> 28; 209 -> 216; 210 -> 52; 211 -> 102; 212 -> 245; 213 -> 199; 214 -> 228; 215 -> 179
          216 -> 23; 217 -> 32; 218 -> 39; 219 -> 49; 220 -> 5; 221 -> 165; 222 -> 88; 223 -> 130
          224 -> 132; 225 -> 76; 226 -> 219; 227 -> 255; 228 -> 133; 229 -> 226; 230 -> 244; 231 -> 24
          232 -> 92; 233 -> 160; 234 -> 185; 235 -> 73; 236 -> 180; 237 -> 192; 238 -> 29; 239 -> 87
          240 -> 172; 241 -> 55; 242 -> 163; 243 -> 143; 244 -> 22; 245 -> 136; 246 -> 246; 247 -> 183
          248 -> 14; 249 -> 1; 250 -> 204; 251 -> 202; 252 -> 16; 253 -> 90; 254 -> 142
          else -> 166
        }
        // Separate keys are derived for even and odd positions from the low and second bytes of
        // salt XOR seed, each wrapped into the range 0 to 255.
        val mixed = salt xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character the key is rotated within the byte and mixed with the decoded
            // character, so every position depends on the ones before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so repeated calls return the same String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}
