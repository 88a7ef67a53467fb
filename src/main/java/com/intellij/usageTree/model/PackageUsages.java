/*
 * Package and class searches resolve their target with temporary set, search for references, then
 * clear the root marker, which also removes a temporary root made for a missing target. Updates
 * resolve against the manager's root directory instead, so packages and classes created there are
 * kept. Each update builds one reference template and one expression template from the resolved
 * target and copies the fitting one into each usable name-holder usage. When the target already
 * exists, resolution returns its directory or class directly and sets no marker.
 */
package com.intellij.usageTree.model;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiSearchHelper;
import com.intellij.psi.impl.TypeUtil;
import com.intellij.util.MessageException;
import com.intellij.util.NameHolder;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers that find and rewrite references to a package or class given by qualified name.
 * Resolving a name that does not exist yet creates the package directories or the class: for a
 * search in a temporary root, for an update in the first source root.
 */
public class PackageUsages {

    /**
     * User-data key that findOrCreatePackage sets on the directory it returns. It holds the root
     * directory, and clearRootMarker reads it back and removes a temporary one.
     */
    private static final Object ROOT_KEY = new NameHolder("ROOT");

    public static UsageInfo[] findPackageUsages(PsiManager psiManager, String packageName) {
        // temporary is true, so a missing package is built under a new temporary directory that
        // clearRootMarker can remove after the search.
        PsiDirectory packageDir = resolvePackage(psiManager, packageName, true);
        PsiNamedNode node = packageDir.getPackage();

        Vector usages = new Vector();
        PsiSearchHelper searchHelper = psiManager.getSearchHelper();
        // The search runs before the marker is cleared, while any temporary directories still
        // exist.
        PsiNameHolder[] references = searchHelper.findUsages(node, null);
        for (int i = 0; i < references.length; i++) {
            PsiNameHolder reference = references[i];
            usages.add(new UsageInfo(reference));
        }

        clearRootMarker(packageDir);
        return (UsageInfo[])usages.toArray(new UsageInfo[usages.size()]);
    }


