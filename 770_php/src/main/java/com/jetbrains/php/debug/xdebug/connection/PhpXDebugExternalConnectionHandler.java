/*
 * Binds an external Xdebug connection by querying the running PHP script through a chain of eval
 * requests, where each step starts from the previous step's success handler. The order is the
 * break cookie check, then REQUEST_URI, then SERVER_NAME, then SERVER_PORT. Each result is passed
 * to the BindCallback, and the chain ends in either initialized() or errorOccurred(). The cookie
 * result is kept in a field that handleConnection reads later, combines with the project setting,
 * and stores on the connection before scheduling it.
 */
package com.jetbrains.php.debug.xdebug.connection;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.debug.PhpProjectDebugSettings;
import com.jetbrains.php.debug.common.PhpDebugProcess;
import com.jetbrains.php.debug.connection.PhpDebugExternalConnectionHandler;
import com.jetbrains.php.debug.pathmapper.PhpPathMapper;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ErrorResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalResponse;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;
import com.jetbrains.php.debug.xdebug.debugger.PhpXDebugProcessDelegate;
import com.jetbrains.php.debug.xdebug.handlers.DbgpResponseHandler;

import org.jetbrains.annotations.NotNull;

public class PhpXDebugExternalConnectionHandler extends PhpDebugExternalConnectionHandler<PhpXDebugConnection> {

  /**
   * This field is set only by the cookie check and read in handleConnection.
   */
  private boolean myBreakAtTheFirstLine = false;

  public PhpXDebugExternalConnectionHandler(@NotNull PhpXDebugConnection connection, PhpXDebugServer debugServer) {
    super(connection, debugServer);
  }

  @NotNull
  @Override
  protected String getDebuggerId() {
    return "php.debugger.XDebug";
  }

  protected void onConnect(@NotNull final BindCallback bindCallback) {
    // The eval chain starts only after the connection initializes successfully.
    PhpXDebugProcessDelegate.initializeConnection(getConnection(), new PhpDebugProcess.InitializeCallback() {
      @Override
      public void initialized() {
        configureBreakAtTheFirstLine(bindCallback);
      }

      @Override
      public void errorOccurred(final @NotNull String errorTitle, @NotNull final String errorMessage) {
        // The title and message received here are dropped and replaced with fixed texts about an
        // unsupported protocol version.
        bindCallback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.zend.debugger.connection"),
                                   PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  private void configureRequestUri(final @NotNull BindCallback bindCallback) {
    // Second step: on success the request URI is stored and the server name query follows, while
    // on error the chain stops.
    getConnection().send(new EvalRequest("$_SERVER['REQUEST_URI']"), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {
        DbgpProperty property = message.getProperty();

        // getLoadedValue returns a pair, and its first element is the value as a string.
        String requestUri = property.getLoadedValue("UTF-8").first;
        assert requestUri != null;

        bindCallback.setRequestUri(requestUri);

        configureServerName(bindCallback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse message) {
        bindCallback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                                   PhpBundle.message("debug.error.cannot.evaluate.expression", "$_SERVER['REQUEST_URI']"));
      }
    });
  }

  private void configureServerName(final @NotNull BindCallback bindCallback) {
    getConnection().send(new EvalRequest("$_SERVER['SERVER_NAME']"), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {
        DbgpProperty property = message.getProperty();

        // Unlike the request URI, this value is passed on without a null check.
        String serverName = property.getLoadedValue("UTF-8").first;

        bindCallback.setServerName(serverName);

        configureServerPort(bindCallback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse message) {
        bindCallback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                                   PhpBundle.message("debug.error.cannot.evaluate.expression", "$_SERVER['SERVER_NAME']"));
      }
    });
  }

  private void configureServerPort(final @NotNull BindCallback bindCallback) {
    getConnection().send(new EvalRequest("$_SERVER['SERVER_PORT']"), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {

        // NOTE: In-place configuration
        bindCallback.setRemoteFilePath(PhpPathMapper.extractPath(getConnection().getFilePath()));

        DbgpProperty property = message.getProperty();

        try {
          // A value such as "8080" becomes 8080, while a null or non-numeric value throws
          // NumberFormatException and is reported as an error.
          int serverPort = Integer.parseInt(property.getLoadedValue("UTF-8").first);

          bindCallback.setServerPort(serverPort);

          // initialized() is called only here, after all four values have been set, so it is the
          // single success end of the chain.
          bindCallback.initialized();
        }
        catch (NumberFormatException e) {
          bindCallback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                                     PhpBundle.message("debug.error.cannot.evaluate.expression", "$_SERVER['SERVER_PORT']"));
        }
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse message) {
        // An error response at this step is reported as an unsupported protocol version rather
        // than as an evaluation failure.
        bindCallback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                                   PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Checks whether the PHPSTORM_XDEBUG_BREAK cookie is set, then continues with the request URI.
   */
  private void configureBreakAtTheFirstLine(final @NotNull BindCallback bindCallback) {
    getConnection().send(new EvalRequest("isset($_COOKIE['PHPSTORM_XDEBUG_BREAK'])"), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {
        DbgpProperty property = message.getProperty();
        String issetExprValue = property.getLoadedValue("UTF-8").first;
        // Only a value equal to "1" (ignoring case) turns the flag on, and any other value,
        // including null, leaves it false.
        if (issetExprValue != null && "1".equalsIgnoreCase(issetExprValue)) {
          myBreakAtTheFirstLine = true;
        }

        configureRequestUri(bindCallback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse message) {
        // A failed cookie check does not abort binding, and the chain continues as if the cookie
        // were absent.
        configureRequestUri(bindCallback);
      }
    });
  }

  @Override
  protected void handleConnection(@NotNull PhpXDebugConnection connection, @NotNull Project project, @NotNull String serverName) {
    PhpXDebugExternalConnectionsProjectManager connectionsManager = PhpXDebugExternalConnectionsProjectManager.getInstance(project);

    // Either source turns the feature on: for example, with the cookie absent but the project
    // setting enabled, the result is true.
    boolean xDebugBreakAtFirstLine =
      myBreakAtTheFirstLine || PhpProjectDebugSettings.getInstance(project).getState().isXDebugBreakAtFirstLine();
    connection.setBreakAtFirstLine(xDebugBreakAtFirstLine);
    // The flag is set on the connection before scheduling, so the manager receives the connection
    // already configured.
    connectionsManager.scheduleConnection(connection, serverName);
  }
}
