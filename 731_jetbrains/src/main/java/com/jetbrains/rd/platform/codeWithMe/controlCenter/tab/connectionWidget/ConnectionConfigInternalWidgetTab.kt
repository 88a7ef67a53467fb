/*
 * Builds a scrollable settings tab for inspecting and tuning a connection: an enable checkbox with
 * a reset link, a collapsible ping section, a connection-state section with buttons to drop the
 * transport or the wire, and a collapsible list of editable configuration values. Subclasses
 * supply the model and the drop actions. getControl first installs the model for the given
 * lifetime and then builds every panel, and each panel reads the model through the model getter,
 * so panels can only be built after that step. Visibility of the disabled text and the main panel
 * follows the model's enabled property. The reset link is recomputed on config changes by
 * comparing the stored component state with its defaults.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigIntProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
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
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {

    /**
     * Availability is decided by the application-level ConnectionConfigurationWidgetService; the
     * project argument is not consulted.
     */
    override fun isAvailable(project: Project): Boolean {
      return service<ConnectionConfigurationWidgetService>().isAvailable
    }

    /**
     * Called once per getControl inside the lifetime bracket; the returned model must stay usable
     * for that whole lifetime, since a proxy-state subscription and the wire stats updater are
     * started on it at once.
     */
    @Suppress("FunctionName")
    abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

    /**
     * Invoked by the transport row's button with the same project that was passed to getControl.
     */
    abstract fun dropTransport(project: Project)

    /**
     * Invoked by the wire row's button with the project passed to getControl.
     */
    abstract fun dropWire(project: Project)

    /**
     * Set only while the lifetime given to getControl is alive and cleared when it terminates; a
     * later getControl call replaces it.
     */
    private var _model: ConnectionConfigInternalWidgetModel? = null
    /**
     * Throws instead of returning null when read outside the window opened by getControl, for
     * example from a callback that runs after the lifetime ended.
     */
    protected val model: ConnectionConfigInternalWidgetModel
    get() = _model ?: error(
        decryptString(-2118975510, 2118978322, 98017624646623L.toInt())
    )

    override fun getControl(lifetime: Lifetime, project: Project): BeControl {
      // bracketIfAlive runs the opening block only if the lifetime is still alive and runs the
      // closing block when it terminates, so the model, its subscriptions and the stats updater
      // share the UI's lifetime.
      lifetime.bracketIfAlive(
        {
          _model = getModel(lifetime, project).also {
            it.subscribeOnProxyState(lifetime)
            it.startWireStatsUpdater(lifetime)
          }
        },
        {
          _model = null
        },
      )

      // Every panel builder below reads model, which relies on the bracket above having already
      // assigned it.
      return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
        val enableTogglePanel = verticalGrid { enableTogglePanel(lifetime) }
        val disabledTextPanel = verticalGrid { disabledTextPanel() }
        val connectionPanel = verticalGrid {
          pingPanel(lifetime)
          connectionStatePanel(lifetime, project)
          connectionConfigPanel(lifetime)
          addAdditionalPanels(this, lifetime, project)
        }

        // Null counts as disabled. The disabled text shows and the connection panel hides, so only
        // an explicit true reveals the ping, state and config sections.
        model.enabledProperty.advise(lifetime) {
          disabledTextPanel.setVisibility(it == null || it == false)
          connectionPanel.setVisibility(it == true)
        }

        // Stacks the toggle row, the disabled text and the connection panel in that order; the
        // enabled subscription above keeps the last two mutually exclusive.
        verticalGrid {
          row {
            enableTogglePanel
          }
          row {
            disabledTextPanel
          }
          row {
            connectionPanel
          }
        }.withMargin(15, 20, 20, 20)
      }
    }

    /**
     * Hook for subclasses to append rows to the connection panel after the config section. It runs
     * during grid building, when model is available, and the default adds nothing.
     */
    open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {}

    /**
     * Puts the enable checkbox and the reset link in one row; the checkbox writes straight into
     * model.enabledProperty, which drives the panel visibility in getControl.
     */
    private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
      row {
        verticalGrid(decryptString(-1810205288, -1810210401, 105950738016703L.toInt())) {
          newRowChild {
            checkbox(PlatformSplitBundle.message(decryptString(1280838678, -1280842168, 35941567172658L.toInt())), model.enabledProperty, lifetime)
          }
          existingRowChild {
            createResetButton(lifetime)
          }
        }
      }
    }

    /**
     * Returns true when the service is enabled and at least one stored property of the component
     * state differs from its default, counting only properties whose name is not in
     * propertiesExpandState.
     */
    private fun requireReset(): Boolean {
      if (!service<ConnectionConfigurationWidgetService>().isEnabled) {
        return false
      }

      // panel expand states are not part of the connection configuration
      val filterFun: (StoredProperty<Any>) -> Boolean = { property ->
        propertiesExpandState.none { it == property.name }
      }

      // Example: if the only changed property is one whose name is listed in
      // propertiesExpandState, the filter drops it, every remaining property matches its default,
      // and the result is false, so the link stays hidden.
      return model.componentState.isEqualToDefault(filterFun).not()
    }

    /**
     * Keeps the stored properties that pass the filter and requires every one of them to equal its
     * default; if none pass, all returns true.
     */
    private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
      return __getProperties().filter(filter).all { it.isEqualToDefault() }
    }

    /**
     * A single label row that is shown in place of the connection panel whenever enabled is not
     * true.
     */
    private fun VerticalGridBuilder.disabledTextPanel() {
      row {
        label(
          PlatformSplitBundle.message(decryptString(743667710, -743663368, 2242716593118L.toInt()))).withMargin(left = 27
        )
      }
    }

    /**
     * Clicking the link only asks the model to reset; the link's visibility afterwards comes from
     * the change subscriptions registered below.
     */
    private fun createResetButton(lifetime: Lifetime): BeLink {
      val resetLink = link(
        PlatformSplitBundle.message(decryptString(981281580, 981279976, 58769018795776L.toInt())), lifetime,
      ) {
        model.resetConfiguration()
      }

      // When enabled becomes false the link hides regardless of state; when it becomes true the
      // link shows only if requireReset finds a difference.
      model.enabledProperty.advise(lifetime) {
        resetLink.setVisibility(it == true && requireReset())
      }
      // An empty delay text forces the link visible even when the stored state matches its
      // defaults, for example right after the direct ping delay field is cleared.
      model.delayPingDirectProperty.subscribeOnChange(lifetime) {
        resetLink.setVisibility(it.value.isEmpty() || requireReset())
      }
      model.delayPingUiProperty.subscribeOnChange(lifetime) {
        resetLink.setVisibility(it.value.isEmpty() || requireReset())
      }

      // Each config property re-evaluates requireReset on change, so editing a value back to its
      // default hides the link again.
      model.connectionConfigProperties.forEach {
        it.subscribeOnChange(lifetime) {
          resetLink.setVisibility(requireReset())
        }
      }

      // Sets the visibility once at build time from the current state, independent of the
      // subscriptions above.
      resetLink.setVisibility(requireReset())
      return resetLink
    }

    /**
     * The ping section holds a direct row and a UI row in a collapsible panel. Its initial
     * expansion is read from componentState, and every toggle is written back there.
     */
    private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
      row {
        verticalGrid(decryptString(1391312304, -1391302181, 32415509488045L.toInt())) {
          createPingRow(lifetime, PingKind.DIRECT)
          createPingRow(lifetime, PingKind.UI)
        }.inCollapsiblePanel(
          PlatformSplitBundle.message(decryptString(1391312305, 1391319776, 32415509488045L.toInt())),
          model.componentState.pingPanelExpanded
        ).apply {
          isExpanded().advise(lifetime) { model.componentState.pingPanelExpanded = it }
        }
      }
    }

    /**
     * Builds one ping row: a description, the live ping value, a caption, an editable delay and
     * its unit combobox. The kind selects both the displayed ping property and the delay property.
     */
    private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
      val pingValueProperty =
        when (kind) {
          PingKind.DIRECT -> model.pingsDirectProperty
          PingKind.UI -> model.pingUiProperty
        }
      val delayRpd =
        when (kind) {
          PingKind.DIRECT -> model.delayPingDirectProperty
          PingKind.UI -> model.delayPingUiProperty
        }
      with(delayRpd) {
        // A delay text that does not parse as a Long is cleared before the text box binds to it.
        // The box therefore starts empty, and an empty delay keeps the reset link visible.
        if (value.value.toLongOrNull() == null) {
          value.set("")
        }
      }

      newRowChild {
        label(kind.description).withSubItemMargin()
      }
      existingRowChild {
        // Bound to the model's ping property, so the shown text follows it for the lifetime.
        label(pingValueProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(left = 20)
      }
      existingRowChild {
        label(PlatformSplitBundle.message(decryptString(5457605, -5467211, 25520701135578L.toInt()))).withMargin(left = 25)
      }
      existingRowChild {
        // Validation parses as Int while the check above parses as Long. A value such as
        // 3000000000 is kept by that check but reported invalid here.
        textBox(delayRpd.value, lifetime).withValidationRule(lifetime) { valueString ->
          intValueTextBoxValidationRule(valueString)
        }.withMargin(left = 5)
      }
      existingRowChild {
        durationUnitComboBox(lifetime, delayRpd)
      }
    }

    /**
     * Groups the transport and wire rows in a collapsible panel whose expansion is read from and
     * written back to componentState.connectionStatePanelExpanded.
     */
    private fun VerticalGridBuilder.connectionStatePanel(
      lifetime: Lifetime,
      project: Project
    ) {
      row {
        verticalGrid(decryptString(1698607455, -1698597434, 89023485750593L.toInt())) {
          transportPanel(lifetime, project)
          wirePanel(lifetime, project)
        }.inCollapsiblePanel(
          PlatformSplitBundle.message(decryptString(1698607448, -1698621952, 89023485750593L.toInt())),
          model.componentState.connectionStatePanelExpanded
        ).apply {
          isExpanded().advise(lifetime) { model.componentState.connectionStatePanelExpanded = it }
        }
      }
    }

    /**
     * Transport row: a caption, the speed or state text filling the remaining width, and a button
     * that calls the subclass's dropTransport with the project.
     */
    private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
      newRowChild {
        label(PlatformSplitBundle.message(decryptString(-398681663, -398665848, 89545374467545L.toInt()))).withSubItemMargin()
      }
      existingRowChild(BeSizingType.Fill) {
        label(model.transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
      }
      existingRowChild {
        button(PlatformSplitBundle.message(decryptString(-126039716, -126051317, 56646197630279L.toInt())), lifetime) { dropTransport(project) }.withMargin(
          left = 20)
      }
    }

    /**
     * Mirrors the transport row but shows the wire connection state and calls dropWire; its value
     * column does not request Fill sizing.
     */
    private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
      newRowChild {
        label(PlatformSplitBundle.message(decryptString(963376876, 963361386, 101890472536822L.toInt()))).withSubItemMargin()
      }
      existingRowChild {
        label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
      }
      existingRowChild {
        button(PlatformSplitBundle.message(decryptString(1958796347, -1958773858, 30934313254958L.toInt())), lifetime) {
          dropWire(project)
        }.withMargin(left = 20)
      }
    }

    /**
     * Config section in a collapsible panel tied to componentState.connectionConfigPanelExpanded;
     * its rows come from connectionControlPanel.
     */
    private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
      row {
        verticalGrid(decryptString(-1990975897, 1990960598, 1827665085043L.toInt())) {
          connectionControlPanel(lifetime)
        }.inCollapsiblePanel(
          PlatformSplitBundle.message(decryptString(-1990975900, 1990980858, 1827665085043L.toInt())),
          model.componentState.connectionConfigPanelExpanded
        ).apply {
          isExpanded().advise(lifetime) { model.componentState.connectionConfigPanelExpanded = it }
        }
      }
    }

    /**
     * Forwards to the SpanGridBuilder overload of connectionConfigPanel; the receiver type selects
     * it over the VerticalGridBuilder version of the same name.
     */
    private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
      connectionConfigPanel(lifetime)
    }

    // TODO: add proper ids?
    private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
      // Adds one row per entry in the model's list order; the same list drives the reset-link
      // subscriptions in createResetButton.
      model.connectionConfigProperties.forEach {
        addConnectionConfigProperty(lifetime, it)
      }
    }

    /**
     * Row layout: the property name, a text box bound to its string value, then either a unit
     * combobox for durations or a fixed suffix label for integers.
     */
    private fun SpanGridBuilder.addConnectionConfigProperty(
      lifetime: Lifetime,
      property: ConnectionConfigProperty<*>
    ) {
      newRowChild {
        label(property.name).withSubItemMargin()
      }

      with(property) {
        // Clears any value that does not parse as a Long before binding, as is done for the ping
        // delays.
        if (property.value.value.toLongOrNull() == null) {
          property.value.set("")
        }
      }

      existingRowChild {
        textBox(property.value, lifetime).withValidationRule(lifetime) { valueString ->
          intValueTextBoxValidationRule(valueString)
        }.withMargin(left = 10)
      }

      // Picks the trailing control by runtime type; any other ConnectionConfigProperty subtype
      // raises an error while the tab is being built.
      val valuePanelComponent = when (property) {
        is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
        is ConnectionConfigIntProperty -> label(Property(property.suffix), lifetime)
        else -> error(decryptString(-461378686, -461386969, 128685348747181L.toInt()))
      }
      existingRowChild {
        valuePanelComponent.withMargin(left = 5)
      }
    }

    /**
     * Accepts any Int from 0 up to Int.MAX_VALUE. Example: "15" passes; "-1" parses but fails the
     * sign check; "1.5" and "" fail parsing and get the first message.
     */
    private fun intValueTextBoxValidationRule(
      valueString: String
    ): ValidationCheckResult {
      val integer = valueString.toIntOrNull()
        ?: return ValidationCheckResult(decryptString(-1075867350, -1075861430, 77995530226948L.toInt()))

      if (integer < 0) {
        return ValidationCheckResult(decryptString(-1075867347, -1075848218, 77995530226948L.toInt()))
      }
      return ValidationCheckResult(state = ValidationStates.validationPassed)
    }

    /**
     * Offers ConnectionConfigInternalWidgetModel.durationUnitValues bound to the property's unit,
     * labels each unit through shorten, and caps the width at 150.
     */
    private fun durationUnitComboBox(
      lifetime: Lifetime,
      property: ConnectionConfigDurationProperty
    ): BeControl =
      combobox(property.unit,
               lifetime,
               ConnectionConfigInternalWidgetModel.durationUnitValues,
               displayName = { duration -> label(duration.shorten()) })
        .withMargin(left = 5)
        .withMaxSize(width = 150)

    /**
     * Milliseconds get their own short label; every other unit shows its enum name, such as
     * SECONDS.
     */
    @NlsSafe
    private fun DurationUnit.shorten() =
      if (this == DurationUnit.MILLISECONDS) decryptString(-1617179984, -1617183707, 127236788967067L.toInt()) else name

    /**
     * Shared left indent for caption labels, also available to subclasses for rows added in
     * addAdditionalPanels.
     */
    protected fun <T: BeControl> T.withSubItemMargin(): T =
      withMargin(left = SUB_ITEM_MARGIN_LEFT)

    companion object {
      private const val SUB_ITEM_MARGIN_LEFT = 20
      private const val DISABLED_LABEL_MARGIN_LEFT = 27

      // Two parallel arrays of the same size: the raw entries filled by init, and their decoded
      // forms filled lazily by decryptString.
      private val encryptedStrings: Array<String?>
      private val decryptedStrings: Array<String?>

      // Unpacks the length-prefixed string table; each block uses its own XOR key.
      init {
        val strings = arrayOfNulls<String>(44)
        var count = 0
        var data = ""
        var dataLength = data.length
        var chunkLength = 17
        var position = -1
        var key = 23
        var secondBlock = false
        // Each pass pre-increments position and reads a chunk starting there, then XORs each char
        // with key xor a mask chosen by index mod 7. The char after the chunk gives the next
        // chunk's length. The loop switches to the second block once and stops after it.
        while (true) {
          position++
          val chars = data.substring(position, position + chunkLength).toCharArray()
          for (j in chars.indices) {
            val mask = when (j % 7) {
              0 -> 8
              1 -> 32
              2 -> 74
              3 -> 44
              4 -> 119
              5 -> 34
              else -> 20
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position < dataLength) {
            chunkLength = data[position].code
            continue
          }
          if (secondBlock) {
            break
          }
          secondBlock = true
          data = ""
          dataLength = data.length
          chunkLength = 73
          position = -1
          key = 127
        }
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(44)
      }

      // Lazily decodes and caches the table entry selected by index and seed.
      private fun decryptString(index: Int, key: Int, seed: Int): String {
        // The slot is the low 16 bits of index xor seed xor a fixed constant; it must fall inside
        // the 44-entry arrays, or the lookup throws.
        val slot = (index xor seed xor 0x1c3d) and 0xffff
        // Each slot is decoded once; later calls return the cached string.
        if (decryptedStrings[slot] == null) {
          val chars = encryptedStrings[slot]!!.toCharArray()
          // The low byte of the first char picks a shift from a fixed table, and that shift sets
          // both starting keys.
          val shift = when (chars[0].code and 0xff) {
            0 -> 223
            1 -> 185
            2 -> 45
            3 -> 138
            4 -> 94
            5 -> 171
            6 -> 133
            7 -> 49
            8 -> 81
            9 -> 164
            10 -> 137
            11 -> 78
            12 -> 175
            13 -> 190
            14 -> 165
            15 -> 236
            16 -> 37
            17 -> 46
            18 -> 161
            19 -> 228
            20 -> 92
            21 -> 14
            22 -> 146
            23 -> 251
            24 -> 128
            25 -> 140
            26 -> 249
            27 -> 232
            28 -> 106
            29 -> 54
            30 -> 187
            31 -> 23
            32 -> 41
            33 -> 105
            34 -> 86
            35 -> 230
            36 -> 34
            37 -> 107
            38 -> 7
            39 -> 30
            40 -> 243
            41 -> 127
            42 -> 191
            43 -> 35
            44 -> 21
            45 -> 89
            46 -> 237
            47 -> 178
            48 -> 192
            49 -> 134
            50 -> 26
            51 -> 122
            52 -> 59
            53 -> 91
            54 -> 5
            55 -> 129
            56 -> 95
            57 -> 113
            58 -> 217
            59 -> 198
            60 -> 174
            61 -> 253
            62 -> 184
            63 -> 240
            64 -> 65
            65 -> 210
            66 -> 120
            67 -> 204
            68 -> 173
            69 -> 47
            70 -> 172
            71 -> 88
            72 -> 116
            73 -> 28
            74 -> 205
            75 -> 200
            76 -> 247
            77 -> 43
            78 -> 209
            79 -> 19
            80 -> 108
            81 -> 150
            82 -> 151
            83 -> 197
            84 -> 20
            85 -> 68
            86 -> 244
            87 -> 42
            88 -> 17
            89 -> 211
            90 -> 38
            91 -> 255
            92 -> 22
            93 -> 98
            94 -> 90
            95 -> 102
            96 -> 153
            97 -> 64
            98 -> 221
            99 -> 123
            100 -> 194
            101 -> 115
            102 -> 193
            103 -> 32
            104 -> 100
            105 -> 70
            106 -> 176
            107 -> 238
            108 -> 132
            109 -> 213
            110 -> 52
            111 -> 159
            112 -> 188
            113 -> 44
            114 -> 9
            115 -> 168
            116 -> 201
            117 -> 76
            118 -> 103
            119 -> 104
            120 -> 114
            121 -> 97
            122 -> 254
            123 -> 53
            124 -> 143
            125 -> 182
            126 -> 71
            127 -> 183
            128 -> 206
            129 -> 180
            130 -> 12
            131 -> 126
            132 -> 154
            133 -> 111
            134 -> 83
            135 -> 112
            136 -> 145
            137 -> 121
            138 -> 199
            139 -> 77
            140 -> 219
            141 -> 222
            142 -> 109
            143 -> 179
            144 -> 84
            145 -> 124
            146 -> 11
            147 -> 79
            148 -> 252
            149 -> 158
            150 -> 220
            151 -> 167
            152 -> 160
            153 -> 239
            154 -> 29
            155 -> 31
            156 -> 170
            157 -> 117
            158 -> 36
            159 -> 226
            160 -> 72
            161 -> 141
            162 -> 214
            163 -> 119
            164 -> 80
            165 -> 73
            166 -> 207
            167 -> 101
            168 -> 125
            169 -> 24
            170 -> 131
            171 -> 196
            172 -> 195
            173 -> 99
            174 -> 157
            175 -> 61
            176 -> 3
            177 -> 10
            178 -> 93
            179 -> 189
            180 -> 39
            181 -> 62
            182 -> 142
            183 -> 181
            184 -> 216
            185 -> 1
            186 -> 60
            187 -> 177
            188 -> 56
            189 -> 231
            190 -> 234
            191 -> 166
            192 -> 63
            193 -> 85
            194 -> 233
            195 -> 218
            196 -> 186
            197 -> 130
            198 -> 50
            199 -> 147
            200 -> 208
            201 -> 18
            202 -> 6
            203 -> 169
            204 -> 215
            205 -> 58
            206 -> 148
            207 -> 136
            208 -> 250
            209 -> 27
            210 -> 51
            211 -> 245
            212 -> 74
            213 -> 69
            214 -> 135
            215 -> 212
            216 -> 67
            217 -> 235
            218 -> 227
            219 -> 224
            220 -> 118
            221 -> 16
            222 -> 152
            223 -> 96
            224 -> 144
            225 -> 8
            226 -> 15
            227 -> 4
            228 -> 139
            229 -> 149
            230 -> 0
            231 -> 110
            232 -> 13
            233 -> 225
            234 -> 202
            235 -> 48
            236 -> 248
            237 -> 229
            238 -> 57
            239 -> 155
            240 -> 87
            241 -> 40
            242 -> 242
            243 -> 33
            244 -> 25
            245 -> 82
            246 -> 66
            247 -> 246
            248 -> 241
            249 -> 2
            250 -> 156
            251 -> 55
            252 -> 203
            253 -> 163
            254 -> 162
            else -> 75
          }
          // Even and odd positions use separate keys taken from the low and high bytes of key xor
          // seed, each reduced by shift modulo 256. Example: a low byte of 10 with a shift of 45
          // gives -35, which is corrected to 221.
          val mixed = key xor seed
          var evenKey = (mixed and 0xff) - shift
          if (evenKey < 0) {
            evenKey += 256
          }
          var oddKey = ((mixed and 0xffff) ushr 8) - shift
          if (oddKey < 0) {
            oddKey += 256
          }
          // After each char is decoded, its parity's key is rotated right by 3 within 8 bits and
          // XORed with the decoded char, so each output depends on every earlier char of the same
          // parity.
          for (j in chars.indices) {
            if (j % 2 == 0) {
              chars[j] = (chars[j].code xor evenKey).toChar()
              evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            } else {
              chars[j] = (chars[j].code xor oddKey).toChar()
              oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
          }
          decryptedStrings[slot] = String(chars).intern()
        }
        return decryptedStrings[slot]!!
      }
    }

    /**
     * Names of component state properties left out of the reset comparison. It is initialized
     * after the companion's tables, which the decryptString calls here need.
     */
    private val propertiesExpandState = arrayOf(
      decryptString(-1727982828, 1727973002, 60759174352681L.toInt()),
      decryptString(-1727982827, 1727971100, 60759174352681L.toInt()),
      decryptString(-1727982826, 1727956439, 60759174352681L.toInt()),
      decryptString(-1727982825, 1727982136, 60759174352681L.toInt()),
    )
}
