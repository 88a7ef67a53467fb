/*
 * Base action for creating a PHP file from an internal template at a path the user gives relative
 * to a chosen directory. On invocation it gathers the IDE view, the project and the target
 * directory, then asks the subclass for a data provider supplying the template name, the file path
 * and the template properties. Inside an undoable command and a write action, it creates the file,
 * walks or creates each intermediate directory, and adds the file there. Failures travel out
 * through a Ref and are shown in an error dialog; on success, the new file is selected in the
 * view. The update and availability checks, and the path validator offered to subclasses, decide
 * when the action can be used and which paths are accepted.
 */
package com.jetbrains.php.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.refactoring.PhpNameUtil;
import com.jetbrains.php.templates.CreateFromTemplateDataProvider;
import com.jetbrains.php.templates.PhpBaseTemplatesUtil;
import com.jetbrains.php.ui.DialogWrapperWithValidation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NewPhpBaseAction extends AnAction {

  protected static final int DIALOG_VALIDATION_DELAY = 200;

  /**
   * Paths are normalised to this separator before splitting, so input typed with the platform
   * separator splits the same way as input typed with "/".
   */
  private static final String SEPARATOR = "/";

  protected NewPhpBaseAction(final String actionName, final String description) {
    super(actionName, description, PhpIcons.PHP_FILE);
  }

  /**
   * Declared final, so subclasses customise the action only through getDataProvider, getActionName
   * and the availability hooks.
   */
  @Override
  public final void actionPerformed(final AnActionEvent e) {

    final DataContext dataContext = e.getDataContext();
    final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    // Each missing piece (view, project, directory, provider) ends the action silently, with
    // nothing created.
    if (view == null) return;
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    if (project == null) return;
    final PsiDirectory baseDir = view.getOrChooseDirectory();
    if (baseDir == null) return;

    final CreateFromTemplateDataProvider dataProvider = getDataProvider(project, baseDir);
    if(dataProvider == null) return;

    final String templateName = dataProvider.getTemplateName();
    final String filePath = dataProvider.getFilePath();
    final Properties properties = dataProvider.getProperties(baseDir);

    // Refs carry the created file and any error out of the anonymous runnables, which can capture
    // only final locals.
    final Ref<PsiElement> fileRef = new Ref<PsiElement>();
    final Ref<IncorrectOperationException> exceptionRef = new Ref<IncorrectOperationException>();

    // Running under a command named after the action groups all file and directory creation into
    // one undoable step. The write action inside is required because PSI is being modified.
    CommandProcessor.getInstance().executeCommand(
      project,
      new Runnable() {
        public void run() {

          final Runnable command = new Runnable() {
            public void run() {

              // For example, "sub\dir\Foo.php" on Windows becomes ["sub", "dir", "Foo.php"]: the
              // last segment is the file name and the rest are directories.
              final List<String> path = StringUtil.split(filePath.replace(File.separator, SEPARATOR), SEPARATOR);

              try {
                final String fileName = path.get(path.size() - 1);
                fileRef.set(PhpBaseTemplatesUtil.createPhpFileFromInternalTemplate(project, baseDir, templateName, properties, fileName));
              } catch (IOException e1) {
                // An IOException from the template utility is reported as an unparsable template
                // and stops before any directory is created.
                exceptionRef.set(new IncorrectOperationException(PhpBundle.message("error.template.unable.parse.internal.template", templateName)));
                return;
              }

              // A null template result is treated as a failure, not as a silent no-op.
              if (fileRef.isNull()) {
                exceptionRef.set(new IncorrectOperationException(PhpBundle.message("error.template.unable.create.from.internal.template", templateName)));
                return;
              }

              PsiDirectory parentDirectory = baseDir;

              try {
                  // Counts every segment except the last, the file name. For ["a", "b", "Foo.php"]
                  // the loop visits "a" and then "b" beneath it.
                  final int pathSize = path.size() - 1;

                  for(int i= 0; i< pathSize; i+=1) {

                    final String subDirectoryName = path.get(i);
                    final PsiDirectory subDirectory = parentDirectory.findSubdirectory(subDirectoryName);

                    // Existing directories are reused, so a path may point into folders that
                    // already exist.
                    if(subDirectory != null) {
                      parentDirectory = subDirectory;
                    }
                    else {
                      parentDirectory = parentDirectory.createSubdirectory(subDirectoryName);
                    }
                  }
              }
              catch (IncorrectOperationException e) {
                // A failure while creating a directory stops before the file is added.
                exceptionRef.set(e);
                return;
              }

              try {
                // add returns the element actually placed in the directory. It replaces the
                // template result so that this added element is the one selected afterwards.
                fileRef.set(parentDirectory.add(fileRef.get()));
              } catch (IncorrectOperationException e) {
                exceptionRef.set(new IncorrectOperationException(PhpBundle.message("error.file.unable.create.selected.directory", filePath)));
              }
            }
          };

          ApplicationManager.getApplication().runWriteAction(command);
        }
      }, getActionName(), null);

      // Checked after the command has finished. Only the first recorded error is shown, titled
      // with the action name.
      if (!exceptionRef.isNull()) {
        Messages.showErrorDialog(exceptionRef.get().getMessage(), getActionName());
        return;
      }

      if (fileRef.isNull()) return;
      view.selectElement(fileRef.get());
    }

    @Nullable
    protected abstract CreateFromTemplateDataProvider getDataProvider(@NotNull final Project project, @NotNull final PsiDirectory baseDirectory);

    @NotNull
    protected abstract String getActionName();

    /**
     * Visibility and enabled state follow the same check, so the action is hidden rather than
     * greyed out when it is unavailable.
     */
    @Override
    public void update(final AnActionEvent e) {
        final DataContext dataContext = e.getDataContext();
        final Presentation presentation = e.getPresentation();
        boolean available = isAvailable(dataContext);
        presentation.setVisible(available);
        presentation.setEnabled(available);
    }

    /**
     * Requires a project, non-dumb mode unless the action declares itself dumb-aware, and an IDE
     * view with at least one directory.
     */
    protected boolean isAvailable(final DataContext dataContext) {
        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        if (project == null) {
            return false;
        }
        final boolean dumbMode = DumbService.getInstance(project).isDumb();
        if (dumbMode && !isDumbAware()) {
            return false;
        }
        final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        return view != null && view.getDirectories().length != 0;
    }

    /**
     * Returning false keeps the action unavailable while indexes are being built.
     */
    @Override
    public boolean isDumbAware() {
        return false;
    }

  /**
   * Checks in order: the normalised path must be non-empty, must split into at least one segment,
   * must have only valid names in every segment, and must not name an existing file. For example,
   * "src/Foo.php" passes when both names are valid and base/src/Foo.php is absent. Every failure
   * message quotes the raw input.
   */
  protected static DialogWrapperWithValidation.ValidationResult isValidFilePath(@NotNull final String fullFilePath, @NotNull final PsiDirectory baseDirectory) {

    final String filePath = StringUtil.replace(fullFilePath, File.separator, SEPARATOR);
    if (filePath.length() == 0) {
      return new DialogWrapperWithValidation.ValidationResult(false, PhpBundle.message("validation.file.not.valid.name", fullFilePath));
    }

    final List<String> path = StringUtil.split(filePath, SEPARATOR);

    if (path.size() == 0) {
      return new DialogWrapperWithValidation.ValidationResult(false, PhpBundle.message("validation.file.not.valid.name", fullFilePath));
    }

    for (int i = 0; i < path.size(); i++) {
      final String fileName = path.get(i);

      if (!PhpNameUtil.isValidFileName(fileName)) {
        return new DialogWrapperWithValidation.ValidationResult(false, PhpBundle.message("validation.file.not.valid.name", fullFilePath));
      }
    }

    final VirtualFile baseDirectoryFile = baseDirectory.getVirtualFile();
    // A leading "/" is trimmed so the path is resolved relative to the base directory.
    final VirtualFile fileByRelativePath = baseDirectoryFile.findFileByRelativePath(PhpNameUtil.trimStart(filePath, '/'));

    if(fileByRelativePath != null) {
      return new DialogWrapperWithValidation.ValidationResult(false, PhpBundle.message("validation.file.already.exists", fullFilePath));
    }

    return DialogWrapperWithValidation.ValidationResult.VALID;
  }
}
