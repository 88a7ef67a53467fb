/*
 * An abstract settings tab that builds a scrollable control for viewing and editing connection
 * configuration, backed by a model that subclasses supply. `getControl` first obtains the model
 * inside a lifetime bracket and stores it in `_model`. It then builds the enable toggle, the
 * disabled notice and the main settings grids. Every builder below reads the model through
 * `getModel()`, so all UI construction and every change handler depends on that bracket having run
 * first. Each collapsible panel writes its expanded flag back into `componentState`. All
 * user-visible text and keys come from `decodeString`, which reads an index-addressed string table
 * that is unpacked once and cached per entry.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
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
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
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
 * Subclasses provide the model factory and the transport and wire drop actions; this class owns
 * only the control layout and the bindings between model properties and controls.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Holds the model only while a control's lifetime is alive: it is set at the start of
   * `getControl` and cleared when that lifetime terminates.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Property names compared against `StoredProperty.name` in `requireReset`; state properties with
   * these names are left out of the default comparison, so they never make the reset link appear.
   */
  private val propertiesExpandState = arrayOf(
    decodeString(734724053, -734717311, 95035476055784L.toInt()),
    decodeString(734724052, -734710748, 95035476055784L.toInt()),
    decodeString(734724055, -734696739, 95035476055784L.toInt()),
    decodeString(734724054, 734692315, 95035476055784L.toInt()),
  )

  /**
   * Delegates to the application-level service; if the service cannot be found it throws a
   * `RuntimeException` whose message includes the service class name, its class loader and the
   * current client id.
   */
  override fun isAvailable(project: Project): Boolean {
    val key = 126847650053654L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    return (ApplicationManager.getApplication().getService(serviceClass)
            ?: throw RuntimeException(decodeString(85940014, -85919027, key) + serviceClass.name +
                                      decodeString(85940013, 85936689, key) + serviceClass.classLoader +
                                      decodeString(85940012, -85946465, key) + ClientId.currentOrNull + ")")).isAvailable()
  }

  /**
   * Called once per `getControl`, inside the lifetime bracket, and the result is kept in `_model`
   * until that lifetime ends.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Run by the button in the transport row of the connection state panel.
   */
  abstract fun dropTransport(project: Project)

  /**
   * Run by the button in the wire row of the connection state panel.
   */
  abstract fun dropWire(project: Project)

  /**
   * Precondition: callable only while a control built by `getControl` is alive; otherwise it
   * raises an error.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel = _model ?: error(decodeString(-1431014295, -1431031565, 72613581036892L.toInt()))

  /**
   * Builds the whole tab; the returned control and every subscription made while building it share
   * the given lifetime.
   */
  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The opening block runs only if the lifetime is still alive, and the closing block runs on
    // termination. If the lifetime has already ended, `_model` stays null and the `getModel()`
    // calls below raise an error.
    lifetime.bracketIfAlive({
                              _model = getModel(lifetime, project).also { modelInstance ->
                                modelInstance.subscribeOnProxyState(lifetime)
                                modelInstance.startWireStatsUpdater(lifetime)
                              }
                            }, {
                              _model = null
                            })

    // Only vertical scrolling is enabled, so wide rows are not given a horizontal scrollbar.
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      // The three grids are created before the visibility subscription so the handler can
      // reference them.
      val enableToggle = verticalGrid {
        enableTogglePanel(lifetime)
      }
      val disabledText = verticalGrid {
        disabledTextPanel()
      }
      val mainSettings = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(lifetime, project)
      }
      // Null is treated like false: for true only the main settings show, and for false or null
      // only the disabled notice shows, so exactly one of the two is visible at a time.
      getModel().enabledProperty.advise(lifetime) { enabled ->
        disabledText.setVisibility(visible = enabled != true)
        mainSettings.setVisibility(visible = enabled == true)
      }
      // Stacks toggle, notice and settings in that order; the toggle row stays visible whatever
      // the enabled state.
      verticalGrid {
        row { enableToggle }
        row { disabledText }
        row { mainSettings }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Extension point for subclasses: it runs inside the main settings grid after the configuration
   * panel, so added panels share its visibility. The default adds nothing.
   */
  open fun VerticalGridBuilder.addAdditionalPanels(lifetime: Lifetime, project: Project) { }

  /**
   * Places the enable checkbox, bound to `enabledProperty`, and the reset link side by side in one
   * row.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decodeString(-1252470087, -1252479000, 36063587908510L.toInt())) {
        // `newRowChild` opens a row and each following `existingRowChild` appends a cell to it;
        // every row builder in this class uses that order.
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
          checkbox(PlatformSplitBundle.message(decodeString(829827231, 829837413, 104243981074875L.toInt())),
                   getModel().enabledProperty, lifetime)
        }
        existingRowChild(BeSizingType.Fit, 1) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the service reports disabled. Otherwise it returns true if any state
   * property not named in `propertiesExpandState` differs from its default. For example, if every
   * compared property is at its default, `allDefault` is true and the result is false.
   */
  internal fun requireReset(): Boolean {
    val key = 138563467069812L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    // A missing service throws in the same way as in `isAvailable`.
    val serviceIsActive = (ApplicationManager.getApplication().getService(serviceClass)
                           ?: throw RuntimeException(decodeString(-767844284, -767824108, key) + serviceClass.name +
                                                     decodeString(-767844281, -767842671, key) + serviceClass.classLoader +
                                                     decodeString(-767844282, -767836546, key) + ClientId.currentOrNull + ")")).isEnabled()
    if (!serviceIsActive) return false
    val allDefault = isEqualToDefault(getModel().componentState) { prop ->
      propertiesExpandState.none {
        it == prop.name
      }
    }
    return !allDefault
  }

  /**
   * The default filter accepts every property; `all` on an empty selection is true, so a state
   * with no compared properties counts as default.
   */
  private fun isEqualToDefault(state: BaseState, filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean = state.__getProperties()
    .filter(filter)
    .all { it.isEqualToDefault() }

  /**
   * Shown instead of the main settings whenever `enabledProperty` is not true.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decodeString(997492530, 997490770, 52824800292370L.toInt()))).withMargin(left = DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking the link resets the model configuration. Its visibility is recomputed on each
   * relevant change, and each handler applies its own condition, so the last one to fire decides.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val button = link(PlatformSplitBundle.message(decodeString(-1436250935, 1436237676, 87860709746149L.toInt())), lifetime) {
      getModel().resetConfiguration()
    }

    // When the toggle is on, the link shows only if something differs from the defaults; when it
    // is off, the link is hidden.
    getModel().enabledProperty.advise(lifetime) { enable ->
      button.setVisibility(visible = enable == true && requireReset())
    }
    // An emptied delay text shows the link even if the stored state is still at its defaults.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) {
      button.setVisibility(visible = it.value.isEmpty() || requireReset())
    }
    getModel().delayPingUiProperty.subscribeOnChange(lifetime) {
      button.setVisibility(visible = it.value.isEmpty() || requireReset())
    }
    // Subscribes to every configuration property so edits in any row update the link.
    getModel().connectionConfigProperties.forEach {
      it.subscribeOnChange(lifetime) {
        button.setVisibility(visible = requireReset())
      }
    }
    // Sets the starting visibility before the link is placed in the row.
    button.setVisibility(visible = requireReset())
    return button
  }

  /**
   * Two ping rows in a collapsible panel. The panel opens with the stored `pingPanelExpanded`
   * flag, and each toggle writes back to it, so a rebuilt tab keeps the last state.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      val key = 93749515983726L.toInt()
      verticalGrid(decodeString(-1030131085, 1030148335, key)) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decodeString(-1030131086, -1030129865, key)),
                           getModel().componentState.pingPanelExpanded).also {
        it.isExpanded.advise(lifetime) {
          getModel().componentState.pingPanelExpanded = it
        }
      }
    }
  }

  /**
   * `kind` selects both the displayed ping value and the matching delay property, so one builder
   * serves the direct and UI rows.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val property = when (kind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }
    val delayPingProperty = when (kind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }.also {
      // Text that is not a valid `Long`, such as "abc", is replaced with an empty string before it
      // is bound to the text box.
      if (it.value.value.toLongOrNull() == null) {
        it.value.set("")
      }
    }

    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(kind.description).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit, 1) {
      // The monospace font and a minimum width of 50 keep changing ping values from resizing the
      // row.
      label(property, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(minWidth = 50).withMargin(left = 20)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      label(PlatformSplitBundle.message(decodeString(1415829905, -1415821850, 106241726853262L.toInt()))).withMargin(left = 25)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      // Input is checked by `intValueTextBoxValidationRule`; the unit for the delay comes from the
      // combobox in the next cell.
      textBox(delayPingProperty.value, lifetime).withValidationRule(lifetime, ::intValueTextBoxValidationRule).withMargin(left = 5)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      durationUnitComboBox(lifetime, delayPingProperty)
    }
  }

  /**
   * Same collapsible pattern as the ping panel, persisted through `connectionStatePanelExpanded`.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val key = 16684057039100L.toInt()
      verticalGrid(decodeString(-1890879006, 1890902834, key)) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decodeString(-1890879003, 1890886069, key)),
                           getModel().componentState.connectionStatePanelExpanded).also {
        it.isExpanded.advise(lifetime) {
          getModel().componentState.connectionStatePanelExpanded = it
        }

      }
    }
  }

  /**
   * The state label uses `Fill` sizing so it takes the remaining width and pushes the drop button
   * to the right.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(PlatformSplitBundle.message(decodeString(-512557436, 512581924, 63766866859932L.toInt()))).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fill, 1) {
      label(getModel().transportSpeedStateProperty, lifetime).withCustomTextStyle(
        BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      button(PlatformSplitBundle.message(decodeString(-1185016639, 1185013326, 110001517395418L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * Mirrors the transport row, but shows the wire connection state and calls `dropWire`.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(PlatformSplitBundle.message(decodeString(-440059540, 440064723, 111436781408374L.toInt()))).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit, 1) {
      label(getModel().wireConnectionStateProperty, lifetime).withCustomTextStyle(
        BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit, 1) {
      button(PlatformSplitBundle.message(decodeString(1718879196, 1718893205, 124929432644297L.toInt())), lifetime) {
        dropWire(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * Same collapsible pattern, persisted through `connectionConfigPanelExpanded`.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val key = 21504588543912L.toInt()
      verticalGrid(decodeString(-312729924, -312726428, key)) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decodeString(-312729921, 312719772, key)),
                           getModel().componentState.connectionConfigPanelExpanded).also {
        it.isExpanded.advise(lifetime) {
          getModel().componentState.connectionConfigPanelExpanded = it
        }
      }
    }
  }

  /**
   * Calls the `SpanGridBuilder` overload of `connectionConfigPanel`, chosen by receiver type, not
   * the `VerticalGridBuilder` method of the same name.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * Adds one row per configuration property, in the model's list order.
   */
  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    getModel().connectionConfigProperties.forEach { property ->
      addConnectionConfigProperty(lifetime, property)
    }
  }

  /**
   * Each row has a name label, a validated text box and a unit cell. Duration properties get a
   * unit combobox, int properties get a fixed suffix label, and any other subtype fails while the
   * panel is being built.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1) {
      label(property.name).withSubItemMargin()
    }
    // Same sanitizing as the ping delay: non-numeric text becomes empty before the text box binds
    // to it.
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }
    existingRowChild(BeSizingType.Fit, 1) {
      textBox(property.value, lifetime).withValidationRule(lifetime, ::intValueTextBoxValidationRule).withMargin(left = 10)
    }
    val control = when (property) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, property)
      }
      is ConnectionConfigIntProperty -> {
        // The suffix is wrapped in a new `Property` that nothing else updates, so the label stays
        // fixed.
        label(Property(property.suffix), lifetime)
      }
      else -> error(decodeString(922048960, 922038773, 108105248878831L.toInt()))
    }
    // The control is created first and then placed in the row, so the duration and int branches
    // share one placement step.
    existingRowChild(BeSizingType.Fit, 1) {
      control.withMargin(left = 5)
    }
  }

  /**
   * Parses the text as `Int`. A negative value gives one error message, zero or more passes, and
   * anything unparseable gives the other message. Sanitizing uses `toLongOrNull`, so "3000000000"
   * survives it but fails here because it exceeds `Int` range.
   */
  internal fun intValueTextBoxValidationRule(valueString: String) = valueString.toIntOrNull()?.let { value ->
    if (value < 0) ValidationCheckResult(decodeString(362088648, -362117768, 71082070860257L.toInt())) else ValidationCheckResult(null, null, ValidationStates.validationPassed)
  } ?: ValidationCheckResult(decodeString(362088655, 362095529, 71082070860257L.toInt()))

  /**
   * The combobox is bound to the property's unit, offers the model's `durationUnitValues` and
   * renders each entry through `shorten`, capped at a width of 150.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty) = combobox(
    property.unit,
    lifetime,
    ConnectionConfigInternalWidgetModel.durationUnitValues
  ) { v ->
    label(v.shorten())
  }.withMargin(left = 5).withMaxSize(maxWidth = 150)

  /**
   * Shared left indent for first-column labels so the sub-items line up under their panel headers.
   */
  protected fun BeControl.withSubItemMargin(): BeControl = withMargin(left = SUB_ITEM_MARGIN_LEFT)

  @NlsSafe
  private fun DurationUnit.shorten(): String {
    if (this == DurationUnit.MILLISECONDS) return decodeString(-721379840, -721356260, 19584329512747L.toInt())
    return name
  }

  companion object {
    private const val SUB_ITEM_MARGIN_LEFT: Int = 20
    private const val DISABLED_LABEL_MARGIN_LEFT: Int = 27

    /**
     * Size of both string arrays; every index computed by `decodeString` must fall below it.
     */
    private const val STRING_COUNT: Int = 44

    // Per-position xor key applied when the packed string table is unpacked
    private val STRING_XOR_KEY = intArrayOf(45, 66, 74, 20, 123, 45, 64)

    // Offset table selected by the first character of an encoded string
    private val CHAR_OFFSETS = intArrayOf(
      93, 248, 107, 99, 112, 197, 100, 126, 213, 184, 96, 150, 168, 217, 76, 252,
      35, 2, 106, 133, 55, 81, 160, 153, 64, 177, 75, 145, 89, 78, 12, 104,
      110, 38, 176, 250, 144, 21, 247, 48, 109, 56, 122, 61, 230, 14, 243, 212,
      186, 41, 180, 18, 113, 175, 222, 208, 74, 58, 68, 6, 188, 105, 170, 221,
      249, 92, 101, 225, 25, 36, 128, 235, 49, 13, 220, 116, 39, 82, 67, 169,
      183, 84, 90, 218, 60, 69, 135, 185, 181, 40, 231, 50, 37, 63, 238, 152,
      162, 118, 196, 87, 34, 214, 140, 199, 198, 117, 88, 171, 80, 219, 95, 210,
      47, 147, 10, 193, 191, 11, 52, 27, 255, 190, 204, 165, 192, 5, 224, 15,
      178, 57, 156, 205, 83, 17, 158, 86, 182, 234, 29, 233, 130, 240, 7, 207,
      226, 9, 201, 236, 72, 216, 253, 65, 195, 44, 20, 129, 202, 8, 227, 209,
      194, 54, 167, 166, 108, 174, 26, 73, 157, 244, 137, 242, 0, 124, 120, 164,
      4, 189, 232, 148, 62, 142, 98, 187, 215, 206, 141, 239, 246, 97, 33, 114,
      229, 24, 32, 91, 59, 66, 203, 151, 121, 16, 79, 149, 19, 154, 70, 23,
      254, 179, 134, 200, 46, 237, 42, 1, 223, 159, 127, 123, 211, 139, 3, 251,
      241, 31, 71, 125, 22, 102, 146, 85, 131, 94, 53, 155, 136, 138, 245, 173,
      132, 143, 163, 111, 172, 228, 115, 43, 28, 119, 51, 77, 161, 103, 30, 45,
    )

    /**
     * The encoded table is unpacked once when the companion is initialized; decoded entries are
     * filled in lazily by `decodeString`.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(STRING_COUNT)

    // Splits the packed blocks into length-prefixed pieces and unmasks each piece
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(STRING_COUNT)
      var count = 0
      // Each block gives its text, the length of its first piece and a block-wide mask. `count`
      // continues across blocks, so both blocks fill one table.
      for ((data, firstLength, mask) in listOf(Triple("", 17, 91), Triple("", 73, 58))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = data.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // The xor value cycles through the 7-entry key by position within the piece, combined
            // with the block mask.
            chars[j] = (chars[j].code xor (mask xor STRING_XOR_KEY[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          // After each piece, the next character's code gives the length of the following piece;
          // the loop ends once `start` reaches the end of the block.
          length = data[start].code
          start++
        }
      }
      return strings
    }

    // Decodes the table entry selected by id and key, caching the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The table index is the low 16 bits of `id`, `key` and a fixed constant xored together, so
      // different id and key pairs can address the same entry.
      val index = (id xor key xor 0x693d) and 0xffff
      // A cached entry is returned directly, so each entry is decoded at most once in the normal
      // case.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character selects an offset from `CHAR_OFFSETS`; the low and high bytes
      // of `seed xor key`, minus that offset, seed the keys for even and odd positions.
      val offset = CHAR_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      var even = (mixed and 0xff) - offset
      // Wraps a negative difference into 0..255; for example, a low byte of 10 with an offset of
      // 30 gives -20, which becomes 236.
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // The key is rotated right by 3 within one byte and then xored with the character just
          // decoded, so each output depends on every earlier character at the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stores the interned result so later calls with the same index skip decoding.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
