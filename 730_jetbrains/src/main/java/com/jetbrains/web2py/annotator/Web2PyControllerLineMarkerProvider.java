/*
 * Links a web2py view template back to the controller function that renders it, as a gutter marker
 * on the template file. The platform hook forwards each element to collectLineMarkersForElement,
 * which keeps only XML files in web2py projects. createControllerMarker then asks
 * getControllerFunction for the function and builds a marker from it. getControllerFunction finds
 * the function purely from the directory layout: the view's folder picks the controller module,
 * and the view's base name picks the function in it.
 */
package com.jetbrains.web2py.annotator;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ConstantFunction;
import com.jetbrains.python.PythonFileType;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.web2py.Web2PyUtils;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Web2PyControllerLineMarkerProvider extends RelatedItemLineMarkerProvider {
    @Override
    protected void collectNavigationMarkers(@NotNull PsiElement element,
                                            Collection<? super RelatedItemLineMarkerInfo> result) {
        collectLineMarkersForElement(result, element);
    }

    /**
     * Every element that is not a whole XML file, and every element outside a web2py project,
     * returns here before any directory or file lookup is done.
     */
    public static void collectLineMarkersForElement(Collection<? super RelatedItemLineMarkerInfo> result,
                                                    PsiElement element) {
        if (!(element instanceof XmlFile))
            return;
        final Project project = element.getProject();
        if (!Web2PyUtils.isWeb2PyProject(project))
            return;
        // Adds at most one marker per template; a null marker means no matching controller
        // function was found, and then nothing is added.
        final RelatedItemLineMarkerInfo marker = createControllerMarker((XmlFile)element);
        if (marker != null)
            result.add(marker);
    }


    /**
     * The marker covers the file's whole text range, and a single-element target list drives the
     * gutter click, the tooltip and the "Views" related-items group. For example, a function named
     * index gives the tooltip "Referenced from index".
     */
    @Nullable
    private static RelatedItemLineMarkerInfo<XmlFile> createControllerMarker(XmlFile file) {
        final PyFunction function = getControllerFunction(file);
        if (function != null) {
            final String name = function.getName();
            final String tooltip = "Referenced from " + name;
            final List<PyFunction> targets = Lists.newArrayList(function);
            DefaultGutterIconNavigationHandler<XmlFile> navigationHandler =
                    new DefaultGutterIconNavigationHandler<XmlFile>(targets, tooltip);
            return new RelatedItemLineMarkerInfo<XmlFile>(file, file.getTextRange(),
                    PythonFileType.INSTANCE.getIcon(), 6,
                    new ConstantFunction<XmlFile, String>(tooltip), navigationHandler,
                    GutterIconRenderer.Alignment.RIGHT,
                    GotoRelatedItem.createItems(targets, "Views"));
        }
        return null;
    }


    /**
     * Walks up the view path app/views/default/index.html to viewDir "default", then "views", then
     * "app". It then opens app/controllers/default.py and returns its top-level "index". The
     * middle directory's name is never checked, so any grandparent counts as the application
     * directory. Null comes back as soon as any level or file is missing.
     */
    @Nullable
    public static PyFunction getControllerFunction(@NotNull PsiFile file) {
        // this file placed under application/views/controller/function.html
        // its controller should be in application/controllers/controller.py
        final String fileName = Web2PyUtils.getFileNameWithoutExtension(file);
        final PsiDirectory viewDir = file.getContainingDirectory();
        if (viewDir == null)
            return null;
        final PsiDirectory viewsDir = viewDir.getParentDirectory();  // views
        if (viewsDir == null)
            return null;
        final PsiDirectory appDir = viewsDir.getParentDirectory();
        if (appDir == null)
            return null;
        // The lookup is relative to the application directory, so the controller must sit directly
        // in its controllers folder and be named after the view's folder.
        final VirtualFile controllerVirtualFile = appDir.getVirtualFile().findFileByRelativePath("controllers/" + viewDir.getName() + ".py");
        if (controllerVirtualFile != null) {
            // find function named fileName in it
            final PsiFile file1 = PsiManager.getInstance(file.getProject()).findFile(controllerVirtualFile);
            if (file1 instanceof PyFile) {
                // Only a top-level name of the controller module is looked up; if that name binds
                // a class or a variable instead of a function, the result is null.
                final PsiElement function = ((PyFile) file1).getElementNamed(fileName);
                return function instanceof PyFunction? (PyFunction) function: null;
            }
        }
        return null;
    }
}
