/*
 * Adds completion variants for bare, unqualified names in web2py code. The names come from the
 * gluon package's __init__.py and from the application's model files that come before the current
 * file. fillCompletionVariants first checks the project, then finds the name being typed. It then
 * passes each source module to addScopeCompletions, which collects every name visible in that
 * module's scope and appends it to the result set.
 */
package com.jetbrains.web2py.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.python.PyNames;
import com.jetbrains.python.codeInsight.controlflow.ScopeOwner;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.resolve.CompletionVariantsProcessor;
import com.jetbrains.python.psi.resolve.PyResolveUtil;
import com.jetbrains.web2py.Web2PyUtils;

public class Web2PyBuiltinCompletionContributor extends CompletionContributor {
    @Override
    public void fillCompletionVariants(CompletionParameters completionParameters, CompletionResultSet completionResultSet) {
        final PsiFile file = completionParameters.getOriginalFile();
        final Project project = file.getProject();
        // Completion proceeds if either the project or an application is recognised as web2py; it
        // stops only when both checks fail.
        if (!Web2PyUtils.isWeb2PyProject(project) && !Web2PyUtils.isWeb2PyApp(project))
            return;
        // Offset minus one targets the character just before the caret, which is the end of the
        // identifier being typed.
        final PsiElement element = file.findElementAt(completionParameters.getOffset() - 1);
        if (element == null)
            return;
        final PyQualifiedExpression qualifier = PsiTreeUtil.getParentOfType(element, PyQualifiedExpression.class);
        // Qualified expressions such as obj.attr are skipped, so only bare names receive these
        // extra variants.
        if (qualifier == null || qualifier.isQualified())
            return;
        // top-level methods
        final VirtualFile gluonVirtualFile = Web2PyUtils.findGluon(project);  // project wide
        if (gluonVirtualFile != null) {
            final PsiDirectory gluonDir = PsiManager.getInstance(project).findDirectory(gluonVirtualFile);
            PsiFile gluonInit = null;
            if (gluonDir != null)
                gluonInit = gluonDir.findFile(PyNames.INIT_DOT_PY);
            if (gluonInit instanceof PyFile)
                addScopeCompletions(completionResultSet, element, (PyFile) gluonInit);
        }
        // models
        final PsiDirectory appDir = Web2PyUtils.getApplicationBase(file);
        if (appDir != null) {
            final PsiDirectory modelsDir = appDir.findSubdirectory("models");
            if (modelsDir != null) {
                // Files are visited in the order getFiles returns them, and the loop stops at the
                // file being edited. If that file is not in the models folder, every model file is
                // crawled.
                for (PsiFile psiFile : modelsDir.getFiles()) {
                    if (psiFile.equals(file))  // only model files before the current one are used
                        break;
                    if (psiFile instanceof PyFile)
                        addScopeCompletions(completionResultSet, element, (PyFile)psiFile);
                }
            }
        }
    }

    /**
     * A fresh processor is created for each crawled module, so its result list holds only that
     * module's names before they are appended to the shared result set.
     */
    private static void addScopeCompletions(CompletionResultSet result, PsiElement element, ScopeOwner fileToCrawl) {
        CompletionVariantsProcessor processor = new CompletionVariantsProcessor(element);
        PyResolveUtil.scopeCrawlUp(processor, fileToCrawl, null, null);
        result.addAllElements(processor.getResultList());
    }
}
