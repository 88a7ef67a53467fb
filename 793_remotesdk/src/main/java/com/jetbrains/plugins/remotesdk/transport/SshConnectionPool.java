/*
 * Holds at most one SSH session for one key and reconnects on demand when the session is missing
 * or has dropped. The lock passed in is shared with the manager, so creating a session is
 * serialized with the manager's pool handling for the same key.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.project.Project;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshConnectionPool {
  private SshRemoteSession mySession = null;
  private final Object myLock;
  /**
   * Keeps close from disconnecting twice; doClose clears it again.
   */
  private final AtomicBoolean myClosing = new AtomicBoolean(false);

  public SshConnectionPool(@NotNull Object lock) {
    myLock = lock;
  }

  @NotNull
  public synchronized SshRemoteSession getSession(@Nullable Project project, @NotNull RemoteCredentials data)
    throws RemoteInterpreterException {
    // A disconnected session is replaced rather than reused; the old object is dropped without
    // being disconnected.
    if (mySession == null || !mySession.isConnected()) {
      synchronized (myLock) {
        // Resets the closing flag so that a later close can disconnect the new session.
        mySession = RemoteSdkUtil.createRemoteSession(project, data);
        myClosing.set(false);
      }
    }
    @NotNull SshRemoteSession session = mySession;
    return session;
  }

  private void doClose() {
    mySession.disconnect();
    mySession = null;
    myClosing.set(false);
  }

  public synchronized void close() {
    // Does nothing when there is no session or it is already disconnected, so calling it again is
    // harmless.
    if (mySession != null && mySession.isConnected() && !myClosing.getAndSet(true)) {
      doClose();
    }
  }
}
