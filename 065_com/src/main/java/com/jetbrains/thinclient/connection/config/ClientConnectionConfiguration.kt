/*
 * Defines the thin client's connection settings as one object that implements both the client
 * interface and the shared connection-configuration interface. Seven settings are built here as
 * registry-backed entries, and their bundle message keys and registry keys come from a string
 * table decoded once when the object initializes. Every other setting, along with its setter, is
 * forwarded to the shared ConnectionConfiguration object. The combined entry array feeds the bulk
 * calls that allow or clear overrides on every listed entry. Declaration order matters because the
 * object initializes top to bottom: the string table must exist before the entries, and the
 * entries must exist before the array.
 */
package com.jetbrains.thinclient.connection.config

import com.intellij.ide.o.B
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.platform.split.connection.impl.config.ConnectionConfiguration
import com.intellij.platform.split.connection.impl.config.ConnectionConfigurationBooleanValueEntry
import com.intellij.platform.split.connection.impl.config.ConnectionConfigurationDefinition
import com.intellij.platform.split.connection.impl.config.ConnectionConfigurationDurationRegistryEntry
import com.intellij.platform.split.connection.impl.config.ConnectionConfigurationEntry
import com.intellij.platform.split.connection.impl.config.ConnectionConfigurationIntRegistryEntry
import com.intellij.platform.split.connection.impl.config.ConnectionConfigurationLongRegistryEntry
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

object ClientConnectionConfiguration : ClientConnectionConfigurationDefinition, ConnectionConfigurationDefinition {
  // Marker array; a null value cuts the override loops short
  @JvmStatic
  var stateMarker: Array<String?>? = arrayOfNulls(2)

  /**
   * Must stay above every entry that indexes it, since object properties initialize in declaration
   * order and a later position would leave the array null while the entries are built.
   */
  private val decodedStrings: Array<String> = decodeStrings()

  /**
   * Holds the shared configuration object so the delegating getters and setters below all go
   * through one reference.
   */
  private val connectionConfiguration = ConnectionConfiguration

