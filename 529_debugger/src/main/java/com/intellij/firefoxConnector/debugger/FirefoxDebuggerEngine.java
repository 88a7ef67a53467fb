/*
 * Plugs Firefox into the generic JavaScript debug engine under the id "firefox". It opens the
 * socket connection, makes sure the browser extension is installed before a run, and creates a
 * FirefoxDebugProcess for each session.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.firefoxConnector.FirefoxConnectorBundle;
import com.intellij.firefoxConnector.commands.FirefoxConnection;
import com.intellij.firefoxConnector.commands.impl.FirefoxConnectionImpl;
import com.intellij.firefoxConnector.configuration.FirefoxExtensionUtil;
import com.intellij.javascript.debugger.engine.JSDebugEngine;
import com.intellij.javascript.debugger.impl.DebuggableFileFinder;
import com.intellij.javascript.debugger.impl.JSDebugProcess;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FirefoxDebuggerEngine extends JSDebugEngine<FirefoxConnection> {
  public FirefoxDebuggerEngine() {
    super("firefox");
  }

  public FirefoxConnection openConnection() throws ExecutionException {
    return FirefoxConnectionImpl.connectToFirefox();
  }

  public JSDebugProcess createDebugProcess(@NotNull XDebugSession session,
                                           @NotNull DebuggableFileFinder debuggableFileFinder,
                                           FirefoxConnection firefoxConnection,
                                           @Nullable String initialUrl) {
    // false means the initial URL is loaded in the browser rather than opened in the editor as a
    // source file.
    return new FirefoxDebugProcess(session, debuggableFileFinder, firefoxConnection, initialUrl, false);
  }

  /**
   * No precondition is checked, so every run is allowed to proceed.
   */
  public void checkCanRun() throws ExecutionException {}

  public String getBrowserName() {
    return FirefoxConnectorBundle.message("browser.name.firefox");
  }

  public boolean prepareDebugger(Project project) {
    // The outcome of the extension check alone decides whether preparation succeeds.
    return FirefoxExtensionUtil.ensureFirefoxExtensionInstalled();
  }
}
