/*
 * Keeps the reactive state behind one row of a port-forwarding table and builds the controls that
 * show it. Setting the forwarded port resets the row's port number, name and description from it,
 * and edits to name and description are written back to the port's presentation. The socket state
 * is mapped to a status, and each status change swaps the content of the local-port grid for a
 * text box, a link or an error label and updates the status icon and tooltip. Port fields are
 * checked against the valid range and against ports already forwarded in the controller session.
 * The companion holds the shared icons and messages and a cached lookup of the constant strings
 * used by the class.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * Represents UI-related data for a forwarded port.
 *
 * Contains all required logic to create and edit the UI elements required.
 */
internal abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {
  /**
   * Null means no port is bound yet, and reset then does nothing; each change of this property
   * triggers reset (see init) and a redraw of the local-port grid (see createLocalPortWithUrl).
   */
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)
  /**
   * Its status drives the local-port grid, and its icon is shown in the STATUS column by
   * asLineInTable.
   */
  val statusProperty: PortForwardingStatusProperty = PortForwardingStatusProperty()

  // Properties to store textual representation of ports as they are displayed in respective text boxes
  internal val remotePortValueProperty: Property<String> = Property("")
  /**
   * Normally the local port as text; for a URL-exposed port updateRowAsExposed puts the exposed
   * URL here, and it becomes the link label.
   */
  @Nls
  internal val localPortValueProperty: Property<String> = Property("")

  /**
   * Written back to the port's presentation name by the handler that updateNameProperty registers
   * on each reset.
   */
  val nameProperty: IProperty<String> = Property("")

  // When set to true, the row is switched to read-only mode
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)

  // Editable description; changes are written back to the port's presentation
  val descriptionProperty: IProperty<String> = Property("")

  /**
   * Flows into the status icon's tooltip; written by updatePortStatus and updateRowAsReadonly.
   */
  val tooltipProperty: Property<String> = Property("")

  /**
   * Set from the validation results of both the remote text box and any local text box built for
   * the Pending status, so whichever box reported last decides the value.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)
  val hasError: IOptPropertyView<Boolean>
    get() = myHasError

  /**
   * Re-reads the port's values into the row whenever a different port (or null) is set.
   */
  init {
    forwardedPortProperty.advise(lifetime) {
      reset()
    }
  }

  /**
   * Called last in reset, so subclasses see the base properties already filled from the port.
   */
  abstract fun onReset(forwardedPort: ForwardedPort)
  abstract val name: String

  /**
   * The prefix is shown capitalised in the TARGET_PORT_PREFIX_TEXT column; the value property is
   * set from the port's target number on every reset.
   */
  abstract val targetPortPrefix: String
  abstract val targetPortValueProperty: IProperty<String>

  /**
   * counterpartPortValueProperty receives the assigned socket port in updateStateDependentData;
   * its prefix is shown all lower case.
   */
  abstract val counterpartPortPrefix: String
  abstract val counterpartPortValueProperty: IProperty<String>

  /**
   * Both methods get the same local-port grid and remote text box from asLineInTable; the subclass
   * decides which one appears in the target column and which in the counterpart column.
   */
  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl
  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract val isReadOnly: Boolean

  /**
   * "Resets" a UI element to its initial state, clearing possible edits from the user.
   */
  fun reset() {
    // Steps run in this order so onReset can rely on the target, name and description properties.
    // The write-back handlers registered below use the class-level lifetime, not the lifetime
    // passed to asLineInTable.
    val forwardedPort = forwardedPortProperty.value ?: return
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  /**
   * Returns [BeControl]s to be added to a line item in a table.
   * The order and the number of elements corresponds to the list of [PortForwardingBackendControlCenterColumns] columns passed to method
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    // The icon follows statusProperty.icon, and its tooltip follows tooltipProperty for the given
    // lifetime.
    val statusIcon = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(lifetime, statusIcon.tooltip)

    val nameEditableTextField = nameProperty.textBox(lifetime)

    // Lower-cases the prefix and capitalises only its first char, e.g. "REMOTE PORT" becomes
    // "Remote port".
    val targetPortPrefix = richText(this.targetPortPrefix.lowercase().replaceFirstChar {
      it.titlecaseChar()
    }.toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    val counterpartPortPrefix = richText(this.counterpartPortPrefix.lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    // The arrow column holds gray rich text built from an empty string.
    val targetArrowLabel = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    // The remote box and the name box go into the grid builder because read-only, exposed and
    // Success states disable them.
    val remotePortValueTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortWithUrlGrid = createLocalPortWithUrl(lifetime, remotePortValueTextBox, nameEditableTextField)

    val targetPortValue = getTargetPortControl(localPortWithUrlGrid, remotePortValueTextBox)
    val counterpartPortValue = getCounterpartPortControl(localPortWithUrlGrid, remotePortValueTextBox)

    // One control per requested column, in the set's iteration order; a null set gives an empty
    // list.
    return columns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefix
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortValue
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> targetArrowLabel
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefix
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortValue
        PortForwardingBackendControlCenterColumns.NAME -> nameEditableTextField
      }
    } ?: emptyList()
  }

  /**
   * Assigned also copies the bound socket port into the counterpart value; FailedToAssign keeps
   * its reason in the Error status. Setting the status starts the handler from
   * createLocalPortWithUrl, which resets the row and redraws the local-port grid.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val newStatus = when (newState) {
      is ServerSocketPortState.Assigned -> {
        counterpartPortValueProperty.set(newState.port.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> {
        PortForwardingStatus.Error(newState.reason)
      }
      is ServerSocketPortState.NotAssigned -> {
        PortForwardingStatus.Pending
      }
    }
    statusProperty.status.set(newStatus)
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    val targetPortNumber = forwardedPort.targetPortNumber.toString()
    targetPortValueProperty.set(targetPortNumber)
  }

  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    // A missing presentation name shows as an empty string.
    val name = forwardedPort.presentation.name.orEmpty()
    nameProperty.set(name)
    // From here on, every edit of the name field is stored in the port's presentation.
    nameProperty.advise(lifetime) { name ->
      forwardedPort.presentation.name = name
    }
  }

  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    // Same pattern as the name: an empty text stands for a missing description, and later edits
    // are written to the presentation.
    val description = forwardedPort.presentation.description.orEmpty()
    descriptionProperty.set(description)
    descriptionProperty.advise(lifetime) { description ->
      forwardedPort.presentation.description = description
    }
  }

  /**
   * Mirrors the source text into the target only when it parses as an int inside the valid range,
   * otherwise the target is cleared, e.g. "abc" or "80x" both give "".
   */
  protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>, portToUpdateProperty: IProperty<String>) {
    sourcePortProperty.advise(lifetime) { portString ->
      val portNumber = portString.toIntOrNull()
      portToUpdateProperty.set(if (portNumber != null && isPortNumberValid(portNumber)) portString else "")
    }
  }

  /**
   * Returns null for text that is not an int or is outside validPortsRange. The debug lines build
   * their messages from decodeString lookups only when debug logging is on.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portNumber = portString.toIntOrNull()
    logger.debug { decodeString(-260173950 - 61501, -260173950 - 60925, 19048440192567L.toInt()) + portNumber }
    if (portNumber == null) {
      logger.debug { decodeString(-260173950 - 61504, -260173950 - 58728, 19048440192567L.toInt()) + portString }
      return null
    }
    else {
      val isValid = isPortNumberValid(portNumber)
      logger.debug {
        decodeString(-260173950 - 61503, 260305020 - 65190, 19048440192567L.toInt()) + portString +
        decodeString(-260173950 - 61506, 260173950 + 47991, 19048440192567L.toInt()) + isValid
      }
      if (!isValid) {
        return null
      }
      else {
        logger.debug { decodeString(-260173950 - 61505, -260173950 - 40561, 19048440192567L.toInt()) + portNumber }
        return portNumber
      }
    }
  }

  abstract val portToForwardOrNull: Int?

  abstract val preferedServerSocketPortNumberOrNull: Int?

  private fun createLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink {
    return localPortValue.link(lifetime, decodeString(1398385830 + 41416, 1398385830 + 36454, 25016786063111L.toInt()) + remotePortValue)
  }

  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    val remotePortTextBoxValidator = this.remotePortTextBoxValidator
    // The box is bound two-way to the given property and checks each value with
    // remotePortTextBoxValidator.
    val getPortNumberUI = portProperty.textBox(lifetime).withValidationRule(lifetime, remotePortTextBoxValidator)
    getPortNumberUI.validationResult.advise(lifetime) {
      myHasError.set(it.state != ValidationStates.validationPassed)
    }
    return getPortNumberUI
  }

  protected fun createLocalPortWithUrl(lifetime: Lifetime, remotePortValueTextBox: BeTextBox, nameTextBox: BeTextBox): BeGrid {
    // Starts empty; the handlers below replace its single element with setElement whenever state
    // changes.
    val localPortWithUrlGrid = horizontalGrid {
    }

    // Each status change first resets the row, which discards the user's edits, then redraws the
    // grid for the new status.
    statusProperty.status.advise(lifetime) { portForwardingStatus ->
      reset()
      updatePortStatus(portForwardingStatus, remotePortValueTextBox, localPortWithUrlGrid)
    }

    // A URL-exposed port shows its URL as a link; any other port, or null, redraws from the
    // current status.
    forwardedPortProperty.advise(lifetime) { forwardedPort ->
      if (forwardedPort != null && forwardedPort.configuration.isExposedPort) {
        updateRowAsExposed(remotePortValueTextBox, localPortWithUrlGrid)
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
      }
    }

    // Runs only when the flag turns true; turning it back to false re-enables nothing.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  /**
   * Blank text passes so an empty field shows no error; non-numeric text and numbers outside
   * validPortsRange fail, with the port and the range in the message.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    if (portString.isBlank()) return ValidationCheckResult(states = ValidationStates.validationPassed)
    val port = portString.toIntOrNull() ?: return ValidationCheckResult(
      SplitBackendBundle.message(decodeString(2102887080 - 49344, 2102887080 - 50499, 113024256508037L.toInt())),
      states = ValidationStates.validationError,
    )
    if (!isPortNumberValid(port)) {
      return ValidationCheckResult(
        PlatformSplitBundle.message(decodeString(2102887080 - 49343, -2102887080 + 37781, 113024256508037L.toInt()),
         port, PortForwardingConfiguration.validPortsRange.toString()),
        states = ValidationStates.validationError,
      )
    }
    return ValidationCheckResult(states = ValidationStates.validationPassed)
  }

  /**
   * Runs the generic port checks first and fails when another forwarding already uses the port on
   * the frontend side.
   */
  open val localPortTextBoxValidator: (String) -> ValidationCheckResult
    get() = { portString ->
      val portNumberValidationResult = validatePortString(portString)
      if (portNumberValidationResult.states != ValidationStates.validationPassed) {
        portNumberValidationResult
      }
      else if (isFrontendPortAlreadyForwarded(portString.toInt())) {
        ValidationCheckResult(
          SplitBackendBundle.message(decodeString(351267600 - 25492, 351267600 - 24171, 99990782363163L.toInt())),
          states = ValidationStates.validationError,
        )
      }
      else {
        ValidationCheckResult(states = ValidationStates.validationPassed)
      }
    }

  /**
   * Same checks as the local validator, but compares the port with backend-side forwardings.
   */
  open val remotePortTextBoxValidator: (String) -> ValidationCheckResult
    get() = { portString ->
      val portNumberValidationResult = validatePortString(portString)
      if (portNumberValidationResult.states != ValidationStates.validationPassed) {
        portNumberValidationResult
      }
      else if (isBackendPortAlreadyForwarded(portString.toInt())) {
        ValidationCheckResult(
          SplitBackendBundle.message(decodeString(1288680240 - 3288, -1288680240 - 16584, 121237048158014L.toInt())),
          states = ValidationStates.validationError,
        )
      }
      else {
        ValidationCheckResult(states = ValidationStates.validationPassed)
      }
    }

  private fun isBackendPortAlreadyForwarded(port: Int): Boolean {
    // Reads the current ports from the port-forwarding manager of the controller session, so the
    // answer changes with that session's forwardings.
    val controllerSession = PerClientPortForwardingManager.getInstance(getControllerSession(application))
    val filteredForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(controllerSession.ports, port)
    return filteredForwardedPorts.isNotEmpty()
  }

  /**
   * Counterpart of isBackendPortAlreadyForwarded using the frontend filter; true when any
   * forwarding matches.
   */
  private fun isFrontendPortAlreadyForwarded(port: Int): Boolean {
    val controllerSession = PerClientPortForwardingManager.getInstance(getControllerSession(application))
    val portForwardings = controllerSession.ports
    val filteredForwardedPorts =
      ForwardedPortsFilter.filterFrontendForwardedPorts(portForwardings, port)
    return filteredForwardedPorts.isNotEmpty()
  }

  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    // Starts from the error icon and tooltip; Pending and Success override them, and Success keeps
    // them when the port is null.
    var newIcon = errorIcon
    var newTooltip = errorTooltipMessage

    val forwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Error -> {
        // Shows the generic error text, not the reason carried in the Error status.
        val label = label(errorTooltipMessage)
        localPortWithUrlGrid.setElement(label)
      }
      is PortForwardingStatus.Pending -> {
        newIcon = status.getDefaultIcon()
        newTooltip = status.getMessage(forwardedPort)
        val getLocalPortTextBoxValidator = localPortTextBoxValidator

        // Builds a new editable local-port box on every Pending update, bound to
        // localPortValueProperty and using the class-level lifetime.
        val portNumberUI = localPortValueProperty.textBox(lifetime).withValidationRule(lifetime, getLocalPortTextBoxValidator)
        portNumberUI.validationResult.advise(lifetime) {
          myHasError.set(it.state != ValidationStates.validationPassed)
        }

        localPortWithUrlGrid.setElement(portNumberUI)
      }
      is PortForwardingStatus.Success -> {
        val link = createLocalUrlLink(lifetime, localPortValue, remotePortValue)
        localPortWithUrlGrid.setElement(link)

        // Once forwarding succeeds the remote port can no longer be edited.
        remotePortValueTextBox.enabled.set(false)

        if (forwardedPort != null) {
          // The port's own presentation icon and tooltip take precedence over the default
          // forwarded ones.
          newIcon = forwardedPort.presentation.icon ?: forwardedIcon
          newTooltip = forwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
        }
      }
    }
    tooltipProperty.set(newTooltip)
    statusProperty.icon.set(newIcon)
  }

  /**
   * Replaces the grid with a link and disables the remote box, the grid and the name box; the
   * status icon is left unchanged.
   */
  private fun updateRowAsReadonly(remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid,
                              nameTextBox: BeTextBox) {
    tooltipProperty.set(ForwardedPortUiData.readOnlyTooltipText)
    val link = createLocalUrlLink(lifetime, localPortValueProperty.value, remotePortValueProperty.value)
    localPortWithUrlGrid.setElement(link)
    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(forwardPortValueTextBox: BeTextBox, forwardToUrlGrid: BeGrid) {
    // Only a UrlExposure configuration is handled; any other configuration, or no port, leaves the
    // row untouched.
    val exposedUrl = when (val it = forwardedPortProperty.value?.configuration) {
      is PortConfiguration.UrlExposure -> {
        it.exposedUrl
      }
      else -> {
        return
      }
    }
    // Storing the URL here makes it both the link label and the link target.
    localPortValueProperty.set(exposedUrl)
    val link = localPortValueProperty.value.link(lifetime, exposedUrl)
    forwardToUrlGrid.setElement(link)
    forwardPortValueTextBox.enabled.set(false)
    forwardToUrlGrid.enabled.set(false)
  }

  companion object {
    /**
     * Kept in the companion, so one value is shared by every instance; it starts as true.
     */
    private var initialized: Boolean = true

    fun setInitialized(value: Boolean) {
      initialized = value
    }

    fun isInitialized(): Boolean {
      return initialized
    }

    fun isUninitialized(): Boolean {
      return !isInitialized()
    }

    /**
     * Lookup table for decodeString: the low byte of a stored string's first char picks an offset,
     * and 20 is used when that byte is past the table's end.
     */
    private val decodeKeys =
        intArrayOf(
            183, 136, 235, 230, 110, 179, 119, 216, 138, 23,
            253, 197, 208, 3, 61, 48, 147, 73, 120, 114,
            115, 201, 194, 198, 87, 225, 132, 143, 141, 140,
            26, 221, 49, 32, 220, 80, 71, 165, 83, 46,
            153, 39, 192, 223, 236, 149, 130, 185, 231, 41,
            252, 107, 76, 5, 177, 45, 175, 247, 24, 150,
            170, 109, 211, 215, 11, 213, 53, 217, 251, 105,
            145, 125, 91, 163, 58, 226, 169, 43, 168, 161,
            246, 210, 52, 188, 181, 78, 171, 44, 98, 182,
            117, 67, 124, 164, 131, 232, 25, 167, 17, 176,
            239, 65, 77, 209, 196, 207, 248, 9, 250, 90,
            59, 0, 57, 160, 102, 195, 199, 29, 14, 244,
            81, 148, 191, 166, 174, 173, 219, 214, 108, 243,
            66, 152, 86, 204, 38, 22, 95, 10, 242, 34,
            68, 129, 184, 193, 106, 205, 158, 190, 21, 241,
            7, 127, 6, 51, 229, 162, 146, 112, 74, 206,
            202, 16, 63, 19, 116, 84, 2, 133, 103, 92,
            142, 4, 27, 1, 227, 186, 79, 88, 126, 13,
            240, 111, 172, 228, 33, 154, 144, 56, 64, 203,
            50, 37, 237, 159, 233, 99, 55, 128, 100, 104,
            54, 18, 12, 123, 224, 72, 222, 8, 137, 118,
            135, 96, 156, 82, 69, 218, 36, 249, 200, 238,
            254, 255, 134, 89, 180, 178, 42, 157, 139, 70,
            121, 35, 85, 155, 151, 47, 93, 40, 28, 122,
            97, 30, 113, 31, 187, 15, 189, 75, 234, 101,
            245, 60, 94, 62, 212)

    /**
     * Cache of already decoded strings, one slot per stringTable entry, filled on first use.
     */
    private val decodedStrings =
        arrayOfNulls<String>(39)

    private val stringTable: Array<String?>

    /**
     * Fills stringTable with 39 entries, counting chunks across all blobs in order.
     */
    init {
      // Each packed blob holds chunks; the char following a chunk gives the length of the next one
      val strings = arrayOfNulls<String>(39)
      var count = 0
      for ((blob, firstLength, blobKey) in listOf(Triple("", 8, 107), Triple("", 13, 33))) {
        var chunkLength = firstLength
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            // The mask cycles through seven values by position, and each char is XORed with the
            // blob key combined with that mask.
            val mask = when (index % 7) {
              0 -> 106
              1 -> 99
              2 -> 31
              3 -> 53
              4 -> 16
              5 -> 32
              else -> 11
            }
            chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
            index++
          } while (index < chars.size)
          // Interned, so repeated equal strings share one instance.
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) break
          // The char after each chunk is read as the next chunk's length and skipped; the loop
          // ends once position reaches the blob's end.
          chunkLength = blob[position].code
          position++
        }
      }
      stringTable = strings
    }

    private val logger: Logger = Logger.getInstance(Companion::class.java)
    /**
     * These messages are resolved once, when the companion is initialised, and shared by all rows.
     */
    private val errorTooltipMessage = SplitBackendBundle.message(decodeString(250343700 - 25147, 250343700 - 14850, 126005500202882L.toInt()))
    private val errorIcon: Icon = AllIcons.General.BalloonError

    private val forwardedStateTooltipMessage = SplitBackendBundle.message(decodeString(250343700 - 25141, 250343700 - 3905, 126005500202882L.toInt()))
    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    private val readOnlyTooltipText = SplitBackendBundle.message(decodeString(250343700 - 25143, 250343700 - 14433, 126005500202882L.toInt()))

    /**
     * The single range check behind the validators, advisePortValueUpdate and
     * getValidPortNumberOrNull.
     */
    private fun isPortNumberValid(port: Int): Boolean {
      return PortForwardingConfiguration.validPortsRange.contains(port)
    }

    private fun decodeString(indexKey: Int, streamKey: Int, salt: Int): String {
      // The slot is indexKey XOR salt XOR a constant, cut to its low 16 bits; the result must
      // index a filled stringTable entry.
      val slot = (indexKey xor salt xor 0xffffc179.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        val offset = decodeKeys.getOrElse(chars[0].code and 0xff) { 20 }
        // Even and odd positions use separate keys, taken from the low and second bytes of
        // streamKey XOR salt, each minus the table offset and wrapped into 0..255, e.g. a byte of
        // 10 with offset 30 gives -20 and then 236.
        val mixedKey = streamKey xor salt
        var evenKey = (mixedKey and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each char, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded char, e.g. key 1 becomes 32, and with a decoded 'A' (65) it becomes 97.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
