/*
 * Drives an Xdebug session over the DBGp protocol on behalf of a generic PHP debug process,
 * through static methods that keep no state of their own. Each operation builds a DBGp request and
 * sends it asynchronously on the process's connection, and the anonymous response handler carries
 * the next step: resuming, reporting to a callback, or sending a follow-up request. Connection
 * setup runs as a fixed chain (show hidden, max depth, max children of 100, step into) in which
 * any error stops the chain and reports the same pair of messages. When execution stops, onBreak
 * fetches the stack and hands the process a suspend context built from every frame.
 */
package com.jetbrains.php.debug.xdebug.debugger;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.debug.common.PhpDebugProcess;
import com.jetbrains.php.debug.common.PhpLineBreakpointHandler;
import com.jetbrains.php.debug.common.PhpLineBreakpointType;
import com.jetbrains.php.debug.common.PhpStackFrame;
import com.jetbrains.php.debug.common.PhpSuspendContext;
import com.jetbrains.php.debug.pathmapper.PhpPathMapper;
import com.jetbrains.php.debug.xdebug.connection.PhpXDebugConnection;
import com.jetbrains.php.debug.xdebug.dbgp.messages.BreakpointRemoveRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.BreakpointRemoveResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.BreakpointSetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ErrorResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.LineBreakpointSetRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.RunRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.SetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StackGetRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StackGetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StatusResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StderrRedirectRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StdoutRedirectRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StepIntoRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StepOutRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StepOverRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StopRequest;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpStackFrame;
import com.jetbrains.php.debug.xdebug.handlers.DbgpResponseHandler;
import com.jetbrains.php.debug.xdebug.handlers.StatusResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder; the private constructor blocks instantiation, and all session state lives in
 * the passed-in debug process and its connection.
 */
public final class PhpXDebugProcessDelegate {
  private PhpXDebugProcessDelegate() {}

  /**
   * Adds one registered action to the top toolbar only; the left toolbar is accepted but left
   * unchanged.
   */
  public static void registerAdditionalActions(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess, @NotNull DefaultActionGroup leftToolbar,
                                               @NotNull DefaultActionGroup topToolbar) {
    topToolbar.add(ActionManager.getInstance().getAction("PhpXDebugShowVariablesAddresses"));
  }

  /**
   * Reports that breakpoints may carry conditions; registerBreakpoint sends such a condition to
   * the engine with the request.
   */
  public static boolean isConditionalBreakpointSupported() {
    return true;
  }

  /**
   * Label shown for the session identifier; the value is a fixed string.
   */
  public static String getSessionIdName() {
    return "ide key";
  }

  /**
   * Returning null means this engine provides no smart step-into handler.
   */
  @Nullable
  public static XSmartStepIntoHandler<?> getSmartStepIntoHandler(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess) {
    return null;
  }

  /**
   * The three step methods do the same thing: if connected, send the step command and let
   * StatusResponseHandler act on the status reply; when disconnected the call is silently dropped.
   */
  public static void startStepOver(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess) {
    if (debugProcess.isConnected()) {
      debugProcess.getConnection().send(new StepOverRequest(), new StatusResponseHandler(debugProcess));
    }
  }

  public static void startStepInto(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess) {
    if (debugProcess.isConnected()) {
      debugProcess.getConnection().send(new StepIntoRequest(), new StatusResponseHandler(debugProcess));
    }
  }

  public static void startStepOut(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess) {
    if (debugProcess.isConnected()) {
      debugProcess.getConnection().send(new StepOutRequest(), new StatusResponseHandler(debugProcess));
    }
  }

