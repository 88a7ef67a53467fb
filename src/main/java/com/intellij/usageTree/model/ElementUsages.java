/*
 * Finds and rewrites references to a node that is either a PsiNamedNode or a PsiClassLike.
 * findUsages asks the manager's search helper for references, drops those nested in a string
 * holder, and, when deep is set, appends plain-text matches through TextOccurrences. renameElement
 * takes that UsageInfo array, renames the node through the manager, and replaces each code usage
 * with a freshly built reference or expression. It then hands the same array to TextOccurrences
 * for the text matches. Every rewrite pass skips usages whose isSelected() returns true, and
 * usages that are invalid or read-only.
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
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.util.MessageException;

import java.util.Vector;

public class ElementUsages {

    /**
     * The result holds code references first, then any text matches. An element that is neither a
     * PsiNamedNode nor a PsiClassLike gets null from getElementName as its search text.
     */
    public static UsageInfo[] findUsages(PsiNode element, boolean deep) {
        PsiManager psiManager = element.getManager();
        PsiSearchHelper searchHelper = psiManager.getSearchHelper();

        Vector usages = new Vector();
        PsiNameHolder[] nameHolders = searchHelper.findUsages(element, null);
        for (int i = 0; i < nameHolders.length; i++) {
            PsiNode usagePlace = nameHolders[i];

            boolean scopeOuter = false;
            // Only PsiNamedNode targets are filtered: the loop climbs past the chain of
            // PsiNameHolder ancestors, and if the first other ancestor is a PsiStringHolder the
            // reference is dropped.
            if (element instanceof PsiNamedNode) {
                PsiNode parent = usagePlace.getParent();
                while (parent instanceof PsiNameHolder) {
                    parent = parent.getParent();
                }
                if (parent instanceof PsiStringHolder) {
                    scopeOuter = true;
                }
            }

            if (scopeOuter) {
                continue;
            }

            usages.add(new UsageInfo(usagePlace));
        }

        // Text matches go into the same Vector, so they follow the code references in the returned
        // array.
        if (deep) {
            TextOccurrences.collectTextOccurrences(psiManager, getElementName(element), element, usages);
        }

        return (UsageInfo[])usages.toArray(new UsageInfo[usages.size()]);
    }

    /**
     * PsiNamedNode is tested first, so a node of both types gets that branch's qualified name.
     * Other types record a failed assertion through logMessageFlag with false and return null.
     */
    public static String getElementName(PsiNode element) {
        if (element instanceof PsiNamedNode) {
            return ((PsiNamedNode)element).getQualifiedName();
        }
        else if (element instanceof PsiClassLike) {
            return ((PsiClassLike)element).getQualifiedName();
        }

        RefactoringLog.logMessageFlag("Unknown element type", false);
        return null;
    }

    /**
     * A node of neither type is ignored and nothing is logged.
     */
    public static void renameElement(PsiNode element, PsiNamedNode newName, UsageInfo[] usages) {
        if (element instanceof PsiNamedNode) {
            renameClass((PsiNamedNode)element, newName, usages);
        }
        else if (element instanceof PsiClassLike) {
            moveClass((PsiClassLike)element, newName, usages);
        }
    }


    private static void renameClass(PsiNamedNode element, PsiNamedNode newName, UsageInfo[] usages) {
        PsiManager psiManager = element.getManager();
        PsiElementFactory factory = psiManager.getElementFactory();
        try {
            // rename returns the node that now carries the new name. The reference and expression
            // templates are built from it once and copied into every matching usage.
            PsiNamedNode renamedClass = (PsiNamedNode)psiManager.rename(element, newName);
            PsiNameHolder newReference = factory.createReferenceToType(renamedClass);
            PsiCompositeRef newExpr = factory.createExpressionFromType(renamedClass);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                // Selected usages, and usages that are invalid, read-only or not name holders, are
                // left unchanged.
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode usagePlace = usage.element;
                if (usagePlace.isValid() && usagePlace.isWritable()) {
                    if (usagePlace instanceof PsiNameHolder) {
                        PsiNode ref = (PsiNameHolder)usagePlace;
                        // A PsiCompositeRef usage receives the expression template; every other
                        // name holder receives the type reference.
                        if (ref instanceof PsiCompositeRef) {
                            ref.copy(newExpr);
                        }
                        else {
                            ref.copy(newReference);
                        }
                    }
                }
            }
            // Runs after the code usages, using the renamed node's qualified name. A
            // MessageException from any earlier step skips this pass and is only logged.
            TextOccurrences.replaceTextOccurrences(usages, getElementName(renamedClass));
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
    }

    private static void moveClass(PsiClassLike element, PsiNamedNode newName, UsageInfo[] usages) {
        PsiManager psiManager = element.getManager();
        PsiElementFactory factory = psiManager.getElementFactory();
        try {
            // There are two template pairs. The class-level pair replaces a whole reference, and
            // the pair built from newName replaces only a usage's first child.
            PsiClassLike movedClass = (PsiClassLike)psiManager.rename(element, newName);
            PsiNameHolder newReference = factory.createReferenceToClass(movedClass);
            PsiCompositeRef newExpr = factory.createExpressionFromClass(movedClass);
            PsiNameHolder newPackageReference = factory.createReferenceToType(newName);
            PsiCompositeRef newPackageExpr = factory.createExpressionFromType(newName);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode usagePlace = usage.element;
                if (usagePlace.isValid() && usagePlace.isWritable()) {

                    if (usagePlace instanceof PsiNameHolder) {
                        PsiNode parent = usagePlace.getParent();
                        // A usage under a PsiThrowsHolder whose file's directory equals newName is
                        // skipped after checkValid(). Any other usage under a PsiThrowsHolder
                        // falls through to the whole replacement below.
                        if (parent instanceof PsiThrowsHolder) {
                            PsiDirectory usageFileDir = parent.getContainingFile().getContainingDirectory();
                            if (usageFileDir.equals(newName)) {
                                parent.checkValid();
                                continue;
                            }
                        }
                        else {
                            // With two or more children, if the first child is a name holder whose
                            // name identifier is a PsiNamedNode, only that first child is replaced
                            // and the rest of the usage is kept.
                            PsiNode[] children = usagePlace.getChildren();
                            if (children.length > 1) {
                                PsiNode child = children[0];
                                if (child instanceof PsiNameHolder
                                        && ((PsiNameHolder)child).getNameIdentifier() instanceof PsiNamedNode) {
                                    if (usagePlace instanceof PsiCompositeRef) {
                                        child.copy(newPackageExpr);
                                        continue;
                                    }
                                    child.copy(newPackageReference);
                                    continue;
                                }
                            }
                        }

                        //main move
                        PsiNode ref = (PsiNameHolder)usagePlace;
                        // Reached by throws-holder usages outside newName and by usages whose
                        // first child fails the test above.
                        if (ref instanceof PsiCompositeRef) {
                            ref.copy(newExpr);
                        }
                        else {
                            ref.copy(newReference);
                        }
                    }
                }
            }
            TextOccurrences.replaceTextOccurrences(usages, getElementName(movedClass));

        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
    }


}
