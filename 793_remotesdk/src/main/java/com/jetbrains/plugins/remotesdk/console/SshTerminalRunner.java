/*
 * Variant of the direct runner that gets its session from the SshConnectionManager for the project
 * and credentials, instead of having RemoteSdkUtil create one. Everything else is inherited.
 */
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.project.Project;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.jetbrains.plugins.remotesdk.transport.SshConnectionManager;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;

import java.nio.charset.Charset;

public class SshTerminalRunner extends SshTerminalDirectRunner {
  public SshTerminalRunner(Project project, RemoteCredentials credentials, Charset defaultCharset) {
    super(project, credentials, defaultCharset);
  }

  @Override
  protected SshRemoteSession createSshSession(RemoteCredentials credentials) throws RemoteInterpreterException {
    return SshConnectionManager.getInstance().getSession(myProject, credentials);
  }
}
