/*
 * Runs an SSH terminal session from an IDE action. The project's saved console options supply the
 * default connection type, id and charset, and RemoteDataProducer turns them into credentials,
 * asking the user if needed. The credentials then start a new terminal session through
 * SshTerminalRunner.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.util.Consumer;

import org.jetbrains.plugins.terminal.TerminalView;

public class RunSshConsoleAction extends AnAction implements DumbAware {

  @Override
  public void update(AnActionEvent e) {
    // Always visible and enabled, whatever the context of the event.
    e.getPresentation().setVisible(true);
    e.getPresentation().setEnabled(true);
  }

  @Override
  public void actionPerformed(AnActionEvent event) {
    runSshConsole(event);
  }

  public void runSshConsole(AnActionEvent event) {
    final Project project = event.getData(CommonDataKeys.PROJECT);
    final SshConsoleOptionsProvider optionsProvider = SshConsoleOptionsProvider.getInstance(project);
    // withActionEvent supplies the project, the module and the input-event kind used to place the
    // host popup.
    new RemoteDataProducer()
      .withActionEvent(event)
      .produceRemoteData(optionsProvider.getConnectionType(), optionsProvider.getConnectionId(), new Consumer<RemoteCredentials>() {
        @Override
        public void consume(RemoteCredentials credentials) {
          // May run later from the popup's choice rather than within this call.
          TerminalView terminalView = TerminalView.getInstance(project);
          terminalView.createNewSession(project, new SshTerminalRunner(project, credentials, optionsProvider.getCharset()));
        }
      });
  }
}
