package com.jetbrains.php.lang.inspections.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpModifier;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpMakeMethodNonAbstractQuickFix extends PsiUpdateModCommandQuickFix {
  public static final LocalQuickFix INSTANCE = new PhpMakeMethodNonAbstractQuickFix();

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getFamilyName() {
    return PhpBundle.message("php.make.method.non.abstract.quick.fix.family.name");
  }

  @Override
  protected void applyFix(@NotNull Project project, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
    Method method = PhpPsiUtil.getParentOfClass(element, false, Method.class);
    if (method != null) {
      // The modifier is changed first; addBody then works on the same method element.
      PhpChangeMethodModifiersQuickFix.changeMethodModifier(method, method.getModifier().copy(PhpModifier.Abstractness.IMPLEMENTED));
      addBody(method);
    }
  }

  protected void addBody(Method method) {
    // A method that already has a body keeps it, so only the modifier changes.
    if (PhpPsiUtil.getChildByCondition(method, GroupStatement.INSTANCEOF) != null) {
      return;
    }
    Method dummyMethod = PhpPsiElementFactory.createMethod(
      method.getProject(),
      String.format("public function a() {\n" +
                    "        // TODO: Implement %s() method.\n" +
                    "    }", method.getName()));
    PsiElement body = PhpPsiUtil.getChildByCondition(dummyMethod, GroupStatement.INSTANCEOF);
    // If parsing yields no body, the method is left with its new modifier and no body.
    if (body != null) {
      // The method's last child is replaced by the body, so whatever token ends the body-less
      // declaration is dropped.
      PsiElement child = method.getLastChild();
      child.replace(body);
    }
  }
}
