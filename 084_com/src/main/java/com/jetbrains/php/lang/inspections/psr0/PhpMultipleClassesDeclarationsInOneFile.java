/*
 * Reports PHP classes declared in a file that holds more than one class, skipping files outside
 * the project's source content. In test source roots only classes that TestFinderHelper accepts as
 * tests are collected; elsewhere every class in the file is. Each collected class whose name
 * differs from the file name without extension gets a problem on its name identifier.
 */
package com.jetbrains.php.lang.inspections.psr0;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.testIntegration.TestFinderHelper;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.inspections.PhpInspection;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;

import org.apache.http.util.LangUtils;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpMultipleClassesDeclarationsInOneFile extends PhpInspection {
  @Override
  @ApiStatus.Internal
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PhpElementVisitor() {
      @Override
      public void visitPhpFile(PhpFile phpFile) {
        ProjectFileIndex fileIndex = ProjectRootManager.getInstance(phpFile.getProject()).getFileIndex();
        VirtualFile vFile = phpFile.getVirtualFile();
        // Files outside source roots are ignored entirely and produce no problems.
        if (!fileIndex.isInSourceContent(vFile)) {
          return;
        }

        Collection<PhpClass> allClasses = fileIndex.isInTestSourceContent(vFile)
                                          ? PhpPsiUtil.findClasses(phpFile, element -> TestFinderHelper.isTest(element))
                                          : PhpPsiUtil.findAllClasses(phpFile);
        // With zero or one collected class there is nothing to report. Example: Foo.php declaring
        // Foo and Bar yields two classes, so Bar is flagged and Foo, which matches the file name,
        // is not.
        if (allClasses.size() <= 1) {
          return;
        }

        for (PhpClass phpClass : allClasses) {
          PsiElement identifier = phpClass.getNameIdentifier();
          // A class without a name identifier is skipped, since there is no element to place the
          // problem on.
          if (identifier != null && !LangUtils.equals(FileUtil.getNameWithoutExtension(identifier.getContainingFile().getName()), phpClass.getNameCS())) {
            // The move-to-file fix is offered only during on-the-fly highlighting; batch runs
            // report the problem without fixes.
            holder.registerProblem(identifier, PhpBundle.message("inspection.multiple.classes.declarations.in.one.file"),
                                   isOnTheFly ? new LocalQuickFix[]{MoveClassToSeparateFileFix.INSTANCE} : LocalQuickFix.EMPTY_ARRAY);
          }
        }
      }
    };
  }
}
