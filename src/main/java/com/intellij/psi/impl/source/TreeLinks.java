/*
 * Static helpers that read and rewrite the tree's links: each element holds parent, prevSibling
 * and nextSibling, and each CompositeElement holds firstChild and lastChild. The two child lookups
 * scan from firstChild and return the first match, optionally checking the manager's atomic action
 * first. The edit helpers move the whole chain of nodes reached through nextSibling from the node
 * they are given, and they update parent, firstChild and lastChild while relinking. The edit
 * helpers do no atomic-action check of their own.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiManager;

public class TreeLinks {
    public static TreeElement findChildByType(CompositeElement parent, short type)
    {
        // The atomic-action check runs only when the PsiLogger flag is on and the parent has a
        // manager.
        if (com.intellij.psi.impl.PsiLogger.CHECK_ATOMIC_ACTION_ENABLED)
        {
            PsiManager manager = parent.getManager();
            if (manager != null)
            {
                ((com.intellij.psi.impl.PsiManagerImpl) manager).checkAtomicAction();
            }
        }
        TreeElement child = parent.firstChild;
        while (child != null){
            if (child.elementType == type)
                return child;
            child = child.nextSibling;
        }
        return null;
    }

    public static TreeElement findChildByTypes(CompositeElement parent, boolean[] typeSet)
    {
        if (com.intellij.psi.impl.PsiLogger.CHECK_ATOMIC_ACTION_ENABLED)
        {
            PsiManager manager = parent.getManager();
            if (manager != null)
            {
                ((com.intellij.psi.impl.PsiManagerImpl) manager).checkAtomicAction();
            }
        }
        TreeElement child = parent.firstChild;
        while (child != null)
        {
            // typeSet is indexed by element type, so it needs an entry for every child's type.
            if (typeSet[child.elementType])
            {
                return child;
            }
            child = child.nextSibling;
        }
        return null;
    }

    /**
     * The scan starts at start itself, so start is returned when its type is not in the set.
     */
    public static TreeElement findNextNotIn(TreeElement start, boolean[] typeSet)
    {
        TreeElement child = start;
        while (child != null)
        {
            if (!typeSet[child.elementType])
            {
                return child;
            }
            child = child.nextSibling;
        }
        return null;
    }

    public static TreeElement findPrevNotIn(TreeElement start, boolean[] typeSet)
    {
        TreeElement child = start;
        while (child != null)
        {
            if (!typeSet[child.elementType])
            {
                return child;
            }
            child = child.prevSibling;
        }
        return null;
    }



    /**
     * Walks forward from first up to but excluding lastEx, so an element equal to lastEx gives
     * false. lastEx must be null or a later sibling of first, because the walk stops only on
     * reaching it.
     */
    public static boolean isBetween(TreeElement element, TreeElement first, TreeElement lastEx) {
        TreeElement temp = first;
        while(temp != lastEx){
            if(temp == element)
                return true;
            temp = temp.nextSibling;
        }
        return false;
    }

    public static void appendChild(CompositeElement parent, TreeElement child){
        if(parent.firstChild != null){
            parent.lastChild.nextSibling = child;
            child.prevSibling = parent.lastChild;
        }
        else{
            parent.firstChild = child;
            child.prevSibling = null;
        }
        // Every node in the appended chain gets the new parent, and lastChild ends at the chain's
        // tail: appending x followed by y leaves y as lastChild.
        for(TreeElement run = child; run != null; run = run.nextSibling) {
            run.parent = parent;
            if(run.nextSibling == null)
                parent.lastChild = run;
        }
    }

    public static void insertBefore(TreeElement anchorElement, TreeElement first) {
        TreeElement temp = first;
        while(temp != null){
            // temp advances before next is relinked, because relinking overwrites next.nextSibling
            // with the anchor. Each node lands directly before the anchor, which keeps the chain's
            // order: inserting x, y before z yields x, y, z.
            TreeElement next = temp;
            temp = temp.nextSibling;

            if(anchorElement.prevSibling != null)
                anchorElement.prevSibling.nextSibling = next;
            else if(anchorElement.parent != null)
                anchorElement.parent.firstChild = next;

            next.prevSibling = anchorElement.prevSibling;
            next.nextSibling = anchorElement;
            next.parent = anchorElement.parent;

            anchorElement.prevSibling = next;
        }
    }

    public static void insertAfter(TreeElement anchorElement, TreeElement first){
        TreeElement temp = first;
        TreeElement current = anchorElement;
        while(temp != null){
            TreeElement next = temp;
            temp = temp.nextSibling;

            // current moves on to each inserted node so that the next one lands after it, keeping
            // the chain's order; when current was the last child, lastChild moves to the new node.
            if(current.nextSibling != null)
                current.nextSibling.prevSibling = next;
            else if(current.parent != null)
                current.parent.lastChild = next;


            next.nextSibling = current.nextSibling;
            next.prevSibling = current;
            next.parent = current.parent;

            current.nextSibling = next;

            current = next;
        }
    }

    public static void removeChild(TreeElement child) {
        if(child.prevSibling != null)
            child.prevSibling.nextSibling = child.nextSibling;
        else if(child.parent != null)
            child.parent.firstChild = child.nextSibling;

        if(child.nextSibling != null)
            child.nextSibling.prevSibling = child.prevSibling;
        else if(child.parent != null)
            child.parent.lastChild = child.prevSibling;

        // The node leaves with no links, ready to be inserted elsewhere.
        child.prevSibling = null;
        child.nextSibling = null;
        child.parent = null;
    }

    public static void replaceWith(TreeElement replaced, TreeElement first) {
        if(replaced == null) return;
        // Replaces replaced together with every sibling after it by the chain starting at first.
        // lastChild becomes the chain's tail, or replaced's previous sibling when first is null.
        // The displaced nodes lose their parent but keep their links to each other.
        CompositeElement parent = replaced.parent;
        if(parent != null){
            if(replaced == parent.firstChild)
                parent.firstChild = first;
            if(first == null)
                parent.lastChild = replaced.prevSibling;
            else
                for(TreeElement run = first; run != null; run = run.nextSibling){
                    run.parent = parent;
                    parent.lastChild = run;
                }
        }

        if(replaced.prevSibling != null)
            replaced.prevSibling.nextSibling = first;

        if(first != null)
            first.prevSibling = replaced.prevSibling;

        replaced.prevSibling = null;
        if(parent != null){
            for(TreeElement element = replaced; element != null; element = element.nextSibling)
                element.parent = null;
        }
    }

    public static void replaceChild(TreeElement oldElement, TreeElement newElement){
        // Inserting after oldElement before removing it keeps the position; removing it first
        // would leave no anchor to insert at.
        if(newElement != null)
            insertAfter(oldElement, newElement);
        removeChild(oldElement);
    }
}
