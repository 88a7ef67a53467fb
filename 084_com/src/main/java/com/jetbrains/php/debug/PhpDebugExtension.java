package com.jetbrains.php.debug;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.debug.common.PhpDebugDriver;
import com.jetbrains.php.debug.connection.PhpDebugConnectionManager;
import com.jetbrains.php.util.QueryString;
import com.jetbrains.php.util.connection.PhpConnectionInitCallback;
import com.jetbrains.php.util.connection.PhpIncomingDebugConnectionServer;

import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One debugger implementation. It supplies server startup, connection handling and the env or
 * query values that start a session.
 */
public interface PhpDebugExtension {

  @NotNull
  String getId();

  /**
   * Returns the name of this debug extension.
   */
  @NotNull
  String getName();

  /**
   * Returns options which should be applied to the configuration in order to open a debug channel.
   */
  @ApiStatus.Internal
  @NotNull
  PhpDebugConfigurationOptions openDebugConfiguration(@NotNull Project project, @NotNull PhpInterpreter interpreter) throws ExecutionException;

  /**
   * Starts a new {@code PhpIncomingDebugConnectionServer} listening for debug connections and returns it.
   */
  @NotNull
  PhpIncomingDebugConnectionServer startDebugServer(@NotNull Project project,
                                                    int port,
                                                    @Nullable PhpConnectionInitCallback connectionInitCallback) throws ExecutionException;

  /**
   * Starts a new {@code PhpIncomingDebugConnectionServer} listening for debug connections and returns it.
   */
  @NotNull
  PhpIncomingDebugConnectionServer startDebugServer(@NotNull Project project,
                                                    @Nullable PhpConnectionInitCallback connectionInitCallback) throws ExecutionException;

  /**
   * Starts a new local {@code PhpIncomingDebugConnectionServer} listening for debug connections and returns it.
   */
  @NotNull
  PhpIncomingDebugConnectionServer startLocalDebugServer(@NotNull Project project) throws ExecutionException;

  /**
   * Starts a new local {@code PhpIncomingDebugConnectionServer} listening for debug connections and returns it.
   * By default the interpreter is ignored.
   */
  @Nullable
  default PhpIncomingDebugConnectionServer startLocalDebugServer(@NotNull Project project, @NotNull PhpInterpreter interpreter) throws ExecutionException {
    // The default delegates and ignores the interpreter. Override it when the server depends on
    // the interpreter.
    return startLocalDebugServer(project);
  }

  /**
   * Creates a debug connection manager and returns it.
   */
  @NotNull
  PhpDebugConnectionManager createDebugConnectionManager();

  /**
   * Returns the debug driver.
   */
  @NotNull
  PhpDebugDriver getDebugDriver();

  /**
   * Returns debug environment variables.
   */
  @NotNull
  Map<String, String> getDebugEnv(@NotNull Project project, boolean startedByDebugger, @NotNull String sessionId);

  /**
   * Query-string counterpart of getDebugEnv, taking the same project, started flag and session id.
   */
  @ApiStatus.Internal
  @NotNull
  QueryString getDebugQuery(@NotNull Project project, boolean startedByDebugger, @NotNull String sessionId);
}
