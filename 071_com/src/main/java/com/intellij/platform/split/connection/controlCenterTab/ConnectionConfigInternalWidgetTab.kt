/*
 * Builds a scrollable control-center tab for inspecting and tuning a connection: an enable
 * checkbox with a reset link, ping readouts with editable delays, transport and wire state with
 * drop buttons, and editable numeric connection settings. getControl first binds a model to the
 * caller's lifetime and then builds every panel from that model, so the panels must be built after
 * the model is set. Panel visibility, the reset link and the collapsed or expanded state of each
 * section all follow reactive properties on the model. Text shown to the user is looked up through
 * a lazily filled string table kept in the companion object.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import org.jetbrains.annotations.ApiStatus
import kotlin.time.DurationUnit

/**
 * Subclasses supply the model and the two drop actions, and may add extra panels; availability and
 * the reset check both ask the application-level ConnectionConfigurationWidgetService.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
    /**
     * Delegates entirely to the application service; a missing service is treated as a hard error,
     * not as "unavailable".
     */
    override fun isAvailable(project: Project): Boolean {
        val serviceClass = ConnectionConfigurationWidgetService::class.java
        // The exception message joins the service class name, its class loader and the current
        // ClientId (or null), so a failed lookup can be traced to the loader and client involved.
        val configurationService = ApplicationManager.getApplication().getService(serviceClass)
            ?: throw RuntimeException(
                decodeString(-228192870 - 28352, 228192870 + 14720, 130464154790224L.toInt()) + serviceClass.name +
                decodeString(-228192870 - 28353, -228192870 - 17510, 130464154790224L.toInt()) + serviceClass.classLoader +
                decodeString(-228192870 - 28354, -228192870 - 3928, 130464154790224L.toInt()) + ClientId.currentOrNull + ")"
            )
        return configurationService.isAvailable()
    }

    /**
     * Called once per getControl call, inside the lifetime bracket; the returned model is kept
     * only while that lifetime is alive.
     */
    abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

    /**
     * Invoked by the transport drop button with the same project that was passed to getControl.
     */
    abstract fun dropTransport(project: Project)
    /**
     * Invoked by the wire drop button with the same project that was passed to getControl.
     */
    abstract fun dropWire(project: Project)

    /**
     * Set in getControl when the lifetime opens and cleared when it terminates; null means no
     * control is live.
     */
    private var _model: ConnectionConfigInternalWidgetModel? = null
    /**
     * Throws IllegalStateException while _model is null, so any access after the lifetime ends, or
     * before getControl, fails at once.
     */
    protected val model: ConnectionConfigInternalWidgetModel
        get() = _model ?: error(decodeString(-1420012380 + -(-32188).toChar().code, 1420012380 + (-30418).toChar().code, 133811126167015L.toInt()))
    /**
     * Names of stored properties that requireReset leaves out when it checks whether the component
     * state still equals its defaults.
     */
    private val propertiesExpandState: Array<String> = arrayOf(
        decodeString(472114140 - 5614, 472114140 + 436, 42111682247265L.toInt()),
        decodeString(472114140 - 5613, -472114140 - -2818, 42111682247265L.toInt()),
        decodeString(472114140 - 5616, 472114140 - 15202, 42111682247265L.toInt()),
        decodeString(472114140 - 5615, 472114140 - 9340, 42111682247265L.toInt())
    )

    /**
     * Builds a fresh control each call; the lifetime scopes the model, every subscription and
     * every bound widget, and ending it detaches them all.
     */
    override fun getControl(lifetime: Lifetime, project: Project): BeControl {
        // The first action runs only if the lifetime is still alive, so a lifetime that has
        // already ended leaves _model null and the model getter below throws. Subscribing to proxy
        // state and starting the wire stats updater both happen before any panel reads the model.
        lifetime.bracketIfAlive({
            _model = getModel(lifetime, project).apply {
                subscribeOnProxyState(lifetime)
                startWireStatsUpdater(lifetime)
            }
        }, {
            // Runs when the lifetime terminates, so a later read of model cannot see a model from
            // an ended control.
            _model = null
        })

        // All three panels are built first and only then placed in the outer grid;
        // connectionPanel's visibility is wired up before it is added.
        return scrollablePanel(verticalScrollbar = BeScrollbarPolicy.VERTICAL) {
            val enableTogglePanel = verticalGrid {
                enableTogglePanel(lifetime)
            }
            val disabledTextPanel = verticalGrid {
                disabledTextPanel()
            }

            // Sections are added in a fixed order: ping, connection state, connection config, then
            // any subclass panels last.
            val connectionPanel = verticalGrid {
                pingPanel(lifetime)
                connectionStatePanel(lifetime, project)
                connectionConfigPanel(lifetime)
                addAdditionalPanels(this, lifetime, project)
            }

            // advise delivers the current value at once and then each change. A null or false
            // value shows the disabled text and hides the connection panel; only true shows the
            // connection panel. Both panels are hidden at no point.
            model.enabledProperty.advise(lifetime) {
                disabledTextPanel.setVisibility(visible = (it == null || it == false))
                connectionPanel.setVisibility(visible = (it == true))
            }

            // Each row gets a panel built above rather than a new one, so the visibility bindings
            // apply to the controls that are shown.
            verticalGrid {
                row { enableTogglePanel }
                row { disabledTextPanel }
                row { connectionPanel }
            }.withMargin(left = 15, top = 20, right = 20, bottom = 20)
        }
    }

    /**
     * Hook for subclasses; it receives the connection panel's grid, so anything added here is
     * hidden together with the rest when the feature is disabled.
     */
    open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
    }

    /**
     * A checkbox and the reset link share one row, each sized to fit its content.
     */
    private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
        row {
            verticalGrid(nameForDcom = decodeString(1925549370 - (-13570).toChar().code, 1925549370 - (-7184).toChar().code, 72832129922474L.toInt())) {
                newRowChild(BeSizingType.Fit, BeSizingType.Fit, span = 1, stretch = false) {
                    // The checkbox is two-way bound to enabledProperty, so ticking it triggers the
                    // visibility switch set up in getControl.
                    checkbox(text = PlatformSplitBundle.message(decodeString(1154071350 - (-26243).toChar().code, 1154071350 - 30643, 41105977939500L.toInt())), property = model.enabledProperty, lifeTime = lifetime)
                }
                existingRowChild(BeSizingType.Fit, span = 1, stretch = false) {
                    createResetButton(lifetime)
                }
            }
        }
    }

    /**
     * True only when the service is enabled and at least one stored property not named in
     * propertiesExpandState differs from its default. Changing only panel expand states therefore
     * never asks for a reset.
     */
    private fun requireReset(): Boolean {
        val serviceClass = ConnectionConfigurationWidgetService::class.java
        val service = ApplicationManager.getApplication().getService(serviceClass)
            ?: throw RuntimeException(
                decodeString(-1409133570 - 27387, 1409133570 + 30728, 87721821232769L.toInt()) + serviceClass.name +
                decodeString(-1409133570 - 27390, 1409133570 + (-31565).toChar().code, 87721821232769L.toInt()) + serviceClass.classLoader +
                decodeString(-1409133570 - 27389, -1409133570 - 24896, 87721821232769L.toInt()) + ClientId.currentOrNull + ")"
            )
        // When the service is disabled the stored state is not checked at all.
        if (!service.isEnabled) {
            return false
        }
        // isEqualToDefault returns true only if every kept property matches its default; the
        // negation means "something was changed".
        return !model.componentState.isEqualToDefault { it.name !in propertiesExpandState }
    }

    /**
     * The default filter keeps every property; with an empty filtered list, all returns true, so a
     * state with nothing to compare counts as default.
     */
    private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean =
        __getProperties().filter(filter).all { it.isEqualToDefault() }

    /**
     * Shown in place of the connection panel while the feature is off, with its own left margin.
     */
    private fun VerticalGridBuilder.disabledTextPanel() {
        row {
            label(PlatformSplitBundle.message(decodeString(-1124842740 + -(-8048).toChar().code, 1124842740 + (-4734).toChar().code, 97806120179182L.toInt()))).withMargin(left = DISABLED_LABEL_MARGIN_LEFT)
        }
    }

    /**
     * The link calls resetConfiguration on click. Its visibility is recomputed from several
     * sources, and whichever subscription fires last decides whether it shows.
     */
    private fun createResetButton(lifetime: Lifetime): BeLink {
        val resetLink = link(PlatformSplitBundle.message(decodeString(-252047610 - 15783, -252047610 - 6348, 123618000791233L.toInt())), lifetime) {
            model.resetConfiguration()
        }
        // When disabled the link is always hidden; when enabled it shows only if requireReset
        // finds changed settings.
        model.enabledProperty.advise(lifetime) {
            resetLink.setVisibility(it == true && requireReset())
        }
        // A cleared delay field always shows the link; otherwise the regular reset check decides.
        // For example, deleting the digits from the direct ping delay makes the link appear even
        // if every stored value is at its default.
        model.delayPingDirectProperty.subscribeOnChange(lifetime) {
            resetLink.setVisibility(it.value.isEmpty() || requireReset())
        }
        model.delayPingUiProperty.subscribeOnChange(lifetime) {
            resetLink.setVisibility(it.value.isEmpty() || requireReset())
        }
        // Each editable connection setting re-runs the reset check on change, so the link updates
        // as the user types.
        model.connectionConfigProperties.forEach {
            it.subscribeOnChange(lifetime) {
                resetLink.setVisibility(requireReset())
            }
        }
        // Sets the initial visibility, since subscribeOnChange may only react to later changes.
        resetLink.setVisibility(requireReset())
        return resetLink
    }

    /**
     * Places the direct and UI ping rows in one collapsible section whose expanded flag is stored
     * in the model's component state.
     */
    private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
        row {
            val pingPanel = verticalGrid(nameForDcom = decodeString(2110095930 - 8109, -2110095930 - -27532, 43248210597154L.toInt())) {
                createPingRow(lifetime, PingKind.DIRECT)
                createPingRow(lifetime, PingKind.UI)
            }

            // The stored flag only sets the initial expansion; the subscription below writes each
            // user toggle back.
            pingPanel.inCollapsiblePanel(
                title = PlatformSplitBundle.message(decodeString(2110095930 - 8110, 2110095930 - 4269, 43248210597154L.toInt())),
                expanded = model.componentState.pingPanelExpanded
            ).apply {
                // Writing into componentState persists the expansion, and these names are left out
                // of the reset check.
                isExpanded().advise(lifetime) {
                    model.componentState.pingPanelExpanded = it
                }
            }
        }
    }

    /**
     * Adds one grid row: a kind label, the live ping value, a caption, a delay text box and a unit
     * combobox. The ping kind picks both the shown value and the editable delay.
     */
    private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, pingKind: PingKind) {
        val pingProperty = when (pingKind) {
            PingKind.DIRECT -> model.pingsDirectProperty
            PingKind.UI -> model.pingUiProperty
        }
        val delayProperty: ConnectionConfigDurationProperty = when (pingKind) {
            PingKind.DIRECT -> model.delayPingDirectProperty
            PingKind.UI -> model.delayPingUiProperty
        }

        // A stored delay that is not a whole number is cleared before binding, so the text box
        // never starts with unparsable text. For example, "12" is kept and "abc" becomes an empty
        // string.
        if (delayProperty.value.value.toLongOrNull() == null) {
            delayProperty.value.set("")
        }

        newRowChild(BeSizingType.Fit, BeSizingType.Fit, span = 1, stretch = false) { label(pingKind.description).withSubItemMargin() }
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) { label(property = pingProperty, lifeTime = lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(minWidth = 50).withMargin(left = SUB_ITEM_MARGIN_LEFT) }
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) { label(PlatformSplitBundle.message(decodeString(-675927990 - 31215, -675927990 - 15024, 32698261969398L.toInt()))).withMargin(left = 25) }
        // The text box edits the delay string directly; the validation rule only marks bad input
        // and does not revert it.
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) { textBox(delayProperty.value, lifetime).withValidationRule(lifetime, ::intValueTextBoxValidationRule).withMargin(left = 5) }
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) { durationUnitComboBox(lifetime, delayProperty) }
    }

    /**
     * Transport and wire state rows share one collapsible section, persisted the same way as the
     * ping section.
     */
    private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
        row {
            val panel = verticalGrid(nameForDcom = decodeString(179565900 + 18988, 179565900 + 27671, 99664536504532L.toInt())) {
                transportPanel(lifetime, project)
                wirePanel(lifetime, project)
            }

            panel.inCollapsiblePanel(
                title = PlatformSplitBundle.message(decodeString(179565900 + 18995, 179565900 + 4365, 99664536504532L.toInt())),
                expanded = model.componentState.connectionStatePanelExpanded
            ).apply {
                isExpanded().advise(lifetime) {
                    model.componentState.connectionStatePanelExpanded = it
                }
            }
        }
    }

    /**
     * Shows the live transport speed state, and a button that passes the tab's project to
     * dropTransport.
     */
    private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, span = 1, stretch = false) { label(PlatformSplitBundle.message(decodeString(-35782110 - -625, -35782110 - -13437, 8096049115961L.toInt()))).withSubItemMargin() }
        existingRowChild(BeSizingType.Fill, span = 1, stretch = false) { label(property = model.transportSpeedStateProperty, lifeTime = lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE) }
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) {
            button(PlatformSplitBundle.message(decodeString(1419094890 - 20858, -1419094890 - -32368, 99847980641881L.toInt())), lifetime) {
                dropTransport(project)
            }.withMargin(left = 20)
        }
    }

    /**
     * Shows the live wire connection state, and a button that passes the tab's project to
     * dropWire.
     */
    private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, span = 1, stretch = false) { label(PlatformSplitBundle.message(decodeString(-469754880 + -(-9797).toChar().code, -469885950 - -(-5664).toChar().code, 52300286588397L.toInt()))).withSubItemMargin() }
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) { label(property = model.wireConnectionStateProperty, lifeTime = lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE) }
        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) {
            button(PlatformSplitBundle.message(decodeString(1100463720 - (-30965).toChar().code, 1100463720 - (-25411).toChar().code, 68761325961466L.toInt())), lifetime) {
                dropWire(project)
            }.withMargin(left = 20)
        }
    }

    /**
     * Wraps every editable connection setting in a third collapsible section with its own
     * persisted expanded flag.
     */
    private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
        row {
            val connectionControlsPanel = verticalGrid(nameForDcom = decodeString(-1097449110 - 4374, -1097449110 - 10582, 128274590697458L.toInt())) {
                connectionControlPanel(lifetime)
            }

            connectionControlsPanel.inCollapsiblePanel(
                title = PlatformSplitBundle.message(decodeString(-1097449110 - 4371, 1097449110 - 5599, 128274590697458L.toInt())),
                expanded = model.componentState.connectionConfigPanelExpanded
            ).apply {
                isExpanded().advise(lifetime) {
                    model.componentState.connectionConfigPanelExpanded = it
                }
            }
        }
    }

    /**
     * Forwards to the SpanGridBuilder overload of connectionConfigPanel, which the receiver type
     * selects here instead of the VerticalGridBuilder one.
     */
    private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
        connectionConfigPanel(lifetime)
    }

    private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
        model.connectionConfigProperties.forEach {
            addConnectionConfigProperty(lifetime, it)
        }
    }

    /**
     * Each setting gets a row with name, text box and then a suffix: a unit combobox for
     * durations, or a fixed suffix label for integers.
     */
    private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, span = 1, stretch = false) { label(property.name).withSubItemMargin() }

        // As with ping delays, a value that does not parse as a Long is cleared before binding.
        if (property.value.value.toLongOrNull() == null) {
            property.value.set("")
        }

        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) {
            textBox(property.value, lifetime)
                .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
                .withMargin(left = 10)

        }

        // Only duration and int properties are supported; any other ConnectionConfigProperty
        // subtype throws while the panel is being built, after its name and text box have already
        // been added.
        val component = when (property) {
            is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
            is ConnectionConfigIntProperty -> label(property = Property(property.suffix), lifeTime = lifetime)
            else -> error(decodeString(943310790 + 29739, 943310790 + 23067, 119936018386028L.toInt()))
        }

        existingRowChild(BeSizingType.Fit, span = 1, stretch = false) {
            component.withMargin(left = 5)
        }

    }

    /**
     * Rejects text that is not an Int, then negative numbers. For example, "" and "3000000000"
     * both fail the parse check, "-5" fails the sign check, and "0" or "250" pass.
     */
    private fun intValueTextBoxValidationRule(
        valueString: String
    ) : ValidationCheckResult {
        val value = valueString.toIntOrNull()
            ?: return ValidationCheckResult(decodeString(1926204720 - (-1529).toChar().code, -1926204720 - -(-16217).toChar().code, 96020657677493L.toInt()))
        // Zero is accepted; only values below zero are flagged.
        if (value < 0) {
            return ValidationCheckResult(decodeString(1926204720 - (-1534).toChar().code, 1926204720 - (-11308).toChar().code, 96020657677493L.toInt()))
        }
        return ValidationCheckResult(validationStates = ValidationStates.validationPassed)
    }

    /**
     * Binds the property's unit to a combobox offering
     * ConnectionConfigInternalWidgetModel.durationUnitValues, and renders each entry through
     * shorten.
     */
    private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl {
        return combobox(
            property.unit,
            lifetime,
            ConnectionConfigInternalWidgetModel.durationUnitValues
        ) {
            label(it.shorten())
        }.withMargin(left = 5).withMaxSize(maxWidth = 150)
    }

    /**
     * Shared indent for labels that sit under a section heading, so every sub-item lines up.
     */
    protected fun BeControl.withSubItemMargin(): BeControl =
        withMargin(left = SUB_ITEM_MARGIN_LEFT)

    /**
     * MILLISECONDS gets its own label text; every other unit shows its enum name, such as SECONDS.
     */
    @NlsSafe
    private fun DurationUnit.shorten(): String =
        when (this) {
            DurationUnit.MILLISECONDS -> decodeString(-706336230 - 2831, -706336230 - -13705, 42834415167634L.toInt())
            else -> name
        }

    companion object {
        /**
         * Left indent used for sub-item labels and the ping value label.
         */
        private const val SUB_ITEM_MARGIN_LEFT = 20
        private const val DISABLED_LABEL_MARGIN_LEFT = 27

        /**
         * Both tables have 44 slots: encodedStrings is filled once in init, while decodedStrings
         * starts all null and is filled slot by slot on first use.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Builds the table of encoded strings from the packed chunks
        init {
            // Chunks fill slots in order, and count advances once for each chunk read.
            val strings = arrayOfNulls<String>(44)
            var count = 0
            var encodedData = ""
            var dataLength = encodedData.length
            var chunkLength = 17
            var offset = -1
            var chunkKey = 93
            var lastPart = false
            while (true) {
                offset++
                val chars = encodedData.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every seven characters; for example, characters 0 and 7 use
                    // the same value, 40.
                    val mask = when (index % 7) {
                        0 -> 40
                        1 -> 92
                        2 -> 68
                        3 -> 121
                        4 -> 82
                        5 -> 39
                        else -> 22
                    }
                    // Each character is XORed with the chunk key combined with the position mask;
                    // both the key and the mask are fixed for this pass.
                    chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // The character right after a chunk gives the length of the next chunk; offset++
                // at the top of the loop then skips past it.
                if (offset < dataLength) {
                    chunkLength = encodedData[offset].code
                    continue
                }
                // The second pass, set up below with a new key and starting length, ends the loop
                // once its data runs out.
                if (lastPart) break
                encodedData = ""
                dataLength = encodedData.length
                chunkLength = 'I'.code
                offset = -1
                chunkKey = 101
                lastPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(44)
        }

        // Decodes the table entry selected by the keys and caches the result
        private fun decodeString(slotKey: Int, charKey: Int, seed: Int): String {
            // The slot is the low 16 bits of slotKey XOR seed XOR a fixed mask; it has to land
            // below 44, or the array access throws.
            val slot = (slotKey xor seed xor 0xffffb78f.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first stored character selects a per-string key from a fixed
                // 256-entry table.
                val tableKey = when (chars[0].code and 0xff) {
                    0 -> 252; 1 -> 93; 2 -> 213; 3 -> 10
                    4 -> 26; 5 -> 185; 6 -> 208; 7 -> 0
                    8 -> 166; 9 -> 75; 10 -> 180; 11 -> 157
                    12 -> 114; 13 -> 132; 14 -> 136; 15 -> 76
                    16 -> 176; 17 -> 31; 18 -> 55; 19 -> 110
                    20 -> 134; 21 -> 210; 22 -> 28; 23 -> 206
                    24 -> 22; 25 -> 221; 26 -> 178; 27 -> 1
                    28 -> 94; 29 -> 145; 30 -> 81; 31 -> 20
                    32 -> 243; 33 -> 43; 34 -> 212; 35 -> 49
                    36 -> 61; 37 -> 96; 38 -> 244; 39 -> 191
                    40 -> 80; 41 -> 25; 42 -> 226; 43 -> 103
                    44 -> 246; 45 -> 66; 46 -> 69; 47 -> 218
                    48 -> 44; 49 -> 14; 50 -> 141; 51 -> 47
                    52 -> 249; 53 -> 193; 54 -> 162; 55 -> 33
                    56 -> 163; 57 -> 89; 58 -> 5; 59 -> 64
                    60 -> 19; 61 -> 227; 62 -> 250; 63 -> 70
                    64 -> 78; 65 -> 48; 66 -> 204; 67 -> 30
                    68 -> 45; 69 -> 51; 70 -> 233; 71 -> 223
                    72 -> 68; 73 -> 228; 74 -> 216; 75 -> 117
                    76 -> 83; 77 -> 183; 78 -> 108; 79 -> 121
                    80 -> 245; 81 -> 171; 82 -> 59; 83 -> 67
                    84 -> 53; 85 -> 15; 86 -> 135; 87 -> 247
                    88 -> 200; 89 -> 113; 90 -> 186; 91 -> 131
                    92 -> 143; 93 -> 194; 94 -> 209; 95 -> 106
                    96 -> 38; 97 -> 42; 98 -> 173; 99 -> 174
                    100 -> 207; 101 -> 140; 102 -> 24; 103 -> 160
                    104 -> 16; 105 -> 187; 106 -> 115; 107 -> 198
                    108 -> 168; 109 -> 189; 110 -> 219; 111 -> 4
                    112 -> 34; 113 -> 196; 114 -> 128; 115 -> 8
                    116 -> 152; 117 -> 18; 118 -> 159; 119 -> 118
                    120 -> 137; 121 -> 255; 122 -> 41; 123 -> 65
                    124 -> 184; 125 -> 149; 126 -> 100; 127 -> 251
                    128 -> 197; 129 -> 71; 130 -> 153; 131 -> 86
                    132 -> 52; 133 -> 40; 134 -> 151; 135 -> 101
                    136 -> 60; 137 -> 17; 138 -> 170; 139 -> 95
                    140 -> 98; 141 -> 144; 142 -> 172; 143 -> 13
                    144 -> 109; 145 -> 123; 146 -> 158; 147 -> 84
                    148 -> 97; 149 -> 11; 150 -> 230; 151 -> 214
                    152 -> 122; 153 -> 203; 154 -> 27; 155 -> 46
                    156 -> 224; 157 -> 181; 158 -> 12; 159 -> 50
                    160 -> 202; 161 -> 211; 162 -> 102; 163 -> 225
                    164 -> 254; 165 -> 73; 166 -> 133; 167 -> 6
                    168 -> 242; 169 -> 85; 170 -> 129; 171 -> 164
                    172 -> 125; 173 -> 36; 174 -> 238; 175 -> 119
                    176 -> 130; 177 -> 165; 178 -> 167; 179 -> 91
                    180 -> 248; 181 -> 57; 182 -> 21; 183 -> 150
                    184 -> 124; 185 -> 179; 186 -> 104; 187 -> 234
                    188 -> 82; 189 -> 232; 190 -> 37; 191 -> 192
                    192 -> 54; 193 -> 236; 194 -> 88; 195 -> 199
                    196 -> 111; 197 -> 74; 198 -> 161; 199 -> 156
                    200 -> 182; 201 -> 39; 202 -> 215; 203 -> 29
                    204 -> 237; 205 -> 177; 206 -> 107; 207 -> 92
                    208 -> 139; 209 -> 126; 210 -> 2; 211 -> 58
                    212 -> 127; 213 -> 32; 214 -> 142; 215 -> 253
                    216 -> 77; 217 -> 72; 218 -> 120; 219 -> 116
                    220 -> 9; 221 -> 79; 222 -> 90; 223 -> 241
                    224 -> 56; 225 -> 188; 226 -> 217; 227 -> 35
                    228 -> 7; 229 -> 175; 230 -> 62; 231 -> 235
                    232 -> 23; 233 -> 220; 234 -> 146; 235 -> 147
                    236 -> 231; 237 -> 239; 238 -> 63; 239 -> 154
                    240 -> 138; 241 -> 148; 242 -> 229; 243 -> 205
                    244 -> 240; 245 -> 190; 246 -> 99; 247 -> 195
                    248 -> 112; 249 -> 87; 250 -> 3; 251 -> 201
                    252 -> 222; 253 -> 169; 254 -> 105
                    else -> 155
                }
                // One pair of arguments yields two separate byte keys: the low byte is for even
                // positions and the next byte is for odd positions.
                val mixed = charKey xor seed
                // Subtraction wraps into 0..255; for example, a low byte of 10 with tableKey 20
                // gives -10, which becomes 246.
                var evenKey = (mixed and 0xff) - tableKey
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys, so each character depends on
                // the decoded characters before it at the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then mixed with
                        // the character just decoded. For example, a key of 1 rotates to 32 before
                        // that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded text is cached, so every later call with the same slot returns the
                // same interned string without decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
