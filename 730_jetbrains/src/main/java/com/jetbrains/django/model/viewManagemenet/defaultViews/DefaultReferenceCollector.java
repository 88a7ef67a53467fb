/*
 * Collects template references in Python code. A string literal that counts as a template
 * reference is stored under its string value. An as_view call on a qualified callee is handled
 * apart: an explicit template_name keyword argument is visited as a literal, and otherwise a
 * template name taken from the call is stored against the class the qualifier resolves to, or
 * against the call itself when that result is not navigatable.
 */
package com.jetbrains.django.model.viewManagemenet.defaultViews;

import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.jetbrains.django.annotator.DjangoTemplateReferenceLineMarkerProvider;
import com.jetbrains.django.model.DjangoTemplateManager;
import com.jetbrains.django.model.viewManagemenet.TemplateReferenceCollector;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;

class DefaultReferenceCollector extends TemplateReferenceCollector {

  @Override
  public void visitPyStringLiteralExpression(PyStringLiteralExpression node) {
    if (DjangoTemplateManager.isTemplateReference(node)) {
      myReferences.putValue(node.getStringValue(), node);
    }
  }

  @Override
  public void visitPyCallExpression(PyCallExpression node) {
    PyExpression qualifierAsView = null;
    if (node.getCallee() instanceof PyReferenceExpression) {
      qualifierAsView = ((PyReferenceExpression)node.getCallee()).getQualifier();
    }
    // The qualifier check comes first, so an unqualified as_view call is treated like any other
    // call.
    if (node.isCalleeText("as_view") && qualifierAsView != null) {
      final PyExpression templateNameExpression = node.getKeywordArgument("template_name");
      if (templateNameExpression != null) {
        templateNameExpression.accept(this);
      }
      else {
        final String templateName = DjangoTemplateReferenceLineMarkerProvider.getTemplateNameFromAsViewCall(node);
        if (templateName != null) {
          PsiElement resolvedClass = qualifierAsView.getReference().resolve();
          PsiElement result = resolvedClass instanceof NavigatablePsiElement ? resolvedClass : node;
          myReferences.putValue(templateName, (NavigatablePsiElement)result);
        }
      }
    } else {
      // Only calls not handled above descend into their children, so arguments of a handled
      // as_view call other than template_name are never scanned.
      super.visitPyCallExpression(node);
    }
  }
}
