/*
 * Resolves remote credentials for a connection type and id, and falls back to a host-selection
 * popup or a warning dialog when none can be resolved directly. The builder-style setters fill
 * shared fields: the project and module are passed to the connection providers, and the action
 * event only affects where the popup appears. produceRemoteData runs the consumer at once when a
 * connector yields credentials. Otherwise selectConnectionInPopup shows the choices, and the
 * consumer runs later on the event-dispatch thread, or never if the popup is dismissed or no hosts
 * exist.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.remotesdk.RemoteConnectionType;
import com.jetbrains.plugins.remotesdk.RemoteConnector;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.awt.MouseInfo;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteDataProducer {
  /**
   * Title of the warning dialog that selectConnectionInPopup shows when there are no connectors to
   * offer.
   */
  public static final String NO_HOST_TO_CONNECT = "No Host To Connect";
  private Project myProject;
  private Module myModule;
  /**
   * Set only by withActionEvent; it is read only to decide whether the popup centers on the focus
   * or appears at the mouse pointer.
   */
  private AnActionEvent myActionEvent;

  public RemoteDataProducer() {
  }

  public RemoteDataProducer withProject(@NotNull Project project) {
    myProject = project;
    return this;
  }

  public RemoteDataProducer withModule(@Nullable Module module) {
    myModule = module;
    return this;
  }

  /**
   * Overwrites the project and module with the event's data, even when that data is null, so
   * withProject or withModule must be called after this to take effect.
   */
  public RemoteDataProducer withActionEvent(@NotNull AnActionEvent actionEvent) {
    myActionEvent = actionEvent;
    myProject = actionEvent.getData(CommonDataKeys.PROJECT);
    myModule = actionEvent.getData(LangDataKeys.MODULE);
    return this;
  }

  @Nullable
  public RemoteConnector getRemoteConnector(@Nullable RemoteConnectionType type, @Nullable String id) {
    if (type == RemoteConnectionType.DEPLOYMENT_SERVER && id != null) {
      WebServerConfig config = findDeploymentServerById(id);
      if (config != null) {
        return new WebServerConnector(config);
      }
    }
    if (type != null) {
      for (SshConnectionProvider provider : SshConnectionProvider.EP_NAME.getExtensions()) {
        RemoteConnector connector = provider.getRemoteConnector(type, id, myProject, myModule);
        if (connector != null) {
          return connector;
        }
      }
    }
    return null;
  }

  @Nullable
  private static WebServerConfig findDeploymentServerById(@NotNull String id) {
    // Linear scan; the first server whose id equals the argument is returned.
    for (WebServerConfig config : RemoteSdkUtil.getSftpServerList()) {
      if (id.equals(config.getId())) {
        return config;
      }
    }
    return null;
  }

  /**
   * The consumer is called synchronously only when the connector exists and its credentials are
   * non-null; every other case goes to the popup.
   */
  public void produceRemoteData(@Nullable RemoteConnectionType connectorType,
                                @Nullable String id,
                                Consumer<RemoteCredentials> consumer) {
    RemoteConnector connector = getRemoteConnector(connectorType, id);
    if (connector != null) {
      RemoteCredentials remoteSdkData = connector.getRemoteSdkData();
      if (remoteSdkData != null) {
        consumer.consume(remoteSdkData);
        return;
      }
    }
    selectConnectionInPopup(consumer);
  }

  public void selectConnectionInPopup(final Consumer<RemoteCredentials> consumer) {
    List<RemoteConnector> remoteConnectors = RemoteConnectionUtil.getUniqueRemoteConnectors();
    if (remoteConnectors.isEmpty()) {
      StringBuilder message = new StringBuilder();
      // With one provider whose description is "X", the message becomes "Please specify SFTP
      // server in Deployment settings or X"; providers returning null add nothing.
      message.append("Please specify SFTP server in Deployment settings");
      for (SshConnectionProvider provider : SshConnectionProvider.EP_NAME.getExtensions()) {
        String settingDescription = provider.getSettingCreationDescription();
        if (settingDescription != null) {
          message.append(" or ").append(settingDescription);
        }
      }
      Messages.showWarningDialog(myProject, message.toString(), NO_HOST_TO_CONNECT);
    } else {
      BaseListPopupStep<RemoteConnector> step = new BaseListPopupStep<RemoteConnector>("Select host to connect", remoteConnectors) {
        @Override
        @NotNull
        public String getTextFor(RemoteConnector value) {
          // Entries of type NONE are shown with a fixed label instead of their own name.
          if (value.getType() == RemoteConnectionType.NONE) {
            return "Edit credentials...";
          } else {
            return value.getName();
          }
        }

        @Override
        public PopupStep onChosen(final RemoteConnector selected, boolean finalChoice) {
          // Defers the work to a later event-dispatch cycle, so it runs after onChosen has
          // returned to the popup.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              // Identity comparison with the shared NONE_CONNECTOR instance, which always leads to
              // the credentials dialog.
              if (selected == RemoteConnectionSettingsForm.NONE_CONNECTOR) {
                new RemoteCredentialsDialogRunner().run(myProject, consumer);
              } else {
                RemoteCredentials credentials = selected.getRemoteSdkData();
                if (credentials != null) {
                  consumer.consume(credentials);
                } else {
                  // A chosen host that yields no credentials also falls back to the manual
                  // credentials dialog.
                  new RemoteCredentialsDialogRunner().run(myProject, consumer);
                }
              }
            }
          });
          // Closes the popup without opening a nested step.
          return FINAL_CHOICE;
        }
      };
      ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
      if (myProject != null) {
        // A keyboard-triggered action centers the popup on the focus; otherwise it opens at the
        // mouse pointer over the project frame. Without a project there is no frame, so it is
        // centered.
        if (myActionEvent != null && myActionEvent.getInputEvent() instanceof KeyEvent) {
          popup.showInFocusCenter();
        } else {
          popup.showInScreenCoordinates(
            WindowManager.getInstance().getIdeFrame(myProject).getComponent(),
            MouseInfo.getPointerInfo().getLocation()
          );
        }
      } else {
        popup.showInFocusCenter();
      }
    }

  }

}
