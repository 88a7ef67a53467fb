/*
 * Starts a PHP remote debug run, either by switching on zero-configuration listening or by opening
 * a debug session bound to a configured server and session id. If the configuration has no server
 * name, no session is created: the project's external-connections accepter is switched on, unless
 * it is already running, and an information balloon with action links is shown. Otherwise it
 * defers to the base runner, and the typed doExecute resolves the server and its debug extension.
 * That method then starts an incoming debug server, registers a handler for the session id and
 * builds an XDebugger session through PhpRemoteDebugStarter. A Ref shares the started session with
 * the debug server's error callback, so a later connection error can stop it.
 */
package com.jetbrains.php.run.remoteDebug;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XSessionStartedResult;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.servers.PhpServer;
import com.jetbrains.php.debug.PhpDebugExtension;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.connection.PhpDebugConnectionManager;
import com.jetbrains.php.debug.listener.PhpDebugExternalConnectionsAccepter;
import com.jetbrains.php.run.PhpDebugRunner;
import com.jetbrains.php.util.connection.PhpIncomingDebugConnectionServer;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * @see PhpDebugRunner
 */
public final class PhpRemoteDebugDebugRunner extends PhpDebugRunner<PhpRemoteDebugRunConfiguration> {
  /**
   * Used only for trace output when a session is stopped after a connection error.
   */
  private static final Logger LOG = Logger.getInstance(PhpRemoteDebugDebugRunner.class);
  /**
   * Help page opened from the balloon's "zero_config" link.
   */
  private static final String ZERO_CONFIGURATION =
    "https://www.jetbrains.com/help/phpstorm/zero-configuration-debugging.html";

  @ApiStatus.Internal
  public PhpRemoteDebugDebugRunner() {
    super(PhpRemoteDebugRunConfiguration.class);
  }

  @Override
  @ApiStatus.Internal
  public @NotNull String getRunnerId() {
    return "PhpRemoteDebugRunner";
  }

  @Override
  @ApiStatus.Internal
  protected RunContentDescriptor doExecute(@NotNull RunProfileState state,
                                           @NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunProfile profile = environment.getRunProfile();
    if (profile instanceof PhpRemoteDebugRunConfiguration configuration) {
      PhpRemoteDebugRunConfiguration.Settings settings = configuration.getSettings();
      // isEmpty treats null and "" alike, and a new Settings starts with a null server name, so a
      // fresh configuration takes this branch.
      if (StringUtil.isEmpty(settings.getServerName())) {
        Project project = configuration.getProject();
        // Both balloons share this listener, and only ACTIVATED events count, so hovering a link
        // does nothing; "zero_config" opens the help page, and "stop" expires the balloon, calls
        // doSwitch and confirms with a second balloon.
        NotificationListener listener = new NotificationListener() {
          @Override
          public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
              String description = event.getDescription();
              if ("zero_config".equals(description)) {
                BrowserUtil.browse(ZERO_CONFIGURATION, project);
              }
              else if ("stop".equals(description)) {
                notification.expire();
                PhpDebugExternalConnectionsAccepter.getInstance(project).doSwitch();
                String title = PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.stop.zero.configuration.title");
                String message = PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.stop.zero.configuration");
                PhpDebugUtil.showInformationBalloon(project, title, message, null);
              }
            }
          }
        };

        // doSwitch is called only when the accepter is not started, so a running accepter is left
        // as it is and the user is just told it is already in use.
        boolean isStarted = PhpDebugExternalConnectionsAccepter.getInstance(project).isStarted();
        if (isStarted) {
          String title = PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.zero.configuration.used.title");
          String message = PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.zero.configuration.is.already.used");
          PhpDebugUtil.showInformationBalloon(project, title, message, listener);
        } else {
          PhpDebugExternalConnectionsAccepter.getInstance(project).doSwitch();
          String title = PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.zero.configuration.used.title");
          String message = PhpBundle.message("PhpRemoteDebugRunConfigurationEditor.zero.configuration.used", configuration.getName());
          PhpDebugUtil.showInformationBalloon(project, title, message, listener);
        }

        return null;
      }
    }

    // Other profile types, and configurations that do name a server, go through the base runner.
    return super.doExecute(state, environment);
  }

  @Override
  @ApiStatus.Internal
  protected RunContentDescriptor doExecute(@NotNull PhpRemoteDebugRunConfiguration configuration,
                                           @NotNull RunProfileState state,
                                           @NotNull ExecutionEnvironment env) throws ExecutionException {
    Project project = configuration.getProject();
    PhpRemoteDebugRunConfiguration.Settings settings = configuration.getSettings();
    PhpProjectConfigurationFacade facade = PhpProjectConfigurationFacade.getInstance(project);
    PhpServer server = facade.findServer(settings.getServerName());
    assert server != null;
    String serverName = server.getName();
    assert serverName != null;
    String debuggerId = server.getDebuggerId();
    if (!PhpDebugUtil.isXDebug(debuggerId) && !PhpDebugUtil.isZendDebugger(debuggerId)) {
      throw new ExecutionException(PhpBundle.message("unknown.debugger.type"));
    }

    PhpDebugExtension debugExtension = PhpDebugUtil.getDebugExtensionByDebuggerId(debuggerId);
    PhpDebugConnectionManager connectionsManager = debugExtension.createDebugConnectionManager();
    // Stays empty until startSession returns, so an error reported before then is shown but has no
    // session to stop.
    Ref<XDebugSession> startedSession = new Ref<>();
    PhpIncomingDebugConnectionServer debugServer =
      debugExtension.startDebugServer(project, (String errorMessage) -> {
        if (StringUtil.isNotEmpty(errorMessage)) {
          ProgramRunnerUtil.handleExecutionError(project, env, new ExecutionException(errorMessage), env.getRunProfile());
          XDebugSession session = startedSession.get();
          if (session != null) {
            if (LOG.isTraceEnabled()) {
              LOG.trace("Stopping debug session because connection to Xdebug Cloud failed");
            }
            session.stop();
          }
        }
      });
    // The same session id is registered with the debug server and passed to the starter, tying
    // incoming connections for it to connectionsManager.
    String sessionId = settings.getSessionId();
    debugServer.registerSessionHandler(sessionId, true,
                                       connectionsManager);

    try {
      XDebugProcessStarter starter = new PhpRemoteDebugStarter(this, debugServer, sessionId, connectionsManager,
                                                               serverName,
                                                               debugExtension);
      XSessionStartedResult startedResult =
        XDebuggerManager.getInstance(project).newSessionBuilder(starter).environment(env).startSession();
      startedSession.set(startedResult.getSession());
      return startedResult.getRunContentDescriptor();
    }
    catch (ExecutionException e) {
      debugServer.unregisterSessionHandler(sessionId);
      throw e;
    }
  }
}
