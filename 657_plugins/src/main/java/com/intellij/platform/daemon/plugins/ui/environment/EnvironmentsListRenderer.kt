/*
 * Renders a remote provider's environments as a Swing panel that switches between a loading
 * message, an empty state, an environment picker with a connect button, and a
 * connected-environment view. render subscribes to the provider's environment flow. On each
 * emission it moves to the EDT, cancels the collectors of the previous content and puts a newly
 * built component into the placeholder. For a non-empty list, controls are built and wired to the
 * shared connection controller and to each environment's presentation flows. updateConnectionUi
 * then picks the view from the controller's state for the selected environment. Error text and
 * connected status go upward through the two callbacks, and the selected environment id is kept
 * across rebuilds so the selection can be restored.
 */
package com.intellij.platform.daemon.plugins.ui.environment

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.ui.ComboBox
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.ssh.panels.RemDevStarter
import com.intellij.platform.daemon.plugins.gateway.ConnectedEnvironmentConnection
import com.intellij.platform.daemon.plugins.gateway.EnvironmentConnectionController
import com.intellij.platform.daemon.plugins.ui.toSwing
import com.intellij.platform.daemon.plugins.ui.actions.ActionsRenderer
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Placeholder
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.ui.dsl.listCellRenderer.LcrInitParams
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.util.ui.UIUtil
import com.jetbrains.toolbox.api.core.util.LoadableState
import com.jetbrains.toolbox.api.remoteDev.EnvironmentVisibilityState
import com.jetbrains.toolbox.api.remoteDev.RemoteProvider
import com.jetbrains.toolbox.api.remoteDev.RemoteProviderEnvironment
import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class EnvironmentsListRenderer(
  private val scope: CoroutineScope,
  private val parentDisposable: Disposable,
  private val onErrorChanged: (String?) -> Unit,
  private val onConnectedChanged: (Boolean) -> Unit = {},
) {
  // One controller is shared by every rebuild of the list, so connection state outlives a new
  // environments emission.
  private val connectionController = EnvironmentConnectionController(scope)
  // Kept across rebuilds; createEnvironmentSelector uses it to reselect the previous environment,
  // falling back to the first item.
  private var selectedEnvironmentId: String? = null
  // Presentation collectors of the current content; touched only on the EDT.
  private val presentationJobs = mutableListOf<Job>()

  // Returns the outer panel at once and fills it later as the flow emits; each call launches a new
  // collector in scope that runs until the scope is cancelled.
  fun render(provider: RemoteProvider): JComponent {
    // Assigned inside the panel builder, so it is set before the collector launched below can
    // touch it.
    lateinit var content: Placeholder
    val list = panel {
      row {
        content = placeholder().align(Align.FILL).resizableColumn()
      }.resizableRow().customize(UnscaledGapsY.EMPTY)
    }

    // Captured on the calling thread so that presentation updates later dispatched to the EDT run
    // under the same modality.
    val modalityState = ModalityState.current()
    provider.environments
      .onEach { newState ->
        withContext(Dispatchers.EDT) {
          // Cancelling the old collectors before replacing the content keeps them from repainting
          // detached combo boxes and firing the callbacks for content that is gone.
          presentationJobs.forEach { it.cancel() }
          presentationJobs.clear()
          content.component = newState.toComponent(provider, modalityState)
        }
      }
      .catch { t ->
        rethrowControlFlowException(t)
        LOG.warn("Failed to render remote environments", t)
        throw t
      }
      .launchIn(scope)

    return list
  }

  private fun LoadableState<List<RemoteProviderEnvironment>>.toComponent(
    provider: RemoteProvider,
    modalityState: ModalityState,
  ): JComponent {
    return when (this) {
      is LoadableState.Loading -> {
        LOG.debug("Loading remote environments")
        // While loading there is neither an error nor a connection, so both callbacks are reset.
        onErrorChanged(null)
        onConnectedChanged(false)
        // The provider's own loading text is preferred; the bundled message is used only when the
        // provider gives none.
        centered(messageLabel(provider.loadingEnvironmentsDescription?.toString() ?: DaemonConnectionBundle.message("plugin.environments.loading")))
      }
      is LoadableState.Value -> renderEnvironments(provider, value, modalityState)
    }
  }

  private fun renderEnvironments(
    provider: RemoteProvider,
    environments: List<RemoteProviderEnvironment>,
    modalityState: ModalityState,
  ): JComponent {
    LOG.info("Received ${environments.size} remote environments")

    // An empty list clears the error and the connected flag before showing the provider's empty
    // state.
    if (environments.isEmpty()) {
      onErrorChanged(null)
      onConnectedChanged(false)
      return centered(createEmptyState(provider))
    }

    // Every environment is marked visible and not hidden; isSingle is true only when the provider
    // is single-environment and exactly one arrived, so a single-environment provider sending two
    // environments gets false.
    setEnvironmentVisibility(provider, environments)
    val environmentItems = environments.map(::EnvironmentItem)

    val controls = createConnectionControls(
      provider = provider,
      environmentItems = environmentItems,
    )
    // Listeners are bound before the first update, and updateConnectionUi runs at once so a
    // connection still held by the controller is shown again after a rebuild.
    bindConnectionControls(controls, modalityState)
    controls.updateConnectionUi()

    return panel {
      row { cell(controls.contentPanel).align(AlignX.FILL).resizableColumn() }.customize(UnscaledGapsY(top = 8, bottom = 8))
      // An empty resizable row takes the spare vertical space, keeping the controls at the top.
      row { cell() }.resizableRow().customize(UnscaledGapsY.EMPTY)
    }
  }

  private fun createConnectionControls(
    provider: RemoteProvider,
    environmentItems: List<EnvironmentItem>,
  ): EnvironmentListControls {
    // This overload builds the combo box; the overload with five parameters only lays the widgets
    // out.
    val environmentSelector = createEnvironmentSelector(environmentItems)
    val providerActions = ActionsRenderer(scope).render(
      actions = provider.additionalPluginActions,
      title = DaemonConnectionBundle.message("plugin.provider.actions"),
      tooltip = DaemonConnectionBundle.message("plugin.provider.actions.tooltip"),
    )
    val connectButton = JButton(DaemonConnectionBundle.message("ssh.connect.button")).apply {
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
    val connectingStatus = createConnectingStatus()
    val connectionStatusLabel = JBLabel().apply {
      foreground = UIUtil.getContextHelpForeground()
      isVisible = false
    }
    // The placeholder is handed to EnvironmentListControls as content, where the selector panel or
    // a connected view is shown.
    lateinit var content: Placeholder
    val contentPanel = panel {
      row {
        content = placeholder().align(AlignX.FILL).resizableColumn()
      }.customize(UnscaledGapsY.EMPTY)
    }

    return EnvironmentListControls(
      contentPanel = contentPanel,
      content = content,
      selectorPanel = createEnvironmentSelector(
        environmentSelector = environmentSelector,
        providerActions = providerActions,
        connectButton = connectButton,
        connectingStatus = connectingStatus,
        connectionStatusLabel = connectionStatusLabel,
      ),
      environmentSelector = environmentSelector,
      connectButton = connectButton,
      connectingStatus = connectingStatus,
      connectionStatusLabel = connectionStatusLabel,
      environmentItems = environmentItems,
    )
  }

  private fun bindConnectionControls(
    controls: EnvironmentListControls,
    modalityState: ModalityState,
  ) {
    // A click with nothing selected does nothing; the lambda given to connect refreshes the view
    // through updateConnectionUi whenever the controller invokes it.
    controls.connectButton.addActionListener {
      val environment = controls.environmentSelector.selectedEnvironment() ?: return@addActionListener
      LOG.info("Connecting to environment ${environment.id}")
      connectionController.connect(environment) {
        controls.updateConnectionUi()
      }
    }
    controls.environmentSelector.addActionListener {
      controls.updateConnectionUi()
    }
    controls.bindEnvironmentPresentationUpdates(modalityState)
  }

  // Lays out three rows: selector plus provider actions, connect button plus spinner, and the
  // status label; the empty row labels keep the lower rows aligned with the labelled column.
  private fun createEnvironmentSelector(
    environmentSelector: ComboBox<EnvironmentItem>,
    providerActions: JComponent,
    connectButton: JButton,
    connectingStatus: JComponent,
    connectionStatusLabel: JBLabel,
  ): JComponent {
    return panel {
      row(DaemonConnectionBundle.message("plugin.environment.label")) {
        cell(environmentSelector).align(AlignX.FILL).resizableColumn()
        cell(providerActions).customize(UnscaledGaps(left = 4))
      }.customize(UnscaledGapsY.EMPTY)
      row("") {
        cell(connectButton)
        cell(connectingStatus).customize(UnscaledGaps(left = 16))
      }.customize(UnscaledGapsY(top = 12))
      row("") {
        cell(connectionStatusLabel)
      }.customize(UnscaledGapsY(top = 8))
    }
  }

  private fun createEnvironmentSelector(environmentItems: List<EnvironmentItem>): ComboBox<EnvironmentItem> {
    val model = DefaultComboBoxModel<EnvironmentItem>()
    environmentItems.forEach(model::addElement)

    val environmentSelector = ComboBox(model).apply {
      setRenderer(
        listCellRenderer {
          val environmentItem = value
          icon(AllIcons.Nodes.Folder)
          text(environmentItem.name)
          // The collapsed combo box renders its value with index -1, so the description appears
          // only in the dropdown rows.
          if (index >= 0 && environmentItem.description.isNotBlank()) {
            text(environmentItem.description) {
              foreground = greyForeground
            }
          }
          text(environmentItem.status) {
            align = LcrInitParams.Align.RIGHT
            foreground = environmentItem.statusColor
          }
        }
      )
      maximumRowCount = 12
    }

    // first() cannot fail here because renderEnvironments returns early on an empty list.
    val selectedItem = environmentItems
      .firstOrNull { it.environment.id == selectedEnvironmentId }
      ?: environmentItems.first()
    selectedEnvironmentId = selectedItem.environment.id
    environmentSelector.selectedItem = selectedItem
    // Keeps the remembered id in step with the user's choice and drops the controller's stale
    // message for the previous environment.
    environmentSelector.addActionListener {
      selectedEnvironmentId = (environmentSelector.selectedItem as? EnvironmentItem)?.environment?.id
      connectionController.clearMessage()
    }
    return environmentSelector
  }

  // Starts one collector per environment; the jobs go into presentationJobs so render can cancel
  // them when the next environments state arrives.
  private fun EnvironmentListControls.bindEnvironmentPresentationUpdates(modalityState: ModalityState) {
    environmentItems.forEach { item ->
      presentationJobs += item.environment.presentationChanges.onEach {
        // The modality context element lets the update run on the EDT while the captured modality
        // is active.
        withContext(Dispatchers.EDT + modalityState.asContextElement()) {
          environmentSelector.repaint()
          updateConnectionUi()
        }
      }.launchIn(scope)
    }
  }

  // Disables the selector during any connection attempt, not only one for the selected
  // environment.
  private fun EnvironmentListControls.updateConnectionUi() {
    environmentSelector.isEnabled = !connectionController.isConnecting
    val environment = environmentSelector.selectedEnvironment()
    val state = connectionController.stateFor(environment)
    // takeIf passes null for an informational message, so the error shown upstream is cleared.
    onErrorChanged(state.message.takeIf { state.messageIsError })
    val connection = state.connectedConnection
    // The connected view is used only when the selected environment has a finished connection;
    // otherwise the selector is shown.
    if (environment != null && connection != null) {
      showConnectedEnvironments(this, environment, connection)
      return
    }
    showEnvironmentSelector(this)
    connectButton.text = DaemonConnectionBundle.message("ssh.connect.button")
    connectButton.isEnabled = connectionController.canConnect(environment)
    connectingStatus.isVisible = state.isConnecting
    // Showing or hiding the spinner changes the row's layout, so the parent is revalidated and
    // repainted.
    connectingStatus.parent?.revalidate()
    connectingStatus.parent?.repaint()
    connectionStatusLabel.text = state.message.orEmpty()
    // Only non-error messages appear in this label; an error message hides it and is reported
    // through onErrorChanged instead.
    connectionStatusLabel.isVisible = state.message != null && !state.messageIsError
  }

  private fun showEnvironmentSelector(controls: EnvironmentListControls) {
    // A null environment id keys the selector view; onConnectedChanged fires only when showContent
    // reports a change, so repeated updates do not repeat the callback.
    val contentChanged = controls.showContent(environmentId = null) {
      controls.selectorPanel
    }
    if (contentChanged) {
      onConnectedChanged(false)
    }
  }

  private fun showConnectedEnvironments(
    controls: EnvironmentListControls,
    environment: RemoteProviderEnvironment,
    connection: ConnectedEnvironmentConnection,
  ) {
    // Keyed by environment id, so the renderer is built when the key differs from the current
    // content.
    val contentChanged = controls.showContent(environment.id) {
      ConnectedEnvironmentRenderer(
        scope = scope,
        parentDisposable = parentDisposable,
        connection = connection,
        startIde = { startedConnection, projectPath, parent ->
          RemDevStarter.startIDE(
            startedConnection.sshConfig,
            startedConnection.connectionHandle,
            projectPath,
            parent
          )
        },
      ) {
        // The trailing callback resets the controller's connection and then refreshes the view.
        connectionController.resetConnection()
        controls.updateConnectionUi()
      }.render(environment)
    }

    if (contentChanged) {
      onConnectedChanged(true)
    }
  }

  private fun ComboBox<EnvironmentItem>.selectedEnvironment(): RemoteProviderEnvironment? {
    return (selectedItem as? EnvironmentItem)?.environment
  }

  // combine emits after all three flows have emitted and again on any later change; the values are
  // discarded because only the change signal is needed.
  private val RemoteProviderEnvironment.presentationChanges: Flow<Unit>
    get() =
      combine(
        nameFlow,
        description,
        state,
      ) { _, _, _ -> }

  private fun setEnvironmentVisibility(provider: RemoteProvider, environments: List<RemoteProviderEnvironment>) {
    val isSingleEnvironment = provider.isSingleEnvironment && environments.size == 1
    environments.forEach {
      it.setVisible(
        EnvironmentVisibilityState(
          visible = true,
          isSingle = isSingleEnvironment,
          hidden = false,
        )
      )
    }
  }

  private fun createEmptyState(provider: RemoteProvider): JComponent {
    return panel {
      // The icon resource is converted first; if that yields nothing but an SVG icon exists, the
      // generic plugin icon is shown instead, and with neither no icon row is added.
      val noEnvironmentsIcon = provider.noEnvironmentsIconResource.toSwing()
        ?: provider.noEnvironmentsSvgIcon?.let { AllIcons.Nodes.Plugin }
      noEnvironmentsIcon?.let { icon ->
        row {
          icon(icon)
        }.customize(UnscaledGapsY(bottom = 6))
      }

      row {
        cell(
          messageLabel(provider.noEnvironmentsDescription ?: DaemonConnectionBundle.message("plugin.environments.empty"))
        )
      }.customize(UnscaledGapsY.EMPTY)
    }
  }

  // Starts hidden; updateConnectionUi shows it while the selected environment is connecting.
  private fun createConnectingStatus(): JComponent {
    return panel {
      row {
        icon(AnimatedIcon.Default())
        label(DaemonConnectionBundle.message("plugin.environment.connecting"))
          .applyToComponent {
            foreground = UIUtil.getContextHelpForeground()
          }
      }.customize(UnscaledGapsY.EMPTY)
    }.apply {
      isVisible = false
    }
  }

  // Used for the loading and empty states so the message sits in the middle of the available
  // space.
  private fun centered(component: JComponent) = panel {
    row {
      cell(component).align(Align.CENTER).resizableColumn()
    }.resizableRow().customize(UnscaledGapsY.EMPTY)
  }

  private fun messageLabel(text: String): JLabel {
    return JBLabel(text).apply {
      foreground = UIUtil.getContextHelpForeground()
    }
  }

}
