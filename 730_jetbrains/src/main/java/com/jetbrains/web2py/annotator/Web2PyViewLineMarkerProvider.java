/*
 * Links a web2py controller function to its view templates with a gutter marker, the reverse of
 * the controller marker on templates. The platform hook forwards to collectLineMarkersForElement,
 * which keeps only Python functions in web2py projects. createTemplateMarker then checks whether
 * the function's inferred return type is accepted as a dict. If so, it resolves view files through
 * two Web2PyUtils.getViewFile lookups and turns each found file into a navigation target.
 */
package com.jetbrains.web2py.annotator;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ConstantFunction;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.impl.PyBuiltinCache;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.PyTypeChecker;
import com.jetbrains.python.psi.types.TypeEvalContext;
import com.jetbrains.web2py.Web2PyUtils;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Web2PyViewLineMarkerProvider extends RelatedItemLineMarkerProvider {
    @Override
    protected void collectNavigationMarkers(@NotNull PsiElement element,
                                            Collection<? super RelatedItemLineMarkerInfo> result) {
        collectLineMarkersForElement(result, element);
    }

    public static void collectLineMarkersForElement(Collection<? super RelatedItemLineMarkerInfo> result,
                                                    PsiElement element) {
        // Only function definitions are considered, so a marker never appears on classes, calls or
        // module-level code.
        if (!(element instanceof PyFunction))
            return;
        final Project project = element.getProject();
        if (!Web2PyUtils.isWeb2PyProject(project))
            return;
        final RelatedItemLineMarkerInfo marker = createTemplateMarker((PyFunction)element);
        if (marker != null)
            result.add(marker);
    }


    @Nullable
    private static RelatedItemLineMarkerInfo<PyFunction> createTemplateMarker(PyFunction function) {
        final List<PsiFile> targets = Lists.newArrayList();
        // Type inference uses a code-analysis context built for the function's own file, and the
        // same context is passed to the match below.
        final TypeEvalContext evalContext = TypeEvalContext.codeAnalysis(function.getContainingFile());
        final PyType evaluatedType = evalContext.getReturnType(function);
        final PyType dictType = PyBuiltinCache.getInstance(function).getDictType();
        // A marker is only possible when dict accepts the inferred return type. A function whose
        // return is inferred as, say, a string gets no targets and therefore no marker.
        if (PyTypeChecker.match(dictType, evaluatedType, evalContext)) {
            // add all templates
            final VirtualFile viewLinkedVirtualFile0 = Web2PyUtils.getViewFile(function, true);
            if (viewLinkedVirtualFile0 != null) {
                // A virtual file that has no PSI counterpart is skipped silently rather than
                // failing the marker.
                final PsiFile viewFile = function.getManager().findFile(viewLinkedVirtualFile0);
                if (viewFile != null)
                    targets.add(viewFile);
            }
            final VirtualFile viewLinkedVirtualFile1 = Web2PyUtils.getViewFile(function, false);
            if (viewLinkedVirtualFile1 != null) {
                final PsiFile viewFile = function.getManager().findFile(viewLinkedVirtualFile1);
                if (viewFile != null)
                    targets.add(viewFile);
            }
        }
        // With no resolved template the method returns null, so undecorated functions and
        // unresolved views leave the gutter empty.
        if (!targets.isEmpty()) {
            final String tooltip = "Goto template";
            DefaultGutterIconNavigationHandler<PyFunction> navigationHandler =
                    new DefaultGutterIconNavigationHandler<PyFunction>(targets, tooltip);
            return new RelatedItemLineMarkerInfo<PyFunction>(function, function.getTextRange(),
                    AllIcons.FileTypes.Html, 6,
                    new ConstantFunction<PyFunction, String>(tooltip), navigationHandler,
                    GutterIconRenderer.Alignment.RIGHT,
                    GotoRelatedItem.createItems(targets, "Views"));
        }
        return null;
    }
}
