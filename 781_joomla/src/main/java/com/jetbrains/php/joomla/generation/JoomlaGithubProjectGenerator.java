/*
 * Builds a Joomla extension project from the joomla-extensions/boilerplate GitHub repository. The
 * zipball is downloaded into a cache file and unpacked into a temporary directory. A prefix is
 * read from its ".prefix" file (default "Foo"), and the files for the chosen extension type under
 * "src", plus LICENSE, are copied into the project base directory. Files whose names contain the
 * prefix are then renamed after the base directory's name. After documents are saved and the file
 * system is refreshed, the prefix and bracketed tags inside file contents are rewritten. Any
 * failure shows an error dialog and notification and deletes the cached zip and the temporary
 * directory.
 */
package com.jetbrains.php.joomla.generation;

import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.projectWizard.WebProjectTemplate;
import com.intellij.lang.javascript.boilerplate.GithubProjectGeneratorPeer;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.NioFiles;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.platform.eel.fs.EelFileUtils;
import com.intellij.platform.eel.provider.utils.EelProjectUtils;
import com.intellij.platform.templates.github.GeneratorException;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.php.joomla.JoomlaBundle;
import com.jetbrains.php.joomla.JoomlaExtensionType;
import com.jetbrains.php.joomla.settings.JoomlaDataService;
import com.jetbrains.php.util.PhpNioMigrationUtilWrapperKt;

