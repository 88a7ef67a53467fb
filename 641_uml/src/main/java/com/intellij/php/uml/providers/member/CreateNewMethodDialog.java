/*
 * Dialog for defining a new PHP method; it reuses the PHP change-signature dialog as is, with the
 * given project, method descriptor and default-value context.
 */
package com.intellij.php.uml.providers.member;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.refactoring.changeSignature.PhpChangeSignatureDialog;
import com.jetbrains.php.refactoring.changeSignature.PhpMethodDescriptor;

public class CreateNewMethodDialog extends PhpChangeSignatureDialog {
  public CreateNewMethodDialog(Project project, PhpMethodDescriptor method, PsiElement defaultValueContext) {
    super(project, method, defaultValueContext);
  }
}
