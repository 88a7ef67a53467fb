/*
 * Resolves a Python string literal to a Python class by looking its text up in the class name
 * index, and offers as completion the qualified names of project subclasses of
 * webapp2.RequestHandler. When the target class is moved, bindToElement rewrites the literal to
 * the class's canonical import path. On rename, handleElementRename keeps the dotted prefix and
 * swaps only the last part. The reference is soft, so text that matches no class is not flagged as
 * an unresolved reference.
 */
package com.jetbrains.appengine.ref;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchScopeUtil;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.resolve.QualifiedNameFinder;
import com.jetbrains.python.psi.search.PyClassInheritorsSearch;
import com.jetbrains.python.psi.stubs.PyClassNameIndex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Binds the string literal in a "webapp2.WSGIApplication" call to a Python class.
 */
public class AppEngineLazyHandlerReference extends PsiReferenceBase<PyStringLiteralExpression> {

  public AppEngineLazyHandlerReference(@NotNull final PyStringLiteralExpression element) {
    super(element);
  }

  @Override
  public PsiElement resolve() {
    final PyStringLiteralExpression literal = getElement();
    return PyClassNameIndex.findClass(literal.getStringValue(), literal.getProject());
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    final List<Object> variants = new ArrayList<Object>();
    // Completion is built from subclasses of this one class; if it is not in the index, the list
    // stays empty.
    final PyClass handlerClass = PyClassNameIndex.findClass("webapp2.RequestHandler", getElement().getProject());
    if (handlerClass != null) {
      PyClassInheritorsSearch.search(handlerClass, false).forEach(new Processor<PyClass>() {
        @Override
        public boolean process(final PyClass inheritor) {
          // Subclasses outside the project scope, such as those in libraries, are skipped;
          // returning true lets the search go on to the next inheritor.
          if (PsiSearchScopeUtil.isInScope(GlobalSearchScope.projectScope(inheritor.getProject()), inheritor)) {
            final String name = inheritor.getQualifiedName();
            if (name != null) {
              variants.add(LookupElementBuilder.create(name));
            }
          }
          return true;
        }
      });
    }
    return variants.toArray();
  }

  @Override
  public PsiElement bindToElement(@NotNull final PsiElement newElement) throws IncorrectOperationException {
    // Binding to the literal itself is a no-op that returns it unchanged.
    if (newElement.equals(myElement)) return newElement;
    if (newElement instanceof PyClass) {
      final PyClass renamedClass = (PyClass)newElement;
      // The new text is the import path plus the class name, e.g. path "handlers" and class
      // "MainPage" give "handlers.MainPage"; with no path, nothing is changed and null is
      // returned.
      final QualifiedName path = QualifiedNameFinder.findCanonicalImportPath(renamedClass, newElement);
      if (path != null) {
        return ElementManipulators.getManipulator(myElement)
                          .handleContentChange(myElement, getRangeInElement(), path.append(renamedClass.getName()).toString());
      }
    }
    return null;
  }

  @Override
  public boolean isReferenceTo(final PsiElement element) {
    if (element instanceof PyClass) {
      final String literal = getElement().getStringValue();
      // The literal must equal the class's qualified name before the base check against resolve()
      // runs.
      if (literal.equals(((PyClass)element).getQualifiedName())) {
        return super.isReferenceTo(element);
      }
    }
    return false;
  }

  @Override
  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    // Only the last dotted part is replaced: "handlers.main.MainPage" renamed to "Home" becomes
    // "handlers.main.Home", while a bare "MainPage" has an empty prefix and becomes just "Home".
    final QualifiedName path = QualifiedName.fromDottedString(getElement().getStringValue()).removeLastComponent();
    return super.handleElementRename(path.toString().isEmpty() ? newElementName : path.toString() + "." + newElementName);
  }

  @Override
  public boolean isSoft() {
    return true;
  }
}
