/*
 * Finds and renames the usages of a node by its name, for four kinds of node: PsiNamedNode,
 * PsiClassLike, PsiMethod and PsiTypeHolder. getNameOfElement, setNameOfElement and renameElements
 * test them in that order, so a node of several kinds takes the first match. findNameUsages
 * collects code references and, when deep is set, text matches; renameElements renames the
 * declaration, then each matching usage, and ends by passing the whole array to TextOccurrences.
 * getNameOfElement supplies the string for both the text search and the text replacement. Each
 * private rename pass logs a MessageException rather than throwing it.
 */
package com.intellij.usageTree.model;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiSearchHelper;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.MessageException;

import java.util.Vector;

public class NameUsages {

    /**
     * Unlike the other methods here, this one tests PsiMethod first. Methods are searched with
     * findMemberUsages and every hit is kept; all other nodes go through findUsages with the
     * string-holder filter below.
     */
    public static UsageInfo[] findNameUsages(PsiNode psiNode, boolean deep) {
        Vector usages = new Vector();

        PsiManager psiManager = psiNode.getManager();
        PsiSearchHelper searchHelper = psiManager.getSearchHelper();
        if (psiNode instanceof PsiMethod) {
            PsiNode[] references = searchHelper.findMemberUsages((PsiMethod)psiNode, null);
            for (int i = 0; i < references.length; i++) {
                PsiNode reference = references[i];
                usages.add(new UsageInfo(reference));
            }
        }
        else {
            PsiNameHolder[] references = searchHelper.findUsages(psiNode, null);
            for (int i = 0; i < references.length; i++) {
                PsiNode reference = references[i];

                boolean addUsage = true;
                // Only PsiNamedNode targets are filtered: the chain of PsiNameHolder parents is
                // skipped, and a reference whose first other ancestor is a PsiStringHolder is left
                // out.
                if (psiNode instanceof PsiNamedNode) {
                    PsiNode parent = reference.getParent();
                    while (parent instanceof PsiNameHolder) {
                        parent = parent.getParent();
                    }
                    if (parent instanceof PsiStringHolder) {
                        addUsage = false;
                    }
                }

                if (addUsage) {
                    usages.add(new UsageInfo(reference));
                }
            }
        }

        // Text matches are appended after the code references. Their search string is
        // getNameOfElement's result, which is null for an unknown node kind.
        if (deep) {
            TextOccurrences.collectTextOccurrences(psiNode.getManager(), getNameOfElement(psiNode), psiNode, usages);
        }

        return (UsageInfo[])usages.toArray(new UsageInfo[usages.size()]);
    }

    /**
     * Checks run in a fixed order, so a node matching several types takes the first branch. For
     * class-likes the name comes from getNameIdentifier(). Unknown types log a failed assertion
     * and yield null.
     */
    public static String getNameOfElement(PsiNode psiNode) {
        if (psiNode instanceof PsiNamedNode) {
            return ((PsiNamedNode)psiNode).getQualifiedName();
        }
        else if (psiNode instanceof PsiClassLike) {
            return ((PsiClassLike)psiNode).getNameIdentifier().getName();
        }
        else if (psiNode instanceof PsiMethod) {
            return ((PsiMethod)psiNode).getNameIdentifier().getName();
        }
        else if (psiNode instanceof PsiTypeHolder) {
            return ((PsiTypeHolder)psiNode).getTypeName().getName();
        }

        RefactoringLog.logMessageFlag("Unknown element type", false);
        return null;
    }

    public static void setNameOfElement(PsiNode psiNode, String name) throws MessageException {
        // A PsiNamedNode takes the name string directly. Every other kind gets a new identifier
        // node, built from the text and attached to its name node; usages are not touched.
        if (psiNode instanceof PsiNamedNode) {
            ((PsiNamedNode)psiNode).setQualifiedName(name);
        }
        else {
            PsiElementFactory factory = psiNode.getManager().getElementFactory();
            PsiIdentifier newParam = factory.createParameterFromText(name);

            PsiNode node = null;
            if (psiNode instanceof PsiClassLike) {
                node = ((PsiClassLike)psiNode).getNameIdentifier();

            }
            else if (psiNode instanceof PsiMethod) {
                node = ((PsiMethod)psiNode).getNameIdentifier();
            }
            else if (psiNode instanceof PsiTypeHolder) {
                node = ((PsiTypeHolder)psiNode).getTypeName();
            }
            else {
                RefactoringLog.logMessageFlag("Unknown element type", false);
            }
            // node stays null only for an unknown kind, so then only the failed assertion is
            // recorded and nothing is attached.
            if (node != null) {
                node.attach(newParam);
            }
        }
    }

    /**
     * Unknown kinds record a failed assertion and change nothing.
     */
    public static void renameElements(PsiNode psiNode, String newName, UsageInfo[] _usagesToRename) {
        if (psiNode instanceof PsiNamedNode) {
            renameNamedElement((PsiNamedNode)psiNode, newName, _usagesToRename);
        }
        else if (psiNode instanceof PsiClassLike) {
            renameClassElement((PsiClassLike)psiNode, newName, _usagesToRename);
        }
        else if (psiNode instanceof PsiMethod) {
            renameMethodElement((PsiMethod)psiNode, newName, _usagesToRename);
        }
        else if (psiNode instanceof PsiTypeHolder) {
            renameVariableElement((PsiTypeHolder)psiNode, newName, _usagesToRename);
        }
        else {
            RefactoringLog.logMessageFlag("Unknown element type", false);
        }
    }


