/*
 * Keeps the registered Composer config clients in step with the project's composer.json files,
 * parsing each config and passing the JSON to every client on project startup, on a config path
 * change, on a switch to synchronization and on a file content change. When the PSR client reports
 * that a config's autoload roots changed, the old source folders are first removed from the module
 * model on the UI thread. The PSR and test framework clients are then reset on a pooled thread,
 * and only after that are all clients informed. File listening runs only while the config manager
 * has config paths, tracked by an atomic flag that each asynchronous step checks again before
 * acting.
 */
package com.jetbrains.php.composer.configData;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointListener;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.PathUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.composer.ComposerConfigUtils;
import com.jetbrains.php.composer.ComposerDataService;
import com.jetbrains.php.composer.ComposerFileListenerRegistration;
import com.jetbrains.php.composer.ComposerSettingSyncConfigClient;
import com.jetbrains.php.composer.ComposerUtils;
import com.jetbrains.php.composer.lib.ComposerLibraryService;
import com.jetbrains.php.composer.lib.ComposerLibraryServiceFactory;
import com.jetbrains.php.roots.PhpPsrComposerConfig;
import com.jetbrains.php.testFramework.PhpTestFrameworkComposerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Project service; disposing it stops the file listener, and the extension point listener
 * registered with this as parent is removed with it.
 */
@ApiStatus.Internal
public final class ComposerJsonConfigService implements Disposable {
  private static final Logger LOG = Logger.getInstance(ComposerJsonConfigService.class);

  private final ComposerDataService myService;
  private final @NotNull Project myProject;

  /**
   * Changed only through compareAndSet in handleChange, so a concurrent pair of calls starts or
   * stops the listener once per transition. The async listener, its applier, the scheduled read
   * action and handleConfigContentChange each read it again, because listening can be switched off
   * between those steps.
   */
  private final AtomicReference<Boolean> myIsListenToFileChanges = new AtomicReference<>(false);
  /**
   * Every iteration first copies the list into a new ArrayList, so extensions added or removed
   * concurrently cannot break a loop in progress.
   */
  private final List<ComposerConfigListener<?>> myClients = Collections.synchronizedList(new ArrayList<>());

  private final ComposerFileListenerRegistration myFileListenerRegistration;

  public static ComposerJsonConfigService getInstance(Project project) {
    return project.getService(ComposerJsonConfigService.class);
  }

