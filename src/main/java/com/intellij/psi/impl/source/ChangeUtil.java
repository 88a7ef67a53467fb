/*
 * Edits the child lists of CompositeElement trees, and copies elements between trees while keeping
 * track of what their references point at. Each add, remove, replace or move relinks nodes through
 * TreeLinks and raises the modification stamps of the files involved. When a parent lies in the
 * real file system, PsiManagerImpl is told before the change and, after it, receives an Undoable
 * that reverses the edit. Removed or replaced subtrees have their code blocks collapsed to
 * placeholder leaves, and the undo actions expand them again. Copying stores marks in user data,
 * and restoreReference must run afterwards to act on those marks.
 */
package com.intellij.psi.impl.source;

import com.intellij.lexer.LexerImpl;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.TypeUtil;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.psi.impl.source.expression.ExpressionParser;
import com.intellij.psi.impl.source.expression.ParserBase;
import com.intellij.psi.impl.source.expression.ParserUtil;
import com.intellij.psi.impl.source.formatting.FormatterUtil;
import com.intellij.undo.Undoable;
import com.intellij.util.MessageException;
import com.intellij.util.NameHolder;

import java.lang.ref.WeakReference;

public class ChangeUtil {
  /**
   * Keys under which collapseChameleon keeps weak references to a code block's original first and
   * last children, read back by restoreChameleonTree.
   */
  private static final Object firstChildKey = new NameHolder("ChangeUtil.FIRST_CHILD_KEY");
  private static final Object lastChildKey = new NameHolder("ChangeUtil.LAST_CHILD_KEY");

  /**
   * Marks written by copyReferenceKeys and copyToElement and cleared by restoreReference. The
   * first holds the class-like element a reference named. The second holds TRUE on the modifier
   * list of an interface field or method.
   */
  private static final Object referencedElementKey = new NameHolder("REFERENCED_ELEMENT_KEY");
  private static final Object interfaceModifiersFlagKey = new NameHolder("INTERFACE_MODIFIERS_FLAG_KEY");

  /**
   * Links child before anchor, or at the end when anchor is null. The manager hears of the change
   * before the links move and receives the undo record afterwards; that undo removes the child
   * again. The file stamp rises even outside the real file system.
   */
  public static void addChild(final CompositeElement parent,final TreeElement child,TreeElement anchor){
    // Precondition: anchor is null or is already a child of parent. The result of this check is
    // ignored.
    PsiLogger.isDefaultEnabled(anchor == null || anchor.parent == parent);

    final boolean inFileSystem = TypeUtil.isInRealFileSystem(parent);
    if(inFileSystem){
      PsiManagerImpl manager = (PsiManagerImpl)parent.getManager();
      PsiFile file = parent.getContainingFile();
      if(file != null) manager.beforeFileChange(file);
    }

    {
      child.nextSibling = null;
      if(anchor != null){
        TreeLinks.insertBefore(anchor, child);
      }
      else{
        TreeLinks.appendChild(parent, child);
      }

      PsiFile file = parent.getContainingFile();
      if(file != null) ((PsiFileImpl)file).incModificationStamp();
    }

    if(inFileSystem){
      ((PsiManagerImpl)parent.getManager()).executeAddChild(parent, child, new Undoable() {
        public void perform() {
          removeChild(parent, child);
        }

        public boolean isUndoable() {
          return true;
        }
      });
    }
  }

  /**
   * Unlinks child but keeps its former next sibling, so undo can re-add it in the same place, or
   * append it when that sibling was null. Undo restores the collapsed code blocks before
   * re-adding, because after afterChildRemoved those blocks hold only a placeholder leaf.
   */
  public static void removeChild(final CompositeElement parent,final TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == parent);

    final boolean inFileSystem = TypeUtil.isInRealFileSystem(parent);

    if(inFileSystem){
      PsiManagerImpl manager = (PsiManagerImpl)parent.getManager();
      PsiFile file = parent.getContainingFile();
      if(file != null) manager.beforeFileChange(file);
      manager.beforeChildRemoval(parent, child);
    }

    final TreeElement anchorBefore;

