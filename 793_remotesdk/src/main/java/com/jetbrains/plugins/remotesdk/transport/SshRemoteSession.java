/*
 * Wraps one JSch SSH session that is connected at construction, and creates exec and shell
 * processes, SFTP channels and port forwards on it. Processes are built through a factory, so a
 * failed channel creation is retried once after the underlying session is replaced. Because the
 * session field can change, code that holds this wrapper always reaches the current session.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jetbrains.plugins.remotesdk.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshRemoteSession {
  private static final Logger LOG = Logger.getInstance(SshRemoteSession.class);

  /**
   * Reassigned by createJschProcess when it recreates the session; all other methods read it at
   * the moment they run.
   */
  private Session mySession;
  @NotNull
  private final ConnectionOwner myConnectionOwner;
  private final RemoteCredentials myData;

  public SshRemoteSession(@Nullable Project project, @NotNull RemoteCredentials data) throws JSchException {
    // Derives a connection owner from the project, which may be null, and connects without a
    // progress indicator.
    this(ConnectionOwnerFactory.createConnectionOwner(project), data, null);
  }

  public SshRemoteSession(@NotNull ConnectionOwner connectionOwner, RemoteCredentials data, ProgressIndicator pi) throws JSchException {
    myConnectionOwner = connectionOwner;
    myData = data;
    // The connection is made here, so a successful constructor leaves a connected session and a
    // failed one throws JSchException.
    mySession = createSession(pi);

    LOG.info("New ssh session created: " + toString());
  }

  private Session createSession(@Nullable ProgressIndicator pi) throws JSchException {
    Session session;
    session = SshUtil.connectJSch(myData, myConnectionOwner, pi);
    return session;
  }

  @Override
  public String toString() {
    return mySession.getUserName() + "@" + mySession.getHost() + ":" + mySession.getPort();
  }

  public JschExecProcess exec(final String command) throws IOException, SshTransportException {
    // A timeout of 0 is passed on, and no pseudo-terminal is requested.
    return exec(command, 0);
  }

  public JschExecProcess exec(final String command, final int timeout) throws IOException, SshTransportException {
    return exec(command, timeout, false);
  }

  public JschExecProcess exec(final String command, final int timeout, final boolean allocatePty) throws IOException, SshTransportException {
    // The factory lets createJschProcess build the process a second time if the first channel
    // cannot be opened.
    return createJschProcess(new JschProcessFactory(){
      @Override
      public JschProcess createProcess() throws IOException, SshTransportException {
        return new JschExecProcess(SshRemoteSession.this, command, timeout, allocatePty);
      }
    }, JschExecProcess.class);
  }

  private interface JschProcessFactory {
    JschProcess createProcess() throws IOException, SshTransportException;
  }

  @NotNull
  public <T extends JschProcess> T createJschProcess(JschProcessFactory factory, Class<T> clazz) throws IOException, SshTransportException {
    try {
      return clazz.cast(factory.createProcess());
    } catch (SshTransportException e) {
      try {
        // The old session is replaced without being disconnected here; processes already created
        // keep their reference to this wrapper.
        mySession = createSession(null);
      } catch(JSchException ex) {
        throw new SshTransportException("Error recreating session", e);
      }

      try {
        // Any failure on the second attempt, including a failed cast, becomes a new
        // SshTransportException.
        return clazz.cast(factory.createProcess());
      } catch(Exception ex2) {
        throw new SshTransportException("Error creating a channel after session recreation");
      }
    }
  }

  public JschShellProcess shell() throws IOException, SshTransportException {
    return createJschProcess(new JschProcessFactory() {
      @Override
      public JschProcess createProcess() throws IOException, SshTransportException {
        // A timeout of 0 reaches JschShellProcess, which passes it to connect.
        return new JschShellProcess(SshRemoteSession.this, 0);
      }
    }, JschShellProcess.class);
  }

  public void disconnect() {
    // Safe to call again, since an already disconnected session is skipped.
    if (mySession.isConnected()) {
      mySession.disconnect();
    }
  }

  public void addRemoteTunnel(int remotePort, String host, int localPort) throws RemoteInterpreterException {
    // Forwards remotePort on the server to host:localPort as seen from this machine; JSch errors
    // become RemoteInterpreterException.
    try {
      mySession.setPortForwardingR(remotePort, host, localPort);
    }
    catch (JSchException e) {
      throw new RemoteInterpreterException("Cant set remote tunneling", e);
    }
  }

  public void addLocalTunnel(int localPort, String host, int remotePort) throws RemoteInterpreterException {
    // Forwards localPort on this machine to host:remotePort as seen from the server.
    try {
      mySession.setPortForwardingL(localPort, host, remotePort);
    }
    catch (JSchException e) {
      throw new RemoteInterpreterException("Cant set local tunneling", e);
    }
  }

  public boolean isConnected() {
    return mySession.isConnected();
  }

  public ChannelSftp sftp() throws JSchException {
    return SshUtil.createSftpChannel(mySession);
  }

  public Channel openChannel(JschChannelType channelType) throws JSchException {
    // Opens the channel kind named by the enum on the current session; the caller connects it.
    return mySession.openChannel(channelType.getName());
  }

  public void delPortForwardingL(int port) throws JSchException {
    // Removes a local forward that was set up on the current session.
    mySession.delPortForwardingL(port);
  }
}
