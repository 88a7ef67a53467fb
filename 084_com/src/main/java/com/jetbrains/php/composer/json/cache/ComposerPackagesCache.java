/*
 * Keeps a list of Composer package names as a JSON array in a composer_packages folder under the
 * IDE system directory, and refreshes it on request. reload picks the source: with no project
 * config file it reads or downloads the Packagist list on a pooled thread. Otherwise it writes a
 * composer.json copy holding only the project's repositories into that folder, runs composer
 * validate there, then asks Composer for the package names. Outcomes are reported to the status
 * provider, which is first set to REFRESHING. Files are published through a temp file and a move,
 * and readers get an empty list when the cache is missing or malformed.
 */
package com.jetbrains.php.composer.json.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.ide.trustedProjects.TrustedProjects;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.NioFiles;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.composer.ComposerConfigUtils;
import com.jetbrains.php.composer.ComposerDataService;
import com.jetbrains.php.composer.ComposerUtils;
import com.jetbrains.php.composer.actions.ComposerCommandRunner;
import com.jetbrains.php.composer.addDependency.ComposerPackagesUtil;
import com.jetbrains.php.composer.addDependency.ShowPackageNamesResult;
import com.jetbrains.php.composer.execution.ComposerExecution;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AccessDeniedException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cache of Composer package names, stored in the IDE system directory.
 * <p>
 * The names are taken either from Packagist or from the repositories declared in the project's composer.json.
 */
public final class ComposerPackagesCache {
  private static final Logger LOG = Logger.getInstance(ComposerPackagesCache.class);

  /**
   * Name of the package-list file inside the packages folder; getDefaultCachePath joins the system
   * path, the folder and this name.
   */
  @NonNls
  private static final String CACHE_FILE_NAME = "composer-cache.json";

  /**
   * Folder where composer packages list file will be stored in the following format:
   * <p>
   * &lt;path to IDE system dir&gt;/composer_packages
   */
  @NonNls
  public static final String PACKAGES_CACHE_DIR = "composer_packages";

  /**
   * Compact writer for the cache list; the composer copy uses the pretty writer, which also writes
   * characters such as < and = literally instead of as unicode escapes.
   */
  private static final Gson GSON = new GsonBuilder().create();
  private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

  /**
   * Guards the read-modify-write of the shared composer.json copy, so two background updates
   * cannot interleave reading and publishing it.
   */
  private static final Object COMPOSER_COPY_LOCK = new Object();

  private ComposerPackagesCache() {
  }

  /**
   * Synchronized on the class, which covers only the setup done on the calling thread; the
   * download or Composer run is queued on a pooled thread and may overlap an earlier one.
   */
  public static synchronized void reload(@Nullable Project project) {
    // Tests and headless runs return before any status is set.
    if (ApplicationManager.getApplication().isUnitTestMode() || ApplicationManager.getApplication().isHeadlessEnvironment()) {
      return;
    }
    // Untrusted projects return early; a null project still goes on to the Packagist path, because
    // its file is null.
    if (project != null && !TrustedProjects.isProjectTrusted(project)) {
      return;
    }
    final VirtualFile file = project == null ? null : ComposerDataService.getInstance(project).getConfigFile();
    // The PSI lookup needs a read action; psiFile is null when there is no project or config file
    // and is only passed on with status updates.
    PsiFile psiFile = ReadAction.<PsiFile>compute(() -> project != null && file != null ? PsiManager.getInstance(project).findFile(file) : null);
    // REFRESHING is set before any work is queued, so each branch below ends by replacing it.
    ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.REFRESHING, project, psiFile);

