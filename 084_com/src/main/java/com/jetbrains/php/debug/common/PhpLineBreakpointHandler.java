/*
 * Keeps the PHP debug process's line breakpoints in step with the debug engine. Each breakpoint's
 * local file is mapped to a remote path and sent to the process while it is connected; otherwise
 * it waits in a pending set. Breakpoints in template files are first mapped to a PHP line by a
 * background read action and registered on the UI thread when that finishes. One lock guards the
 * shared state: the pending set, in-flight template mappings, breakpoint-to-server-id pairs and
 * resolved positions. After a server restart, refresh followed by
 * registerAllUnregisterBreakpointsAsync replays every known breakpoint.
 */
package com.jetbrains.php.debug.common;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.template.PhpTemplateLanguagePathMapper;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpBreakpointPosition;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.CancellablePromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Handles XLineBreakpoints.
 * <p>
 * Register / unregister breakpoints in base process.
 * <p>
 * This class is thread-safe.
 *
 */
@ApiStatus.Internal
public class PhpLineBreakpointHandler<P extends PhpDebugProcess> extends XBreakpointHandler<XLineBreakpoint<XBreakpointProperties>> {
  private static final Logger LOG = Logger.getInstance(PhpLineBreakpointHandler.class);

  private final P myDebugProcess;
  /**
   * Breakpoints waiting to be sent to the engine: added when the process is disconnected, no
   * remote path is found, or a template mapping is pending; removed by the registered callback or
   * by unregisterBreakpoint.
   */
  private final Set<XLineBreakpoint<XBreakpointProperties>> myUnregisteredBreakpoints = new HashSet<>();
  /**
   * At most one in-flight template mapping per breakpoint; entries leave through the completion
   * callback, onError or unregisterBreakpoint, each removing only the future it knows about.
   */
  private final Map<XLineBreakpoint<XBreakpointProperties>, CancellablePromise<XSourcePosition>> myTemplateMappingFutures = new HashMap<>();
  /**
   * Breakpoint (client-side) id to Php (server-side) breakpoint id map
   */
  protected final BidirectionalMap<XLineBreakpoint<XBreakpointProperties>, String> myRegisteredBreakpoints = new BidirectionalMap<>();
  /**
   * Line-based Php (server-side) breakpoint validation requests map
   */
  protected final Map<String, String> myResolvedBreakpoints = new HashMap<>(); /* encoded (filepath, line) to Php breakpoint id */
  /**
   * Guards all four collections, which are touched from the UI thread, pooled mapping threads and
   * debug process callbacks.
   */
  private final Object myLock = new Object();

  public PhpLineBreakpointHandler(@NotNull final P debugProcess) {
    // Restricts this handler to breakpoints of PhpLineBreakpointType.
    super(PhpLineBreakpointType.class);
    myDebugProcess = debugProcess;
  }

  /**
   * Register breakpoint.
   *
   * @param xLineBreakpoint Breakpoint to register
   * @see #registerBreakpointAsync(com.intellij.xdebugger.breakpoints.XLineBreakpoint)
   */
  @Override
  public void registerBreakpoint(@NotNull final XLineBreakpoint<XBreakpointProperties> xLineBreakpoint) {
    registerBreakpointAsync(xLineBreakpoint);
  }

  /**
   * Register breakpoint, translating local file to remote path.
   * When mapping to Php line via a template file type, the registration is performed asynchronously
   * to prevent blocking the EDT.
   * <p>
   * Registers breakpoint if possible (remote file has been determined successfully).
   * To get registration done at first opportunity when/if debug process is connected, adds breakpoint to unregistered ones.
   * Same is done when debug process is not connected.
   *
   * @param xLineBreakpoint Breakpoint to register
   * @return callback to wait for the breakpoint registration to complete
   * @see #unregisterBreakpoint(com.intellij.xdebugger.breakpoints.XLineBreakpoint,boolean)
   */
  @NotNull
  private Promise<?> registerBreakpointAsync(@NotNull final XLineBreakpoint<XBreakpointProperties> xLineBreakpoint) {
    // Without a path mapper nothing is registered or queued, and the caller gets an already
    // resolved promise.
    final PhpPathMapper pathMapper = getDebugProcess().getPathMapper();
    if (pathMapper == null) {
      return Promises.resolvedPromise(true);
    }
    final XSourcePosition sourcePosition = xLineBreakpoint.getSourcePosition();
    // A breakpoint with no source position is skipped in the same way and is not queued for later.
    if (sourcePosition == null) {
      return Promises.resolvedPromise(true);
    }
    final String localFileUrl = sourcePosition.getFile().getUrl();
    final Project project = getDebugProcess().getSession().getProject();
    final PhpTemplateLanguagePathMapper templateMapper = PhpTemplateLanguagePathMapper.getInstance(sourcePosition.getFile(), project);

    // Template breakpoints must be moved to the matching line of the generated PHP before a remote
    // path and line can be sent.
    if (templateMapper != null && templateMapper.isTemplateFileType(sourcePosition.getFile().getFileType())) {
      return registerTemplateBreakpoint(xLineBreakpoint, sourcePosition, project, pathMapper, templateMapper, localFileUrl);
    }

    // Plain PHP files are handled synchronously, so the returned promise is already resolved even
    // if the engine has not answered yet.
    registerBreakpoint(xLineBreakpoint, sourcePosition, pathMapper, localFileUrl);
    return Promises.resolvedPromise(true);
  }

