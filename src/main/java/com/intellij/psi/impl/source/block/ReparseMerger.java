/*
 * Merges a freshly parsed subtree into an existing one in place, keeping old nodes that did not
 * change. mergeReparsed expands both trees, then looks for two anchors. One is the last old child
 * before the edit that reappears at the same offset in the new parse; the other is the first old
 * child after the edit that reappears once shifted by the length change. mergeRange then walks the
 * sibling runs between the anchors, keeping equal children and replacing, inserting or removing
 * the rest through ChangeUtil before compacting leaves. The offset helpers sum getTextLength over
 * sibling chains.
 */
package com.intellij.psi.impl.source.block;

import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ChildRole;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeUtil;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.util.text.TextSpan;

class ReparseMerger {
  /**
   * Both spans are relative to the start of oldCodeBlock; reparsedBlock is the parser output for
   * the edited text.
   */
  public static void mergeReparsed(CompositeElement oldCodeBlock, TreeElement reparsedBlock, TextSpan oldSpan, TextSpan newSpan) {
    // Expanding both sides makes child comparisons see full structure; newChild is the first
    // top-level node of the new parse, and each sibling is expanded.
    ChameleonExpander.expandAll(oldCodeBlock);
    TreeElement newChild = ChameleonExpander.expandRange(reparsedBlock, null);
    for(TreeElement element = newChild; element != null; element = element.nextSibling){
      if(element instanceof CompositeElement){
        ChameleonExpander.expandAll((CompositeElement)element);
      }
    }
    // Starts from the last old child that ends at or before the edit start: with child lengths 4,
    // 3, 5 and offset 5, the second child spans 4 to 7, so the first child is returned.
    TreeElement oldFirstChangedChild = findNodeAfter(oldCodeBlock.firstChild, oldSpan.getStart());
    TreeElement newFirstChangedChild = null;
    for(; oldFirstChangedChild != null; oldFirstChangedChild = oldFirstChangedChild.prevSibling){
      int role = oldCodeBlock.getChildRole(oldFirstChangedChild);
      // Children with role 0 cannot serve as anchors.
      if(role == 0) continue;
      // lengthBetween(x, first) sums lengths from first up to x, giving x's offset inside the
      // block.
      int offset = lengthBetween(oldFirstChangedChild, oldCodeBlock.firstChild);
      TreeElement newFirstChangedChildParent = findNodeContaining(newChild, offset);
      if(newFirstChangedChildParent == null) continue;
      if(newFirstChangedChildParent.elementType != oldCodeBlock.elementType) continue;
      int nestedOffset = offset - lengthBetween(newFirstChangedChildParent, newChild);
      newFirstChangedChild = findNodeContaining(((CompositeElement)newFirstChangedChildParent).firstChild, nestedOffset);
      if(newFirstChangedChild != null){
        // A match needs the same relative start, the same text and the same role inside a new node
        // of the old block's type; otherwise the search moves one sibling back.
        if(lengthBetween(newFirstChangedChild, ((CompositeElement)newFirstChangedChildParent).firstChild) == nestedOffset
           && newFirstChangedChild.getName().equals(oldFirstChangedChild.getName())
           && ((CompositeElement)newFirstChangedChildParent).getChildRole(newFirstChangedChild) == role)
          break;
        newFirstChangedChild = null;
      }
    }

    TreeElement oldFirstUnchangedChild = findNodeStartingAt(oldCodeBlock.firstChild, oldSpan.getEnd());
    // Change in length: old span [10,12) and new span [10,15) give shift 3.
    int shift = newSpan.getEnd() - newSpan.getStart() - (oldSpan.getEnd() - oldSpan.getStart());
    TreeElement newFirstUnchangedChild = null;
    for(; oldFirstUnchangedChild != null; oldFirstUnchangedChild = oldFirstUnchangedChild.nextSibling){
      int role = oldCodeBlock.getChildRole(oldFirstUnchangedChild);
      if(role == 0) continue;
      // An old child at 12 is sought at 15 in the new text after that shift.
      int offset = lengthBetween(oldFirstUnchangedChild, oldCodeBlock.firstChild) + shift;
      TreeElement newParent = findNodeContaining(newChild, offset);
      if(newParent == null) continue;
      if(newParent.elementType != oldCodeBlock.elementType) continue;
      // Both anchors must share one new parent so they bound a single sibling run.
      if(newFirstChangedChild != null && newParent != newFirstChangedChild.parent) continue;
      int nestedOffset = offset - lengthBetween(newParent, newChild);
      newFirstUnchangedChild = findNodeContaining(((CompositeElement)newParent).firstChild, nestedOffset);
      if(newFirstUnchangedChild != null){
        if(lengthBetween(newFirstUnchangedChild, ((CompositeElement)newParent).firstChild) == nestedOffset
           && newFirstUnchangedChild.getName().equals(oldFirstUnchangedChild.getName())
           && ((CompositeElement)newParent).getChildRole(newFirstUnchangedChild) == role) break;
        newFirstUnchangedChild = null;
      }
    }
    
    // With no anchors, the old block itself is treated as a one-node run and merged against all
    // new top-level nodes.
    if(oldFirstChangedChild == null && oldFirstUnchangedChild == null){
      mergeRange(oldCodeBlock, oldCodeBlock.nextSibling, newChild, null);
    }
    else{
      if(newFirstChangedChild != null && newFirstUnchangedChild != null)
        PsiLogger.isDefaultEnabled(newFirstChangedChild.parent == newFirstUnchangedChild.parent);
      // The merge takes place under commonParent, the new parent of whichever anchor was found.
      CompositeElement commonParent = newFirstChangedChild != null ? newFirstChangedChild.parent : newFirstUnchangedChild.parent;
      boolean added = false;
      // With no leading anchor, new top-level nodes preceding commonParent are cloned into the old
      // block's parent ahead of the block.
      if(oldFirstChangedChild == null){
        for(TreeElement element = newChild; element != commonParent; element = element.nextSibling){
          TreeElement clone = (TreeElement)element.clone();
          ChangeUtil.addChild(oldCodeBlock.parent, clone, oldCodeBlock);
          added = true;
        }
      }
      if(oldFirstUnchangedChild == null){
        // The anchor is captured once, so trailing new nodes after commonParent are each added at
        // that same position in their own order.
        TreeElement anchor = oldCodeBlock.nextSibling;
        for(TreeElement element = commonParent.nextSibling; element != null; element = element.nextSibling){
          TreeElement clone = (TreeElement)element.clone();
          ChangeUtil.addChild(oldCodeBlock.parent, clone, anchor);
          added = true;
        }
      }
      if(added)
        TreeUtil.compactLeaves(oldCodeBlock.parent);
      // The merged runs exclude the anchors; a missing leading anchor starts from the first child
      // on each side.
      mergeRange(oldFirstChangedChild != null ? oldFirstChangedChild.nextSibling : oldCodeBlock.firstChild,
                 oldFirstUnchangedChild,
                 newFirstChangedChild != null ? newFirstChangedChild.nextSibling : commonParent.firstChild,
                 newFirstUnchangedChild);
    }
  }

