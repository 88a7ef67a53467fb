/*
 * Detects files and node_modules directories while the IDE scans a project for indexing, and hands
 * them to registered listeners and the NodeModulesDirectoryManager. Each scan session makes a
 * visitor per content or single-file origin. Each visitor collects matching files by exact name
 * and fires the listeners in batches when visiting ends. node_modules handling has two modes,
 * picked by a global flag. In one mode the child node_modules of each visited file is collected
 * and added at the end. In the other, the first addable node_modules found triggers a single
 * blocking scan that adds every new one at once.
 */
package com.intellij.javascript.nodejs.library;

import com.intellij.javascript.nodejs.library.nodeModules.workspaceModel.NodeModulesDirectoryExclusionPatternContributorKt;
import com.intellij.javascript.nodejs.library.node_modules.NodeModulesDirectoryManager;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIteratorEx;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdaterImpl;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.TreeNodeProcessingResult;
import com.intellij.util.indexing.roots.IndexableFileScanner;
import com.intellij.util.indexing.roots.kind.ContentOrigin;
import com.intellij.util.indexing.roots.kind.IndexableSetOrigin;
import com.intellij.util.indexing.roots.kind.ProjectFileOrDirOrigin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each finished visitor bumps a per-project counter kept in project user data, which
 * isFirstProjectScanningDone reads.
 */
public final class JSDetectingProjectFileScanner implements IndexableFileScanner {
  // Number of completed scanning sessions for the project
  private static final Key<AtomicInteger> SCANNING_COUNT_PERFORMED = Key.create("SCANNING_COUNT_PERFORMED");

  @Override
  public @NotNull ScanSession startSession(@NotNull Project project) {
    // Origins other than content or a single project file/dir get no visitor, so their files are
    // not seen here.
    return fileSet -> {
      if (fileSet instanceof ContentOrigin || fileSet instanceof ProjectFileOrDirOrigin) {
        return new JSDetectingIndexableFileVisitor(project, fileSet);
      }
      return null;
    };
  }

  private static void visitFileForNewNodeModules(@NotNull Project project, @NotNull List<VirtualFile> nodeModulesDirs,
                                                 @NotNull AtomicBoolean newNodeModulesScanned,
                                                 @NotNull IndexableSetOrigin fileSet,
                                                 @NotNull VirtualFile fileOrDir,
                                                 @NotNull ScanningFileListenerRegistrarImpl registrar) {
    // Files can become invalid, or the project closed, between being queued and being visited.
    if (project.isDisposed() || !fileOrDir.isValid()) {
      return;
    }
    // Called before the node_modules logic, so name listeners see every visited file in both
    // modes.
    registrar.fileFound(fileOrDir, fileOrDir.getName(), fileOrDir.isDirectory());
    if (NodeModulesDirectoryExclusionPatternContributorKt.NODE_MODULES_BY_PATTERN_EXCLUDED) {
      // In this mode nothing is scanned now: candidates are only gathered, and visitingFinished
      // adds them in one call.
      VirtualFile nodeModulesDir = NodeModuleUtil.findChildNodeModulesDir(fileOrDir);
      ContainerUtil.addIfNotNull(nodeModulesDirs, nodeModulesDir);
    }
    else if (!newNodeModulesScanned.get()) {
      scanOnceIfNewNodeModulesFound(project, newNodeModulesScanned, fileSet, fileOrDir);
    }
  }

  private static void scanOnceIfNewNodeModulesFound(@NotNull Project project, @NotNull AtomicBoolean newNodeModulesScanned,
                                                    @NotNull IndexableSetOrigin fileSet, @NotNull VirtualFile nodeModulesDir) {
    // The cheap name/shape check runs before fetching the manager service.
    if (!NodeModulesDirectoryManager.isNodeModulesDir(nodeModulesDir)) return;
    NodeModulesDirectoryManager directoryManager = tryGetManager(project);
    if (directoryManager == null || !directoryManager.canAddNodeModulesDir(nodeModulesDir)) {
      return;
    }
    // Only the first new node_modules found in this session triggers a full scan
    synchronized (newNodeModulesScanned) {
      if (newNodeModulesScanned.compareAndSet(false, true)) {
        // A single-file/dir origin limits the rescan to that root. Any other origin passes null,
        // which makes scan walk the whole project.
        VirtualFile singleRoot = fileSet instanceof ProjectFileOrDirOrigin projectFileOrDirOrigin
                                 ? projectFileOrDirOrigin.getFileOrDir()
                                 : null;
        scanAndAddAllNewNodeModulesDirs(directoryManager, singleRoot);
      }
    }
  }

