/*
 * Quick fix that adds a missing view function to a views module and can also create its template.
 * applyFix checks that a views file is known, then defers doCreate to a later event-queue turn.
 * doCreate shows the template dialog with the templates folder nearest the views file preselected,
 * then runs create inside a write action. create runs as one undoable command: it makes the
 * template if asked, finds or builds the view function, adds the render_to_response import when
 * that name does not resolve, and navigates to the function.
 */
package com.jetbrains.django.ref;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.jetbrains.django.ui.CreateTemplateDialog;
import com.jetbrains.django.ui.DjangoBundle;
import com.jetbrains.django.ui.DjangoTemplateFileFactory;
import com.jetbrains.python.codeInsight.imports.AddImportHelper;
import com.jetbrains.python.psi.LanguageLevel;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.impl.PyFunctionBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateViewQuickFix implements LocalQuickFix {
  private static final Logger LOG = Logger.getInstance(CreateViewQuickFix.class);
  /**
   * Holds the views file, its path for messages, the method name and the extra parameter names,
   * which are read throughout the fix.
   */
  private ViewParameters viewParameters;

  public CreateViewQuickFix(ViewParameters viewParameters) {
    this.viewParameters = viewParameters;
  }

  @NotNull
  public String getName() {
    return DjangoBundle.message("create-view-quick-fix-name");
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return getName();
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor inspectionResult) {
    final PsiElement element = inspectionResult.getPsiElement();
    // Without a views file nothing can be written, so the fix only shows an error naming the
    // expected path, which defaults to views.py.
    if (viewParameters.getViewsFile() == null) {
      final String viewsPath = viewParameters.getViewsPath();
      final String result = viewsPath != null ? viewsPath : "views.py";
      Messages.showErrorDialog(DjangoBundle.message("no-view", result), getDialogTitle());
      return;
    }
    final Application application = ApplicationManager.getApplication();
    // invokeLater schedules doCreate on the event dispatch thread after applyFix returns, so the
    // modal dialog opens from there rather than inside the fix call.
    application.invokeLater(new Runnable() {
      @Override
      public void run() {
        doCreate(project, element);
      }
    });
  }

  private void doCreate(final Project project, @NotNull final PsiElement element) {
    final CreateTemplateDialog dialog = new CreateTemplateDialog(project, element);
    dialog.setTitle(DjangoBundle.message("django-create-view-method"));
    // The suggested template name is the method name plus .html, for example "detail.html" for a
    // method named detail.
    dialog.setTemplateName(viewParameters.getMethodName() + ".html");
    dialog.show(findTemplateFolder(viewParameters.getViewsFile(), dialog.getTemplateFolderList()));
    // Any nonzero exit code stops here with nothing created.
    if (dialog.getExitCode() != 0) return;

    final DjangoTemplateFileFactory fileFactory = dialog.getTemplateFileFactory();
    if (dialog.isCreateTemplate() && !fileFactory.isValid(dialog.getTemplateName())) {
      Messages.showErrorDialog(DjangoBundle.message("template-name-error"), getDialogTitle());
      return;
    }
    // When the user opts out of a template, both values stay null, and create then makes no
    // template and writes no render_to_response statement.
    final PsiDirectory folder = dialog.isCreateTemplate() ? dialog.getTemplatesFolder() : null;
    final String templateName = dialog.isCreateTemplate() ? dialog.getTemplateName() : null;
    try {
      ApplicationManager.getApplication().runWriteAction(new Runnable() {
        @Override
        public void run() {
          create(project, fileFactory, folder, templateName);
        }
      });
    }
    catch (Exception e) {
      // Failures from the write action are logged at info level and shown to the user by their
      // message.
      LOG.info(e);
      showErrorMessage(e.getMessage());
    }
  }

  /**
   * Among the folders whose parent directory strictly contains the views file, keeps the one with
   * the deepest parent, because a later candidate replaces the current one only when its parent
   * lies strictly inside the current parent. For app/views.py, app/templates wins over a
   * root-level templates folder in either order. Otherwise it falls back to the first folder, or
   * to null for an empty list.
   */
  private static VirtualFile findTemplateFolder(PyFile file, List<VirtualFile> folders) {
    final VirtualFile virtualFile = file.getVirtualFile();
    VirtualFile anotherFolder = null;
    if (virtualFile != null) {
      for (VirtualFile folder : folders) {
        if (folder.getParent() == null) continue;
        if (VfsUtil.isAncestor(folder.getParent(), virtualFile, true)) {
          if (anotherFolder == null || VfsUtil.isAncestor(anotherFolder.getParent(), folder.getParent(), true)) {
            anotherFolder = folder;
          }
        }
      }
    }
    if (anotherFolder != null) {
      return anotherFolder;
    }
    if (folders.size() > 0) {
      return folders.get(0);
    }
    return null;
  }

  private void showErrorMessage(String msg) {
    Messages.showErrorDialog(msg, getDialogTitle());
  }

  private String getDialogTitle() {
    final String methodName = viewParameters.getMethodName();
    return DjangoBundle.message("create-view", methodName != null ? methodName : "");
  }

  public void create(@NotNull final Project project,
                     @NotNull final DjangoTemplateFileFactory fileFactory,
                     @Nullable final PsiDirectory templateFolder,
                     @Nullable final String  templateName) {
    // Passes the views file as the file the command changes, so the whole body is recorded as one
    // command.
    new WriteCommandAction.Simple(project, "Create view method", viewParameters.getViewsFile()) {
      @Override
      protected void run() throws Throwable {
        PsiFile template = null;
        if (templateFolder != null && templateName != null) {
          template = fileFactory.createTemplate(templateFolder, templateName);
        }
        // An existing top-level function with that name is reused unchanged; a new one gets the
        // render_to_response body only if a template was actually created.
        final PyFunction function = findOrCreateViewFunction(template != null ? templateName : null);
        // The offset points one character into the first render_to_response occurrence; if the
        // text lacks that name, indexOf gives -1 and the offset becomes 0, the start of the
        // function.
        final int offset = function.getText().indexOf("render_to_response") + 1;
        final PsiReference reference = function.findReferenceAt(offset);
        // An unresolved reference means the name is not yet imported, so a from-import of
        // django.shortcuts is added; a resolved reference, or none found, leaves the imports
        // alone.
        if (reference != null && reference.resolve() == null) {
          AddImportHelper.addImportFromStatement(function.getContainingFile(), "django.shortcuts", "render_to_response", null,
                                                 AddImportHelper.ImportPriority.THIRD_PARTY);
        }
        // A template was requested but not made, either because there was no folder or because
        // createTemplate returned null; this is reported as skipped and the command still
        // completes.
        if (templateName != null && template == null) {
          Messages.showInfoMessage(DjangoBundle.message("skip-template-create"), getDialogTitle());
        }
        function.navigate(true);
      }

      @Override
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        // Asks the user for confirmation before this command is undone.
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }
    }.execute();
  }

  private PyFunction findOrCreateViewFunction(String template) {
    final PyFile viewsFile = viewParameters.getViewsFile();
    final String methodName = viewParameters.getMethodName();
    PyFunction result = viewsFile.findTopLevelFunction(methodName);
    if (result == null) {
      final PyFunctionBuilder builder = createFunctionBuilder(methodName, viewParameters.getParameters(), template);
      result = builder.addFunction(viewsFile, LanguageLevel.getDefault());
    }
    return result;
  }

  private static PyFunctionBuilder createFunctionBuilder(String methodName,
                                                         List<String> params,
                                                         @Nullable String template) {
    final PyFunctionBuilder result = new PyFunctionBuilder(methodName);
    // The built function always takes request first, then each name from params in order; method
    // detail with params [pk] and template detail.html gives def detail(request, pk): return
    // render_to_response('detail.html').
    result.parameter("request");
    for (String p : params) {
      result.parameter(p);
    }
    if (template != null) {
      result.statement("return render_to_response('" + template + "')");
    }
    return result;
  }
}
