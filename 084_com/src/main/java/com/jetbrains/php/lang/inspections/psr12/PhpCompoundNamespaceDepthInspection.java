/*
 * Reports imported names in use statements whose namespace part, without the last component,
 * contains more than one backslash, and offers a fix that pulls the flagged name out of its use
 * list. The fix moves a single import into its own use statement placed before the list, or splits
 * the list when it holds only one declaration.
 */
package com.jetbrains.php.lang.inspections.psr12;

import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.intentions.groupUse.PhpSplitSelectedGroupUseStatementIntention;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpGroupUseElement;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.impl.PhpUseImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PhpCompoundNamespaceDepthInspection extends PhpInspection implements CleanupLocalInspectionTool {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    // One fix instance is built per visitor and shared by every problem the visitor registers; the
    // fix class has no fields, so sharing is harmless.
    ExtractUseQuickFix QUICK_FIX = ExtractUseQuickFix.createInstance();

    return new PhpElementVisitor() {
      @Override
      public void visitPhpUse(PhpUse expression) {
        // Only imports whose grandparent is a use list are checked; any other nesting returns
        // early without a report.
        PsiElement useListCandidate = expression.getParent().getParent();
        if (!(useListCandidate instanceof PhpUseList)) {
          return;
        }

        PhpReference reference = expression.getTargetReference();
        // A use without a target reference has no name to measure and is skipped.
        if (reference != null) {
          String namespaceNameWithoutLastComponent = reference.getImmediateNamespaceName();
          // Example: a namespace part containing two backslashes is flagged, while one containing
          // a single backslash is not.
          if (StringUtil.countChars(namespaceNameWithoutLastComponent, '\\') > 1) {
            holder.registerProblem(reference, PhpBundle.message("inspection.message.psr.compound.namespace.with.depth.more.than.two.levels"), QUICK_FIX);
          }
        }
      }
    };
  }

  /**
   * Applied to the flagged reference; it walks up to the enclosing use list and rewrites that
   * list.
   */
  private static final class ExtractUseQuickFix  extends PsiUpdateModCommandQuickFix {
    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return PhpBundle.message("psr.12.extract.namespace");
    }

    @Override
    protected void applyFix(@NotNull Project project,
                            @NotNull PsiElement descriptor,
                            @NotNull ModPsiUpdater updater) {
      PhpUseList currentUseList = PhpPsiUtil.getParentOfClass(descriptor, PhpUseList.class);
      if (currentUseList == null) {
        return;
      }

      // With several declarations only the current one is moved out, so the remaining imports stay
      // in the original list.
      if (currentUseList.getDeclarations().length > 1) {
        PhpUse currentUse = PhpPsiUtil.getParentOfClass(descriptor, PhpUse.class);
        PhpNamespaceReference namespaceReference = currentUseList.getNamespaceReference();
        if (namespaceReference == null || currentUse == null) {
          return;
        }

        // The new statement keeps the original keyword and alias, and its name joins the list's
        // namespace, made fully qualified, with the use's own reference text; it is built before
        // the use is deleted because it reads from that use.
        PhpUseList newUse = PhpPsiElementFactory.createUseStatementWithKeyword(project, PhpGroupUseElement.getKeyword(currentUse, currentUseList),
                                                                               PhpLangUtil.concat(PhpLangUtil.toFQN(namespaceReference.getFullName()),
                                                                                                  PhpUseImpl.getReferenceText(currentUse)),
                                                                               currentUse.getAliasName());
        // Inserting before the original list keeps the extracted import next to where it came
        // from.
        currentUseList.getParent().addBefore(newUse, currentUseList);
        PhpCodeEditUtil.deleteUseOrUseList(currentUse, currentUseList);
      }
      else {
        // A list with a single declaration is handed whole to the split intention instead.
        PhpSplitSelectedGroupUseStatementIntention.splitUseList(project, currentUseList);
      }
    }

    private static ExtractUseQuickFix createInstance() {
      return new ExtractUseQuickFix();
    }
  }
}
