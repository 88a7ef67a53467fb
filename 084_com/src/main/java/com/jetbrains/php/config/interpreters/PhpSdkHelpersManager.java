/*
 * Picks the helpers manager for an interpreter and fetches helper scripts through it, installing
 * helpers on demand. The static factory asks the remote interpreter manager first and falls back
 * to the local singleton. The public getHelperScript asks the subclass for the script; if the
 * result is empty it runs update under a progress indicator and then asks once more. A subclass's
 * update must therefore leave the helpers where its own lookup can find them.
 */
package com.jetbrains.php.config.interpreters;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public abstract class PhpSdkHelpersManager {
  @NotNull
  public static PhpSdkHelpersManager getHelpersManager(@NotNull PhpSdkAdditionalData data) throws ExecutionException {
    // The remote manager and its answer are null-checked despite the annotations; if either is
    // null, the local manager is used.
    PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
    //noinspection ConstantConditions
    if (manager != null) {
      PhpSdkHelpersManager remoteHelpersManager = manager.getHelpersManager(data);
      //noinspection ConstantConditions
      if (remoteHelpersManager != null) return remoteHelpersManager;
    }
    return PhpLocalHelpersManager.getInstance();
  }

  public abstract void update(@NotNull Project project, @Nullable JComponent parent) throws ExecutionException, InterruptedException;

  @Nullable
  protected abstract String getHelperScript(@NotNull String scriptName, @NotNull Class<?> resourceHolder) throws ExecutionException;

  @Nullable
  public String getHelperScript(@NotNull Project project, @NotNull String scriptName, @Nullable JComponent parent)
    throws ExecutionException, InterruptedException {
    // Uses this class as the default resource holder.
    return getHelperScript(project, scriptName, parent, PhpSdkHelpersManager.class);
  }

  @Nullable
  public String getHelperScript(@NotNull Project project, @NotNull String scriptName, @Nullable JComponent parent, Class<?> resourceHolder)
    throws ExecutionException, InterruptedException {
    String script = getHelperScript(scriptName, resourceHolder);
    // A null or empty script triggers a single update and a second lookup; that second result is
    // returned even if it is still null or empty.
    if (StringUtil.isEmpty(script)) {
      final String title = PhpBundle.message("PhpInterpreterConfigurable.update.helpers.title");
      // The Runnable cannot throw checked exceptions, so the failure is stored in this Ref and
      // rethrown after the run completes.
      final Ref<Exception> exceptionRef = new Ref<>(null);
      Runnable helpersUpdateRunnable =
        () -> {
          try {
            update(project, parent);
          }
          catch (ExecutionException | InterruptedException e) {
            exceptionRef.set(e);
          }
        };

      // With no current indicator, the update runs synchronously under a cancellable progress
      // titled with the message above. Inside a task, it reuses that task's indicator instead.
      if (!ProgressManager.getInstance().hasProgressIndicator()) {
        // called outside of the background task
        ProgressManager.getInstance().runProcessWithProgressSynchronously(helpersUpdateRunnable, title, true, project, parent);
      }
      else {
        // called inside of the background task
        ProgressManager.getInstance().runProcess(helpersUpdateRunnable,
                                                 ProgressManager.getInstance().getProgressIndicator());
      }

      if (!exceptionRef.isNull()) {
        final Exception exception = exceptionRef.get();
        if (exception instanceof ExecutionException) throw (ExecutionException)exception;
        if (exception instanceof InterruptedException) throw (InterruptedException)exception;
        // This is a fallback for any other stored exception type; the lambda above only stores the
        // two checked types.
        throw new ExecutionException(exception);
      }
    }
    return getHelperScript(scriptName, resourceHolder);
  }
}
