/*
 * Builds the reactive model behind a connection settings widget, exposing text properties for ping
 * readouts, connection state and transfer speed, and duration properties for artificial ping
 * delays and the TimeoutConfig timeouts. Construction first copies saved values from the component
 * state into the duration properties, then writes every later edit back, then starts the UI delay
 * processor. Edits flow outward: the direct delay is halved and set on transports, the UI delay
 * goes to the processor, and timeouts go to TimeoutConfig. Transport delays are applied only while
 * ConnectionConfigurationWidgetService reports enabled, and that flag is mirrored both ways
 * through enabledProperty.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.connection.CounterConnectionState
import com.jetbrains.rd.platform.codeWithMe.wireregistry.WireEntryRegistry
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigDurationStateProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.platform.codeWithMe.settings.network.timeouts.TimeoutConfig
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {

  /**
   * Reads the service flag once at construction; later changes arrive through
   * subscribeOnProxyState, and the init block writes each change back to the service.
   */
  private val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  /**
   * Each ping value in milliseconds is turned into padded text by delayPresentation for as long as
   * the lifetime lives.
   */
  private val pingsDirectProperty: IProperty<String> = Property("").apply {
    getDirectPings(project).flowInto(lifetime, this) { delayPresentation(it) }
  }
  private val pingUiProperty: IProperty<String> = Property("").apply {
    getUiPings(project).flowInto(lifetime, this) { delayPresentation(it) }
  }

  /**
   * Holds half of the configured direct delay; this is the value given to every transport's
   * setDelay.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)
  /**
   * Edits are kept in milliseconds; an entry that toKotlinDurationOrNull cannot convert yields
   * null and leaves the previous delay in place.
   */
  private val delayPingDirectProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime,
    decryptString(1970430055, -1970419684, -1970429476),
    unit = DurationUnit.MILLISECONDS
  ) { entry ->
    entry.toKotlinDurationOrNull()?.let { this.onDirectPingDelayChanged(it) }
  }
  /**
   * Same conversion as the direct delay, but the result drives uiThreadDelayProcessor instead of a
   * transport.
   */
  private val delayPingUiProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime,
    decryptString(1970430052, -1970436348, -1970429476),
    unit = DurationUnit.MILLISECONDS
  ) { entry ->
    entry.toKotlinDurationOrNull()?.let { this.onUiPingDelayChanged(it) }
  }

  /**
   * @see subscribeStateOnPropertiesChange
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(delayPingDirectProperty, delayPingUiProperty)

  /**
   * Stays empty until startWireStatsUpdater runs, after which it is refreshed every 500 ms.
   */
  private val transportSpeedStateProperty: IProperty<String> = Property("")

  /**
   * Shows the Connected text until the current client's session state flows in; if the registry
   * has no entry for that client, an error is logged and the default text stays.
   */
  private val wireConnectionStateProperty: IProperty<String> = Property(CounterConnectionState.Connected.toString()).also {
    val wireStorage = getWireStorage()
    val entry = wireStorage.findEntry(ClientSessionsUtil.getCurrentSession(application).clientId)
    if (entry == null) {
      logger.error(decryptString(1970430053, -1970411110, -1970429476))
      return@also
    }
    entry.session.state.connectionState.flowInto(lifetime, it) { state ->
      state.toString()
    }
    // Covers only the wires registered at construction: each time one becomes connected while the
    // widget is enabled, the current one-side delay is set on it again, so a reconnected transport
    // keeps the delay.
    for (wire2 in wireStorage.allEntries) {
      val wire = wire2
      wire.session.state.connected.advise(lifetime) { value ->
        if (value && service<ConnectionConfigurationWidgetService>().isEnabled) {
          wire.session.state.transportInfo?.transport?.setDelay(delayPingDirectOneSideProperty.value)
        }
      }
    }
  }

  /**
   * Although lazy, this property is created during construction, because
   * _connectionConfigProperties refers to it. Each converted edit overwrites the shared
   * TimeoutConfig value.
   */
  private val connectionIdleTimeoutProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      TimeoutConfig.DEFAULT_CONNECTION_IDLE_TIMEOUT
    ) { entry ->
      entry.toKotlinDurationOrNull()?.let { TimeoutConfig.connectionIdleTimeout = it }
    }
  }
  /**
   * Same pattern as the idle timeout; edits replace TimeoutConfig.pingsInterval.
   */
  private val pingsIntervalProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      TimeoutConfig.DEFAULT_PINGS_INTERVAL
    ) { entry ->
      entry.toKotlinDurationOrNull()?.let { TimeoutConfig.pingsInterval = it }
    }
  }
  /**
   * Same pattern; edits replace TimeoutConfig.transportLifetimeTerminationDelay.
   */
  private val transportLifetimeTerminationDelayProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      TimeoutConfig.DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY
    ) { entry ->
      entry.toKotlinDurationOrNull()?.let { TimeoutConfig.transportLifetimeTerminationDelay = it }
    }
  }

  /**
   * @see subscribeStateOnPropertiesChange
   */
  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
    connectionIdleTimeoutProperty,
    pingsIntervalProperty,
    transportLifetimeTerminationDelayProperty
  )

  /**
   * Subclasses may replace this set, which changes what resetConfiguration resets. It does not
   * change applyValuesFromState or subscribeStateOnPropertiesChange, which name each property
   * directly.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  /**
   * Recomputed on every access, so an overridden connectionConfigProperties is picked up.
   */
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + connectionConfigProperties

  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  init {
    // Assigned before applyValuesFromState, since values applied there may pass through the UI
    // delay callback that uses this processor.
    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)
    applyValuesFromState()
    subscribeStateOnPropertiesChange()

    // Starts only after saved values and write-back subscriptions are in place.
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // Every non-null change to the enabled flag, including those from subscribeOnProxyState, is
    // stored in the service.
    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // Runs on each change of the halved direct delay and targets only the current client's
    // transport; other wires get it when they reconnect.
    delayPingDirectOneSideProperty.advise(lifetime) {
      val transportInfo = getWireStorage().findTransportInfo(
        ClientSessionsUtil.getCurrentSession(application).clientId)
      // With no transport for the current client, the change is only logged and not kept for
      // later, apart from the reconnect handler above.
      if (transportInfo == null) {
        logger.info(decryptString(1874469225, -1874476239, -1874468657))
      }
      else {
        val componentService = service<ConnectionConfigurationWidgetService>()
        if (componentService.isEnabled) {
          transportInfo.transport.setDelay(it)
        }
      }
    }
  }

  /**
   * Called once for each property in both applyValuesFromState and
   * subscribeStateOnPropertiesChange, so it is expected to return the same state object every
   * time.
   */
  abstract fun getComponentState(): ConnectionConfigurationWidgetState

  /**
   * Source of the integer millisecond values shown in pingUiProperty.
   */
  abstract fun getUiPings(project: Project): IPropertyView<Int>
  abstract fun getDirectPings(project: Project): IPropertyView<Int>
  /**
   * Used at construction for the connection state and again on each direct delay change.
   */
  abstract fun getWireStorage(): WireEntryRegistry

  fun getEnabledProperty(): IProperty<Boolean> = enabledProperty
  fun getPingsDirectProperty(): IProperty<String> = pingsDirectProperty
  fun getPingUiProperty(): IProperty<String> = pingUiProperty
  fun getDelayPingDirectProperty(): ConnectionConfigDurationProperty = delayPingDirectProperty
  fun getDelayPingUiProperty(): ConnectionConfigDurationProperty = delayPingUiProperty
  fun getTransportSpeedStateProperty(): IProperty<String> = transportSpeedStateProperty
  fun getWireConnectionStateProperty(): IProperty<String> = wireConnectionStateProperty

  /**
   * Registers a listener on the application message bus for the given lifetime; each state event
   * sets enabledProperty, which then updates the service through the init block.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    val messageBus = application.messageBus
    messageBus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener  {
      private val traceMessagePrefix = decodeStaticString("", 49, intArrayOf(32, 122, 81, 81, 70, 29, 22))

      override fun onStateChanged(state: Boolean) {
        logger.trace { "$traceMessagePrefix$state" }
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Polls until the lifetime's coroutine is cancelled. Each turn schedules a UI-thread update of
   * the speed text and then waits 500 ms, so the text changes at most twice a second.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (true) {
        if (!isActive) break
        launchChildOnUi {
          transportSpeedStateProperty.set(
            WireStatsPresentationUtil.getWireStatsPresentableText(
              WireStatsRegistryService.getInstance().registeredWires)
          )
        }
        delay(500L)
      }
    }
  }

  /**
   * Resets only properties that differ from their default. This covers both ping delay properties
   * as well as the current connectionConfigProperties.
   */
  open fun resetConfiguration() {
    for (property in _allConfigProperties) {
      if (!property.isDefault) {
        property.reset()
      }
    }
  }

  /**
   * Writes every change of the duration properties back to the component state.
   */
  private fun subscribeStateOnPropertiesChange() {
    // Calls getComponentState for each property, so each subscription is bound to whatever state
    // object that call returns.
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, getComponentState().delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, getComponentState().transportLifetimeTerminationDelay)
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(getComponentState().delayPingDirect)
    delayPingUiProperty.applyStateProperty(getComponentState().delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(getComponentState().connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(getComponentState().pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(getComponentState().transportLifetimeTerminationDelay)
  }

  /**
   * For example, a configured 200 ms gives 100 ms on each side.
   */
  private fun onDirectPingDelayChanged(delay: Duration) {
    // The configured delay is split evenly between both directions
    delayPingDirectOneSideProperty.set(delay / 2)
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Values of 1000 or more are divided by 1000.0 and formatted, with the formatted text padded to
   * width 5; for example, 1500 gives 1.5. Smaller values stay whole numbers padded to width 4, so
   * 42 becomes two spaces then 42, followed by a decoded suffix.
   */
  private fun delayPresentation(valueMs: Int): String {
    return if (valueMs >= 1000) {
      (String.format(decryptString(-1169367931, 1169368565, 1169366320), valueMs / 1000.0).padStart(5) +
       decryptString(-1169367933, 1169390418, 1169366320))
    }
    else {
      (valueMs.toString().padStart(4)) + decryptString(-1169367932, 1169377339, 1169366320)
    }
  }

  /**
   * Stores the number as text because the widget property holds text; the unit is copied
   * unchanged.
   */
  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime,
                                                                             stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) {
      // Text that is not a whole number is stored as 0, not rejected.
      stateProperty.value = it.value.toLongOrNull() ?: 0L
      stateProperty.unit = it.unit
    }
  }

  companion object {
    /**
     * Seven values applied in turn by decodeStaticString, which uses position modulo 7.
     */
    private val stringMask = intArrayOf(89, 50, 14, 84, 38, 107, 5)

    /**
     * 256 entries indexed by the low byte of an encoded string's first char, giving the shift used
     * by decryptString.
     */
    private val stringKeyShifts = intArrayOf(
      2, 43, 161, 11, 57, 224, 250, 212, 114, 99,
      242, 176, 74, 108, 39, 255, 70, 61, 48, 214,
      231, 150, 120, 202, 52, 144, 60, 13, 116, 30,
      15, 3, 134, 94, 191, 223, 215, 245, 243, 22,
      201, 181, 100, 47, 194, 219, 98, 92, 225, 137,
      127, 195, 34, 185, 124, 28, 190, 227, 154, 97,
      126, 165, 17, 163, 136, 96, 38, 103, 12, 23,
      155, 220, 4, 182, 180, 85, 192, 146, 143, 173,
      117, 218, 65, 132, 253, 10, 184, 244, 16, 145,
      235, 179, 0, 152, 112, 151, 45, 147, 49, 199,
      183, 232, 63, 7, 228, 8, 233, 207, 135, 88,
      104, 123, 86, 226, 81, 101, 95, 75, 84, 58,
      82, 139, 252, 110, 247, 236, 222, 102, 246, 159,
      40, 177, 171, 170, 105, 46, 87, 178, 189, 1,
      193, 167, 56, 106, 196, 138, 25, 248, 208, 83,
      93, 133, 213, 35, 68, 141, 118, 239, 240, 67,
      130, 172, 33, 79, 89, 238, 53, 72, 71, 206,
      210, 175, 109, 198, 62, 162, 121, 29, 221, 76,
      55, 37, 241, 204, 157, 9, 24, 187, 66, 254,
      26, 31, 78, 156, 164, 211, 51, 90, 36, 80,
      128, 20, 73, 122, 129, 6, 5, 19, 111, 77,
      119, 203, 158, 32, 18, 160, 140, 27, 148, 54,
      131, 14, 125, 153, 107, 237, 188, 41, 142, 217,
      149, 186, 166, 115, 197, 91, 174, 64, 209, 42,
      200, 251, 169, 113, 59, 205, 69, 216, 229, 50,
      44, 234, 21, 168, 230, 249
    )

    /**
     * The order of unpacking fixes each string's index, so the two tables must stay in this order.
     */
    private val encryptedStrings: Array<String> = ArrayList<String>().also {
      unpackStrings("", 8, 114, it)
      unpackStrings("", 13, 87, it)
    }.toTypedArray()

    /**
     * Cache slots match encrypted string indexes; a derived index must fall below this size.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    /**
     * Units offered by the widget, without nanoseconds and microseconds, in DurationUnit
     * declaration order.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
      it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
    }

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    // Splits a packed table of length-prefixed encoded strings
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: MutableList<String>) {
      // The first piece's length comes from firstLength. Each later piece is preceded by one char
      // whose code is its length; for example, with firstLength 8 the piece is chars 0 to 7, and
      // char 8 gives the next length.
      var offset = 0
      var length = firstLength
      while (true) {
        into.add(decodeStaticString(packed.substring(offset, offset + length), key, stringMask))
        offset += length
        // Stops once the offset reaches the end, so the table must end exactly on a piece
        // boundary.
        if (offset >= packed.length) return
        length = packed[offset].code
        offset++
      }
    }

    // XORs every char with the key and a repeating seven-value mask
    private fun decodeStaticString(encoded: String, key: Int, mask: IntArray): String {
      val chars = encoded.toCharArray()
      for (position in chars.indices) {
        // Each char is XORed with key XOR one mask entry; position 7 reuses mask[0].
        chars[position] = (chars[position].code xor (key xor mask[position % 7])).toChar()
      }
      return String(chars).intern()
    }

    // Decodes an encrypted string constant once and caches the result
    private fun decryptString(selector: Int, key: Int, seed: Int): String {
      // Combines selector, seed and a fixed constant, then keeps the low 16 bits as the table and
      // cache index.
      val index = (selector xor seed xor 0xffffc1be.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index].toCharArray()
      // The shift depends on the first encoded char, read before any char is changed.
      val shift = stringKeyShifts[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Even positions use the low byte of key XOR seed, minus the shift, wrapped into 0..255; for
      // example, 10 minus 20 gives -10, which becomes 246.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      // Odd positions use the second byte of the mixed key, wrapped the same way.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char, so each
          // char depends on the previous one of the same parity and chars must be decoded in
          // order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Cached, so later calls with the same index skip decoding.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

}
