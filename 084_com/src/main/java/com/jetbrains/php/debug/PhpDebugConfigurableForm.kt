/*
 * Edits the PHP debugger settings, some held in the per-project debug state and some in the
 * application-wide debug state. The whole layout is built once in init, and the framework then
 * drives the data through reset, isModified, validate and apply. Each of those four walks the
 * widgets against the two states, and all but validate end by passing both states to the advanced
 * configurations panel. The Zend host field has two modes: auto-detect fills it from a background
 * detection and shows a placeholder meanwhile, while manual mode keeps the typed text cached in
 * myZendDebuggerConfiguredHost so toggling back restores it. apply stores whatever the port
 * parsers return and does not check it, so negative or empty ports are rejected only when validate
 * runs first.
 */
package com.jetbrains.php.debug

import com.intellij.openapi.Disposable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.AppUIUtil
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.COLUMNS_SHORT
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.Consumer
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.ui.PhpUiUtil
import com.jetbrains.php.util.ConfigurableFormWithValidation
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JSpinner
import javax.swing.JTextField
import javax.swing.SpinnerNumberModel
import javax.swing.SwingConstants
import org.jetbrains.annotations.ApiStatus

/**
 * parentDisposable is used only for the zero-configuration instructions panel; myProject selects
 * the project debug state and owns the background host detection task.
 */