  @NotNull
  private CancellablePromise<XSourcePosition> registerTemplateBreakpoint(@NotNull XLineBreakpoint<XBreakpointProperties> xLineBreakpoint,
                                                                         @NotNull XSourcePosition sourcePosition,
                                                                         @NotNull Project project,
                                                                         @NotNull PhpPathMapper pathMapper,
                                                                         @NotNull PhpTemplateLanguagePathMapper templateMapper,
                                                                         @NotNull String localFileUrl) {
    // Holds the future so the completion lambda can compare it with the map entry. That lambda
    // takes the same lock, so it cannot read the Ref before the set and put below have run.
    Ref<CancellablePromise<XSourcePosition>> registrationFutureRef = Ref.create();
    synchronized (myLock) {
      // A repeated request for a breakpoint whose mapping is still running returns the same future
      // instead of starting a second mapping.
      CancellablePromise<XSourcePosition> existingFuture = myTemplateMappingFutures.get(xLineBreakpoint);
      if (existingFuture != null) {
        return existingFuture;
      }

      // Queued before mapping starts, so an unregister during mapping removes it here and the
      // completion callback then sees it missing and does nothing.
      myUnregisteredBreakpoints.add(xLineBreakpoint);
      // The non-blocking read action is dropped when the debug process is disposed, the project is
      // disposed or the session stops; any modality lets the result apply even while a dialog is
      // open.
      CancellablePromise<XSourcePosition> registrationFuture = ReadAction
        .nonBlocking(() -> templateMapper.mapToPhp(sourcePosition, project, pathMapper))
        .expireWith(getDebugProcess())
        .expireWhen(() -> isTemplateRegistrationObsolete(project))
        .finishOnUiThread(ModalityState.any(), mappedSourcePosition -> {
          boolean needToRegister;
          synchronized (myLock) {
            CancellablePromise<XSourcePosition> currentFuture = registrationFutureRef.get();
            // Registers only if this future is still the recorded one (the value-checked remove
            // both verifies and clears it) and the breakpoint is still pending; an unregister in
            // between makes both checks fail.
            needToRegister = currentFuture != null &&
                             myTemplateMappingFutures.remove(xLineBreakpoint, currentFuture) &&
                             myUnregisteredBreakpoints.contains(xLineBreakpoint);
          }
          if (!needToRegister || isTemplateRegistrationObsolete(project)) {
            return;
          }
          // A null mapping, or one that lands on the same line as the template position, counts as
          // no mapping and marks the breakpoint invalid instead.
          if (mappedSourcePosition != null && !XSourcePosition.isOnTheSameLine(mappedSourcePosition, sourcePosition)) {
            registerBreakpoint(xLineBreakpoint, mappedSourcePosition, pathMapper, localFileUrl);
            return;
          }

          final String errorMessage = PhpBundle.message("debug.log.cant.register.breakpoint.no.template.mapping", localFileUrl);
          getDebugProcess().getSession().setBreakpointInvalid(xLineBreakpoint, errorMessage);
        })
        .submit(AppExecutorUtil.getAppExecutorService());
      registrationFutureRef.set(registrationFuture);
      myTemplateMappingFutures.put(xLineBreakpoint, registrationFuture);
      // Clears the entry only if it still holds this future. Cancellations and failures after the
      // session or project ended are not logged.
      registrationFuture.onError(error -> {
        final boolean removedThisFuture;
        synchronized (myLock) {
          removedThisFuture = myTemplateMappingFutures.remove(xLineBreakpoint, registrationFuture);
        }
        if (removedThisFuture && !isTemplateRegistrationObsolete(project) && !(error instanceof ProcessCanceledException)) {
          LOG.debug("Unable to map PHP template breakpoint " + localFileUrl, error);
        }
      });
      return registrationFuture;
    }
  }

  /**
   * Used both as an expiry condition and as a guard before acting on results, since the session
   * can stop while mapping runs.
   */
  private boolean isTemplateRegistrationObsolete(@NotNull Project project) {
    return project.isDisposed() || getDebugProcess().getSession().isStopped();
  }

