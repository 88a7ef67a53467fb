/*
 * Builds the model behind a connection settings widget, turning ping counters, wire statistics and
 * connection timeouts into reactive properties the UI can bind to. Base-class construction runs in
 * textual order: the ping delay and timeout properties are created, the `init` block loads their
 * values from `componentState` and then writes later edits back into it. Edits to the direct ping
 * delay flow through a one-sided duration property that is pushed to the current session's
 * transport, and is pushed again whenever any wire reconnects. Edits to the UI ping delay go to a
 * delay processor started in `init`. The companion rebuilds the constant strings the model uses
 * from tables, caching each one after its first use.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.config.timeouts.ConnectionTimeouts
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.platform.split.connection.wire.EmptyMarker
import com.intellij.platform.split.connection.wire.cache.WireEntryCache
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
 * Subclasses supply the state, the ping counters and the wire cache. Their overrides are called
 * while this base class is still being constructed, so they run before any subclass property
 * initializer and must not depend on one.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {
  abstract val componentState: ConnectionConfigurationWidgetState

  /**
   * Starts from the service's current flag. The `init` block writes every later change of this
   * property back into the same service.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  abstract fun getDirectPings(project: Project): IPropertyView<Int>
  abstract fun getUiPings(project: Project): IPropertyView<Int>

  /**
   * Both ping texts are mapped through `delayPresentation` on the UI side and live as long as the
   * model's lifetime.
   */
  val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }
  val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }

  /**
   * Holds the direct ping delay after `toTransportDelay`. It is declared before
   * `delayPingDirectProperty` because that property's callback writes into it.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)

  /**
   * Edited in milliseconds. Entries that `toKotlinDurationOrNull` cannot convert are ignored, so
   * the transport keeps its previous delay.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime, decryptString(-239727030 - -24563, 239727030 - 9122, 60542098722469L.toInt()),
    unit = DurationUnit.MILLISECONDS
  ) { entry ->
    entry.toKotlinDurationOrNull()?.let { onDirectPingDelayChanged(it) }
  }

  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime, decryptString(-239727030 - -24564, 239727030 - 18376, 60542098722469L.toInt()),
    unit = DurationUnit.MILLISECONDS
  ) { entry ->
    entry.toKotlinDurationOrNull()?.let { onUiPingDelayChanged(it) }
  }

  /**
   * Kept apart from `getConnectionConfigProperties`, so `resetConfiguration` still resets both
   * ping delays when a subclass overrides that list.
   */
  private val pingDelayProperties = arrayOf<ConnectionConfigProperty<*>>(delayPingDirectProperty, delayPingUiProperty)

  val transportSpeedStateProperty: IProperty<String> = Property("")

  abstract fun getWireStorage(): WireEntryCache

  /**
   * Only the entry of the current session's client decides whether a connection state exists. If
   * it is found, each wire entry gets a `connected` listener. The result is that entry's `started`
   * value rendered as text. If it is not found, an error is logged and a fixed text is returned
   * instead.
   */
  val wireConnectionStateProperty: IPropertyView<String> = run {
    val wireStorage = getWireStorage()
    wireStorage.findEntry(ClientSessionsUtil.getCurrentSession(application).clientId)?.let {
      for (wireEntry in wireStorage.entries) {
        // When a wire connects and the widget is enabled, the stored one-sided delay is applied
        // again, so a new transport session inherits the delay chosen earlier. A missing info or
        // session skips it silently.
        wireEntry.transport.communicator.connected.advise(lifetime) { connected ->
          if (!connected) return@advise

          val widgetService = service<ConnectionConfigurationWidgetService>()
          if (!widgetService.isEnabled) return@advise

          val transportInfo = wireEntry.transport.communicator.info ?: return@advise
          val transportSession = transportInfo.transportSession ?: return@advise
          transportSession.setDelayForCanary(delayPingDirectOneSideProperty.value)
        }
      }

      it.transport.communicator.started.mapIntoUiProperty(lifetime) { connectionState -> connectionState.toString() }
    } ?: run {
      logger.error(decryptString(-239727030 - -24565, -239727030 - -14202, 60542098722469L.toInt()))
      Property<String>(EmptyMarker.DEFAULT.toString())
    }
  }

  /**
   * Starts from the current global timeout, and each convertible edit is written straight back to
   * `ConnectionTimeouts`. The array at `connectionConfigProperties` forces this lazy value during
   * construction.
   */
  private val connectionIdleTimeoutProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime, ConnectionTimeouts.instance.getConnectionIdleTimeout()
    ) { entry ->
      entry.toKotlinDurationOrNull()?.let {
        ConnectionTimeouts.instance.setConnectionIdleTimeout(it)
      }
    }
  }

  private val pingsIntervalProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime, ConnectionTimeouts.instance.getPingsInterval()
    ) { entry ->
      entry.toKotlinDurationOrNull()?.let {
        ConnectionTimeouts.instance.setPingsInterval(it)
      }
    }
  }

  private val transportLifetimeTerminationDelayProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime, ConnectionTimeouts.instance.getTransportLifetimeTerminationDelay()
    ) { entry ->
      entry.toKotlinDurationOrNull()?.let {
        ConnectionTimeouts.instance.setTransportLifetimeTerminationDelay(it)
      }
    }
  }

  /**
   * Built during construction, which forces all three lazy timeout properties before `init`
   * applies state to them.
   */
  private val connectionConfigProperties = arrayOf<ConnectionConfigProperty<*>>(
    connectionIdleTimeoutProperty,
    pingsIntervalProperty,
    transportLifetimeTerminationDelayProperty
  )

  open fun getConnectionConfigProperties(): Array<ConnectionConfigProperty<*>> = connectionConfigProperties

  /**
   * The callers' lifetime, not the model's, ends the message bus subscription. Each broadcast
   * state lands in `enabledProperty` and from there reaches the service.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      // Computed once per listener object and put in front of each trace message.
      private val tracePrefix = xorDecode("", 7, intArrayOf(77, 100, 111, 1, 38, 75, 58))

      override fun onStateChanged(state: Boolean) {
        if (logger.isTraceEnabled) logger.trace("${tracePrefix}${state}")
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Refreshes the speed text about every 500 ms until the coroutine stops being active. The
   * registry read and the property update run as a child job on the UI, while the wait stays in
   * the background.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          val wires = WireStatsRegistryService.getInstance().getRegisteredWires()

          val wireStatsPresentableText = WireStatsPresentationUtil.getWireStatsPresentableText(wires)

          transportSpeedStateProperty.set(wireStatsPresentableText)
        }
        delay(500)
      }
    }
  }

  /**
   * Must be created before the `init` block, because applying state to `delayPingUiProperty` calls
   * `onUiPingDelayChanged`, which uses this processor.
   */
  private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)


  /**
   * Properties already at their default are skipped, and only changed ones are reset.
   */
  open fun resetConfiguration() {
    _allConfigProperties.forEach {
      if (it.isDefault()) return@forEach
      it.reset()
    }
  }

  /**
   * Evaluated on each access, so an overridden `getConnectionConfigProperties` is taken into
   * account at call time.
   */
  private val _allConfigProperties
    get() = pingDelayProperties + getConnectionConfigProperties()

  init {
    // Runs before the write-back subscriptions. `applyStateProperty` sets the value and then reads
    // the state's unit, so a write-back triggered by the value change could replace that unit
    // before it is read.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()
    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }
    // Pushes each new one-sided delay to the current session's transport, but only while the
    // widget is enabled. Without transport info the change is only logged, and the reconnect
    // listener applies it later.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      val currentSession = ClientSessionsUtil.getCurrentSession(application)
      val transportInfo = getWireStorage().findTransportInfo(currentSession.clientId) ?: run {
        logger.info(decryptString(1266005130 - 57475, 1266005130 - 59159, 44473120420994L.toInt()))
        return@advise
      }
      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        transportInfo.transportSession.setDelayForCanary(delay)
      }
    }
  }

  /**
   * Mirrors every edit of the five duration properties into `componentState`, which is where
   * `applyValuesFromState` reads them from on the next construction.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(
      lifetime,
      componentState.transportLifetimeTerminationDelay
    )
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  /**
   * The converted delay is only stored here. The `init` listener and the reconnect listener send
   * it to the transport.
   */
  private fun onDirectPingDelayChanged(delay: Duration) {
    delayPingDirectOneSideProperty.set(delay.toTransportDelay())
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Values of 1000 ms and above are shown as seconds through a format string and padded to 5
   * chars. Smaller values stay in milliseconds, padded to 4. For example, 1500 passes 1.5 to the
   * format, while 250 becomes " 250" followed by its suffix.
   */
  private fun delayPresentation(valueMs: Int): String =
    if (valueMs >= 1000) {
      decryptString(1065992310 + 15056, 1065992310 + 12547, 31463864425424L.toInt())
        .format(valueMs / 1000.0)
        .padStart(5) + decryptString(1065992310 + 15050, 1065992310 - 5256, 31463864425424L.toInt())
    } else {
      valueMs.toString().padStart(4) + decryptString(1065992310 + 15057, -1065992310 - 14841, 31463864425424L.toInt())
    }

  /**
   * The value is stored as text because the property edits strings. The unit is copied unchanged.
   */
  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
    lifetime: Lifetime,
    stateProperty: ConnectionConfigDurationStateProperty,
  ) {
    // A value that does not parse as a Long is stored as 0. For example, "250" stores 250 and
    // "abc" stores 0, with the entry's unit copied either way.
    subscribeOnChange(lifetime) { durationEntry ->
      stateProperty.value = durationEntry.value.toLongOrNull() ?: 0
      stateProperty.unit = durationEntry.unit
    }
  }

  companion object {
    // Per-position XOR keys used when unpacking the string table
    private val STRING_TABLE_XOR = intArrayOf(125, 85, 126, 36, 74, 68, 22)

    // Seed table indexed by the low byte of an encrypted string's first char
    private val DECRYPTION_SEEDS = intArrayOf(
      53, 180, 189, 238, 6, 218, 125, 63, 113, 78, 179, 169, 95, 193, 56, 26,
      129, 55, 157, 89, 233, 249, 152, 206, 213, 99, 9, 102, 130, 11, 190, 219,
      199, 247, 196, 32, 142, 227, 254, 151, 248, 211, 236, 225, 100, 201, 71, 223,
      149, 16, 146, 0, 107, 38, 14, 105, 124, 148, 141, 251, 161, 234, 147, 120,
      75, 40, 103, 84, 80, 244, 226, 122, 52, 61, 104, 136, 96, 239, 117, 34,
      85, 192, 200, 10, 202, 172, 171, 49, 83, 41, 54, 23, 7, 57, 191, 19,
      177, 209, 101, 87, 241, 159, 35, 168, 76, 175, 109, 47, 62, 36, 17, 166,
      70, 144, 229, 162, 58, 205, 158, 72, 240, 93, 74, 8, 118, 217, 29, 208,
      3, 153, 183, 154, 50, 143, 137, 163, 230, 176, 33, 155, 77, 25, 37, 48,
      20, 160, 92, 139, 242, 214, 187, 88, 66, 150, 90, 119, 133, 79, 228, 27,
      128, 252, 18, 235, 115, 231, 4, 5, 250, 198, 73, 134, 131, 12, 220, 67,
      245, 203, 94, 126, 13, 182, 138, 86, 123, 81, 97, 178, 167, 111, 207, 112,
      232, 215, 145, 127, 45, 46, 39, 28, 237, 181, 15, 60, 164, 253, 195, 184,
      106, 116, 31, 91, 135, 156, 110, 197, 43, 165, 132, 114, 194, 170, 98, 212,
      21, 44, 221, 82, 1, 204, 69, 210, 51, 173, 64, 121, 59, 42, 174, 188,
      255, 243, 68, 2, 246, 65, 140, 185, 108, 30, 224, 22, 222, 186, 216, 24
    )

    // Encrypted string constants, decrypted on first use by decryptString
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * One cache slot per entry of the 27-entry table filled by `decodeStringTable`.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * Leaves milliseconds, seconds, minutes, hours and days as the units offered for durations.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      // The count returned by the first segment run becomes the start index of the second, so both
      // runs fill one array without overlap.
      val count = decodeSegments("", 8, 6, strings, 0)
      decodeSegments("", 13, 51, strings, count)
      return strings
    }

    // Each segment after the first is prefixed by a char holding its length
    private fun decodeSegments(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        // Each slot is filled from the current segment. The loop ends once `position` reaches the
        // end of `blob`, and the number of filled slots is returned.
        target[count++] = xorDecode(blob.substring(position, position + length), key, STRING_TABLE_XOR)
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    private fun xorDecode(text: String, key: Int, table: IntArray): String {
      val chars = text.toCharArray()
      for (i in chars.indices) {
        // Each char is XORed with `key` combined with the table entry at its position modulo 7, so
        // the table pattern repeats every 7 chars.
        chars[i] = (chars[i].code xor (key xor table[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decryptString(first: Int, second: Int, key: Int): String {
      // Only the low 16 bits of the mixed arguments pick the slot. Later calls with the same slot
      // return the cached, interned string.
      val index = (first xor key xor 0xffffa09d.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      // A slot with no table entry throws here through `!!`.
      val chars = encryptedStrings[index]!!.toCharArray()
      val seed = DECRYPTION_SEEDS[chars[0].code and 0xff]
      val mixed = second xor key
      // The even and odd keys come from the low and the second byte of `second xor key`, each
      // reduced by the seed and wrapped into 0..255. For example, a byte of 10 with a seed of 30
      // gives 236.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the decoded char, so
          // each key depends on the earlier chars of the same parity. For example, 9 rotates to 33
          // before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The decoded text is cached so that the key schedule runs once per slot.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