    private static void renameNamedElement(PsiNamedNode element, String newName, UsageInfo[] usages) {

        PsiElementFactory factory = element.getManager().getElementFactory();
        try {
            // The old name must be read before setNameValue, because the usage check below
            // compares against it.
            String oldName = element.getNameValue();
            // One identifier node is built from newName and copied into each matching usage.
            PsiIdentifier newParam = factory.createParameterFromText(newName);
            element.setNameValue(newName);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode usagePlace = usage.element;
                if (usagePlace.isValid() && usagePlace.isWritable()) {

                    if (usagePlace instanceof PsiNameHolder) {
                        // Only the last child is examined, so a name holder needs at least one
                        // child; with none the index is -1 and the array access throws
                        // ArrayIndexOutOfBoundsException.
                        PsiNode[] children = ((PsiNameHolder)usagePlace).getChildren();
                        PsiNode lastChild = children[children.length - 1];
                        // The last child is replaced only if it is an identifier still spelled
                        // oldName. With oldName "Foo" and newName "Bar", a usage ending in the
                        // identifier Foo gets a copy of the Bar identifier, while one ending in
                        // another identifier is left as it is.
                        if (lastChild instanceof PsiIdentifier &&
                                lastChild.getName().equals(oldName)) {
                            lastChild.copy(newParam);
                        }
                    }
                }
            }
            // Text matches receive getNameOfElement's value as read after the rename, which for
            // this kind is the element's qualified name.
            TextOccurrences.replaceTextOccurrences(usages, getNameOfElement(element));
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }

    }


    private static void renameMethodElement(PsiMethod element, String newName, UsageInfo[] usages) {

        PsiElementFactory factory = element.getManager().getElementFactory();
        try {
            // Captured before the declaration's identifier is overwritten, because usages are
            // matched against the old spelling.
            String oldName = element.getNameIdentifier().getName();
            PsiIdentifier newParam = factory.createParameterFromText(newName);
            element.getNameIdentifier().copy(newParam);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode usagePlace = usage.element;
                if (usagePlace.isValid() && usagePlace.isWritable()) {

                    // A usage that is itself a PsiMethod has its name identifier replaced without
                    // comparing against oldName. Name-holder usages go through the last-child
                    // check.
                    if (usagePlace instanceof PsiMethod) {
                        ((PsiMethod)usagePlace).getNameIdentifier().copy(newParam);
                    }
                    else if (usagePlace instanceof PsiNameHolder) {
                        PsiNode[] children = ((PsiNameHolder)usagePlace).getChildren();
                        PsiNode lastChild = children[children.length - 1];
                        if (lastChild instanceof PsiIdentifier &&
                                lastChild.getName().equals(oldName)) {
                            lastChild.copy(newParam);
                        }
                    }

                }
            }
            // The name is read again after the rename, so text matches receive the method's new
            // identifier name.
            TextOccurrences.replaceTextOccurrences(usages, getNameOfElement(element));

        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
    }

    /**
     * Same scheme as renameMethodElement, applied to the type holder's type name.
     */
    private static void renameVariableElement(PsiTypeHolder element, String newName, UsageInfo[] usages) {

        PsiElementFactory factory = element.getManager().getElementFactory();
        try {
            // The type name is read for the old spelling before the same node is overwritten with
            // the new identifier.
            String oldName = element.getTypeName().getName();
            PsiIdentifier newParam = factory.createParameterFromText(newName);
            element.getTypeName().copy(newParam);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode usagePlace = usage.element;
                if (usagePlace.isValid() && usagePlace.isWritable()) {

                    if (usagePlace instanceof PsiNameHolder) {
                        PsiNode[] children = ((PsiNameHolder)usagePlace).getChildren();
                        PsiNode lastChild = children[children.length - 1];
                        if (lastChild instanceof PsiIdentifier &&
                                lastChild.getName().equals(oldName)) {
                            lastChild.copy(newParam);
                        }
                    }

                }
            }
            TextOccurrences.replaceTextOccurrences(usages, getNameOfElement(element));
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
    }

    /**
     * The class name is read from, and written to, the node returned by getNameIdentifier().
     */
    private static void renameClassElement(PsiClassLike element, String newName, UsageInfo[] usages) {


        PsiElementFactory factory = element.getManager().getElementFactory();
        try {
            // Captured before the identifier below is replaced, because usages are matched against
            // the old spelling.
            String oldName = element.getNameIdentifier().getName();
            PsiIdentifier newParam = factory.createParameterFromText(newName);
            element.getNameIdentifier().copy(newParam);

            for (int i = 0; i < usages.length; i++) {
                UsageInfo usage = usages[i];
                if (usage.isSelected()) {
                    continue;
                }
                PsiNode usagePlace = usage.element;
                if (usagePlace.isValid() && usagePlace.isWritable()) {

                    if (usagePlace instanceof PsiNameHolder) {

                        PsiNode[] children = ((PsiNameHolder)usagePlace).getChildren();
                        PsiNode lastChild = children[children.length - 1];
                        if (lastChild instanceof PsiIdentifier &&
                                lastChild.getName().equals(oldName)) {
                            lastChild.copy(newParam);
                        }
                    }

                }
            }
            // getNameOfElement now reads the class's new identifier, so text matches receive the
            // simple name rather than a qualified one.
            TextOccurrences.replaceTextOccurrences(usages, getNameOfElement(element));
        }
        catch (MessageException ie) {
            RefactoringLog.logError(ie);
        }
    }



}