  private void registerBreakpoint(@NotNull XLineBreakpoint<XBreakpointProperties> xLineBreakpoint,
                                  @NotNull XSourcePosition sourcePosition,
                                  @NotNull PhpPathMapper pathMapper,
                                  @NotNull String localFileUrl) {
    // With no remote path the breakpoint is marked invalid but also queued, so a later
    // registerAllUnregisterBreakpointsAsync tries the mapping again.
    final String remoteFilePath = pathMapper.getRemoteFilePath(sourcePosition.getFile());
    if (remoteFilePath == null) {
      LOG.debug(PhpBundle.message("debug.log.cant.register.breakpoint.no.remote", localFileUrl));
      synchronized (myLock) {
        myUnregisteredBreakpoints.add(xLineBreakpoint);
      }
      final String errorMessage = PhpBundle.message("debug.cannot.map.local.file");
      getDebugProcess().getSession().setBreakpointInvalid(xLineBreakpoint, errorMessage);
    }
    else if (getDebugProcess().isConnected()) {
      final XExpression xConditionExpression = xLineBreakpoint.getConditionExpression();
      // The condition's text, or null when none is set, is passed to the engine together with the
      // remote path and line.
      final String condition = (xConditionExpression == null) ? null : xConditionExpression.getExpression();
      getDebugProcess().registerBreakpoint(remoteFilePath, sourcePosition.getLine(), condition, new PhpDebugProcess.RegisterBreakpointCallback() {
        @Override
        public void registered(@NotNull String breakpointId) {
          // On success the breakpoint leaves the pending set and is paired with the engine's id,
          // which findBreakpointById and unregisterBreakpoint later rely on.
          synchronized (myLock) {
            myUnregisteredBreakpoints.remove(xLineBreakpoint);
            myRegisteredBreakpoints.put(xLineBreakpoint, breakpointId);
          }
          onRegistered(xLineBreakpoint);
        }

        @Override
        public void errorOccurred(@Nullable String error) {
          // On error only the presentation changes; the collections keep whatever state they had.
          getDebugProcess().getSession().setBreakpointInvalid(xLineBreakpoint, error);
        }
      });
    }
    else {
      // While disconnected the breakpoint only waits in the pending set for
      // registerAllUnregisterBreakpointsAsync.
      synchronized (myLock) {
        myUnregisteredBreakpoints.add(xLineBreakpoint);
      }
    }
  }

  /**
   * Mark breakpoint as verified after successful registration.
   * Can be overridden by subclasses.
   *
   * @param xLineBreakpoint Line breakpoint
   */
  protected void onRegistered(@NotNull XLineBreakpoint<XBreakpointProperties> xLineBreakpoint) {
    // Subclasses may replace this step; it runs after the id has been stored, outside the lock.
    getDebugProcess().getSession().setBreakpointVerified(xLineBreakpoint);
  }

  /**
   * Unregister breakpoint.
   *
   * @param xLineBreakpoint Breakpoint to unregister
   * @param temporary       Flag signals whether breakpoint is removed permanently from run configuration
   * @see #registerBreakpoint(com.intellij.xdebugger.breakpoints.XLineBreakpoint)
   */
  @Override
  public void unregisterBreakpoint(@NotNull final XLineBreakpoint<XBreakpointProperties> xLineBreakpoint, final boolean temporary) {
    CancellablePromise<XSourcePosition> templateMappingFuture;
    boolean removedAsUnregistered;
    synchronized (myLock) {
      // Both removals happen under one lock so a completing template mapping sees a consistent
      // state and skips registration.
      templateMappingFuture = myTemplateMappingFutures.remove(xLineBreakpoint);
      removedAsUnregistered = myUnregisteredBreakpoints.remove(xLineBreakpoint);
      // forget registered breakpoint while disconnected, remove it on the server immediately if connection is active
      if (!removedAsUnregistered && !myDebugProcess.isConnected()) {
        myRegisteredBreakpoints.remove(xLineBreakpoint);
        removedAsUnregistered = true;
      }
    }
    if (templateMappingFuture != null) {
      // Cancelled outside the lock; its onError handler takes the lock itself and finds the entry
      // already gone.
      templateMappingFuture.cancel();
    }
    if (removedAsUnregistered) {
      // breakpoint hasn't been registered on the server side, nothing to remove there now
      return;
    }

    final String breakpointId;
    synchronized (myLock) {
      breakpointId = myRegisteredBreakpoints.get(xLineBreakpoint);
    }
    if (breakpointId == null) {
      // breakpoint hasn't been registered yet
      return;
    }

    // The id stays mapped until the engine confirms removal; errorOccurred does nothing, so on
    // failure the pairing is kept.
    getDebugProcess().unregisterBreakpoint(breakpointId, new PhpDebugProcess.UnregisterBreakpointCallback() {
      @Override
      public void unregistered() {
        synchronized (myLock) {
          // Drops every resolved position that points at this id, as several encoded positions can
          // share one id.
          myResolvedBreakpoints.values().removeIf(breakpointId::equals);
          myRegisteredBreakpoints.removeValue(breakpointId);
        }
      }

      @Override
      public void errorOccurred(@Nullable String error) {
      }
    });
  }

