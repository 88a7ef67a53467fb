/*
 * Creates a new file from a named file template in a directory chosen through the IDE view, then
 * shows it and prepares it for editing. actionPerformed gathers the view, project and target
 * directory from the data context and passes them to invoke. invoke first asks the subclass for an
 * editor-aware data provider, then the plain one, and builds the file through the create-class
 * quick fix. Afterwards it navigates to the file and either starts the template's live template or
 * moves the caret in the first class's doc comment. update shows the action only when a project
 * and at least one view directory exist, and isValidFilePath checks typed paths for subclasses.
 */
package com.jetbrains.php.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.actions.CreateFromTemplateActionBase;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PathUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.inspections.phpdoc.PhpDocCommentGenerator;
import com.jetbrains.php.lang.inspections.quickfix.createClass.PhpCreateClassQuickFix;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.refactoring.PhpNameUtil;
import com.jetbrains.php.roots.PhpPsrNamespaceRootDetector;
import com.jetbrains.php.templates.PhpCreateFileFromTemplateDataProvider;

import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpNewBaseAction extends AnAction {

  private static final Logger LOG = Logger.getInstance(PhpNewBaseAction.class);

  /**
   * Paths are converted to system-independent form before splitting, so only the forward slash is
   * needed as a separator.
   */
  private static final String SEPARATOR = "/";

  @ApiStatus.Internal
  protected PhpNewBaseAction() {

  }

  protected PhpNewBaseAction(@NotNull @NlsActions.ActionText String actionName,
                             @NotNull @NlsActions.ActionDescription String description,
                             @NotNull Icon icon) {
    super(actionName, description, icon);
  }

  @ApiStatus.Internal
  protected PhpNewBaseAction(@NotNull Supplier<@NlsActions.ActionText String> actionName,
                             @NotNull Supplier<@NlsActions.ActionDescription String> description,
                             @NotNull Icon icon) {
    super(actionName, description, icon);
  }

  protected PhpNewBaseAction(@NotNull @NlsActions.ActionText String actionName,
                             @NotNull @NlsActions.ActionDescription String description) {
    // Same as the three-argument constructor, with the PHP file icon as the default.
    this(actionName, description, PhpIcons.PHP_FILE);
  }

  @ApiStatus.Internal
  protected PhpNewBaseAction(@NotNull Supplier<@NlsActions.ActionText String> actionName,
                             @NotNull Supplier<@NlsActions.ActionDescription String> description) {
    this(actionName, description, PhpIcons.PHP_FILE);
  }

  @ApiStatus.Internal
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    // Each missing piece of context makes the action return silently rather than fail.
    if (view == null) {
      return;
    }
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) {
      return;
    }

    // The view may ask the user to pick one of several directories; null means none was chosen.
    final PsiDirectory initialBaseDir = view.getOrChooseDirectory();
    if (initialBaseDir == null) {
      return;
    }

    // The file and editor may be null; they only feed the data-provider lookups.
    invoke(project, initialBaseDir, getFile(dataContext), view, CommonDataKeys.EDITOR.getData(dataContext));
  }

  @ApiStatus.Internal
  public PsiFile getFile(DataContext dataContext) {
    return CommonDataKeys.PSI_FILE.getData(dataContext);
  }

  public void invoke(@NotNull Project project,
                     @NotNull PsiDirectory initialBaseDir,
                     @Nullable PsiFile file,
                     @Nullable IdeView view,
                     @Nullable final Editor editor) {
    // The editor-aware lookup returns null unless a subclass overrides it, so the abstract
    // three-argument variant is the usual source.
    final PhpCreateFileFromTemplateDataProvider providerByEditor = getDataProvider(project, initialBaseDir, file, editor);

    final PhpCreateFileFromTemplateDataProvider dataProvider =
      (providerByEditor != null) ? providerByEditor : getDataProvider(project, initialBaseDir, file);

    // A null provider ends the action without creating anything.
    if (dataProvider == null) {
      return;
    }

    final PsiFile createdFile = createFile(project, dataProvider);
    if (createdFile == null) {
      return;
    }

    // Navigation comes before the live template step, because the doc comment branch acts on
    // whichever text editor is selected at that moment.
    navigateToCreatedFile(project, view, dataProvider.getFilePath(), createdFile, requestFocus(), getOffset(createdFile));

    startLiveTemplate(project, dataProvider.getTemplateName(), createdFile);
  }

  protected @Nullable PsiFile createFile(@NotNull Project project, @NotNull PhpCreateFileFromTemplateDataProvider dataProvider) {
    // Uses a no-op post action and the presentation text as the command name.
    return createFile(project, dataProvider, file -> { }, getActionName());
  }

  public static @Nullable PsiFile createFile(@NotNull Project project,
                                             @NotNull PhpCreateFileFromTemplateDataProvider dataProvider,
                                             @NotNull Consumer<? super PsiFile> postActionsOnCreatedFileMaker,
                                             @NotNull @NlsContexts.Command String actionName) {
    final PsiDirectory baseDir = dataProvider.getBaseDirectory();
    final String templateName = dataProvider.getTemplateName();
    final String filePath = dataProvider.getFilePath();

    final Properties properties = dataProvider.getProperties(baseDir);
    // FILE_NAME is the last path segment, e.g. "Model/User.php" gives "User.php".
    properties.setProperty(FileTemplate.ATTRIBUTE_FILE_NAME, PathUtil.getFileName(filePath));

    final PsiFile createdFile = PhpCreateClassQuickFix.createClassInSeparateFile(
      project,
      properties,
      filePath,
      baseDir,
      actionName,
      templateName,
      postActionsOnCreatedFileMaker);

    // A null result from the quick fix is passed on, and callers skip navigation and templates.
    if (createdFile == null) {
      return null;
    }

    // Only PHP files go through namespace root detection; the NAMESPACE property is passed as the
    // provider set it, possibly null.
    if (createdFile instanceof PhpFile) {
      PhpPsrNamespaceRootDetector.detectNewRootDirectory(project, (PhpFile)createdFile, properties.getProperty("NAMESPACE"));
    }
    return createdFile;
  }

  @ApiStatus.Internal
  protected static void navigateToCreatedFile(@NotNull Project project,
                                              @Nullable IdeView view,
                                              @NotNull String filePath,
                                              @NotNull PsiFile createdFile,
                                              boolean requestFocus,
                                              int offset) {
    // With a view the file is only selected there. Without one, only a PHP file that has a virtual
    // file is opened. Any other file is neither selected nor opened.
    if (view != null) {
      view.selectElement(createdFile);
    }
    else if (createdFile instanceof PhpFile) {
      final VirtualFile virtualFile = createdFile.getVirtualFile();
      if (virtualFile == null) {
        LOG.warn("Can not open created file: '" + filePath + "'");
      } else {
        PsiNavigationSupport.getInstance().createNavigatable(project, virtualFile, offset).navigate(requestFocus);
      }
    }
  }

  @ApiStatus.Internal
  protected int getOffset(@Nullable PsiFile psiFile) {
    // Default offset handed to navigation; subclasses override it to place the caret.
    return -1;
  }

  @ApiStatus.Internal
  protected boolean requestFocus() {
    // Default for the focus flag passed to navigate; subclasses may override it.
    return false;
  }

  @ApiStatus.Internal
  protected static void startLiveTemplate(@NotNull Project project, @NotNull String templateName, @NotNull PsiFile createdFile) {
    // The template is looked up among internal templates by the provider's template name. Only an
    // enabled live template takes the first branch.
    final FileTemplate fileTemplate = FileTemplateManager.getInstance(project).findInternalTemplate(templateName);

    if (fileTemplate != null && fileTemplate.isLiveTemplateEnabled()) {
        CreateFromTemplateActionBase.startLiveTemplate(createdFile);
    }
    else {
      // Otherwise the first PhpClass in the file is found. Passing false also considers the file
      // element itself.
      final PhpClass clazz = PsiTreeUtil.findChildOfType(createdFile, PhpClass.class, false);
      final PhpDocComment docComment = clazz != null ? clazz.getDocComment() : null;

      if (docComment != null) {
        final Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
        if (editor != null) {
          // The caret move on the doc comment marker runs inside a write command so it can take
          // part in undo.
          WriteCommandAction.runWriteCommandAction(
            project,
            () -> PhpDocCommentGenerator.tryMoveCaretOnMarker(editor, docComment.getTextRange()));
        }
      }
    }
  }

  /**
   * Subclasses build the provider for the target directory and current file; null aborts creation.
   */
  protected abstract @Nullable PhpCreateFileFromTemplateDataProvider getDataProvider(@NotNull Project project,
                                                                                     @NotNull PsiDirectory directory,
                                                                                     @Nullable PsiFile file);

  @ApiStatus.Internal
  protected @Nullable PhpCreateFileFromTemplateDataProvider getDataProvider(@NotNull Project project,
                                                                            @NotNull PsiDirectory directory,
                                                                            @Nullable PsiFile file,
                                                                            @Nullable Editor editor) {
    return null;
  }

  protected @NotNull @Nls String getActionName() {
    //noinspection ConstantConditions
    return getTemplatePresentation().getText();
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    boolean enabled = isAvailable(e.getDataContext());
    Presentation presentation = e.getPresentation();
    // Enabled and visible are set together, so an unavailable action is hidden, not greyed out.
    presentation.setEnabledAndVisible(enabled);
  }

  @ApiStatus.Internal
  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // Updates run on a background thread; isAvailable only reads the data context.
    return ActionUpdateThread.BGT;
  }

  @ApiStatus.Internal
  public static boolean isAvailable(final DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) {
      return false;
    }
    IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    // A view with no directories gives no place to create the file.
    if (view == null || view.getDirectories().length == 0) {
      return false;
    }
    return true;
  }

  @ApiStatus.Internal
  protected static @NlsContexts.DialogMessage @Nullable String isValidFilePath(@NotNull String fullFilePath,
                                                                               @NotNull PsiDirectory baseDirectory) {
    // Backslashes become slashes, e.g. "Model\User.php" turns into "Model/User.php".
    final String filePath = FileUtil.toSystemIndependentName(fullFilePath);
    if (filePath.isEmpty()) {
      return PhpBundle.message("validation.file.not.valid.name", fullFilePath);
    }
    // Empty segments are dropped, so a path of only separators gives an empty list and is rejected
    // below.
    final List<String> fileSteps = StringUtil.split(filePath, PhpNewBaseAction.SEPARATOR);
    if (fileSteps.isEmpty()) {
      return PhpBundle.message("validation.file.not.valid.name", fullFilePath);
    }
    // Every segment, directories as well as the file name, must be a valid file name.
    for (int i = 0; i < fileSteps.size(); i++) {
      final String path = fileSteps.get(i);
      if (!PhpNameUtil.isValidFileName(path)) {
        return PhpBundle.message("validation.file.not.valid.name", fullFilePath);
      }
    }

    final VirtualFile baseDirectoryFile = baseDirectory.getVirtualFile();
    // The leading slash is trimmed so the path resolves against the base directory, e.g.
    // "/Model/User.php" is looked up as "Model/User.php". Any existing file or directory there is
    // reported.
    final VirtualFile fileByRelativePath = baseDirectoryFile.findFileByRelativePath(PhpNameUtil.trimStart(filePath, '/'));
    if (fileByRelativePath != null) {
      return PhpBundle.message("validation.file.already.exists", fullFilePath);
    }
    // Null means the path passed every check.
    return null;
  }

  @ApiStatus.Internal
  @Override
  public boolean isDumbAware() {
    // Lets the action run while indexes are being built.
    return true;
  }
}