    {
      anchorBefore = child.nextSibling;

      TreeLinks.removeChild(child);

      PsiFile file = parent.getContainingFile();
      if(file != null) ((PsiFileImpl)file).incModificationStamp();
    }

    if(inFileSystem){
      ((PsiManagerImpl)parent.getManager()).executeRemoveChild(parent, child, new Undoable() {
        public void perform() {
          restoreChameleon(child);
          addChild(parent,child,anchorBefore);
        }

        public boolean isUndoable() {
          return true;
        }
      });

      // This runs only for real-file-system parents, and only after the undo record exists. The
      // detached subtree then gets its own text buffer and its code blocks are collapsed.
      afterChildRemoved(child);
    }
  }

  /**
   * Swaps oldChild for newChild in place. Undo restores oldChild's collapsed blocks and calls
   * replaceChild with the two children swapped. In the real file system, that call registers a new
   * record and collapses newChild.
   */
  public static void replaceChild(final CompositeElement parent,final TreeElement oldChild,final TreeElement newChild){
    if(oldChild.parent != parent){
      PsiLogger.isDefaultEnabled(oldChild.parent == parent);
    }

    final boolean inFileSystem = TypeUtil.isInRealFileSystem(parent);

    if(inFileSystem){
      PsiManagerImpl manager = (PsiManagerImpl)parent.getManager();
      PsiFile file = parent.getContainingFile();
      if(file != null) manager.beforeFileChange(file);
      manager.beforeChildReplacement(parent, oldChild);
    }

    {
      newChild.nextSibling = null;
      TreeLinks.replaceChild(oldChild, newChild);

      PsiFile file = parent.getContainingFile();
      if(file != null) ((PsiFileImpl)file).incModificationStamp();
    }

    if(inFileSystem){
      ((PsiManagerImpl)parent.getManager()).executeReplaceChild(parent, oldChild, newChild, new Undoable() {
        public void perform() {
          restoreChameleon(oldChild);
          replaceChild(parent,newChild,oldChild);
        }

        public boolean isUndoable() {
          return true;
        }
      });

      afterChildRemoved(oldChild);
    }
  }

  /**
   * Moves child under newParent, before anchor or at the end. The move counts as a
   * real-file-system edit when either parent does. Both files are notified and stamped, which
   * happens twice when they are the same file. Undo moves the child back before its old next
   * sibling. The subtree stays attached, so nothing is collapsed.
   */
  public static void moveChild(final TreeElement child, final CompositeElement oldParent, final CompositeElement newParent, TreeElement anchor){
    PsiLogger.isDefaultEnabled(child.parent == oldParent);
    PsiLogger.isDefaultEnabled(anchor == null || anchor.parent == newParent);

    final boolean inFileSystem = TypeUtil.isInRealFileSystem(oldParent) || TypeUtil.isInRealFileSystem(newParent);

    if(inFileSystem){
      PsiManagerImpl manager = (PsiManagerImpl)oldParent.getManager();
      PsiFile oldFile = oldParent.getContainingFile();
      if(oldFile != null) manager.beforeFileChange(oldFile);
      PsiFile newFile = newParent.getContainingFile();
      if(newFile != null) manager.beforeFileChange(newFile);
      manager.beforeChildMovement(child, oldParent, newParent);
    }

    final TreeElement oldAnchorBefore;

    {
      oldAnchorBefore = child.nextSibling;

      TreeLinks.removeChild(child);

      child.nextSibling = null;
      if(anchor != null){
        TreeLinks.insertBefore(anchor, child);
      }
      else{
        TreeLinks.appendChild(newParent, child);
      }

      {
        PsiFile file = oldParent.getContainingFile();
        if(file != null) ((PsiFileImpl)file).incModificationStamp();
      }

      {
        PsiFile file = newParent.getContainingFile();
        if(file != null) ((PsiFileImpl)file).incModificationStamp();
      }
    }

    if(inFileSystem){
      ((PsiManagerImpl)oldParent.getManager()).executeMoveChild(child, oldParent, newParent, new Undoable() {
        public void perform() {
          moveChild(child,newParent, oldParent, oldAnchorBefore);
        }

        public boolean isUndoable() {
          return true;
        }
      });
    }
  }

  private static void afterChildRemoved(TreeElement child){
    TreeUtil.setTextBuffer(child, child.getTextChars(), 0);
    if(child instanceof CompositeElement) collapseChameleon((CompositeElement)child);
  }

  /**
   * In each outermost CODE_BLOCK of the subtree, replaces all children with one new type-111 leaf.
   * The old children lose their parent but keep their sibling links, so a restore can walk them
   * starting from the first. Blocks nested inside a collapsed block are left alone.
   */
  private static void collapseChameleon(CompositeElement element){
    // 126 is the chameleon element type, 111 the type of its collapsed content
    if(element.elementType == ElementType.CODE_BLOCK){
      if(element.firstChild.elementType == 111) return;
      if(PsiLogger.DEBUG_ENABLED) PsiLogger.debug("Collapsing to chameleon:" + element);
      TreeElement camel = element.createLeaf((short) 111);
      for(TreeElement child = element.firstChild; child != null; child = child.nextSibling){
        child.parent = null;
      }
      element.putUserData(firstChildKey, new WeakReference(element.firstChild));
      element.putUserData(lastChildKey,new WeakReference(element.lastChild));
      element.firstChild = element.lastChild = camel;
      camel.parent = element;
    }
    else{
      for(TreeElement child = element.firstChild; child != null; child = child.nextSibling){
        if(child instanceof CompositeElement){
          collapseChameleon((CompositeElement)child);
        }
      }
    }
  }

  private static void restoreChameleon(TreeElement element){
    if(element instanceof CompositeElement){
      restoreChameleonTree((CompositeElement)element);
    }
  }

  /**
   * Reattaches the saved children only when both first and last are still reachable; otherwise the
   * placeholder stays. Each child's parent is reset while walking nextSibling from first, which
   * relies on the sibling chain the collapse left intact.
   */
  private static void restoreChameleonTree(CompositeElement element){
    if(element.elementType == ElementType.CODE_BLOCK){
      WeakReference firstRef = (WeakReference)element.getUserData(firstChildKey);
      WeakReference lastRef = (WeakReference)element.getUserData(lastChildKey);
      if(firstRef != null && lastRef != null){
        if(PsiLogger.DEBUG_ENABLED) PsiLogger.debug("Restoring chameleon:" + element);
        TreeElement first = (TreeElement)firstRef.get();
        TreeElement last = (TreeElement)lastRef.get();
        if(first != null && last != null){
          element.firstChild = first;
          element.lastChild = last;
          for (TreeElement child = first; child != null; child = child.nextSibling) {
            child.parent = element;
          }
        }
        else{
          if(PsiLogger.DEBUG_ENABLED) PsiLogger.debug("Chameleon content has been collected");
        }
      }
    }
    else{
      for(TreeElement child = element.firstChild; child != null; child = child.nextSibling){
        if(child instanceof CompositeElement){
          restoreChameleonTree((CompositeElement)child);
        }
      }
    }
  }

  /**
   * Pairs the element with itself, so its own subtree gets the marks that a later restoreReference
   * acts on.
   */
  public static void updateTreeReferences(TreeElement element){
    copyReferenceKeys(element, element);
  }

  /**
   * Walks source and target in step, so target must have the same shape as source: either a clone
   * of it or the same tree. Name holders of type CODE_REFERENCE or QUALIFIED_REFERENCE, and
   * reference expressions inside another reference expression, store a class-like name identifier
   * on target and stop there, because restoreReference rebuilds such a node whole. Package
   * references, class references and outermost reference expressions skip the lookup and descend.
   * Any other name-holder type ends the walk for that subtree.
   */
  private static void copyReferenceKeys(TreeElement target, TreeElement source){
    if(source instanceof CompositeElement){
      referenceCheck:
      {
        if(source instanceof PsiNameHolder){
          switch(source.elementType){
            case ElementType.CODE_REFERENCE:
            case ElementType.QUALIFIED_REFERENCE:
              break;

            case ElementType.PACKAGE_REFERENCE:
            case ElementType.CLASS_REFERENCE:
              break referenceCheck;

            case ElementType.REFERENCE_EXPRESSION:
              if(source.parent.elementType != ElementType.REFERENCE_EXPRESSION) break referenceCheck;
              break;

            default:
              {
                PsiLogger.isDefaultEnabled(false);
                return;
              }
          }
          PsiNode element = ((PsiNameHolder)source).getNameIdentifier();
          if(element instanceof PsiClassLike){
            target.putUserData(referencedElementKey,element);
            return;
          }
        }
        else if(source instanceof PsiModifierList){
          if((source.parent instanceof PsiField || source.parent instanceof PsiMethod) &&
             source.parent.parent instanceof PsiClassLike &&
             ((PsiClassLike)source.parent.parent).isInterface()
            ){
            target.putUserData(interfaceModifiersFlagKey, Boolean.TRUE);
          }
        }
      }

      // Both sides are expanded so that chameleon children exist and the two child lists line up
      // for the paired walk below.
      ChameleonExpander.expandAll((CompositeElement)target);
      ChameleonExpander.expandAll((CompositeElement)source);

      TreeElement child = ((CompositeElement)target).firstChild;
      TreeElement otherChild = ((CompositeElement)source).firstChild;
      while(child != null){
        copyReferenceKeys(child, otherChild);
        child = child.nextSibling;
        otherChild = otherChild.nextSibling;
      }
    }
  }

  /**
   * Acts on the marks, clearing each one first so that a second call does nothing. Returns the
   * node now at this position, which may be a replacement, so callers continue from it. A
   * MessageException from reformatting or checkModifier is logged, not thrown.
   */
  public static TreeElement restoreReference(TreeElement element){
    if(element instanceof CompositeElement){
      if(element instanceof PsiNameHolder){
        PsiClassLike referencedElement = (PsiClassLike)element.getUserData(referencedElementKey);
        if(referencedElement != null){
          element.putUserData(referencedElementKey, null);
          CodeStyleManager manager = CodeStyleManager.getInstance();
          PsiNode identifier = ((PsiNameHolder)element).getNameIdentifier();
          try{
            // Example: a copy marked with a class whose qualified name is a.B, but which now
            // resolves elsewhere, is replaced by a node parsed from "a.B". If it still resolves to
            // that class, or the qualified name is null, it is only reformatted.
            if(referencedElement != identifier){
              String qName = referencedElement.getQualifiedName();
              if (qName != null) {
                TreeElement newElement = element.elementType != ElementType.REFERENCE_EXPRESSION
                                                                       ? createFromText(qName, element.elementType)
                                                                       : createLeafFromText(qName);
                replaceChild(element.parent, element, newElement);
                return (TreeElement)manager.reformatElement(newElement, 8196);
              }
            }
            manager.reformatElement(element, 4100);
          }
          catch(MessageException e){
            PsiLogger.logException(e);
          }
        }
      }
      else if(element instanceof PsiModifierList){
        // A field gets checkModifier(..., true) for public, static and final, and a method gets it
        // for public and abstract. Any other parent gets nothing.
        if(element.getUserData(interfaceModifiersFlagKey) != null){
          element.putUserData(interfaceModifiersFlagKey, null);

          try{
            if(element.parent instanceof PsiField){
              ((PsiModifierList)element).checkModifier("public", true);
              ((PsiModifierList)element).checkModifier("static", true);
              ((PsiModifierList)element).checkModifier("final", true);
            }
            else if(element.parent instanceof PsiMethod){
              ((PsiModifierList)element).checkModifier("public", true);
              ((PsiModifierList)element).checkModifier("abstract", true);
            }
          }
          catch(MessageException e){
            PsiLogger.logException(e);
          }
        }
      }

      ChameleonExpander.expandAll((CompositeElement)element);
      // Steps on from the returned node, because restoreReference may have replaced child, and
      // only the replacement is still linked to the next sibling.
      for (TreeElement child = ((CompositeElement) element).firstChild; child != null;) {
        TreeElement next = restoreReference(child);
        child = next.nextSibling;
      }
    }
    return element;
  }

  public static TreeElement copyToElement(PsiNode element){
    return copyToElement(element, (short) 0);
  }

  /**
   * Builds a new tree element for element, taking the first branch whose type matches, in the
   * order written. referenceType is the element type that a plain name holder is re-parsed as;
   * copyToElement(element) passes 0. Returns null for a primitive named "null", for an array whose
   * component copy is null, and for unsupported kinds.
   */
  public static TreeElement copyToElement(PsiNode element, short referenceType){
    if(element instanceof TreeElement){
      // The clone is marked from the original, then FormatterUtil adds indentation before the
      // clone based on the original.
      TreeElement child = (TreeElement)((TreeElement)element).clone();
      copyReferenceKeys(child, (TreeElement)element);
      FormatterUtil.insertIndentBefore(child, (TreeElement)element);
      return child;
    }
    else if(element instanceof PsiIdentifier){
      String name = element.getName();
      return ElementFactory.createLeaf((short) 2, name.toCharArray(), 0, name.length());
    }
    else if(element instanceof PsiKeywords){
      String name = element.getName();
      return ElementFactory.createLeaf(((PsiKeywords)element).getTokenType(), name.toCharArray(), 0, name.length());
    }
    else if(element instanceof PsiCompositeRef){
      TreeElement ref = createLeafFromText(element.getName());
      PsiNode identifier = ((PsiNameHolder)element).getNameIdentifier();
      if(identifier instanceof PsiClassLike){
        ref.putUserData(referencedElementKey, identifier);
      }
      return ref;
    }
    else if(element instanceof PsiNameHolder){
      PsiLogger.isDefaultEnabled(referenceType >= 0);
      PsiNode identifier = ((PsiNameHolder)element).getNameIdentifier();
      if(identifier instanceof PsiClassLike){
        // CLASS_REFERENCE uses the qualified name and other types use just the name. The mark lets
        // restoreReference rebind the copy to the class later.
        String qName = referenceType == ElementType.CLASS_REFERENCE ? ((PsiClassLike)identifier).getQualifiedName() : element.getName();
        TreeElement ref = createFromText(qName, referenceType);
        ref.putUserData(referencedElementKey,identifier);
        return ref;
      }
      else{
        return createFromText(element.getName(), referenceType);
      }
    }
    else if(element instanceof PsiTypeElement){
      PsiTypeElement type = (PsiTypeElement)element;
      // For a one-dimensional int array the result is TYPE(TYPE(int), '[', ']'); the inner TYPE
      // comes from the recursive call.
      if(type.isArray()){
        TreeElement componentType = copyToElement(type.getComponentType());
        if(componentType == null) return null;
        CompositeElement typeElement = ElementFactory.createComposite(ElementType.TYPE);
        TreeLinks.appendChild(typeElement, componentType);
        TreeLinks.appendChild(typeElement, ElementFactory.createLeaf((short) 65, new char[]{'['}, 0, 1));
        TreeLinks.appendChild(typeElement, ElementFactory.createLeaf((short) 66, new char[]{']'}, 0, 1));
        return typeElement;
      }
      else if(type.isPrimitive()){
        String text = type.getName();
        // Otherwise the name is lexed, and only its first token becomes the single child of a new
        // TYPE node.
        if(text.equals("null")) return null;
        Lexer lex = new LexerImpl();
        lex.reset(text.toCharArray());
        LeafElement firstOperand = ParserUtil.readLeaf(lex);
        CompositeElement typeElement = ElementFactory.createComposite(ElementType.TYPE);
        TreeLinks.appendChild(typeElement, firstOperand);
        return typeElement;
      }
      else{
        PsiNameHolder ref = type.getReferenceElement();
        CompositeElement typeElement = ElementFactory.createComposite(ElementType.TYPE);
        TreeLinks.appendChild(typeElement, copyToElement(ref,ElementType.CODE_REFERENCE));
        return typeElement;
      }
    }
    else if (element instanceof PsiCompiledElement) {
      return copyToElement((TreeElement)((PsiCompiledElement)element).getMirror(), referenceType);
    }
    else{
      PsiLogger.isCategoryEnabled("ChangeUtil:copyToElement() unknown element " + element, false);
      return null;
    }
  }

  private static TreeElement createFromText (String text, short type) {
    return ParserBase.parseWith(text.toCharArray(), type, false);
  }

  private static TreeElement createLeafFromText (String text) {
    return ExpressionParser.parse(text.toCharArray());
  }
}
