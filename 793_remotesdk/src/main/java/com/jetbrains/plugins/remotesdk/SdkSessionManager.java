/*
 * Opens an SSH session for the given remote SDK data and tests it before handing it back, inside a
 * cancellable "Connecting to" progress task. The connect and test run on a pooled thread, while
 * the task thread waits on a semaphore in 100 ms slices so it can react to cancellation. The two
 * threads share results through three Ref holders. After the task ends, the caller turns a
 * recorded error, or a missing session, into a RemoteInterpreterException.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.remotesdk.RemoteCancelledException;
import com.intellij.remotesdk.RemoteInterpreterException;
import com.intellij.remotesdk.RemoteSdkData;
import com.intellij.util.EventDispatcher;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.remotesdk.transport.SshConnectionManager;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SdkSessionManager {
    public static SshRemoteSession checkConnectionAndGetSession(@Nullable final Object projectOrComponent,
                                                                @NotNull final RemoteSdkData data) throws RemoteInterpreterException {
        // Refs let the anonymous classes fill values that this method reads after the task
        // returns, since captured locals must be final.
        final Ref<Exception> error = new Ref<Exception>();
        final Ref<Boolean> result = new Ref<Boolean>();
        final Ref<SshRemoteSession> session = new Ref<SshRemoteSession>();
        result.set(false);

        // The task gets a Project only when the first argument is one, otherwise null; the true
        // flag makes it cancellable.
        final Task.Modal task = new Task.Modal(projectOrComponent instanceof Project? (Project)projectOrComponent : null, "Connecting to " + data.getHost(), true) {
            @Override
            public void run(@NotNull final ProgressIndicator pi) {
                final Semaphore done = new Semaphore();
                // The semaphore starts lowered, so waitFor below blocks until the worker raises
                // it.
                done.down();

                final EventDispatcher<RemoteConnectionManager.ForceDisconnectListener> forceDisconnectDispatcher = EventDispatcher.create(RemoteConnectionManager.ForceDisconnectListener.class);
                ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pi.setText("Connecting to " + data.getHost() + "...");
                            SshRemoteSession s = SshConnectionManager.getInstance().getSession(projectOrComponent instanceof Project ? (Project)projectOrComponent : null , data);
                            // The session is kept only when the test passes; the test receives the
                            // error and result refs and may set them itself.
                            if (RemoteSdkUtil.testRemoteSdkSession(data, error, result, null, s))
                                session.set(s);
                        } catch (final Exception e) {
                            // Any failure, including one from getSession, is stored as a
                            // CustomFileSystemException that keeps the original message and cause,
                            // and is thrown later by the caller.
                            error.set(new CustomFileSystemException(e.getMessage(), e));
                        } finally {
                            // Raising the semaphore in finally ends the wait loop on success and
                            // on failure alike.
                            done.up();
                        }
                    }
                });

                try {
                    // checkCanceled throws once the user cancels, which leaves the loop even
                    // though the worker thread may still be running.
                    while (!done.waitFor(100L)) {
                        pi.checkCanceled();
                    }
                } finally {
                    // Runs in finally, so listeners are notified both after normal completion and
                    // when cancellation breaks the wait.
                    forceDisconnectDispatcher.getMulticaster().forceDisconnect();
                }
            }

            // A cancellation recorded here makes the caller throw a RemoteInterpreterException
            // whose cause is this RemoteCancelledException.
            public void onCancel() {
                error.set(new RemoteCancelledException("Connection was canceled."));
            }
        };

        if (!ProgressManager.getInstance().hasProgressIndicator()) {
            // no progress indicator yet: run the task as a modal one on the event dispatch thread
            UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                @Override
                public void run() {
                    ProgressManager.getInstance().run(task);
                }
            });
        } else {
            // When an indicator already exists, the task body runs inline on the current thread
            // with that indicator, so no separate modal dialog is opened.
            task.run(ProgressManager.getInstance().getProgressIndicator());
        }
        // The error is checked before the session, so a recorded failure or cancellation wins even
        // if a session was stored.
        if (!error.isNull()) {
            final Exception exception = error.get();
            throw new RemoteInterpreterException("Error connecting to remote host:" + data.getHost(), exception);
        }
        // Reached when the test returned false without recording an error.
        if (session.isNull()) {
            throw new RemoteInterpreterException("Couldn't create remote session for " + data.getHost());
        }
        return session.get();
    }
}
