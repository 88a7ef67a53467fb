/*
 * Holds the reactive state behind a connection configuration widget: ping readouts, ping delay and
 * transport timeout duration properties, an enabled flag, and wire connection and speed text.
 * Fields initialize top to bottom, and then init copies saved values from componentState into the
 * duration properties, subscribes them so later edits write back to that state, starts the UI
 * delay processor, and links enabledProperty to the widget service. A direct ping delay goes from
 * delayPingDirectProperty through onDirectPingDelayChanged into delayPingDirectOneSideProperty,
 * which pushes it to the current wire and to any subscribed wire that reconnects.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.config.transport.ConnectionSettings
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.counter.EmptyValue
import com.intellij.platform.split.connection.client.registry.ClientWireRegistry
import com.intellij.platform.split.connection.client.registry.WireEntry
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * The abstract members componentState, getUiPings, getDirectPings and wireStorage are read by
 * field initializers and init during base class construction, so an override backed by a subclass
 * field still sees that field uninitialized.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {
  companion object {
    // Encoded string table, unpacked from two segments of length-prefixed chunks
    private val encodedStrings: Array<String?> = run {
      // The 27 slots match decodedStrings, and decodeString indexes both arrays.
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      // Starting chunk length and key for the first segment; the second segment sets its own pair
      // below.
      var chunkLength = 8
      var key = 50
      var position = -1
      var lastSegment = false
      while (true) {
        // Skips the length character that follows the previous chunk: the first chunk spans 0
        // until 8, its successor's length sits at 8, and that chunk starts at 9.
        position++
        strings[count++] = xorDecode(data.substring(position, position + chunkLength), key, intArrayOf(11, 22, 20, 120, 125, 87, 89))
        position += chunkLength
        if (position < data.length) {
          // The character after a chunk holds the next chunk's length as its code.
          chunkLength = data[position].code
          continue
        }
        // The loop runs exactly two segments; after the second one is used up, the table is
        // complete.
        if (lastSegment) break
        data = ""
        chunkLength = 13
        key = 28
        position = -1
        lastSegment = true
      }
      strings
    }

    // Strings decoded on first use, by table index
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * Drops the two sub-millisecond units, which leaves five of DurationUnit's seven entries for
     * unit pickers.
     */
    val durationUnitValues = DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Holds 256 entries, indexed by the low byte of an encoded string's first character, so every
     * byte value maps to a shift.
     */
    private val decodingShifts = intArrayOf(
      172, 195, 223, 80, 206, 23, 46, 184, 108, 77, 35, 34, 209, 150, 191, 216,
      125, 117, 147, 14, 70, 38, 44, 200, 60, 1, 45, 12, 36, 57, 158, 131,
      168, 55, 92, 18, 160, 227, 204, 161, 215, 27, 109, 96, 82, 63, 53, 249,
      155, 102, 244, 236, 221, 211, 25, 189, 71, 152, 194, 20, 72, 126, 145, 183,
      119, 40, 2, 43, 132, 118, 37, 94, 174, 230, 121, 163, 157, 255, 229, 252,
      13, 180, 238, 3, 134, 240, 56, 50, 251, 24, 202, 69, 228, 246, 51, 105,
      187, 154, 83, 146, 203, 197, 178, 237, 81, 54, 97, 5, 21, 93, 101, 156,
      95, 42, 114, 28, 30, 231, 99, 218, 62, 75, 127, 86, 196, 137, 220, 224,
      186, 124, 193, 205, 52, 79, 176, 65, 210, 144, 22, 219, 188, 59, 110, 26,
      235, 198, 164, 74, 214, 222, 241, 239, 151, 49, 39, 179, 16, 90, 250, 243,
      76, 91, 67, 47, 169, 116, 68, 6, 248, 19, 182, 87, 142, 129, 15, 159,
      106, 4, 41, 177, 162, 234, 136, 175, 143, 7, 166, 122, 31, 253, 133, 208,
      140, 190, 84, 141, 104, 115, 225, 139, 247, 199, 207, 32, 48, 107, 0, 9,
      29, 165, 232, 138, 17, 130, 11, 181, 64, 226, 242, 153, 10, 58, 89, 173,
      217, 233, 135, 128, 78, 213, 73, 66, 201, 8, 167, 254, 245, 103, 171, 149,
      123, 61, 85, 33, 113, 120, 192, 148, 88, 112, 212, 185, 98, 111, 100, 170
    )

    /**
     * Each character is XORed with key xor masks[index % 7], so masks needs at least seven
     * entries; the result is interned.
     */
    private fun xorDecode(data: String, key: Int, masks: IntArray): String {
      val chars = data.toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * The table index is the low 16 bits of id xor seed xor a fixed constant, and the result is
     * cached per index so each entry is decoded once.
     */
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor 0xfffffbfc.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = decodingShifts[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even and odd positions get separate keys, from the low and high bytes of key xor seed,
      // each reduced by the shift and wrapped into 0..255: a byte of 5 with shift 20 gives -15,
      // then 241.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the character just produced, so
          // each position depends on the earlier one of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }

  abstract val componentState: ConnectionConfigurationWidgetState

  // Pings properties
  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  abstract val wireStorage: ClientWireRegistry

  /**
   * Starts from the service's flag; init writes later changes back to the service.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  /**
   * Integer millisecond pings become padded text on the UI side through delayPresentation, for as
   * long as the model lifetime lasts.
   */
  val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }
  val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }

  /**
   * The delay actually applied to transport sessions; it starts at zero until a direct ping delay
   * is set.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)

  /**
   * Subclasses may override the list; _allConfigProperties rebuilds its array on every access, so
   * resetConfiguration always sees the override together with the two ping delay properties.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>> get() = _connectionConfigProperties
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>> get() = _pingDelayProperties + connectionConfigProperties
  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>>

  /**
   * Text that toKotlinDurationOrNull cannot convert is ignored, so a bad entry leaves the applied
   * delay as it was.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty =
    ConnectionPropertyFactory.createDurationProperty(lifetime, decodeString(1407822870 + 30279, 1407822870 + 29120, 103094987119012L.toInt()), unit = DurationUnit.MILLISECONDS) {
      it.toKotlinDurationOrNull()?.let { onDirectPingDelayChanged(it) }
      Unit
    }

  val delayPingUiProperty: ConnectionConfigDurationProperty =
    ConnectionPropertyFactory.createDurationProperty(lifetime, decodeString(1407822870 + 30280, -1407822870 - 24611, 103094987119012L.toInt()), unit = DurationUnit.MILLISECONDS) {
      it.toKotlinDurationOrNull()?.let { onUiPingDelayChanged(it) }
      Unit
    }

  /**
   * This must stay after both delay property declarations; placed earlier, the array would hold
   * nulls during initialization.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(delayPingDirectProperty, delayPingUiProperty)

  val transportSpeedStateProperty: IProperty<String> = Property("")

  /**
   * Only entries registered at construction get a connected subscription. If the current client
   * has no entry, an error is logged and a fixed placeholder is shown instead of the live state.
   */
  val wireConnectionStateProperty: IPropertyView<String> = run {
    val storage = wireStorage
    val wireEntry = storage.find(ClientSessionsUtil.getCurrentSession(application).clientId)
    if (wireEntry != null) {
      storage.getAll().forEach { subEntry ->
        subEntry.connection.transport.connected.advise(lifetime) { connected ->
          onWireConnectionChanged(subEntry, connected)
        }
      }
      wireEntry.connection.transport.connectionState.mapIntoUiProperty(lifetime) { it.toString() }
    }
    else {
      logger.error(decodeString(1407822870 + 30281, -1407822870 - 41779, 103094987119012L.toInt()))
      Property(EmptyValue.NONE.toString())
    }
  }

  /**
   * Lazy, but forced in init when _connectionConfigProperties is built; edits write straight into
   * ConnectionSettings.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, ConnectionSettings.connectionIdleTimeout) {
      it.toKotlinDurationOrNull()?.let { ConnectionSettings.connectionIdleTimeout = it }
    }
  }
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, ConnectionSettings.pingsInterval) {
      it.toKotlinDurationOrNull()?.let { ConnectionSettings.pingsInterval = it }
    }
  }
  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, ConnectionSettings.transportLifetimeTerminationDelay) {
      it.toKotlinDurationOrNull()?.let { ConnectionSettings.transportLifetimeTerminationDelay = it }
    }
  }
  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  init {
    _connectionConfigProperties = arrayOf(connectionIdleTimeoutProperty, pingsIntervalProperty, transportLifetimeTerminationDelayProperty)
    // Created before saved values are applied, because the UI ping delay handler passes delays to
    // this processor.
    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    // Saved values are loaded before the write-back subscriptions exist, so loading does not write
    // them back into componentState.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // subscribing/advising the ui widget model internal properties
    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // The delay reaches the session only while the widget is enabled; with no resolvable wire for
    // the current client, the change is logged and skipped.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      val wire = wireStorage.resolveSession(ClientSessionsUtil.getCurrentSession(application).clientId)
      if (wire == null) {
        logger.info(decodeString(864144510 + 11071, 864144510 + 9535, 34217140292697L.toInt()))
        return@advise
      }

      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        wire.session.setDelay(delay)
      }
    }
  }

  /**
   * Proxy state events arrive on the application message bus; setting enabledProperty also updates
   * the service through the subscription in init.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    val bus = application.messageBus
    bus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      private val statePrefix = xorDecode("", 1, intArrayOf(96, 38, 8, 88, 81, 17, 66))

      override fun onStateChanged(state: Boolean) {
        logger.trace { "$statePrefix$state" }
        enabledProperty.set(state)
      }
    })
  }

  fun startWireStatsUpdater(lifetime: Lifetime) {
    // Every 500 ms the speed text is rebuilt inside a UI child job, until the lifetime cancels the
    // background loop.
    lifetime.launchNonUrgentBackground {
      while (this.isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(WireStatsPresentationUtil.getWireStatsPresentableText(WireStatsRegistryService.getInstance().getRegisteredWires()))
        }
        delay(500)
      }
    }
  }

  open fun resetConfiguration() {
    // Only properties that differ from their defaults are reset, so untouched ones fire no change
    // handlers.
    _allConfigProperties.forEach { if (!it.isDefault) it.reset() }
  }

  private fun onDirectPingDelayChanged(delay: Duration) {
    // The value passes through toTransportDelay before it reaches sessions or reconnect handling.
    delayPingDirectOneSideProperty.set(toTransportDelay(delay))
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Re-applies the current direct delay when a wire reconnects; disconnects, a disabled widget, or
   * a transport without session info leave it unchanged.
   */
  private fun onWireConnectionChanged(entry: WireEntry, connected: Boolean) {
    if (!connected) return
    if (!service<ConnectionConfigurationWidgetService>().isEnabled) return

    val session = entry.connection.transport.info?.session ?: return
    session.setDelay(delayPingDirectOneSideProperty.value)
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, componentState.transportLifetimeTerminationDelay)
  }

  private fun delayPresentation(valueMs: Int): String {
    // Values of 1000 ms or more are shown as seconds padded to 5 characters, so 1500 becomes 1.5
    // formatted; smaller ones stay integers padded to 4, so 42 becomes two spaces then 42.
    return if (valueMs >= 1000) String.format(decodeString(-1455008070 + 55922, -1454877000 - 65296, 86691074853595L.toInt()), valueMs / 1000.0).padStart(5) + decodeString(-1455008070 + 55920, 1454877000 + 64090, 86691074853595L.toInt())
    else valueMs.toString().padStart(4) + decodeString(-1455008070 + 55923, -1455008070 + 58138, 86691074853595L.toInt())
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    // The stored long is shown as text, because the property's value field is a string.
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime, stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) {
      // Text that is not a number is stored as 0: "250" saves 250, "abc" saves 0.
      stateProperty.value = it.value.toLongOrNull() ?: 0
      stateProperty.unit = it.unit
    }
  }
}
