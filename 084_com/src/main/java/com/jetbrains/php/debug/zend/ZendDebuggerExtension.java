/*
 * Plugs the Zend Debugger into the PHP debugging framework. It reports its id and name and
 * supplies the driver and a connection manager. It starts an incoming debug server on a port. It
 * also builds the query-string parameters that ask a PHP process to open a debug or coverage
 * session. Port and host come from the project's debug configuration, and every method that reads
 * that state asserts it is non-null. The environment maps carry the encoded query under the CGI
 * QUERY_STRING variable.
 */
package com.jetbrains.php.debug.zend;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.debug.PhpDebugConfigurationOptions;
import com.jetbrains.php.debug.PhpDebugExtension;
import com.jetbrains.php.debug.PhpProjectDebugConfiguration;
import com.jetbrains.php.debug.common.PhpDebugDriver;
import com.jetbrains.php.debug.connection.PhpDebugConnectionManager;
import com.jetbrains.php.debug.zend.connection.ZendDebuggerServer;
import com.jetbrains.php.debug.zend.connection.ZendDebuggerServerConnectionManager;
import com.jetbrains.php.debug.zend.debugger.ZendDebuggerDriver;
import com.jetbrains.php.run.PhpConfigurationOption;
import com.jetbrains.php.util.QueryString;
import com.jetbrains.php.util.connection.PhpConnectionInitCallback;
import com.jetbrains.php.util.connection.PhpIncomingDebugConnectionServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZendDebuggerExtension implements PhpDebugExtension {

  /**
   * Shared instance; the class holds only static constants, so a single object can serve every
   * caller.
   */
  public static final ZendDebuggerExtension INSTANCE = new ZendDebuggerExtension();
  public static final String ID = "ZendDebugger";
  public static final String NAME = "Zend Debugger";
  /**
   * These are the ini directive names passed to the interpreter as configuration options. The
   * allow-hosts directive is filled with the host stored in the project debug configuration.
   */
  private static final String ZEND_DEBUGGER_ALLOW_HOSTS = "zend_debugger.allow_hosts";
  private static final String ZEND_DEBUGGER_ENABLE_COVERAGE = "zend_debugger.enable_coverage";
  /**
   * CGI environment variable through which getDebugEnv and getCoverageEnv hand the query
   * parameters to the PHP process.
   */
  private static final String ENV_QUERY_STRING = "QUERY_STRING";

  @Override
  public @NotNull String getId() {
    return ID;
  }

  @Override
  public @NotNull String getName() {
    return NAME;
  }

  @Override
  public @NotNull PhpDebugConfigurationOptions openDebugConfiguration(@NotNull Project project, @NotNull PhpInterpreter interpreter) {
    final String allowedHosts = PhpProjectDebugConfiguration.getInstance(project).getZendDebuggerHost();
    final PhpDebugConfigurationOptions options = PhpDebugConfigurationOptions
      .withoutTunnel(List.of(new PhpConfigurationOption(ZEND_DEBUGGER_ALLOW_HOSTS, allowedHosts)));
    return options;
  }

  @Override
  public @NotNull PhpIncomingDebugConnectionServer startDebugServer(@NotNull Project project,
                                                                    @Nullable PhpConnectionInitCallback callback) throws ExecutionException {
    // The assert only fires when assertions are enabled; otherwise a null state surfaces as a
    // NullPointerException on the next line. The configured port is then handed to the
    // three-argument overload.
    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    assert state != null;
    final int debugPort = state.getZendDebuggerDebugPort();
    final PhpIncomingDebugConnectionServer server = startDebugServer(project, debugPort, callback);
    return server;
  }

  @Override
  public @NotNull PhpIncomingDebugConnectionServer startLocalDebugServer(@NotNull Project project) throws ExecutionException {
    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    assert state != null;
    final int debugPort = state.getZendDebuggerDebugPort();
    final PhpIncomingDebugConnectionServer server = startDebugServer(project, debugPort, null);
    return server;
  }

  @Override
  public @NotNull PhpIncomingDebugConnectionServer startDebugServer(@NotNull Project project,
                                                                    int port,
                                                                    @Nullable PhpConnectionInitCallback callback)
    throws ExecutionException {
    // The server comes from the shared connection manager for the given port. The callback is told
    // of initialisation only after start returns, and it receives null rather than any connection
    // data.
    final ZendDebuggerServer server = ZendDebuggerServerConnectionManager.getInstance().start(port);
    if (callback != null)
      callback.onInit(null);
    return server;
  }

  @Override
  public @NotNull PhpDebugConnectionManager createDebugConnectionManager() {
    return new PhpDebugConnectionManager<>();
  }

  @Override
  public @NotNull PhpDebugDriver getDebugDriver() {
    return ZendDebuggerDriver.INSTANCE;
  }

  @Override
  public @NotNull Map<String, String> getDebugEnv(@NotNull Project project, boolean breakAtTheFirstLine, @NotNull String sessionId) {
    final Map<String, String> envParams = new HashMap<>();
    envParams.put(ENV_QUERY_STRING, getDebugQuery(project, breakAtTheFirstLine, sessionId).toString());
    return envParams;
  }

  @Override
  public @NotNull QueryString getDebugQuery(@NotNull Project project, boolean breakAtFistLine, @NotNull String sessionId) {
    final QueryString queryString = new QueryString();
    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    assert state != null;
    final int debugPort = state.getZendDebuggerDebugPort();
    queryString.addParameter("start_debug", "1");
    queryString.addParameter("send_sess_end", "1");
    queryString.addParameter("debug_start_session", "1");
    queryString.addParameter("debug_session_id", sessionId);
    queryString.addParameter("debug_port", String.valueOf(debugPort));
    queryString.addParameter("debug_host", PhpProjectDebugConfiguration.getInstance(project).getZendDebuggerHost());
    if (breakAtFistLine)
      queryString.addParameter("debug_stop", "1");
    return queryString;
  }

  /**
   * Static counterpart of getDebugEnv for coverage runs, so it needs no extension instance.
   */
  public static @NotNull Map<String, String> getCoverageEnv(@NotNull Project project, @NotNull String sessionId) {
    final Map<String, String> envParams = new HashMap<>();
    envParams.put(ENV_QUERY_STRING, getCoverageQuery(project, sessionId).toString());
    return envParams;
  }

  /**
   * Starts from the same session, port and host parameters as the debug query. It adds
   * start_profile, send_debug_header, no_remote and debug_coverage, for ten parameters in all.
   * debug_stop is not added here, so a coverage run is not asked to pause at the first line.
   */
  private static @NotNull QueryString getCoverageQuery(@NotNull Project project, @NotNull String sessionId) {
    final QueryString queryString = new QueryString();
    PhpProjectDebugConfiguration.State state = PhpProjectDebugConfiguration.getInstance(project).getState();
    assert state != null;
    final int debugPort = state.getZendDebuggerDebugPort();
    queryString.addParameter("start_debug", "1");
    queryString.addParameter("start_profile", "1");
    queryString.addParameter("send_debug_header", "1");
    queryString.addParameter("no_remote", "1");
    queryString.addParameter("send_sess_end", "1");
    queryString.addParameter("debug_start_session", "1");
    queryString.addParameter("debug_session_id", sessionId);
    queryString.addParameter("debug_port", String.valueOf(debugPort));
    queryString.addParameter("debug_host", PhpProjectDebugConfiguration.getInstance(project).getZendDebuggerHost());
    queryString.addParameter("debug_coverage", "1");
    return queryString;
  }

  /**
   * The ini-side counterpart of the coverage query: one option setting the coverage directive to
   * 1.
   */
  public static @NotNull List<PhpConfigurationOption> getCoverageConfigurationsOptions() {
    return Collections.singletonList(new PhpConfigurationOption(ZEND_DEBUGGER_ENABLE_COVERAGE, 1));
  }
}
