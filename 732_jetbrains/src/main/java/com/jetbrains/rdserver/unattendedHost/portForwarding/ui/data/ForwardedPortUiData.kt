package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates.validationError
import com.jetbrains.ide.model.uiautomation.ValidationStates.validationPassed
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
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
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder.Companion.margin
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * Encapsulates the data for a port forwarding entry, including its state, presentation, and associated properties.
 * This class is responsible for managing the state and presentation of a forwarded port, including its icon, tooltip,
 * and name. It also handles the creation of UI components for the port entry and provides methods for updating
 * the port's state and presentation data.
 *
 * The struct of a line in the table of forwarded ports is as follows:
 * | `status` | `targetPortPrefix` | `targetPortValue` | `arrow` | `counterpartPortPrefix` | `counterpartPortValue` | `name` |
 *
 * @property lifetime The lifetime of the port forwarding entry.
 * @property forwardedPortProperty The property containing the forwarded port information.
 * @property targetPortPrefix The text prefix for the target port.
 * @property targetPortValueProperty The property containing the target port value.
 * @property counterpartPortPrefix The text prefix for the counterpart port.
 * @property counterpartPortValueProperty The property containing the counterpart port value.
 */
internal abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null,
) {

  // Properties
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)
  val statusProperty = PortForwardingStatusProperty()

  abstract val name: String

  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortValueProperty: IProperty<String>

  abstract val isReadOnly: Boolean

  // Text prefixes for the target and counterpart port
  abstract val targetPortPrefix: String
  abstract val counterpartPortPrefix: String

  // Properties for fields that will participate in the creation of the UI components
  internal val remotePortValueProperty = Property("")
  @Nls
  internal val localPortValueProperty = Property("")
  val nameProperty: IProperty<String> = Property("")
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty: IProperty<String> = Property("")
  val tooltipProperty = Property("")
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)

  val hasError: IOptPropertyView<Boolean> get() = myHasError

  init {
    // reset when switching port
    forwardedPortProperty.adviseWithPrev(lifetime) { prev, _ ->
      if (prev.asNullable != null) reset()
    }
  }

  // Abstract methods for specific behaviors
  abstract fun onReset(forwardedPort: ForwardedPort)
  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl
  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl
  abstract fun getPortToForwardOrNull(): Int?
  abstract fun getPreferedServerSocketPortNumberOrNull(): Int?

  /**
   * Returns the line in the table of forwarded ports.
   * The struct of that line is as follows:
   * `status` `targetPortPrefix` `targetPortValue` `arrow` `counterpartPortPrefix` `counterpartPortValue` `name`
   */
  fun asLineInTable(
    lifetime: Lifetime,
    columns: Set<PortForwardingBackendControlCenterColumns>?,
  ): List<BeControl> {

    val icon = lifetime.icon(statusProperty.icon)
    tooltipProperty.flowInto(lifetime, icon.tooltip)
    val nameTextBox = textBox(nameProperty, lifetime)

    val targetPortLabel =
      targetPortPrefix
        .lowercase()
        .replaceFirstChar { it.titlecaseChar() }
        .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
        .richText()
        .withMargin(margin(20, 0, 20, 0))

    val counterpartPortLabel = counterpartPortPrefix
      .lowercase()
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
      .richText()
      .withMargin(margin(20, 0, 20, 0))

    val arrowRichText = "".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText()

    val remotePortValueTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortWithUrl = createLocalPortWithUrl(
      lifetime = lifetime,
      remotePortValueTextBox = remotePortValueTextBox,
      nameTextBox = nameTextBox
    )

    val targetPortControl: BeControl = getTargetPortControl(localPortWithUrl, remotePortValueTextBox)
    val counterpartPortControl: BeControl = getCounterpartPortControl(localPortWithUrl, remotePortValueTextBox)

    return columns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> icon
        PortForwardingBackendControlCenterColumns.NAME -> nameTextBox
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortLabel
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowRichText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortLabel
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortControl
      }
    } ?: listOf()
  }

  /**
   * Resets the UI data based on the current `ForwardedPort`.
   * This method updates the target port value, name, and description based on the current `ForwardedPort`.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  /**
   * Updates the state-dependent data based on the new `ServerSocketPortState`.
   * This method updates the counterpart port value and status based on the new state.
   *
   * @param newState The new `ServerSocketPortState` to update the data with.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val status = when (newState) {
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
    statusProperty.status.set(status)
  }

  // region Property Updates

  /**
   * Updates the target port value property based on the current `ForwardedPort`.
   *
   * @param forwardedPort The current forwarded port.
   */
  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    targetPortValueProperty.set(forwardedPort.targetPortNumber.toString())
  }

  /**
   * Updates the name property based on the current `ForwardedPort`.
   *
   * @param forwardedPort The current forwarded port.
   */
  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    nameProperty.set(forwardedPort.presentation.name ?: "")
    nameProperty.advise(lifetime) { newName ->
      forwardedPort.presentation.name = newName
    }
  }

  /**
   * Updates the description property based on the current `ForwardedPort`.
   *
   * @param forwardedPort The current forwarded port.
   */
  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    descriptionProperty.set(forwardedPort.presentation.description ?: "")
    descriptionProperty.advise(lifetime) { newDescription ->
      forwardedPort.presentation.description = newDescription
    }
  }

  /**
   * Adds advise that update [portToUpdateProperty] depending on [sourcePortProperty].
   *
   * @param portToUpdateProperty Property that should be updated.
   * @param sourcePortProperty Property that take value from.
   */
  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>,
  ) {
    sourcePortProperty.advise(lifetime) { port ->
      portToUpdateProperty.set(
        port.toIntOrNull()?.takeIf { it.isPortNumberValid() }?.let { port } ?: ""
      )
    }
  }

  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val port = portString.toIntOrNull()

    logger.debug { decryptString(11, 0x5463) + port }

    if (port == null) {
      logger.debug { decryptString(12, 0xE21B) + portString }
      return null
    }

    val isPortNumberValid = port.isPortNumberValid()

    logger.debug { decryptString(13, 0x67E9) + portString + decryptString(14, 0x71D2) + isPortNumberValid }

    if (!isPortNumberValid) {
      return null
    }

    logger.debug { decryptString(15, 0xD7EF) + port }

    return port
  }

  @Suppress("SameParameterValue")
  private fun createLocalUrlLink(
    lifetime: Lifetime,
    forwardedPort: ForwardedPort,
    localPortValue: String,
    remotePortValue: String,
  ): BeLink {
    return if (forwardedPort.configuration.isPerClientReversedForwardedPort) {
      createReversePortLocalUrlLink(lifetime, localPortValue)
    } else {
      createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
    }
  }

  /**
   * Creates a link labelled with the local port value whose URL ends with the remote port value.
   */
  private fun createDirectPortLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink {
    return link(
      localPortValue,
      lifetime,
      url = decryptString(16, 0x731B) + remotePortValue,
    )
  }

  /**
   * Creates a link for a reverse forwarded port that asks the client to open its URL in the browser.
   */
  private fun createReversePortLocalUrlLink(lifetime: Lifetime, localPortValue: String): BeLink {
    return link(
      localPortValue,
      lifetime,
      onClick = {
        val protocol = getControllerSession(application).protocol
        protocol.portForwardingModel.openUrlInBrowser.fire(decryptString(27, 0xAF01) + localPortValue)
      }
    )
  }

  /**
   * Creates a text box for the remote port value with advise that update [hasError] property.
   *
   * @param lifetime The lifetime of the UI component.
   * @param portProperty The property updated by the text box.
   * @return The created text box.
   */
  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    val validator = getRemotePortTextBoxValidator()
    return textBox(portProperty, lifetime).withValidationRule(
      lifetime,
      validator,
    ).apply {
      validationResult.advise(lifetime) { result ->
        myHasError.set(result.state != validationPassed)
      }
    }
  }

  /**
   * Creates a grid for the local port value.
   * The grid is updated when the status changes, when the forwarded port changes
   * and when [isReadOnlyProperty] becomes true.
   *
   * @param lifetime The lifetime of the UI component.
   *
   * @return The created grid for the local port value.
   */
  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox,
  ): BeGrid {
    val horizontalLayoutGrid = horizontalGrid { }

    statusProperty.status.advise(lifetime) { status ->
      reset()
      updatePortStatus(
        status = status,
        remotePortValueTextBox = remotePortValueTextBox,
        localPortWithUrlGrid = horizontalLayoutGrid
      )
    }

    forwardedPortProperty.advise(lifetime) { forwardedPort ->
      if (forwardedPort != null && forwardedPort.configuration.isExposedPort) {
        updateRowAsExposed(
          portConfiguration = forwardedPort.configuration as PortConfiguration.UrlExposure,
          localPortUrlGrid = horizontalLayoutGrid,
          remotePortValueTextBox = remotePortValueTextBox
        )
      } else {
        updatePortStatus(
          status = statusProperty.status.value,
          remotePortValueTextBox = remotePortValueTextBox,
          localPortWithUrlGrid = horizontalLayoutGrid
        )
      }
    }

    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(
        remotePortValueTextBox = remotePortValueTextBox,
        localPortWithUrlGrid = horizontalLayoutGrid,
        nameTextBox = nameTextBox
      )
    }

    return horizontalLayoutGrid
  }

  protected fun validatePortString(portString: String): ValidationCheckResult{
    val portNumber =
      portString.toIntOrNull()
        ?: return ValidationCheckResult(
          SplitBackendBundle.message(decryptString(20, 0xC3BD)),
          states = validationError
        )

    if (!portNumber.isPortNumberValid())
      return ValidationCheckResult(
        PlatformSplitBundle.message(
          decryptString(21, 0xC0E1),
          portNumber,
          PortForwardingConfiguration.validPortsRange.toString()
        ),
        states = validationError
      )

    return ValidationCheckResult(states = validationPassed)
  }

  open fun getLocalPortTextBoxValidator(): (portString: String) -> ValidationCheckResult = validator@{ portString ->
    if (portString.isBlank()) {
      return@validator ValidationCheckResult(states = validationPassed)
    }

    val validatePortStringResult = validatePortString(portString)

    if (validatePortStringResult.states == validationPassed) {
      val portNumber =
        portString.toIntOrNull()
          ?: return@validator ValidationCheckResult(
            SplitBackendBundle.message(decryptString(33, 0xB054)),
            states = validationError
          )

      if (isFrontendPortAlreadyForwarded(portNumber))
        return@validator ValidationCheckResult(
          SplitBackendBundle.message(decryptString(34, 0xCB46)),
          states = validationError
        )

      return@validator ValidationCheckResult(states = validationPassed)
    }

    validatePortStringResult
  }

  open fun getRemotePortTextBoxValidator(): (portString: String) -> ValidationCheckResult = validator@{ portString ->
    val validatePortStringResult = validatePortString(portString)

    if (validatePortStringResult.states == validationPassed) {
      val portNumber = portString.toInt()

      if (isBackendPortAlreadyForwarded(portNumber))
        return@validator ValidationCheckResult(
          SplitBackendBundle.message(decryptString(35, 0x0D94)),
          states = validationError
        )

      return@validator ValidationCheckResult(states = validationPassed)
    }

    validatePortStringResult
  }

  // endregion

  private fun isBackendPortAlreadyForwarded(port: Int): Boolean {
    val portForwardingManager = PerClientPortForwardingManager.getInstance(getControllerSession(application))
    val ports = ForwardedPortsFilter.filterBackendForwardedPorts(portForwardingManager.ports, port)
    return ports.isNotEmpty()
  }

  private fun isFrontendPortAlreadyForwarded(port: Int): Boolean {
    val portForwardingManager = PerClientPortForwardingManager.getInstance(getControllerSession(application))
    val ports = ForwardedPortsFilter.filterFrontendForwardedPorts(portForwardingManager.ports, port)
    return ports.isNotEmpty()
  }

  //region Private UI update methods

  /**
   * Updates the UI to reflect the current port forwarding status.
   * When the status is Success, the remote text box is disabled and localPortWithUrlGrid shows a link to the port.
   * When the status is Pending, localPortWithUrlGrid shows a validated text box for the local port value.
   * When the status is Error, localPortWithUrlGrid shows the error message.
   *
   * @param status The current port forwarding status.
   * @param remotePortValueTextBox The text box for the remote port value.
   * @param localPortWithUrlGrid The grid for the local port value with URL.
   */
  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    var icon = errorIcon
    var tooltipMessage: String = errorTooltipMessage

    val forwardedPort = forwardedPortProperty.value
    val localPortValue: String = localPortValueProperty.value
    val remotePortValue: String = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Success -> {
        remotePortValueTextBox.enabled.set(false)

        forwardedPort?.let {
          localPortWithUrlGrid.setElement(
            createLocalUrlLink(
              lifetime = lifetime,
              forwardedPort = forwardedPort,
              localPortValue = localPortValue,
              remotePortValue = remotePortValue,
            )
          )
          icon = forwardedPort.presentation.icon ?: forwardedIcon
          tooltipMessage = forwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
        }
        tooltipProperty.set(tooltipMessage)
        statusProperty.icon.set(icon)
      }
      is PortForwardingStatus.Pending -> {
        icon = status.defaultIcon
        tooltipMessage = status.getMessage(forwardedPort)

        val validator = getLocalPortTextBoxValidator()
        val localPortTextBox = textBox(localPortValueProperty, lifetime)
          .withValidationRule(lifetime, validator)
          .apply {
            validationResult.advise(lifetime) { result ->
              myHasError.set(result.state != validationPassed)
            }
          }

        localPortWithUrlGrid.setElement(localPortTextBox)

        tooltipProperty.set(tooltipMessage)
        statusProperty.icon.set(icon)
      }
      is PortForwardingStatus.Error -> {
        icon = errorIcon
        tooltipMessage = errorTooltipMessage
        val label = label(errorTooltipMessage)
        localPortWithUrlGrid.setElement(label)

        tooltipProperty.set(tooltipMessage)
        statusProperty.icon.set(icon)
      }
    }
  }

  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox,
  ) {
    tooltipProperty.set(readOnlyTooltipText)

    forwardedPortProperty.value?.let { forwardedPort ->
      localPortWithUrlGrid.setElement(
        createLocalUrlLink(
          lifetime = lifetime,
          forwardedPort = forwardedPort,
          localPortValue = localPortValueProperty.value,
          remotePortValue = remotePortValueProperty.value,
        )
      )
    }

    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid,
  ) {
    localPortValueProperty.set(portConfiguration.exposedUrl)

    localPortUrlGrid.setElement(
      link(
        localPortValueProperty.value,
        lifetime,
        url = portConfiguration.exposedUrl,
      )
    )

    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }

  // endregion

  //region Validation

  private fun Int.isPortNumberValid(): Boolean {
    return this in PortForwardingConfiguration.validPortsRange
  }

  //endregion

  companion object {
    // Per-position masks and byte substitutions used to decode the string tables below.
    private val stringMask = intArrayOf(20, 103, 113, 68, 123, 10, 4)
    private val stringSubstitution = intArrayOf(
      131, 109, 201, 185, 158, 188, 209, 61, 111, 104, 36, 163, 165, 205, 219, 151,
      164, 184, 99, 227, 35, 175, 3, 150, 115, 216, 146, 124, 172, 254, 169, 9,
      174, 101, 84, 178, 235, 27, 160, 183, 136, 12, 177, 55, 30, 63, 91, 39,
      196, 110, 204, 125, 141, 65, 68, 40, 49, 244, 1, 4, 120, 38, 212, 95,
      147, 203, 0, 253, 56, 148, 144, 221, 210, 113, 208, 11, 59, 70, 251, 189,
      224, 233, 135, 22, 98, 79, 33, 194, 143, 108, 10, 123, 31, 190, 159, 249,
      255, 81, 232, 195, 57, 240, 245, 87, 60, 142, 129, 206, 140, 226, 156, 66,
      72, 58, 247, 83, 69, 16, 122, 5, 162, 168, 242, 202, 241, 6, 92, 217,
      74, 207, 48, 43, 78, 139, 53, 236, 180, 171, 137, 90, 238, 73, 117, 2,
      86, 13, 243, 94, 114, 126, 45, 34, 100, 193, 15, 17, 199, 82, 20, 128,
      152, 89, 231, 228, 119, 28, 149, 213, 103, 71, 25, 186, 229, 197, 97, 121,
      225, 112, 85, 145, 77, 44, 64, 230, 191, 37, 23, 26, 51, 179, 173, 252,
      248, 96, 116, 192, 42, 133, 76, 127, 19, 102, 21, 138, 187, 214, 182, 52,
      107, 41, 200, 29, 198, 157, 234, 222, 54, 250, 246, 130, 211, 88, 223, 161,
      8, 47, 153, 167, 24, 215, 67, 14, 220, 7, 32, 18, 181, 50, 218, 239,
      62, 105, 93, 170, 176, 80, 46, 154, 134, 106, 166, 118, 132, 237, 155, 75,
    )
    private val messageKeyMask = intArrayOf(93, 29, 58, 7, 78, 36, 94)
    private val messageKeySubstitution = intArrayOf(
      60, 9, 169, 191, 66, 96, 128, 199, 52, 193, 27, 233, 223, 222, 174, 90,
      79, 131, 225, 13, 240, 23, 21, 16, 208, 162, 190, 22, 150, 67, 134, 26,
      244, 247, 217, 116, 53, 80, 77, 164, 171, 158, 71, 65, 78, 51, 12, 10,
      104, 44, 176, 221, 210, 35, 204, 17, 18, 6, 76, 197, 0, 62, 251, 161,
      200, 165, 139, 207, 182, 83, 19, 132, 144, 112, 255, 215, 40, 70, 184, 166,
      8, 183, 75, 108, 157, 195, 159, 123, 102, 254, 219, 5, 86, 136, 211, 74,
      14, 146, 11, 89, 114, 178, 250, 118, 188, 24, 39, 220, 113, 187, 202, 30,
      145, 63, 25, 228, 95, 177, 98, 235, 82, 121, 212, 61, 168, 239, 103, 92,
      186, 99, 93, 234, 196, 42, 192, 73, 84, 120, 54, 154, 56, 105, 173, 229,
      20, 2, 68, 140, 109, 155, 130, 135, 49, 94, 127, 249, 57, 227, 241, 198,
      55, 185, 126, 242, 149, 143, 46, 253, 180, 141, 160, 224, 216, 37, 32, 206,
      91, 38, 41, 214, 194, 3, 203, 148, 238, 33, 69, 15, 106, 72, 28, 129,
      181, 232, 101, 47, 115, 29, 218, 248, 1, 156, 87, 201, 152, 100, 147, 64,
      151, 34, 137, 4, 231, 172, 175, 189, 236, 246, 110, 133, 163, 213, 59, 122,
      85, 97, 179, 43, 107, 7, 170, 142, 111, 125, 167, 48, 124, 117, 58, 153,
      138, 36, 243, 119, 237, 81, 45, 205, 88, 245, 230, 31, 50, 209, 252, 226,
    )

    // Strings are kept encoded and decoded on first use.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also { table ->
      val next = decodeChunks("", 8, 9, stringMask, table, 0)
      decodeChunks("", 12, 39, stringMask, table, next)
    }
    private val decodedStrings = arrayOfNulls<String>(40)

    private val encodedMessageKeys: Array<String?> = arrayOfNulls<String>(3).also { table ->
      decodeChunks("", 59, 6, messageKeyMask, table, 0)
    }
    private val decodedMessageKeys = arrayOfNulls<String>(3)

    private val logger = Logger.getInstance(Companion::class.java)

    private val errorIcon: Icon = AllIcons.General.BalloonError

    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    private val errorTooltipMessage get() = SplitBackendBundle.message(decryptMessageKey(0, 0xF5C2))

    private val forwardedStateTooltipMessage get() = SplitBackendBundle.message(decryptMessageKey(1, 0xD09B))

    private val readOnlyTooltipText get() = SplitBackendBundle.message(decryptMessageKey(2, 0xD2DC))

    /**
     * Splits [blob] into length-prefixed chunks (the first one has [firstLength] chars),
     * unmasks each chunk and stores it into [table] starting at [start].
     *
     * @return The index after the last stored chunk.
     */
    private fun decodeChunks(
      blob: String,
      firstLength: Int,
      key: Int,
      mask: IntArray,
      table: Array<String?>,
      start: Int,
    ): Int {
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
        }
        table[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) return index
        length = blob[position].code
        position++
      }
    }

    private fun decrypt(
      index: Int,
      key: Int,
      encoded: Array<String?>,
      decoded: Array<String?>,
      substitution: IntArray,
    ): String {
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      val shift = substitution[chars[0].code and 0xff]
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      return String(chars).intern().also { decoded[index] = it }
    }

    private fun decryptString(index: Int, key: Int): String =
      decrypt(index, key, encodedStrings, decodedStrings, stringSubstitution)

    private fun decryptMessageKey(index: Int, key: Int): String =
      decrypt(index, key, encodedMessageKeys, decodedMessageKeys, messageKeySubstitution)
  }
}
