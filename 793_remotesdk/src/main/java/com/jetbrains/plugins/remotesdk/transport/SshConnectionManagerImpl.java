/*
 * Keeps one connection pool for each pair of owner and file-transfer configuration built from the
 * credentials. A pool is created under a lock specific to that key, and its disposal is registered
 * with the project, or with the application when there is no real project. The lock object is
 * shared with the pool, so pool creation, pool disposal and session creation for one key are
 * serialized.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.google.common.collect.Maps;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshConnectionManagerImpl extends SshConnectionManager {
  /**
   * Owner used in keys when no project is given, so all calls without a project share one pool for
   * each configuration.
   */
  private static final Object DEFAULT_OWNER = new Object();
  /**
   * Holds one lock object per key; the same object is handed to that key's pool.
   */
  private final Map<SessionKey, Object> myLocks = Collections.synchronizedMap(Maps.<SessionKey, Object>newHashMap());
  private final Map<SessionKey, SshConnectionPool> myPoolMap =
    Collections.synchronizedMap(Maps.<SessionKey, SshConnectionPool>newHashMap());

  /**
   * Two keys are equal when both the owner and the transfer configuration are equal, so identical
   * credentials under different projects get separate pools.
   */
  private class SessionKey {
    @NotNull
    private final Object myOwner;
    @NotNull
    private final FileTransferConfig myTransferConfig;

    private SessionKey(@NotNull Object project, @NotNull FileTransferConfig config) {
      myOwner = project;
      myTransferConfig = config;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      SessionKey that = (SessionKey)o;

      if (!myOwner.equals(that.myOwner)) return false;
      if (!myTransferConfig.equals(that.myTransferConfig)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = myOwner.hashCode();
      result = 31 * result + myTransferConfig.hashCode();
      return result;
    }
  }

  @Override
  @NotNull
  public SshRemoteSession getSession(@NotNull RemoteCredentials data) throws RemoteInterpreterException {
    // Passing a null project makes the session's pool fall under DEFAULT_OWNER.
    @NotNull SshRemoteSession session = getSession(null, data);
    return session;
  }

  @Override
  public SshRemoteSession getSession(@Nullable Project project, @NotNull RemoteCredentials data)
    throws RemoteInterpreterException {
    final SessionKey key = createSessionKey(project, data);

    Object lock = getLock(key);
    SshConnectionPool pool;
    Disposable d = null;
    synchronized (lock) {
      pool = myPoolMap.get(key);

      if (pool == null) {
        pool = new SshConnectionPool(lock);
        myPoolMap.put(key, pool);

        // Runs once per pool. It closes the pool and removes both the pool and the lock entry, so
        // a later request for the same key starts over with a new lock and a new pool.
        d = new Disposable() {
          @Override
          public void dispose() {
            SshConnectionPool pool = myPoolMap.get(key);

            if (pool != null) {
              pool.close();
              myPoolMap.remove(key);
              myLocks.remove(key);
            }
          }
        };
      }
    }

    // Registration happens outside the lock, and only the thread that created the pool has a
    // non-null d.
    if (d != null) {
      // The default project is treated like no project, so its pools live until the application is
      // disposed.
      if (project != null && !project.isDefault()) {
        Disposer.register(project, d);
      } else {
        Disposer.register(ApplicationManager.getApplication(), d);
      }
    }

    // The pool decides whether to reuse its session or connect again.
    return pool.getSession(project, data);
  }

  private Object getLock(@NotNull SessionKey key) {
    // Locking the whole map makes the check and the insert atomic, so two threads asking for the
    // same key get the same lock object.
    synchronized (myLocks) {
      if (!myLocks.containsKey(key)) {
        myLocks.put(key, new Object());
      }
      return myLocks.get(key);
    }
  }

  private SessionKey createSessionKey(@Nullable Project project, @NotNull RemoteCredentials data) {
    // Credentials are turned into a transfer configuration, which is the value used for key
    // equality.
    return new SessionKey(project != null ? project : DEFAULT_OWNER, RemoteSdkUtil.createFromRemoteCredentials(data));
  }
}
