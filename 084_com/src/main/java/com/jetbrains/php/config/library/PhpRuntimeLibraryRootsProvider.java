/*
 * Supplies a project's PHP runtime library roots, which are the extension stub directories, in one
 * of two modes picked by a registry flag: through workspace entities, or through this index
 * contributor and a cached root set. Roots come from runtime PhpLibraryRoot providers. Each child
 * directory of a provider root is one module; modules are deduplicated by name, dropped when they
 * hold ".ignore" or are disabled in the runtime configuration, and skipped when a workspace file
 * set already covers them. A per-project tracker stored under TRACKER, together with VFS structure
 * changes, invalidates the cached sets. When the default stubs path changes, editors showing stub
 * files are closed and the Git directory mapping moves to the new path.
 */
package com.jetbrains.php.config.library;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleTypeWithWebFeatures;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vcs.ProjectLevelVcsManager;
import com.intellij.openapi.vcs.VcsDirectoryMapping;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.platform.backend.workspace.VirtualFileUrls;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.IndexableSetContributor;
import com.intellij.vcsUtil.VcsUtil;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndex;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpRuntimeConfiguration;
import com.jetbrains.php.util.PhpPathUtils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the PHP runtime library roots and keeps them up to date on change.
 */
@ApiStatus.Internal
public final class PhpRuntimeLibraryRootsProvider extends IndexableSetContributor {
  private static final Logger LOG = Logger.getInstance(PhpRuntimeLibraryRootsProvider.class);
  /**
   * VCS name matched against directory mappings when the stubs mapping is moved.
   */
  private static final String GIT_VCS_NAME = "Git";
  /**
   * Each project keeps its own tracker under this key. createCacheResult creates it lazily and
   * invalidateCache bumps it.
   */
  private static final Key<SimpleModificationTracker> TRACKER = Key.create("phpRuntimeLibraryRoots");

  /**
   * Defaults to true and is read on every call, so each method picks the workspace-model path or
   * the cached-set path at the moment it runs.
   */
  private static boolean useWorkspaceModelForPhpRuntime() {
    return Registry.is("php.use.workspace.model.for.runtime.support.configuration", true);
  }

  /**
   * Runtime roots depend on the project configuration, so nothing is contributed application-wide.
   */
  @Override
  public @NotNull Set<VirtualFile> getAdditionalRootsToIndex() {
    return Collections.emptySet();
  }

  @Override
  public @NotNull Set<VirtualFile> getAdditionalProjectRootsToIndex(final @NotNull Project project) {
    // In this mode the roots are registered as workspace entities by
    // ensureWorkspaceEntitiesAreUpToDate and do not go through this contributor.
    if (useWorkspaceModelForPhpRuntime()) {
      return Collections.emptySet();
    }

    // In unit tests a project with no web-capable module gets no runtime roots. projectOpened
    // fires a change once such a module is added.
    if (ApplicationManager.getApplication().isUnitTestMode() && !hasWebModules(project)) {
      return Collections.emptySet();
    }

    return getLibraryRoots(project);
  }

  /**
   * An extension missing from the configuration map counts as enabled because getOrDefault falls
   * back to true, so only an explicit false disables it.
   */
  private static @NotNull StreamEx<VirtualFile> getLibraryRootsFromExtensionPoint(final @NotNull Project project) {
    final Map<String, Boolean> extensions = PhpRuntimeConfiguration.getInstance(project).getExtensions();
    final WorkspaceFileIndex workspaceFileIndex = WorkspaceFileIndex.getInstance(project);
    return StreamEx.of(getLibraryRootsBeforeFiltering(project))
      .peek(extension -> LOG.trace("Extension '" + extension.getName() + "' " +
                                   (extensions.getOrDefault(extension.getName(), true) ? "added" : "ignored")))
      .filter(extension -> extensions.getOrDefault(extension.getName(), true))
      .filter(extension -> isNotInWorkspaceFileIndex(workspaceFileIndex, extension));
  }

  private static boolean isNotInWorkspaceFileIndex(@NotNull WorkspaceFileIndex workspaceFileIndex, @NotNull VirtualFile extension) {
    // A null file set means no workspace file set claims this directory yet, so the root is kept.
    return computeWithReadAccess(() -> workspaceFileIndex.findFileSet(extension, true, true, true, false, true, false, false) == null);
  }

