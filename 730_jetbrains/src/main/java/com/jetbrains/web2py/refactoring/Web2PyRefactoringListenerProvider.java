/*
 * Keeps a web2py controller function's view file in step with the function's name when the
 * function is renamed. getListener attaches a listener only to PyFunction elements in a
 * "controllers" directory of a web2py project, and only when the function defines no view name of
 * its own. The listener stores the old view name. On rename it builds the new file name with the
 * old extension, finds the view file, and renames it with a rename refactoring whose usages come
 * only from files under the views directory. Moves are ignored.
 */
package com.jetbrains.web2py.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.RefactoringFactory;
import com.intellij.refactoring.RenameRefactoring;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringElementListenerProvider;
import com.intellij.refactoring.util.MoveRenameUsageInfo;
import com.intellij.usageView.UsageInfo;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.web2py.Web2PyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Web2PyRefactoringListenerProvider implements RefactoringElementListenerProvider {

    @Nullable
    @Override
    public RefactoringElementListener getListener(PsiElement element) {
        if (!(element instanceof PyFunction)) {
            return null;
        }

        if (Web2PyUtils.isWeb2PyProject(element.getProject())) {
            final PsiDirectory containingDirectory = element.getContainingFile().getContainingDirectory();
            if (containingDirectory != null && containingDirectory.getName().equals("controllers")
                    && Web2PyUtils.getViewNameDefinedInFunction((PyFunction)element) == null) {
                // Captured before the rename happens, because elementRenamed only receives the
                // already renamed function.
                final String functionName = Web2PyUtils.getViewName((PyFunction)element, false);

                if (functionName != null) {
                    return new ViewRefactoringListener(element.getProject(), functionName);
                }
            }
        }

        return null;
    }

    private static class ViewRefactoringListener implements RefactoringElementListener {
        @NotNull
        private Project project;
        private final String viewName;
        /**
         * Set in elementRenamed from the new function name plus the old view extension.
         */
        private String newFileName;

        public ViewRefactoringListener(@NotNull Project project, String viewName) {
            this.project = project;
            this.viewName = viewName;
        }

        @Override
        public void elementMoved(@NotNull PsiElement newElement) {

        }

        @Override
        public void elementRenamed(@NotNull PsiElement newElement) {
            final String newName = ((PyFunction) newElement).getName();
            if (newName != null) {
                // For example, viewName "index.mobile.html" and new name "list" give
                // "list.mobile.html", while "index.html" gives "list.html".
                newFileName = newName + getExtension(viewName);


                // Looked up with the old view name, because the view file has not been renamed
                // yet.
                final VirtualFile viewFile = Web2PyUtils.getViewFileByFunctionName((PyFunction)newElement, viewName);
                if (viewFile == null) {
                    return;
                }

                // Walks up from the view file to the nearest ancestor named "views", whose whole
                // subtree becomes the usage search scope.
                VirtualFile viewsDir = viewFile.getParent();
                while (viewsDir != null && !"views".equals(viewsDir.getName())) {
                    viewsDir = viewsDir.getParent();
                }

                PsiFile psiViewFile = PsiManager.getInstance(project).findFile(viewFile);

                final RenameRefactoring renameVirtualFileRefactoring = RefactoringFactory.getInstance(project).createRename(psiViewFile, newFileName);

                if (psiViewFile != null) {
                    // find usages of the view file inside the views directory and rename them
                    renameVirtualFileRefactoring.setSearchInComments(false);
                    renameVirtualFileRefactoring.setSearchInNonJavaFiles(false);
                    renameVirtualFileRefactoring.setPreviewUsages(false);
                    final UsageInfo[] usageInfos = findUsages(psiViewFile, viewsDir);
                    // The file is renamed and its usages updated only if preprocessing accepts the
                    // collected usages.
                    if (renameVirtualFileRefactoring.preprocessUsages(new Ref<>(usageInfos))) {
                        renameVirtualFileRefactoring.doRefactoring(usageInfos);
                    }
                }
            }
        }

        /**
         * Searches every file under viewDir, recursively, for references to psiFile. Each
         * reference becomes a MoveRenameUsageInfo that carries its range within the element and
         * psiFile as the target.
         */
        @NotNull
        public static UsageInfo[] findUsages(PsiFile psiFile, VirtualFile viewDir) {
            final List<UsageInfo> usages = Collections.synchronizedList(new ArrayList<UsageInfo>());
            List<VirtualFile> scope = VfsUtil.collectChildrenRecursively(viewDir);
            for (PsiReference refElement : ReferencesSearch
                    .search(psiFile, new GlobalSearchScope.FilesScope(psiFile.getProject(), scope)).findAll()) {
                if (refElement == null) continue;
                PsiElement element = refElement.getElement();
                // A usage counts as non-code when it resolves to nothing. For poly-variant
                // references it counts as non-code only if multiResolve, which includes incomplete
                // results, also returns no variants.
                boolean isNonCodeUsage = refElement.resolve() == null;
                if (isNonCodeUsage && refElement instanceof PsiPolyVariantReference) {
                    isNonCodeUsage = ((PsiPolyVariantReference) refElement).multiResolve(true).length <= 0;
                }

                usages.add(new MoveRenameUsageInfo(element, refElement,
                        refElement.getRangeInElement().getStartOffset(),
                        refElement.getRangeInElement().getEndOffset(), psiFile, isNonCodeUsage));
            }

            UsageInfo[] result = usages.toArray(new UsageInfo[usages.size()]);
            return result;
        }

        /**
         * Returns the text from the last dot onward, widened to start at ".mobile" when the name
         * before that dot ends with ".mobile". For example, "index.mobile.html" gives
         * ".mobile.html", "index.html" gives ".html", and "index" gives "".
         */
        public static String getExtension(@NotNull String viewName) {
            final int pos = viewName.lastIndexOf('.');
            if (pos < 0) {
                return "";
            }

            final String nameWithoutExtension = viewName.substring(0, pos);
            final String suffix = ".mobile";
            if (nameWithoutExtension.endsWith(suffix)) {
                return viewName.substring(viewName.lastIndexOf(suffix));
            }
            else {
                return viewName.substring(pos);
            }
        }
    }
}
