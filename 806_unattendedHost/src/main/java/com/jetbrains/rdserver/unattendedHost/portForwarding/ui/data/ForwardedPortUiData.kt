/*
 * Holds the reactive UI state of one forwarded port and builds that port's row of controls for a
 * port-forwarding table. The state covers the target and counterpart port text, the name, the
 * description, the tooltip, the status and an error flag. Subclasses supply the role labels, the
 * properties that hold the two port values and the controls for the two port cells; this base
 * class does the shared wiring. Data moves from the ForwardedPort in forwardedPortProperty into
 * the string properties through reset. Name and description edits flow back into the port's
 * presentation. Socket state changes arrive through updateStateDependentData and set the status,
 * and each status change rebuilds the local-port cell as a link, an editable text box or an error
 * label. Validators built here reject port text that does not parse, is out of range or is already
 * forwarded, and they feed the error flag; message keys and URL prefixes come from companion
 * tables that are unmasked and cached on first lookup.
 */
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
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration.UrlExposure
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState.Assigned
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState.FailedToAssign
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState.NotAssigned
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
import com.jetbrains.rdserver.unattendedHost.controllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.ARROW_TEXT
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.NAME
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.STATUS
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus.Pending
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus.Success
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * Holds the UI state of a forwarded port and builds its row in the ports table.
 */
abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {
    /**
     * The port this row shows, or null until one is assigned. Replacing a non-null port triggers
     * reset through the init block, and createLocalPortWithUrl rebuilds the local cell on every
     * change.
     */
    val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)

    /**
     * Holds the current forwarding status and the icon of the status column.
     * updateStateDependentData writes the status, and updatePortStatus writes the icon that
     * matches it.
     */
    val statusProperty = PortForwardingStatusProperty()

    /**
     * Backs the remote port text box built in asLineInTable. The direct local URL link also
     * appends this text to its target.
     */
    internal val remotePortValueProperty: Property<String> = Property("")

    /**
     * Text of the local cell. It is the editable port while forwarding is pending, the link
     * caption once the port is forwarded, and the exposed URL for exposed ports.
     */
    @Nls
    internal val localPortValueProperty: Property<String> = Property("")

    /**
     * Backs the name text box. After reset, every edit is written into the forwarded port's
     * presentation name.
     */
    val nameProperty: IProperty<String> = Property("")

    /**
     * Turning this true makes createLocalPortWithUrl switch the row to read-only: the name box,
     * the remote box and the local grid are disabled.
     */
    val isReadOnlyProperty: IProperty<Boolean> = Property(false)

    /**
     * Mirrors the port's presentation description. reset fills it, and later edits are written
     * back to the port.
     */
    val descriptionProperty: IProperty<String> = Property("")

    /**
     * Flows into the tooltip of the status icon in asLineInTable; updatePortStatus and
     * updateRowAsReadonly set it.
     */
    val tooltipProperty: Property<String> = Property("")

    /**
     * True when the latest validation of the remote box or the pending local box did not pass.
     * Both boxes write to this one flag, so the most recent result from either box wins.
     */
    private val myHasError: IOptProperty<Boolean> = OptProperty(false)

    init {
        // re-read the port data whenever a forwarded port replaces a previous one
        forwardedPortProperty.adviseWithPrev(lifetime) { previous, _ ->
            if (previous.asNullable != null) {
                // previous is absent on the first notification and null when no port was set
                // before, so reset runs here only when one real port is replaced by another.
                reset()
            }
        }
    }

    /**
     * Read-only view of the error flag, so callers cannot set it themselves.
     */
    val hasError: IOptPropertyView<Boolean>
        get() = myHasError

    abstract fun getName(): String

    /**
     * Role label of the target side. asLineInTable lowercases it and capitalizes the first letter,
     * so "aBC Def" becomes "Abc def".
     */
    abstract fun getTargetPortPrefix(): String

    /**
     * reset writes the forwarded port's target port number into this property as text.
     */
    abstract fun getTargetPortValueProperty(): IProperty<String>

    /**
     * Role label of the counterpart side. The table shows it fully lowercased, with no capital
     * letter.
     */
    abstract fun getCounterpartPortPrefix(): String

    /**
     * updateStateDependentData writes the assigned socket port into this property when the state
     * is Assigned.
     */
    abstract fun getCounterpartPortValueProperty(): IProperty<String>

    /**
     * If true, the [ForwardedPortUiData] is in readonly mode.
     */
    abstract fun isReadOnly(): Boolean

    /**
     * Receives the shared local-port grid and remote text box created in asLineInTable.
     * getCounterpartPortControl receives the same two objects, so each subclass decides which cell
     * shows which control.
     */
    abstract fun getTargetPortControl(
        localPortUrl: BeGrid,
        remotePortTextBox: BeTextBox
    ): BeControl

    abstract fun getCounterpartPortControl(
        localPortUrl: BeGrid,
        remotePortTextBox: BeTextBox
    ): BeControl

    /**
     * Gets a port number that will be used for port forwarding.
     */
    abstract fun getPortToForwardOrNull(): Int?

    /**
     * Gets a server socket port field value that is used for port forwarding
     * or null if a socket port for forwarding will be assigned automatically.
     */
    abstract fun getPreferedServerSocketPortNumberOrNull(): Int?

    abstract fun onReset(forwardedPort: ForwardedPort)

    /**
     * Re-reads the target port value, name and description from the current forwarded port
     * and then calls [onReset]. Does nothing if there is no forwarded port.
     */
    fun reset() {
        // Does nothing when no port is set. Otherwise the properties are refreshed before onReset
        // is called, so onReset sees the updated values.
        forwardedPortProperty.value?.also {
            updateTargetPortValueProperty(it)
            updateNameProperty(it)
            updateDescriptionProperty(it)
            // Runs last so subclasses can build on the target value, name and description set just
            // above.
            onReset(it)
        }
    }

    /**
     * @returns a line in a table that represents the [ForwardedPortUiData] object.
     * The line contains one cell per entry of [columns], or nothing if [columns] is null.
     */
    fun asLineInTable(
        lifetime: Lifetime,
        columns: Set<PortForwardingBackendControlCenterColumns>?
    ): List<BeControl> {
        // port status column in table
        val stateIcon = icon(lifetime, statusProperty.icon)
            .also {
                // The binding lasts for the lifetime passed to this call, so the icon follows
                // every later change of tooltipProperty.
                tooltipProperty.flowInto(lifetime, it.tooltip)
            }

        // port name column in the table
        val nameTextBox = textBox(
            nameProperty,
            lifetime = lifetime,
        )

        // columns with textual elements that describe role of the ports
        val targetPortPrefixText = richText(
            getTargetPortPrefix().lowercase().replaceFirstChar { it.titlecaseChar() }
                .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
        )
            .withMargin(margin(20, 0, 20, 0))

        // Unlike the target prefix, this one is only lowercased and gets no capital first letter.
        val counterpartPortPrefixText = richText(
            getCounterpartPortPrefix().lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
        )
            .withMargin(margin(20, 0, 20, 0))

        val arrowText = richText(
            "".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
        )

        // The remote box is checked by getRemotePortTextBoxValidator, and its results set the
        // shared error flag.
        val remotePortTextBox = createRemotePortTextBox(
            lifetime,
            remotePortValueProperty
        )

        // Created after the remote box and name box because it disables them in some states. It
        // also subscribes to status, port and read-only changes on this lifetime, so each call to
        // asLineInTable adds another set of subscriptions.
        val localPortWithLink = createLocalPortWithUrl(
            lifetime,
            remotePortTextBox,
            nameTextBox
        )

        // Both port cells get the same grid and text box; getTargetPortControl decides which one
        // this cell shows.
        val targetPortControl = getTargetPortControl(
            localPortWithLink,
            remotePortTextBox
        )

        val counterpartPortControl = getCounterpartPortControl(
            localPortWithLink,
            remotePortTextBox
        )


        // Cells come out in the iteration order of columns, and only requested cells appear:
        // setOf(STATUS, NAME) yields the icon and then the name box, while null yields an empty
        // list. The when covers every column, so any new column needs a branch here.
        return columns?.map {
            when (it) {
                STATUS -> stateIcon
                TARGET_PORT_PREFIX_TEXT -> targetPortPrefixText
                TARGET_PORT_VALUE -> targetPortControl
                ARROW_TEXT -> arrowText
                COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefixText
                COUNTERPART_PORT_VALUE -> counterpartPortControl
                NAME -> nameTextBox
            }
        } ?: emptyList()
    }

    /**
     * Maps a socket state to a status. For example, Assigned with port 8080 writes "8080" into the
     * counterpart property and sets Success. FailedToAssign carries its reason into Error, and
     * NotAssigned gives Pending.
     */
    fun updateStateDependentData(newState: ServerSocketPortState) {
        val newStatus: PortForwardingStatus
        when (newState) {
            is Assigned -> {
                newStatus = Success
                getCounterpartPortValueProperty().set(newState.port.toString())
            }
            is FailedToAssign -> {
                newStatus = PortForwardingStatus.Error(newState.reason)
            }
            is NotAssigned -> {
                newStatus = Pending
            }
        }

        // Setting the status notifies the subscription in createLocalPortWithUrl, which calls
        // reset and rebuilds the local cell for the new status.
        statusProperty.status.set(newStatus)
    }


    private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
        getTargetPortValueProperty().set(forwardedPort.targetPortNumber.toString())
    }

    /**
     * A missing presentation name is shown as an empty string. The write-back subscription is
     * bound to the row lifetime, and each reset adds another one.
     */
    private fun updateNameProperty(forwardedPort: ForwardedPort) {
        val name = forwardedPort.presentation.name ?: ""
        nameProperty.set(name)
        nameProperty.advise(lifetime) {
            forwardedPort.presentation.name = it
        }
    }

    /**
     * Works like updateNameProperty, but for the presentation description: null is shown as an
     * empty string, and edits are written back for as long as the row lifetime lasts.
     */
    private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
        val description = forwardedPort.presentation.description ?: ""
        descriptionProperty.set(description)
        descriptionProperty.advise(lifetime) {
            forwardedPort.presentation.description = it
        }
    }

    /**
     * Subscribes [portToUpdateProperty] to changes of [sourcePortProperty].
     * Sets any changes of [sourcePortProperty] to [portToUpdateProperty] if they represent a valid port value.
     * Resets [portToUpdateProperty] to empty string in case if [sourcePortProperty] contains an invalid value.
     *
     * @param lifetime life time of the subscription
     * @param sourcePortProperty a property to get port value changes from
     * @param portToUpdateProperty a property that should be updated
     */
    protected fun advisePortValueUpdate(
        lifetime: Lifetime,
        sourcePortProperty: IProperty<String>,
        portToUpdateProperty: IProperty<String>
    ) {
        // Only text that parses to an Int inside the valid range is copied to the target; anything
        // else copies an empty string. "8080" is copied when it lies in validPortsRange, while
        // "abc" gives null from toIntOrNull and falls to the else branch as "".
        sourcePortProperty.advise(lifetime) { portValue ->
            portToUpdateProperty.set(
                when (portValue.toIntOrNull()?.let { isPortNumberValid(it) }) {
                    true -> portValue
                    else -> ""
                }
            )
        }
    }

    /**
     * Gets valid port number from given string if it represents a valid port value.
     * @param portString a string representation of a port number that may be valid or invalid
     * @return valid port number or null if [portString] does not represent a valid port
     */
    protected fun getValidPortNumberOrNull(portString: String): Int? {
        // Returns null in two cases: the text does not parse, or the number is outside
        // validPortsRange. The debug lambdas build their text only when debug logging is enabled.
        val portValue = portString.toIntOrNull()
        logger.debug { decryptString(-466084920 - 1995, -466084920 - 2915, 83842522653700L.toInt()) + portValue }
        val isPortNumberValid = portValue?.let { isPortNumberValid(it) } ?: run {
            logger.debug { decryptString(-466084920 - 1998, -466084920 - 4868, 83842522653700L.toInt()) + portString }
            return null
        }
        logger.debug {
            decryptString(-466084920 - 1997, 466084920 - 4655, 83842522653700L.toInt()) + portString +
                decryptString(-466084920 - 2000, -466084920 - -551, 83842522653700L.toInt()) + isPortNumberValid
        }
        // A number that parses but is out of range is logged above and then rejected here.
        if (!isPortNumberValid) return null
        logger.debug { decryptString(-466084920 - 1999, 466084920 - 9641, 83842522653700L.toInt()) + portValue }
        return portValue
    }

    private fun createLocalUrlLink(
        lifetime: Lifetime,
        forwardedPort: ForwardedPort,
        localPortValue: String,
        remotePortValue: String,
    ): BeLink {
        // Reversed per-client ports get a link whose click goes through the controller session.
        // Every other port gets a plain link whose target is built from the remote port text.
        return if (forwardedPort.configuration.isPerClientReversedForwardedPort) {
            createReversePortLocalUrlLink(
                lifetime,
                localPortValue
            )
        } else {
            createDirectPortLocalUrlLink(
                lifetime,
                localPortValue,
                remotePortValue
            )
        }
    }

    private fun createDirectPortLocalUrlLink(
        lifetime: Lifetime,
        localPortValue: String,
        remotePortValue: String
    ) : BeLink {
        // The caption is the local port text. The target is a looked-up prefix followed by the
        // remote port text.
        return link(
            localPortValue,
            lifetime,
            decryptString(1102167630 + 5931, 1102167630 + 1918, 47282192802459L.toInt()) + remotePortValue
        )
    }

    private fun createReversePortLocalUrlLink(
        lifetime: Lifetime,
        localPortValue: String) : BeLink
    {
        // Clicking does not open the URL here. It fires openUrlInBrowser on the port-forwarding
        // model of the controller session's protocol, passing a looked-up prefix followed by the
        // local port text.
        return link(
            localPortValue,
            lifetime
        ) {
            val controllerSession = application.controllerSession
            val protocol = controllerSession.protocol

            val portForwardingModelHost = protocol.portForwardingModel
            portForwardingModelHost.openUrlInBrowser.fire(
                decryptString(-307097010 - -1155, -307097010 - -1716, 71786390462776L.toInt()) + localPortValue
            )
        }
    }

    private fun createRemotePortTextBox(
        lifetime: Lifetime,
        portProperty: IProperty<String>
    ) : BeTextBox
    {
        // The validator rejects blank text, because "" does not parse as a port.
        val remotePortTextBoxValidator = getRemotePortTextBoxValidator()
        val textBox = textBox(
            portProperty,
            lifetime,
        )
            .withValidationRule(lifetime, remotePortTextBoxValidator)

        // Every validation result updates the shared error flag. Any state other than
        // validationPassed counts as an error.
        textBox.validationResult.advise(lifetime) {
            myHasError.set(it.state != ValidationStates.validationPassed)
        }


        return textBox
    }

    protected fun createLocalPortWithUrl(
        lifetime: Lifetime,
        remotePortValueTextBox: BeTextBox,
        nameTextBox: BeTextBox
    ): BeGrid {

        // Starts empty. The handlers below swap its single element for a link, a text box or a
        // label as the state changes.
        val localPortUrlGrid = horizontalGrid {}

        // update grid when [PortForwardingStatus] changed
        statusProperty.status
            .advise(lifetime) { newStatus ->
                reset()
                // reset runs first so the target value, name and description are refreshed before
                // the cell is rebuilt for the new status.
                this.updatePortStatus(
                    newStatus,
                    remotePortValueTextBox,
                    localPortUrlGrid
                )
            }

        // update grid when [forwardedPort] changed
        forwardedPortProperty.advise(lifetime) { forwardedPort ->

            if (forwardedPort != null && forwardedPort.configuration.isExposedPort) {
                // Exposed ports show their URL instead of a status-driven cell. The cast assumes
                // that isExposedPort holds only for UrlExposure configurations; any other
                // configuration would throw ClassCastException here.
                val portConfiguration = forwardedPort.configuration
                updateRowAsExposed(
                    portConfiguration as UrlExposure,
                    remotePortValueTextBox,
                    localPortUrlGrid
                )
            } else {
                // A null port or a non-exposed port rebuilds the cell from the status currently
                // held.
                this.updatePortStatus(
                    statusProperty.status.value,
                    remotePortValueTextBox,
                    localPortUrlGrid
                )
            }
        }

        // Registered after the status and port handlers. Later status or port changes can still
        // replace the grid element that this handler sets.
        isReadOnlyProperty.whenTrue(lifetime) {
            updateRowAsReadonly(remotePortValueTextBox, localPortUrlGrid, nameTextBox)
        }

        return localPortUrlGrid
    }

    /**
     * Checks if the provided string is a number, and if it is,
     * further checks whether it lies within the port range.
     */
    protected fun validatePortString(portString: String): ValidationCheckResult {
        // "abc" fails with a not-a-number style message. A number outside validPortsRange fails
        // with a message that includes the number and the range text. Any other input passes.
        val portNumber = portString.toIntOrNull()
        if (portNumber == null) {
            return ValidationCheckResult(
                SplitBackendBundle.message(decryptString(1952680860 - 16316, 1952680860 - 24320, 37505996749830L.toInt())),
                states = ValidationStates.validationError
            )
        }

        if (!isPortNumberValid(portNumber)) {
            return ValidationCheckResult(
                PlatformSplitBundle.message(
                    decryptString(1952680860 - 16315, 1952680860 - 17065, 37505996749830L.toInt()),
                    portNumber,
                    PortForwardingConfiguration.validPortsRange.toString()
                ),
                states = ValidationStates.validationError
            )
        }

        return ValidationCheckResult(states = ValidationStates.validationPassed)
    }

    /**
     * Gets validator to validate local port text box.
     */
    open fun getLocalPortTextBoxValidator(): (String) -> ValidationCheckResult {
        // Blank text passes, so the local field may be left empty. Non-blank text must first pass
        // validatePortString.
        return validator@{ portString ->
            if (portString.isBlank()) {
                return@validator ValidationCheckResult(
                    states = ValidationStates.validationPassed
                )
            }

            val portValidationResult = validatePortString(portString)

            if (portValidationResult.states == ValidationStates.validationPassed) {
                val portValue = portString.toIntOrNull()
                    ?: return@validator ValidationCheckResult(
                        SplitBackendBundle.message(
                            decryptString(
                                -3538890 - -(-14215).toChar().code,
                                3538890 - (-11097).toChar().code,
                                126564099784572L.toInt()
                            )
                        ),
                        states = ValidationStates.validationError
                    )
                // A valid number still fails when another forwarded port already uses it on the
                // frontend side.
                val isPortForwardedToItself = isFrontendPortAlreadyForwarded(portValue)

                return@validator if (isPortForwardedToItself) {
                    ValidationCheckResult(
                        SplitBackendBundle.message(
                            decryptString(
                                -3538890 - -(-14218).toChar().code,
                                -3538890 - -(-5715).toChar().code,
                                126564099784572L.toInt()
                            )
                        ),
                        states = ValidationStates.validationError
                    )
                } else {
                    ValidationCheckResult(
                        states = ValidationStates.validationPassed,
                    )
                }
            }

            // Parse and range failures from validatePortString are returned as they are.
            portValidationResult
        }
    }

    open fun getRemotePortTextBoxValidator(): (String) -> ValidationCheckResult {
        // Unlike the local validator, this one has no blank-input exception: empty text fails in
        // validatePortString.
        return validator@{ portString ->
            val portValidationResult = validatePortString(portString)

            if (portValidationResult.states == ValidationStates.validationPassed) {
                // toInt cannot throw here, because validatePortString has already parsed the same
                // string successfully.
                val portValue = portString.toInt()
                // Checks the backend side, while the local validator checks the frontend side.
                val isPortForwardedToItself = isBackendPortAlreadyForwarded(portValue)

                return@validator if (isPortForwardedToItself) {
                    ValidationCheckResult(
                        SplitBackendBundle.message(
                            decryptString(-382200120 - 26338, 382200120 + 26030, 51604414273591L.toInt())
                        ),
                        states = ValidationStates.validationError
                    )
                } else {
                    ValidationCheckResult(
                        states = ValidationStates.validationPassed,
                    )
                }
            }

            portValidationResult
        }
    }

    /**
     * Checks whether other forwarded ports already use the given backend port.
     * @param port port value to check
     * @returns true if the port is already used, false otherwise.
     */
    private fun isBackendPortAlreadyForwarded(port: Int): Boolean {
        // Looks up the per-client manager of the current controller session and asks
        // ForwardedPortsFilter for its ports that use this port on the backend side. Any match
        // means the port is taken.
        val perClientPortForwardingManager = PerClientPortForwardingManager.getInstance(
            application.controllerSession
        )
        val backendForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(
            perClientPortForwardingManager.getPorts(),
            port
        )

        return backendForwardedPorts.isNotEmpty()
    }

    /**
     * Checks whether other forwarded ports already use the given client port.
     * @param port port value to check
     * @returns true if the port is already used, false otherwise.
     */
    private fun isFrontendPortAlreadyForwarded(port: Int): Boolean {
        // Same lookup as isBackendPortAlreadyForwarded, but matched against frontend-side ports.
        val perClientPortForwardingManager = PerClientPortForwardingManager.getInstance(
            application.controllerSession
        )
        val frontendForwardedPorts = ForwardedPortsFilter.filterFrontendForwardedPorts(
            perClientPortForwardingManager.getPorts(),
            port
        )

        return frontendForwardedPorts.isNotEmpty()
    }

    private fun updatePortStatus(
        newStatus: PortForwardingStatus,
        remotePortValueTextBox: BeTextBox,
        localPortWithUrlGrid: BeGrid
    ) {
        // Starts from the error icon and tooltip, and each branch overwrites them as needed. Both
        // values are applied once at the end.
        var icon = errorIcon
        var tooltip = errorTooltipMessage
        val forwardedPort = forwardedPortProperty.value
        val localPortValue = localPortValueProperty.value
        val remotePortValue = remotePortValueProperty.value

        when (newStatus) {
            // write appropriate tooltip and icon in case of success
            is Success -> {
                // A successful forward locks the remote port box.
                remotePortValueTextBox.enabled.set(false)

                // With no port set, the cell is left unchanged and the error icon and tooltip
                // remain, even though the status is Success.
                forwardedPort?.also {
                    localPortWithUrlGrid.setElement(
                        createLocalUrlLink(
                            lifetime,
                            it,
                            localPortValue,
                            remotePortValue
                        )
                    )

                    // The port's own presentation icon and tooltip take precedence over the
                    // defaults.
                    icon = it.presentation.icon ?: forwardedIcon
                    tooltip = it.presentation.tooltip ?: forwardedStateTooltipMessage
                }
            }

            // let the user edit the local port while forwarding is pending
            is Pending -> {
                icon = newStatus.defaultIcon
                tooltip = newStatus.getMessage(forwardedPort)

                // A new validated text box is created every time the status becomes Pending, and
                // each one adds its own error-flag subscription for the row lifetime.
                val targetPortTextBox = textBox(localPortValueProperty, lifetime).withValidationRule(
                    lifetime,
                    getLocalPortTextBoxValidator()
                )

                targetPortTextBox.validationResult.advise(lifetime) {
                    myHasError.set(it.state != ValidationStates.validationPassed)
                }

                localPortWithUrlGrid.setElement(targetPortTextBox)
            }

            is PortForwardingStatus.Error -> {
                icon = errorIcon
                tooltip = errorTooltipMessage
                // The cell shows the generic error tooltip text as a label. The reason carried by
                // the Error status is not shown in this cell.
                localPortWithUrlGrid.setElement(label(errorTooltipMessage))
            }
        }

        // Written after the when, so every branch ends with a matching tooltip and icon.
        tooltipProperty.set(tooltip)
        statusProperty.icon.set(icon)
    }

    private fun updateRowAsReadonly(
        remotePortValueTextBox: BeTextBox,
        localPortWithUrlGrid: BeGrid,
        nameTextBox: BeTextBox
    ) {
        // The read-only tooltip replaces any status tooltip. If a port is set, the cell becomes
        // its URL link before the controls are disabled.
        tooltipProperty.set(readOnlyTooltipText)
        forwardedPortProperty.value?.also { forwardedPort: ForwardedPort ->
            localPortWithUrlGrid.setElement(
                createLocalUrlLink(
                    lifetime,
                    forwardedPort,
                    localPortValueProperty.value,
                    remotePortValueProperty.value,
                )
            )
        }

        remotePortValueTextBox.enabled.set(false)
        localPortWithUrlGrid.enabled.set(false)
        nameTextBox.enabled.set(false)
    }

    private fun updateRowAsExposed(
        portConfiguration: UrlExposure,
        remotePortValueTextBox: BeTextBox,
        localPortUrlGrid: BeGrid
    ) {
        // The exposed URL becomes both the link caption and its target, and the remote box and
        // local grid are disabled.
        localPortValueProperty.set(portConfiguration.exposedUrl)

        localPortUrlGrid.setElement(
            link(
                localPortValueProperty.value,
                lifetime,
                portConfiguration.exposedUrl
            )
        )

        remotePortValueTextBox.enabled.set(false)
        localPortUrlGrid.enabled.set(false)
    }

    /**
     * Shared lookups: the masked text tables, the icons, the tooltip getters and the port-range
     * check.
     */
    companion object {
        // Strings of this class are stored encoded and decoded on first use.
        private val encodedStrings = arrayOfNulls<String>(40)
        /**
         * Caches each unmasked string at the same index as its masked entry in encodedStrings, so
         * decryptString works on each entry only once.
         */
        private val decodedStrings = arrayOfNulls<String>(40)
        /**
         * Separate three-slot tables for the tooltip keys, filled and cached the same way as the
         * string tables.
         */
        private val encodedTooltipKeys = arrayOfNulls<String>(3)
        private val decodedTooltipKeys = arrayOfNulls<String>(3)

        init {
            // The count returned by the first call is the start index of the second call, so both
            // batches fill encodedStrings one after the other. The third call fills the tooltip
            // table from index 0 with its own mask.
            val count = unpackStrings("", 8, 39, ::stringMask, encodedStrings, 0)
            unpackStrings("", 12, 116, ::stringMask, encodedStrings, count)
            unpackStrings("", 59, 113, ::tooltipKeyMask, encodedTooltipKeys, 0)
        }

        /**
         * Keyed on the companion class; the debug calls in getValidPortNumberOrNull use it.
         */
        private val logger: Logger = Logger.getInstance(Companion::class.java)
        private val errorIcon: Icon = AllIcons.General.BalloonError
        private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

        /**
         * A getter, so the bundle message is looked up on every access. Only the key is cached by
         * decryptTooltipKey.
         */
        private val errorTooltipMessage: String
            get() {
                return SplitBackendBundle.message(
                    decryptTooltipKey(-998491260 - 19128, -998491260 - 31090, 29213369012999L.toInt())
                )
            }

        /**
         * The default tooltip for a Success row whose port has no tooltip of its own.
         */
        private val forwardedStateTooltipMessage: String
            get() {
                return SplitBackendBundle.message(
                    decryptTooltipKey(
                        1980991980 + (-8173).toChar().code,
                        -1980991980 + -(-31251).toChar().code,
                        40649551514165L.toInt()
                    )
                )
            }

        /**
         * The tooltip that updateRowAsReadonly puts on the status icon.
         */
        private val readOnlyTooltipText: String
            get() {
                return SplitBackendBundle.message(
                    decryptTooltipKey(-911329710 - -14352, 911329710 - 10360, 136463084555691L.toInt())
                )
            }

        /**
         * Copies first..last into a closed range, so both ends count as valid. With first 1 and
         * last 10, 10 passes and 11 fails.
         */
        private fun isPortNumberValid(port: Int): Boolean {
            val portsRange = PortForwardingConfiguration.validPortsRange.let {
                it.first..it.last
            }

            return port in portsRange
        }

        /**
         * Splits [blob] into length-prefixed chunks, unmasks each chunk and stores it into [target] from [start].
         * @return the index after the last stored string
         */
        private fun unpackStrings(
            blob: String,
            firstChunkLength: Int,
            key: Int,
            mask: (Int) -> Int,
            target: Array<String?>,
            start: Int
        ): Int {
            // position starts at -1 and is incremented at the top of the loop, so the first chunk
            // begins at index 0. Each later increment steps past the length character that was
            // just read.
            var count = start
            var chunkLength = firstChunkLength
            var position = -1
            // With firstChunkLength 3, characters 0 to 2 form the first chunk and character 3
            // gives the next length n. The next chunk then runs from index 4 to 3 + n, and the
            // loop ends once position reaches the end of blob.
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with key xor mask(i). i restarts at 0 for every
                    // chunk, so the mask pattern restarts with each chunk.
                    chars[i] = (chars[i].code xor (key xor mask(i))).toChar()
                }
                // Strings are interned, so equal unpacked values share one instance.
                target[count++] = String(chars).intern()
                position += chunkLength
                if (position >= blob.length) return count
                chunkLength = blob[position].code
            }
        }

        /**
         * The mask repeats with a period of 7 over the position inside a chunk, so positions 0, 7
         * and 14 use the same value.
         */
        private fun stringMask(index: Int): Int = when (index % 7) {
            0 -> 62
            1 -> 13
            2 -> 24
            3 -> 65
            4 -> 56
            5 -> 64
            else -> 72
        }

        /**
         * Same seven-step cycle as stringMask, but with different values, used only for the
         * tooltip key table.
         */
        private fun tooltipKeyMask(index: Int): Int = when (index % 7) {
            0 -> 57
            1 -> 36
            2 -> 110
            3 -> 114
            4 -> 54
            5 -> 125
            else -> 74
        }

        private fun decryptString(selector: Int, seed: Int, salt: Int): String {
            // The slot index comes from selector xor salt xor a fixed constant, keeping the low 16
            // bits. It must fall inside the 40-slot tables, or the array access throws.
            val index = (selector xor salt xor 0xffffb7f2.toInt()) and 0xffff
            // A cached result is returned at once, so the decoding work happens only on the first
            // request for each slot.
            decodedStrings[index]?.let { return it }
            // toCharArray gives a fresh copy, so decodeChars can change it in place without
            // touching encodedStrings. The !! throws if the slot was never filled by
            // unpackStrings.
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the first masked character selects the offset, and that character is
            // then decoded along with the others.
            val decoded = decodeChars(chars, seed, salt, stringOffset(chars[0].code and 0xff))
            decodedStrings[index] = decoded
            return decoded
        }

        private fun decryptTooltipKey(selector: Int, seed: Int, salt: Int): String {
            // Same scheme as decryptString, but with its own constant, its own three-slot tables
            // and tooltipKeyOffset.
            val index = (selector xor salt xor 0x63cb) and 0xffff
            decodedTooltipKeys[index]?.let { return it }
            val chars = encodedTooltipKeys[index]!!.toCharArray()
            val decoded = decodeChars(chars, seed, salt, tooltipKeyOffset(chars[0].code and 0xff))
            decodedTooltipKeys[index] = decoded
            return decoded
        }

        private fun decodeChars(chars: CharArray, seed: Int, salt: Int, offset: Int): String {
            // Two running keys are used: even positions start from the low byte of seed xor salt,
            // and odd positions from its second byte, each minus offset.
            val mixed = seed xor salt
            var evenKey = (mixed and 0xff) - offset
            // Wraps into 0..255. For example, a low byte of 0x05 with offset 0x10 gives -11, which
            // becomes 245.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each character, the key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character. Each output therefore depends on every earlier
                    // character of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            return String(chars).intern()
        }

        /**
         * Maps the low byte of a first character to a starting offset. The explicit cases cover 0
         * to 254, and the else branch covers 255, because callers mask the code to 8 bits.
         */
        private fun stringOffset(code: Int): Int = when (code) {
            0 -> 143
            1 -> 109
            2 -> 219
            3 -> 86
            4 -> 183
            5 -> 144
            6 -> 217
            7 -> 53
            8 -> 185
            9 -> 70
            10 -> 44
            11 -> 178
            12 -> 46
            13 -> 1
            14 -> 212
            15 -> 25
            16 -> 58
            17 -> 222
            18 -> 179
            19 -> 4
            20 -> 167
            21 -> 254
            22 -> 102
            23 -> 184
            24 -> 165
            25 -> 221
            26 -> 83
            27 -> 77
            28 -> 127
            29 -> 163
            30 -> 156
            31 -> 17
            32 -> 84
            33 -> 125
            34 -> 232
            35 -> 94
            36 -> 133
            37 -> 3
            38 -> 26
            39 -> 146
            40 -> 48
            41 -> 40
            42 -> 248
            43 -> 140
            44 -> 20
            45 -> 75
            46 -> 89
            47 -> 174
            48 -> 196
            49 -> 166
            50 -> 43
            51 -> 243
            52 -> 245
            53 -> 154
            54 -> 150
            55 -> 27
            56 -> 162
            57 -> 60
            58 -> 98
            59 -> 134
            60 -> 115
            61 -> 227
            62 -> 0
            63 -> 145
            64 -> 210
            65 -> 236
            66 -> 132
            67 -> 106
            68 -> 151
            69 -> 74
            70 -> 216
            71 -> 138
            72 -> 54
            73 -> 252
            74 -> 51
            75 -> 241
            76 -> 209
            77 -> 131
            78 -> 123
            79 -> 251
            80 -> 78
            81 -> 130
            82 -> 117
            83 -> 137
            84 -> 19
            85 -> 169
            86 -> 92
            87 -> 228
            88 -> 81
            89 -> 97
            90 -> 223
            91 -> 24
            92 -> 15
            93 -> 80
            94 -> 104
            95 -> 30
            96 -> 191
            97 -> 173
            98 -> 11
            99 -> 16
            100 -> 63
            101 -> 113
            102 -> 193
            103 -> 186
            104 -> 57
            105 -> 135
            106 -> 34
            107 -> 238
            108 -> 195
            109 -> 118
            110 -> 49
            111 -> 71
            112 -> 234
            113 -> 9
            114 -> 114
            115 -> 211
            116 -> 226
            117 -> 141
            118 -> 105
            119 -> 35
            120 -> 90
            121 -> 157
            122 -> 235
            123 -> 72
            124 -> 152
            125 -> 121
            126 -> 180
            127 -> 66
            128 -> 194
            129 -> 182
            130 -> 61
            131 -> 161
            132 -> 39
            133 -> 79
            134 -> 237
            135 -> 111
            136 -> 2
            137 -> 204
            138 -> 103
            139 -> 85
            140 -> 148
            141 -> 218
            142 -> 213
            143 -> 207
            144 -> 214
            145 -> 149
            146 -> 110
            147 -> 14
            148 -> 23
            149 -> 208
            150 -> 22
            151 -> 230
            152 -> 99
            153 -> 47
            154 -> 38
            155 -> 177
            156 -> 246
            157 -> 229
            158 -> 253
            159 -> 8
            160 -> 153
            161 -> 36
            162 -> 64
            163 -> 10
            164 -> 170
            165 -> 56
            166 -> 158
            167 -> 82
            168 -> 189
            169 -> 247
            170 -> 139
            171 -> 255
            172 -> 28
            173 -> 171
            174 -> 88
            175 -> 107
            176 -> 91
            177 -> 155
            178 -> 164
            179 -> 124
            180 -> 175
            181 -> 159
            182 -> 200
            183 -> 96
            184 -> 45
            185 -> 93
            186 -> 101
            187 -> 192
            188 -> 6
            189 -> 142
            190 -> 42
            191 -> 37
            192 -> 21
            193 -> 136
            194 -> 128
            195 -> 233
            196 -> 122
            197 -> 108
            198 -> 73
            199 -> 187
            200 -> 5
            201 -> 202
            202 -> 18
            203 -> 176
            204 -> 7
            205 -> 205
            206 -> 126
            207 -> 41
            208 -> 203
            209 -> 12
            210 -> 242
            211 -> 69
            212 -> 55
            213 -> 201
            214 -> 119
            215 -> 239
            216 -> 68
            217 -> 225
            218 -> 250
            219 -> 231
            220 -> 129
            221 -> 160
            222 -> 220
            223 -> 172
            224 -> 206
            225 -> 65
            226 -> 32
            227 -> 188
            228 -> 67
            229 -> 33
            230 -> 168
            231 -> 62
            232 -> 244
            233 -> 215
            234 -> 199
            235 -> 29
            236 -> 147
            237 -> 59
            238 -> 31
            239 -> 249
            240 -> 198
            241 -> 50
            242 -> 181
            243 -> 87
            244 -> 112
            245 -> 95
            246 -> 116
            247 -> 100
            248 -> 120
            249 -> 224
            250 -> 52
            251 -> 190
            252 -> 240
            253 -> 197
            254 -> 13
            else -> 76
        }

        /**
         * Offset table for tooltip keys, indexed the same way as stringOffset: cases cover 0 to
         * 254, and the else branch covers 255.
         */
        private fun tooltipKeyOffset(code: Int): Int = when (code) {
            0 -> 142
            1 -> 44
            2 -> 171
            3 -> 83
            4 -> 55
            5 -> 209
            6 -> 146
            7 -> 116
            8 -> 39
            9 -> 24
            10 -> 30
            11 -> 59
            12 -> 36
            13 -> 74
            14 -> 215
            15 -> 40
            16 -> 7
            17 -> 236
            18 -> 214
            19 -> 251
            20 -> 71
            21 -> 16
            22 -> 139
            23 -> 80
            24 -> 255
            25 -> 230
            26 -> 187
            27 -> 62
            28 -> 155
            29 -> 110
            30 -> 241
            31 -> 178
            32 -> 188
            33 -> 220
            34 -> 195
            35 -> 38
            36 -> 115
            37 -> 228
            38 -> 182
            39 -> 208
            40 -> 98
            41 -> 21
            42 -> 183
            43 -> 84
            44 -> 185
            45 -> 246
            46 -> 9
            47 -> 35
            48 -> 253
            49 -> 206
            50 -> 73
            51 -> 127
            52 -> 174
            53 -> 88
            54 -> 133
            55 -> 249
            56 -> 239
            57 -> 27
            58 -> 184
            59 -> 126
            60 -> 61
            61 -> 199
            62 -> 100
            63 -> 168
            64 -> 179
            65 -> 19
            66 -> 49
            67 -> 162
            68 -> 12
            69 -> 124
            70 -> 25
            71 -> 20
            72 -> 152
            73 -> 207
            74 -> 177
            75 -> 198
            76 -> 163
            77 -> 145
            78 -> 245
            79 -> 47
            80 -> 28
            81 -> 128
            82 -> 165
            83 -> 248
            84 -> 204
            85 -> 170
            86 -> 131
            87 -> 48
            88 -> 160
            89 -> 69
            90 -> 111
            91 -> 216
            92 -> 51
            93 -> 114
            94 -> 29
            95 -> 225
            96 -> 181
            97 -> 158
            98 -> 58
            99 -> 138
            100 -> 72
            101 -> 191
            102 -> 18
            103 -> 227
            104 -> 6
            105 -> 123
            106 -> 197
            107 -> 144
            108 -> 151
            109 -> 10
            110 -> 108
            111 -> 23
            112 -> 130
            113 -> 226
            114 -> 121
            115 -> 4
            116 -> 150
            117 -> 32
            118 -> 70
            119 -> 175
            120 -> 103
            121 -> 64
            122 -> 254
            123 -> 43
            124 -> 91
            125 -> 218
            126 -> 57
            127 -> 212
            128 -> 217
            129 -> 167
            130 -> 81
            131 -> 87
            132 -> 194
            133 -> 102
            134 -> 169
            135 -> 203
            136 -> 3
            137 -> 50
            138 -> 65
            139 -> 221
            140 -> 46
            141 -> 22
            142 -> 99
            143 -> 56
            144 -> 240
            145 -> 86
            146 -> 135
            147 -> 119
            148 -> 143
            149 -> 157
            150 -> 95
            151 -> 176
            152 -> 210
            153 -> 237
            154 -> 94
            155 -> 75
            156 -> 243
            157 -> 154
            158 -> 180
            159 -> 92
            160 -> 5
            161 -> 234
            162 -> 200
            163 -> 201
            164 -> 196
            165 -> 202
            166 -> 173
            167 -> 238
            168 -> 244
            169 -> 190
            170 -> 232
            171 -> 136
            172 -> 67
            173 -> 101
            174 -> 31
            175 -> 76
            176 -> 233
            177 -> 122
            178 -> 193
            179 -> 106
            180 -> 205
            181 -> 235
            182 -> 247
            183 -> 224
            184 -> 96
            185 -> 166
            186 -> 45
            187 -> 153
            188 -> 229
            189 -> 149
            190 -> 34
            191 -> 113
            192 -> 42
            193 -> 140
            194 -> 117
            195 -> 192
            196 -> 148
            197 -> 54
            198 -> 60
            199 -> 33
            200 -> 41
            201 -> 250
            202 -> 26
            203 -> 68
            204 -> 105
            205 -> 93
            206 -> 17
            207 -> 161
            208 -> 66
            209 -> 1
            210 -> 37
            211 -> 97
            212 -> 186
            213 -> 164
            214 -> 112
            215 -> 252
            216 -> 129
            217 -> 141
            218 -> 231
            219 -> 14
            220 -> 172
            221 -> 211
            222 -> 0
            223 -> 85
            224 -> 79
            225 -> 156
            226 -> 2
            227 -> 11
            228 -> 13
            229 -> 77
            230 -> 15
            231 -> 189
            232 -> 120
            233 -> 222
            234 -> 242
            235 -> 53
            236 -> 107
            237 -> 52
            238 -> 90
            239 -> 82
            240 -> 109
            241 -> 125
            242 -> 137
            243 -> 147
            244 -> 223
            245 -> 213
            246 -> 132
            247 -> 63
            248 -> 8
            249 -> 89
            250 -> 159
            251 -> 78
            252 -> 219
            253 -> 104
            254 -> 134
            else -> 118
        }
    }
}