import icons.JoomlaIcons;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JoomlaGithubProjectGenerator extends WebProjectTemplate<JoomlaProjectGeneratorSettings> {
  /**
   * Escaped because tags are matched with String.replaceAll, where a bare "[" would open a regex
   * character class; the closing bracket needs no escape outside a class.
   */
  public static final String LEFT_SQUARE_BRACKET = "\\[";
  private static final Logger LOG = Logger.getInstance(JoomlaGithubProjectGenerator.class);
  private static final String RIGHT_SQUARE_BRACKET = "]";

  /**
   * Reports a failure as an error balloon in addition to the modal dialog shown by the caller.
   */
  private static void showErrorMessage(@NotNull String message) {
    Notifications.Bus.notify(
      new Notification(
        NotificationGroup.createIdWithTitle("Joomla! integration", JoomlaBundle.message("joomla.plugin.extension.generator")),
        JoomlaBundle.message("joomla.plugin.extension.generator"),
        JoomlaBundle.message("joomla.plugin.error.creating.joomla.extension.0", message),
        NotificationType.ERROR));
  }

  /**
   * Visits every project content file whose path string starts with the module folder path and
   * rewrites its document text. The replacement order matters: with prefix "Foo" and directory
   * "myext", "foo" becomes "myext", "FOO" becomes "MYEXT", and only then "Foo" becomes "Myext".
   * Prefix and directory name are passed to replaceAll as a regex and a replacement string, not as
   * literals.
   */
  private static void replaceInCode(@NotNull Project project,
                                    @NonNls String directoryName,
                                    @NotNull ProjectFileIndex index,
                                    @NotNull VirtualFile moduleFolder,
                                    @NotNull String prefix) {
    index.iterateContent(fileOrDir -> {
      if (!fileOrDir.isDirectory() && fileOrDir.getPath().startsWith(moduleFolder.getPath()) ) {
        final Document document = FileDocumentManager.getInstance().getDocument(fileOrDir);
        if (document != null) {
          String documentText = document.getText();
          documentText = documentText.replaceAll(StringUtil.toLowerCase(prefix), directoryName);
          documentText = documentText.replaceAll(StringUtil.toUpperCase(prefix), StringUtil.toUpperCase(directoryName));
          // directoryName must be non-empty, or charAt throws.
          final char firstChar = directoryName.charAt(0);
          final char upperCase = Character.toUpperCase(firstChar);
          documentText = documentText.replaceAll(prefix, upperCase + directoryName.substring(1));

          final FileTemplateManager manager = FileTemplateManager.getInstance(project);
          final Properties properties = manager.getDefaultProperties();
          // Fills the [DATE] and [PROJECT_NAME] tags from the file template manager's default
          // properties. [AUTHOR] is filled from the USER property instead.
          documentText = convertProperty(documentText, properties, "DATE");
          documentText = convertProperty(documentText, properties, "PROJECT_NAME");
          documentText = convertProperty(documentText, properties, "AUTHOR", "USER");
          documentText = setTag(documentText, "AUTHOR_EMAIL", "your@email.com");
          documentText = setTag(documentText, "AUTHOR_URL", "http://your.url.com");
          documentText = setTag(documentText, "COPYRIGHT", "A copyright");
          documentText = setTag(documentText, "PACKAGE_NAME", project.getName());
          final String finalText = documentText;
          // Each file is written in its own write action. The document is committed right away so
          // the PSI for the file matches the new text.
          ApplicationManager.getApplication().runWriteAction(() -> {
            document.setText(finalText);
            PsiDocumentManager.getInstance(project).commitDocument(document);
          });
        }
      }

      // Returning true keeps the content iteration going over all files.
      return true;
    });
  }

  /**
   * Despite the parameter name, this works for any tag: it builds the regex "\[TAG]" and replaces
   * every occurrence with the given text.
   */
  private static String setTag(final String documentText, final String email, final String replacement) {
    return documentText.replaceAll(LEFT_SQUARE_BRACKET+email+RIGHT_SQUARE_BRACKET, replacement);
  }

  private static String convertProperty(final String documentText, final Properties properties, final String arg) {
    final String property = properties.getProperty(arg);
    return documentText.replaceAll(LEFT_SQUARE_BRACKET +arg+RIGHT_SQUARE_BRACKET, property);
  }

  /**
   * Overload for a tag whose value lives under a different property key, as with [AUTHOR] and
   * USER.
   */
  private static String convertProperty(final String documentText, final Properties properties, final String arg, final String property) {
    final String prop = properties.getProperty(property);
    return documentText.replaceAll(LEFT_SQUARE_BRACKET +arg+RIGHT_SQUARE_BRACKET, prop);
  }

  public static void performFilesRename(String directoryName, @NotNull Path virtualToIoPath, @NotNull String prefix) throws IOException {
    renameAllInDirectory(directoryName, virtualToIoPath, prefix);
  }

  /**
   * Depth-first: a directory's children are renamed before the directory itself. Renaming the
   * parent first would make the child paths already listed point to names that no longer exist.
   */
  private static void renameAllInDirectory(String directoryName, @NotNull Path directory, @NotNull String prefix) throws IOException {
    final List<Path> children = NioFiles.list(directory);
    for (Path iterator : children) {
      if (Files.isDirectory(iterator)) {
        renameAllInDirectory(directoryName, iterator, prefix);
      }
      renameFile(directoryName, iterator, prefix);
    }
  }

  /**
   * Only the first matching case form is replaced, checked in the order lowercase, uppercase, then
   * as given. With prefix "Foo" and directory "myext", "foo_helper.php" becomes "myext_helper.php"
   * and "FooModel.php" becomes "MyextModel.php". A name containing both "foo" and "Foo" has only
   * "foo" replaced.
   */
  private static void renameFile(String directoryName, Path iterator, @NotNull String prefix) throws IOException {
    final String lowerCasePrefix = StringUtil.toLowerCase(prefix);
    final String uppercasePrefix = StringUtil.toUpperCase(prefix);
    final String fileName = iterator.getFileName().toString();

    if (fileName.contains(lowerCasePrefix)) {
      PhpNioMigrationUtilWrapperKt.renameLenient(iterator, fileName.replaceAll(lowerCasePrefix, directoryName));
    }
    else if (fileName.contains(uppercasePrefix)) {
      PhpNioMigrationUtilWrapperKt.renameLenient(iterator, fileName.replaceAll(uppercasePrefix, StringUtil.toUpperCase(directoryName)));
    }
    else if (fileName.contains(prefix)) {
      final char firstChar = directoryName.charAt(0);
      final char upperCase = Character.toUpperCase(firstChar);
      PhpNioMigrationUtilWrapperKt.renameLenient(iterator, fileName.replaceAll(prefix, upperCase + directoryName.substring(1)));
    }
  }

  /**
   * This owner and the repository name below name both the cache file and the zipball URL.
   */
  public @NotNull String getGithubUserName() {
    return "joomla-extensions";
  }

  public @NotNull String getGithubRepositoryName() {
    return "boilerplate";
  }

  @Override
  public String getId() {
    return "Joomla";
  }

  @Override
  public @NotNull @Nls String getName() {
    return JoomlaBundle.message("joomla.plugin.extension.generator");
  }

  @Override
  public @Nullable String getDescription() {
    return JoomlaBundle.message("project.generator.for.joomla.extensions.br");
  }

  /**
   * The chosen Joomla state is stored for every project type. Files are generated only when the
   * type is not EMPTY_PROJECT.
   */
  @Override
  public void generateProject(@NotNull final Project project,
                              @NotNull final VirtualFile baseDir,
                              @NotNull final JoomlaProjectGeneratorSettings settings,
                              @NotNull final Module module) {
    final JoomlaDataService dataService = JoomlaDataService.getInstance(project);
    dataService.setState(settings.getJoomlaState());
    if (!settings.getJoomlaState().getJoomlaExtensionType().equals(JoomlaExtensionType.EMPTY_PROJECT)) {
      generateProjectFromGithubBoilerplates(project, baseDir, settings);
    }
  }

  private void generateProjectFromGithubBoilerplates(@NotNull final Project project,
                                                     @NotNull final VirtualFile baseDir,
                                                     @NotNull final JoomlaProjectGeneratorSettings settings) {
    // Kept null until created, so the catch block can tell what to clean up.
    Path zipArchivePath = null;
    Path tempDirectoryPath = null;
    try {
      zipArchivePath = PhpNioMigrationUtilWrapperKt.findCacheFile(getGithubUserName(),
                                                                  getGithubRepositoryName(),
                                                                  "joomla-" + getGithubRepositoryName() + ".zip");
      final String url =
        GithubProjectGeneratorPeer.getGithubZipballUrl(getGithubUserName(), getGithubRepositoryName(), "2019.3");
      PhpNioMigrationUtilWrapperKt.downloadContentToFileWithProgressSynchronously(project,
                                                                                  url,
                                                                                  getName(),
                                                                                  zipArchivePath,
                                                                                  getGithubUserName(),
                                                                                  getGithubRepositoryName(),
                                                                                  false);
      // The base directory's name is the replacement for the boilerplate prefix, both in file
      // names and in file contents.
      final String directoryName = baseDir.getName();
      LOG.info("Content of " + url + " has been successfully downloaded to " + zipArchivePath.toAbsolutePath() +
               ", size " + NioFiles.sizeIfExists(zipArchivePath) + " bytes");

      final Path baseDirVirtualFilePath = baseDir.toNioPath();
      tempDirectoryPath = EelProjectUtils.createTemporaryDirectory(project, "joomla", "tmp", false);
      PhpNioMigrationUtilWrapperKt.unzipWithProgressSynchronously(project,
                                                                  getName(),
                                                                  zipArchivePath,
                                                                  tempDirectoryPath,
                                                                  null,
                                                                  true);

      final String prefix = tryReadPrefixFromFile(tempDirectoryPath);

      // Looks for "src" directly under the temporary unzip directory. If it is absent, children
      // stays null and generation fails below.
      final List<Path> boilerPlateFolders =
        listChildren(tempDirectoryPath, p -> p.getFileName().toString().equals(getExtensionsBoilerplateFolder()));

      List<Path> children = null;
      if (!boilerPlateFolders.isEmpty()) {
        // getExtensionFiles returns a mutable copy, which is what lets LICENSE be appended here.
        children = getExtensionFiles(boilerPlateFolders.getFirst(), settings.getJoomlaState().getJoomlaExtensionType());

        final List<Path> licenses = listChildren(tempDirectoryPath, p -> p.getFileName().toString().equals("LICENSE"));
        if (children != null && !licenses.isEmpty()) {
          children.add(licenses.getFirst());
        }
      }

      if (children != null && !children.isEmpty()) {
        final String extensionFolderName = settings.getJoomlaState().getJoomlaExtensionType().getFolderName();
        for (Path it : children) {
          String name = it.getFileName().toString();

          // Entries are copied to the base root under their own names. The one directory named
          // like the extension type folder is flattened instead: its children land directly in the
          // base directory.
          if (!name.equals(extensionFolderName) || !Files.isDirectory(it)) {
            PhpNioMigrationUtilWrapperKt.copyFileOrDirectoryMerging(it, baseDirVirtualFilePath.resolve(name));
            continue;
          }

          for (Path child : NioFiles.list(it)) {
            PhpNioMigrationUtilWrapperKt.copyFileOrDirectoryMerging(child, baseDirVirtualFilePath.resolve(child.getFileName().toString()));
          }
        }
      }
      else {
        // Thrown when no boilerplate files were found for the type, so the error path below
        // reports it and cleans up.
        throw new GeneratorException(JoomlaBundle.message("dialog.message.boilerplates.are.downloaded"));
      }
      // The temporary tree is no longer needed once copied. Renaming works only on the base
      // directory.
      EelFileUtils.deleteRecursively(tempDirectoryPath);

      // Renames on disk before the reindex and refresh, so the virtual file system picks up the
      // new names.
      performFilesRename(directoryName, baseDirVirtualFilePath, prefix);

      FileBasedIndex.getInstance().requestReindex(baseDir);
      // Saves documents and does a synchronous refresh (false means not asynchronous). This lets
      // the content pass below see the renamed, newly copied files as project content.
      ApplicationManager.getApplication().runWriteAction(() -> {
        FileDocumentManager.getInstance().saveAllDocuments();

        VirtualFileManager.getInstance().refreshWithoutFileWatcher(false);
      });
      final ProjectFileIndex index = ProjectFileIndex.getInstance(project);
      replaceInCode(project, directoryName, index, baseDir, prefix);
    }
    catch (final Exception e) {
      Messages.showErrorDialog(project, JoomlaBundle.message("joomla.error.creating.joomla.plugin.0", e.getMessage()),
                               JoomlaBundle.message("joomla.create.joomla.plugin"));
      NioFiles.deleteQuietly(zipArchivePath);
      if (tempDirectoryPath != null) {
        try {
          EelFileUtils.deleteRecursively(tempDirectoryPath);
        }
        catch (IOException ignored) {
        }
      }
      LOG.warn(e);
      showErrorMessage(e.getMessage());
    }
  }

  private static @NotNull String getExtensionsBoilerplateFolder() {
    return "src";
  }

  /**
   * Returns null when the type folder is missing, or for PLUGIN when it has no "system" subfolder;
   * plugins take their files from that subfolder. The list is copied into an ArrayList because the
   * caller appends to it.
   */
  private static @Nullable List<Path> getExtensionFiles(@NotNull final Path boilerplateFolder, @NotNull final JoomlaExtensionType type)
    throws IOException {
    final List<Path> typeFolders =
      listChildren(boilerplateFolder, p -> Files.isDirectory(p) && p.getFileName().toString().equals(type.getFolderName()));

    if (typeFolders.isEmpty()) return null;

    Path target = typeFolders.getFirst();
    if (type == JoomlaExtensionType.PLUGIN) {
      List<Path> system = listChildren(target, p -> p.getFileName().toString().equals("system"));
      if (system.isEmpty()) return null;
      target = system.getFirst();
    }

    return new ArrayList<>(NioFiles.list(target));
  }

  /**
   * Falls back to "Foo" when there is no ".prefix" file at the top of the unzip directory. Only
   * the first line is read, and an empty file makes readLine return null.
   */
  private static String tryReadPrefixFromFile(@NotNull Path tempDirectoryPath) throws IOException {
    String prefix = "Foo";

    final Optional<Path> prefixFile;
    try (Stream<Path> stream = Files.list(tempDirectoryPath)) {
      prefixFile = stream.filter(p -> p.getFileName().toString().equals(".prefix")).findFirst();
    }
    if (prefixFile.isPresent()) {
      try (BufferedReader bufferedReader = Files.newBufferedReader(prefixFile.get(), StandardCharsets.UTF_8)) {
        prefix = bufferedReader.readLine();
      }
    }

    return prefix;
  }

  /**
   * The stream is closed before returning. Stream.toList gives an unmodifiable list, so callers
   * that add to the result must copy it first.
   */
  private static @NotNull List<Path> listChildren(@NotNull Path directory, @NotNull Predicate<? super Path> filter) throws IOException {
    try (Stream<Path> stream = Files.list(directory)) {
      return stream.filter(filter).toList();
    }
  }

  @Override
  public @NotNull ProjectGeneratorPeer<JoomlaProjectGeneratorSettings> createPeer() {
    return new JoomlaProjectPeer();
  }

  @Override
  public Icon getIcon() {
    return JoomlaIcons.Joomla;
  }
}
