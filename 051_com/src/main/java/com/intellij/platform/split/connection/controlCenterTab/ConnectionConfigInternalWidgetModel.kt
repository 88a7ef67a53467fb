/*
 * Backs an internal connection-settings widget with reactive properties for measured pings,
 * injected ping delays, transport timeouts, connection state and transfer speed, and forwards user
 * edits to the transport layer. During construction the property initializers run top to bottom,
 * then init copies persisted values from componentState into the duration properties and only
 * afterwards subscribes so that later edits are written back into that state. The direct ping
 * delay flows from its duration property through delayPingDirectOneSideProperty to the current
 * session's peer, and the UI delay flows to uiThreadDelayProcessor. Two entry points,
 * subscribeOnProxyState and startWireStatsUpdater, start work only when a caller invokes them with
 * a lifetime.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.config.timeout.TimeoutSettings
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.property.ConnectingState
import com.intellij.platform.split.connection.cache.WireEntryCache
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
 * Subclasses supply the ping sources, wireStorage and componentState, and may widen
 * connectionConfigProperties. Everything subscribed here is bound to the constructor lifetime.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
    protected val lifetime: Lifetime,
    private val project: Project,
) {
    /**
     * Seeded from the service's current flag. Init copies every later change back to the service,
     * and subscribeOnProxyState feeds message-bus updates into it.
     */
    val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

    /**
     * Read by the initializer of pingUiProperty while the base class is still being constructed,
     * before any subclass initializer has run.
     */
    abstract fun getUiPings(project: Project): IPropertyView<Int>

    /**
     * Read by the initializer of pingsDirectProperty during base-class construction. The values
     * are milliseconds, since they are passed straight to delayPresentation.
     */
    abstract fun getDirectPings(project: Project): IPropertyView<Int>

    /**
     * Each new ping value is reformatted by delayPresentation, so a reading of 250 becomes "250"
     * padded to four characters plus a suffix.
     */
    val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime) {
        delayPresentation(it)
    }

    val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime) {
        delayPresentation(it)
    }

    /**
     * Holds the direct delay after toTransportDelay conversion. Init pushes each change to the
     * current session's peer, and reconnecting entries read it to restore the delay.
     */
    private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)

    /**
     * If the edited text does not parse, toKotlinDurationOrNull yields null, the let is skipped
     * and the previous delay stays in effect.
     */
    val delayPingDirectProperty: ConnectionConfigDurationProperty =
        ConnectionPropertyFactory.createDurationProperty(
            lifetime = lifetime,
            name = decryptString(2055964020 + 8993, -2055964020 - 2694, 110266751380386L.toInt()),
            defaultUnit = DurationUnit.MILLISECONDS,
            action = { entry -> entry.toKotlinDurationOrNull()?.let { onDirectPingDelayChanged(it) } }
        )

    /**
     * Unlike the direct delay, a parsed value goes to uiThreadDelayProcessor and never reaches the
     * transport peer.
     */
    val delayPingUiProperty: ConnectionConfigDurationProperty =
        ConnectionPropertyFactory.createDurationProperty(
            lifetime = lifetime,
            name = decryptString(2055964020 + 8994, 2055964020 + 3074, 110266751380386L.toInt()),
            defaultUnit = DurationUnit.MILLISECONDS,
            action = { entry -> entry.toKotlinDurationOrNull()?.let { onUiPingDelayChanged(it) } }
        )

    /**
     * Kept apart from the timeout properties but joined with them in _allConfigProperties, so
     * resetConfiguration covers both groups.
     */
    private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
        delayPingDirectProperty,
        delayPingUiProperty
    )

    /**
     * Stays empty until startWireStatsUpdater has been called and its first UI tick has run.
     */
    val transportSpeedStateProperty: IProperty<String> = Property("")

    /**
     * Resolved once during construction for the current client. When an entry is found, the result
     * follows that entry's connection state as text, and every entry gets a listener that
     * reapplies the stored direct delay whenever its transport reports connected.
     */
    val wireConnectionStateProperty: IPropertyView<String> =
        wireStorage.findEntry(ClientSessionsUtil.getCurrentSession(application).clientId).let { currentEntry ->
            if (currentEntry == null) {
                // When there is no entry, no connect listeners are installed at all, and the state
                // stays fixed at NotConnected for the lifetime of the model.
                logger.error(decryptString(2055964020 + 8995, -2055964020 - 26998, 110266751380386L.toInt()))
                return@let Property(ConnectingState.NotConnected.toString())
            }

            // Covers every cached entry, not only the current one, so any transport that connects
            // again picks up the delay, but only while the widget service is enabled.
            wireStorage.getAllEntries().forEach { entry ->
                entry.connection.transport.connected.advise(lifetime) { isConnected ->
                    if (isConnected && service<ConnectionConfigurationWidgetService>().isEnabled) {
                        // The safe call skips a transport whose session info is still missing when
                        // the connected signal fires.
                        entry.connection.transport.sessionInfo?.peer?.setPingDelay(
                            delayPingDirectOneSideProperty.value
                        )
                    }
                }
            }

            currentEntry.connection.transport.connectionState.mapIntoUiProperty(lifetime) { it.toString() }
        }

    /**
     * Although lazy, this is forced during construction by the _connectionConfigProperties
     * initializer, so creation is never actually deferred past the constructor.
     */
    private val connectionIdleTimeoutProperty by lazy {
        ConnectionPropertyFactory.createDurationProperty(
            lifetime, TimeoutSettings.ConfigProvider.connectionIdleTimeoutName()
        ) { entry -> entry.toKotlinDurationOrNull()?.let { TimeoutSettings.ConfigProvider.setConnectionIdleTimeout(it) } }
    }
    /**
     * A parsed value is written straight to TimeoutSettings.ConfigProvider, and unparsable text is
     * ignored.
     */
    private val pingsIntervalProperty by lazy {
        ConnectionPropertyFactory.createDurationProperty(
            lifetime, TimeoutSettings.ConfigProvider.pingsIntervalName()
        ) { entry -> entry.toKotlinDurationOrNull()?.let { TimeoutSettings.ConfigProvider.setPingsInterval(it) } }
    }
    /**
     * Follows the same pattern: a parsed duration updates the provider setting, and a null parse
     * leaves it unchanged.
     */
    private val transportLifetimeTerminationDelayProperty by lazy {
        ConnectionPropertyFactory.createDurationProperty(
            lifetime, TimeoutSettings.ConfigProvider.transportLifetimeTerminationDelayName()
        ) { entry -> entry.toKotlinDurationOrNull()?.let { TimeoutSettings.ConfigProvider.setTransportLifetimeTerminationDelay(it) } }
    }

    /**
     * This is the base list returned by connectionConfigProperties. Building it here forces all
     * three lazy properties.
     */
    private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
        connectionIdleTimeoutProperty,
        pingsIntervalProperty,
        transportLifetimeTerminationDelayProperty
    )

    /**
     * Runs on the lifetime's coroutine scope, so its work stops when the lifetime ends.
     */
    private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    /**
     * State is applied before change subscriptions are installed, and the delay processor is
     * started before any later edit can reach onUiPingDelayChanged.
     */
    init {
        applyValuesFromState()
        subscribeStateOnPropertiesChange()

        uiThreadDelayProcessor.launchUiDelaysProcessor()

        // Writes the flag back to the service. The service is re-read on each reconnect and each
        // delay change rather than cached here.
        enabledProperty.adviseNotNull(lifetime) { enabled ->
            service<ConnectionConfigurationWidgetService>().isEnabled = enabled
        }

        // Looks up the session again on every change, so the delay reaches whichever session is
        // current at that moment.
        delayPingDirectOneSideProperty.advise(lifetime) { delay ->
            val sessionInfo = wireStorage.findSessionInfo(ClientSessionsUtil.getCurrentSession(application).clientId)
                ?: run {
                    // No session means the delay is only logged and dropped. It is reapplied later
                    // by the connect listeners set up in wireConnectionStateProperty.
                    logger.info(decryptString(1491969810 + 61533, 1492100880 - 54799, 84114131571781L.toInt()))
                    return@advise
                }

            // While disabled, the value is still stored in delayPingDirectOneSideProperty but is
            // not sent to the peer.
            if (service<ConnectionConfigurationWidgetService>().isEnabled) {
                sessionInfo.peer.setPingDelay(delay)
            }
        }
    }

    abstract val wireStorage: WireEntryCache
    abstract val componentState: ConnectionConfigurationWidgetState

    /**
     * Keeps enabledProperty in line with state broadcast on the application message bus for the
     * given lifetime. Through the advise in init, each broadcast also updates the service flag.
     */
    fun subscribeOnProxyState(lifetime: Lifetime) {
        application.messageBus
            .subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC,
                       object : ConnectionConfigurationWidgetInternalListener {
                           private val tracePrefix = ""

                           override fun onStateChanged(state: Boolean) {
                               // The guard avoids building the trace string when trace logging is
                               // off.
                               if (logger.isTraceEnabled) {
                                   logger.trace("$tracePrefix$state")
                               }

                               enabledProperty.set(state)
                           }
                       })
    }

    /**
     * Polls the registered wire stats roughly every half second until the given lifetime cancels
     * the coroutine. The text is computed and set on the UI thread.
     */
    fun startWireStatsUpdater(lifetime: Lifetime) {
        lifetime.launchNonUrgentBackground {
            while (isActive) {
                // The child is launched and not awaited, so the loop's pacing does not depend on
                // how long the UI update takes.
                launchChildOnUi {
                    transportSpeedStateProperty.set(
                        WireStatsPresentationUtil.getWireStatsPresentableText(
                            WireStatsRegistryService.getInstance().registeredWires
                        )
                    )
                }
                delay(500)
            }
        }
    }

    /**
     * Calls reset only on properties that differ from their defaults. Through the action lambdas,
     * a reset can push values back into the transport settings.
     */
    open fun resetConfiguration() {
        _allConfigProperties.forEach {
            if (!it.isDefault) it.reset()
        }
    }

    /**
     * A subclass override replaces the whole timeout list shown and reset by this model.
     */
    open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
        get() = _connectionConfigProperties

    /**
     * Recomputed on each access, so it always reflects the current override of
     * connectionConfigProperties.
     */
    private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
        get() = _pingDelayProperties + connectionConfigProperties

    /**
     * Each change writes value and unit back into componentState, which keeps the persisted copy
     * in step with the UI.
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

    /**
     * Copies both fields of each persisted entry into its property. Through the action lambdas
     * this can also push the stored values to the transport.
     */
    private fun applyValuesFromState() {
        delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
        delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
        connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
        pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
        transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
    }

    /**
     * Conversion happens here, so the peer and the reconnect listeners both see the converted
     * value.
     */
    private fun onDirectPingDelayChanged(delay: Duration) {
        delayPingDirectOneSideProperty.set(delay.toTransportDelay())
    }

    private fun onUiPingDelayChanged(delay: Duration) {
        uiThreadDelayProcessor.setDelay(delay)
    }

    /**
     * Holds the string tables, the logger and the unit list shared by all instances.
     */
    companion object {
        /**
         * Filled once when the companion initializes. It has 27 entries, matching the cache size
         * of decryptedStrings.
         */
        private val encryptedStrings: Array<String> = ArrayList<String>(27).also {
            readEncryptedChunks("", 8, 110, it)
            readEncryptedChunks("", 13, 32, it)
        }.toTypedArray()

        private val decryptedStrings = arrayOfNulls<String>(27)

        /**
         * Keeps milliseconds and every larger unit, from seconds up to days, and drops only
         * nanoseconds and microseconds.
         */
        val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
            it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
        }

        private val logger = Logger.getInstance(Companion::class.java)

        // Each chunk after the first is prefixed by a char holding its length; every char is masked by position.
        private fun readEncryptedChunks(data: String, firstLength: Int, key: Int, target: MutableList<String>) {
            var position = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The mask repeats with period seven and is XORed with the pass key. Because
                    // XOR undoes itself, applying the same mask again restores the input.
                    val mask = when (index % 7) {
                        0 -> 45; 1 -> 12; 2 -> 66; 3 -> 81; 4 -> 94; 5 -> 67; else -> 59
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                }
                target.add(String(chars).intern())
                position += length
                // Stops once the cursor reaches the end of the data. Otherwise the next char gives
                // the following chunk's length and is skipped over.
                if (position >= data.length) return
                length = data[position].code
                position++
            }
        }

        // Decodes an encrypted string on first use and caches the result.
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // Only the low 16 bits are kept. The slot indexes both arrays, so it has to fall
            // within 0 to 26.
            val slot = (index xor seed xor 0x4332) and 0xffff
            // A cached entry is returned without decoding again, so each slot is decoded at most
            // once.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot].toCharArray()
            // The shift is looked up from the low byte of the first char. Any byte not listed in
            // the table falls through to the else branch.
            val shift = when (chars[0].code and 0xff) {
                0 -> 64; 1 -> 207; 2 -> 198; 3 -> 76; 4 -> 98; 5 -> 241; 6 -> 22; 7 -> 74; 8 -> 172; 9 -> 208
                10 -> 152; 11 -> 149; 12 -> 246; 13 -> 21; 14 -> 243; 15 -> 57; 16 -> 87; 17 -> 176; 18 -> 154; 19 -> 179
                20 -> 251; 21 -> 197; 22 -> 66; 23 -> 77; 24 -> 151; 25 -> 191; 26 -> 187; 27 -> 31; 28 -> 174; 29 -> 44
                30 -> 48; 31 -> 250; 32 -> 97; 33 -> 240; 34 -> 170; 35 -> 186; 36 -> 103; 37 -> 147; 38 -> 235; 39 -> 155
                40 -> 53; 41 -> 61; 42 -> 109; 43 -> 112; 44 -> 163; 45 -> 134; 46 -> 117; 47 -> 194; 48 -> 167; 49 -> 119
                50 -> 60; 51 -> 122; 52 -> 138; 53 -> 181; 54 -> 223; 55 -> 80; 56 -> 214; 57 -> 231; 58 -> 189; 59 -> 143
                60 -> 242; 61 -> 110; 62 -> 123; 63 -> 171; 64 -> 56; 65 -> 23; 66 -> 29; 67 -> 180; 68 -> 203; 69 -> 105
                70 -> 30; 71 -> 237; 72 -> 36; 73 -> 213; 74 -> 89; 75 -> 35; 76 -> 96; 77 -> 86; 78 -> 253; 79 -> 185
                80 -> 157; 81 -> 126; 82 -> 249; 83 -> 219; 84 -> 212; 85 -> 9; 86 -> 10; 87 -> 104; 88 -> 177; 89 -> 125
                90 -> 128; 91 -> 91; 92 -> 144; 93 -> 206; 94 -> 58; 95 -> 221; 96 -> 220; 97 -> 32; 98 -> 153; 99 -> 159
                100 -> 137; 101 -> 226; 102 -> 124; 103 -> 27; 104 -> 184; 105 -> 39; 106 -> 200; 107 -> 139; 108 -> 238; 109 -> 234
                110 -> 50; 111 -> 161; 112 -> 59; 113 -> 141; 114 -> 118; 115 -> 94; 116 -> 46; 117 -> 216; 118 -> 215; 119 -> 158
                120 -> 79; 121 -> 183; 122 -> 156; 123 -> 25; 124 -> 148; 125 -> 175; 126 -> 225; 127 -> 201; 128 -> 41; 129 -> 6
                130 -> 26; 131 -> 3; 132 -> 196; 133 -> 72; 134 -> 84; 135 -> 254; 136 -> 65; 137 -> 2; 138 -> 51; 139 -> 62
                140 -> 169; 141 -> 205; 142 -> 211; 143 -> 73; 144 -> 107; 145 -> 92; 146 -> 45; 147 -> 8; 148 -> 160; 149 -> 230
                150 -> 228; 151 -> 245; 152 -> 236; 153 -> 244; 154 -> 101; 155 -> 193; 156 -> 178; 157 -> 40; 158 -> 54; 159 -> 114
                160 -> 16; 161 -> 210; 162 -> 70; 163 -> 120; 164 -> 5; 165 -> 121; 166 -> 132; 167 -> 95; 168 -> 136; 169 -> 247
                170 -> 130; 171 -> 146; 172 -> 199; 173 -> 19; 174 -> 68; 175 -> 1; 176 -> 42; 177 -> 239; 178 -> 202; 179 -> 166
                180 -> 88; 181 -> 111; 182 -> 12; 183 -> 227; 184 -> 173; 185 -> 17; 186 -> 71; 187 -> 164; 188 -> 140; 189 -> 168
                190 -> 78; 191 -> 4; 192 -> 67; 193 -> 18; 194 -> 7; 195 -> 38; 196 -> 28; 197 -> 233; 198 -> 209; 199 -> 34
                200 -> 85; 201 -> 182; 202 -> 69; 203 -> 115; 204 -> 224; 205 -> 188; 206 -> 43; 207 -> 90; 208 -> 229; 209 -> 165
                210 -> 24; 211 -> 52; 212 -> 113; 213 -> 20; 214 -> 102; 215 -> 232; 216 -> 82; 217 -> 222; 218 -> 129; 219 -> 14
                220 -> 145; 221 -> 142; 222 -> 195; 223 -> 252; 224 -> 192; 225 -> 116; 226 -> 0; 227 -> 218; 228 -> 133; 229 -> 162
                230 -> 204; 231 -> 135; 232 -> 47; 233 -> 99; 234 -> 255; 235 -> 11; 236 -> 55; 237 -> 106; 238 -> 190; 239 -> 33
                240 -> 108; 241 -> 13; 242 -> 49; 243 -> 37; 244 -> 81; 245 -> 127; 246 -> 150; 247 -> 15; 248 -> 83; 249 -> 217
                250 -> 131; 251 -> 93; 252 -> 63; 253 -> 100; 254 -> 248
                else -> 75
            }
            // The low byte of key XOR seed seeds even positions and the next byte seeds odd ones,
            // each reduced by the shift and wrapped into 0..255. For example, a low byte of 10
            // with a shift of 40 gives -30, which wraps to 226.
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions keep separate rolling keys. After each char, its key is
            // rotated right by three bits within a byte and XORed with the decoded char, so every
            // output depends on the chars decoded before it.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The decoded string is interned and cached in the slot for later calls.
            val decoded = String(chars).intern()
            decryptedStrings[slot] = decoded
            return decoded
        }
    }

    /**
     * Readings of 1000 ms or more are shown in seconds through a format pattern, so 1500 passes
     * 1.5, padded to width five. Smaller readings are shown as whole milliseconds padded to width
     * four, so 250 becomes " 250".
     */
    private fun delayPresentation(valueMs: Int) =
        when {
            valueMs >= 1000 -> decryptString(-231207480 - 949, 231207480 - 26955, 132727143156010L.toInt())
                .format(valueMs / 1000.0).padStart(5) +
                               decryptString(-231207480 - 947, -231207480 + 3669, 132727143156010L.toInt())
            else -> valueMs.toString().padStart(4) +
                    decryptString(-231207480 - 950, -231207480 - 2685, 132727143156010L.toInt())
        }

    /**
     * The state stores value as a number, while the property holds it as text, so the value is
     * converted with toString.
     */
    protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
        value.set(property.value.toString())
        unit.set(property.unit)
    }

    /**
     * When the text does not parse as a Long, 0 is persisted, so an input of "abc" is saved as
     * value 0 with the chosen unit.
     */
    protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime,
                                                                             stateProperty: ConnectionConfigDurationStateProperty) {
        subscribeOnChange(lifetime) { entry ->
            stateProperty.value = entry.value.toLongOrNull() ?: 0L
            stateProperty.unit = entry.unit
        }
    }
}