    try {
      if (file == null) {
        // Without a config file, the Packagist list is read from the cache or downloaded, and the
        // status becomes REUSED on success.
        ApplicationManager.getApplication().executeOnPooledThread(
          () -> {
            try {
              fetchOrCachePackagistList();
              ComposerPackagesCacheStatusProvider.getInstance()
                .setStatus(ComposerPackagesCacheStatusProvider.Status.REUSED, project, psiFile);
            }
            catch (IOException e) {
              LOG.warn("Composer cache could not be downloaded");
              ComposerPackagesCacheStatusProvider.getInstance()
                .setStatus(ComposerPackagesCacheStatusProvider.Status.NOT_DEFINED, project, psiFile);
            }
          }
        );
      }
      else {
        // A syntax error surfaces as JsonSyntaxException and maps to INVALID_JSON below; a
        // well-formed document that is not an object, such as an array, maps to INVALID_JSON in
        // the else branch.
        final JsonElement json = ComposerConfigUtils.parseJson(file);
        if (json instanceof JsonObject userConfig) {
          // Creating the folder on this thread means a failure lands in the IOException catch
          // below as NOT_DEFINED.
          final Path cacheDir = getOrCreateCacheDir();
          // A missing repositories key gives null, which createSimplifiedComposer replaces with an
          // empty object.
          final JsonElement userRepositories = userConfig.get("repositories");

          ApplicationManager.getApplication().executeOnPooledThread(
            () -> updateComposerCache(project, cacheDir, userRepositories, psiFile)
          );
        }
        else {
          ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.INVALID_JSON, project, psiFile);
        }
      }
    }
    catch (IOException ignore) {
      // Make sure that the status provider is not broken in case of unexpected error.
      ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.NOT_DEFINED, project, psiFile);
      LOG.warn("Composer cache could not be downloaded");
    }
    catch (JsonSyntaxException ignore) {
      ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.INVALID_JSON, project, psiFile);
    }
  }

  /**
   * Loads cached package list.
   * <p>
   * The list is fetched from Packagist and stored if the cache does not exist yet or {@code forceFetch} is {@code true}.
   */
  @NotNull
  private static List<String> fetchOrCachePackagistList(boolean forceFetch) throws IOException {
    Path path = getDefaultCachePath();
    // The downloaded list is returned even if storing it fails, because store only logs errors.
    if (!Files.exists(path) || forceFetch) {
      List<String> packagesList = ComposerPackagesUtil.getPackagistPackageNames();
      store(packagesList);
      return packagesList;
    }
    List<String> packagesList = load(path);
    // fetch again if the cache is empty
    return packagesList.isEmpty() ? fetchOrCachePackagistList(true) : packagesList;
  }

  @NotNull
  public static List<String> fetchOrCachePackagistList() throws IOException {
    return fetchOrCachePackagistList(false);
  }

  /**
   * Creates the composer copy, checks its validity and caches the names of the packages
   * available in its repositories.
   */
  @RequiresBackgroundThread
  static void updateComposerCache(@NotNull Project project, @NotNull Path cacheDir,
                                  @Nullable JsonElement userRepositories, @Nullable PsiFile psiFile) {
    // Composer processes are run synchronously below, so calls from the UI thread are rejected.
    ThreadingAssertions.assertBackgroundThread();
    if (project.isDisposed()) {
      return;
    }

    final Path composerCopy = createSimplifiedComposer(cacheDir, userRepositories);
    if (composerCopy == null) {
      ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.NOT_DEFINED, project, psiFile);
      LOG.warn("No composer.json copy was created");
      return;
    }
    ComposerExecution execution = ComposerDataService.getInstance(project).getComposerExecution();
    // The same indicator, built with a project-disposal check, is shared by the validate run and
    // the package-name query.
    ProgressIndicator indicator = new ConditionalProgressIndicator(() -> project.isDisposed());
    // The working directory is the folder holding the copy, so Composer reads the copy and not the
    // project's own composer.json.
    ComposerCommandRunner executor = new ComposerCommandRunner(execution, project, composerCopy.getParent().toString(), indicator);

    // Execute "composer validate" to ensure a composer.json is valid
    final CapturingProcessAdapter processAdapter = new CapturingProcessAdapter();
    ComposerCommandRunner.ExecutionResult validation = executor.runCommand(ComposerUtils.getValidateCommand(), processAdapter);

    // A disposed project or a cancelled run returns without setting a status, leaving whatever was
    // set before.
    if (project.isDisposed() || validation.myProgressIndicatorCancelled) {
      return;
    }
    if (!validation.isSuccess()) {
      ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.NOT_DEFINED, project, psiFile);
      LOG.warn("composer.json is not valid, packages cache has not been updated: " + processAdapter.getOutput().getStderr());
      return;
    }

    try {
      Pair<List<String>, ComposerPackagesCacheStatusProvider.Status> result = getCustomPackagesNames(project, composerCopy, indicator);
      // The package query can take long, so disposal is checked again before anything is stored.
      if (project.isDisposed()) {
        return;
      }
      store(result.first);
      ComposerPackagesCacheStatusProvider.getInstance().setStatus(result.second, project, psiFile);
    }
    catch (IOException e) {
      ComposerPackagesCacheStatusProvider.getInstance().setStatus(ComposerPackagesCacheStatusProvider.Status.NOT_DEFINED, project, psiFile);
      LOG.warn("Composer cache could not be downloaded");
    }
  }

  @NotNull
  private static Path getOrCreateCacheDir() throws IOException {
    // createDirectories also makes missing parents and does not fail when the folder already
    // exists.
    return Files.createDirectories(getDefaultCachePath().getParent());
  }

  /**
   * Creates or updates a {@code dir/composer.json} copy whose "repositories" section is replaced
   * with the given user repositories (or an empty object).
   *
   * @return path to the composer copy, or {@code null} if it could not be written
   */
  @Nullable
  static Path createSimplifiedComposer(@NotNull Path dir, @Nullable JsonElement userRepositories) {
    final Path composerCopy = dir.resolve("composer.json");
    synchronized (COMPOSER_COPY_LOCK) {
      // Other keys of an existing copy are kept; only repositories is overwritten on each update.
      JsonObject config = readComposerJsonCopy(composerCopy);
      // For example, a composer.json without repositories gives "repositories": {} in the copy.
      config.add("repositories", ObjectUtils.notNull(userRepositories, new JsonObject()));
      return publishJson(composerCopy, PRETTY_GSON, config) ? composerCopy : null;
    }
  }

  /**
   * Serializes the given value to JSON and publishes it with an atomic whole-file
   * replacement, so readers never observe a truncated cache file if the IDE dies mid-write.
   *
   * @return {@code true} if the write succeeded, {@code false} if an I/O error occurred
   */
  private static boolean publishJson(@NotNull Path target, @NotNull Gson gson, @NotNull Object value) {
    Path temp = null;
    try {
      // Create the temp file next to the target so both live on the same file system,
      // which is required for ATOMIC_MOVE to work.
      temp = Files.createTempFile(target.getParent(), target.getFileName().toString(), ".tmp");
      // The writer is closed before the move, so the moved file holds the fully flushed JSON.
      try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
        gson.toJson(value, writer);
      }
      try {
        // With ATOMIC_MOVE, the temp file replaces the old target in one step.
        Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
      }
      catch (AtomicMoveNotSupportedException | AccessDeniedException e) {
        // Keep some file as a last resort even if it is not replaced atomically
        LOG.debug("Atomic publish of " + target + " refused, overwriting in place", e);
        Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
      }
      return true;
    }
    catch (IOException e) {
      LOG.warn("Failed to write " + target, e);
      // Removes the leftover temp file after a failed write or move, so repeated failures do not
      // pile up .tmp files in the folder.
      NioFiles.deleteQuietly(temp);
      return false;
    }
  }

  /**
   * Reads the existing composer copy file. If there is no composer copy file or if its content is
   * malformed, a fresh minimal composer object is returned.
   */
  @NotNull
  private static JsonObject readComposerJsonCopy(@NotNull Path composerCopy) {
    if (Files.exists(composerCopy)) {
      try (Reader reader = Files.newBufferedReader(composerCopy, StandardCharsets.UTF_8)) {
        // An array, primitive or null document is logged and replaced by a fresh object.
        if (JsonParser.parseReader(reader) instanceof JsonObject composerJson) {
          return composerJson;
        }
        LOG.warn("composer.json copy " + composerCopy + " is not a JSON object, recreating it");
      }
      catch (IOException | JsonParseException e) {
        LOG.warn("Failed to read composer.json copy " + composerCopy + ", recreating it", e);
      }
    }
    return newComposerJsonCopy();
  }

  @NotNull
  private static JsonObject newComposerJsonCopy() {
    final JsonObject composerJson = new JsonObject();
    // A placeholder name, version and stability, with an empty require object, give Composer a
    // complete root package that depends on nothing.
    composerJson.addProperty("name", "dummy/dummy");
    composerJson.addProperty("description", "Dummy package used to list the packages available " +
                                            "in the repositories of an open project");
    composerJson.addProperty("minimum-stability", "stable");
    composerJson.addProperty("version", "1.0.0");
    composerJson.add("require", new JsonObject());
    return composerJson;
  }

  @NotNull
  private static List<String> load(@NotNull Path cacheFilePath) {
    try (Reader br = Files.newBufferedReader(cacheFilePath, StandardCharsets.UTF_8)) {
      // Gson returns null for an empty file, which notNull maps to an empty list; a file holding
      // ["a/b"] loads as a one-element list.
      return ObjectUtils.notNull(GSON.fromJson(br, new TypeToken<ArrayList<String>>() {
      }.getType()), Collections.emptyList());
    }
    catch (NoSuchFileException e) {
      // A missing file is logged at info level and other failures as warnings; all three fall
      // through to the empty list below.
      LOG.info("Composer packages cache " + cacheFilePath + " was not found");
    }
    catch (IOException e) {
      LOG.warn("Failed to load composer package cache " + cacheFilePath, e);
    }
    catch (JsonSyntaxException e) {
      LOG.warn("Malformed composer packages cache", e);
    }
    return Collections.emptyList();
  }

  private static Pair<List<String>, ComposerPackagesCacheStatusProvider.Status> getCustomPackagesNames(@NotNull Project project,
                                                                                                       @NotNull Path config,
                                                                                                       @NotNull ProgressIndicator indicator)
    throws IOException {
    // Any error from the Composer query falls back to the Packagist list, cached or downloaded,
    // with status REUSED; otherwise an empty or null name list gives EMPTY and a non-empty one
    // gives COMPOSER. The caller stores whichever list comes back, so in the fallback case the
    // Packagist list is written to the cache again.
    ShowPackageNamesResult names = ComposerPackagesUtil.getPackagesNames(project, config, indicator);
    // return cached packages if entire process has failed
    return names.getError() != null ?
           Pair.create(fetchOrCachePackagistList(), ComposerPackagesCacheStatusProvider.Status.REUSED) :
           Pair.create(names.getPackageNames(),
                       ContainerUtil.isEmpty(names.getPackageNames()) ? ComposerPackagesCacheStatusProvider.Status.EMPTY :
                       ComposerPackagesCacheStatusProvider.Status.COMPOSER);
  }

  /**
   * The folder must exist because publishJson creates its temp file in the target's parent; if it
   * cannot be made, the write is skipped and the caller is not told.
   */
  private static void store(@NotNull List<String> newValue) {
    try {
      getOrCreateCacheDir();
    }
    catch (IOException e) {
      LOG.warn("Failed to create the directory of the " + CACHE_FILE_NAME + " composer package cache", e);
      return;
    }
    publishJson(getDefaultCachePath(), GSON, newValue);
  }

  @NotNull
  private static Path getDefaultCachePath() {
    // Example: with system path /sys this resolves to /sys/composer_packages/composer-cache.json.
    return Paths.get(PathManager.getSystemPath(), PACKAGES_CACHE_DIR, CACHE_FILE_NAME);
  }

  @NotNull
  public static List<String> getPackageNames() {
    // Reads the cache without fetching, so the list is empty until something has been stored.
    return load(getDefaultCachePath());
  }

  @Nullable
  public static String getValidComposerJson() {
    // Only the copy's existence is checked, not whether composer validate passed on it.
    Path composerCopy = getDefaultCachePath().getParent().resolve("composer.json");
    return Files.exists(composerCopy) ? composerCopy.toString() : null;
  }
}
