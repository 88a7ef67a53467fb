/*
 * Runs a listening server. startListening opens the incoming socket and sets the status to
 * STARTED. On a pooled IO thread it then runs the optional initialization step and accepts
 * connections for as long as the socket stays open, handing each accepted socket to handle on its
 * own thread and closing it afterwards. However the loop ends, stopListening sets STOPPED, closes
 * the listening socket on a pooled thread and disposes this object. The status is guarded by
 * myLock, and each change is broadcast through myDispatcher to listeners, such as a manager that
 * drops stopped servers.
 */
package com.jetbrains.php.util.connection;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessIOExecutorService;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ThrowableRunnable;
import com.jetbrains.php.debug.connection.PhpConnectionInitializationTask;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A server which accepts [remote] client connections.
 */
public abstract class ServerConnection implements Disposable {
  private static final Logger LOG = Logger.getInstance(ServerConnection.class);
  /**
   * Thirty seconds as 30000 milliseconds, the limit given to the connection initialization task.
   */
  private static final long CONNECTION_TIMEOUT = TimeUnit.SECONDS.toMillis(30);

  private final @NotNull PhpIncomingDebugConnectionsSocket myIncomingConnectionsSocket;
  /**
   * Guards only myStatus; it is separate from the monitor on this that the synchronized start and
   * stop methods use.
   */
  private final Object myLock = new Object();
  @ApiStatus.Internal
  protected final EventDispatcher<ServerConnectionListener> myDispatcher = EventDispatcher.create(ServerConnectionListener.class);
  private ServerConnectionStatus myStatus = ServerConnectionStatus.STOPPED;

  /**
   * @param incomingConnectionsSocket represents a socket to check for incoming connections.
   */
  @ApiStatus.Internal
  protected ServerConnection(@NotNull PhpIncomingDebugConnectionsSocket incomingConnectionsSocket, @NotNull Disposable parentDisposable) {
    myIncomingConnectionsSocket = incomingConnectionsSocket;
    // Disposing the parent therefore disposes this server as well.
    Disposer.register(parentDisposable, this);
  }

  /**
   * @return descriptor for creating connection to this server.
   */
  @ApiStatus.Internal
  public final @NotNull PhpDebugSocketDescriptor getDescriptor() {
    return myIncomingConnectionsSocket.getDescriptor();
  }

  /**
   * @return port this server is being/was listening to.
   */
  @ApiStatus.Internal
  public final int getPort() {
    return myIncomingConnectionsSocket.getDescriptor().getPort();
  }

  /**
   * @param port port server must bind to for listening.
   * @param onConnectionStartedRunnable callback for the connection initialization task, not used with
   *                                    {@link PhpIncomingDebugConnectionsSocket#EMPTY_INIT}
   */
  @ApiStatus.Internal
  public synchronized void startListening(int port, @Nullable PhpConnectionInitCallback onConnectionStartedRunnable) throws ExecutionException {
    LOG.debug("Starting '" + getDescriptiveName() + "' on port " + port);
    ThrowableRunnable<PhpDebugConnectionException>
      init = myIncomingConnectionsSocket.openConnection(port);
    String connectionType = myIncomingConnectionsSocket.getPresentableName();

    // Listeners are notified on the caller's thread before the accept loop has started.
    setStatus(ServerConnectionStatus.STARTED);

    // create a future and postpone waiting for a connection to a later stage
    ProcessIOExecutorService.INSTANCE.execute(() -> {
      try {
        // A false result ends the worker early, but the finally block below still calls
        // stopListening.
        if (!initializeConnection(init, onConnectionStartedRunnable, connectionType)) {
          return;
        }

        while (myIncomingConnectionsSocket.isConnectionOpened()) {

          try {
            // SocketTimeoutException - continue waiting
            final Socket socket = waitForDebugSessionConnection();


            try {
              socket.setTcpNoDelay(true);
            }
            catch (IOException e) {
              LOG.debug(e);
              try {
                closeDebugSessionConnection(socket);
              }
              catch (IOException ignored) {}
              // A socket that fails setTcpNoDelay is closed and dropped without registerSocket or
              // handle being called.
              continue;
            }

            // Runs on the accept thread before the handler thread is started, so any state a
            // subclass sets up here exists before handle runs.
            registerSocket(socket);

            // Each connection gets its own pooled thread, so the accept loop can take the next
            // client while earlier ones are still being handled.
            ProcessIOExecutorService.INSTANCE.execute(() -> {
              try {
                LOG.debug(MessageFormat.format("Incoming connection on port {0} from {1}",
                                               String.valueOf(port),
                                               socket.getInetAddress().getHostAddress()));

                handle(socket);
              }
              catch (IOException e) {
                LOG.warn(e);
              }
              finally {
                try {
                  LOG.debug("----socket closed");
                  // The socket is closed whether handle returns normally or throws.
                  closeDebugSessionConnection(socket);
                } catch (IOException ignored) {}
              }
            });
          }
          catch (SocketTimeoutException ignored) {
          }
        }
      }
      catch (IOException e) {
        // IO errors after the listening socket has been closed come from stopping, so they are
        // logged only while it is still open.
        if (myIncomingConnectionsSocket.isConnectionOpened()) {
          LOG.info("Error while listening on port " + port, e);
        }
      }
      finally {
        LOG.info("Stopped listening on port " + port);
        // Covers normal loop exit, an init failure and IO errors alike; it blocks on the monitor
        // of this if another thread is inside startListening or stopListening.
        stopListening();
      }
    });
  }