  //<editor-fold desc="Helpers">
  /**
   * @return Managed debug process
   */
  public P getDebugProcess() {
    synchronized (myLock) {
      return myDebugProcess;
    }
  }

  @Nullable
  public XLineBreakpoint<XBreakpointProperties> findBreakpointById(@NotNull String id) {
    synchronized (myLock) {
      // Reverse lookup through the bidirectional map; returns null when no breakpoint holds this
      // id.
      return ContainerUtil.getFirstItem(myRegisteredBreakpoints.getKeysByValue(id));
    }
  }

  public void registerResolvedBreakpoint(@NotNull String id, @NotNull DbgpBreakpointPosition.DbgpLineBreakpointPosition position) {
    synchronized (myLock) {
      // Keyed by the encoded file path and line, so a later id for the same position replaces the
      // earlier one.
      myResolvedBreakpoints.put(DbgpBreakpointPosition.DbgpLineBreakpointPosition.encode(position.getFilePath(), position.getLine()), id);
    }
  }

  @Nullable
  public String findResolvedBreakpoint(@NotNull String path, int line) {
    synchronized (myLock) {
      return myResolvedBreakpoints.get(DbgpBreakpointPosition.DbgpLineBreakpointPosition.encode(path, line));
    }
  }

  @Nullable
  public XLineBreakpoint<XBreakpointProperties> findBreakpoint(@NotNull final XSourcePosition sourcePosition) {
    synchronized (myLock) {
      for (XLineBreakpoint<XBreakpointProperties> breakpoint : myRegisteredBreakpoints.keySet()) {
        XSourcePosition breakpointSourcePosition = breakpoint.getSourcePosition();
        // Searches only registered breakpoints, compares file URLs ignoring case and lines
        // exactly, and returns the first match in the map's iteration order.
        if ((breakpointSourcePosition != null) &&
            sourcePosition.getFile().getUrl().equalsIgnoreCase(breakpointSourcePosition.getFile().getUrl()) &&
            (sourcePosition.getLine() == breakpointSourcePosition.getLine())) {
          return breakpoint;
        }
      }
    }
    return null;
  }

  /**
   * Once debug server has restarted all breakpoints preexisting from previous process 
   * have become obsolete and should be re-registered.
   */
  public void refresh() {
    List<XLineBreakpoint<XBreakpointProperties>> breakpointsToUnregister;
    synchronized (myLock) {
      // Ids from the previous server no longer mean anything, so every registered breakpoint goes
      // back to pending and both id maps are emptied.
      myUnregisteredBreakpoints.addAll(myRegisteredBreakpoints.keySet());
      myRegisteredBreakpoints.clear();
      myResolvedBreakpoints.clear();
      breakpointsToUnregister = new ArrayList<>(myUnregisteredBreakpoints);
    }
    // Reset the presentation of every breakpoint waiting for re-registration
    for (XLineBreakpoint<XBreakpointProperties> breakpoint : breakpointsToUnregister) {
      // Runs outside the lock; passing null icon and message resets each pending breakpoint's
      // look, including ones that were already pending.
      myDebugProcess.getSession().updateBreakpointPresentation(breakpoint, null, null);
    }
  }

  @NotNull
  public Promise<?> registerAllUnregisterBreakpointsAsync() {
    final ArrayList<XLineBreakpoint<XBreakpointProperties>> breakpointsToRegister;
    synchronized (myLock) {
      breakpointsToRegister = new ArrayList<>(myUnregisteredBreakpoints); // to prevent "concurrent modification from callback" exception
    }
    List<Promise<Boolean>> registrationFutures = new ArrayList<>(breakpointsToRegister.size());
    for (XLineBreakpoint<XBreakpointProperties> breakpoint : breakpointsToRegister) {
      // Each registration is mapped to true; template breakpoints complete only when their mapping
      // finishes, and the others resolve at once.
      registrationFutures.add(registerBreakpointAsync(breakpoint).then(ignore -> true));
    }
    // Combines all registration promises into one that the caller can wait on.
    return Promises.collectResults(registrationFutures, true);
  }
  //</editor-fold>
}