@ApiStatus.Internal
class PhpDebugConfigurableForm(private val myProject: Project, parentDisposable: Disposable?) :
  ConfigurableFormWithValidation {
  /**
   * Holds a single port, unlike the Xdebug field, and is parsed whole by getZendDebuggerDebugPort.
   */
  private val myZendDebuggerDebugPortField: JTextField = JTextField()
  /**
   * Holds a comma-separated list: getXDebugDebugPorts splits it and convertXDebugPortsToString
   * rebuilds it, so "9000, 9003" is read as [9000, 9003] and shown back as "9000,9003".
   */
  private val myXDebugDebugPortField: JTextField = JTextField()
  private val myZendDebuggerSettingsBroadcastingPortField: JTextField = JTextField()
  private val myXDebugCanAcceptExternalConnectionsCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("debug.checkbox.can.accept.external.connections"))
  private val myZendDebuggerCanAcceptExternalConnectionsCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("debug.checkbox.can.accept.external.connections"))
  private val myIgnoreConnectionsThroughUnregisteredServersCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("PhpDebugConfigurable.ignore.external.connections.through.unregistered.server.configurations.label"))
  /**
   * Switching this box starts or cancels host detection through updateZendConfiguredHostField and
   * also decides whether the host field can be edited.
   */
  private val myZendAutoDetectHostCheckbox: JBCheckBox =
    JBCheckBox(PhpBundle.message("debug.settings.auto.detect.ide.host"))
  /**
   * Shows the typed host in manual mode, and the detection placeholder or the detected host in
   * auto mode.
   */
  private val myZendConfiguredHostField: JTextField = JTextField()

  private val myXdebugResolveBreakpoints =
    JBCheckBox(PhpBundle.message("PhpDebugConfigurable.xdebug.resolve.breakpoints"))

  private val myXdebugForceBreakWhenNoPathMappingCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("PhpDebugConfigurable.xdebug.force.break.no.path.mapping"))
  private val myForceBreakWhenOutsideProjectCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("PhpDebugConfigurable.xdebug.force.break.when.outside.project"))
  /**
   * The spinner starts at 1 and allows 1 to 20 in steps of 1; reset replaces the initial value
   * with the stored one.
   */
  private val myMaxSimultaneousConnectionsSpinner: JSpinner =
    JSpinner(SpinnerNumberModel(MIN_SIMULTANEOUS_CONNECTIONS, MIN_SIMULTANEOUS_CONNECTIONS, MAX_SIMULTANEOUS_CONNECTIONS, 1))
  /**
   * Places the label text to the left of the box rather than the default right.
   */
  private val myZendDebuggerIgnoreZRaySystemRequests: JBCheckBox =
    JBCheckBox(PhpBundle.message("debug.checkbox.ignore.z.ray.system.requests")).apply { horizontalTextPosition = SwingConstants.LEFT }
  private val myBreakAtFirstLineCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("PhpDebugConfigurable.break.at.first.line"))
  private val myXdebugSafeEvaluationModeCheckBox: JCheckBox =
    JCheckBox(PhpBundle.message("PhpDebugConfigurable.safe.evaluation.mode"))
  private val myImportUseStatementsCheckBox: JBCheckBox =
    JBCheckBox(PhpBundle.message("PhpDebugConfigurable.import.use.statements"))
  private val myShowArrayChildrenInRepl: JBCheckBox =
    JBCheckBox(PhpBundle.message("PhpDebugConfigurable.show.array.children.in.repl"))
  private val myEnableToStringObjectViewCheckBox: JBCheckBox =
    JBCheckBox(PhpBundle.message("enable.tostring.object.view"))
  private val myXdebugReturnValueDebugging =
    JCheckBox(PhpBundle.message("enable.return.function.value.debugging.xdebug.3.2"))
  private val myEnableNavigateToElementLinks =
    JBCheckBox(PhpBundle.message("enable.navigate.links.for.class.and.member.references"))

  private val myXdebugMoveToResolveBreakpoints =
    JBCheckBox(PhpBundle.message("php.xdebug.move.to.resolve.breakpoint"))

  private val myEnableDfaAssist =
    JBCheckBox(PhpBundle.message("php.xdebug.enable.dfa.assist"))
  private val myEnableDfaAssistGrayMode: JBCheckBox =
    JBCheckBox(PhpBundle.message("php.xdebug.enable.dfa.assist.gray.mode"))

  /**
   * Assigned in init, not inline, because it needs both the project and the parent disposable.
   */
  private val myZeroConfigurationInstructions: PhpDebugConfigInstructionsPanel
  private val myDebugAdvancedConfigurations: PhpDebugAdvancedConfigurationsPanel = PhpDebugAdvancedConfigurationsPanel()

  /**
   * Cache of the manually entered host. It is saved when auto-detect is switched on and restored
   * when it is switched off. initZendDebuggerHost also sets it, so after a reset in auto mode it
   * holds the detected host.
   */
  private var myZendDebuggerConfiguredHost: String? = null

  /**
   * Built once in init and returned unchanged by getComponent.
   */
  private val myMainPanel: DialogPanel

  init {
    myZeroConfigurationInstructions =
      PhpDebugConfigInstructionsPanel.createZeroConfigurationInstructions(this.myProject, parentDisposable)

    // Groups appear top to bottom as zero configuration, external connections, Xdebug, Zend
    // Debugger and evaluation, followed by the advanced configurations panel filling the remaining
    // space.
    myMainPanel = panel {
      group(PhpBundle.message("PhpDebugConfigurable.zero.configuration")) {
        row {
          cell(myZeroConfigurationInstructions).align(Align.FILL)
        }
      }

      group(PhpBundle.message("PhpDebugConfigurable.external.connections")) {
        row {
          cell(myIgnoreConnectionsThroughUnregisteredServersCheckBox)
        }
        row {
          cell(myBreakAtFirstLineCheckBox)
        }
        row(PhpBundle.message("debug.label.max.simultaneous.connections")) {
          cell(myMaxSimultaneousConnectionsSpinner)
        }
      }

      group(PhpBundle.message("PhpDebugConfigurable.xdebug")) {
        row(PhpBundle.message("debug.debug.port")) {
          cell(myXDebugDebugPortField).columns(COLUMNS_SHORT)
          cell(myXDebugCanAcceptExternalConnectionsCheckBox)
        }
        row {
          cell(myXdebugResolveBreakpoints)
        }

        row {
          cell(myXdebugMoveToResolveBreakpoints)
        }

        row {
          cell(myXdebugForceBreakWhenNoPathMappingCheckBox)
        }
        row {
          cell(myForceBreakWhenOutsideProjectCheckBox)
        }
        row {
          cell(myXdebugReturnValueDebugging)
        }
        row {
          cell(myEnableDfaAssist)
        }
        row {
          cell(myEnableDfaAssistGrayMode)
        }
      }

      group(PhpBundle.message("PhpDebugConfigurable.zend.debugger")) {
        row(PhpBundle.message("debug.debug.port")) {
          // The Zend port fields use a fixed six-column width, while the Xdebug field uses
          // COLUMNS_SHORT because it may hold several comma-separated ports.
          cell(myZendDebuggerDebugPortField).columns(6)
          cell(myZendDebuggerCanAcceptExternalConnectionsCheckBox)
        }
        row(PhpBundle.message("debug.settings.broadcasting.port")) {
          cell(myZendDebuggerSettingsBroadcastingPortField).columns(6)
        }
        row {
          cell(myZendAutoDetectHostCheckbox)
          // The host field shares the row with the auto-detect box and stretches to the remaining
          // width.
          cell(myZendConfiguredHostField).align(AlignX.FILL)
        }
        row {
          cell(myZendDebuggerIgnoreZRaySystemRequests)
        }
      }

      group(PhpBundle.message("PhpDebugConfigurable.evaluation")) {
        row {
          cell(myShowArrayChildrenInRepl)
        }
        row {
          cell(myXdebugSafeEvaluationModeCheckBox)
        }
        row {
          cell(myImportUseStatementsCheckBox)
        }
        row {
          cell(myEnableToStringObjectViewCheckBox)
        }
        row {
          cell(myEnableNavigateToElementLinks)
        }
      }

      row {
        cell(myDebugAdvancedConfigurations.panel).align(Align.FILL)
      }
    }

    // Only user clicks fire this listener, because setSelected on a Swing button raises no action
    // event; reset therefore sets editability and starts detection itself.
    myZendAutoDetectHostCheckbox.addActionListener { updateZendConfiguredHostField() }
  }

  /**
   * Called after the box has flipped, so isSelected already shows the new mode. Turning
   * auto-detect on saves the trimmed manual text and then replaces it with the placeholder and,
   * later, the detected host. Turning it off puts the cached text back; a null cache leaves the
   * field empty. Restoring the text also means any detection still running no longer sees the
   * placeholder, so its result is dropped.
   */
  private fun updateZendConfiguredHostField() {
    if (myZendAutoDetectHostCheckbox.isSelected()) {
      myZendDebuggerConfiguredHost = (myZendConfiguredHostField.getText() ?: "").trim()
      updateHostAsynchronously { host: String ->
        myZendConfiguredHostField.setText(
          host
        )
      }
    }
    else {
      myZendConfiguredHostField.setText(myZendDebuggerConfiguredHost)
    }
    // Set after both branches so the field is read-only exactly while auto-detect is selected.
    myZendConfiguredHostField.setEditable(!myZendAutoDetectHostCheckbox.isSelected())
  }

  override fun getComponent(): JComponent {
    return this.myMainPanel
  }

  /**
   * Returns true at the first widget that differs from the stored state, and otherwise defers to
   * the advanced panel. Resolve, move-to-resolve, DFA assist, gray mode and return-value debugging
   * are compared against the application state, and every other value against the project state.
   */
  override fun isModified(): Boolean {
    val appState = PhpApplicationDebugConfiguration.getInstance().state
    val state = PhpProjectDebugConfiguration.getInstance(myProject).state
    if (state.isSafeEvaluationMode() != myXdebugSafeEvaluationModeCheckBox.isSelected()) {
      return true
    }
    if (state.isImportUseStatementsFromContext() != myImportUseStatementsCheckBox.isSelected()) {
      return true
    }
    if (state.isEnableToStringObjectView() != myEnableToStringObjectViewCheckBox.isSelected()) {
      return true
    }
    if (state.isEnableNavigateToElementRenderer() != myEnableNavigateToElementLinks.isSelected()) {
      return true
    }
    if (state.isShowArrayChildrenInRepl() != myShowArrayChildrenInRepl.isSelected()) {
      return true
    }
    if (state.isIgnoreConnectionsThroughUnregisteredServers() != myIgnoreConnectionsThroughUnregisteredServersCheckBox.isSelected()) {
      return true
    }
    if (state.isBreakAtFirstLine() != myBreakAtFirstLineCheckBox.isSelected()) {
      return true
    }
    if (state.getMaxSimultaneousConnections() != getMaxSimultaneousConnections()) {
      return true
    }
    // Lists are compared element by element, so "9003,9000" counts as modified against a stored
    // [9000, 9003], and so does a repeated port.
    if (state.getXDebugDebugPorts() != getXDebugDebugPorts()) {
      return true
    }
    if (state.isXDebugCanAcceptExternalConnections() != myXDebugCanAcceptExternalConnectionsCheckBox.isSelected()) {
      return true
    }
    if (appState.isXdebugResolveBreakpoints() != myXdebugResolveBreakpoints.isSelected()) {
      return true
    }

    if (appState.isXdebugMoveToResolveBreakpoints() != myXdebugMoveToResolveBreakpoints.isSelected()) {
      return true
    }

    if (appState.isEnableDfaAssist() != myEnableDfaAssist.isSelected) {
      return true
    }

    if (appState.isEnableDfaAssistGrayMode != myEnableDfaAssistGrayMode.isSelected) {
      return true
    }

    if (state.isXdebugForceBreakWhenNoPathMapping() != myXdebugForceBreakWhenNoPathMappingCheckBox.isSelected()) {
      return true
    }

    if (state.isXdebugForceBreakWhenOutsideProject() != myForceBreakWhenOutsideProjectCheckBox.isSelected()) {
      return true
    }

    if (state.getMaxSimultaneousConnections() != getMaxSimultaneousConnections()) {
      return true
    }

    if (appState.isXdebugReturnFunctionValueDebugging != myXdebugReturnValueDebugging.isSelected()) {
      return true
    }

    if (state.getZendDebuggerDebugPort() != getZendDebuggerDebugPort()) {
      return true
    }
    if (state.isZendDebuggerCanAcceptExternalConnections() != myZendDebuggerCanAcceptExternalConnectionsCheckBox.isSelected()) {
      return true
    }
    if (state.isZendDebuggerIgnoreZRaySystemRequests() != myZendDebuggerIgnoreZRaySystemRequests.isSelected()) {
      return true
    }
    if (state.getZendDebuggerSettingsBroadcastingPort() != getZendDebuggerSettingsBroadcastingPort()) {
      return true
    }
    if (state.isZendDebuggerAutoDetectHosts() != myZendAutoDetectHostCheckbox.isSelected()) {
      return true
    }
    // In auto mode, or while detection runs, the form side is "", so only a stored value of ""
    // counts as unchanged there.
    if (state.getZendDebuggerConfiguredHosts() != getZendDebuggerConfiguredHost()) {
      return true
    }

    return myDebugAdvancedConfigurations.isModified(state, appState)
  }

  /**
   * Ports are parsed before any state is touched, then each widget is copied to the state that
   * isModified compares it with, so the two methods agree after an apply.
   */
  override fun apply() {
    val xDebugDebugPort = getXDebugDebugPorts()
    val zendDebuggerDebugPort = getZendDebuggerDebugPort()
    val zendDebuggerSettingsBroadcastingPort = getZendDebuggerSettingsBroadcastingPort()

    val appState = PhpApplicationDebugConfiguration.getInstance().state
    val state = PhpProjectDebugConfiguration.getInstance(
      myProject
    ).state
    state.setSafeEvaluationMode(myXdebugSafeEvaluationModeCheckBox.isSelected())
    state.setImportUseStatementsFromContext(myImportUseStatementsCheckBox.isSelected())
    state.setEnableToStringObjectView(myEnableToStringObjectViewCheckBox.isSelected())
    state.setEnableNavigateToElementRenderer(myEnableNavigateToElementLinks.isSelected)
    state.setShowArrayChildrenInRepl(myShowArrayChildrenInRepl.isSelected())
    state.setIgnoreConnectionsThroughUnregisteredServers(myIgnoreConnectionsThroughUnregisteredServersCheckBox.isSelected())
    state.setBreakAtFirstLine(myBreakAtFirstLineCheckBox.isSelected())
    state.setMaxSimultaneousConnections(getMaxSimultaneousConnections())
    state.setXDebugDebugPorts(xDebugDebugPort)
    state.setXDebugCanAcceptExternalConnections(myXDebugCanAcceptExternalConnectionsCheckBox.isSelected())
    appState.setXdebugResolveBreakpoints(myXdebugResolveBreakpoints.isSelected())


    appState.setXdebugMoveToResolveBreakpoints(myXdebugMoveToResolveBreakpoints.isSelected())

    appState.isEnableDfaAssist = myEnableDfaAssist.isSelected

    appState.setEnableDfaAssistGrayMode(myEnableDfaAssistGrayMode.isSelected)


    state.setXdebugForceBreakWhenNoPathMapping(myXdebugForceBreakWhenNoPathMappingCheckBox.isSelected())
    state.setXdebugForceBreakWhenOutsideProject(myForceBreakWhenOutsideProjectCheckBox.isSelected())

    appState.setXdebugReturnFunctionValueDebugging(myXdebugReturnValueDebugging.isSelected)

    state.setZendDebuggerDebugPort(zendDebuggerDebugPort)
    state.setZendDebuggerCanAcceptExternalConnections(myZendDebuggerCanAcceptExternalConnectionsCheckBox.isSelected())
    state.setZendDebuggerAutoDetectHosts(myZendAutoDetectHostCheckbox.isSelected())
    // getZendDebuggerConfiguredHost gives "" in auto mode, so a detected host is never stored as
    // the configured one.
    state.setZendDebuggerConfiguredHosts(getZendDebuggerConfiguredHost())
    state.setZendDebuggerIgnoreZRaySystemRequests(myZendDebuggerIgnoreZRaySystemRequests.isSelected())
    state.setZendDebuggerSettingsBroadcastingPort(zendDebuggerSettingsBroadcastingPort)

    myDebugAdvancedConfigurations.apply(state, appState)
  }

  /**
   * Copies both states into the widgets in the same split as apply. The Zend host block sets
   * editability directly because setSelected does not reach the action listener.
   */
  override fun reset() {
    val appState = PhpApplicationDebugConfiguration.getInstance().state
    val state = PhpProjectDebugConfiguration.getInstance(myProject).state
    myXdebugSafeEvaluationModeCheckBox.setSelected(state.isSafeEvaluationMode)
    myImportUseStatementsCheckBox.setSelected(state.isImportUseStatementsFromContext)
    myEnableToStringObjectViewCheckBox.setSelected(state.isEnableToStringObjectView)
    myEnableNavigateToElementLinks.setSelected(state.isEnableNavigateToElementRenderer)
    myShowArrayChildrenInRepl.setSelected(state.isShowArrayChildrenInRepl)
    myIgnoreConnectionsThroughUnregisteredServersCheckBox.setSelected(state.isIgnoreConnectionsThroughUnregisteredServers)
    myBreakAtFirstLineCheckBox.setSelected(state.isBreakAtFirstLine)
    myMaxSimultaneousConnectionsSpinner.setValue(state.getMaxSimultaneousConnections())

    // Joins the stored list with commas and no spaces, the format getXDebugDebugPorts reads back.
    myXDebugDebugPortField.setText(convertXDebugPortsToString(state.getXDebugDebugPorts()))
    myXDebugCanAcceptExternalConnectionsCheckBox.setSelected(state.isXDebugCanAcceptExternalConnections())
    myXdebugResolveBreakpoints.setSelected(appState.isXdebugResolveBreakpoints())

    myXdebugMoveToResolveBreakpoints.setSelected(appState.isXdebugMoveToResolveBreakpoints())

    myEnableDfaAssist.setSelected(appState.isEnableDfaAssist)

    myEnableDfaAssistGrayMode.setSelected(appState.isEnableDfaAssistGrayMode)


    myXdebugForceBreakWhenNoPathMappingCheckBox.setSelected(state.isXdebugForceBreakWhenNoPathMapping())
    myForceBreakWhenOutsideProjectCheckBox.setSelected(state.isXdebugForceBreakWhenOutsideProject())

    myXdebugReturnValueDebugging.setSelected(appState.isXdebugReturnFunctionValueDebugging)


    myZendDebuggerDebugPortField.setText(state.getZendDebuggerDebugPort().toString())
    myZendDebuggerCanAcceptExternalConnectionsCheckBox.setSelected(state.isZendDebuggerCanAcceptExternalConnections())
    val detectHosts = state.isZendDebuggerAutoDetectHosts
    myZendAutoDetectHostCheckbox.setSelected(detectHosts)
    myZendConfiguredHostField.setEditable(!detectHosts)
    // In auto mode the detected host arrives later through initZendDebuggerHost, which also caches
    // it, so switching to manual afterwards shows that detected host.
    if (detectHosts) {
      updateHostAsynchronously { host: String -> this.initZendDebuggerHost(host) }
    }
    else {
      val zendDebuggerConfiguredHosts = state.getZendDebuggerConfiguredHosts()
      initZendDebuggerHost(zendDebuggerConfiguredHosts)
    }
    myZendDebuggerIgnoreZRaySystemRequests.setSelected(state.isZendDebuggerIgnoreZRaySystemRequests())
    myZendDebuggerSettingsBroadcastingPortField.setText(state.getZendDebuggerSettingsBroadcastingPort().toString())

    myDebugAdvancedConfigurations.reset(state, appState)
  }

  /**
   * Puts the placeholder into the host field first, because isDetectingHostsInProgress tests for
   * exactly that text. Detection then runs in a background task with its own empty indicator, and
   * the callback gets the host only if the form is still waiting for it.
   */
  fun updateHostAsynchronously(callback: Consumer<in String>) {
    myZendConfiguredHostField.setText(detectingMessage)
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(object :
                                                                         Task.Backgroundable(myProject, detectingTitle) {
      override fun run(indicator: ProgressIndicator) {
        val host = PhpProjectDebugConfiguration.detectIdeHostSynchronously()
        // This rechecks both conditions after the detection call returns, because the user may
        // have changed the form while it ran.
        // Swing components must be read and updated on the EDT, so the check and the callback are handed over to it.
        AppUIUtil.invokeOnEdt {
          if (this@PhpDebugConfigurableForm.myZendAutoDetectHostCheckbox.isSelected && isDetectingHostsInProgress) {
            callback.consume(host)
          }
        }
      }
    }, EmptyProgressIndicator())
  }

  /**
   * Sets both the cache and the visible text, so the cache matches what reset displayed.
   */
  private fun initZendDebuggerHost(detectedHosts: String) {
    myZendDebuggerConfiguredHost = detectedHosts
    myZendConfiguredHostField.setText(myZendDebuggerConfiguredHost)
  }

  /**
   * Throws on the first failing check, in this order: Xdebug ports, Zend debug port, broadcasting
   * port, then the manual host. Each message names the setting. A negative parsed value counts as
   * invalid.
   */
  @Throws(ConfigurationException::class)
  override fun validate() {
    val xDebugDebugPorts = getXDebugDebugPorts()
    // An empty list of parsed Xdebug ports fails before any single port is checked.
    if (xDebugDebugPorts.isEmpty()) {
      throw ConfigurationException(
        PhpBundle.message(
          "validation.value.is.not.specified.or.invalid",
          PhpBundle.message("PhpDebugConfigurable.xdebug.debug.port")
        )
      )
    }
    for (xDebugPort in xDebugDebugPorts) {
      if (xDebugPort < 0) {
        throw ConfigurationException(
          PhpBundle.message(
            "validation.value.is.not.specified.or.invalid",
            PhpBundle.message("PhpDebugConfigurable.xdebug.debug.port")
          )
        )
      }
    }

    val zendDebuggerDebugPort = getZendDebuggerDebugPort()
    if (zendDebuggerDebugPort < 0) {
      throw ConfigurationException(
        PhpBundle.message(
          "validation.value.is.not.specified.or.invalid",
          PhpBundle.message("PhpDebugConfigurable.zend.debug.port")
        )
      )
    }
    val zendDebuggerSettingsBroadcastingPort = getZendDebuggerSettingsBroadcastingPort()
    if (zendDebuggerSettingsBroadcastingPort < 0) {
      throw ConfigurationException(
        PhpBundle.message(
          "validation.value.is.not.specified.or.invalid",
          PhpBundle.message("PhpDebugConfigurable.zend.settings.broadcasting.port")
        )
      )
    }
    // The host is required only in manual mode. The value is trimmed, so an entry of only spaces
    // also fails.
    if (!myZendAutoDetectHostCheckbox.isSelected && StringUtil.isEmpty(getZendDebuggerConfiguredHost())) {
      throw ConfigurationException(
        PhpBundle.message(
          "validation.value.is.not.specified.or.invalid",
          PhpBundle.message("PhpDebugConfigurable.zend.settings.ide.hosts")
        )
      )
    }
  }

  /**
   * Each comma-separated piece is trimmed before parsing, so " 9000 , 9003" yields [9000, 9003].
   * The result is in the order typed, with duplicates kept.
   */
  private fun getXDebugDebugPorts(): List<Int> {
    val stringPorts = StringUtil.split(myXDebugDebugPortField.getText(), ",")
    return stringPorts.map { value: String -> PhpUiUtil.getIntValue(value.trim()) }
  }

  /**
   * Parsed by PhpUiUtil; validate then rejects a negative result.
   */
  private fun getZendDebuggerDebugPort(): Int {
    return PhpUiUtil.getIntValue(myZendDebuggerDebugPortField.getText())
  }

  /**
   * Parsed the same way as the Zend debug port and rejected by validate when negative.
   */
  private fun getZendDebuggerSettingsBroadcastingPort(): Int {
    return PhpUiUtil.getIntValue(myZendDebuggerSettingsBroadcastingPortField.getText())
  }

  /**
   * Gives "" in auto mode and while the placeholder is shown, so neither the placeholder nor a
   * detected host is compared or stored. Only manual text counts, trimmed, and a null text becomes
   * "".
   */
  private fun getZendDebuggerConfiguredHost(): String {
    if (myZendAutoDetectHostCheckbox.isSelected) {
      return ""
    }
    else {
      return if (isDetectingHostsInProgress)
        ""
      else
        (myZendConfiguredHostField.getText() ?: "").trim()
    }
  }

  // While detection runs, the host field shows the placeholder message.
  private val isDetectingHostsInProgress: Boolean
    get() = detectingMessage == myZendConfiguredHostField.getText()

  /**
   * Reads the model's number and narrows it to Int.
   */
  private fun getMaxSimultaneousConnections(): Int {
    return (myMaxSimultaneousConnectionsSpinner.getModel() as SpinnerNumberModel).number.toInt()
  }

  companion object {
    /**
     * Lower bound and initial value of the connections spinner.
     */
    const val MIN_SIMULTANEOUS_CONNECTIONS = 1
    /**
     * Upper bound of the connections spinner.
     */
    const val MAX_SIMULTANEOUS_CONNECTIONS = 20

    /**
     * Writes the ports with no spaces, e.g. [9000, 9003] becomes "9000,9003".
     */
    private fun convertXDebugPortsToString(ports: List<Int>): String {
      return ports.joinToString(",")
    }

    /**
     * Doubles as the in-progress marker: detection is treated as running while the host field
     * shows this text.
     */
    private val detectingMessage: String
      get() = PhpBundle.message("PhpDebugConfigurable.zend.settings.ide.hosts.detect")

    /**
     * Title of the background task that runs host detection.
     */
    private val detectingTitle: String
      get() = PhpBundle.message("PhpDebugConfigurable.zend.settings.ide.hosts.detect.progress")
  }
}
