/*
 * Text and offset utilities over the element tree, plus package-statement updates for files.
 * Offsets and text come from leaf lengths in tree order: getStartOffset climbs toward the root,
 * findLeafAt descends from it, and copyTextTo and setTextBuffer walk leaves left to right.
 * compactLeaves and mergeLeavesBetween collapse runs of type-1 leaves into one leaf through
 * ChangeUtil. updateFilePackages walks a directory tree and makes each file's package statement
 * follow its directory's package.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.impl.source.expression.ChameleonExpander;

public class TreeUtil {
    public static int getStartOffset(TreeElement element) {
        if (element.parent == null)
            return 0;
        // The offset is the parent's own start plus the text lengths of all earlier siblings. For
        // example, a parent at 10 with earlier siblings of lengths 3 and 4 puts the element at 17;
        // every level rescans its siblings.
        int offset = getStartOffset(element.parent);
        for (TreeElement temp = element.parent.firstChild; temp != element; temp = temp.nextSibling)
            offset += temp.getTextLength();
        return offset;
    }

    public static TreeElement findLeafAt(CompositeElement root, int offset, boolean[] expandTypes) {
        return findLeafAtInternal(root, offset, new int[1], expandTypes);
    }

    // when no leaf is found, _length[0] receives the text length of root
    private static TreeElement findLeafAtInternal(CompositeElement root, int offset, int[] _length, boolean[] expandTypes) {
        // offset is relative to root. A leaf matches when the offset falls inside its span, and a
        // composite is searched with the offset reduced by the length already passed. On a miss,
        // the composite reports its length through _length[0] so the scan can skip it. Example:
        // with children "ab" and a composite of length 5, offset 4 skips the leaf, then searches
        // the composite at offset 2.
        if(offset < 0)
            return null;
        int length = 0;
        TreeElement child = root.firstChild;
        while(child != null){
            if(child instanceof LeafElement){
                int leaf_length = ((LeafElement)child).length;
                if(offset < length + leaf_length) {
                    // A matching chameleon whose type is allowed (a null expandTypes allows every
                    // type) is expanded, and the loop retries with the element expandChameleon
                    // returns without advancing length.
                    if(child instanceof ChameleonElement && (expandTypes == null || expandTypes[child.elementType])) {
                        child = ChameleonExpander.expandChameleon((ChameleonElement)child);
                        continue;
                    }
                    return child;
                }
                length += leaf_length;
            }
            else{
                TreeElement leaf = findLeafAtInternal((CompositeElement)child, offset - length, _length, expandTypes);
                if(leaf != null)
                    return leaf;
                else
                    length += _length[0];
            }
            child = child.nextSibling;
        }
        _length[0] = length;
        return null;
    }

    public static int copyTextTo(TreeElement element, char[] buffer, int start){
        return copyTextTo(element, buffer, start, null);
    }

    public static int copyTextTo(TreeElement element, char[] buffer, int start, boolean[] skipList) {
        // skipList is checked only for the element passed in, because children are copied through
        // the two-argument overload. A null buffer only measures, and the result is start plus the
        // text length.
        if(skipList != null && skipList[element.elementType])
            return start;

        if(element instanceof LeafElement){
            LeafElement leaf = (LeafElement)element;
            if(buffer != null)
                System.arraycopy(leaf.buffer, leaf.start, buffer, start, leaf.length);
            return start + leaf.length;
        }
        int curStart = start;
        for(TreeElement child = ((CompositeElement)element).firstChild; child != null; child = child.nextSibling) {
            curStart = copyTextTo(child, buffer, curStart);
        }
        return curStart;
    }

    public static String getText(TreeElement element){
        // Two passes: the first, with a null buffer, sizes the array and the second fills it.
        char[] buffer = new char[copyTextTo(element, null, 0, ElementType.WHITE_SPACE_OR_COMMENT_SET)];
        copyTextTo(element, buffer, 0, ElementType.WHITE_SPACE_OR_COMMENT_SET);
        return new String(buffer);
    }

    public static int setTextBuffer(TreeElement element, char[] buffer, int start){
        // Only repoints leaves and copies no characters, so buffer must already hold each leaf's
        // text at the offsets assigned here in tree order.
        if(element instanceof LeafElement){
            LeafElement leaf = (LeafElement)element;
            leaf.buffer = buffer;
            leaf.start = start;
            return start + leaf.length;
        }

        int curStart = start;
        for(TreeElement child = ((CompositeElement)element).firstChild; child != null; child = child.nextSibling) {
            curStart = setTextBuffer(child, buffer, curStart);
        }
        return curStart;
    }

    public static void compactLeaves(CompositeElement element){
        TreeElement child = element.firstChild;
        if(child == null)
            return;
        TreeElement next;

        while(true){
            next = child.nextSibling;
            // next skips type-1 children and empty composites, so each merge covers the run
            // between child and the next other child; a run with no such child after it is left
            // unmerged.
            while(next != null && (next.elementType == 1 || next instanceof CompositeElement && ((CompositeElement)next).firstChild == null))
                next = next.nextSibling;
            if(next == null)
                break;
            mergeLeavesBetween(element, child, next);
            child = next;
        }
    }

    public static void mergeLeavesBetween(CompositeElement element, TreeElement from, TreeElement to){
        StringBuffer buffer=null;
        int i=0;
        // A null from means the run starts at firstChild. Every leaf and every composite that has
        // children is counted and its getName value appended. A merged leaf is built only when at
        // least two were counted, so names "a", " ", "b" become one leaf with text "a b".
        TreeElement child = from != null ? from.nextSibling : element.firstChild;
        while(child != to) {
            if(!(child instanceof CompositeElement) || ((CompositeElement)child).firstChild != null){
                com.intellij.psi.impl.PsiLogger.isDefaultEnabled(child.elementType == 1);
                if(buffer == null)
                    buffer = new StringBuffer();
                buffer.append(child.getName());
                i++;
            }
            child = child.nextSibling;
        }
        if(i > 1){
            LeafElement leaf = ElementFactory.createLeaf((short) 1, buffer.toString().toCharArray(), 0, buffer.length());
            int j = 0;
            child = from != null ? from.nextSibling : element.firstChild;
            while(child != to){
                TreeElement next = child.nextSibling;
                if(!(child instanceof CompositeElement) || child.getTextLength() != 0){
                    // The first counted child is replaced by the merged leaf and the rest are
                    // removed; next is read before each change so the walk does not rely on
                    // child's links afterwards.
                    if(j == 0)
                        ChangeUtil.replaceChild(element, child, leaf);
                    else
                        ChangeUtil.removeChild(element, child);
                    j++;
                }
                child = next;
            }
        }
    }

    public static void updateFilePackage(PsiFileImpl file) throws com.intellij.util.MessageException {
        if(file instanceof NonJavaFile)
            return;
        com.intellij.psi.PsiElementFactory factory = file.getManager().getElementFactory();

        com.intellij.psi.PsiNamedNode packageStatement = file.getContainingDirectory().getPackage();
        if(packageStatement == null)
            return;
        String packageName = packageStatement.getQualifiedName();

        com.intellij.psi.PsiStringHolder packageStatementElement = file.getPackageStatement();
        // An existing statement is pointed at the directory's package, or only validated when that
        // package name is empty. A missing statement is parsed from "package name;" in a new file
        // and added only for a non-empty name.
        if(packageStatementElement != null){
            if(packageName.length() > 0)
                packageStatementElement.getOwnerRef().copy(factory.createReferenceToType(packageStatement));
            else
                packageStatementElement.checkValid();
        }
        else{
            if(packageName.length() > 0){
                com.intellij.psi.PsiStringHolder addedPackageStatement = factory.createFileFromText("", "package " + packageName + ";").getPackageStatement();
                if(addedPackageStatement == null)
                    throw new com.intellij.util.MessageException();
                file.addBefore(addedPackageStatement);
            }
        }
    }

    /**
     * Recurses into subdirectories, and reaches the files on disk not yet listed. The first
     * MessageException stops the walk, and files already processed stay updated.
     */
    public static void updateFilePackages(com.intellij.psi.PsiDirectory directory) throws com.intellij.util.MessageException {
        com.intellij.psi.PsiNode children[] = directory.getChildrenOnDisk();
        for(int i = 0; i < children.length; i++) {
            com.intellij.psi.PsiNode child = children[i];
            if(child instanceof com.intellij.psi.PsiDirectory)
                updateFilePackages((com.intellij.psi.PsiDirectory)child);
            else if(child instanceof PsiFileImpl)
                updateFilePackage((PsiFileImpl)child);
        }
    }
}