  private static @Nullable NodeModulesDirectoryManager tryGetManager(@NotNull Project project) {
    try {
      return NodeModulesDirectoryManager.getInstance(project);
    } catch (CancellationException e) {
      return null;
    }
  }

  private static void scanAndAddAllNewNodeModulesDirs(@NotNull NodeModulesDirectoryManager directoryManager,
                                                      @Nullable VirtualFile singleRoot) {
    List<VirtualFile> nodeModulesDirs = Collections.synchronizedList(new ArrayList<>());
    AtomicBoolean done = new AtomicBoolean(false);
    try {
      // The iterator may be called from several threads, hence the synchronized list.
      scan(directoryManager.getProject(), singleRoot, (ContentIteratorEx)fileOrDir -> {
        if (isNewNodeModules(fileOrDir, directoryManager)) {
          if (done.get()) {
            // Guards against the iterator still being run after the scan returned, which would add
            // to a list already passed to finish.
            throw new AssertionError("Visiting file after scan finished");
          }
          nodeModulesDirs.add(fileOrDir);
          // Nested node_modules under an added one are not visited: for
          // root/node_modules/a/node_modules only the outer directory is collected.
          return TreeNodeProcessingResult.SKIP_CHILDREN;
        }
        return TreeNodeProcessingResult.CONTINUE;
      });
    } finally {
      done.set(true);
      // A copy is passed so later writes to the synchronized list cannot reach the manager's
      // argument.
      finish(directoryManager, new ArrayList<>(nodeModulesDirs));
    }
  }

  private static void scan(@NotNull Project project, @Nullable VirtualFile singleRoot, @NotNull ContentIteratorEx iterator) {
    if (singleRoot != null) {
      // Only the index lookup needs the read action; iteration itself runs outside it.
      ProjectFileIndex projectFileIndex = ReadAction.computeBlocking(() -> ProjectFileIndex.getInstance(project));
      projectFileIndex.iterateContentUnderDirectory(singleRoot, iterator);
    } else if (ProgressIndicatorProvider.getGlobalProgressIndicator() != null) {
      // Every module gets the same iterator instance.
      PushedFilePropertiesUpdaterImpl.scanProject(project, module -> iterator);
    } else {
      // scanProject is given a progress indicator when the thread has none, so its progress checks
      // have one to use.
      ProgressManager.getInstance().runProcess(
        (Runnable)() -> PushedFilePropertiesUpdaterImpl.scanProject(project, module -> iterator),
        new EmptyProgressIndicator()
      );
    }
  }

  private static boolean isNewNodeModules(@NotNull VirtualFile fileOrDir, @NotNull NodeModulesDirectoryManager directoryManager) {
    // All checks run in one read action so validity and disposal are seen consistently with the
    // manager query.
    return ReadAction.computeBlocking(() -> {
      return fileOrDir.isDirectory() && fileOrDir.isValid() && !directoryManager.getProject().isDisposed() &&
             NodeModulesDirectoryManager.isNodeModulesDir(fileOrDir) &&
             directoryManager.canAddNodeModulesDir(fileOrDir);
    });
  }

  private static void finish(@NotNull NodeModulesDirectoryManager directoryManager,
                             @NotNull List<VirtualFile> nodeModulesDirs) {

    // An empty result skips taking the read lock.
    if (!nodeModulesDirs.isEmpty()) {
      ReadAction.runBlocking(() -> {
        if (!directoryManager.getProject().isDisposed()) {
          directoryManager.addNodeModulesDirs(nodeModulesDirs);
        }
      });
    }
  }

  public static boolean isFirstProjectScanningDone(@NotNull Project project) {
    AtomicInteger data = project.getUserData(SCANNING_COUNT_PERFORMED);
    // Zero or an unset key both mean no visitor has finished yet.
    return data != null && data.get() >= 1;
  }

  private static void incProjectScanningCount(@NotNull Project project) {
    AtomicInteger data = project.getUserData(SCANNING_COUNT_PERFORMED);
    // The counter is created on first use and stored on the project, so it lives as long as the
    // project's user data.
    if (data == null) {
      data = new AtomicInteger();
      project.putUserData(SCANNING_COUNT_PERFORMED, data);
    }
    data.incrementAndGet();
  }