  /**
   * Seeds the client list from the extension point, then wires the file listeners and the service
   * callbacks, and defers the first inform pass until the project is initialized.
   */
  public ComposerJsonConfigService(@NotNull Project project) {
    myService = ComposerDataService.getInstance(project);
    myProject = project;

    for (ComposerConfigClient<?> client : ComposerConfigClient.EP_NAME.getExtensions()) {
      addClient(client);
    }

    AsyncFileListener fileListener = this::prepareChange;
    VirtualFileListener syncFileListener = new VirtualFileListener() {
      @Override
      public void contentsChanged(@NotNull VirtualFileEvent event) {
        handleSyncConfigContentChange(event.getFile());
      }
    };
    myFileListenerRegistration = new ComposerFileListenerRegistration(
      this,
      "Composer JSON config listener registration",
      fileListener,
      syncFileListener);

    // On a switch to SYNCHRONIZE, every source folder of the resolved module is cleared (null
    // config path) before each config is informed with initialized set to true.
    myService.addSynchronizationInitListener(newState -> {
      if (newState == ComposerDataService.SynchronizationState.SYNCHRONIZE) {
        cleanAllRootsAndRun(project, myService, () -> {
          for (VirtualFile config : ComposerConfigManager.getInstance(myProject).getAllConfigs()) {
            doInform(config, config, true);
          }
        });
      }
    });

    myService.addConfigListener(new com.jetbrains.php.composer.ComposerConfigListener() {
      @Override
      public void configPathChanged(@Nullable String oldPath, @Nullable String newPath, boolean isWellConfigured) {
        // A null or empty path, or a path with no file on disk, gives a null file.
        final VirtualFile newFile = StringUtil.isEmpty(newPath) ? null : StandardFileSystems.local().findFileByPath(newPath);
        final VirtualFile oldFile = StringUtil.isEmpty(oldPath) ? null : StandardFileSystems.local().findFileByPath(oldPath);

        // Cached PSR state is looked up by the old file, falling back to the new one when the old
        // path no longer resolves.
        VirtualFile cacheKey = oldFile != null ? oldFile : newFile;
        Set<String> oldPsrUrls = oldPath != null ? getOldPsrUrls(cacheKey, oldPath) : Collections.emptySet();

        // Roots are cleaned only when there was an old path and the PSR client sees a change;
        // otherwise clients are just informed.
        if (oldPath != null && wasPsrUpdated(newFile, oldFile)) {
          cleanRootsAndRun(project, oldPath, oldPsrUrls, myService, () -> handleChange(newFile, oldFile, false));
        }
        else {
          handleChange(newFile, oldFile, false);
        }
      }
    });

    ComposerConfigClient.EP_NAME.addExtensionPointListener(new ExtensionPointListener<>() {
      @Override
      public void extensionAdded(@NotNull ComposerConfigClient<?> extension, @NotNull PluginDescriptor pluginDescriptor) {
        addClient(extension);
      }

      @Override
      public void extensionRemoved(@NotNull ComposerConfigClient<?> extension, @NotNull PluginDescriptor pluginDescriptor) {
        // Matches through usesConfigClient because myClients holds the wrappers built in
        // addClient, not the extensions themselves.
        myClients.removeIf(client -> client.usesConfigClient(extension));
      }
    }, this);

    // The init step runs on a pool thread, or inline in unit tests. Sync is offered only for a
    // well-configured project whose state is still NOT_INITIALIZED, and in headless runs every
    // config is informed as already initialized.
    StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() -> {
      Runnable init = () -> {
        if (myProject.isDisposed()) {
          return;
        }

        if (myService.isConfigWellConfigured() && myService.getSynchronizationState() == ComposerDataService.SynchronizationState.NOT_INITIALIZED) {
          ComposerSettingSyncConfigClient.initOrSuggestSync(myProject);
        }

        for (VirtualFile config : ComposerConfigManager.getInstance(myProject).getAllConfigs()) {
          handleChange(config, config, ApplicationManager.getApplication().isHeadlessEnvironment());
        }
      };
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        init.run();
      }
      else {
        AppExecutorUtil.getAppExecutorService().execute(init);
      }
    });
  }

  /**
   * Finds the module for the config in a non-blocking read action in smart mode, treating a module
   * without content entries as absent. Requests with the same key (config path, else the main
   * config path or an empty string) are coalesced. On the UI thread the cleaned model is built and
   * committed; when no module is found the model is null, yet runAfter still runs.
   */
  private void cleanRootsAndRun(@NotNull Project project,
                                @Nullable String configPath,
                                @NotNull Set<String> ownedUrls,
                                @NotNull Disposable parentDisposable,
                                @NotNull Runnable runAfter) {
    ReadAction.nonBlocking(() -> {
        Module module = getModule(project, configPath);
        if (module == null || ModuleRootManager.getInstance(module).getContentEntries().length == 0) {
          return null;
        }
        return module;
      })
      .inSmartMode(project)
      .expireWith(parentDisposable)
      .coalesceBy(configPath != null ? configPath : StringUtil.notNullize(ComposerConfigManager.getInstance(project).getMainConfigPath()),
                  parentDisposable)
      .finishOnUiThread(ModalityState.nonModal(),
                        (module) -> cleanRootsAndRun(createCleanedModel(module, configPath, ownedUrls), configPath, runAfter))
      .submit(AppExecutorUtil.getAppExecutorService());
  }

  /**
   * On success the caller owns the returned model and must commit or dispose it; on any failure it
   * is disposed here before rethrowing.
   */
  private static @Nullable ModifiableRootModel createCleanedModel(@Nullable Module module,
                                                                  @Nullable String configPath,
                                                                  @NotNull Set<String> ownedUrls) {
    if (module == null || module.isDisposed()) {
      return null;
    }
    ModifiableRootModel modifiableModel = ModuleRootManager.getInstance(module).getModifiableModel();
    try {
      cleanSourceFolders(modifiableModel, configPath, ownedUrls);
      return modifiableModel;
    }
    catch (Throwable t) {
      modifiableModel.dispose();
      throw t;
    }
  }

  /**
   * False when no PSR client is registered, the file is null or its JSON cannot be parsed.
   * Otherwise it asks that client whether the parsed JSON differs from the state cached under
   * cachedStateConfig, falling back to configToParse.
   */
  private boolean wasPsrUpdated(@Nullable VirtualFile configToParse, @Nullable VirtualFile cachedStateConfig) {
    ComposerConfigListener<?> psrConfigClient = ContainerUtil
      .find(new ArrayList<>(myClients), client -> client.getClient() instanceof PhpPsrComposerConfig);
    if (psrConfigClient == null) {
      return false;
    }

    JsonElement fileElement = getElement(configToParse);
    if (fileElement == null || configToParse == null) {
      return false;
    }

    return psrConfigClient.wasUpdated(fileElement, cachedStateConfig != null ? cachedStateConfig : configToParse, myProject);
  }

  /**
   * Returns the URLs of the PSR roots cached for configPath, or an empty set when there is no PSR
   * client or its cached data is not a PhpPsrStructure. Every caller reads these before calling
   * wasPsrUpdated.
   */
  private @NotNull Set<String> getOldPsrUrls(@Nullable VirtualFile config, @Nullable String configPath) {
    if (config == null || configPath == null) {
      return Collections.emptySet();
    }
    ComposerConfigListener<?> psrConfigClient = ContainerUtil
      .find(new ArrayList<>(myClients), client -> client.getClient() instanceof PhpPsrComposerConfig);
    if (psrConfigClient == null) {
      return Collections.emptySet();
    }

    Object oldData = psrConfigClient.getOldData(config);

    if (!(oldData instanceof PhpPsrComposerConfig.PhpPsrStructure structure)) {
      return Collections.emptySet();
    }
    // A read-only view over the structure's key set, not a copy.
    return Collections.unmodifiableSet(structure.getPsrRoots(configPath).keySet());
  }

  /**
   * Commits under a write action only while the project is alive, and disposes the model
   * afterwards if it is still undisposed. Client resets then run on a pooled thread, or inline in
   * unit tests.
   */
  @RequiresEdt
  private void cleanRootsAndRun(@Nullable ModifiableRootModel modifiableModel, @Nullable String configPath, @NotNull Runnable runAfter) {
    ThreadingAssertions.assertEventDispatchThread();
    if (modifiableModel != null) {
      try {
        if (!myProject.isDisposed()) {
          WriteAction.run(modifiableModel::commit);
        }
      }
      finally {
        if (!modifiableModel.isDisposed()) {
          modifiableModel.dispose();
        }
      }
    }
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      resetClientsAndRun(configPath, runAfter);
    }
    else {
      ApplicationManager.getApplication().executeOnPooledThread(() -> resetClientsAndRun(configPath, runAfter));
    }
  }

  /**
   * With a null path, all source folders of every content entry are cleared. Otherwise a folder is
   * removed only if it lies under the config's directory and its URL was an old PSR root. For
   * configPath "/p/a/composer.json" the prefix is "/p/a/", so a folder at "/p/a/src" whose URL is
   * owned is removed, while "/p/ab/src" is kept thanks to the trailing slash.
   */
  private static void cleanSourceFolders(@NotNull ModifiableRootModel modifiableModel,
                                         @Nullable String configPath,
                                         @NotNull Set<String> ownedUrls) {
    for (@NotNull ContentEntry entry : modifiableModel.getContentEntries()) {
      if (configPath == null) {
        entry.clearSourceFolders();
      }
      else {
        String parentPathPrefix = PathUtil.getParentPath(configPath) + "/";
        for (@NotNull SourceFolder folder : entry.getSourceFolders()) {
          String url = folder.getUrl();
          if (VirtualFileManager.extractPath(url).startsWith(parentPathPrefix) &&
              ownedUrls.contains(url)) {
            entry.removeSourceFolder(folder);
          }
        }
      }
    }
  }

  /**
   * Resets only the PSR and test framework clients for configPath before runAfter, which in each
   * caller here informs clients again.
   */
  private void resetClientsAndRun(@Nullable String configPath, @NotNull Runnable runAfter) {
    for (ComposerConfigListener<?> client : new ArrayList<>(myClients)) {
      if (client.isClientInstanceOf(PhpPsrComposerConfig.class, PhpTestFrameworkComposerConfig.class)) {
        client.reset(configPath);
      }
    }
    runAfter.run();
  }

  /**
   * With a null path this uses the module holding the main config. With no main config, it uses
   * the only module when the project has exactly one, and returns null otherwise.
   */
  private static @Nullable Module getModule(@NotNull Project project, @Nullable String configPath) {
    if (configPath == null) {
      VirtualFile mainConfig = ComposerConfigManager.getInstance(project).getMainConfig();
      if (mainConfig != null) {
        return ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(mainConfig);
      }
      else {
        Module[] modules = ModuleManager.getInstance(project).getModules();
        return modules.length == 1 ? modules[0] : null;
      }
    }
    return PhpPsrComposerConfig.getModule(project, configPath);
  }

  /**
   * A null path with an empty owned set makes cleanSourceFolders clear every source folder of the
   * module.
   */
  private void cleanAllRootsAndRun(@NotNull Project project, @NotNull Disposable parentDisposable, @NotNull Runnable runAfter) {
    cleanRootsAndRun(project, null, Collections.emptySet(), parentDisposable, runAfter);
  }

  /**
   * Runs before the VFS change is applied and keeps only content changes to config files on the
   * local file system. It returns null, meaning no applier, when listening is off, the project is
   * disposed or no event qualifies. Cancellation is checked for each event.
   */
  private @Nullable AsyncFileListener.ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events) {
    if (!Boolean.TRUE.equals(myIsListenToFileChanges.get()) || myProject.isDisposed()) {
      return null;
    }

    ComposerConfigManager configManager = ComposerConfigManager.getInstance(myProject);
    VirtualFileSystem localFileSystem = StandardFileSystems.local();
    List<Runnable> actions = new ArrayList<>();

    for (VFileEvent event : events) {
      ProgressManager.checkCanceled();

      if (event.getFileSystem() != localFileSystem || !(event instanceof VFileContentChangeEvent contentChangeEvent)) {
        continue;
      }

      final VirtualFile file = contentChangeEvent.getFile();
      if (configManager.isConfigFile(file)) {
        actions.add(() -> scheduleConfigContentChange(file));
      }
    }

    if (actions.isEmpty()) {
      return null;
    }

    return new AsyncFileListener.ChangeApplier() {
      @Override
      public void afterVfsChange() {
        if (!Boolean.TRUE.equals(myIsListenToFileChanges.get()) || myProject.isDisposed()) {
          return;
        }
        for (Runnable action : actions) {
          action.run();
        }
      }
    };
  }

  /**
   * Works out the old PSR URLs and whether PSR changed inside a non-blocking read on the Composer
   * config executor, coalesced per file and expired with this service. The result is handled on
   * the UI thread; a null PSR path in the result means the clients only need informing.
   */
  private void scheduleConfigContentChange(@NotNull VirtualFile file) {
    ReadAction
      .nonBlocking(() -> {
        if (!Boolean.TRUE.equals(myIsListenToFileChanges.get()) || myProject.isDisposed()) {
          return null;
        }
        String path = file.getPath();
        Set<String> oldPsrUrls = getOldPsrUrls(file, path);
        if (!wasPsrUpdated(file, file)) {
          return new ConfigContentChange(file, null, Collections.emptySet());
        }
        return new ConfigContentChange(file, path, oldPsrUrls);
      })
      .expireWith(this)
      .coalesceBy(file, this)
      .finishOnUiThread(ModalityState.nonModal(), (change) -> {
        if (change != null) {
          handleConfigContentChange(change);
        }
      })
      .submit(ComposerUtils.COMPOSER_CONFIG_EXECUTOR);
  }

  /**
   * Synchronous counterpart of the async path: the same decision is made directly in the listener
   * callback, without checking the listening flag.
   */
  private void handleSyncConfigContentChange(@NotNull VirtualFile file) {
    if (!ComposerConfigManager.getInstance(myProject).isConfigFile(file)) {
      return;
    }
    String path = file.getPath();
    Set<String> oldPsrUrls = getOldPsrUrls(file, path);

    if (wasPsrUpdated(file, file)) {
      cleanRootsAndRun(myProject, path, oldPsrUrls, myService, () -> handleChange(file, file, false));
    }
    else {
      handleChange(file, file, false);
    }
  }

  /**
   * Checks the flag again because listening may have stopped while the read action ran.
   */
  private void handleConfigContentChange(@NotNull ConfigContentChange change) {
    if (!Boolean.TRUE.equals(myIsListenToFileChanges.get()) || myProject.isDisposed()) {
      return;
    }
    final VirtualFile file = change.file();
    final String psrUpdatedConfigPath = change.psrUpdatedConfigPath();
    if (psrUpdatedConfigPath != null) {
      cleanRootsAndRun(myProject, psrUpdatedConfigPath, change.oldPsrUrls(), myService, () -> handleChange(file, file, false));
    }
    else {
      handleChange(file, file, false);
    }
  }

  /**
   * psrUpdatedConfigPath is null when the PSR roots did not change, and oldPsrUrls is then empty.
   */
  private record ConfigContentChange(@NotNull VirtualFile file,
                                     @Nullable String psrUpdatedConfigPath,
                                     @NotNull Set<String> oldPsrUrls) {
  }

  private <T> void addClient(ComposerConfigClient<T> client) {
    ComposerConfigListener<T> listener = new ComposerConfigListener<>(client);
    myClients.add(listener);
  }

  /**
   * Starts or stops the file listener on the transition of hasConfigPaths. Clients are keyed by
   * the old config when present: if a path is cleared (newConfig null), clients are informed for
   * the old file with a null JSON element. When both configs are null, nothing is informed.
   */
  private void handleChange(@Nullable VirtualFile newConfig, @Nullable VirtualFile oldConfig, boolean initialized) {
    boolean hasConfigPaths = ComposerConfigManager.getInstance(myProject).hasConfigPaths();
    if (!hasConfigPaths && myIsListenToFileChanges.compareAndSet(true, false)) {
      stopFileListener();
    }
    else if (hasConfigPaths && myIsListenToFileChanges.compareAndSet(false, true)) {
      startFileListener();
    }

    final VirtualFile configToInform = oldConfig != null ? oldConfig : newConfig;
    if (configToInform == null) {
      return;
    }

    doInform(newConfig, configToInform, initialized);
  }

  private void startFileListener() {
    myFileListenerRegistration.start();
  }

  private void stopFileListener() {
    myFileListenerRegistration.stop();
  }

  /**
   * Parses newConfig (null when absent or unparsable), brings the library service up to date, then
   * passes the element to each client with config as the key. The work runs on the Composer config
   * executor, or inline in unit tests.
   */
  private void doInform(@Nullable VirtualFile newConfig, @NotNull VirtualFile config, boolean initialized) {
    Runnable inform = () -> {
      JsonElement fileElement = getElement(newConfig);
      if (LOG.isTraceEnabled()) {
        LOG.trace("inform() with initialized " + initialized + "\nfileElement " + (fileElement == null ? "<null>" : fileElement.toString()));
      }
      ensureComposerLibraryServiceUpdated(config);
      for (ComposerConfigListener<?> client : new ArrayList<>(myClients)) {
        client.inform(fileElement, config, myProject, initialized);
      }
    };

    if (ApplicationManager.getApplication().isUnitTestMode()) {
      inform.run();
    }
    else {
      ComposerUtils.COMPOSER_CONFIG_EXECUTOR.execute(inform);
    }
  }

  /**
   * Reloads libraries only when the service for this config is bound to a different config file.
   * executeSynchronously finishes the read on the calling thread, so the reload happens before
   * clients are informed.
   */
  private void ensureComposerLibraryServiceUpdated(@NotNull VirtualFile config) {
    ReadAction.nonBlocking(() -> {
      LOG.trace("Force update of the composer library service for project: " + myProject.getName());
      final ComposerLibraryService composerLibraryService = ComposerLibraryServiceFactory.getInstance(myProject, config);
      if (!config.equals(composerLibraryService.getConfig())) {
        composerLibraryService.reloadLibraries(false,
                                               Collections.emptySet(),
                                               composerLibraryService.isUpdatingLibrary(),
                                               composerLibraryService.isUpdatingLibrary());
      }
      return null;
    }).expireWith(this).executeSynchronously();
  }

  /**
   * An I/O failure is logged as a warning and a JSON parse error is dropped, so a malformed file
   * is handled like a missing one.
   */
  private static @Nullable JsonElement getElement(VirtualFile newConfig) {
    JsonElement fileElement = null;
    try {
      if (newConfig != null) {
        fileElement = ComposerConfigUtils.parseJson(newConfig);
      }
    }
    catch (IOException e) {
      LOG.warn(e);
    }
    catch (JsonParseException ignored) {
    }
    return fileElement;
  }

  /**
   * Stops the file listener when the project service is disposed.
   */
  @Override
  public void dispose() {
    stopFileListener();
  }
}