  /**
   * On the dispatch thread a blocking read action is taken. On other threads a non-blocking read
   * action is executed synchronously on the caller.
   */
  private static <T> T computeWithReadAccess(@NotNull ThrowableComputable<T, RuntimeException> computable) {
    if (ApplicationManager.getApplication().isDispatchThread()) {
      return ReadAction.computeBlocking(computable);
    } else {
      return ReadAction.nonBlocking(computable::compute).executeSynchronously();
    }
  }

  /**
   * Collects every directory under e, including e itself, for isInStubRoots. For example, with
   * root "standard", the file standard/sub/a.php matches because its parent standard/sub is in the
   * set.
   */
  private static Stream<? extends VirtualFile> expandChildrenDirectories(VirtualFile e) {
    final Collection<VirtualFile> res = new ArrayList<>();
    VfsUtilCore.visitChildrenRecursively(e, new VirtualFileVisitor<>() {
      @Override
      public boolean visitFile(@NotNull VirtualFile file) {
        if (file.isDirectory()) {
          res.add(file);
        }
        return true;
      }
    });
    return res.stream();
  }

  public static @NotNull Set<VirtualFile> getLibraryRootsBeforeFiltering(final @NotNull Project project) {
    // Hidden directories whose names start with "." are removed before deduplication. Example: if
    // two providers both have a "curl" child, the later one wins. If that later "curl" contains
    // ".ignore", the module is dropped entirely, even when the earlier copy had no marker, because
    // the marker is checked only after the merge.
    LOG.trace("Collecting PHP Runtime modules...");
    // Use Map instead of Set in order to choose last found module from the rest if there are duplicates found.
    final Map<String, VirtualFile> modules = StreamEx.of(PhpLibraryRoot.EP_NAME.getExtensionList())
      .map(PhpLibraryRoot::getProvider)
      .peek(provider -> LOG.trace("Provider '" + provider.getClass() + "' from '" + PathUtil.getJarPathForClass(provider.getClass()) + "'"))
      .filter(PhpLibraryRootProvider::isRuntime)
      .flatMap(runtime -> runtime.getLibraryRoots(project))
      .map(VirtualFile::getChildren)
      .flatMap(Arrays::stream)
      .filter(VirtualFile::isDirectory)
      .remove(root -> root.getName().startsWith("."))
      .peek(root -> LOG.trace("Module '" + root.getName() + "' " + ((root.findChild(".ignore") == null) ? "added" : "ignored")))
      .collect(Collectors.toMap(VirtualFile::getName, Function.identity(), (curr, next) -> next));

    return modules.values().stream()
      .filter(root -> root.findChild(".ignore") == null)
      .collect(Collectors.toSet());
  }

  private static boolean hasWebModules(@NotNull Project project) {
    // True when at least one module supports web features; an empty module list gives false.
    return ContainerUtil.or(ModuleManager.getInstance(project).getModules(), ModuleTypeWithWebFeatures::isAvailable);
  }

  public static @NotNull Set<VirtualFile> getLibraryRoots(final @NotNull Project project) {
    // Reads the current snapshot and collects the roots of every PhpRuntimeExtensionsEntity. URLs
    // that no longer resolve to a VirtualFile are dropped by mapNotNull.
    if (useWorkspaceModelForPhpRuntime()) {
      EntityStorage current = WorkspaceModel.getInstance(project).getCurrentSnapshot();
      Sequence<VirtualFileUrl> urls = SequencesKt.flatMapIterable(current.entities(PhpRuntimeExtensionsEntity.class),
                                                                  it -> it.getRoots());
      return SequencesKt.toSet(SequencesKt.mapNotNull(urls, url -> VirtualFileUrls.getVirtualFile(url)));
    } else {
      return getLibraryRootsWithoutWorkspaceModel(project, false);
    }
  }

  private static @NotNull Set<VirtualFile> getLibraryRootsWithoutWorkspaceModel(final @NotNull Project project,
                                                                                final boolean expanded) {
    // This path must only be reached with the registry flag off. doGetRootsInternal asserts the
    // same.
    LOG.assertTrue(!PhpRuntimeLibraryRootsProvider.useWorkspaceModelForPhpRuntime());

    // Lets a cancelled progress stop here before a possibly expensive recomputation.
    ProgressManager.checkCanceled();

    // The two branches are distinct lambda classes. Because getCachedValue keys the value on the
    // provider's class, the expanded and unexpanded sets are cached separately on the project.
    CachedValueProvider<Set<VirtualFile>> provider = expanded ? () -> doGetRootsInternal(project, true) : () -> doGetRootsInternal(project, false);

    final Set<VirtualFile> cachedValue = CachedValuesManager.getManager(project).getCachedValue(project, provider);

    return cachedValue;
  }

