/*
 * Adapts one GatewayConnector to the LegacyDaemonConnectionProvider interface by forwarding its
 * icon, title and id and building its view. createView runs the connector's initProcedure at most
 * once per instance. It then returns either the connector's custom sidebar view or a panel that
 * holds its recents view. Steps passed to the recents callback appear in one shared
 * MultiStepContentDialog. That field is cleared when the dialog is disposed or when
 * cancelOperationsWhenChangeUi closes it.
 */
package com.intellij.gateway.daemon.bridge

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.daemon.connection.api.LegacyDaemonConnectionProvider
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.IconUtil
import com.jetbrains.gateway.api.GatewayConnector
import com.jetbrains.gateway.api.GatewayCustomViewConnector
import com.jetbrains.gateway.api.GatewayCustomViewConnectorContextKind
import com.jetbrains.gateway.api.GatewayRecentConnections
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope

internal class GatewayDaemonConnectionProvider(private val connector: GatewayConnector) : LegacyDaemonConnectionProvider {

  private var initialized = false

  // Scales the connector icon down to 16px when it is larger
  override fun getIcon(): Icon {
    val originalIcon = connector.icon
    val max = maxOf(originalIcon.iconWidth, originalIcon.iconHeight)
    // For example, a 32px icon at scale 1 gives a targetSize of 16 and a factor of 16/32 = 0.5,
    // while a 12px icon is returned unchanged.
    val targetSize = JBUIScale.scale(16f)
    return if (max > targetSize) IconUtil.scale(originalIcon, null, targetSize / max) else originalIcon
  }

  override fun getTitle(): String = connector.title

  /**
   * A blank id falls back to the connector's simple class name.
   */
  override fun getConnectorId(): String = connector.connectorId.ifBlank { connector::class.java.simpleName }

  override fun legacyConnectorClass(): Class<*> = connector::class.java

  override fun getViewSizePolicy(): ViewSizePolicy {
    return if (connector::class.java.simpleName == "CodeWithMeConnector") {
      ViewSizePolicy.WRAP_CONTENT_HEIGHT
    }
    else{
      ViewSizePolicy.FILL_PARENT

    }
  }

  override fun isViewBorderStripped(): Boolean {
    return true
  }

  private var activeDialog: MultiStepContentDialog? = null

  override fun createView(disposable: Disposable, scope: CoroutineScope): JComponent {
    // The flag is set before initProcedure is called, so a failed init is logged once and not
    // retried on later createView calls.
    if (!initialized) {
      initialized = true
      runCatching {
        this.connector.initProcedure()
      }.onFailure {
        val log = Logger.getInstance(GatewayDaemonConnectionProvider::class.java)
        log.warn("Gateway connector ${connector::class.java.simpleName} initialization failed", it)
      }
    }

    if (connector is GatewayCustomViewConnector) {
      return connector.getCustomView(GatewayCustomViewConnectorContextKind.SIDEBAR)
    }

    val panel = JPanel(BorderLayout())

    // The callback reuses the open dialog if there is one, and onDisposed resets the field so the
    // next step opens a fresh dialog.
    recentConnections = connector.getRecentConnections { dialog ->
      if(activeDialog == null) {
        val parent = panel
        activeDialog = MultiStepContentDialog(parent, onDisposed = {
          activeDialog = null
        })
      }
      activeDialog?.showContent(dialog)
    }

    // The recents view is bound to the lifetime of the given disposable, and if the connector
    // returns no recents the panel stays empty.
    recentConnections?.createRecentsView(disposable.createLifetime())?.let { recentsPanel ->
      panel.add(recentsPanel)
    }

    return panel
  }

  private var recentConnections : GatewayRecentConnections? = null

  override fun updateView() {
    recentConnections?.updateRecentView()
  }

  override fun cancelOperationsWhenChangeUi(view: JComponent) {
    // Closing the dialog drops any in-progress step when the UI switches away.
    activeDialog?.close(DialogWrapper.CANCEL_EXIT_CODE)
    activeDialog = null
  }
}
