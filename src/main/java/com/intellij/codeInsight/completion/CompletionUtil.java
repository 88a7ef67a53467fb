package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.lookup.LookupItem;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.util.NameHolder;

import java.util.HashSet;
import java.util.Vector;

/**
 * Builds the lookup items of code completion. Each add method puts an item into the set when the
 * name starts with the prefix and returns it, or returns null.
 */
public class CompletionUtil {
  /**
   * User data key of an item's priority, an Integer; 0 is the best.
   */
  public static final Object PRIORITY = new NameHolder("priority");

  /**
   * The token before element, skipping blanks and comments; null at the start of the file.
   */
  public static PsiNode getAnchor(PsiNode element) {
    PsiNode file = element.getContainingFile();
    int offset = element.getTextRange().getStart();
    while (offset > 0) {
      PsiNode leaf = file.findElementAt(offset - 1);
      if (leaf == null) return null;
      String text = leaf.getName();
      if (text.trim().length() > 0 && !text.startsWith("//") && !text.startsWith("/*")) return leaf;
      offset = leaf.getTextRange().getStart();
    }
    return null;
  }

  /**
   * The members of what stands before the dot: of its type's class for an expression, the static
   * ones for a class, the classes for a package.
   */
  public static LookupItem[] getQualifierItems(PsiNode dotElement, String prefix) {
    HashSet set = new HashSet();
    PsiNode qualifier = getAnchor(dotElement);
    if (qualifier == null) return new LookupItem[0];
    PsiNode reference = qualifier.getParent();
    // after a call or a new expression the token is the ")" of its argument list: that is the expression
    if (reference instanceof PsiConstructorCall && (reference.getParent() instanceof PsiLambda || reference.getParent() instanceof PsiVariableHolder)) reference = reference.getParent();
    PsiNode target = reference instanceof PsiCompositeRef ? ((PsiCompositeRef)reference).getNameIdentifier() : null;
    PsiClassLike aClass = null;
    boolean staticOnly = false;
    if (target instanceof PsiNamedNode) {
      PsiClassLike[] classes = CodeInsightUtil.getClassesInPackage((PsiNamedNode)target, prefix);
      for (int i = 0; i < classes.length; i++) addClassWithPriority(set, classes[i], prefix, 0);
    }
    else if (target instanceof PsiClassLike) {
      aClass = (PsiClassLike)target;
      staticOnly = true;
    }
    else {
      PsiTypeElement type = null;
      if (target instanceof PsiTypeHolder) type = ((PsiTypeHolder)target).getReturnType();
      else if (reference instanceof PsiExpression) type = ((PsiExpression)reference).getTypeElement();
      if (type != null && !type.isPrimitive() && !type.isArray()) aClass = (PsiClassLike)type.getReferenceElement().getNameIdentifier();
    }
    if (aClass != null) {
      PsiField[] fields = PsiUtilCore.getAllFields(aClass);
      for (int i = 0; i < fields.length; i++) {
        if (staticOnly && !fields[i].getModifierListOf().hasModifier("static")) continue;
        if (PsiUtilCore.isAccessible(fields[i], dotElement, aClass)) addVariableItem(set, (PsiTypeHolder)fields[i], prefix);
      }
      PsiMethod[] methods = PsiUtilCore.getAllMethods(aClass);
      HashSet keys = new HashSet(); // one item a signature: an override hides what it overrides
      // a class that is not abstract implements what it inherits abstract; an abstract method left
      // over is one of a generic interface, erased (Comparable's compareTo(Object) on a String)
      boolean concrete = !aClass.isInterface() && !aClass.getModifierList().hasModifier("abstract");
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].isConstructor()) continue;
        if (staticOnly && !methods[i].getModifierList().hasModifier("static")) continue;
        if (concrete && methods[i].getModifierList().hasModifier("abstract")) continue;
        // an interface's own static methods are called through its name, never on an instance
        if (!staticOnly && aClass.isInterface() && methods[i].getModifierList().hasModifier("static")) continue;
        if (PsiUtilCore.isAccessible(methods[i], dotElement, aClass) && keys.add(new CodeInsightUtil.MethodKey(methods[i]))) {
          addMethodItem(set, methods[i], prefix);
        }
      }
    }
    return (LookupItem[])set.toArray(new LookupItem[set.size()]);
  }

  public static LookupItem addSimpleType(HashSet set, String typeName, String prefix, int priority) {
    return addItem(set, new LookupItem(typeName, typeName), prefix, priority);
  }

  public static LookupItem addVariableItem(HashSet set, PsiTypeHolder variable, String prefix) {
    String name = variable.getTypeName().getName();
    return addItem(set, new LookupItem(variable, name), prefix, 0);
  }

  public static LookupItem addMethodItem(HashSet set, PsiMethod method, String prefix) {
    return addMethodWithPriority(set, method, prefix, 0);
  }

  /**
   * The item inserts the name with its parentheses; the caret lands between them when the method
   * takes parameters.
   */
  public static LookupItem addMethodWithPriority(HashSet set, PsiMethod method, String prefix, int priority) {
    String name = method.getNameIdentifier().getName();
    int caretShift = method.getParameterList().getParameters().length > 0 ? -1 : 0;
    return addItem(set, new LookupItem(method, name + "()", caretShift), prefix, priority);
  }

  public static LookupItem addClassWithPriority(HashSet set, PsiClassLike aClass, String prefix, int priority) {
    return addItem(set, new LookupItem(aClass, aClass.getNameIdentifier().getName()), prefix, priority);
  }

  public static LookupItem addExpressionItem(HashSet set, PsiExpression expression, String prefix) {
    return addItem(set, new LookupItem(expression, expression.getName()), prefix, 0);
  }

  public static LookupItem addModifierItem(HashSet set, PsiKeywords keyword, String prefix, int priority) {
    return addItem(set, new LookupItem(keyword, keyword.getName()), prefix, priority);
  }

  /**
   * The variable that a declaration or assignment is about, offered whatever the prefix.
   */
  public static LookupItem addTypeHolder(HashSet set, PsiTypeHolder variable) {
    return addVariableItem(set, variable, "");
  }

  public static LookupItem addEnclosingMethod(HashSet set, PsiMethod method) {
    return addMethodItem(set, method, "");
  }

  private static LookupItem addItem(HashSet set, LookupItem item, String prefix, int priority) {
    if (!item.getLookupString().startsWith(prefix)) return null;
    item.putUserData(PRIORITY, new Integer(priority));
    set.add(item);
    return item;
  }
}
