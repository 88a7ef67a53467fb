/*
 * Connects the PHP debugger to Xdebug. It starts servers that listen for incoming Xdebug
 * connections and builds interpreter options that make PHP connect back through a tunnel endpoint.
 * It also supplies the environment variable and the URL query parameter that carry the session id.
 * startDebugServer uses Xdebug Cloud when that is enabled; otherwise it starts one server per
 * distinct configured port and wraps several in a composite. The interpreter-aware
 * startLocalDebugServer falls back to a free port when the configured one fails. It then saves
 * that port into the project state, shows a warning, and returns null.
 */
package com.jetbrains.php.debug.xdebug;

import com.intellij.execution.ExecutionException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.util.net.NetUtils;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.debug.PhpDebugConfigurationOptions;
import com.jetbrains.php.debug.PhpDebugExtension;
import com.jetbrains.php.debug.PhpProjectDebugConfiguration;
import com.jetbrains.php.debug.common.PhpDebugDriver;
import com.jetbrains.php.debug.connection.PhpDebugConnectionManager;
import com.jetbrains.php.debug.tunnel.PhpDebugConnection;
import com.jetbrains.php.debug.tunnel.PhpDebugEndpoint;
import com.jetbrains.php.debug.tunnel.PhpDebugTunnelService;
import com.jetbrains.php.debug.xdebug.cloud.XdebugCloudSettings;
import com.jetbrains.php.debug.xdebug.cloud.connection.XdebugCloudConnectionManager;
import com.jetbrains.php.debug.xdebug.cloud.connection.XdebugCloudServer;
import com.jetbrains.php.debug.xdebug.connection.XdebugCompositeServer;
import com.jetbrains.php.debug.xdebug.connection.XdebugConnection;
import com.jetbrains.php.debug.xdebug.connection.XdebugServer;
import com.jetbrains.php.debug.xdebug.connection.XdebugServerConnectionManager;
import com.jetbrains.php.debug.xdebug.debugger.XdebugDriver;
import com.jetbrains.php.debug.xdebug.options.XdebugConfigurationOptionsManager;
import com.jetbrains.php.run.PhpConfigurationOption;
import com.jetbrains.php.util.QueryString;
import com.jetbrains.php.util.connection.PhpConnectionInitCallback;
import com.jetbrains.php.util.connection.PhpIncomingDebugConnectionServer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XdebugExtension implements PhpDebugExtension {
  /**
   * The class holds no fields besides constants, so this one shared instance serves every project.
   */
  public static final XdebugExtension INSTANCE = new XdebugExtension();
  public static final String NAME = "xdebug";

  private static final String PARAMETER_XDEBUG_SESSION_START = "XDEBUG_SESSION_START";
  private static final String ENV_XDEBUG_CONFIG = "XDEBUG_CONFIG"; //NON-NLS

  @Override
  public @NotNull String getId() {
    return NAME;
  }

  @Override
  public @NotNull String getName() {
    return NAME;
  }

  @Override
  public @NotNull PhpDebugConfigurationOptions openDebugConfiguration(@NotNull Project project,
                                                                      @NotNull PhpInterpreter interpreter) throws ExecutionException {
    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    // The tunnel opens on the primary Xdebug port. PHP is then given the endpoint's host and port,
    // not that port directly, so it connects through the tunnel.
    PhpDebugConnection connection = PhpDebugTunnelService.getInstance(project).openConnection(interpreter,
                                                                                              state.getXDebugDebugPort());
    final PhpDebugEndpoint endpoint = connection.getEndpoint();
    List<PhpConfigurationOption> options = XdebugConfigurationOptionsManager.getConfigurationOptionsProvider(project, interpreter)
      .enable()
      .addXdebugRemoteMode("req")
      .addXdebugRemotePort(endpoint.getPort())
      .addXdebugRemoteHost(endpoint.getHost())
      .createXdebugConfigurations();
    return new PhpDebugConfigurationOptions(options, connection);
  }

  @Override
  public @NotNull PhpIncomingDebugConnectionServer<XdebugConnection> startDebugServer(@NotNull Project project,
                                                                                      @Nullable PhpConnectionInitCallback callback)
    throws ExecutionException {
    XdebugCloudSettings.State xdebugCloud = XdebugCloudSettings.getInstance(project).getState();
    if (xdebugCloud.isEnabled()) {
      // A no-op callback stands in for null, so the cloud manager always receives one.
      return XdebugCloudConnectionManager.getInstance().start(xdebugCloud.getCloudId(), xdebugCloud.getCloudHost(), xdebugCloud.getCloudPort(), callback != null ? callback : o -> {});
    }

    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    // The HashSet drops duplicate ports and does not keep their order. For example, [9003, 9003,
    // 9000] starts two servers, not three.
    Set<Integer> debugPort = new HashSet<>(state.getXDebugDebugPorts());
    if (debugPort.isEmpty()) {
      // An empty port list ends the launch with an ExecutionException naming the Xdebug port
      // setting.
      throw new ExecutionException(PhpBundle.message("validation.value.is.not.specified.or.invalid", PhpBundle.message("PhpDebugConfigurable.xdebug.debug.port")));
    }

    if (debugPort.size() == 1) {
      // With exactly one distinct port, the plain server is returned and no composite wrapper is
      // used.
      return startDebugServer(project, debugPort.iterator().next(), callback);
    }

    List<PhpIncomingDebugConnectionServer<XdebugConnection>> servers = new ArrayList<>();
    for (Integer port : debugPort) {
      servers.add(startDebugServer(project, port, callback));
    }

    return new XdebugCompositeServer(servers);
  }

  @Override
  public @NotNull PhpIncomingDebugConnectionServer<XdebugConnection> startLocalDebugServer(@NotNull Project project)
    throws ExecutionException {
    // Only the primary port from the settings is used here, never the full port list.
    int debugPort = PhpProjectDebugConfiguration.getInstance(project).getState().getXDebugDebugPort();
    return startDebugServer(project, debugPort, null);
  }

  @Override
  public @NotNull PhpIncomingDebugConnectionServer<XdebugConnection> startDebugServer(@NotNull Project project,
                                                                                      int port,
                                                                                      @Nullable PhpConnectionInitCallback callback)
    throws ExecutionException {
    final XdebugServer server = XdebugServerConnectionManager.getInstance().start(port);
    // The callback fires with null as soon as the listener has started, not when a connection
    // arrives.
    if (callback != null) {
      callback.onInit(null);
    }
    return server;
  }

  @Override
  public @Nullable PhpIncomingDebugConnectionServer startLocalDebugServer(@NotNull Project project, @NotNull PhpInterpreter interpreter) {
    // The configured port is tried first, and a successful start returns at once.
    try {
      return startLocalDebugServer(project);
    }
    catch (ExecutionException ex) {
      // the configured port is unavailable, fall back to a free one below
    }

    int availableSocketPort;
    try {
      availableSocketPort = NetUtils.findAvailableSocketPort();
    }
    catch (IOException ioe) {
      // If no free port can be found either, a warning is shown and no server is returned.
      notify(PhpBundle.message("debug.cannot.find.port"), PhpBundle.message("debug.check.firewall"), project);
      return null;
    }

    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    // The constructor argument is only an initial capacity, so the list starts empty. The saved
    // ports are copied in and the free port is appended, so [9003] becomes [9003, 50123].
    final List<Integer> ports = new ArrayList<>(availableSocketPort);
    ports.addAll(state.getXDebugDebugPorts());
    ports.add(availableSocketPort);
    // Saving the longer list to the project state makes later startDebugServer calls listen on the
    // new port as well.
    state.setXDebugDebugPorts(ports);

    // The name of the port setting depends on the Xdebug version detected for the interpreter. The
    // result is that name, an equals sign, and the port, for example "<setting>=50123".
    final String portSetting = XdebugUtil.getXDebugVersion(interpreter, project).getPortSetting();
    final String xdebugSetting = portSetting + "=" + availableSocketPort;
    notify(PhpBundle.message("debug.cannot.start.listening.for.connections.from.0", INSTANCE.getName()),
           PhpBundle
             .message("debug.port.is.updated", PhpProjectDebugConfiguration.getInstance(project).getState().getXDebugDebugPort(),
                      availableSocketPort, xdebugSetting), project, new AnAction(PhpBundle.message("action.copy.to.clipboard.text")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
          clipboard.setContents(new StringSelection(xdebugSetting), null);
        }
      });
    // Even after the port list is updated, this call starts no server, so the caller gets null.
    return null;
  }

  /**
   * The notification is raised as a warning in the "PhpDebugListener" group. An empty action list
   * adds no buttons.
   */
  private static void notify(@NotNull @Nls String title, @Nls @NotNull String text, @NotNull Project project, AnAction... anActions) {
    Notification notification = new Notification("PhpDebugListener", title, text, NotificationType.WARNING);
    notification.addActions(List.of(anActions));
    Notifications.Bus.notify(notification, project);
  }

  @Override
  public @NotNull PhpDebugConnectionManager createDebugConnectionManager() {
    // Each call creates a new manager, and none is shared between sessions.
    return new PhpDebugConnectionManager<>();
  }

  @Override
  public @NotNull PhpDebugDriver getDebugDriver() {
    return XdebugDriver.INSTANCE;
  }

  @Override
  public @NotNull Map<String, String> getDebugEnv(@NotNull Project project, boolean breakAtTheFirstLine, @NotNull String sessionId) {
    final Map<String, String> envs = new HashMap<>();
    // The session id travels as the idekey inside XDEBUG_CONFIG, so a CLI run started with this
    // environment is tagged with that id.
    envs.put(ENV_XDEBUG_CONFIG, "idekey=" + sessionId); //NON-NLS
    return envs;
  }

  @Override
  public @NotNull QueryString getDebugQuery(@NotNull Project project, boolean breakAtFistLine, @NotNull String sessionId) {
    QueryString queryString = new QueryString();
    // The session id is the value of XDEBUG_SESSION_START, so a web request that carries it is
    // tagged with that id.
    queryString.addParameter(PARAMETER_XDEBUG_SESSION_START, sessionId);
    return queryString;
  }
}