  /**
   * One instance per origin; its state is not shared with other origins' visitors.
   */
  private static class JSDetectingIndexableFileVisitor implements IndexableFileScanner.IndexableFileVisitor {
    private final @NotNull Project project;
    private final @NotNull IndexableSetOrigin fileSet;
    private final @NotNull ScanningFileListenerRegistrarImpl registrar;
    private final @NotNull List<VirtualFile> nodeModulesDirs;
    private final @NotNull AtomicBoolean newNodeModulesScanned;

    JSDetectingIndexableFileVisitor(@NotNull Project project, @NotNull IndexableSetOrigin fileSet) {
      this.project = project;
      this.fileSet = fileSet;
      this.registrar = new ScanningFileListenerRegistrarImpl(project);
      // visitFile may run on several threads, so the collected list is synchronized.
      nodeModulesDirs = Collections.synchronizedList(new ArrayList<>());
      newNodeModulesScanned = new AtomicBoolean(false);

      // Every contributor registers into this visitor's own registrar, so listener maps are built
      // again for each origin.
      for (ScanningFileListenerContributor listener : ScanningFileListenerContributor.EP_NAME.getExtensionList()) {
        listener.register(registrar);
      }
    }

    @Override
    public void visitFile(@NotNull VirtualFile fileOrDir) {
      visitFileForNewNodeModules(project, nodeModulesDirs, newNodeModulesScanned, fileSet, fileOrDir, registrar);
    }

    @Override
    public void visitingFinished() {
      // Listeners fire before node_modules dirs are added and before the counter moves, so a
      // reader of isFirstProjectScanningDone sees it only after this origin's listeners ran.
      registrar.fireListeners();

      // The list is only filled in the pattern-exclusion mode, so in the other mode this block
      // does nothing.
      if (!nodeModulesDirs.isEmpty()) {
        NodeModulesDirectoryManager directoryManager = tryGetManager(project);
        if (directoryManager != null) {
          directoryManager.addNodeModulesDirs(nodeModulesDirs);
        }
      }

      incProjectScanningCount(project);
    }
  }

  private static final class ScanningFileListenerRegistrarImpl implements ScanningFileListenerContributor.Registrar {
    private final @NotNull Project myProject;
    /**
     * Keyed by exact file name, with no pattern matching; files and directories use separate maps,
     * so a name registered as a directory never matches a plain file.
     */
    private final MultiMap<String, ScanningFileListener> myFileListeners = new MultiMap<>();
    private final MultiMap<String, ScanningFileListener> myDirectoryListeners = new MultiMap<>();
    /**
     * A concurrent set-valued map, so fileFound may be called from many threads and the same file
     * queued twice for a listener is kept once.
     */
    private final MultiMap<ScanningFileListener, VirtualFile> myListenersToFire = MultiMap.createConcurrentSet();


    private ScanningFileListenerRegistrarImpl(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public void registerFileListener(@NotNull String fileName, boolean isDirectory, @NotNull ScanningFileListener listener) {
      if (isDirectory) {
        myDirectoryListeners.putValue(fileName, listener);
      } else {
        myFileListeners.putValue(fileName, listener);
      }
    }

    private void fileFound(@NotNull VirtualFile fileOrDir, @NotNull String fileOrDirName, boolean isDirectory) {
      for (ScanningFileListener listener : getListeners(fileOrDirName, isDirectory)) {
        // A file whose name has listeners in the map for its kind is queued for each of them, to
        // be delivered later in fireListeners.
        myListenersToFire.putValue(listener, fileOrDir);
      }
    }

    private @NotNull Collection<ScanningFileListener> getListeners(@NotNull String fileOrDirName, boolean isDirectory) {
      MultiMap<String, ScanningFileListener> listenersMap = isDirectory
                                                            ? myDirectoryListeners
                                                            : myFileListeners;
      // Gives an empty collection for names with no listeners, so fileFound then queues nothing.
      return listenersMap.get(fileOrDirName);
    }

    private void fireListeners() {
      for (ScanningFileListener listener : myListenersToFire.keySet()) {
        ReadAction.runBlocking(() -> {
          if (myProject.isDisposed()) return;
          // Removing under the read action hands each queued batch to exactly one caller, and a
          // second fireListeners finds null.
          Collection<VirtualFile> files = myListenersToFire.remove(listener);
          if (files == null) return;
          List<VirtualFile> validFiles = files
            .stream()
            .filter(file -> file.isValid())
            .toList();
          if (validFiles.isEmpty()) return;
          // Each listener is called at most once per fire, with all its matching files in one
          // list.
          listener.filesFound(myProject, validFiles);
        });
      }
    }
  }
}
