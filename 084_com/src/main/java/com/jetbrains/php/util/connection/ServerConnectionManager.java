package com.jetbrains.php.util.connection;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.Disposable;

import java.util.ArrayList;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public abstract class ServerConnectionManager<S extends ServerConnection> implements ServerConnectionListener<S>, Disposable {
  private final ArrayList<S> myServerConnections = new ArrayList<>();
  private final Object myLock = new Object();

  /**
   * Binds server to a port, if another server listening the same port found, then it's returned instead of creating new one.
   *
   * @param port port, which server must listen to.
   * @return new server, complies with parameters or another existing server, if parameters coincide.
   * @throws ExecutionException indicates failed server start
   */
  public @NotNull S start(int port) throws ExecutionException {
    synchronized (myLock) {
      for (S serverConnection : myServerConnections) {
        // Requests for a port that is already served return the existing server. Holding the lock
        // stops two callers from creating servers for one port.
        if (serverConnection.getDescriptor().getPort() == port) {
          return serverConnection;
        }
      }

      S serverConnection = createServer();
      // Added and subscribed before starting, because startListening already fires STARTED and a
      // later STOPPED must find this server in the list.
      myServerConnections.add(serverConnection);
      serverConnection.addListener(this);
      serverConnection.startListening(port, null);
      return serverConnection;
    }
  }

  @Override
  public void statusChanged(@NotNull S serverConnection, ServerConnectionStatus newStatus) {
    synchronized (myLock) {
      // Only STOPPED removes the server, so that port can be started again.
      if (newStatus == ServerConnectionStatus.STOPPED) {
        serverConnection.removeListener(this);
        myServerConnections.remove(serverConnection);
      }
    }
  }

  protected abstract @NotNull S createServer();

  @Override
  public void dispose() {
  }
}
