/*
 * Connects the debugger to an Xdebug engine that speaks DBGP over one input and one output stream.
 * init reads the engine's first message and either records the session details or answers a
 * validation request. initialize then runs a configurator and, once it finishes, sends a status
 * request followed by a step-into, and tells the callback whether the script was already at a
 * break. The session status from responses decides whether the session counts as active, and the
 * detach flag decides whether a detach or a stop request ends it. Outgoing messages are UTF-8
 * text, each followed by a zero character, and incoming ones are parsed by DbgpUtil.
 */
package com.jetbrains.php.debug.xdebug.connection;

import com.intellij.openapi.util.Version;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.PhpApplicationDebugConfiguration;
import com.jetbrains.php.debug.common.PhpDebugProcess;
import com.jetbrains.php.debug.connection.InputReader;
import com.jetbrains.php.debug.connection.OutputWriter;
import com.jetbrains.php.debug.connection.PhpDebugConnection;
import com.jetbrains.php.debug.xdebug.XdebugExtension;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextNamesRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextNamesResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpInputMessage;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpOutputMessage;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpStatus;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DetachRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ErrorResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.InitNotification;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StatusRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StatusResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StepIntoRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StopRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ValidationResponse;
import com.jetbrains.php.debug.xdebug.debugger.XdebugConnectionDetacher;
import com.jetbrains.php.debug.xdebug.handlers.DbgpBooleanEvalResponseHandler;
import com.jetbrains.php.debug.xdebug.handlers.DbgpResponseHandler;
import com.jetbrains.php.debug.xdebug.handlers.DbgpStringEvalResponseHadler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XdebugConnection extends PhpDebugConnection<DbgpInputMessage, DbgpOutputMessage> {
  /**
   * Passed to the eval response handlers only; the output writer sets UTF-8 through
   * StandardCharsets on its own.
   */
  private static final String CHARSET_ENCODE = "UTF-8";

  @ApiStatus.Internal
  protected String mySessionId;
  private String myFileName;
  private Version myEngineVersion;
  @Nullable
  private String myLanguageVersion;
  /**
   * Starts as STARTING, so the session counts as active before any status response has arrived.
   */
  private DbgpStatus myDebugSessionStatus = DbgpStatus.STARTING;
  /**
   * Caches the context id to name map from the first successful context-names response; it stays
   * null until that response arrives.
   */
  private final AtomicReference<Map<Integer, String>> myContexts = new AtomicReference<>(null);
  /**
   * Read by createStopRequest to choose between ending the session with a detach or with a stop.
   */
  private boolean myToDetach;

  @ApiStatus.Internal
  public XdebugConnection(@NotNull InputStream inputStream,
                          @NotNull OutputStream outputStream) {
    super(inputStream, outputStream);
    // Empty strings keep the @NotNull getters for session id and file path valid before an init
    // notification is read, while the engine version stays null.
    mySessionId = "";
    myFileName = "";
    myEngineVersion = null;
  }

  @Override
  @ApiStatus.Internal
  public void init() throws IOException {
    // Reads exactly one message; if it is neither an init notification nor a validation response,
    // it is only logged.
    DbgpInputMessage message = myInputReader.read();

    logMessage(message, "<-");

    if (message instanceof InitNotification) {
      onInitNotification((InitNotification) message);
    }

    if (message instanceof ValidationResponse) {
      // A validation request is answered with a bare message built from the command name "Ready".
      DbgpOutputMessage response = new DbgpOutputMessage("Ready") {
      };
      myOutputWriter.write(response);
    }
  }

  @ApiStatus.Internal
  protected void onInitNotification(@NotNull final InitNotification initNotification) {
    mySessionId = initNotification.getSessionId();
    myFileName = initNotification.getFileUri();
    // getEngineVersion reports whatever this parse yields, and
    // isIncludeReturnValueBreakpointSupported depends on it.
    myEngineVersion = Version.parseVersion(initNotification.getEngineVersion());
    myLanguageVersion = initNotification.getLanguageVersion();
  }

  @Override
  @ApiStatus.Internal
  protected boolean isDebugSessionActive() {
    // Every status except STOPPING and STOPPED counts as active, including the initial STARTING
    // and BREAK.
    return myDebugSessionStatus != DbgpStatus.STOPPING && myDebugSessionStatus != DbgpStatus.STOPPED;
  }

  @ApiStatus.Internal
  public void onDebugSessionStatusChanged(@NotNull final DbgpStatus newStatus) {
    myDebugSessionStatus = newStatus;
  }

  @Override
  @ApiStatus.Internal
  @Nullable
  public Version getEngineVersion() {
    return myEngineVersion;
  }

  @Override
  @ApiStatus.Internal
  @Nullable
  public String getPhpVersion() {
    return myLanguageVersion;
  }

  @Override
  @ApiStatus.Internal
  @NotNull
  public String getSessionId() {
    return mySessionId;
  }

  @Override
  @ApiStatus.Internal
  @NotNull
  public String getFilePath() {
    return myFileName;
  }

  @Override
  @ApiStatus.Internal
  @NotNull
  public String getEngineName() {
    return XdebugExtension.INSTANCE.getName();
  }

  @ApiStatus.Internal
  public void loadContextNames(final Consumer<Map<Integer, String>> onContextNamesLoaded) {
    // Two calls made before the first response arrives both send a request; compareAndSet then
    // keeps the first map stored, while each consumer still gets the map from its own response.
    if (myContexts.get() == null) {
      send(new ContextNamesRequest(), new DbgpResponseHandler<ContextNamesResponse>() {
        @Override
        public void onSuccessResponse(@NotNull ContextNamesResponse message) {
          Map<Integer, String> contexts = message.getContexts();
          if (myContexts.get() == null) {
            myContexts.compareAndSet(null, contexts);
          }

          onContextNamesLoaded.accept(contexts);
        }
      });
    }
    else {
      // Later calls are answered from the cache without any network round trip.
      onContextNamesLoaded.accept(myContexts.get());
    }
  }

  @Override
  @ApiStatus.Internal
  public void startDetach(@Nullable String reason) {
    // The detacher is given this connection and the reason and carries out the detach once init is
    // called.
    XdebugConnectionDetacher detacher = new XdebugConnectionDetacher(this, reason);
    detacher.init();
  }

  @Override
  @ApiStatus.Internal
  public boolean isIncludeReturnValueBreakpointSupported() {
    Version version = getEngineVersion();
    // An unknown engine version is treated as supported; for example 3.1 gives false, while 3.2 or
    // 3.3 gives true.
    return version == null || version.isOrGreaterThan(3, 2);
  }

  @Override
  @ApiStatus.Internal
  @NotNull
  protected InputReader<DbgpInputMessage> createInputReader(final InputStream in) {
    return new MyInputReader(in);
  }

  @Override
  @ApiStatus.Internal
  @NotNull
  protected OutputWriter<DbgpOutputMessage> createOutputWriter(final OutputStream out) {
    return new MyOutputWriter(out);
  }

  @ApiStatus.Internal
  public DbgpRequest<?> createStopRequest() {
    // Sends a detach request when the detach flag is set, otherwise a stop request.
    return myToDetach ? new DetachRequest() : new StopRequest();
  }

  @ApiStatus.Internal
  public void setToDetach(boolean toDetach) {
    myToDetach = toDetach;
  }

  @ApiStatus.Internal
  public boolean isToDetach() {
    return myToDetach;
  }

  @Override
  @ApiStatus.Internal
  public void evalBoolean(@NotNull String booleanExpression,
                          @NotNull String encoding,
                          @NotNull PhpDebugProcess.BooleanEvaluateCallback callback) {
    send(new EvalRequest(booleanExpression, encoding),
         new DbgpBooleanEvalResponseHandler(CHARSET_ENCODE) {
           @Override
           public void onEval(boolean value) {
             callback.evaluated(value);
           }

           @Override
           public void onEvalError(@NotNull String errorMessage) {
             // The engine's error text is dropped; the callback only learns that evaluation
             // failed.
             callback.errorOccurred();
           }
         });
  }

  @Override
  @ApiStatus.Internal
  public void evalString(@NotNull String expression,
                         @NotNull String encoding,
                         @NotNull PhpDebugProcess.StringEvaluateCallback callback) {
    // The expression is cast to string before evaluation, so "$a + 1" is sent as "(string)($a +
    // 1)".
    doEvaluate(getToStringExpression(expression), encoding, callback);
  }

  @ApiStatus.Internal
  public void doEvaluate(String expression, @NotNull String encoding, @NotNull PhpDebugProcess.StringEvaluateCallback callback) {
    send(new EvalRequest(expression, encoding),
         new DbgpStringEvalResponseHadler(CHARSET_ENCODE) {
           @Override
           public void onEval(@NotNull String value) {
             callback.evaluated(value);
           }

           @Override
           public void onEvalError(@NotNull String errorMessage) {
             callback.errorOccurred();
           }
         });
  }

  @ApiStatus.Internal
  public static String getToStringExpression(@NotNull String expression) {
    // %1$s inserts the first argument; the extra parentheses keep the cast applying to the whole
    // expression.
    return String.format("(string)(%1$s)", expression);
  }

  @ApiStatus.Internal
  public static class MyInputReader implements InputReader<DbgpInputMessage> {
    private final InputStream myInputStream;

    public MyInputReader(@NotNull InputStream inputStream) {
      myInputStream = inputStream;
    }

    @NotNull
    @Override
    public DbgpInputMessage read() throws IOException {
      // Each call blocks until DbgpUtil has parsed one full message from the stream.
      return DbgpUtil.readMessage(myInputStream);
    }
  }

  @ApiStatus.Internal
  public static class MyOutputWriter implements OutputWriter<DbgpOutputMessage> {
    private final Writer myWriter;

    public MyOutputWriter(@NotNull OutputStream outputStream) {
      // All serialized text is encoded as UTF-8 no matter what the platform default charset is.
      myWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
    }

    @Override
    public void write(DbgpOutputMessage output) throws IOException {
      output.serialize(myWriter);
      // A zero character ends each message; without it the engine could not tell where one command
      // stops and the next begins.
      myWriter.write(0);
      // Flushing sends the command at once instead of leaving it in the writer's buffer while the
      // response is awaited.
      myWriter.flush();
    }
  }

  @Override
  @ApiStatus.Internal
  protected void initialize(@NotNull final PhpDebugProcess.InitializeCallback callback, boolean isExternalConnection) {
    // Whether breakpoints are resolved comes from the application-wide debug settings and is
    // handed to the configurator.
    boolean withResolve = PhpApplicationDebugConfiguration.getInstance().getState().isXdebugResolveBreakpoints();
    // The status check runs only as the completion step of configure, so it always follows the
    // configuration commands.
    XdebugConnectionConfigurator.create(isExternalConnection, withResolve).configure(this, () -> checkStatus(this, callback));
  }

  private static void checkStatus(@NotNull final XdebugConnection connection, @NotNull final PhpDebugProcess.InitializeCallback callback) {
    connection.send(new StatusRequest(), new DbgpResponseHandler<StatusResponse>() {
      @Override
      public void onSuccessResponse(@NotNull StatusResponse message) {
        // The status is stored before branching, so isDebugSessionActive sees it even when the
        // status leads to an error.
        connection.onDebugSessionStatusChanged(message.getStatus());

        switch (message.getStatus()) {
          // STARTING means the script has not run yet; the step-into is then reported as a normal
          // start, not JIT mode.
          case STARTING:
            stepInto(connection, callback, false);
            break;
          // BREAK means the engine is already paused when it connects, so the step-into is
          // reported with JIT mode set.
          case BREAK:
            stepInto(connection, callback, true);
            break;
          // Any other status, such as STOPPING, fails initialization with the unsupported protocol
          // message.
          default:
            callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                                   PhpBundle.message("debug.xdebug.error.unsupported.protocol.version"));
            break;
        }
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        // An error reply to the status request is reported with the same title and text as an
        // unexpected status.
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.xdebug.error.unsupported.protocol.version"));
      }
    });
  }

  private static void stepInto(@NotNull final XdebugConnection connection,
                               @NotNull final PhpDebugProcess.InitializeCallback callback,
                               final boolean isJitMode) {
    connection.send(new StepIntoRequest(), new DbgpResponseHandler<StatusResponse>() {
      @Override
      public void onSuccessResponse(@NotNull StatusResponse message) {
        // The callback is told of a finished start before the status from the step-into response
        // is stored.
        callback.initialized(isJitMode);
        connection.onDebugSessionStatusChanged(message.getStatus());
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        // A failed step-into aborts initialization with the same message as a failed status check.
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.xdebug.error.unsupported.protocol.version"));
      }
    });
  }

  @Override
  @ApiStatus.Internal
  protected void handleClassCastException(@NotNull ClassCastException e) {
    // Logs the cast failure with a hint to attach an Xdebug log, produced by setting the
    // xdebug.remote_log option in php.ini.
    LOG.error(
      "Can not handle debugger response due to wrong response type.\n" +
      "Please, report the issue with attached xdebug log. You can generate it by enabling 'xdebug.remote_log=<path_to_log>' option in php.ini.",
      e);
  }
}