  private static @NotNull CachedValueProvider.Result<Set<VirtualFile>> doGetRootsInternal(final @NotNull Project project,
                                                                                          final boolean expanded) {
    LOG.assertTrue(!useWorkspaceModelForPhpRuntime());

    final Set<VirtualFile> roots = PhpRuntimeLibraryRootsProvider.getLibraryRootsFromExtensionPoint(project)
      .flatMap(e -> expanded ? PhpRuntimeLibraryRootsProvider.expandChildrenDirectories(e) : Stream.of(e))
      .toSet();
    // The project tracker, VFS structure modifications and every root itself are all dependencies.
    // A change to any of them recomputes the set.
    return createCacheResult(roots, project, roots.toArray());
  }

  public static boolean isInStubRoots(final Project project, @NotNull VirtualFile file) {
    if (useWorkspaceModelForPhpRuntime()) {
      return PhpRuntimeRootEntityWorkspaceFileIndexContributor.isUnderRuntimeRoot(project, file);
    } else {
      // Compares the file's parent against the expanded set. A file lying directly or deeply
      // inside a root matches, while a root directory on its own does not.
      return getLibraryRootsWithoutWorkspaceModel(project, true).contains(file.getParent());
    }
  }

  /**
   * Shared with other callers so that their cached values drop together with the runtime roots
   * whenever invalidateCache bumps this tracker.
   */
  public static @NotNull <T> CachedValueProvider.Result<T> createCacheResult(final @Nullable T value, final @NotNull Project project, final Object... deps) {
    SimpleModificationTracker tracker = TRACKER.get(project);
    if (tracker == null) {
      TRACKER.set(project, tracker = new SimpleModificationTracker());
    }

    return CachedValueProvider.Result.create(value, tracker, VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS, deps);
  }

  @Deprecated
  public static @Nullable VirtualFile findFile(final @NotNull String name, final @NotNull Project project) {
    // When several roots contain a child with this name, findAny leaves unspecified which one is
    // returned. If none does, the result is null.
    return getLibraryRoots(project).stream()
      .map(root -> root.findChild(name))
      .filter(Objects::nonNull)
      .findAny()
      .orElse(null);
  }

  /**
   * Updates the runtime root entities and, without the workspace model, notifies listeners about the changed roots.
   */
  public static void firePhpRuntimeRootsChanged(final @NotNull Project project, final @NotNull Collection<VirtualFile> oldRoots) {
    // Entities are refreshed in both modes, but listeners are notified only when the workspace
    // model is off.
    ensureWorkspaceEntitiesAreUpToDate(project);

    if (!useWorkspaceModelForPhpRuntime()) {
      ApplicationManager.getApplication().runWriteAction(() -> {
        // Bumping the tracker first makes getLibraryRoots recompute instead of returning the set
        // cached before the change.
        invalidateCache(project);
        Set<VirtualFile> newRoots = getLibraryRoots(project);
        String presentableLibraryName = PhpBundle.message("PhpProjectConfigurable.php.runtime");
        // Listeners receive the caller's pre-change roots alongside the freshly computed set.
        AdditionalLibraryRootsListener.fireAdditionalLibraryChanged(project, presentableLibraryName, oldRoots, newRoots, presentableLibraryName);
      });
    }
  }

  private static void invalidateCache(@NotNull Project project) {
    LOG.trace("Cache invalidated");

    // If no cached value was ever created there is no tracker yet, and nothing needs invalidating.
    SimpleModificationTracker tracker = TRACKER.get(project);
    if (tracker != null) {
      tracker.incModificationCount();
    }
  }

  public static void applyNewStubsPath(final @NotNull String previousDefaultStubsPath,
                                       final @NotNull String newDefaultStubsPath,
                                       final @NotNull Project project) {
    // Editors are closed using the roots that are current when this runs, then the VCS mappings
    // are rewritten.
    closePreviousStubFiles(project);
    updateGitMappings(previousDefaultStubsPath, newDefaultStubsPath, project);
  }

