package com.jetbrains.appengine.ref;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a Python method handler in a webapp2.RequestHandler class to the string literal that contains its name.
 */
public class AppEngineHandlerMethodReference extends PsiReferenceBase<PyStringLiteralExpression> {

  @NotNull
  private final PyClass handlerClass;

  public AppEngineHandlerMethodReference(@NotNull final PyStringLiteralExpression element, @NotNull final PyClass handlerClass) {
    super(element);
    this.handlerClass = handlerClass;
  }

  @Override
  public PsiElement resolve() {
    final String methodName = getElement().getStringValue();
    // The true flag also searches inherited methods, so a handler method defined in a base class
    // still resolves.
    return handlerClass.findMethodByName(methodName, true);
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    final List<Object> variants = new ArrayList<Object>();
    // Completion offers the methods returned by getMethods(); functions without a name are
    // skipped.
    for (final PyFunction method : handlerClass.getMethods()) {
      final String methodName = method.getName();
      if (methodName != null) {
        variants.add(LookupElementBuilder.create(methodName));
      }
    }
    return variants.toArray();
  }

  @Override
  public boolean isReferenceTo(final PsiElement element) {
    if (element instanceof PyFunction) {
      final String literal = getElement().getStringValue();
      final String methodName = ((PyFunction)element).getName();
      final PyClass elementClass = ((PyFunction)element).getContainingClass();
      // The name must match before the base check against resolve() runs; that check also
      // accepts methods inherited from a base class of the handler.
      if (literal.equals(methodName) && elementClass != null) {
        return super.isReferenceTo(element);
      }
    }
    return false;
  }

}
