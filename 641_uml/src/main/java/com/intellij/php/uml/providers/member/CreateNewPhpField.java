/*
 * Diagram action that adds a field to a PHP class. It is enabled only on writable classes that are
 * not interfaces. Prepare shows the field dialog and, if the user confirms, returns a task that
 * parses the typed text and inserts it; execute just runs that task.
 */
package com.intellij.php.uml.providers.member;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.php.uml.PhpUmlBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.IconManager;
import com.intellij.ui.PlatformIcons;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.NotNull;

public class CreateNewPhpField extends CreateNewPhpMember {
  public CreateNewPhpField() {
    super(PhpUmlBundle.message("php.uml.create.new.field.dialog.title"), IconManager.getInstance().getPlatformIcon(PlatformIcons.Field));
  }

  @Override
  public boolean isEnabledOn(PsiElement element) {
    final PsiFile file = element.getContainingFile();
    return file != null && file.isWritable() && (element instanceof PhpClass && !((PhpClass)element).isInterface());
  }

  @Override
  public Runnable prepare(PsiElement element, DiagramBuilder builder) {
    if (element instanceof PhpClass) {
      final CreateNewPhpFieldDialog dlg = new CreateNewPhpFieldDialog(builder.getProject(), (PhpClass)element);
      // A cancelled dialog or a non-class element makes prepare return null, so no task is built.
      if (dlg.showAndGet()) {
        return () -> {
          // The field text is wrapped in a throwaway class body so the parser reads it as a class
          // member. The parsed field's parent is what gets inserted, so the enclosing declaration
          // goes in rather than the bare field.
          final Field field = PhpPsiElementFactory.createFromText(builder.getProject(), Field.class, "class intellijrulezz {" + dlg.getNewFieldText() + "}");
          // Nothing is inserted if parsing yields no field or if the file cannot be made writable.
          if (field != null && FileModificationService.getInstance().prepareFileForWrite(element.getContainingFile())) {
              PhpCodeEditUtil.insertClassMember((PhpClass)element, field.getParent());
          }
        };
      }
    }
    return null;
  }

  @Override
  public void execute(DiagramBuilder builder, Runnable runnable, AnActionEvent e) {
    runnable.run();
  }

  @Override
  public @NotNull String getActionName() {
    return getTemplatePresentation().getText();
  }
}
