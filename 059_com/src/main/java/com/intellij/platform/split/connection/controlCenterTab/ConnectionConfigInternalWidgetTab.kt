/*
 * Builds the control-center tab for inspecting and tuning a split connection: an enable checkbox
 * with a reset link, a note shown while the configuration is disabled, and collapsible panels for
 * ping readings, transport and wire state, and numeric configuration values. getControl asks the
 * subclass for a model, keeps it in a field that the model getter reads, and then binds every
 * control to the model's reactive properties, so edits and visibility follow the model. Subclasses
 * supply the model, the actions that drop the transport or the wire, and any extra panels. Display
 * strings and element ids come from an encoded table in the companion object, which decodes them
 * on first use and caches them.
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
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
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
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Availability depends only on the application-level widget service, not on the project passed
   * in.
   */
  override fun isAvailable(project: Project): Boolean {
    val service = service<ConnectionConfigurationWidgetService>()
    return service.isAvailable()
  }

  /**
   * Called once per getControl call, and the result is kept only while that call's lifetime is
   * alive.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Invoked by the drop button in the transport row of the connection state panel.
   */
  abstract fun dropTransport(project: Project)
  /**
   * Invoked by the drop button in the wire row of the connection state panel.
   */
  abstract fun dropWire(project: Project)

  /**
   * Set when the control's lifetime opens and set back to null when that lifetime terminates.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Reading this before getControl has run, or after its lifetime has ended, throws
   * IllegalStateException through error().
   */
  protected val model: ConnectionConfigInternalWidgetModel
    get() = _model ?: error(decryptString(-644864400 - 9161, -644864400 - -22859, 113876118039424L.toInt()))

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The model must be assigned here, before the panel builders below read it; bracketIfAlive
    // runs the opening block only on a live lifetime and runs the closing block when the lifetime
    // terminates.
    lifetime.bracketIfAlive(
      {
        _model = getModel(lifetime, project).also {
          // The proxy-state subscription and the stats updater share the control's lifetime, so
          // both stop when the tab is disposed.
          it.subscribeOnProxyState(lifetime)
          it.startWireStatsUpdater(lifetime)
        }
      },
      {
        _model = null
      }
    )
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      // The three sections are built as values first, so the enabled handler below can toggle them
      // before they are placed in rows.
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

      // A null value counts as disabled, so for any value exactly one of the note and the
      // connection panel is shown.
      model.enabledProperty.advise(lifetime) { enabled ->
        disabledTextPanel.setVisibility(enabled == null || enabled == false)
        connectionPanel.setVisibility(enabled == true)
      }

      // The rows go in a fixed order: toggle, disabled note, then connection panels.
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
   * Subclasses can add more panels below the connection panels.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) = Unit

  /**
   * Adds a panel with the enable checkbox and the reset link
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      // The grid id and the checkbox caption both come from the decoded string table.
      verticalGrid(id = decryptString(1889242980 - 28809, -1889242980 - -7942, 81726526945261L.toInt())) {
        newRowChild {
          // The checkbox is bound to enabledProperty, so toggling it drives the visibility handler
          // in getControl.
          checkbox(
            PlatformSplitBundle.message(decryptString(-1077133260 - -24673, -1077133260 - -(-19177).toChar().code, 136153681152416L.toInt())),
            model.enabledProperty,
            lifetime,
          )
        }

        existingRowChild {
          // The reset link goes in the same row as the checkbox, after it.
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Whether the current state differs from the default state.
   * Properties named in [propertiesExpandState] are ignored.
   */
  private fun requireReset(): Boolean {
    // When the service reports the configuration disabled, no reset is offered, whatever the
    // stored values are.
    val service = service<ConnectionConfigurationWidgetService>()
    if (!service.isEnabled()) {
      return false
    }
    // Returns true as soon as any stored property that passes the name filter differs from its
    // default. When every such property is at its default, it returns false.
    return !model.componentState.isEqualToDefault { property ->
      propertiesExpandState.none { it == property.name }
    }
  }

  /**
   * Each stored property's name is compared for exact equality with these four entries.
   */
  private val propertiesExpandState = arrayOf(
    decryptString(-2083881930 - -4954, -2083881930 - -1345, 101728511518399L.toInt()),
    decryptString(-2083881930 - -4955, 2083881930 - 9063, 101728511518399L.toInt()),
    decryptString(-2083881930 - -4956, -2083881930 - -19137, 101728511518399L.toInt()),
    decryptString(-2083881930 - -4957, -2083881930 - -5225, 101728511518399L.toInt()),
  )

  /**
   * The filter accepts every property by default. all() on an empty list is true, so a state with
   * no remaining properties counts as equal to its defaults.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    val storedProperties = this.__getProperties().filter { filter(it) }
    return storedProperties.all { it.isEqualToDefault() }
  }


  /**
   * The panel is shown while the configuration is not enabled.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      // The larger left margin sets this note apart from the sub-item margin that other labels
      // use.
      label(PlatformSplitBundle.message(decryptString(-409462680 - -(-27999).toChar().code, 409462680 - (-18156).toChar().code, 1623088218683L.toInt())))
        .withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * The reset link resets the current configuration.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    // A click only calls resetConfiguration. The change handlers below then recompute the link's
    // visibility from the new values.
    val resetLink = link(text = PlatformSplitBundle.message(decryptString(-713807220 - 19573, 713807220 + 18626, 80736081393449L.toInt())), lifetime) {
      model.resetConfiguration()
    }

    // The link visibility follows every value that affects it.
    model.enabledProperty.advise(lifetime) { enable ->
      resetLink.setVisibility(enable == true && requireReset())
    }

    // An empty delay text makes the link visible even when every stored value equals its default.
    model.delayPingDirectProperty.subscribeOnChange(lifetime) { durationEntry ->
      resetLink.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }

    model.delayPingUiProperty.subscribeOnChange(lifetime) { durationEntry ->
      resetLink.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }

    // Every configuration property recomputes the link's visibility when its value changes.
    model.connectionConfigProperties.forEach { property ->
      property.subscribeOnChange(lifetime) {
        resetLink.setVisibility(requireReset())
      }
    }

    // Sets the starting visibility from the current state, before any change handler has fired.
    resetLink.setVisibility(requireReset())

    return resetLink
  }

  /**
   * Collapsible panel with two ping lines.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      // The same key decodes both the grid id and the panel title.
      val key = 111424914337287L.toInt()
      val panel = verticalGrid(id = decryptString(577756560 + 27000, 577756560 + 16336, key)) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(577756560 + 27001, -577756560 - 32231, key)),
        model.componentState.pingPanelExpanded
      )

      // The expanded flag is written back into componentState, so the next build opens the panel
      // in the same state.
      panel.isExpanded.advise(lifetime) {
        model.componentState.pingPanelExpanded = it
      }

      // The row shows the collapsible panel because it is the last expression of the row lambda.
      panel
    }
  }

  /**
   * Creates a row with ping details and its delay input.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    // The kind selects a matching pair: the live ping text and the delay setting for the same
    // channel.
    val pingsProperty: IPropertyView<String> = when(kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }
    val delayPingProperty: ConnectionConfigDurationProperty = when(kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }

    // Clear a value that is not a number
    if (delayPingProperty.value.value.toLongOrNull() == null) {
      delayPingProperty.value.set("")
    }

    // ping label
    newRowChild {
      label(kind.description).withSubItemMargin()
    }
    // value
    existingRowChild {
      // The ping text is read reactively from pingsProperty, in monospace and at least 50 wide.
      pingsProperty.label(lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(20)
    }
    // delay label
    existingRowChild {
      label(PlatformSplitBundle.message(decryptString(-506847690 - 28630, 506847690 + 20175, 53815433348973L.toInt())))
        .withMargin(25)
    }
    // delay time value text box
    existingRowChild {
      // The text box edits the delay's string value directly, and each edit is checked by
      // intValueTextBoxValidationRule.
      val textBox = delayPingProperty.value
        .textBox(lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
      textBox.withMargin(5)
    }
    // delay time units combo box
    existingRowChild {
      // The unit combo box edits the same delay property's unit.
      durationUnitComboBox(lifetime, delayPingProperty)
    }
  }

  /**
   * A CollapsiblePanel with transports and wire speed panels.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val key = 25190110165895L.toInt()
      // As with the ping panel, one key decodes both the grid id and the title.
      val panel = verticalGrid(id = decryptString(127006830 - (-6685).toChar().code, 127006830 - (-21746).toChar().code, key)) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(127006830 - (-6686).toChar().code, 127006830 - (-6791).toChar().code, key)),
        model.componentState.connectionStatePanelExpanded
      )
      // The expanded flag is saved to componentState the same way as for the ping panel.
      panel.isExpanded.advise(lifetime) {
        model.componentState.connectionStatePanelExpanded = it
      }
      panel
    }
  }

  /**
   * Displays transport connection speed and its drop button
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild {
      label(PlatformSplitBundle.message(decryptString(-1021166370 - 4744, 1021166370 + 15138, 92439559947100L.toInt())))
        .withSubItemMargin()
    }
    // Fill sizing lets the speed label take the width left between the caption and the button.
    existingRowChild(BeSizingType.Fill) {
      model.transportSpeedStateProperty.label(lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild {
      // The button passes the tab's project to the subclass's dropTransport.
      button(PlatformSplitBundle.message(decryptString(143783790 + 27878, 143783790 + 20364, 11566490717533L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(20)
    }
  }

  /**
   * Displays wire connection state and its drop button
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild {
      label(PlatformSplitBundle.message(decryptString(1674550320 + (-26607).toChar().code, -1674550320 - 30707, 57760394796361L.toInt())))
        .withSubItemMargin()
    }
    existingRowChild {
      model.wireConnectionStateProperty.label(lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild {
      // The button passes the tab's project to the subclass's dropWire.
      button(PlatformSplitBundle.message(decryptString(-595451010 - 16158, 595451010 + 23530, 4406040956263L.toInt())), lifetime) {
        dropWire(project)
      }.withMargin(20)
    }
  }

  /**
   * A CollapsiblePanel with a connection config panel.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val key = 57900064937479L.toInt()
      // Same pattern as the other collapsible panels, but the expanded flag is stored inside
      // also() and the row keeps the panel returned by also().
      verticalGrid(id = decryptString(-389146830 - 6193, -389146830 - 27152, key)) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-389146830 - 6192, 389146830 + 21989, key)),
        model.componentState.connectionConfigPanelExpanded
      ).also { panel ->
        panel.isExpanded.advise(lifetime) {
          model.componentState.connectionConfigPanelExpanded = it
        }
      }
    }
  }

  /**
   * Forwards to the SpanGridBuilder overload of connectionConfigPanel. The VerticalGridBuilder
   * function with the same name differs only in its receiver.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * Shows connection configuration.
   */
  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    // Adds one row per configuration property, in the order of the model's list.
    model.connectionConfigProperties.forEach { property ->
      addConnectionConfigProperty(lifetime, property)
    }
  }

  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {

    // Fit sizing keeps the name column only as wide as its label.
    newRowChild(BeSizingType.Fit) {
      label(property.name).withSubItemMargin()
    }

    // Clear a value that is not a number
    if (property.value.value.toLongOrNull() == null) {
      // Like the ping delays, a non-numeric stored value is cleared to an empty string before the
      // text box is bound.
      property.value.set("")
    }

    existingRowChild {
      property.value.textBox(lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(10)
    }

    // The unit column is chosen by runtime type. A duration property gets a unit combo box, an int
    // property gets a fixed label of its suffix wrapped in a new Property, and any other subtype
    // throws.
    val unitLabel: BeControl = when (property) {
      is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
      is ConnectionConfigIntProperty -> Property(property.suffix).label(lifetime)
      else -> error(decryptString(-596237430 + -(-25730).toChar().code, 596237430 + (-24006).toChar().code, 49619160916273L.toInt()))
    }

    existingRowChild {
      unitLabel.withMargin(5)
    }
  }

  /**
   * Parses the text as Int. Text that is not an integer, such as "12.5" or "", fails the first
   * check. A negative value such as "-1" fails the second. Zero and positive values such as "0" or
   * "40" pass with no message.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val key = 123648500657860L.toInt()
    val value = valueString.toIntOrNull() ?: run {
      // textBox has no integer
      return ValidationCheckResult(decryptString(687200010 - (-12526).toChar().code, 687200010 - 27722, key))
    }
    if (value < 0) {
      // textBox has negative value
      return ValidationCheckResult(decryptString(687200010 - (-12533).toChar().code, -687200010 - -(-10698).toChar().code, key))
    }
    return ValidationCheckResult(null, null, ValidationStates.validationPassed)
  }

  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl {
    // The combo box is bound to property.unit, offers the model's durationUnitValues, and shows
    // each unit through shorten().
    return combobox(
      property.unit,
      lifetime,
      ConnectionConfigInternalWidgetModel.durationUnitValues,
      getName = { unit -> label(unit.shorten()) }
    ).withMargin(5).withMaxSize(150)
  }

  /**
   * Protected, so subclasses building additional panels can use the same left indent as the
   * built-in sub-items.
   */
  protected fun BeControl.withSubItemMargin(): BeControl {
    return this.withMargin(SUB_ITEM_MARGIN_LEFT)
  }

  @NlsSafe
  private fun DurationUnit.shorten(): String {
    // Only milliseconds gets a short string from the table. Every other unit shows its enum name,
    // for example SECONDS.
    return when (this) {
      DurationUnit.MILLISECONDS -> decryptString(2133557460 - (-12441).toChar().code, 2133557460 - (-20916).toChar().code, 59298452002900L.toInt())
      else -> name
    }
  }

  companion object {
    /**
     * The left margin for sub-item labels; the disabled note uses the slightly larger value below.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    // Offsets picked by the first character of an encoded string.
    private val STRING_OFFSETS = intArrayOf(
      59, 97, 240, 26, 93, 183, 242, 113, 92, 107,
      13, 155, 121, 100, 243, 225, 65, 246, 163, 6,
      204, 157, 44, 75, 193, 165, 122, 86, 104, 144,
      20, 38, 87, 159, 168, 131, 90, 56, 143, 221,
      211, 76, 88, 174, 175, 135, 2, 21, 16, 250,
      112, 71, 37, 177, 141, 83, 118, 79, 238, 162,
      170, 63, 208, 128, 133, 42, 117, 28, 248, 41,
      35, 11, 0, 218, 166, 198, 27, 223, 226, 45,
      111, 190, 224, 228, 95, 60, 145, 47, 89, 8,
      249, 74, 50, 178, 182, 91, 67, 189, 184, 252,
      25, 108, 230, 57, 18, 202, 205, 200, 138, 82,
      72, 191, 201, 255, 216, 69, 187, 30, 176, 153,
      61, 251, 196, 195, 213, 247, 5, 94, 127, 207,
      14, 29, 54, 106, 212, 12, 254, 115, 185, 124,
      43, 236, 7, 245, 234, 126, 58, 214, 151, 66,
      4, 109, 125, 32, 161, 9, 188, 158, 96, 197,
      40, 229, 46, 180, 173, 179, 110, 154, 77, 239,
      232, 253, 36, 64, 84, 78, 148, 181, 152, 222,
      116, 217, 3, 19, 10, 139, 192, 169, 235, 51,
      81, 206, 120, 105, 172, 203, 156, 186, 136, 15,
      233, 220, 140, 22, 160, 219, 31, 99, 101, 142,
      150, 80, 199, 171, 241, 53, 73, 70, 132, 68,
      244, 48, 62, 209, 85, 102, 123, 227, 130, 194,
      129, 149, 164, 55, 103, 231, 52, 134, 210, 49,
      34, 215, 147, 98, 137, 237, 146, 39, 24, 167,
      119, 23, 17, 114, 1, 33,
    )

    /**
     * Filled once when the companion object initializes. The slot numbers that decryptString
     * computes index into this array.
     */
    private val encodedStrings: Array<String?> = unpackEncodedStrings()
    /**
     * A per-slot cache of decoded strings, the same size as encodedStrings, filled on demand by
     * decryptString.
     */
    private val decodedStrings = arrayOfNulls<String>(44)

    // Splits the packed string data into length-prefixed chunks and unmasks each chunk.
    private fun unpackEncodedStrings(): Array<String?> {
      // Up to 44 chunks are stored, one per slot, in the order they are read.
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var data = ""
      // The length of the first chunk. After that, each chunk's length is read from the character
      // that follows the previous chunk.
      var chunkLength = '\u0011'.code
      // The base key for the first part. The second part switches to a different key.
      var key = 121
      var secondPart = false
      // Starts at -1 because the loop increments the position before reading, which skips the
      // length character in front of each chunk.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters and is XORed with the part's key.
          val mask = when (index % 7) {
            0 -> 12
            1 -> 81
            2 -> 80
            3 -> 119
            4 -> 43
            5 -> 62
            else -> 25
          }
          // XOR with the same value undoes itself, so each character is restored by applying the
          // combined key once.
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // If more data follows, the character at this position is the next chunk's length.
        if (position < data.length) {
          chunkLength = data[position].code
        } else if (secondPart) {
          // Returns after the second part runs out, so exactly two parts are read.
          return strings
        } else {
          // Resets the reader for the second part: new data, first-chunk length, position and key.
          data = ""
          chunkLength = 'I'.code
          position = -1
          key = 40
          secondPart = true
        }
      }
    }

    // Decodes the string at the slot selected by index and key, caching the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a constant. It must be below 44, the size
      // of both arrays, or the access throws.
      val slot = (index xor key xor 0x692f) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks an offset from STRING_OFFSETS.
        val offset = STRING_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed XOR key, minus the offset and wrapped into 0..255, is the key for
        // even positions.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of seed XOR key, treated the same way, is the key for odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each have their own running key. After each character, its key is
        // rotated right by three bits within a byte and XORed with the character just decoded, so
        // each key depends on the earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls that map to this slot return it
        // without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
