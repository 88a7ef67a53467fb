/*
 * Declares the shared contract for syntax tree nodes: parent, child and containing-file
 * navigation, text position lookups, visitor dispatch through accept, tree edits, validity checks
 * and a per-node user data store. PsiUtilCore uses the parent links for ancestry and access
 * checks, and uses the containing file for package comparison.
 */
package com.intellij.psi;

import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;

/**
 * Tree helpers in PsiUtilCore climb getParent until it returns null, treating that node as the
 * root.
 */
public interface PsiNode {

    public PsiManager getManager();

    public PsiNode[] getChildren();

    /**
     * isAncestorOf and commonAncestor compare nodes on this chain with equals, so implementations
     * decide node identity through equals.
     */
    public PsiNode getParent();

    /**
     * samePackage reads this file's package statement for both the member and the place it
     * compares.
     */
    public PsiFile getContainingFile();

    public TextSpan getTextRange();

    public int getTextOffset();

    public int getTextLength();

    public PsiNode findElementAt(int offset);

    public int getNameOffset();

    String getName();

    public char[] getTextChars();

    /**
     * Every visit method of PsiElementVisitor ends in visitNode, so a visitor that overrides only
     * visitNode is reached whichever visit method accept calls.
     */
    public void accept(PsiElementVisitor visitor);

    public PsiNode getLastChild();

    /**
     * Methods that change the tree report failure by throwing MessageException rather than by a
     * return value.
     */
    public PsiNode addBefore(PsiNode elementToInsert) throws MessageException;

    public PsiNode replaceChild(PsiNode oldElement, PsiNode newElement) throws MessageException;


    public PsiNode addAfter(PsiNode elementToInsert, PsiNode anchor) throws MessageException;

    public void delete(PsiNode firstRemovedElement) throws MessageException;

    public void replace(PsiNode firstRemovedElement, PsiNode firstReplacingElement) throws MessageException;

    public void addRange(PsiNode firstInsertedElement, PsiNode lastInsertedElement) throws MessageException;

    public PsiNode replaceRange(PsiNode firstReplacedElement, PsiNode lastReplacedElement)
            throws MessageException;

    public PsiNode addRangeBefore(PsiNode firstInsertedElement, PsiNode lastInsertedElement,
                                  PsiNode anchor) throws MessageException;

    public PsiNode addRangeAfter(PsiNode firstInsertedElement, PsiNode lastInsertedElement,
                                 PsiNode anchor) throws MessageException;

    public void deleteRange(PsiNode first, PsiNode last) throws MessageException;

    public void replaceRangeWith(PsiNode firstReplacedElement, PsiNode lastReplacedElement,
                                 PsiNode replacingElement) throws MessageException;

    public void insertRange (PsiNode firstInsertedElement,
                             PsiNode lastInsertedElement,
                             PsiNode anchor)
            throws MessageException;

    public void checkValid() throws MessageException;

    public void invalidate() throws MessageException;

    public PsiNode copy(PsiNode element) throws MessageException;

    public void attach(PsiNode element) throws MessageException;

    public boolean isValid();

    public boolean isWritable();

    /**
     * User data is keyed by any object. Keys are compared by whatever map the implementation uses.
     */
    public Object getUserData(Object propID);

    /**
     * Values are read back through getUserData with the same key object.
     */
    public void putUserData(Object propID, Object data);


}