    public static void updatePackageUsages(PsiManager psiManager, String packageName, UsageInfo[] usages) {
        PsiElementFactory factory = psiManager.getElementFactory();
        try {
            // temporary is false, so a missing package is created under getRootDirectory and kept.
            PsiDirectory packageDir = resolvePackage(psiManager, packageName, false);
            PsiNamedNode node = packageDir.getPackage();
            // Both templates are built once. Each usable usage gets the expression form if it is a
            // PsiCompositeRef, else the reference form.
            PsiNameHolder newReference = factory.createReferenceToType(node);
            PsiCompositeRef newExpr = factory.createExpressionFromType(node);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                // Selected, invalid and read-only usages, and usages that are not name holders,
                // are left unchanged.
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode element = usage.element;
                if (element.isValid() && element.isWritable()) {
                    if (element instanceof PsiNameHolder) {
                        PsiNode ref = (PsiNameHolder)element;
                        if (ref instanceof PsiCompositeRef) {
                            ref.copy(newExpr);
                        }
                        else {
                            ref.copy(newReference);
                        }
                    }
                }
            }

            // The marker is removed here too, but the root is only removed when
            // TypeUtil.isInRealFileSystem reports false for it.
            clearRootMarker(packageDir);
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }

    }

    public static UsageInfo[] findClassUsages(PsiManager psiManager, String classQualifiedName) {
        // With temporary true, a missing class may be created, along with its package, under a
        // temporary root. clearClassRootMarker later finds that root through the class file's
        // directory.
        PsiClassLike aClass = resolveClass(psiManager, classQualifiedName, true);

        Vector usages = new Vector();
        PsiSearchHelper searchHelper = psiManager.getSearchHelper();
        PsiNameHolder[] references = searchHelper.findUsages(aClass, null);
        for (int i = 0; i < references.length; i++) {
            PsiNameHolder reference = references[i];
            usages.add(new UsageInfo(reference));
        }

        clearClassRootMarker(aClass);
        return (UsageInfo[])usages.toArray(new UsageInfo[usages.size()]);
    }


    public static void updateClassUsages(PsiManager psiManager, String classQualifiedName, UsageInfo[] usages) {
        PsiElementFactory factory = psiManager.getElementFactory();
        try {
            // For an update, a missing class is created under the manager's root directory rather
            // than a temporary one.
            PsiClassLike aClass = resolveClass(psiManager, classQualifiedName, false);
            PsiNameHolder newReference = factory.createReferenceToClass(aClass);
            PsiCompositeRef newExpr = factory.createExpressionFromClass(aClass);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode element = usage.element;
                if (element.isValid() && element.isWritable()) {
                    if (element instanceof PsiNameHolder) {
                        PsiNode ref = (PsiNameHolder)element;
                        if (ref instanceof PsiCompositeRef) {
                            ref.copy(newExpr);
                        }
                        else {
                            ref.copy(newReference);
                        }
                    }
                }
            }
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }

    }

    /**
     * An existing package must yield at least one directory from getDirectories(); only the first
     * is used.
     */
    private static PsiDirectory resolvePackage(PsiManager psiManager, String packageQualifiedName, boolean temporary) {
        PsiNamedNode existingPackage = psiManager.findPackage(packageQualifiedName);
        if (existingPackage != null) {
            return existingPackage.getDirectories()[0];
        }
        else {
            return findOrCreatePackage(psiManager, packageQualifiedName, temporary);
        }
    }

    private static PsiDirectory findOrCreatePackage(PsiManager psiManager, String packageQualifiedName, boolean temporary) {
        PsiDirectory directory = null;
        try {
            // temporary picks where the package path starts: a new temporary directory or the
            // manager's root directory.
            PsiDirectory rootDir = temporary ? psiManager.createTempDirectory() : psiManager.getRootDirectory();
            directory = rootDir;
            // Each dot-separated segment is one directory level, so "a.b.c" walks root, then a, b
            // and c, making any missing level. An empty name yields no tokens, and the root itself
            // is returned.
            StringTokenizer st = new StringTokenizer(packageQualifiedName, ".");
            while (st.hasMoreTokens()) {
                directory = findOrCreateSubdirectory(directory, st.nextToken());
            }
            // The marker is set only on the final directory and points at the root the walk
            // started from.
            directory.putUserData(ROOT_KEY, rootDir);
            return directory;
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
        return directory;
    }

    /**
     * findSubdirectory creates the subdirectory and refuses one that exists, so an existing one is
     * looked up first.
     */
    private static PsiDirectory findOrCreateSubdirectory(PsiDirectory directory, String name) throws MessageException {
        PsiDirectory[] subdirectories = directory.getSubdirectories();
        for (int i = 0; i < subdirectories.length; i++) {
            // Names are compared with equals, so the match is exact and case-sensitive.
            if (subdirectories[i].getDirectoryName().equals(name)) return subdirectories[i];
        }
        return directory.findSubdirectory(name);
    }

    private static void clearRootMarker(PsiDirectory packageDir) {
        PsiDirectory root = (PsiDirectory)packageDir.getUserData(ROOT_KEY);
        if (root != null) {
            // The key is cleared first, so a second call on the same directory does nothing.
            packageDir.putUserData(ROOT_KEY, null);
            if (!TypeUtil.isInRealFileSystem(root)) packageDir.getManager().removeTempDirectory(root);
        }
    }

    private static void clearClassRootMarker(PsiClassLike aClass) {
        clearRootMarker(aClass.getContainingFile().getContainingDirectory());
    }

    private static PsiClassLike resolveClass(PsiManager psiManager, String classQualifiedName, boolean temporary) {
        PsiClassLike aClass = psiManager.findClass(classQualifiedName);
        // For a missing class, the name is split at its last dot: "a.b.C" gives package "a.b" and
        // class "C". A name without dots gives an empty package, so the class is created directly
        // in the root.
        if (aClass == null) {
            String packageName = "";
            String className = classQualifiedName;
            int dotPosition = classQualifiedName.lastIndexOf('.');
            if (dotPosition >= 0) {
                packageName = classQualifiedName.substring(0, dotPosition);
                className = classQualifiedName.substring(dotPosition + 1);
            }
            try {
                PsiDirectory dir = findOrCreatePackage(psiManager, packageName, temporary);
                return dir.createClass(className);
            }
            catch (MessageException ie) {
                // If creation fails, the error is logged and null is returned, since aClass is
                // still null.
                RefactoringLog.logError(ie);
            }
        }
        return aClass;
    }
}
