/*
 * Runs a JavaScript debug session against Firefox by turning debugger actions into commands on a
 * FirefoxConnection and turning browser responses into session events. The constructor builds the
 * step-into, breakpoint, content and script helpers, registers the content provider and the
 * handlers for source-open and suspend responses, then sends the logging, chrome-component,
 * stepping-filter, start and view-setting commands in that order. sessionInitialized must follow:
 * it sets the flag that lets connection status changes reach the session, adds console handling
 * and opens the initial URL. On suspension, the reported URL and line become the top frame handed
 * to the session.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.firefoxConnector.FirefoxConnectorBundle;
import com.intellij.firefoxConnector.commands.Commands;
import com.intellij.firefoxConnector.commands.FirefoxConnection;
import com.intellij.firefoxConnector.commands.responses.FirefoxResponseHandler;
import com.intellij.firefoxConnector.commands.responses.LogMessageResponse;
import com.intellij.firefoxConnector.commands.responses.OpenSourceResponse;
import com.intellij.firefoxConnector.commands.responses.SuspendedResponse;
import com.intellij.firefoxConnector.debugger.frame.FirefoxStackFrame;
import com.intellij.firefoxConnector.debugger.frame.FirefoxSuspendContext;
import com.intellij.firefoxConnector.debugger.frame.InvalidFirefoxStackFrame;
import com.intellij.firefoxConnector.debugger.scripts.ScriptManager;
import com.intellij.firefoxConnector.debugger.scripts.ScriptsTreeComponent;
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder;
import com.intellij.javascript.debugger.impl.DebuggableFileFinder;
import com.intellij.javascript.debugger.impl.JSDebugProcess;
import com.intellij.javascript.debugger.impl.JsFileUtil;
import com.intellij.javascript.debugger.settings.JSDebuggerSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.http.HttpVirtualFile;
import com.intellij.openapi.vfs.impl.http.RemoteFileManager;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import com.intellij.util.io.socketConnection.SocketConnectionListener;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirefoxDebugProcess extends JSDebugProcess implements SocketConnectionListener {
  private static final Logger LOG = Logger.getInstance("#com.intellij.firefoxConnector.debugger.FirefoxDebugProcess");

  @NonNls
  public static final String CHROME_PREFIX = "chrome://";
  private final FirefoxBreakpointHandler myBreakpointHandler;
  private final FirefoxConnection myFirefoxConnection;
  private final boolean myOpenSourceFile;
  private final ScriptManager myScriptManager;
  @Nullable
  private final String myInitialUrl;
  /**
   * Set by sessionInitialized; until then statusChanged ignores every connection event.
   */
  private boolean myInitialized;
  private final FirefoxContentProvider myContentProvider;
  private final JSSmartStepIntoHandler mySmartStepIntoHandler;

  public FirefoxDebugProcess(@NotNull XDebugSession session, @NotNull DebuggableFileFinder finder, FirefoxConnection firefoxConnection,
                             @Nullable String initialUrl, boolean openSourceFile) {
    super(session, finder);

    myFirefoxConnection = firefoxConnection;
    myOpenSourceFile = openSourceFile;
    myInitialUrl = initialUrl;
    mySmartStepIntoHandler = new JSSmartStepIntoHandler(this);
    myBreakpointHandler = new FirefoxBreakpointHandler(this);
    myContentProvider = new FirefoxContentProvider(this);
    myScriptManager = new ScriptManager(this);

    // The second argument is this process, which stop later disposes.
    RemoteFileManager.getInstance().addRemoteContentProvider(myContentProvider, this);

    firefoxConnection.registerHandler(OpenSourceResponse.class, new OpenSourceHandler());
    firefoxConnection.registerHandler(SuspendedResponse.class, new SuspendResponseHandler(finder));

    // Firefox-side logging follows whether debug logging is enabled for this class's logger.
    firefoxConnection.sendCommand(Commands.setLoggingSettings(LOG.isDebugEnabled()));

    sendSetEnabledChromeComponents();
    sendSetSteppingFiltersCommand();
    // Chrome components and stepping filters are sent before the debugger is started, and view
    // settings after it, all before the session is initialized.
    firefoxConnection.sendCommand(Commands.startDebugger());
    sendSetViewSettingsCommand();

    if (LOG.isDebugEnabled()) {
      LOG.debug("FileFinder: " + myFinder);
    }
  }

  private void sendSetEnabledChromeComponents() {
    // Only a remote-debugging finder carries a URL list; with any other finder no chrome-component
    // command is sent.
    if (myFinder instanceof RemoteDebuggingFileFinder) {
      Set<String> components = new LinkedHashSet<String>();
      for (String url : ((RemoteDebuggingFileFinder)myFinder).getUrls()) {
        if (url.startsWith(CHROME_PREFIX)) {
          String rest = url.substring(CHROME_PREFIX.length());
          int slashIndex = rest.indexOf('/');
          components.add(slashIndex == -1 ? rest : rest.substring(0, slashIndex));
        }
      }
      // Sent even when no URL matched, in which case the set is empty.
      myFirefoxConnection.sendCommand(Commands.setEnabledChromeComponents(components));
    }
  }

  private void sendSetSteppingFiltersCommand() {
    Collection<String> filters = JSDebuggerSettings.getInstance().getEnabledSteppingFilters();
    // No command is sent at startup when no filter is enabled.
    if (!filters.isEmpty()) {
      myFirefoxConnection.sendCommand(Commands.setSteppingFilters(filters));
    }
  }

  public void sessionInitialized() {
    myInitialized = true;

    // Console messages are handled only from this point on.
    myFirefoxConnection.registerHandler(LogMessageResponse.class, new ConsoleResponseHandler(this));
    if (myInitialUrl != null) {
      // The flag is true on the RPC path, where the URL is opened in an editor; otherwise Firefox
      // is asked to navigate to it.
      if (myOpenSourceFile) {
        openSourceFile(myInitialUrl);
      }
      else {
        myFirefoxConnection.sendCommand(Commands.openUrl(myInitialUrl));
      }
    }
    // Registered last with this as parent; the flag is already set, so status changes are passed
    // through straight away.
    myFirefoxConnection.addListener(this, this);
  }

  private void sendSetViewSettingsCommand() {
    JSDebuggerSettings.JSDebuggerSettingsState state = JSDebuggerSettings.getInstance().getState();
    myFirefoxConnection.sendCommand(Commands.setViewSettings(state.isShowDOMProperties(), state.isShowFunctions(),
                                                             state.isShowUserDefinedFunctionsOnly()));
  }

  public XBreakpointHandler<?>[] getBreakpointHandlers() {
    return myBreakpointHandler.getBreakpointHandlers();
  }

  public FirefoxConnection getFirefoxConnection() {
    return myFirefoxConnection;
  }

  public String getCurrentLocationUrl() {
    return myContentProvider.getCurrentLocation();
  }

  public XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return mySmartStepIntoHandler;
  }

  protected void updateAllBreakpoints() {
    myBreakpointHandler.updateAllBreakpoints();
  }

  public void startPausing() {
    myFirefoxConnection.sendCommand(Commands.pause());
  }

  public void startStepOver() {
    myFirefoxConnection.sendCommand(Commands.stepOver());
  }

  public void startStepInto() {
    myFirefoxConnection.sendCommand(Commands.stepInto(null));
  }

  public void startStepOut() {
    myFirefoxConnection.sendCommand(Commands.stepOut());
  }

  public void stop() {
    // The stop command is sent while the connection is still open; disconnecting and disposing
    // follow.
    myFirefoxConnection.sendCommand(Commands.stopDebugger());
    myFirefoxConnection.disconnect();

    Disposer.dispose(this);
  }

  public void resume() {
    myFirefoxConnection.sendCommand(Commands.resume());
  }

  public void runToPosition(@NotNull XSourcePosition position) {
    myFirefoxConnection.sendCommand(Commands.runToPosition(myFinder.getRemoteUrl(position.getFile()), position.getLine()));
  }

  public void statusChanged(ConnectionStatus status) {
    if (!myInitialized) {
      return;
    }

    // A disconnect ends the whole session; any other status only rebuilds the views.
    if (status == ConnectionStatus.DISCONNECTED) {
      getSession().stop();
    }
    else {
      getSession().rebuildViews();
    }
  }

  @Override
  public String getCurrentStateMessage() {
    // Waiting and failed states get their own messages, and the failure message includes the
    // connection's status text; all other states defer to the base class.
    ConnectionStatus status = myFirefoxConnection.getStatus();
    if (status == ConnectionStatus.WAITING_FOR_CONNECTION) {
      return FirefoxConnectorBundle.message("state.message.waiting.for.connection");
    }
    else if (status == ConnectionStatus.CONNECTION_FAILED) {
      return FirefoxConnectorBundle.message("state.message.connection.failed.0", myFirefoxConnection.getStatusMessage());
    }
    else {
      return super.getCurrentStateMessage();
    }
  }

  public void registerAdditionalContent(@NotNull RunnerLayoutUi ui) {
    ScriptsTreeComponent.registerScriptsComponent(ui, myScriptManager, this);
  }

  @Override
  public void onViewSettingsChanged() {
    sendSetViewSettingsCommand();
    super.onViewSettingsChanged();
  }

  public void onSteppingFiltersChanged() {
    // Unlike the startup path, this is sent even when the list is empty, so clearing every filter
    // also reaches Firefox.
    myFirefoxConnection.sendCommand(Commands.setSteppingFilters(JSDebuggerSettings.getInstance().getEnabledSteppingFilters()));
  }

  public void openSourceFile(@NotNull final String url) {
    VirtualFile virtualFile = myFinder.findFile(url);
    if (virtualFile != null) {
      // HTTP-backed files are refreshed synchronously inside a write action before opening, so the
      // editor shows fresh content; files the finder cannot resolve are only logged.
      if (virtualFile instanceof HttpVirtualFile) {
        new WriteAction() {
          protected void run(Result result) {
            virtualFile.refresh(false, false);
          }
        }.execute();
      }
      FileEditorManager.getInstance(getSession().getProject()).openFile(virtualFile, true);
    }
    else {
      LOG.debug(url + " not found");
    }
  }

  private class SuspendResponseHandler extends FirefoxResponseHandler<SuspendedResponse> {
    private final DebuggableFileFinder myFinder;

    public SuspendResponseHandler(DebuggableFileFinder finder) {
      myFinder = finder;
    }

    public void processResponse(SuspendedResponse response) {
      final String url = response.getUrl();
      final int line = response.getLine();

      // Lookup runs in a read action; the result stays null when the file is unknown or no
      // position can be made for that line.
      XSourcePosition sourcePosition = new ReadAction<XSourcePosition>() {
        protected void run(Result<XSourcePosition> result) {
          VirtualFile sourceFile = myFinder.findFile(url);
          if (sourceFile != null) {
            XSourcePosition position = XDebuggerUtil.getInstance().createPosition(sourceFile, line);
            if (position == null) {
              LOG.debug("Cannot find position by (file=" + sourceFile + ", line=" + line + "): file.isDirectory=" + sourceFile.isDirectory() + ", type=" + sourceFile.getFileType());
            }
            result.setResult(position);
          }
          else {
            LOG.debug("Cannot find file by url: " + url);
          }
        }
      }.execute().getResultObject();

      FirefoxStackFrame topFrame;
      if (sourcePosition != null) {
        topFrame = FirefoxStackFrame.createTopFrame(FirefoxDebugProcess.this, sourcePosition, response);
      }
      else {
        LOG.debug("cannot find position: " + url + ": " + line);
        // Fallback frame keeps the URL without parameters, the reported line, column 0, and the
        // script tag and function name, so the session still suspends.
        topFrame = new InvalidFirefoxStackFrame(FirefoxDebugProcess.this, JsFileUtil.trimUrlParameters(url), line, 0, response.getScriptTag(), response.getFunctionName());
      }

      getSession().positionReached(new FirefoxSuspendContext(topFrame));
    }
  }

  private class OpenSourceHandler extends FirefoxResponseHandler<OpenSourceResponse> {
    public void processResponse(final OpenSourceResponse response) {
      // Deferred with invokeLater so the editor is opened on the UI thread.
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        public void run() {
          openSourceFile(response.getUrl());
        }
      });
    }
  }
}