  private static void closePreviousStubFiles(final @NotNull Project project) {
    Predicate<VirtualFile> isFromStubs;
    if (useWorkspaceModelForPhpRuntime()) {
      isFromStubs = file -> isUnderRuntimeRootWithReadAccess(project, file);
    } else {
      Set<VirtualFile> roots = getLibraryRoots(project);
      // With no roots, no open file can be a stub file, so the method returns early.
      if (roots.isEmpty()) return;

      isFromStubs = file -> VfsUtilCore.isUnder(file, roots);
    }

    FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    if (fileEditorManager != null) {
      // Only editors of this project that are EditorEx instances with a backing file are
      // considered. Each matching file is closed.
      StreamEx.of(EditorFactory.getInstance().getAllEditors())
        .filter(editor -> editor.getProject() == project)
        .select(EditorEx.class)
        .map(EditorEx::getVirtualFile)
        .nonNull()
        .filter(isFromStubs)
        .forEach(fileEditorManager::closeFile);
    }
  }

  private static boolean isUnderRuntimeRootWithReadAccess(@NotNull Project project, @NotNull VirtualFile file) {
    return computeWithReadAccess(() -> PhpRuntimeRootEntityWorkspaceFileIndexContributor.isUnderRuntimeRoot(project, file));
  }

  private static void updateGitMappings(@NotNull String previousDefaultStubsPath,
                                        @NotNull String newDefaultStubsPath,
                                        @NotNull Project project) {
    ProjectLevelVcsManager manager = ProjectLevelVcsManager.getInstance(project);
    List<VcsDirectoryMapping> mappings = manager.getDirectoryMappings();
    // An empty previous path means there is no old mapping to remove. Otherwise only Git mappings
    // whose directory string equals that path exactly are filtered out.
    if (!previousDefaultStubsPath.isEmpty()) {
      mappings = ContainerUtil.filter(mappings, mapping -> !mapping.getVcs().equals(GIT_VCS_NAME) ||
                                                           !mapping.getDirectory().equals(previousDefaultStubsPath));
    }
    if (!newDefaultStubsPath.isEmpty()) {
      // A new Git mapping is added only when the path parses, resolves after a VFS refresh, and
      // contains a ".git" directory.
      Path stubsPath = PhpPathUtils.tryParsePath(newDefaultStubsPath);
      VirtualFile file = stubsPath != null ? VfsUtil.findFile(stubsPath, true) : null;
      if (file != null) {
        VirtualFile git = file.findChild(".git");
        if (git != null && git.isDirectory()) {
          mappings = VcsUtil.addMapping(mappings, newDefaultStubsPath, GIT_VCS_NAME);
        }
      }
    }
    // Mappings are written back only if at least one path was non-empty. When both are empty the
    // VCS configuration is left untouched.
    if (!previousDefaultStubsPath.isEmpty() || !newDefaultStubsPath.isEmpty()) {
      manager.setDirectoryMappings(mappings);
    }
  }

  public static void projectOpened(final Project project) {
    ensureWorkspaceEntitiesAreUpToDate(project);

    if (ApplicationManager.getApplication().isUnitTestMode() && !hasWebModules(project)) {
      // Registered only in unit-test mode while no web module exists, so roots appear once such a
      // module is added.
      project.getMessageBus().connect().subscribe(ModuleListener.TOPIC, new ModuleListener() {
        @Override
        public void modulesAdded(@NotNull Project project, @NotNull List<? extends Module> modules) {
          // Additions without any web-capable module are ignored.
          if (!ContainerUtil.exists(modules, ModuleTypeWithWebFeatures::isAvailable)) return;

          // Returns if any web-capable module already existed before this batch, so the change
          // fires only for the batch that first brings web modules. Old roots are empty because
          // none were contributed before.
          for (Module otherModule : ModuleManager.getInstance(project).getModules()) {
            if (ModuleTypeWithWebFeatures.isAvailable(otherModule)) {
              if (!modules.contains(otherModule)) {
                return;
              }
            }
          }

          firePhpRuntimeRootsChanged(project, Collections.emptyList());
        }
      });
    }
  }

  private static void ensureWorkspaceEntitiesAreUpToDate(final @NotNull Project project) {
    List<VirtualFile> roots;
    // With the flag off, or in tests without web modules, an empty list is registered.
    // invalidateCache is passed as a callback to registerRuntimeRoots.
    if (useWorkspaceModelForPhpRuntime() && (!ApplicationManager.getApplication().isUnitTestMode() || hasWebModules(project))) {
      roots = getLibraryRootsFromExtensionPoint(project).toList();
    } else {
      roots = Collections.emptyList();
    }
    PhpLibraryRootUtil.registerRuntimeRoots(project, roots, () -> invalidateCache(project));
  }
}
