/*
 * Defines the application service that hands out SSH sessions for a set of remote credentials,
 * with or without a project that owns them.
 */
package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.remotesdk.RemoteCredentials;
import com.intellij.remotesdk.RemoteInterpreterException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SshConnectionManager {
    public static SshConnectionManager getInstance() {
        // Looks up the registered implementation each time it is called; nothing is cached here.
        return ServiceManager.getService(SshConnectionManager.class);
    }
    public abstract @NotNull SshRemoteSession getSession(@NotNull RemoteCredentials data) throws RemoteInterpreterException;
    /**
     * A null project means the session is not tied to any project.
     */
    public abstract SshRemoteSession getSession(@Nullable Project project, @NotNull RemoteCredentials data) throws RemoteInterpreterException;
}
