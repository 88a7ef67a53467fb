/*
 * Composite node for a class or interface declaration. findChildByRole and getChildRole map child
 * types to roles (name, doc comment, modifier, extends and implements lists, keyword, braces), and
 * most getters are casts over them or over filterChildren. checkAddChild and checkReplaceChild
 * throw MessageException to refuse an edit. Renaming the name child also renames a top-level file
 * whose base name matched and the constructors that carried the old name, and inserted
 * constructors are given the class name.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.util.MessageException;

class PsiClassElement extends CompositeElement implements PsiClassLike {
  protected PsiClassElement(short type){
    super(type);
  }

  public PsiDirectory getContainingDirectory(){
    return getContainingFile().getContainingDirectory();
  }

  public int getNameOffset(){
    // Uses the name identifier's offset when a type-2 child exists; otherwise the inherited
    // offset.
    PsiIdentifier nameIdentifier = getNameIdentifier();
    if(nameIdentifier != null){
      return nameIdentifier.getNameOffset();
    }
    else{
      return super.getNameOffset();
    }
  }

  public PsiIdentifier getNameIdentifier(){
    return (PsiIdentifier)findChildByRole(ChildRole.NAME);
  }

  /**
   * Top level gives package + "." + name, or just the name when getPackageStatement returns null. A
   * nested class gives the outer qualified name + "." + name, e.g. "a.b" and "C" give "a.b.C", and
   * inner "D" gives "a.b.C.D". Any other parent gives null.
   */
  public String getQualifiedName(){
    if(parent instanceof PsiFile){
      PsiStringHolder fileType = ((PsiFile)parent).getPackageStatement();
      if(fileType != null){
        return fileType.getPackageName() + "." + getNameIdentifier().getName();
      }
      else{
        return getNameIdentifier().getName();
      }
    }
    else if(parent instanceof PsiClassLike){
      return ((PsiClassLike)parent).getQualifiedName() + "." + getNameIdentifier().getName();
    }
    else{
      return null;
    }
  }

  public PsiModifierList getModifierList(){
    return (PsiModifierList)findChildByRole(ChildRole.MODIFIER_LIST);
  }

  public PsiParameterList getSuperTypeList(){
    return (PsiParameterList)findChildByRole(ChildRole.EXTENDS_LIST);
  }

  public PsiParameterList getInterfaceTypeList(){
    return (PsiParameterList)findChildByRole(ChildRole.IMPLEMENTS_LIST);
  }

  public PsiField[] getFieldList(){
    return (PsiField[])filterChildren(CompositeArrayFactories.FIELD_FLAGS, CompositeArrayFactories.FIELD_ARRAY_FACTORY);
  }

  public PsiMethod[] getMethodList(){
    return (PsiMethod[])filterChildren(CompositeArrayFactories.METHOD_FLAGS, CompositeArrayFactories.METHOD_ARRAY_FACTORY);
  }

  public PsiClassLike[] getInnerClasses(){
    return (PsiClassLike[])filterChildren(CompositeArrayFactories.CLASS_FLAGS, CompositeArrayFactories.CLASS_ARRAY_FACTORY);
  }

  public PsiClassOwner[] getInitializers(){
    return (PsiClassOwner[])filterChildren(CompositeArrayFactories.CLASS_INITIALIZER_FLAGS, CompositeArrayFactories.TYPE_ARRAY_FACTORY);
  }

  public PsiLiteralExpressionHolder getDocComment(){
    return (PsiLiteralExpressionHolder)findChildByRole(ChildRole.DOC_COMMENT);
  }

  public boolean isInterface(){
    // Whichever of type 21 or type 39 appears first decides: 21 gives false, 39 gives true, the
    // same pair findChildByRole returns for the keyword role.
    for(TreeElement pt = firstChild; pt != null; pt = pt.nextSibling){
      if(pt.elementType == 21){
        return false;
      }
      if(pt.elementType == 39){
        return true;
      }
    }
    // With neither type present, the answer defaults to false.
    PsiLogger.isDefaultEnabled(false);
    return false;
  }

  /**
   * Expands chameleons first so the child list, including the closing brace used as the default
   * anchor, is complete. Every inserted constructor gets its name replaced by a clone of this
   * class's name node.
   */
  public void insertRange(TreeElement first, TreeElement last, TreeElement anchor, boolean before){
    ChameleonExpander.expandAll(this);

    // With no anchor the range goes before the closing brace; RBRACE is found only when the last
    // child has type 64, otherwise the anchor stays null for super.
    if(anchor == null) {
      anchor = findChildByRole(ChildRole.RBRACE);
      before = true;
    }
    // oldFirst keeps the range start for super because first is advanced; end is read before any
    // edits, so the walk stops right after last.
    TreeElement oldFirst = first;
    TreeElement end = last.nextSibling;
    while(first != end){
      // The next sibling is saved before the replacement, so the walk follows the original range.
      TreeElement temp = first.nextSibling;
      if(first instanceof PsiMethod && ((PsiMethod)first).isConstructor()){
        TreeElement name = (TreeElement)((PsiMethod)first).getNameIdentifier();
        // A fresh clone for each constructor, so no two constructors share one name node; a
        // constructor named X inserted into class Foo ends up named Foo.
        TreeElement nameIdentifier = (TreeElement)((TreeElement)getNameIdentifier()).clone();
        ChangeUtil.replaceChild((CompositeElement)first, name, nameIdentifier);
      }
      first = temp;
    }

    super.insertRange(oldFirst, last, anchor, before);
  }

  public void checkAddChild(PsiNode child, TreeElement anchor, boolean before) throws MessageException {
    PsiModificationChecks.checkWritable(this);
    if(child instanceof PsiField || child instanceof PsiMethod || child instanceof PsiClassLike){
      TreeElement lbrace = findChildByRole(ChildRole.LBRACE);
      // Member additions need a body: a class with no type-63 child cannot take fields, methods or
      // inner classes.
      if(lbrace == null) throw new MessageException("Class " + (getQualifiedName() != null ? getQualifiedName() + " " : "") + " does not have body, cannot add member to it.");
      if(anchor != null){
        TreeElement rbrace = findChildByRole(ChildRole.RBRACE);
        // The node that will precede the new child (anchor's previous sibling when inserting
        // before, else anchor) is tested with TreeLinks.isBetween against both braces; with no
        // anchor, no position test is made.
        if(!TreeLinks.isBetween(before ? anchor.prevSibling : anchor, lbrace, rbrace)) throw new MessageException();
      }
    }
    else{
      // Any other kind of child is checked only by the inherited rule.
      super.checkAddChild(child, anchor, before);
    }
  }

  public void replaceChildInternal(TreeElement child, TreeElement newChild){
    int role = getChildRole(child);
    // Only a NAME replacement has side effects; any other role is a plain replacement.
    if(role == ChildRole.NAME){
      // Read first, since super.replaceChildInternal swaps child out.
      String oldName = child.getName();
      super.replaceChildInternal(child, newChild);

      if(parent instanceof PsiFile){
        String fileName = ((PsiFile)parent).getFileName();
        // Splits at the last dot: "Foo.java" gives base "Foo" and extension "java"; "Foo" with no
        // dot gives extension null, so the new file name is just the class name.
        int index = fileName.lastIndexOf('.');
        String baseName = index >= 0 ? fileName.substring(0, index) : fileName;
        String extension = index >= 0 ? fileName.substring(index + 1) : null;
        // Only a file named after the old class is renamed, so Foo.java becomes Bar.java when Foo
        // is renamed to Bar; a file with any other base name keeps its name.
        if(oldName.equals(baseName)){
          String className = newChild.getName();
          try{
            ((PsiFile)parent).setName(extension == null ? className : className + "." + extension);
          }
          catch(MessageException e){
            // A refused file rename is printed and not rethrown; the class rename already made
            // stands.
            e.printStackTrace();
          }
        }
      }

      // Methods are read after the replacement; each constructor still named oldName has
      // copy(newChild) called on its name identifier.
      PsiMethod[] methodList0 = this.getMethodList();
      for(int i = 0; i < methodList0.length; i++){
        PsiMethod method = methodList0[i];
        if(method.isConstructor() && method.getNameIdentifier().getName().equals(oldName)){
          try{
            method.getNameIdentifier().copy(newChild);
          }
          catch(MessageException e){
            // A failure here is not rethrown, and the loop goes on to the remaining constructors.
            PsiLogger.isDefaultEnabled(false);
          }
        }
      }
    }
    else{
      super.replaceChildInternal(child, newChild);
    }
  }

  public void checkReplaceChild(TreeElement oldChild, PsiNode newChild) throws MessageException {
    // Mirrors the NAME case of replaceChildInternal: the new child must be a PsiIdentifier, and
    // the file name it would cause must pass checkNewName. Other roles pass with only the
    // writability check.
    PsiModificationChecks.checkWritable(this);
    switch(getChildRole(oldChild)){
      case ChildRole.NAME:
        if(!(newChild instanceof PsiIdentifier)) throw new MessageException();
        if(parent instanceof PsiFile){
          String fileName = ((PsiFile)parent).getFileName();
          int index = fileName.lastIndexOf('.');
          String baseName = index >= 0 ? fileName.substring(0, index) : fileName;
          String extension = index >= 0 ? fileName.substring(index + 1) : null;
          if(oldChild.getName().equals(baseName)){
            String className = newChild.getName();
            ((PsiFile)parent).checkNewName(extension == null ? className : className + "." + extension);
          }
        }
        return;

      default:
        break;

    }
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
      case ChildRole.NAME:
        return TreeLinks.findChildByType(this, (short)2);

      case ChildRole.DOC_COMMENT:
        // A doc comment counts only as the first child; one placed anywhere else gives null.
        if (firstChild.elementType == 5) {
          return firstChild;
        } else {
          return null;
        }

      case ChildRole.MODIFIER_LIST:
        return TreeLinks.findChildByType(this, ElementType.MODIFIER_LIST);

      case ChildRole.EXTENDS_LIST:
        return TreeLinks.findChildByType(this, ElementType.EXTENDS_LIST);

      case ChildRole.IMPLEMENTS_LIST:
        return TreeLinks.findChildByType(this, ElementType.IMPLEMENTS_LIST);

      case ChildRole.INTERFACE_KEYWORD_OR_CLASS_KEYWORD:
        for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
          if (child.elementType == 21 || child.elementType == 39) {
            return child;
          }
        }
        return null;

      case ChildRole.LBRACE:
        for (TreeElement child = firstChild; child != null; child = child.nextSibling) {
          if (child.elementType == 63) {
            return child;
          }
        }
        return null;

      case ChildRole.RBRACE:
        // The closing brace counts only as the last child, so insertRange's default anchor is null
        // for a body whose last child has another type.
        if (lastChild.elementType == 64) {
          return lastChild;
        } else {
          return null;
        }

      // Members are read with filterChildren, not through this method.
      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    // Single tokens (types 2, 5, 21, 39, 63, 64) go through matchesChildRole with their expected
    // role; member and list types map straight to their role; anything else is NONE.
    switch(child.elementType){
      default:
        return ChildRole.NONE;

      case 2:
        return matchesChildRole(child, ChildRole.NAME);

      case 5:
        return matchesChildRole(child, ChildRole.DOC_COMMENT);

      case 21:
      case 39:
        return matchesChildRole(child, ChildRole.INTERFACE_KEYWORD_OR_CLASS_KEYWORD);

      case 63:
        return matchesChildRole(child, ChildRole.LBRACE);

      case 64:
        return matchesChildRole(child, ChildRole.RBRACE);

      case ElementType.CLASS:
        // CLASS, FIELD, METHOD and CLASS_INITIALIZER are returned here, but isValidRole rejects them, so
        // they cannot be passed to findChildByRole.
        return ChildRole.CLASS;

      case ElementType.MODIFIER_LIST:
        return ChildRole.MODIFIER_LIST;

      case ElementType.EXTENDS_LIST:
        return ChildRole.EXTENDS_LIST;

      case ElementType.IMPLEMENTS_LIST:
        return ChildRole.IMPLEMENTS_LIST;

      case ElementType.FIELD:
        return ChildRole.FIELD;

      case ElementType.METHOD:
        return ChildRole.METHOD;

      case ElementType.CLASS_INITIALIZER:
        return ChildRole.CLASS_INITIALIZER;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitClass(this);
  }

  public String toString(){
    return "PsiClass:" + getNameIdentifier().getName();
  }
}
