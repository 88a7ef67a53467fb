/*
 * Keeps a concurrent map from client ids to connection states and runs up to two background sweeps
 * that remove connections from it. Callers register entries, which are tied to each session's
 * lifetime. They stamp entries with a time obtained through reflection, then look them up or
 * remove them; removal unmaps an entry first and disconnects it later on the EDT. With keepAlive,
 * a loop runs expireEntries every poll interval and drops entries whose stamp is older than the
 * timeout; with autoConnect, another loop runs purgeStaleEntries and drops stamped entries whose
 * byte count exceeds the deadline value. Log texts and a date pattern are produced at runtime by
 * decode from a table the companion fills when the class loads.
 */
package com.jetbrains.rd.platform.codeWithMe.wireregistry

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.config.timeouts.TimeoutConfig
import com.jetbrains.rd.platform.codeWithMe.creators.TransportInfo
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
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.TestOnly

/**
 * Every constructor option is fixed for the registry's life. A null timeout, pollInterval or
 * deadline is handled by the getters below, which either fail or fall back to configured defaults.
 */
internal class WireEntryRegistry(
  private val lifetime: Lifetime,
  private val autoConnect: Boolean = true,
  private val keepAlive: Boolean = false,
  private val timeout: Duration? = null,
  private val pollInterval: Duration? = null,
  private val deadline: Long? = null,
) {
  /**
   * Holds at most one entry per ClientId. The map is concurrent because lookups, the sweeps on
   * Dispatchers.IO and removals from other threads can interleave. Its weakly consistent iteration
   * also lets the sweeps remove entries while walking its values.
   */
  private val entries = ConcurrentHashMap<ClientId, ConnectionState>()

  init {
    val seed = 108349751791989L
    // The debug lambda is evaluated only when debug logging is enabled, so the decode calls and
    // duration formatting cost nothing otherwise.
    CodeWithMeLog.getLogger().debug {
      decode(-611834760 - -6463, -611834760 - -19758, seed.toInt()) + autoConnect +
        decode(-611834760 - -6460, -611834760 - 7361, seed.toInt()) + keepAlive +
        decode(-611834760 - -6461, 611834760 + 6902, seed.toInt()) + timeout?.let { Formats.formatDuration(it) } +
        decode(-611834760 - -6458, 611834760 - 2605, seed.toInt()) + pollInterval?.let { Formats.formatDuration(it) } +
        decode(-611834760 - -6459, -611834760 - 5230, seed.toInt()) + deadline
    }
    lifetime.onTermination {
      CodeWithMeLog.getLogger().info(
        decode(2046920190 - (-13946).toChar().code, -2046920190 - -(-29293).toChar().code, 131587161133303L.toInt())
      )
    }
    // Order matters here: timeoutOrFail is read before anything is launched. A keep-alive registry
    // with a null timeout therefore throws IllegalStateException from the constructor rather than
    // failing later inside the sweep.
    if (keepAlive) {
      // fails early when keep-alive is requested without a timeout
      timeoutOrFail
      // keepAlive starts the timeout-based sweep (expireEntries) at the poll interval.
      lifetime.launch(Dispatchers.IO) { scheduleStaleCheck(lifetime, pollIntervalOrDefault) }
    }
    if (autoConnect) {
      // autoConnect starts the size-based sweep (purgeStaleEntries). When both flags are set, two
      // independent loops run with the same interval.
      lifetime.launch(Dispatchers.IO) { pollLater(lifetime, pollIntervalOrDefault) }
    }
  }

  /**
   * This getter has no backing field, so it is evaluated on every access. error() raises
   * IllegalStateException when timeout is null.
   */
  private val timeoutOrFail: Duration
    get() = timeout ?: error(decode(1683594150 - 9665, 1683594150 - (-30757).toChar().code, 82457393551648L.toInt()))

  /**
   * Also recomputed on each access. It falls back to TimeoutConfig's default, converted from a
   * Kotlin duration to java.time.Duration.
   */
  private val pollIntervalOrDefault: Duration
    get() = pollInterval ?: TimeoutConfig.Defaults.pollInterval().get().toJavaDuration()

  /**
   * purgeStaleEntry compares this value against an entry's byteCount, not against a time.
   */
  private val deadlineOrDefault: Long
    get() = deadline ?: TimeoutConfig.Defaults.deadline().get()

  val entryCount: Int get() = entries.size

  /**
   * Only reports presence, without creating anything; each query and its result are logged at info
   * level.
   */
  fun containsClient(clientId: ClientId): Boolean {
    val seed = 113808559397797L
    val has = entries.containsKey(clientId)
    CodeWithMeLog.getLogger().info(
      decode(-516022590 - -(-10067).toChar().code, -516022590 - -29902, seed.toInt()) + clientId.value +
        decode(-516022590 - -(-10070).toChar().code, 516022590 - (-11290).toChar().code, seed.toInt()) + has
    )
    return has
  }

  /**
   * Unlike findEntry, an absent id is treated as a caller error and raises IllegalStateException.
   * disconnectClient and isEntryAlive rely on this.
   */
  fun requireEntry(clientId: ClientId): ConnectionState {
    val seed = 41842535253844L
    return findEntry(clientId) ?: throw IllegalStateException(
      decode(-963888780 - -(-19929).toChar().code, 963888780 - 31578, seed.toInt()) + clientId.value +
        decode(-963888780 - -(-19930).toChar().code, -963888780 - -26182, seed.toInt())
    )
  }

  /**
   * A plain map lookup that returns null for unknown ids. Most other lookups in this class go
   * through it, so each of them is logged at info level.
   */
  fun findEntry(clientId: ClientId): ConnectionState? {
    val seed = 72953642683865L
    val entry = entries[clientId]
    CodeWithMeLog.getLogger().info(
      decode(671733750 + (-14050).toChar().code, 671733750 + (-11799).toChar().code, seed.toInt()) + clientId.value +
        decode(671733750 + (-14049).toChar().code, -671733750 + -(-9096).toChar().code, seed.toInt()) + entry
    )
    return entry
  }

  /**
   * Returns the values whose key and state pass the predicate, in the map's iteration order, which
   * ConcurrentHashMap leaves unspecified. An empty map or no match gives an empty list.
   */
  fun filterEntries(
    filter: (ClientId, ConnectionState) -> Boolean,
  ): List<ConnectionState> {
    val filtered = entries.filter { (key, value) ->
      filter(key, value)
    }
    return filtered.mapNotNull { it.value }
  }

  /**
   * Returns null in two separate cases: the id is unknown, or the entry is known but its state has
   * no transport. The log lines tell the two cases apart.
   */
  fun findEntryDescriptor(clientId: ClientId): TransportInfo? {
    val seed = 4450879603165L
    CodeWithMeLog.getLogger().info(decode(-1293529830 - -24565, 1293529830 - 29383, seed.toInt()) + clientId.value + "")
    val entry = findEntry(clientId)
    if (entry == null) {
      CodeWithMeLog.getLogger().info(
        decode(-1293529830 - -24562, -1293529830 - -(-26417).toChar().code, seed.toInt()) + clientId.value +
          decode(-1293529830 - -24563, 1293529830 - (-23328).toChar().code, seed.toInt())
      )
      return null
    }
    val descriptor = entry.state.info.transport
    if (descriptor == null) {
      CodeWithMeLog.getLogger().info(
        decode(-1293529830 - -24560, 1293529830 - (-27849).toChar().code, seed.toInt()) + entry.state.info.name + ""
      )
      return null
    }
    CodeWithMeLog.getLogger().info(decode(-1293529830 - -24561, -1293529830 - -23438, seed.toInt()) + clientId.value + "")
    return descriptor
  }

  /**
   * The creator runs only when no entry is found. The check and the insert are not atomic. If
   * another thread registers the same id between findEntry and registerEntry, registerEntry throws
   * IllegalStateException and the freshly created state is not stored.
   */
  fun getOrCreateEntry(
    clientId: ClientId,
    creator: () -> ConnectionState,
  ): ConnectionState {
    findEntry(clientId)?.let { return it }
    val entry = creator()
    registerEntry(clientId, entry)
    return entry
  }

  /**
   * Returns a copy, so later changes to the map are not reflected in the returned list.
   */
  fun allEntries(): List<ConnectionState> = entries.values.toList()

  fun registerEntry(
    clientId: ClientId,
    wireEntry: ConnectionState,
  ) {
    val seed = 118801961430962L
    val entryName = wireEntry.state.info.displayName
    CodeWithMeLog.getLogger().info(
      decode(1128905910 + 18098, 1128905910 + (-28297).toChar().code, seed.toInt()) + entryName +
        decode(1128905910 + 18101, -1128905910 - 23024, seed.toInt()) + clientId.value +
        decode(1128905910 + 18100, -1128905910 + -(-17007).toChar().code, seed.toInt())
    )
    // The first block inserts with putIfAbsent, so an id already present is never overwritten: the
    // existing entry stays and an IllegalStateException naming both entries is raised. The second
    // block unmaps the id. bracketIfAlive pairs these two blocks on the session's lifetime, so the
    // mapping follows that lifetime.
    wireEntry.state.session.lifetime.bracketIfAlive(
      {
        val existing = entries.putIfAbsent(clientId, wireEntry)
        if (existing != null) {
          throw IllegalStateException(
            decode(-1270723650 - -112, -1270723650 - 18114, 17168255017120L.toInt()) + clientId.value +
              decode(-1270723650 - -111, 1270723650 + 6916, 17168255017120L.toInt()) + existing.state.info.displayName +
              decode(-1270723650 - -110, -1270723650 - 7692, 17168255017120L.toInt())
          )
        }
      },
      {
        // This only unmaps the id. Unlike removeEntry, it does not call disconnect.
        entries.remove(clientId)
        CodeWithMeLog.getLogger().info(
          decode(464774220 - (-11583).toChar().code, -464774220 - -(-27282).toChar().code, 115293637360964L.toInt()) +
            clientId.value +
            decode(464774220 - (-11659).toChar().code, 464774220 - 28957, 115293637360964L.toInt())
        )
      },
    )
    CodeWithMeLog.getLogger().info(
      decode(1128905910 + 18103, 1128905910 + 30982, seed.toInt()) + entryName +
        decode(1128905910 + 18102, 1128905910 + 23383, seed.toInt()) + clientId.value +
        decode(1128905910 + 18105, 1128905910 + 17774, seed.toInt())
    )
  }

  /**
   * Strict variant: throws through requireEntry when the id is unknown, whereas unregisterClient
   * ignores unknown ids.
   */
  fun disconnectClient(id: ClientId) {
    CodeWithMeLog.getLogger().info(decode(982500720 - 1084, 982500720 + 8313, 82973490703848L.toInt()) + id.value + "")
    val entry = requireEntry(id)
    removeEntry(entry)
  }

  /**
   * The map removal happens immediately on the calling thread, so later lookups miss the entry at
   * once. The key removed is the id stored in the entry's own info, not necessarily the one the
   * caller used to find it.
   */
  private fun removeEntry(y: ConnectionState) {
    val seed = 29665624987716L
    val state = y.state
    val removed = entries.remove(state.info.clientId)
    CodeWithMeLog.getLogger().info(
      decode(-285863670 - 23651, -285863670 - 25010, seed.toInt()) + state.info.displayName +
        decode(-285863670 - 23652, 285863670 + 32759, seed.toInt()) + y.state.info.clientId.value + ""
    )
    // disconnect is deferred to a coroutine on the EDT with ModalityState.any(), so it can run
    // even while a modal dialog is open. removed is null if another path already unmapped this id,
    // and in that case disconnect is not called from here.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      removed?.disconnect()
    }
  }

  /**
   * Lenient counterpart of disconnectClient: an unknown id is logged and nothing else happens.
   */
  fun unregisterClient(clientId: ClientId) {
    val seed = 107411473983725L
    CodeWithMeLog.getLogger().info(decode(1363128000 + 5453, 1363128000 + 20107, seed.toInt()) + clientId.value + "")
    val removed = findEntry(clientId)
    CodeWithMeLog.getLogger().info(
      decode(1363128000 + 5474, -1363128000 - -4939, seed.toInt()) + clientId.value +
        decode(1363128000 + 5450, 1363128000 + 2215, seed.toInt()) + (removed != null)
    )
    removed?.let { removeEntry(it) }
  }

  /**
   * Unknown ids are logged and ignored; known ids go to stampEntry.
   */
  fun stampClient(id: ClientId) {
    val seed = 94077243088393L
    CodeWithMeLog.getLogger().info(
      decode(-279441240 - -25159, 279441240 - 7618, seed.toInt()) + id.value +
        decode(-279441240 - -25156, 279441240 - 22303, seed.toInt())
    )
    val entry = findEntry(id)
    if (entry == null) {
      CodeWithMeLog.getLogger().info(
        decode(-279441240 - -25118, 279441240 - 7401, seed.toInt()) + id.value +
          decode(-279441240 - -25157, 279441240 + 663, seed.toInt())
      )
      return
    }
    stampEntry(entry)
  }

  /**
   * Invokes a reflectively resolved static method (null receiver) and stores its Long result as
   * the entry's stamp. The log formatting here and the comparison in checkInterval both read that
   * value as epoch milliseconds.
   */
  fun stampEntry(y: ConnectionState) {
    val seed = 139959006338830L
    val args = ReflectionHelper.invocationArgs()
    val method = ReflectionHelper.resolveMethod(2217972012845271881L, seed)
    val timestamp = try {
      method.invoke(null, *args) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflection wrapper so callers see the exception the target method itself
      // threw.
      throw e.targetException
    }
    val entryName = y.state.info.displayName
    // The value is formatted in the JVM's default zone for the log only; the stored stamp remains
    // a zone-free millisecond count.
    val formatted = dateFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(timestamp))
    CodeWithMeLog.getLogger().info(
      decode(1092861660 + (-2808).toChar().code, 1092992730 - (-14943).toChar().code, seed.toInt()) + entryName +
        decode(1092861660 + (-2805).toChar().code, -1092861660 + -(-7151).toChar().code, seed.toInt()) + formatted +
        decode(1092861660 + (-2806).toChar().code, -1092992730 - -(-847).toChar().code, seed.toInt()) + timestamp + ""
    )
    y.stamp = timestamp
  }

  /**
   * Runs checkInterval on each entry and removes those past the timeout. Removing entries inside
   * forEach is allowed because the map's iteration tolerates concurrent changes.
   */
  fun expireEntries() {
    CodeWithMeLog.getLogger().debug {
      decode(1772852820 - 25032, -1772852820 - -6983, 70607489505399L.toInt()) + entries.size + ""
    }
    entries.values.forEach { expireEntry(it) }
  }

  /**
   * Removes stamped entries whose byte count exceeds deadlineOrDefault; entries without a stamp
   * are skipped.
   */
  fun purgeStaleEntries() {
    CodeWithMeLog.getLogger().debug {
      decode(131070000 - (-9694).toChar().code, 131070000 - (-28523).toChar().code, 77889100886775L.toInt()) +
        entries.size + ""
    }
    entries.values.forEach { purgeStaleEntry(it) }
  }

  fun clearClient(id: ClientId) {
    findEntry(id)?.let { clearEntry(it) }
  }

  /**
   * Clearing the stamp exempts the entry from both sweeps until stampEntry sets it again.
   * checkInterval then returns false, and purgeStaleEntry returns early.
   */
  fun clearEntry(y: ConnectionState) {
    val seed = 59770913999595L
    CodeWithMeLog.getLogger().info(
      decode(2145878040 - 6674, -2145878040 - -4376, seed.toInt()) + y.state.info.displayName +
        decode(2145878040 - 6661, 2145878040 - 30382, seed.toInt())
    )
    y.stamp = null
  }

  /**
   * Throws for unknown ids through requireEntry. Otherwise it returns checkInterval's result, so
   * true means the timeout has passed.
   */
  private fun isEntryAlive(id: ClientId): Boolean {
    val entry = requireEntry(id)
    return checkInterval(entry)
  }

  // true once the entry's last stamp is older than the configured timeout
  private fun checkInterval(y: ConnectionState): Boolean {
    val seed = 135186087714659L
    val entryName = y.state.info.displayName
    val prefix = decode(-1992132930 - -(-17200).toChar().code, 1992132930 - (-15174).toChar().code, seed.toInt())
    CodeWithMeLog.getLogger().debug {
      prefix + entryName +
        decode(-1992132930 - -(-17186).toChar().code, 1992132930 - (-13784).toChar().code, seed.toInt())
    }
    // A registry without a timeout never expires anything. This check also guarantees that
    // timeoutOrFail below cannot throw.
    if (timeout == null) {
      CodeWithMeLog.getLogger().debug {
        prefix + entryName +
          decode(-1992132930 - -(-17185).toChar().code, -1992132930 - -(-3248).toChar().code, seed.toInt())
      }
      return false
    }
    val lastSeen = y.stamp
    // Entries that were never stamped, or were cleared, count as not expired.
    if (lastSeen == null) {
      CodeWithMeLog.getLogger().info(
        prefix + entryName +
          decode(-1992132930 - -(-17184).toChar().code, -1992132930 - -(-23830).toChar().code, seed.toInt())
      )
      return false
    }
    // Worked example: a stamp of 1_000_000 and a timeout of 300_000 ms give expiresAt 1_300_000.
    // At now = 1_150_000, secondsLeft is 150, minutesLeft is 2 by integer division, and the result
    // is false. At now >= 1_300_000 the result is true.
    val expiresAt = lastSeen + timeoutOrFail.toMillis()
    val args = ReflectionHelper.invocationArgs()
    // Uses the same reflective lookup pattern as stampEntry, and the Long result is compared with
    // the stamp as milliseconds.
    val method = ReflectionHelper.resolveMethod(-7013559881118446812L, seed)
    val now = try {
      method.invoke(null, *args) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // The comparison is strict: at exactly expiresAt the entry already counts as expired.
    if (now < expiresAt) {
      val secondsLeft = (expiresAt - now) / 1000
      val minutesLeft = secondsLeft / 60
      CodeWithMeLog.getLogger().debug {
        prefix + entryName +
          decode(-1992132930 - -(-17183).toChar().code, -1992001860 + -(-2363).toChar().code, seed.toInt()) + secondsLeft +
          decode(-1992132930 - -(-17118).toChar().code, -1992132930 - -(-7002).toChar().code, seed.toInt()) + minutesLeft +
          decode(-1992132930 - -(-17117).toChar().code, -1992132930 - -(-17855).toChar().code, seed.toInt())
      }
      return false
    }
    CodeWithMeLog.getLogger().info(
      prefix + entryName +
        decode(-1992132930 - -(-17116).toChar().code, -1992132930 - -(-15195).toChar().code, seed.toInt()) + y
    )
    return true
  }

  private fun purgeStaleEntry(wireEntry: ConnectionState) {
    val seed = 70759737333571L
    val entryName = wireEntry.state.info.displayName
    val prefix = decode(-151123710 - 19796, 151123710 + 21930, seed.toInt())
    CodeWithMeLog.getLogger().debug {
      prefix + entryName + decode(-151123710 - 19792, -151123710 - 31534, seed.toInt())
    }
    // Only stamped entries are subject to the size limit.
    if (wireEntry.stamp == null) {
      CodeWithMeLog.getLogger().debug {
        prefix + entryName + decode(-151123710 - 19791, 151123710 + 29753, seed.toInt())
      }
      return
    }
    val bytes = wireEntry.state.info.byteCount
    // The entry is kept when bytes equals the limit. For example, with a limit of 104_857_600, an
    // entry of exactly that size stays and one of 104_857_601 is removed.
    if (bytes <= deadlineOrDefault) {
      CodeWithMeLog.getLogger().debug {
        prefix + entryName +
          decode(-151123710 - 19790, -151123710 - 31620, seed.toInt()) + describeBytes(bytes) +
          decode(-151123710 - 19789, 151123710 + 32235, seed.toInt()) + describeBytes(deadlineOrDefault)
      }
      return
    }
    CodeWithMeLog.getLogger().info(
      prefix + entryName +
        decode(-151123710 - 19788, -151123710 - 25145, seed.toInt()) + describeBytes(bytes) +
        decode(-151123710 - 19787, -151123710 - 27976, seed.toInt()) + describeBytes(deadlineOrDefault)
    )
    removeEntry(wireEntry)
  }

  /**
   * Removal happens only when checkInterval reports true. The timeoutOrFail call in the log cannot
   * throw here, because checkInterval returns false whenever timeout is null.
   */
  private fun expireEntry(wireEntry: ConnectionState) {
    val seed = 75462850621609L
    val entryName = wireEntry.state.info.displayName
    CodeWithMeLog.getLogger().debug {
      decode(-275247000 - -3038, -275247000 - 1571, seed.toInt()) + entryName +
        decode(-275247000 - -3039, -275247000 - -9304, seed.toInt())
    }
    if (!checkInterval(wireEntry)) {
      CodeWithMeLog.getLogger().debug {
        decode(-275247000 - -3036, 275247000 - 1110, seed.toInt()) + entryName +
          decode(-275247000 - -3037, 275247000 - 10128, seed.toInt())
      }
      return
    }
    CodeWithMeLog.getLogger().info(
      decode(-275247000 - -3036, 275247000 - 1110, seed.toInt()) + entryName +
        decode(-275247000 - -3058, -275247000 - -2710, seed.toInt()) + Formats.formatDuration(timeoutOrFail) +
        decode(-275247000 - -3059, 275247000 - 1036, seed.toInt())
    )
    removeEntry(wireEntry)
  }

  /**
   * Shows the raw count next to whole megabytes. For example, 5_500_000 appears with 5 as its
   * megabyte part.
   */
  private fun describeBytes(bytesSize: Long): String {
    val seed = 52013817366125L
    val mb = toMegabytes(bytesSize)
    return bytesSize.toString() + decode(-1763415780 - 15928, 1763415780 + 1881, seed.toInt()) + mb +
      decode(-1763415780 - 15927, -1763415780 - 127, seed.toInt())
  }

  /**
   * Divides by 1024 twice using integer division, so values below 1_048_576 give 0 and negative
   * counts truncate toward zero.
   */
  private fun toMegabytes(bytes: Long) = bytes / 1024 / 1024

  /**
   * Both sweeps share runWithDelay, and their callers always pass the interval explicitly.
   */
  private suspend fun scheduleStaleCheck(lifetime: Lifetime, delay: Duration = pollIntervalOrDefault) {
    runWithDelay(lifetime, delay, decode(730846320 - 1217, 730846320 - 8828, 127473898513199L.toInt())) { expireEntries() }
  }

  private suspend fun pollLater(lifetime: Lifetime, delay: Duration = pollIntervalOrDefault) {
    runWithDelay(
      lifetime,
      delay,
      decode(516153660 - (-2565).toChar().code, 516022590 + (-804).toChar().code, 69814177318854L.toInt()),
    ) { purgeStaleEntries() }
  }

  /**
   * The action runs once right away, then the loop waits for the delay and repeats while the
   * lifetime is alive and the coroutine is active. CancellationException is rethrown so
   * cancellation ends the loop. Any other Throwable is logged at error level and the next round
   * still runs, so one failing pass does not stop the sweep.
   */
  private suspend fun runWithDelay(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
    val seed = 60317560590545L
    CodeWithMeLog.getLogger().info(
      decode(960087750 + (-19055).toChar().code, 960087750 + (-31067).toChar().code, seed.toInt()) + moniker +
        decode(960087750 + (-19058).toChar().code, -960087750 - 18202, seed.toInt()) + delay
    )
    while (lifetime.isAlive && coroutineContext.isActive) {
      try {
        action()
      }
      catch (ex: CancellationException) {
        throw ex
      }
      catch (ex: Throwable) {
        CodeWithMeLog.getLogger().error(
          decode(960087750 + (-19057).toChar().code, -960087750 - 16208, seed.toInt()) + moniker +
            decode(960087750 + (-19052).toChar().code, -960087750 - 20604, seed.toInt()) + ex.message,
          ex,
        )
      }
      // This delay is cancellable and throws CancellationException when the coroutine is
      // cancelled, which leaves the loop without another pass.
      kotlinx.coroutines.time.delay(delay)
    }
  }

  /**
   * Exposes isEntryAlive to tests. It returns true only for an entry whose stamp is past the
   * timeout, and it throws for unknown ids.
   */
  @TestOnly
  fun checkClientAlive(clientId: ClientId): Boolean {
    return isEntryAlive(clientId)
  }

  companion object {
    // encoded message table, unpacked once when the class is loaded
    private val encoded = arrayOfNulls<String>(82)

    /**
     * This must finish before any decode call, since instance init blocks and dateFormatter both
     * depend on it. The second unpack starts at the slot count returned by the first.
     */
    init {
      val filled = unpack("", 8, 90, 0)
      unpack("", 26, 46, filled)
    }

    /**
     * Declared before dateFormatter because companion initializers run in textual order. decode
     * writes into this array, so it must already exist when dateFormatter's initializer calls
     * decode.
     */
    private val cache = arrayOfNulls<String>(82)

    private val dateFormatter: DateTimeFormatter =
      DateTimeFormatter.ofPattern(decode(465691710 - 28525, -465691710 - -32374, 83944670156867L.toInt()))

    // splits a blob of length-prefixed chunks into the table, starting at the given slot
    private fun unpack(blob: String, firstLength: Int, mask: Int, start: Int): Int {
      // count is the next free slot in encoded, and pos walks through the blob.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        // The do-while touches chars[0] before checking the size, so every chunk length must be at
        // least 1.
        val chars = blob.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Each character is XORed with mask xor one of seven values chosen by its position mod
          // 7. For example, position 8 uses the value listed for 1.
          val rotation = when (i % 7) {
            0 -> 17
            1 -> 41
            2 -> 42
            3 -> 113
            4 -> 42
            5 -> 105
            else -> 42
          }
          chars[i] = (chars[i].code xor (mask xor rotation)).toChar()
          i++
        } while (i < chars.size)
        encoded[count++] = String(chars).intern()
        pos += length
        // After a chunk, the next character gives the length of the following chunk. Reaching the
        // end of the blob returns count, so a later call can append after it.
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot must fall within 0..81 for both arrays, otherwise indexing throws. The mask keeps
      // only the low 16 bits.
      val slot = (index xor key xor 0xffffacc3.toInt()) and 0xffff
      // A cache hit ignores seed, so each slot is decoded once and every later call gets the same
      // interned string.
      cache[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      // The low byte of the first character selects a shift from this fixed table. That character
      // is then decoded along with the rest.
      val shift = when (chars[0].code and 0xff) {
        0 -> 7
        1 -> 37
        2 -> 213
        3 -> 0
        4 -> 128
        5 -> 10
        6 -> 202
        7 -> 62
        8 -> 169
        9 -> 239
        10 -> 39
        11 -> 234
        12 -> 186
        13 -> 154
        14 -> 160
        15 -> 228
        16 -> 9
        17 -> 99
        18 -> 180
        19 -> 242
        20 -> 147
        21 -> 44
        22 -> 27
        23 -> 101
        24 -> 116
        25 -> 225
        26 -> 113
        27 -> 250
        28 -> 4
        29 -> 47
        30 -> 124
        31 -> 232
        32 -> 189
        33 -> 106
        34 -> 127
        35 -> 204
        36 -> 65
        37 -> 88
        38 -> 190
        39 -> 240
        40 -> 97
        41 -> 223
        42 -> 181
        43 -> 222
        44 -> 233
        45 -> 34
        46 -> 103
        47 -> 230
        48 -> 81
        49 -> 61
        50 -> 172
        51 -> 159
        52 -> 86
        53 -> 84
        54 -> 64
        55 -> 133
        56 -> 90
        57 -> 114
        58 -> 66
        59 -> 78
        60 -> 92
        61 -> 155
        62 -> 26
        63 -> 131
        64 -> 11
        65 -> 194
        66 -> 237
        67 -> 146
        68 -> 165
        69 -> 8
        70 -> 70
        71 -> 91
        72 -> 109
        73 -> 152
        74 -> 142
        75 -> 171
        76 -> 135
        77 -> 71
        78 -> 182
        79 -> 243
        80 -> 40
        81 -> 226
        82 -> 115
        83 -> 125
        84 -> 68
        85 -> 74
        86 -> 192
        87 -> 199
        88 -> 252
        89 -> 174
        90 -> 33
        91 -> 212
        92 -> 138
        93 -> 35
        94 -> 164
        95 -> 56
        96 -> 170
        97 -> 251
        98 -> 163
        99 -> 32
        100 -> 13
        101 -> 244
        102 -> 50
        103 -> 69
        104 -> 53
        105 -> 43
        106 -> 17
        107 -> 21
        108 -> 183
        109 -> 153
        110 -> 162
        111 -> 178
        112 -> 215
        113 -> 104
        114 -> 105
        115 -> 6
        116 -> 110
        117 -> 16
        118 -> 18
        119 -> 139
        120 -> 156
        121 -> 217
        122 -> 111
        123 -> 72
        124 -> 130
        125 -> 205
        126 -> 122
        127 -> 149
        128 -> 188
        129 -> 141
        130 -> 254
        131 -> 41
        132 -> 201
        133 -> 134
        134 -> 210
        135 -> 36
        136 -> 144
        137 -> 85
        138 -> 214
        139 -> 229
        140 -> 119
        141 -> 211
        142 -> 236
        143 -> 57
        144 -> 235
        145 -> 177
        146 -> 28
        147 -> 14
        148 -> 249
        149 -> 132
        150 -> 67
        151 -> 5
        152 -> 185
        153 -> 203
        154 -> 117
        155 -> 89
        156 -> 112
        157 -> 221
        158 -> 58
        159 -> 143
        160 -> 219
        161 -> 29
        162 -> 197
        163 -> 98
        164 -> 30
        165 -> 247
        166 -> 48
        167 -> 191
        168 -> 95
        169 -> 200
        170 -> 94
        171 -> 123
        172 -> 209
        173 -> 80
        174 -> 22
        175 -> 179
        176 -> 51
        177 -> 24
        178 -> 253
        179 -> 52
        180 -> 175
        181 -> 76
        182 -> 246
        183 -> 173
        184 -> 140
        185 -> 208
        186 -> 87
        187 -> 120
        188 -> 79
        189 -> 137
        190 -> 157
        191 -> 158
        192 -> 38
        193 -> 108
        194 -> 96
        195 -> 161
        196 -> 238
        197 -> 168
        198 -> 12
        199 -> 126
        200 -> 31
        201 -> 102
        202 -> 166
        203 -> 255
        204 -> 100
        205 -> 216
        206 -> 25
        207 -> 145
        208 -> 49
        209 -> 184
        210 -> 231
        211 -> 82
        212 -> 227
        213 -> 63
        214 -> 15
        215 -> 129
        216 -> 245
        217 -> 167
        218 -> 151
        219 -> 93
        220 -> 218
        221 -> 73
        222 -> 241
        223 -> 148
        224 -> 55
        225 -> 1
        226 -> 207
        227 -> 60
        228 -> 42
        229 -> 46
        230 -> 23
        231 -> 121
        232 -> 193
        233 -> 20
        234 -> 2
        235 -> 224
        236 -> 198
        237 -> 206
        238 -> 118
        239 -> 187
        240 -> 107
        241 -> 19
        242 -> 248
        243 -> 54
        244 -> 176
        245 -> 220
        246 -> 136
        247 -> 45
        248 -> 83
        249 -> 3
        250 -> 195
        251 -> 196
        252 -> 75
        253 -> 150
        254 -> 77
        else -> 59
      }
      val mixed = seed xor key
      // Two running keys start from the low and high bytes of seed xor key minus the shift,
      // wrapped into 0..255. For example, a low byte of 10 with a shift of 30 gives -20, which
      // becomes 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      // Even positions use one key and odd positions the other. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the just-decoded character, so each output
      // depends on every earlier one of the same parity. For example, a key of 1 rotates to 32.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          even = ((even ushr 3) or (even shl 5) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = ((odd ushr 3) or (odd shl 5) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored in the cache so repeated calls for this slot return the same instance.
      val decoded = String(chars).intern()
      cache[slot] = decoded
      return decoded
    }
  }
}
