/*
 * Project wizard template that creates a Drupal module skeleton in the new project's base folder.
 * generateProject first stores the settings as the project's Drupal state, then, in a write
 * action, writes an info file and a .module file from version-specific templates, keeping any file
 * that already exists. Templates are resources named by file and version number, falling back to
 * older versions when a newer one is absent. Once the project is initialized, the two files are
 * opened in the editor and the module file gets focus.
 */
package com.jetbrains.php.drupal.generation;

import com.intellij.ide.util.projectWizard.WebProjectTemplate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.drupal.DrupalUtil;
import com.jetbrains.php.drupal.DrupalVersion;
import com.jetbrains.php.drupal.settings.DrupalDataService;

import icons.DrupalIcons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrupalProjectGenerator extends WebProjectTemplate<DrupalProjectGeneratorSettings> {
  /**
   * Help topic returned by getHelpId.
   */
  @NonNls
  private static final String HELP_ID = "reference.drupal.module.reference";

  @Override
  public String getId() {
    return "Drupal"; // not DrupalBundle name here!
  }

  @NotNull
  @Nls
  @Override
  public String getName() {
    return DrupalBundle.message("drupal.drupal.module");
  }

  @Override
  public String getDescription() {
    return DrupalBundle.message("drupal.drupal.module");
  }

  @Override
  public Icon getIcon() {
    return DrupalIcons.Drupal;
  }

  @NotNull
  @Override
  public ProjectGeneratorPeer<DrupalProjectGeneratorSettings> createPeer() {
    return new DrupalProjectPeer();
  }

  @Override
  public void generateProject(@NotNull final Project project,
                              @NotNull final VirtualFile baseDir,
                              @NotNull final DrupalProjectGeneratorSettings settings,
                              @NotNull final Module module) {
    final DrupalDataService drupalDataService = DrupalDataService.getInstance(project);
    // The state must be stored first, because the version used for both files and for the later
    // file names is read back from the service rather than from the settings.
    drupalDataService.setState(settings.getDrupalState());
    // The module's machine name is the base folder's name; it is used for the file names and for
    // the info file's title.
    final String moduleName = baseDir.getName();

    ApplicationManager.getApplication().runWriteAction(() -> {
      try {
        final DrupalVersion version = drupalDataService.getVersion();
        generateInfoFile(moduleName, version, baseDir);
        generateModuleFile(moduleName, version, baseDir);
      }
      catch (final IOException e) {
        // A failing template load or write is shown as an error dialog instead of propagating, and
        // the refresh below still runs; the module file is not written if the info file fails.
        Messages.showErrorDialog(project, DrupalBundle.message("drupal.error.creating.drupal.module.0", e.getMessage()),
                                 DrupalBundle.message("drupal.create.drupal.module"));
      }

      // Files are written through java.nio rather than the VFS, so a recursive refresh is needed
      // before the IDE sees them.
      baseDir.refresh(false, true);
    });

    // Opening waits until the project is initialized and then for the event queue; the refresh
    // there lets the new files be found as PSI.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
      ApplicationManager.getApplication().invokeLater(() -> {
        baseDir.getFileSystem().refresh(false);
        // Must match the name that generateInfoFile writes: "x.info" for 6 and 7, "x.info.yml" for
        // 8 and later.
        final String infoName = switch (drupalDataService.getVersion()) {
          case SIX, SEVEN -> moduleName + DrupalUtil.INFO_FILE_EXTENSION;
          case EIGHT, NINE, TEN, ELEVEN -> moduleName + DrupalUtil.INFO_FILE_EXTENSION + ".yml";
        };
        openFilesInEditor(project, baseDir, infoName, moduleName + ".module");
      });
    });
  }

  /**
   * Missing files are skipped silently. Only the entry that is the very same String object as the
   * last argument is opened with focus, so with the info and module names the module file ends up
   * focused.
   */
  private static void openFilesInEditor(final Project project, final VirtualFile baseDir, String... names) {
    if (baseDir == null) return;

    final PsiDirectory baseDirPsi = PsiManager.getInstance(project).findDirectory(baseDir);
    if (baseDirPsi != null) {
      for (final String name : names) {
        final PsiFile file = baseDirPsi.findFile(name);
        if (file != null) {
          file.navigate(Strings.areSameInstance(name, names[names.length - 1]));
        }
      }
    }
  }

  private static void generateInfoFile(final String myModuleName,
                                       final DrupalVersion version,
                                       final VirtualFile contentRoot) throws IOException {
    @NonNls final String infoName = switch (version) {
      case SIX, SEVEN -> myModuleName + DrupalUtil.INFO_FILE_EXTENSION;
      case EIGHT, NINE, TEN, ELEVEN -> myModuleName + DrupalUtil.INFO_FILE_EXTENSION + ".yml";
    };

    final Path path = contentRoot.toNioPath().resolve(infoName);
    // An existing info file is kept unchanged.
    if (Files.exists(path)) {
      return;
    }

    // For NINE this loads "module.info.9.txt", or an older numbered template if that one is
    // absent.
    String text = loadTemplate("module.info", version);

    // Turns the machine name into separate words and then capitalizes each word. Only the first
    // "<Module name>" placeholder is replaced, and the template text stays as is when the name is
    // empty.
    String name = improveModuleName(myModuleName);
    name = StringUtil.wordsToBeginFromUpperCase(name);
    if (!StringUtil.isEmpty(name)) {
      text = text.replaceFirst("<Module name>", name);
    }

    Files.createDirectories(path.getParent());
    Files.writeString(path, text);
  }

  /**
   * Replaces a non-alphanumeric character that follows a letter or digit with a space, capitalizes
   * the letter after it, and inserts a space before an uppercase letter that follows a lowercase
   * one. For example, both "my_module" and "myModule" become "my Module". Returns null for an
   * empty name; a capacity of twice the length covers at most one added space per character.
   */
  private static String improveModuleName(final String moduleName) {
    if (StringUtil.isEmpty(moduleName)) return null;

    final StringBuilder result = new StringBuilder(2 * moduleName.length());
    // lowerCase means the last appended letter was lowercase; separator means the last appended
    // character was a space standing for a separator.
    boolean lowerCase = false;
    boolean separator = false;
    for (final char currentChar : moduleName.toCharArray()) {
      if (!Character.isLetterOrDigit(currentChar) && !separator) {
        result.append(' ');
        lowerCase = false;
        separator = true;
      }
      else if (Character.isDigit(currentChar)) {
        result.append(currentChar);
        lowerCase = false;
        separator = false;
      }
      else {
        char newCurrentChar = separator ? Character.toUpperCase(currentChar) : currentChar;
        separator = false;
        if (lowerCase && Character.isUpperCase(newCurrentChar)) {
          result.append(' ').append(newCurrentChar);
          lowerCase = false;
          separator = false;
        }
        else {
          result.append(newCurrentChar);
          separator = false;
          lowerCase = Character.isLowerCase(newCurrentChar);
        }
      }
    }

    return result.toString();
  }

  private static void generateModuleFile(final String myModuleName,
                                         final DrupalVersion version,
                                         final VirtualFile contentRoot) throws IOException {
    // All six versions use one template name; the version only selects which numbered template
    // file is loaded.
    switch (version) {
      case SIX:
      case SEVEN:
      case EIGHT:
      case NINE:
      case TEN:
      case ELEVEN: {
        final String moduleName = myModuleName + DrupalUtil.MODULE_FILE_EXTENSION;
        copyIfNotExist(contentRoot, moduleName, "module.module", version);

        break;
      }
      default:
        throw new MatchException(null, null);
    }
  }

  /**
   * Writes the template under the given target name unless a file already exists there, creating
   * parent folders first.
   */
  private static void copyIfNotExist(final VirtualFile contentRoot,
                                     final String moduleName,
                                     @NonNls final String sourceName,
                                     final DrupalVersion version) throws IOException {
    final Path path = contentRoot.toNioPath().resolve(moduleName);
    if (Files.exists(path)) {
      return;
    }

    String content = loadTemplate(sourceName, version);
    Files.createDirectories(path.getParent());
    Files.writeString(path, content);
  }

  private static String loadTemplate(@NonNls final String fileName, final DrupalVersion version) throws IOException {
    final Class<DrupalBundle> clazz = DrupalBundle.class;
    final Package packageOfClazz = clazz.getPackage();
    // Templates live beside DrupalBundle's package, for example under
    // "/com/jetbrains/php/drupal/templates/".
    @NonNls final String resources = "/" + packageOfClazz.getName().replace(".", "/") + "/templates/";
    InputStream inputStream = null;
    List<DrupalVersion> smallerVersions = new ArrayList<>(version.getSmallerOfEqual());
    // Walks from the requested version down; for example, TEN tries "module.info.10.txt", then .9,
    // .8, .7 and .6, and stops at the first one that exists.
    for (int i = smallerVersions.size() - 1; i >= 0; i--) {
      @NonNls final String resourceName = resources + fileName + "." + smallerVersions.get(i).getNumber() + ".txt";
      inputStream = clazz.getResourceAsStream(resourceName);
      if (inputStream != null) {
        break;
      }
    }

    if (inputStream == null) {
      // This IOException reaches the catch in generateProject and is shown to the user.
      throw new IOException("No Drupal template '" + fileName + "' found for version " + version.getNumber() +
                            " or any lower version");
    }

    final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    // Reads the whole template as UTF-8 and closes the stream.
    return FileUtil.loadTextAndClose(reader);
  }

  @Nullable
  public String getHelpId() {
    return HELP_ID;
  }
}