  /**
   * Slots 0 to 2 give the name key, description key and registry key; each later entry takes the
   * next three slots. The default is stored in whole seconds, so it is 86400 when running from
   * sources (one day) and 120 otherwise (two minutes).
   */
  override val initialConnectionTimeout: ConnectionConfigurationDurationRegistryEntry =
    ConnectionConfigurationDurationRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[0]),
      description = PlatformFrontendSplitBundle.message(decodedStrings[1]),
      registryKey = decodedStrings[2],
      defaultValue = (if (PluginManagerCore.isRunningFromSources()) 1.days else 2.minutes).toInt(DurationUnit.SECONDS)
    )

  /**
   * Unlike the default above, this default is a bare number, and its unit comes from how
   * ConnectionConfigurationDurationRegistryEntry reads it.
   */
  override val delayBetweenConnectionRetry: ConnectionConfigurationDurationRegistryEntry =
    ConnectionConfigurationDurationRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[3]),
      description = PlatformFrontendSplitBundle.message(decodedStrings[4]),
      registryKey = decodedStrings[5],
      defaultValue = 4
    )

  override val codeWithMeConnectionRetriesLimit: ConnectionConfigurationIntRegistryEntry =
    ConnectionConfigurationIntRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[6]),
      description =  PlatformFrontendSplitBundle.message(decodedStrings[7]),
      registryKey = decodedStrings[8],
      defaultValue = 5
    )
  override val remoteDevConnectionRetriesLimit: ConnectionConfigurationIntRegistryEntry =
    ConnectionConfigurationIntRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[9]),
      description = PlatformFrontendSplitBundle.message(decodedStrings[10]),
      registryKey = decodedStrings[11],
      defaultValue = -1
    )

  override val diagnosticServicePingInterval: ConnectionConfigurationDurationRegistryEntry =
    ConnectionConfigurationDurationRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[12]),
      description = PlatformFrontendSplitBundle.message(decodedStrings[13]),
      registryKey = decodedStrings[14],
      defaultValue = 1
    )
  override val diagnosticServiceIdleTimeout: ConnectionConfigurationDurationRegistryEntry =
    ConnectionConfigurationDurationRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[15]),
      description = PlatformFrontendSplitBundle.message(decodedStrings[16]),
      registryKey = decodedStrings[17],
      defaultValue = 5
    )

  override val diagnosticServiceStaleNetworkLatencyValueTimeout: ConnectionConfigurationDurationRegistryEntry =
    ConnectionConfigurationDurationRegistryEntry(
      name = PlatformFrontendSplitBundle.message(decodedStrings[18]),
      description = PlatformFrontendSplitBundle.message(decodedStrings[19]),
      registryKey = decodedStrings[20],
      defaultValue = 5
    )

  // Decodes the two encoded blocks; each block is a run of segments, every segment after the first prefixed by its length
  private fun decodeStrings(): Array<String> {
    // Twenty-one slots give three per entry for the seven entries above. The count keeps rising
    // across both blocks, so the second block's strings continue where the first block's stopped.
    val result = Array(21) { "" }
    var count = 0
    val blocks = arrayOf("", "")
    // The first segment of a block has no length prefix, so its length comes from here: 62 for the
    // first block and 77 for the second.
    val firstLengths = intArrayOf('>'.code, 'M'.code)
    // Per-block key that is combined with the rotating position mask below.
    val keys = intArrayOf(23, 37)
    for (block in blocks.indices) {
      val data = blocks[block]
      val length = data.length
      var segmentLength = firstLengths[block]
      // Starts at -1 because the loop increments before reading; on every later pass that same
      // increment steps past the length character just consumed.
      var index = -1
      while (true) {
        index++
        val chars = data.substring(index, index + segmentLength).toCharArray()
        var pos = 0
        do {
          // The mask cycles with period 7 on the position inside the current segment, restarting
          // at 0 for each segment. For the first block at position 0 the character is XORed with
          // 23 xor 113 = 102, and position 7 reuses that mask.
          val mask = when (pos % 7) {
            0 -> 113
            1 -> 62
            2 -> 77
            3 -> 64
            4 -> 90
            5 -> 81
            else -> 56
          }
          // The change is made in place on the copied char array, and the block string itself is
          // left untouched.
          chars[pos] = (chars[pos].code xor (keys[block] xor mask)).toChar()
          pos++
        } while (pos < chars.size)
        // Interning returns the canonical String instance, so equal keys share one object.
        result[count++] = String(chars).intern()
        // Moves to the character just past the segment, which holds the next segment's length. For
        // example, a 62-character first segment covers indices 0 to 61, index 62 holds the next
        // length, and the next substring starts at 63.
        index += segmentLength
        // Reaching the end of the block data ends that block, and the outer loop moves on to the
        // next block.
        if (index >= length) break
        // A character's code is used directly as a length, so a single segment can be at most
        // 65535 characters long.
        segmentLength = data[index].code
      }
    }
    return result
  }

  /**
   * Picks the entry by connection kind: true returns the remote-dev limit (default -1), and false
   * returns the Code With Me limit (default 5).
   */
  fun getConnectionRetriesLimit(isRemoteDev: Boolean): ConnectionConfigurationIntRegistryEntry {
    return if (isRemoteDev) remoteDevConnectionRetriesLimit else codeWithMeConnectionRetriesLimit
  }

  @ApiStatus.Internal
  override fun setDelayBetweenConnectionRetries(duration: Duration): Unit = delayBetweenConnectionRetry.overrideValue(duration)

  @ApiStatus.Internal
  override fun setRemoteDevConnectionRetriesLimit(limit: Int) {
    remoteDevConnectionRetriesLimit.overrideValue(limit)
  }

  @ApiStatus.Internal
  override fun setCodeWithMeConnectionRetriesLimit(limit: Int) {
    codeWithMeConnectionRetriesLimit.overrideValue(limit)
  }

  override fun setDiagnosticServicePingInterval(duration: Duration) {
    diagnosticServicePingInterval.overrideValue(duration)
  }

  override fun setDiagnosticServiceIdleTimeout(duration: Duration) {
    diagnosticServiceIdleTimeout.overrideValue(duration)
  }

  @ApiStatus.Internal
  fun allowOverrideValues(allowOverride: Boolean) {
    // The marker is read once, so reassigning stateMarker further down only affects later calls. A
    // null marker stops the loop after the first entry has been updated.
    val marker = stateMarker
    for (entry in allConfigurations) {
      entry.allowOverrideValue(allowOverride)
      if (marker == null) break
    }

    // When B.b() returns non-null, stateMarker becomes a new three-slot array, so later bulk calls
    // see a non-null marker and walk every entry.
    if (B.b() != null) {
      stateMarker = arrayOfNulls(3)
    }
  }

  @ApiStatus.Internal
  fun resetOverrideValues() {
    val marker = stateMarker
    for (entry in allConfigurations) {
      // Passing null clears the override on each entry. As with allowing overrides, a null marker
      // ends the pass after the first entry.
      entry.overrideValue(null)
      if (marker == null) return
    }
  }

  /**
   * Joins the shared entries with five of the locally built ones. It must be declared after those
   * five, or it would capture uninitialized values. Only entries in this array are reached by the
   * bulk allow and reset calls.
   */
  private val allConfigurationEntries: Array<ConnectionConfigurationEntry<*>> =
    ConnectionConfiguration.allConfigurations + arrayOf(delayBetweenConnectionRetry, remoteDevConnectionRetriesLimit, codeWithMeConnectionRetriesLimit, diagnosticServicePingInterval, diagnosticServiceIdleTimeout)

  /**
   * Returns the same array instance on every read, not a copy.
   */
  override val allConfigurations: Array<ConnectionConfigurationEntry<*>>
    get() = allConfigurationEntries

  /**
   * From here down, getters return the entry held by the shared configuration, so reading a
   * setting here and reading it there give the same object.
   */
  override val connectionIdleTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.connectionIdleTimeout

  override val pingsInterval: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.pingsInterval

  override val connectionSpeedCheckInterval: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.connectionSpeedCheckInterval

  override val lastReceivedMessageCheckInterval: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.lastReceivedMessageCheckInterval

  override val transportReadyTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.transportReadyTimeout

  override val transportReceiveSystemFrameTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.transportReceiveSystemFrameTimeout

  override val transportAwaitFirstConnectedTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.transportAwaitFirstConnectedTimeout

  override val transportLifetimeTerminationDelay: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.transportLifetimeTerminationDelay

  override val wireReadyTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.wireReadyTimeout

  override val codeWithMeReconnectionTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.codeWithMeReconnectionTimeout

  override val remoteDevReconnectionTimeout: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.remoteDevReconnectionTimeout

  override val connectionProgressDialogShowDelay: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.connectionProgressDialogShowDelay

  override val unconfirmedMessagesBufferSizeLimitBytes: ConnectionConfigurationLongRegistryEntry
    get() = connectionConfiguration.unconfirmedMessagesBufferSizeLimitBytes

  override val unconfirmedMessagesBufferOverflowCheckDelay: ConnectionConfigurationDurationRegistryEntry
    get() = connectionConfiguration.unconfirmedMessagesBufferOverflowCheckDelay

  override val isForceDropTransport: ConnectionConfigurationBooleanValueEntry
    get() = connectionConfiguration.isForceDropTransport

  override val createTransportWhenLinkExpired: ConnectionConfigurationBooleanValueEntry
    get() = connectionConfiguration.createTransportWhenLinkExpired

  /**
   * Setters for shared settings forward unchanged, so an override set here is visible through
   * ConnectionConfiguration too.
   */
  @ApiStatus.Internal
  override fun setTransportReadyTimeout(duration: Duration) {
    connectionConfiguration.setTransportReadyTimeout(duration)
  }

  @ApiStatus.Internal
  override fun setTransportReceiveSystemFrameTimeout(duration: Duration) {
    connectionConfiguration.setTransportReceiveSystemFrameTimeout(duration)
  }

  @ApiStatus.Internal
  override fun setTransportAwaitFirstConnectedTimeout(duration: Duration) {
    connectionConfiguration.setTransportAwaitFirstConnectedTimeout(duration)
  }

  @ApiStatus.Internal
  override fun setTransportLifetimeTerminationDelay(duration: Duration) {
    connectionConfiguration.setTransportLifetimeTerminationDelay(duration)
  }

  @ApiStatus.Internal
  override fun setWireReadyTimeout(duration: Duration) {
    connectionConfiguration.setWireReadyTimeout(duration)
  }

  @ApiStatus.Internal
  override fun setCodeWithMeReconnectionTimeout(duration: Duration) {
    connectionConfiguration.setCodeWithMeReconnectionTimeout(duration)
  }

  override fun setConnectionProgressDialogShowDelay(duration: Duration) {
    connectionConfiguration.setConnectionProgressDialogShowDelay(duration)
  }

  @ApiStatus.Internal
  override fun setRemoteDevReconnectionTimeout(duration: Duration) {
    connectionConfiguration.setRemoteDevReconnectionTimeout(duration)
  }

  @ApiStatus.Internal
  override fun setUnconfirmedMessagesBufferSizeLimitBytes(sizeBytes: Long) {
    connectionConfiguration.setUnconfirmedMessagesBufferSizeLimitBytes(sizeBytes)
  }

  @ApiStatus.Internal
  override fun setUnconfirmedMessagesBufferOverflowCheckDelay(duration: Duration) {
    connectionConfiguration.setUnconfirmedMessagesBufferOverflowCheckDelay(duration)
  }

  @ApiStatus.Internal
  override fun setForceDropTransport(enabled: Boolean) {
    connectionConfiguration.setForceDropTransport(enabled)
  }

  @ApiStatus.Internal
  override fun setCreateTransportWhenJoinLinkExpired(enabled: Boolean) {
    connectionConfiguration.setCreateTransportWhenJoinLinkExpired(enabled)
  }

  @ApiStatus.Internal
  override fun setConnectionIdleTimeout(duration: Duration) {
    connectionConfiguration.setConnectionIdleTimeout(duration)
  }

  @ApiStatus.Internal
  override fun setPingsInterval(duration: Duration) {
    connectionConfiguration.setPingsInterval(duration)
  }

  @ApiStatus.Internal
  override fun setConnectionSpeedCheckInterval(duration: Duration) {
    connectionConfiguration.setConnectionSpeedCheckInterval(duration)
  }

  @ApiStatus.Internal
  override fun setLastReceivedMessageCheckInterval(duration: Duration) {
    connectionConfiguration.setLastReceivedMessageCheckInterval(duration)
  }

  /**
   * Passes the connection-kind flag straight through; this object does no selection of its own.
   */
  override fun getWireLifetimeTimeout(isRemoteDev: Boolean): ConnectionConfigurationDurationRegistryEntry {
    return connectionConfiguration.getWireLifetimeTimeout(isRemoteDev)
  }

}