  /**
   * Merges old siblings from oldFirstChild up to oldLast into the new run from newFirstChild up to
   * newLast; a null end means the list's end. For files it descends to their children and turns
   * off equality matching, so every pair goes through the role-based path.
   */
  private static void mergeRange(TreeElement oldFirstChild, TreeElement oldLast, TreeElement newFirstChild, TreeElement newLast){
    boolean useElementEquals = true;
    if(oldFirstChild instanceof PsiFile){
      PsiLogger.isDefaultEnabled(newFirstChild instanceof PsiFile);
      oldFirstChild = ((CompositeElement)oldFirstChild).firstChild;
      oldLast = null;
      newFirstChild = ((CompositeElement)newFirstChild).firstChild;
      newLast = null;
      useElementEquals = false;
    }
    PsiLogger.isDefaultEnabled(oldFirstChild != null);
    PsiLogger.isDefaultEnabled(oldFirstChild.parent != null);
    PsiLogger.isDefaultEnabled(oldLast == null || oldFirstChild.parent == oldLast.parent);
    CompositeElement oldParent = oldFirstChild.parent;

    // An empty new run removes the whole old run.
    if(newFirstChild == null){
      PsiLogger.isDefaultEnabled(newLast == null);
      for(TreeElement element = oldFirstChild; element != oldLast;){
        TreeElement next = element.nextSibling;
        ChangeUtil.removeChild(oldParent, element);
        element = next;
      }
      TreeUtil.compactLeaves(oldParent);
      return;
    }
    PsiLogger.isDefaultEnabled(newFirstChild.parent != null);
    PsiLogger.isDefaultEnabled(newLast == null || newFirstChild.parent == newLast.parent);
    CompositeElement newParent = newFirstChild.parent;
    TreeElement oldChild = oldFirstChild;
    TreeElement newChild = newFirstChild;
    for(;;){
      if(oldChild == oldLast)
        oldChild = null;
      if(newChild == newLast)
        newChild = null;
      if(oldChild == null && newChild == null) break;

      if(oldChild == null){
        // new after end
        ChangeUtil.addChild(oldParent, (TreeElement)newChild.clone(), oldLast);
        newChild = newChild.nextSibling;
        continue;
      }
      if(newChild == null){
        // old after end
        TreeElement nextOld = oldChild.nextSibling;
        ChangeUtil.removeChild(oldParent, oldChild);
        oldChild = nextOld;
        continue;
      }
      // Children are equal when they have the same element type and the same text.
      if(!useElementEquals || oldChild.elementType != newChild.elementType || !oldChild.getName().equals(newChild.getName())){
        // old and new children unequal
        int oldRole = oldParent.getChildRole(oldChild);
        int newRole = newParent.getChildRole(newChild);
        boolean oldIsSpecial = ChildRole.isValidRole(oldRole);
        boolean newIsSpecial = ChildRole.isValidRole(newRole);
        if (oldIsSpecial) {
          // old is special
          if (oldRole == newRole) {
            // identical special roles of old and new
            TreeElement nextOld = oldChild.nextSibling;
            ChangeUtil.replaceChild(oldParent, oldChild, (TreeElement)newChild.clone());
            oldChild = nextOld;
            newChild = newChild.nextSibling;
            continue;
          }
          // If a later new child carries the old child's role, the current new child is inserted
          // before the old one so the old one can pair with it later.
          TreeElement newOldReplacer = findNodeByType(newChild, newLast, oldRole);
          if (newOldReplacer != null) {
            // new contains old's replacement
            ChangeUtil.addChild(oldParent, (TreeElement)newChild.clone(), oldChild);
            newChild = newChild.nextSibling;
            continue;
          }
          // remove special old
          TreeElement nextOld = oldChild.nextSibling;
          ChangeUtil.removeChild(oldParent, oldChild);
          oldChild = nextOld;
          continue;
        }
        else if (newIsSpecial) {
          // If a later old child already carries the new child's role, the current old child is
          // dropped so that one can pair.
          TreeElement oldNewReplacer = findNodeByType(oldChild, oldLast, newRole);
          if (oldNewReplacer != null) {
            // remove old because it is replaced 
            TreeElement nextOld = oldChild.nextSibling;
            ChangeUtil.removeChild(oldParent, oldChild);
            oldChild = nextOld;
            continue;
          }
          // old is to be replaced
          ChangeUtil.addChild(oldParent, (TreeElement)newChild.clone(), oldChild);
          newChild = newChild.nextSibling;
          continue;
        }
        else {
          // add new non-special
          ChangeUtil.addChild(oldParent, (TreeElement)newChild.clone(), oldChild);
          newChild = newChild.nextSibling;
          continue;
        }
      }
      // old and new children equal: next loop
      oldChild = oldChild.nextSibling;
      newChild = newChild.nextSibling;
    }
    TreeUtil.compactLeaves(oldParent);
  }

