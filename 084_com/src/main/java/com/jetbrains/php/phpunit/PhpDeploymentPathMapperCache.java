package com.jetbrains.php.phpunit;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresReadLockAbsence;
import com.jetbrains.php.config.commandLine.PhpCommandLinePathProcessor;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Caches the {@link PhpCommandLinePathProcessor} of a PHP interpreter per project,
 * identified by {@link PhpInterpreter#getId()}.
 *
 * <p>{@link PhpRemoteInterpreterManager#createPathMapper(Project, PhpSdkAdditionalData)} is never
 * invoked under the read lock. The cache is populated asynchronously via {@link #schedule}; callers
 * must accept a {@code null} return until the value is ready.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
public final class PhpDeploymentPathMapperCache {

  private final Project myProject;
  private final Set<String> myInFlight = ConcurrentHashMap.newKeySet();

  /**
   * Invalidation counter. {@link #clear()} increments it; in-flight computations capture the value
   * they were scheduled against and only commit their result if it is still current.
   */
  private final AtomicLong myGeneration = new AtomicLong();

  /**
   * Immutable cache entry.
   *
   * @param interpreterId the cache key
   * @param generation    the {@link #myGeneration} value this entry was produced under
   * @param mapper        the computed path mapper (never {@code null}; failures are cached as
   *                      {@link PhpCommandLinePathProcessor#LOCAL})
   */
  private record CachedMapper(@NotNull String interpreterId, long generation, @NotNull PhpCommandLinePathProcessor mapper) {
  }

  /**
   * Holds one entry only. Switching to another interpreter replaces it, so alternating
   * interpreters recompute on every switch.
   */
  private volatile CachedMapper myCached;

  /**
   * Test-only override for the mapper computation. When non-null, {@link #computeMapper} returns
   * whatever the supplier produces instead of calling {@link PhpRemoteInterpreterManager#createPathMapper}.
   */
  private volatile @Nullable Supplier<PhpCommandLinePathProcessor> myMapperOverride;

  public PhpDeploymentPathMapperCache(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Test-only: overrides the mapper computation.
   */
  @TestOnly
  public void setMapperOverride(@NotNull Supplier<PhpCommandLinePathProcessor> override) {
    myMapperOverride = override;
  }

  public static @NotNull PhpDeploymentPathMapperCache getInstance(@NotNull Project project) {
    return project.getService(PhpDeploymentPathMapperCache.class);
  }

  /**
   * Returns the cached mapper for {@code interpreter} if it has been computed for its current
   * {@link PhpInterpreter#getId()} under the current cache generation, or {@code null} otherwise.
   * On miss, also schedules asynchronous computation of the mapper; when it is ready, the cache
   * is populated and a later call will return it.
   */
  public @Nullable PhpCommandLinePathProcessor getOrSchedule(@NotNull PhpInterpreter interpreter) {
    String interpreterId = interpreter.getId();
    CachedMapper c = myCached;
    // myCached is read before the generation. If clear() runs in between, the old entry's
    // generation no longer matches and it counts as a miss.
    long generation = myGeneration.get();

    // Both the generation and the interpreter id must match. An entry committed just after a
    // clear() carries the old generation and is rejected here.
    if (c != null && c.generation() == generation && c.interpreterId().equals(interpreterId)) {
      return c.mapper();
    }

    // The generation read above is passed along, so a clear() before the computation finishes
    // discards its result.
    schedule(interpreterId, interpreter.getPhpSdkAdditionalData(), generation);
    return null;
  }

  /**
   * Drops the cached mapper; results of computations already in flight are discarded.
   */
  public void clear() {
    // The generation is bumped before nulling, so a computation checking it afterwards will not
    // commit.
    myGeneration.incrementAndGet();
    myCached = null;
  }

  /**
   * Triggers asynchronous computation of the mapper on the application's pooled executor. Does nothing
   * while a computation for the same interpreterId is in flight. When the computation finishes the code
   * analyzer is restarted so that the new value is picked up.
   *
   * <p>{@code myCached} is only committed if {@link #myGeneration} has not been bumped by a
   * concurrent {@link #clear()} since this computation began.</p>
   */
  private void schedule(@NotNull String interpreterId, @NotNull PhpSdkAdditionalData data, long scheduledGeneration) {
    // In-flight tracking is keyed by id only. After clear(), a still-running old computation
    // blocks rescheduling; its result is dropped, and the next call after it finishes schedules
    // again.
    if (!myInFlight.add(interpreterId)) {
      return;
    }
    AppExecutorUtil.getAppExecutorService().execute(() -> {
      try {
        PhpCommandLinePathProcessor mapper = computeMapper(data);
        // Check and set are not atomic. A stale entry written here keeps scheduledGeneration, so
        // lookups still reject it.
        if (myGeneration.get() == scheduledGeneration) {  // otherwise race with #clear
          myCached = new CachedMapper(interpreterId, scheduledGeneration, mapper);
        }
      }
      finally {
        // Removed in finally, so an unchecked exception does not block this id from being
        // scheduled again.
        myInFlight.remove(interpreterId);
      }
      // Restarts even when the result was discarded, so highlighting asks again. It is skipped
      // when computeMapper throws or the project is disposed.
      if (!myProject.isDisposed()) {
        DaemonCodeAnalyzer.getInstance(myProject).restart("PHP remote deployment path mapper computed");
      }
    });
  }

  /**
   * Runs {@link PhpRemoteInterpreterManager#createPathMapper} without holding the read lock.
   *
   * <p>Failures return {@link PhpCommandLinePathProcessor#LOCAL}; the result is cached as-is until
   * the next {@link #clear()}.</p>
   */
  @RequiresReadLockAbsence
  private @NotNull PhpCommandLinePathProcessor computeMapper(@NotNull PhpSdkAdditionalData data) {
    ThreadingAssertions.assertNoReadAccess();

    Supplier<PhpCommandLinePathProcessor> override = myMapperOverride;
    // A set override bypasses the interpreter manager entirely.
    if (override != null) return override.get();

    PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
    try {
      // Without a remote interpreter manager, local paths are used.
      return manager != null ? manager.createPathMapper(myProject, data) : PhpCommandLinePathProcessor.LOCAL;
    }
    catch (ExecutionException e) {
      return PhpCommandLinePathProcessor.LOCAL;
    }
  }
}
