/*
 * Terminal runner that opens an interactive shell over SSH for one set of credentials. The base
 * runner obtains the shell process from createProcess, then wraps it in a process handler and a
 * TTY connector; the connector uses the given charset for the terminal stream. Sessions come from
 * the overridable createSshSession hook, which here creates a new session through RemoteSdkUtil.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.project.Project;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.jediterm.terminal.TtyConnector;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.transport.JschShellProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;

import org.jetbrains.plugins.terminal.AbstractTerminalRunner;

public class SshTerminalDirectRunner extends AbstractTerminalRunner<JschShellProcess> {
  private final RemoteCredentials myCredentials;
  private final Charset myDefaultCharset;

  public SshTerminalDirectRunner(Project project, RemoteCredentials credentials, Charset defaultCharset) {
    super(project);
    myCredentials = credentials;
    myDefaultCharset = defaultCharset;
  }

  @Override
  protected JschShellProcess createProcess() throws ExecutionException {
    // Every exception from creating the session or opening the shell is wrapped in an
    // ExecutionException, with the original kept as its cause.
    try {
      final SshRemoteSession session = createSshSession(myCredentials);
      return session.shell();
    }
    catch (Exception e) {
      throw new ExecutionException("Exception running remote shell", e);
    }
  }

  /**
   * Subclasses replace this to change where sessions come from; it uses the base class's
   * myProject.
   */
  protected SshRemoteSession createSshSession(RemoteCredentials credentials) throws RemoteInterpreterException {
    return RemoteSdkUtil.createRemoteSession(myProject, credentials);
  }

  @Override
  protected SshConsoleProcessHandler createProcessHandler(final JschShellProcess process) {
    return new SshConsoleProcessHandler(process);
  }

  @Override
  protected TtyConnector createTtyConnector(JschShellProcess process) {
    return new JschProcessTtyConnector(process, myDefaultCharset);
  }

  @Override
  protected String getTerminalConnectionName(final JschShellProcess process) {
    // The session's string form becomes the connection name of the terminal.
    return process.getSession().toString();
  }
}
