/*
 * Represents a parenthesized parameter list whose children are the parentheses, the parameters
 * (role 15) and comma leaves of type 68 (role 23). getParameters filters children by
 * PARAMETER_FLAGS. insertRange inserts before the closing parenthesis by default and, when a
 * single parameter is inserted, adds the commas that separate it from its neighbours.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.impl.source.expression.ChameleonExpander;

class ParameterList extends CompositeElement
    implements com.intellij.psi.PsiLambdaExpression
{
    protected ParameterList() {
        super(ElementType.PARAMETER_LIST);
    }

    public com.intellij.psi.PsiAnnotatedElement[] getParameters()
    {
        return (com.intellij.psi.PsiAnnotatedElement[]) filterChildren(
                CompositeArrayFactories.PARAMETER_FLAGS, CompositeArrayFactories.LIST_ARRAY_FACTORY);
    }

    public void insertRange(TreeElement first, TreeElement last, TreeElement anchor, boolean before) {
        // Chameleons are expanded first so that the anchor search and the comma placement see
        // every real child.
        ChameleonExpander.expandAll(this);
        if(anchor == null) {
            anchor = findChildByRole(ChildRole.RPARENTH);
            before = true;
        }
        super.insertRange(first, last, anchor, before);
        // Commas are added only for a one-element range that is a PsiAnnotatedElement; ranges of
        // several elements are inserted as given.
        if(first == last && first instanceof com.intellij.psi.PsiAnnotatedElement) {
            TreeElement parameter = first;
            // A comma goes after the new parameter when any later sibling is a PARAMETER, and
            // another goes before it when any earlier sibling is one; each loop inserts at most
            // one comma. Example: adding c to "(a, b)" with the default anchor finds no later
            // parameter but finds b earlier, so a single comma is placed before c.
            for (TreeElement sibling = parameter.nextSibling; sibling != null; sibling = sibling.nextSibling)
            {
                if(sibling.elementType == ElementType.PARAMETER)
                {
                    LeafElement comma = ElementFactory.createLeaf((short) 68, new char[]{','}, 0, 1);
                    super.insertRange(comma, comma, parameter, false);
                    break;
                }
            }
            for (TreeElement sibling = parameter.prevSibling; sibling != null;  sibling = sibling.prevSibling)
            {
                if(sibling.elementType == ElementType.PARAMETER)
                {
                    LeafElement comma = ElementFactory.createLeaf((short) 68, new char[]{','}, 0, 1);
                    super.insertRange(comma, comma, parameter, true);
                    break;
                }
            }
        }
    }

    public TreeElement findChildByRole(int role) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
        switch(role){
        case ChildRole.LPARENTH:
            if(firstChild.elementType == 61)
                return firstChild;
            else
                return null;

        case ChildRole.RPARENTH:
            if(lastChild.elementType == 62)
                return lastChild;
            else
                return null;

        default:
            return null;
        }
    }

    public int getChildRole(TreeElement child) {
        com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.parent == this);
        switch(child.elementType){
        case 61:
            return matchesChildRole(child, ChildRole.LPARENTH);

        case 68:
            return 23;

        case ElementType.PARAMETER:
            return 15;

        case 62:
            return matchesChildRole(child, ChildRole.RPARENTH);

        default:
            return 0;
        }
    }

    public void accept(com.intellij.psi.PsiElementVisitor xVisitor) {
        xVisitor.visitParameterList(this);
    }

    public String toString() {
        return "PsiParameterList:" + getName();
    }
}