  private static boolean initializeConnection(@NotNull ThrowableRunnable<PhpDebugConnectionException> init,
                                              @Nullable PhpConnectionInitCallback onConnectionStartedRunnable,
                                              @NotNull @Nls String connectionType) {
    // This is an identity check against the sentinel, which skips the task and never calls the
    // callback.
    if (init == PhpIncomingDebugConnectionsSocket.EMPTY_INIT) {
      return true;
    }

    return new PhpConnectionInitializationTask(init, onConnectionStartedRunnable, connectionType, CONNECTION_TIMEOUT).execute();
  }

  /**
   * Override for implementing actions to be performed after receiving a new connection.
   *
   * @param socket representation for an incoming socket input/output.
   */
  @ApiStatus.Internal
  protected void registerSocket(@NotNull Socket socket) {
  }

  /**
   * Waits for a connection to be established from a client side.
   *
   * @return connection socket
   */
  @ApiStatus.Internal
  protected @NotNull Socket waitForDebugSessionConnection() throws IOException {
    return myIncomingConnectionsSocket.waitForDebugSessionConnection();
  }

  @ApiStatus.Internal
  protected void closeDebugSessionConnection(@NotNull Socket socket) throws IOException {
    socket.close();
  }

  @ApiStatus.Internal
  public synchronized void stopListening() {
    int port = getPort();
    LOG.debug("Stopping '" + getDescriptiveName() + "' on port " + port);
    // STOPPED is set and broadcast even when the socket is already closed, so calling this twice
    // notifies listeners twice.
    setStatus(ServerConnectionStatus.STOPPED);
    // Only while the socket is open is the close scheduled and dispose called.
    if (myIncomingConnectionsSocket.isConnectionOpened()) {
      ThrowableRunnable<PhpDebugConnectionException>
        closeFuture = myIncomingConnectionsSocket.closeConnection();

      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try {
          closeFuture.run();
          if (LOG.isDebugEnabled()) {
            LOG.debug("Stopped '" + getDescriptiveName() + "' on port " + port);
          }
        }
        catch (PhpDebugConnectionException e) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to stop '" + getDescriptiveName() + "' on port " + port);
          }
          LOG.warn("Failed closing '" + getDescriptiveName() + "' on port " + port, e);
        }

        // Dispose runs whether the close succeeded or threw.
        Disposer.dispose(ServerConnection.this);
      });
    }
  }

  @ApiStatus.Internal
  @Override
  public void dispose() {
  }

  /**
   * @param socket which represents new connection.
   */
  @ApiStatus.Internal
  protected abstract void handle(@NotNull Socket socket) throws IOException;


  @ApiStatus.Internal
  public abstract @NotNull String getDescriptiveName();

  /**
   * @param listener status {@link ServerConnectionListener}.
   */
  @ApiStatus.Internal
  public void addListener(@NotNull ServerConnectionListener listener) {
    myDispatcher.addListener(listener);
  }

  /**
   * @param listener status to remove.
   */
  @ApiStatus.Internal
  public void removeListener(@NotNull ServerConnectionListener listener) {
    myDispatcher.removeListener(listener);
  }

  @ApiStatus.Internal
  protected void setStatus(ServerConnectionStatus status) {
    synchronized (myLock) {
      myStatus = status;
    }
    // Listeners run on the thread that changed the status, after myLock has been released.
    myDispatcher.getMulticaster().statusChanged(this, status);
  }

  /**
   * @return status.
   */
  @ApiStatus.Internal
  public ServerConnectionStatus getStatus() {
    synchronized (myLock) {
      return myStatus;
    }
  }

  /**
   * @return true if listener is working.
   */
  @ApiStatus.Internal
  public boolean isStarted() {
    synchronized (myLock) {
      // The nested getStatus takes myLock again, which works because Java monitors are reentrant.
      return getStatus() == ServerConnectionStatus.STARTED;
    }
  }

  @ApiStatus.Internal
  public final void log(String text) {
    // The hashCode prefix tells apart log lines from different server instances.
    LOG.info(hashCode() + "#" + text);
  }

  @ApiStatus.Internal
  public final void logEvent(String text) {
    log("---" + text);
  }
}
