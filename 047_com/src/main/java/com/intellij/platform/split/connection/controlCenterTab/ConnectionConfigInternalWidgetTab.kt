/*
 * Builds a scrollable control panel for inspecting and tuning a connection: a checkbox toggles the
 * model's enabled flag, and only while it is true a panel is shown with ping rows, transport and
 * wire state rows with drop buttons, and editable numeric settings with unit selectors. getControl
 * obtains the model from the subclass, starts its subscriptions and stores it in _model for the
 * given lifetime. Every panel builder reads model, so all of them must run after that bracket.
 * Resource keys, panel ids and messages come from decodeString, which decodes entries of a string
 * table in the companion and caches them.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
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
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the model and the two drop actions; everything else, including layout,
 * validation and reset-link logic, lives here.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {

  /**
   * Availability comes from the application-level ConnectionConfigurationWidgetService flag, not
   * from the project.
   */
  override fun isAvailable(project: Project): Boolean =
    service<ConnectionConfigurationWidgetService>().isAvailable

  /**
   * Called once per getControl inside the lifetime bracket; the returned model is then subscribed
   * to proxy state and wire statistics for that lifetime.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Invoked by the button in the transport row of the connection state panel.
   */
  abstract fun dropTransport(project: Project)

  /**
   * Invoked by the button in the wire row of the connection state panel.
   */
  abstract fun dropWire(project: Project)

  /**
   * Set only between the opening and closing actions of the bracket in getControl; while null, the
   * model getter below throws IllegalStateException.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null
  protected val model: ConnectionConfigInternalWidgetModel
    get() = _model ?: throw IllegalStateException(
      decodeString(-2107736670 - -(-18104).toChar().code, 2107736670 - (-6658).toChar().code, 6216925367456L.toInt()))

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the first block only if the lifetime is still alive and clears _model
    // when it terminates. This must run before the panels are built, because they read model; on
    // an already terminated lifetime _model stays null and the first model access throws.
    lifetime.bracketIfAlive({
                              val model = getModel(lifetime, project)
                              model.subscribeOnProxyState(lifetime)
                              model.startWireStatsUpdater(lifetime)
                              _model = model
                            }, { _model = null })

    return scrollablePanel(verticalScrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      val enableTogglePanel = verticalGrid {
        enableTogglePanel(lifetime)
      }
      val disabledTextPanel = verticalGrid {
        disabledTextPanel()
      }
      val connectionPanel = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }
      // Exactly one of the two panels is visible for each value: null or false shows the disabled
      // text, true shows the connection panels.
      model.enabledProperty.advise(lifetime) { enabled ->
        disabledTextPanel.setVisibility(enabled == null || enabled == false)
        connectionPanel.setVisibility(enabled == true)
      }
      // Rows are fixed in this order: toggle, disabled text, then connection panels.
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
   * Hook for subclasses; its rows go into connectionPanel after the config panel, so they are
   * hidden together with it while the feature is disabled.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {}

  /**
   * The enable checkbox and the reset link share one row, the link placed after the checkbox.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decodeString(-776589750 + -(-10419).toChar().code, 776589750 + (-15256).toChar().code,
                                127170463313062L.toInt())) {
        newRowChild {
          checkbox(PlatformSplitBundle.message(
            decodeString(1526310150 - 12111, -1526310150 - -14188, 20816180187119L.toInt())),
                   model.enabledProperty, lifetime)
        }
        existingRowChild {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the service reports disabled. Otherwise it is true if any stored
   * property of componentState, except those whose names are listed in propertiesExpandState,
   * differs from its default. If only excluded properties differ, the result is false.
   */
  private fun requireReset(): Boolean {
    if (!service<ConnectionConfigurationWidgetService>().isEnabled) return false
    return !model.componentState.isEqualToDefault { property ->
      propertiesExpandState.none { it == property.name }
    }
  }

  /**
   * With the default filter every property is checked; if the filter leaves none, all() yields
   * true, so the state counts as default.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean =
    __getProperties().filter(filter).all { it.isEqualToDefault() }

  /**
   * Property names compared against StoredProperty.name in requireReset to leave those properties
   * out of the reset check.
   */
  private val propertiesExpandState = arrayOf(
    decodeString(-1441901070 + -(-12080).toChar().code, -1441901070 + -(-18807).toChar().code, 75094650158944L.toInt()),
    decodeString(-1441901070 + -(-12081).toChar().code, -1441901070 + -(-32540).toChar().code, 75094650158944L.toInt()),
    decodeString(-1441901070 + -(-12078).toChar().code, -1441901070 - 29416, 75094650158944L.toInt()),
    decodeString(-1441901070 + -(-12079).toChar().code, 1441901070 + (-21129).toChar().code, 75094650158944L.toInt()),
  )

  /**
   * Shown only while enabledProperty is null or false, indented by DISABLED_LABEL_MARGIN_LEFT.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(
        decodeString(-776196540 + -(-9141).toChar().code, -776196540 + -(-5384).toChar().code, 71597881076646L.toInt())))
        .withMargin(left = DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Builds the reset link and recomputes its visibility whenever the enabled flag, either ping
   * delay text or any config property changes. The initial state is set after all subscriptions
   * are in place.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val link = link(PlatformSplitBundle.message(
      decodeString(1501144710 + 3723, 1501144710 - 4, 69516839505730L.toInt())), lifetime) {
      model.resetConfiguration()
    }
    // On enable changes the link is shown only when the flag is true and a reset is needed.
    model.enabledProperty.advise(lifetime) { enable ->
      link.setVisibility(enable == true && requireReset())
    }

    // An empty delay text also shows the link, even if requireReset is false, for example right
    // after the user clears the field.
    model.delayPingDirectProperty.subscribeOnChange(lifetime) {
      link.setVisibility(it.value.isEmpty() || requireReset())
    }

    model.delayPingUiProperty.subscribeOnChange(lifetime) {
      link.setVisibility(it.value.isEmpty() || requireReset())
    }

    model.connectionConfigProperties.forEach { property ->
      property.subscribeOnChange(lifetime) {
        link.setVisibility(requireReset())
      }
    }
    link.setVisibility(requireReset())
    return link
  }

  /**
   * Collapsible ping panel. Its initial expansion comes from componentState and each change is
   * written back, so the state survives recreating the control.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      inCollapsiblePanel(
        verticalGrid(decodeString(-461628540 - -24532, -461628540 - -20143, 58321822515514L.toInt())) {
          createPingRow(lifetime, PingKind.DIRECT)
          createPingRow(lifetime, PingKind.UI)
        },
        PlatformSplitBundle.message(decodeString(-461628540 - -24533, -461628540 - -22147, 58321822515514L.toInt())),
        model.componentState.pingPanelExpanded
      ).apply {
        isExpanded().advise(lifetime) { expanded ->
          model.componentState.pingPanelExpanded = expanded
        }
      }
    }
  }

  /**
   * Builds one ping row in column order: description, live ping value, a caption, the delay text
   * box and the unit combo box. kind selects both the delay property and the ping value property.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val property = when (kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }

    val pingProperty = when (kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }

    // Text that does not parse as Long is replaced by an empty string before binding; "abc"
    // becomes "". The text box validation below parses as Int, so for example "3000000000"
    // survives this step but fails validation.
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }

    // newRowChild starts a new row and each existingRowChild appends a cell to it, so call order
    // is column order.
    newRowChild {
      label(kind.description)
        .withSubItemMargin()
    }

    existingRowChild {
      // The live ping value is monospace with a minimum width of 50, so the columns to its right
      // do not shift as its width changes.
      label(pingProperty, lifetime)
        .withCustomTextStyle(BeFontStyle.MONOSPACE)
        .withMinSize(50)
        .withMargin(left = 20)
    }

    existingRowChild {
      label(PlatformSplitBundle.message(
        decodeString(-1019986740 - -(-460).toChar().code, -1019986740 - -(-4103).toChar().code, 90208218038624L.toInt())))
        .withMargin(left = 25)
    }

    existingRowChild {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(left = 5)
    }

    existingRowChild {
      // The delay property is also passed as a ConnectionConfigDurationProperty, so its unit is
      // edited here.
      durationUnitComboBox(lifetime, property)
    }
  }

  /**
   * Same collapse-state persistence pattern as the ping panel, using connectionStatePanelExpanded.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      inCollapsiblePanel(
        verticalGrid(decodeString(-2100921030 - 18381, -2100921030 - 11409, 7999330045708L.toInt())) {
          transportPanel(lifetime, project)
          wirePanel(lifetime, project)
        },
        PlatformSplitBundle.message(decodeString(-2100921030 - 18384, -2100921030 - 19898, 7999330045708L.toInt())),
        model.componentState.connectionStatePanelExpanded
      ).apply {
        isExpanded().advise(lifetime) { expanded ->
          model.componentState.connectionStatePanelExpanded = expanded
        }
      }
    }
  }

  /**
   * Transport row: a label takes the remaining width with Fill sizing, and the button calls
   * dropTransport for the project.
   */
  private fun SpanGridBuilder.transportPanel(
    lifetime: Lifetime,
    project: Project
  ) {
    newRowChild {
      label(PlatformSplitBundle.message(
        decodeString(-1627496190 - -29759, 1627496190 - 13246, 42809566506790L.toInt())))
        .withSubItemMargin()
    }
    existingRowChild(childSizingType = BeSizingType.Fill) {
      label(model.transportSpeedStateProperty, lifetime)
        .withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild {
      button(PlatformSplitBundle.message(
        decodeString(1100332650 - 25075, 1100332650 - 26661, 69083448649235L.toInt())), lifetime) {
        dropTransport(project)
      }
        .withMargin(left = 20)
    }
  }

  /**
   * Wire row, laid out like the transport row but without Fill sizing; its button calls dropWire.
   */
  private fun SpanGridBuilder.wirePanel(
    lifetime: Lifetime,
    project: Project
  ) {
    newRowChild {
      label(PlatformSplitBundle.message(
        decodeString(-804900870 - -(-17414).toChar().code, 804900870 - (-30549).toChar().code, 33651873616273L.toInt())))
        .withSubItemMargin()
    }
    existingRowChild {
      label(model.wireConnectionStateProperty, lifetime)
        .withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild {
      button(PlatformSplitBundle.message(
        decodeString(-1795003650 - -(-13085).toChar().code, 1794872580 + (-926).toChar().code, 112328074644875L.toInt())),
             lifetime) {
        dropWire(project)
      }
        .withMargin(left = 20)
    }
  }

  /**
   * Same collapse-state persistence pattern, using connectionConfigPanelExpanded.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      inCollapsiblePanel(
        verticalGrid(decodeString(-1023132420 + -(-28945).toChar().code, 1023132420 + 20638, 108427472557158L.toInt())) {
          connectionControlPanel(lifetime)
        },
        PlatformSplitBundle.message(
          decodeString(-1023132420 + -(-28946).toChar().code, -1023132420 - 26873, 108427472557158L.toInt())),
        model.componentState.connectionConfigPanelExpanded
      ).apply {
        isExpanded().advise(lifetime) { expanded ->
          model.componentState.connectionConfigPanelExpanded = expanded
        }
      }
    }
  }

  /**
   * Because the receiver is SpanGridBuilder, this call resolves to the SpanGridBuilder overload
   * below, not to the VerticalGridBuilder one above.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * Adds one row per entry of connectionConfigProperties, in list order.
   */
  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    model.connectionConfigProperties.forEach { property ->
      addConnectionConfigProperty(lifetime, property)
    }
  }

  /**
   * The control after the text box depends on the property subtype: duration properties get a unit
   * combo box, int properties a label with their suffix wrapped in a new Property, and any other
   * subtype makes error throw while the UI is built.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild {
      label(property.name)
        .withSubItemMargin()
    }
    // Same Long pre-check as in the ping rows; unparsable text starts out empty.
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }
    existingRowChild {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(left = 10)
    }
    val control = when (property) {
      is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
      is ConnectionConfigIntProperty -> {
        label(Property(property.suffix), lifetime)
      }
      else -> error(decodeString(69860310 + (-24111).toChar().code, 69860310 + (-15107).toChar().code,
                                 56951196444663L.toInt()))
    }
    existingRowChild {
      control.withMargin(left = 5)
    }
  }

  /**
   * Accepts only non-negative Int text: "12" passes, "-1" fails the sign check, while "", "1.5"
   * and values beyond Int range fail parsing and return the first message.
   */
  internal fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val value = valueString.toIntOrNull()
                ?: return ValidationCheckResult(decodeString(1557766950 - 19681, 1557766950 - 9785, 107995394911252L.toInt()))
    if (value < 0) return ValidationCheckResult(
      decodeString(1557766950 - 19684, -1557766950 - -17651, 107995394911252L.toInt()))
    return ValidationCheckResult(state = ValidationStates.validationPassed)
  }

  /**
   * Offers ConnectionConfigInternalWidgetModel.durationUnitValues bound to the property's unit,
   * each item rendered through shorten, with width capped at 150.
   */
  private fun durationUnitComboBox(
    lifetime: Lifetime,
    property: ConnectionConfigDurationProperty,
  ) = combobox(property.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) { unit -> label(unit.shorten()) }
    .withMargin(left = 5)
    .withMaxSize(width = 150)

  /**
   * Protected so subclasses can indent rows they add in addAdditionalPanels like the built-in
   * sub-items.
   */
  protected fun BeControl.withSubItemMargin(): BeControl =
    withMargin(left = SUB_ITEM_MARGIN_LEFT)

  /**
   * Only MILLISECONDS gets a decoded short text; every other unit shows its enum name, for example
   * SECONDS.
   */
  @NlsSafe
  private fun DurationUnit.shorten(): String = when (this) {
    DurationUnit.MILLISECONDS -> decodeString(-579722610 - 14029, 579722610 + (-30867).toChar().code,
                                              138152497779093L.toInt())
    else -> name
  }

  companion object {
    /**
     * Left indent for sub-item labels in every panel.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    // Byte substitution used to derive the per-string key offset from the first encoded character.
    private val SUBSTITUTION_TABLE = intArrayOf(
      228, 89, 172, 103, 226, 215, 25, 133, 39, 253,
      124, 247, 43, 207, 252, 41, 139, 123, 249, 137,
      241, 216, 105, 63, 21, 52, 26, 218, 28, 31,
      126, 48, 46, 5, 108, 57, 181, 47, 232, 166,
      17, 195, 214, 88, 255, 240, 66, 175, 138, 183,
      248, 75, 132, 227, 191, 120, 9, 29, 169, 64,
      97, 147, 35, 251, 193, 127, 116, 107, 163, 141,
      38, 220, 59, 236, 192, 95, 94, 50, 37, 6,
      119, 154, 187, 85, 98, 239, 176, 49, 112, 67,
      118, 44, 223, 206, 74, 3, 53, 148, 1, 83,
      194, 131, 173, 114, 244, 209, 231, 229, 230, 243,
      242, 250, 155, 68, 102, 12, 90, 36, 196, 140,
      225, 34, 106, 71, 15, 84, 150, 246, 81, 93,
      0, 197, 77, 200, 8, 171, 186, 80, 144, 87,
      73, 153, 129, 42, 203, 122, 237, 130, 109, 100,
      134, 204, 159, 211, 40, 202, 24, 174, 168, 32,
      190, 219, 208, 11, 157, 7, 33, 184, 145, 188,
      152, 91, 179, 96, 51, 30, 185, 170, 224, 212,
      217, 16, 182, 160, 55, 2, 164, 234, 60, 162,
      136, 201, 115, 222, 205, 213, 149, 92, 58, 189,
      210, 22, 10, 61, 18, 221, 199, 69, 156, 135,
      125, 19, 245, 110, 4, 14, 128, 146, 23, 121,
      158, 111, 54, 238, 113, 72, 151, 56, 65, 143,
      165, 178, 62, 99, 82, 13, 70, 101, 76, 233,
      20, 117, 104, 177, 167, 78, 254, 161, 235, 180,
      27, 45, 86, 79, 142, 198,
    )

    /**
     * encodedStrings is filled once in init. decodedStrings is a cache of the same size (44) that
     * decodeString fills lazily per slot.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Two blocks of length-prefixed chunks, each chunk XOR-masked with its block key.
      val strings = arrayOfNulls<String>(44)
      // count is the next slot to fill. chunkLength holds the first chunk's length, and after each
      // chunk the next character of data gives the next length.
      var count = 0
      var data = ""
      var chunkLength = '\u0011'.code
      var blockKey = 67
      var lastBlock = false
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask repeats with period 7 over the position in a chunk and is combined with
          // blockKey. For example, position 8 gives 8 % 7 = 1, mask 94, and 67 xor 94 = 29 in the
          // first block.
          val mask = when (index % 7) {
            0 -> 9
            1 -> 94
            2 -> 122
            3 -> 23
            4 -> 73
            5 -> 117
            else -> 109
          }
          chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // If data continues, its next character is the following chunk's length and is skipped.
        // Once data is used up, the loop switches exactly once to the second block with its own
        // key and first length, then stops.
        if (offset < data.length) {
          chunkLength = data[offset].code
          offset++
          continue
        }
        if (lastBlock) break
        lastBlock = true
        data = ""
        chunkLength = 'I'.code
        blockKey = 77
        offset = 0
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(44)
    }

    // Decodes the string at the slot selected by the arguments and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant, so callers select
      // entries only through these argument combinations.
      val slot = (index xor key xor 0xfffffa42.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is looked up in SUBSTITUTION_TABLE by the low byte of the first encoded
        // character.
        val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even-position key comes from the low byte of seed xor key and the odd-position key
        // from its second byte, each minus shift and wrapped into 0..255. For example, byte 10
        // with shift 30 gives -20 + 256 = 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character its parity's key is rotated right by 3 within 8 bits and xored with
        // the decoded character, so each character depends on the earlier ones of the same parity.
        // For example, key 1 rotates to 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
