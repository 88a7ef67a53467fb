/*
 * Static helpers that PHP run configurations use to validate their settings and to resolve paths
 * on the local file system. The validation methods report problems by throwing
 * RuntimeConfigurationError, some with a quick fix that opens the settings page where the problem
 * can be corrected. The path helpers turn a missing entry, a blank path or the wrong kind of entry
 * into null or false. The working-directory check relies on isValidDirectoryPath. The PSI lookup
 * and isValidFilePath rely on findFile.
 */
package com.jetbrains.php.run;

import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.PhpProjectConfigurable;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder;
import com.jetbrains.php.config.servers.PhpServer;
import com.jetbrains.php.config.servers.PhpServersConfigurable;
import com.jetbrains.php.lang.PhpLanguage;

import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpRunUtil {

  private static final Logger LOG = Logger.getInstance(PhpRunUtil.class);

  private PhpRunUtil() {
  }

  /**
   * Checks whether name is generated for the given configuration (i.e. not yet modified by user).
   *
   * @param configuration the configuration
   */
  @ApiStatus.Internal
  public static boolean isGeneratedName(@NotNull LocatableConfiguration configuration) {
    // Objects.equals treats two nulls as equal, so a configuration with no name and no suggested
    // name also counts as generated.
    return Objects.equals(configuration.getName(), configuration.suggestedName());
  }

  /**
   * Checks that a server name is selected, that it is present in php servers configuration and that the server configuration is valid
   * @param project current project
   * @param serverName previously selected server name
   * @return PhpServer
   */
  @ApiStatus.Internal
  public static @NotNull PhpServer checkServerConfigurationByServerName(@NotNull Project project, @Nullable String serverName)
    throws RuntimeConfigurationException {
    // Only null counts as "not selected"; any other string, even an empty one, goes on to the
    // lookup by name and fails there if no server matches.
    if (serverName == null) {
      throw new RuntimeConfigurationError(PhpBundle.message("RunConfigurationEditor.error.server.is.not.selected"));
    }
    PhpServer server = PhpProjectConfigurationFacade.getInstance(project).findServer(serverName);
    if (server == null) {
      // The quick fix runs only when the user invokes it from the error; it opens the PHP servers
      // settings page so the missing server can be added.
      Runnable quickfix = () -> ShowSettingsUtil.getInstance().editConfigurable(project, new PhpServersConfigurable(project));
      throw new RuntimeConfigurationError(PhpBundle.message("RunConfigurationEditor.error.server.is.not.exist", serverName), quickfix);
    }

    // A server that exists can still be misconfigured, and its own check throws for that, so a
    // caller receives a server only when both the lookup and this check pass.
    server.checkConfiguration(project);

    return server;
  }

  @ApiStatus.Internal
  public static void checkCommandLineSettings(@NotNull Project project,
                                              @NotNull PhpCommandLineSettings commandLineSettings) throws RuntimeConfigurationError {
    // Delegates with a null interpreter.
    checkCommandLineSettings(project, commandLineSettings, null);
  }

  @ApiStatus.Internal
  public static void checkCommandLineSettings(@NotNull Project project,
                                              @NotNull PhpCommandLineSettings commandLineSettings,
                                              @Nullable String interpreter)
    throws RuntimeConfigurationError {
    String workingDirectory = commandLineSettings.getWorkingDirectory();
    // An empty or null working directory is allowed. A non-empty one must name an existing local
    // directory, so a path that points to a regular file fails too.
    if (StringUtil.isNotEmpty(workingDirectory) && !isValidDirectoryPath(workingDirectory)) {
      throw new RuntimeConfigurationError(PhpBundle.message("working.directory.invalid", workingDirectory));
    }

    // This runs after the directory check, so a bad working directory is reported before any
    // interpreter problem; a null or empty result means valid.
    String error = PhpCommandSettingsBuilder.validate(project, interpreter);
    if (StringUtil.isNotEmpty(error)) {
      LOG.debug(error);
      // The appended hint refers to the fix passed alongside, which opens the project's PHP
      // configuration.
      String message = error + " " + PhpBundle.message("validation.press.fix.to.edit.project.configuration");
      throw new RuntimeConfigurationError(message, PhpProjectConfigurable.createFix(project));
    }
  }

  public static void attachProcessOutputDebugDumper(@NotNull ProcessHandler processHandler) {
    // The listener is attached only if debug logging is on at this moment; turning debug on later
    // does not dump output for a process that has already started.
    if (LOG.isDebugEnabled()) {
      processHandler.addProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          // Checked again for each chunk because the log level can be lowered while the process is
          // still running.
          if (LOG.isDebugEnabled()) {
            LOG.debug("Output: " + event.getText().trim());
          }
        }
      });
    }
  }

  @ApiStatus.Internal
  public static @Nullable PsiFile findPsiFile(@NotNull Project project, @Nullable String filePath, boolean refresh) {
    // Returns null both when the path does not resolve to a regular file and when PsiManager has
    // no PSI file for it.
    VirtualFile virtualFile = findFile(filePath, refresh);
    return virtualFile != null ? PsiManager.getInstance(project).findFile(virtualFile) : null;
  }

  @ApiStatus.Internal
  public static @Nullable PsiFile findPsiFile(@NotNull Project project, @Nullable String filePath) {
    return findPsiFile(project, filePath, false);
  }

  @ApiStatus.Internal
  public static @Nullable VirtualFile findFile(@Nullable String filePath, boolean refresh) {
    if (StringUtil.isEmptyOrSpaces(filePath)) {
      return null;
    }
    // With refresh, the virtual file system is first synced with the disk, so files created since
    // the last sync are found; without it, only the cached state is consulted.
    VirtualFile file = refresh ? StandardFileSystems.local().refreshAndFindFileByPath(filePath)
                               : StandardFileSystems.local().findFileByPath(filePath);
    // Directories are rejected here; findFileOrDirectory accepts them.
    return file != null && !file.isDirectory() ? file : null;
  }

  @ApiStatus.Internal
  public static @Nullable VirtualFile findFile(@Nullable String filePath) {
    return findFile(filePath, false);
  }

  @ApiStatus.Internal
  public static VirtualFile findFileOrDirectory(@Nullable String filePath, boolean refresh) {
    if (StringUtil.isEmptyOrSpaces(filePath)) {
      return null;
    }
    return refresh ? StandardFileSystems.local().refreshAndFindFileByPath(filePath) : StandardFileSystems.local().findFileByPath(filePath);
  }

  @ApiStatus.Internal
  public static boolean isValidFilePath(@Nullable String filePath, boolean refresh) {
    return filePath != null && findFile(filePath, refresh) != null;
  }

  @ApiStatus.Internal
  public static boolean isValidFilePath(@Nullable String filePath) {
    return isValidFilePath(filePath, false);
  }

  @ApiStatus.Internal
  public static boolean isValidFileOrDirectoryPath(@Nullable String filePath) {
    // Always uses the cached lookup, with no refresh.
    return filePath != null && findFileOrDirectory(filePath, false) != null;
  }

  @ApiStatus.Internal
  public static @Nullable VirtualFile findDirectory(@Nullable String directoryPath) {
    if (StringUtil.isEmptyOrSpaces(directoryPath)) {
      return null;
    }
    // There is no refresh option here, so a directory created since the last sync may not be
    // found.
    VirtualFile dir = StandardFileSystems.local().findFileByPath(directoryPath);
    return dir != null && dir.isDirectory() ? dir : null;
  }

  @ApiStatus.Internal
  public static boolean isValidDirectoryPath(@Nullable String directoryPath) {
    return directoryPath != null && findDirectory(directoryPath) != null;
  }

  @ApiStatus.Internal
  public static boolean isFilePathEquals(@Nullable String filePath1, @Nullable String filePath2) {
    // A null on either side gives false, even when both are null.
    return filePath1 != null && filePath2 != null && FileUtil.pathsEqual(normalizePath(filePath1), normalizePath(filePath2));
  }

  private static @NotNull String normalizePath(@NotNull String filePath) {
    return StringUtil.trimEnd(FileUtil.toSystemIndependentName(VirtualFileManager.extractPath(filePath)), "/");
  }

  @ApiStatus.Internal
  public static boolean isPhpScratch(@NotNull Project project, @NotNull VirtualFile file) {
    // A file counts only if it lies in the scratch area and its language resolves to the PHP
    // language singleton, compared by identity.
    return ScratchUtil.isScratch(file) && LanguageUtil.getLanguageForPsi(project, file) == PhpLanguage.INSTANCE;
  }
}
