/*
 * Supplies the SSH tunnel UI for a local data source: it builds an SSH settings panel that takes
 * its host and port from a caller-supplied provider, and it asks for SSH credentials in a modal
 * dialog. A credentials request creates a panel under a temporary disposable and fills it from the
 * data source. It then shows the dialog, or a test interceptor in its place, writes the panel's
 * values back to the data source and returns the tunnel configuration with its UI data. The
 * disposable is released on every exit path, including cancellation.
 */
package com.intellij.database.ssh.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentialsUi;
import com.intellij.database.dataSource.DataSourceSshHostPortProvider;
import com.intellij.database.dataSource.DataSourceSshPanelBridge;
import com.intellij.database.dataSource.DataSourceSshPanelBridgeProvider;
import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.HostPort;
import com.intellij.database.ssh.DatabaseSshCredentialsProvider;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.Function;
import com.intellij.util.ui.JBUI;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public final class DatabaseSshTunnelEstablisherUi implements DatabaseSshCredentialsProvider, DataSourceSshPanelBridgeProvider {

  // When set, replaces the credentials dialog; returns whether the user confirmed
  static Function<? super DataSourceSshPanel, Boolean> ourSshInterceptor;

  /**
   * The field is static, so an interceptor set here applies to every later request until it is set
   * back to null.
   */
  @TestOnly
  public static void setCredentialsInterceptor(Function<? super DataSourceSshPanel, Boolean> interceptor) {
    ourSshInterceptor = interceptor;
  }

  @Override
  public Pair<DataSourceSshTunnelConfiguration, SshUiData> askSshCredentials(@NotNull Project project,
                                                                             @NotNull LocalDataSource source,
                                                                             @NlsContexts.DialogMessage @NotNull String message,
                                                                             boolean error) {
    return askSshCredentialsDialog(project, source, message, error);
  }

  @Override
  public @NotNull DataSourceSshPanelBridge createPanel(@NotNull Project project,
                                                       @NotNull LocalDataSource dataSource,
                                                       @NotNull Disposable parent,
                                                       @NotNull DataSourceSshHostPortProvider hostPortProvider) {
    // The panel asks the given provider for the host and port each time it needs them.
    return new DataSourceSshPanel(project, dataSource, parent) {
      @Override
      protected HostPort getActualHostPort() {
        return hostPortProvider.getHostPort();
      }
    };
  }

  /**
   * Returns null when the panel builds no configuration or a disabled one, and throws
   * ProcessCanceledException when the dialog is not closed with OK or the interceptor answers
   * false.
   */
  private static Pair<DataSourceSshTunnelConfiguration, SshUiData> askSshCredentialsDialog(@NotNull Project project, @NotNull LocalDataSource dataSource, @NlsContexts.DialogMessage @NotNull String message, boolean error) {
    Disposable disposable = Disposer.newDisposable();
    try {
      DataSourceSshPanel sshPanel = new DataSourceSshPanel(project, dataSource, disposable);
      // The panel is filled from the data source before anyone sees or edits it.
      sshPanel.reset(dataSource);
      boolean ok;
      if (ourSshInterceptor == null) {
        sshPanel.getComponent().setBorder(JBUI.Borders.emptyTop(4));
        // An error request gets the error icon and any other request gets the warning icon; the
        // title includes the data source name.
        DialogBuilder builder = DatabaseCredentialsUi.prepareDialog(project, (error ? MessageType.ERROR : MessageType.WARNING).getDefaultIcon(),
                                                                    sshPanel.getComponent(), DatabaseBundle.message("dialog.title.opening.tunnel.for", dataSource.getName()), message);
        builder.setPreferredFocusComponent(sshPanel.getPreferredFocusedComponent());
        ok = builder.show() == DialogWrapper.OK_EXIT_CODE;
      }
      else {
        // Because ok starts as true, the combined result is just the interceptor's answer.
        ok = true;
        ok &= ourSshInterceptor.fun(sshPanel);
      }
      if (!ok) {
        throw new ProcessCanceledException();
      }
      // The data source is saved before the configuration is built, so the edits are kept even
      // when the method then returns null for a disabled tunnel.
      sshPanel.saveData(dataSource, true);

      DataSourceSshTunnelConfiguration config = sshPanel.createSshConfig();
      return config == null || !config.isEnabled() ? null : new Pair<>(config, sshPanel.getUiData());
    }
    finally {
      Disposer.dispose(disposable);
    }
  }
}
