/*
 * Diagram action that adds a method to a PHP class, interfaces included. Prepare builds a stub
 * method named f, shows it in the method dialog and, if the user confirms, returns a task that
 * inserts that same stub object. Execute just runs the task.
 */
package com.intellij.php.uml.providers.member;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.IconManager;
import com.intellij.ui.PlatformIcons;
import com.intellij.uml.utils.DiagramBundle;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.refactoring.changeSignature.PhpMethodDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateNewPhpMethod extends CreateNewPhpMember {

  public CreateNewPhpMethod() {
    super(DiagramBundle.message("create.new.method.dialog.title"), IconManager.getInstance().getPlatformIcon(PlatformIcons.Method));
  }

  @Override
  public boolean isEnabledOn(PsiElement element) {
    final PsiFile file = element.getContainingFile();
    // Unlike the field action, interfaces are allowed here; the stub below is shaped to suit them.
    return file != null && file.isWritable() && (element instanceof PhpClass);
  }

  @Override
  public @Nullable Runnable prepare(PsiElement element, DiagramBuilder builder) {
    if (element instanceof PhpClass) {
      // An interface gets a declaration that ends in a semicolon, while a class gets an empty
      // body, so the stub fits what the target can hold.
      final Method method = PhpPsiElementFactory.createMethod(
        element.getProject(), ((PhpClass)element).isInterface() ? "public function f ();" : "public function f(){}" );
      // The dialog is given no default-value context.
      final CreateNewMethodDialog dlg = new CreateNewMethodDialog(builder.getProject(), new PhpMethodDescriptor(method), null);

      // On cancel prepare returns null; a non-class element also reaches the null return below.
      if (dlg.showAndGet()){
        return () -> {
          // Insertion is skipped if the containing file cannot be made writable.
          if (FileModificationService.getInstance().prepareFileForWrite(element.getContainingFile())) {
              PhpCodeEditUtil.insertClassMember((PhpClass)element, method);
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