  /**
   * Matches on the child's role in its parent, not on element type, stopping before end.
   */
  private static TreeElement findNodeByType(TreeElement start, TreeElement end, int role){
    for(TreeElement element = start; element != end; element = element.nextSibling){
      if (element.parent.getChildRole(element) == role)
        return element;
    }
    return null;
  }

  private static TreeElement findNodeAfter(TreeElement start, int offset){
    if(start == null) return null;
    int cur = 0;
    for(TreeElement element = start; element != null; element = element.nextSibling){
      int next = cur + element.getTextLength();
      if(next > offset) return element.prevSibling;
      cur = next;
    }
    return null;
  }

  /**
   * Returns the first sibling starting at or after offset: lengths 4, 3, 5 and offset 5 give the
   * third child, which starts at 7.
   */
  private static TreeElement findNodeStartingAt(TreeElement start, int offset){
    if(start == null) return null;
    int cur = 0;
    for(TreeElement element = start; element != null; element = element.nextSibling){
      if(cur >= offset) return element;
      cur += element.getTextLength();
    }
    return null;
  }

  /**
   * Offsets are half-open: a child spanning 4 to 7 contains 4 but not 7.
   */
  private static TreeElement findNodeContaining(TreeElement start, int offset){
    if(start == null) return null;
    int cur = 0;
    for(TreeElement element = start; element != null; element = element.nextSibling){
      int next = cur + element.getTextLength();
      if(cur <= offset && offset < next) return element;
      cur = next;
    }
    return null;
  }

  /**
   * Sums lengths from end forward until start, so start must come after end in the same sibling
   * list.
   */
  private static int lengthBetween(TreeElement start, TreeElement end){
    int length = 0;
    for(TreeElement element = end; element != start; element = element.nextSibling)
      length += element.getTextLength();
    return length;
  }
}
