/*
 * Adds resolve results for unqualified names in web2py projects and apps. A name is looked up in
 * gluon's dal.py, but only for the fixed set of DAL type names. It is then looked up in gluon's
 * __init__.py, and finally in the model files of the containing file's application. Every hit is
 * added with its rating, so one name can yield several results. Files directly inside a "modules"
 * directory, and the name "globals", get no extra results.
 */
package com.jetbrains.web2py.psi;

import com.google.common.collect.ImmutableSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.impl.references.PyReferenceImpl;
import com.jetbrains.python.psi.resolve.PyReferenceResolveProvider;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import com.jetbrains.web2py.Web2PyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class Web2PyReferenceResolveProvider implements PyReferenceResolveProvider {
    /**
     * Only these names are searched in gluon/dal.py. Other names skip that file but still reach
     * __init__.py and the models.
     */
    private static final Set<String> dalTypeNames = ImmutableSet.<String>builder()
            .add("SQLField")
            .add("SQLTable")
            .add("SQLXorable")
            .add("SQLQuery")
            .add("SQLSet")
            .add("SQLRows")
            .add("SQLStorage")
            .add("GQLDB")
            .add("SQLDB")
            .build();

    @NotNull
    @Override
    public List<RatedResolveResult> resolveName(@NotNull final PyQualifiedExpression expression, @NotNull final List<PsiElement> results) {
        final List<RatedResolveResult> resolveResults = new ArrayList<RatedResolveResult>();

        final Project project = expression.getProject();

        if (!Web2PyUtils.isWeb2PyProject(project) && !Web2PyUtils.isWeb2PyApp(project)) {
            return resolveResults;
        }

        final PsiFile containingFile = expression.getContainingFile();

        final PsiDirectory containingDirectory = containingFile.getContainingDirectory();
        // Only the immediate directory name is checked, so a file in a subfolder of modules still
        // gets results.
        if (containingDirectory != null && "modules".equals(containingDirectory.getName())) {
            // modules should not see dal variables
            return resolveResults;
        }

        final String referencedName = expression.getReferencedName();

        if ("globals".equals(referencedName)) {
            // globals() function
            return resolveResults;
        }

        // If gluon cannot be found, both gluon lookups are skipped, but the models search below
        // still runs.
        VirtualFile gluon = Web2PyUtils.findGluon(project);
        if (gluon != null) {
            if (dalTypeNames.contains(referencedName)) {
                VirtualFile dalModule = gluon.findChild("dal.py");
                if (dalModule != null) {
                    final PsiFile psiFile = PsiManager.getInstance(project).findFile(dalModule);
                    if (psiFile instanceof PyFile) {
                        final PsiElement element = ((PyFile)psiFile).getElementNamed(referencedName);
                        if (element != null) {
                            resolveResults.add(new RatedResolveResult(PyReferenceImpl.getRate(element), element));
                        }
                    }
                }
            }
            // This lookup runs for every name, including DAL type names, so a DAL name can produce
            // one result from dal.py and another from __init__.py.
            PsiFile initModule = null;
            final PsiDirectory dir = PsiManager.getInstance(project).findDirectory(gluon);
            if (dir != null) {
                initModule = dir.findFile("__init__.py");
            }
            if (initModule instanceof PyFile) {
                final PsiElement element = ((PyFile)initModule).getElementNamed(referencedName);
                if (element != null) {
                    resolveResults.add(new RatedResolveResult(PyReferenceImpl.getRate(element), element));
                }
            }
        }

        final PsiDirectory appBase = Web2PyUtils.getApplicationBase(containingFile);
        if (appBase != null) {
            final PsiDirectory models = appBase.findSubdirectory("models");
            if (models != null) {
                // Only model files listed before this file are searched for the name
                for (PsiFile file : models.getFiles()) {
                    // If the containing file is not itself in models, there is no match to stop at
                    // and every model file is searched.
                    if (file.equals(containingFile)) {
                        break;
                    }

                    if (file instanceof PyFile) {
                        final PsiElement element = ((PyFile)file).getElementNamed(referencedName);
                        if (element != null) {
                            resolveResults.add(new RatedResolveResult(PyReferenceImpl.getRate(element), element));
                        }
                    }
                }
            }
        }

        // Returns an empty list, never null, when nothing matches.
        return resolveResults;
    }
}
