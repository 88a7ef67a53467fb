/*
 * A node for a new expression. It builds its type by scanning children in order, finds its
 * argument list either directly or inside an anonymous class, and resolves the constructor those
 * arguments select. Array-initializer children get one of two roles by position, so the
 * initializer is told apart from array size expressions.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.element.ArrayType2;
import com.intellij.psi.impl.element.ReferenceType2;
import com.intellij.util.MessageException;

class PsiNewExpressionImpl extends CompositeElement implements PsiVariableHolder{
  protected PsiNewExpressionImpl(){
    super(ElementType.NEW_EXPRESSION);
  }

  public PsiTypeElement getTypeElement(){
    PsiTypeElement type = null;
    // The type is built from left to right. A CODE_REFERENCE child or a child flagged in
    // LITERAL_SET sets the base type, each type-65 child wraps the current type in ArrayType2, and
    // an anonymous class replaces the type with one made from that class. For example, a reference
    // followed by two type-65 children gives ArrayType2 of ArrayType2 of the reference type.
    for(TreeElement element = firstChild; element != null; element = element.nextSibling){
      if(element.elementType == ElementType.CODE_REFERENCE){
        PsiLogger.isDefaultEnabled(type == null);
        type = new ReferenceType2((PsiNameHolder)element);
      }
      else if(ElementType.LITERAL_SET[element.elementType]){
        PsiLogger.isDefaultEnabled(type == null);
        try{
          type = getManager().getElementFactory().createImportFromText(element.getName());
        }
        catch(MessageException e){
          PsiLogger.isDefaultEnabled(false);
        }
      }
      else if(element.elementType == 65){
        PsiLogger.isDefaultEnabled(type != null);
        type = new ArrayType2(type);
      }
      else if(element.elementType == ElementType.ANONYMOUS_CLASS){
        PsiElementFactory factory = getManager().getElementFactory();
        try{
          type = factory.createStatementFromClass((PsiClassLike)element);
        }
        catch(MessageException e){
          PsiLogger.logException(e);
          return null;
        }
      }
    }
    return type;
  }

  public PsiConstructorCall getVariableType(){
    // The argument list is looked up first among the direct children, then by role 73 inside an
    // anonymous class child. The result is null when neither is found.
    PsiConstructorCall res = (PsiConstructorCall)findChildByRole(73);
    if(res != null){
      return res;
    }
    CompositeElement anonymousClass = (CompositeElement)findChildByRole(70);
    if(anonymousClass != null){
      return (PsiConstructorCall)anonymousClass.findChildByRole(73);
    }
    else{
      return null;
    }
  }

  public PsiMethod getInitializerExpression(){
    TreeElement refer = TreeLinks.findChildByType(this, ElementType.CODE_REFERENCE);
    // With a code reference, the next child that is not whitespace or a comment must be an
    // EXPRESSION_LIST. The reference's name identifier is cast to the class in which
    // findMethodAnyName picks a method for those arguments.
    if(refer != null){
      TreeElement after = TreeLinks.findNextNotIn(refer.nextSibling, ElementType.WHITE_SPACE_OR_COMMENT_SET);
      if(after == null || after.elementType != ElementType.EXPRESSION_LIST) return null;
      PsiClassLike type = (PsiClassLike)((PsiNameHolder)refer).getNameIdentifier();
      if(type == null) return null;
      return ReferenceResolver.findMethodAnyName(type, (PsiConstructorCall)after);
    }
    else{ // Anonymous class
      // Without a code reference, the anonymous class's base class reference supplies the class,
      // and its type-152 child supplies the arguments.
      TreeElement anonymousClass = TreeLinks.findChildByType(this, ElementType.ANONYMOUS_CLASS);
      if(anonymousClass == null) return null;
      PsiClassLike type = (PsiClassLike)((PsiAnonymousClass)anonymousClass).getBaseClassReference().getNameIdentifier();
      if(type == null) return null;
      return ReferenceResolver.findMethodAnyName(type, (PsiConstructorCall)TreeLinks.findChildByType((CompositeElement)anonymousClass, (short) 152));
    }
  }

  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));

    switch(role){
      case 69:
        return firstChild;

      case 70:
        return TreeLinks.findChildByType(this, ElementType.ANONYMOUS_CLASS);

      case 71:
        return TreeLinks.findChildByType(this, ElementType.CODE_REFERENCE);

      case 72:
        return TreeLinks.findChildByTypes(this, ElementType.LITERAL_SET);

      case 73:
        return TreeLinks.findChildByType(this, ElementType.EXPRESSION_LIST);

      case 74:
        return TreeLinks.findChildByType(this, (short) 65);

      case 75:
        return TreeLinks.findChildByType(this, (short) 66);

      case 76:{
        // Role 76 is the first expression child, except that null is returned when that child is
        // also the last child.
        TreeElement arraySize = TreeLinks.findChildByTypes(this, ElementType.EXPRESSION_SET);
        if(arraySize == lastChild) return null;
        return arraySize;
      }

      case 77:
        // Only a trailing ARRAY_INITIALIZER_EXPRESSION counts as the initializer.
        if(lastChild.elementType == ElementType.ARRAY_INITIALIZER_EXPRESSION) return lastChild;
        return null;

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement element){
    PsiLogger.isDefaultEnabled(element.parent == this);
    switch(element.elementType){
      case 42:
        return 69;

      case ElementType.ANONYMOUS_CLASS:
        return 70;

      case ElementType.CODE_REFERENCE:
        return 71;

      case ElementType.EXPRESSION_LIST:
        return 73;

      case 65:
        return 74;

      case 66:
        return 75;

      case ElementType.ARRAY_INITIALIZER_EXPRESSION:
        // This node type gets role 77 only in last position; anywhere else it gets role 76, the
        // role that findChildByRole reads as an array size.
        if(element == lastChild) return 77;
        return 76;

      default:
        if(ElementType.LITERAL_SET[element.elementType]) return 72;
        if(ElementType.EXPRESSION_SET[element.elementType]) return 76;
        return 0;
    }
  }

  public void accept(PsiElementVisitor v){
    v.visitNewExpression(this);
  }

  public String toString(){
    return "PsiNewExpression:" + getName();
  }
}
