/*
 * Serves calls coming from the browser side: one lists the open projects, another starts a debug
 * session in a named project. startDebugger moves to the UI thread and picks the first open
 * project whose name matches exactly. Only then does it connect to Firefox and start a session
 * whose process opens the given URL as a source file. Listed names carry a "[jsd]" marker when the
 * project has at least one JavaScript debug run configuration.
 */
package com.intellij.firefoxConnector.debugger;

import com.intellij.CommonBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunManager;
import com.intellij.firefoxConnector.commands.FirefoxConnection;
import com.intellij.firefoxConnector.commands.impl.FirefoxConnectionImpl;
import com.intellij.firefoxConnector.commands.responses.ResponseFactory;
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType;
import com.intellij.javascript.debugger.impl.DefaultDebuggableFileFinder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.ArrayUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FirefoxDebuggerRpcHandler {
  private static final Logger LOG = Logger.getInstance("#com.intellij.firefoxConnector.debugger.StartFirefoxDebuggerHandler");

  public FirefoxDebuggerRpcHandler() {
  }

  public void startDebugger(final String projectName, final String url) {
    // Deferred through invokeLater, so the project lookup and session start run on the UI thread
    // rather than the caller's.
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      public void run() {
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        for (Project project : projects) {
          // The first exact match wins; with no match only a log line is written and no session
          // starts.
          if (project.getName().equals(projectName)) {
            // The URL passes through ResponseFactory.fixUrl before it is used.
            doStartDebugger(project, ResponseFactory.fixUrl(url));
            return;
          }
        }
        LOG.info("project " + projectName + " not found");
      }
    });
  }

  public String[] getProjectNames() {
    final List<String> names = new ArrayList<String>();
    // The project scan runs in a read action because it reads run configurations.
    new ReadAction() {
      protected void run(Result result) {
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
          String name = project.getName();
          if (RunManager.getInstance(project).getConfigurations(JavascriptDebugConfigurationType.getTypeInstance()).length > 0) {
            // For example, a project "shop" with a JavaScript debug configuration is listed as
            // "[jsd]shop", and one without as plain "shop".
            name = "[jsd]" + name;
          }
          names.add(name);
        }
      }
    }.execute();

    return ArrayUtil.toStringArray(names);
  }

  private static void doStartDebugger(Project project, final String url) {
    try {
      // Connecting before the session is created means a failed connection ends here with an error
      // dialog and no debugger tab.
      final FirefoxConnection connection = FirefoxConnectionImpl.connectToFirefox();
      XDebuggerManager.getInstance(project).startSessionAndShowTab("JavaScript", null, new XDebugProcessStarter() {
        @NotNull
        public XDebugProcess start(@NotNull XDebugSession session) {
          // true opens the URL in the editor instead of navigating the browser. The default finder
          // is not a remote-debugging finder, so no chrome-component command is sent.
          return new FirefoxDebugProcess(session, new DefaultDebuggableFileFinder(), connection, url, true);
        }
      });
    }
    catch (ExecutionException e) {
      LOG.info(e);
      Messages.showErrorDialog(project, "Cannot connect to Firefox: " + e.getMessage(), CommonBundle.getErrorTitle());
    }
  }
}