  /**
   * Decides whether a newly started script should stop at its first executed line. It asks for the
   * stack, takes frame 0 as the current position, and stops via onBreak unless breakAtFirstLine is
   * false and an enabled breakpoint is absent there.
   */
  public static void start(@NotNull final PhpDebugProcess<PhpXDebugConnection> debugProcess, final boolean breakAtFirstLine) {
    debugProcess.getConnection().send(new StackGetRequest(), new DbgpResponseHandler<StackGetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull StackGetResponse message) {
        // Frame 0 is the innermost frame, the line the engine is paused on; an empty stack would
        // fail here when assertions are enabled.
        assert message.getStackFrames().size() > 0;
        DbgpStackFrame dbgpStackFrame = message.getStackFrames().get(0);
        String remoteFileUrl = dbgpStackFrame.getRemoteFileUrl();
        int line = dbgpStackFrame.getLine();
        if (!breakAtFirstLine) {
          // keep running unless an enabled breakpoint sits on the first line
          PhpPathMapper pathMapper = debugProcess.getPathMapper();
          // If the path mapper is missing or the remote file has no local match, the checks are
          // skipped and execution falls through to onBreak, so the session stops rather than runs
          // past an unmapped location.
          if (pathMapper != null) {
            VirtualFile file = pathMapper.getLocalFile(remoteFileUrl);
            if (file != null) {
              Project project = debugProcess.getSession().getProject();
              XLineBreakpoint<XBreakpointProperties> breakpoint = PhpLineBreakpointType.findBreakpointAtLine(project, file, line);
              // A disabled breakpoint counts as none, so the script resumes; only an enabled one
              // lets control reach onBreak.
              if (breakpoint == null || !breakpoint.isEnabled()) {
                debugProcess.resume();
                return;
              }
            }
          }
        }
        onBreak(debugProcess, remoteFileUrl, line);
      }

      // A failed stack query does not leave the script paused; it is simply resumed.
      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        debugProcess.resume();
      }
    });
  }

  /**
   * Asks the engine to stop the script, sending nothing when disconnected.
   */
  public static void stop(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess) {
    if (debugProcess.isConnected()) {
      final PhpXDebugConnection connection = debugProcess.getConnection();
      StopRequest stopRequest = new StopRequest();
      // The timeout handler closes the connection itself, so the session still ends if the engine
      // does not answer the stop request within the given time.
      stopRequest.setTimeout(1000, new Runnable() {
        @Override
        public void run() {
          connection.stop();
        }
      });
      connection.send(stopRequest, new StatusResponseHandler(debugProcess));
    }
  }

  /**
   * Continues execution with a run command; the status handler deals with the next break or end of
   * script.
   */
  public static void resume(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess) {
    if (debugProcess.isConnected()) {
      debugProcess.getConnection().send(new RunRequest(), new StatusResponseHandler(debugProcess));
    }
  }

  /**
   * Runs to a source position by placing a one-off line breakpoint there and then continuing.
   * Without a path mapper or a remote path for the file, it falls back to a plain resume, which
   * ignores the target position.
   */
  public static void runToPosition(@NotNull final PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                   @NotNull XSourcePosition position) {
    PhpPathMapper pathMapper = debugProcess.getPathMapper();
    if (pathMapper == null) {
      resume(debugProcess);
      return;
    }
    VirtualFile file = position.getFile();
    final String remoteFilePath = pathMapper.getRemoteFilePath(file);
    if (remoteFilePath == null) {
      resume(debugProcess);
      return;
    }
    // The connection check comes after the mapping checks, so a disconnected process with no
    // mapping still goes through resume, which performs its own connection check.
    if (debugProcess.isConnected()) {
      debugProcess.getConnection().send(new LineBreakpointSetRequest(PhpPathMapper.pathToUrl(remoteFilePath), position.getLine()),
                                        new DbgpResponseHandler<BreakpointSetResponse>() {
        @Override
        public void onSuccessResponse(@NotNull BreakpointSetResponse message) {
          // The engine's breakpoint id is recorded as temporary so the process can tell this
          // breakpoint apart from user breakpoints.
          debugProcess.registerTemporaryBreakpoint(message.getBreakpointId());
          debugProcess.getConnection().send(new RunRequest(), new StatusResponseHandler(debugProcess));
        }

        // If the breakpoint cannot be set the script still runs, just without stopping at the
        // requested line.
        @Override
        public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
          debugProcess.getConnection().send(new RunRequest(), new StatusResponseHandler(debugProcess));
        }
      });
    }
  }

  /**
   * Sets a line breakpoint on the engine and reports the engine-assigned id, or its error text, to
   * the callback. The local path is turned into a URL first because DBGp breakpoints address files
   * by URL.
   */
  public static void registerBreakpoint(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                        @NotNull String remoteFilePath,
                                        int lineNumber,
                                        @Nullable String condition,
                                        @NotNull final PhpLineBreakpointHandler.RegisterCallback callback) {
    String remoteUrl = PhpPathMapper.pathToUrl(remoteFilePath);
    LineBreakpointSetRequest request;
    // Only conditional breakpoints carry the project's debug output encoding, used by the request
    // when sending the condition expression.
    if (condition != null) {
      String encoding = PhpDebugUtil.getDebugOutputEncoding(debugProcess.getSession().getProject());
      request = new LineBreakpointSetRequest(remoteUrl, lineNumber, condition, encoding);
    }
    else {
      request = new LineBreakpointSetRequest(remoteUrl, lineNumber);
    }
    debugProcess.getConnection().send(request, new DbgpResponseHandler<BreakpointSetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull BreakpointSetResponse message) {
        callback.registered(message.getBreakpointId());
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(errorResponse.getErrorMessage());
      }
    });
  }

  /**
   * Removes the engine breakpoint with the given id; success or the engine's error message goes to
   * the callback.
   */
  public static void unregisterBreakpoint(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                          @NotNull String breakpointId,
                                          @NotNull final PhpLineBreakpointHandler.UnregisterCallback callback) {
    debugProcess.getConnection().send(new BreakpointRemoveRequest(breakpointId), new DbgpResponseHandler<BreakpointRemoveResponse>() {
      @Override
      public void onSuccessResponse(@NotNull BreakpointRemoveResponse message) {
        callback.unregistered();
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(errorResponse.getErrorMessage());
      }
    });

  }

  /**
   * Checks whether a path exists on the machine running PHP by having the engine evaluate
   * file_exists on it, so the answer reflects the remote file system rather than the local one.
   */
  public static void fileExists(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                @NotNull String filePath,
                                @NotNull final PhpLineBreakpointHandler.FileExistsCallback callback) {
    // escape for a PHP single-quoted string literal
    String quotedPath = filePath.replace("\\", "\\\\").replace("'", "\\'");
    String evalExpr = String.format("file_exists('%1$s')", quotedPath);
    String encoding = PhpDebugUtil.getDebugOutputEncoding(debugProcess.getSession().getProject());
    debugProcess.getConnection().send(new EvalRequest(evalExpr, encoding), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {
        DbgpProperty property = message.getProperty();
        // The reply value is decoded as UTF-8 whatever encoding the request used; a PHP true
        // arrives as "1", so "1" gives true and any other value, including "0" or empty, gives
        // false.
        String fileExistsValue = property.getLoadedValue("UTF-8").first;
        assert fileExistsValue != null;
        callback.evaluated("1".equalsIgnoreCase(fileExistsValue));
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        // The error is reported with an empty message; the engine's own error text is not passed
        // on.
        callback.errorOccurred("");
      }
    });
  }

  /**
   * Evaluates an arbitrary PHP expression on the engine and reports it as a boolean by the same
   * rule as fileExists: only the value "1" counts as true.
   */
  public static void evalBoolean(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess, @NotNull String booleanExpression,
                                 @NotNull final PhpDebugProcess.BooleanEvaluateCallback callback) {
    String encoding = PhpDebugUtil.getDebugOutputEncoding(debugProcess.getSession().getProject());
    PhpXDebugConnection connection = debugProcess.getConnection();
    // A null connection is reported at once as a generic debug error and no request is sent.
    if (connection == null) {
      callback.errorOccurred(PhpBundle.message("debug.error"));
      return;
    }
    connection.send(new EvalRequest(booleanExpression, encoding), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {
        DbgpProperty property = message.getProperty();
        String fileExistsValue = property.getLoadedValue("UTF-8").first;
        assert fileExistsValue != null;
        callback.evaluated("1".equalsIgnoreCase(fileExistsValue));
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred("");
      }
    });
  }

  /**
   * Evaluates an expression and reports its value as text. Wrapping it in a string cast makes PHP
   * do the conversion, so $a + 1 is sent as (string)($a + 1) and the reply is a scalar string
   * instead of a number or structure.
   */
  public static void evalString(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess, @NotNull String expression,
                                @NotNull final PhpDebugProcess.StringEvaluateCallback callback) {
    String evalExpr = String.format("(string)(%1$s)", expression);
    String encoding = PhpDebugUtil.getDebugOutputEncoding(debugProcess.getSession().getProject());
    PhpXDebugConnection connection = debugProcess.getConnection();
    if (connection == null) {
      callback.errorOccurred();
      return;
    }
    connection.send(new EvalRequest(evalExpr, encoding), new DbgpResponseHandler<EvalResponse>() {
      @Override
      public void onSuccessResponse(@NotNull EvalResponse message) {
        DbgpProperty property = message.getProperty();
        // The value is decoded as UTF-8 and passed on as is, so the callback may receive null if
        // no value was loaded.
        callback.evaluated(property.getLoadedValue("UTF-8").first);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred();
      }
    });
  }

  /**
   * Overload that pulls the connection from the process before running the same setup chain.
   */
  public static void initializeConnection(@NotNull final PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                          @NotNull PhpDebugProcess.InitializeCallback callback) {
    initializeConnection(debugProcess.getConnection(), callback);
  }

  /**
   * Starts the setup chain; its steps run in sequence only because each one is sent from the
   * previous step's success handler.
   */
  public static void initializeConnection(@NotNull final PhpXDebugConnection connection,
                                          @NotNull PhpDebugProcess.InitializeCallback callback) {
    setShowHidden(connection, callback);
  }

  /**
   * First setup step: asks the engine to include hidden members in property listings; an error
   * here is reported as an unsupported protocol version.
   */
  private static void setShowHidden(@NotNull final PhpXDebugConnection connection, @NotNull final PhpDebugProcess.InitializeCallback callback) {
    connection.send(DbgpRequest.setShowHidden(true), new DbgpResponseHandler<SetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull SetResponse setResponse) {
        setMaxDepth(connection, callback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Second step: sets the default depth to which nested properties are expanded, then proceeds to
   * the children limit.
   */
  private static void setMaxDepth(@NotNull final PhpXDebugConnection connection, @NotNull final PhpDebugProcess.InitializeCallback callback) {
    connection.send(DbgpRequest.setDefaultMaxDepth(), new DbgpResponseHandler<SetResponse>() {

      @Override
      public void onSuccessResponse(@NotNull SetResponse message) {
        setMaxChildren(connection, callback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Third step: limits each property listing to 100 children, so large arrays or objects arrive in
   * pages rather than all at once.
   */
  private static void setMaxChildren(@NotNull final PhpXDebugConnection connection, @NotNull final PhpDebugProcess.InitializeCallback callback) {
    connection.send(DbgpRequest.setMaxChildren(100), new DbgpResponseHandler<SetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull SetResponse message) {
        finishInit(connection, callback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Last step: a step-into makes the engine start the script and pause at its first line. Only
   * after that reply is the connection marked initialized and the callback told, so
   * setInitialized(true) never runs when any earlier step failed.
   */
  private static void finishInit(@NotNull final PhpXDebugConnection connection,
                                 @NotNull final PhpDebugProcess.InitializeCallback callback) {
    connection.send(new StepIntoRequest(), new DbgpResponseHandler<StatusResponse>() {
      @Override
      public void onSuccessResponse(@NotNull StatusResponse message) {
        connection.setInitialized(true);
        callback.initialized();
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Alternative chain that asks the engine to forward stderr, then stdout, and reports success
   * only after both are accepted.
   */
  private static void redirectStderr(@NotNull final PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                     @NotNull final PhpDebugProcess.InitializeCallback callback) {
    debugProcess.getConnection().send(new StderrRedirectRequest(), new DbgpResponseHandler<SetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull SetResponse message) {
        redirectStdout(debugProcess, callback);
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Second half of the redirect chain; its success, not the stderr step's, completes
   * initialization.
   */
  private static void redirectStdout(@NotNull PhpDebugProcess<PhpXDebugConnection> debugProcess,
                                     @NotNull final PhpDebugProcess.InitializeCallback callback) {
    debugProcess.getConnection().send(new StdoutRedirectRequest(), new DbgpResponseHandler<SetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull SetResponse message) {
        callback.initialized();
      }

      @Override
      public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
        callback.errorOccurred(PhpBundle.message("debug.zend.error.title.cannot.accept.external.xdebug.connection"),
                               PhpBundle.message("debug.zend.error.unsupported.protocol.version"));
      }
    });
  }

  /**
   * Handles a stop at a given remote URL and line. It logs the stop and the URL-to-path mappings,
   * then requests the full stack and turns each DBGp frame into a PhpXDebugStackFrame, handing the
   * list to the process as a new suspend context.
   */
  public static void onBreak(@NotNull final PhpDebugProcess<PhpXDebugConnection> debugProcess, @NotNull final String remoteFileUrl,
                             final int lineNumber) {
    String remoteFilePath = PhpPathMapper.extractPath(remoteFileUrl);
    debugProcess.log(PhpBundle.message("debug.log.stop", remoteFileUrl, lineNumber));
    PhpPathMapper pathMapper = debugProcess.getPathMapper();
    if (pathMapper != null) {
      // The remote-to-local line is logged only when a path mapper exists; the extracted remote
      // path is logged either way.
      debugProcess.log(PhpBundle.message("debug.log.remote.local", remoteFileUrl, pathMapper.getLocalPath(remoteFileUrl)));
    }
    debugProcess.log(PhpBundle.message("debug.log.extract.remote", remoteFileUrl, remoteFilePath));
    final PhpXDebugConnection connection = debugProcess.getConnection();
    assert connection != null;
    connection.send(new StackGetRequest(), new DbgpResponseHandler<StackGetResponse>() {
      @Override
      public void onSuccessResponse(@NotNull StackGetResponse message) {
        // Each frame gets this reloader, which repeats the whole onBreak for the same URL and line
        // to refetch the stack and rebuild the suspend context.
        Runnable reloader = new Runnable() {
          @Override
          public void run() {
            onBreak(debugProcess, remoteFileUrl, lineNumber);
          }
        };
        List<DbgpStackFrame> dbgpStackFrames = message.getStackFrames();
        List<PhpStackFrame> stackFrames = new ArrayList<>(dbgpStackFrames.size());
        for (DbgpStackFrame dbgpStackFrame : dbgpStackFrames) {
          // This remoteFilePath is the frame's own path and shadows the one computed for the
          // stopping position above.
          String remoteFilePath = PhpPathMapper.extractPath(dbgpStackFrame.remoteFileUrl);
          String fnName = dbgpStackFrame.functionName;
          int lineNo = dbgpStackFrame.line;
          int level = dbgpStackFrame.level;
          // stackFrames.size() taken before add is the frame's position in the new list (0, 1, 2,
          // ...), passed along with the engine-reported level.
          stackFrames.add(new PhpXDebugStackFrame(debugProcess, reloader, remoteFilePath, lineNo, fnName, stackFrames.size(), level));
        }
        debugProcess.onReady(new PhpSuspendContext(stackFrames));
      }
    });
  }

}
