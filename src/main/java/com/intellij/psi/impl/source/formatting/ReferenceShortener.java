/*
 * Walks a tree and replaces qualified class references with short names where the short form still
 * resolves to the same class, adding an import when it would not. processNode dispatches on the
 * element type of each name-holding node and hands qualified references that resolve to a class to
 * shortenReference. Other nodes are expanded and their children recursed into. Because a reference
 * can be replaced by a new node, each caller continues from the node a call returns.
 * isSameReference compares classes structurally rather than by object identity alone.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.util.MessageException;

/**
 * Does qualified refernced shortening
 */
class ReferenceShortener {
  private CodeStyleSettings settings;
  private IndentHelper helper;

  public ReferenceShortener(CodeStyleSettings settings, IndentHelper helper) {
    this.settings = settings;
    this.helper = helper;
  }

  /**
   * Processes one node and returns the node now standing in its place. A qualified reference
   * resolving to a class goes to shortenReference, and its subtree is not visited. Name holders of
   * other element types are returned unchanged without visiting their children. Package and class
   * references, and reference expressions not nested in another one (unless useFqClassNames), skip
   * shortening but are still descended into.
   */
  public TreeElement processNode(TreeElement node, boolean canUseClassImports, boolean useFqClassNames) {
    // Process each found leaf class/type/package reference
    processReference:
    if (node instanceof PsiNameHolder) {
      switch (node.elementType) {
        case ElementType.CODE_REFERENCE:
        case ElementType.QUALIFIED_REFERENCE:
          break;
        case ElementType.PACKAGE_REFERENCE:
        case ElementType.CLASS_REFERENCE:
          // break processReference leaves the labelled if and goes straight to the child walk
          // below.
          break processReference;
        case ElementType.REFERENCE_EXPRESSION:
          // We are concerned with non-first references only (either java.lang.X or Y.Z)
          if (node.parent.elementType != ElementType.REFERENCE_EXPRESSION && !useFqClassNames) break processReference;
          break;
        default:
          PsiLogger.isDefaultEnabled(false);
          return node;
      }
      // Set qualifier for possible field/method/class reference, if possible
      if (((CompositeElement) node).firstChild.nextSibling != null) {
        PsiNode resolved;
        if (!useFqClassNames) {
          resolved = ((PsiNameHolder) node).getNameIdentifier();
        }
        else {
          resolved = node.getManager().getResolver().resolveReference((PsiNameHolder) node);
        }
        if (resolved instanceof PsiClassLike) {
          return shortenReference((CompositeElement) node, (PsiClassLike) resolved, canUseClassImports, useFqClassNames);
        }
      }
    }

    // Make sure composites are expanded and recur for children
    if (node instanceof CompositeElement) {
      // Lazy parts are expanded first so firstChild reaches the real children; the loop advances
      // from each returned node because processNode may replace the child.
      ChameleonExpander.expandAll((CompositeElement) node);
      for (TreeElement child = ((CompositeElement) node).firstChild; child != null; child = processNode(child, canUseClassImports, useFqClassNames).nextSibling) ;
    }
    return node;
  }

  // Construct if neseccary and return qualifier chain terminated with final reference
  private CompositeElement shortenReference(CompositeElement findReference, PsiClassLike resolved, boolean canUseClassImports, boolean useFqClassNames) {
    // Check if member or inner class inside qualification
    if (resolved.getParent() instanceof PsiClassLike) {
      // A nested class collapses to its simple name when the reference sits inside its enclosing
      // class. Otherwise the qualifier is shortened recursively with the enclosing class as its
      // target, and the reference itself is kept.
      String referenceName = resolved.getNameIdentifier().getName();

      // Check if some node in qualifiers chain is outer of the referenced element
      PsiClassLike selectedQualifier = (PsiClassLike) resolved.getParent();
      // The walk covers tree ancestors starting at the reference itself; an ancestor that is the
      // same class as the target's enclosing class lets the simple name resolve.
      for (TreeElement qualifier = findReference; qualifier != null; qualifier = qualifier.parent) {
        if (qualifier instanceof PsiClassLike && isSameReference((PsiClassLike) qualifier, selectedQualifier)) {
          return replaceWithQualifier(findReference, resolved); // Use qualifier always, and nothing else
        }
      }

      // Otherwise continue qualification chain
      if (findReference.firstChild instanceof PsiNameHolder) {
        shortenReference((CompositeElement) findReference.firstChild, (PsiClassLike) resolved.getParent(), canUseClassImports, useFqClassNames);
      }
      return findReference;
    }

    // Check if some of the import statements override left-most word
    String referenceName = resolved.getNameIdentifier().getName();
    // For a top-level class, an import of a different class with the same short name blocks
    // shortening, and the reference comes back as is; an import of this very class is fine.
    PsiEnumConstant importList = findReference.getContainingFile().getImportList();

    PsiThrowsHolder[] imports = importList.getImportStatements();
    for (int i = 0; i < imports.length; i++) {
      PsiThrowsHolder importStatement = imports[i];
      // Imports with isVarargs set are skipped; only imports whose role-53 child has the short
      // name are compared.
      if (importStatement.isVarargs()) continue;
      PsiNameHolder importedElement = importStatement.getThrowsList();
      TreeElement firstToken = ((CompositeElement) importedElement).findChildByRole(53);
      if (firstToken.hasName(referenceName)) {
        PsiClassLike importedClass = (PsiClassLike) importedElement.getNameIdentifier();
        if (importedClass != null) {
          if (isSameReference(resolved, importedClass)) {
            continue; // OK - qualified name will be mapped to proper class
          }
        }
        return findReference;
      }
    }

    // With imports allowed, the reference is replaced by the short name and resolved again. If
    // that still finds the class, nothing more is needed; otherwise an import for the class is
    // added. Without imports, the short name is used only when the reference and the class share a
    // package. A MessageException is logged, and the reference as replaced so far is returned.
    try {
      if (canUseClassImports) {
        findReference = replaceWithQualifier(findReference, resolved);
        PsiNode found;
        if (!useFqClassNames) {
          found = ((PsiNameHolder) findReference).getNameIdentifier();
        }
        else {
          found = findReference.getManager().getResolver().resolveReference((PsiNameHolder) findReference);
        }
        // We can use short class names if we can restore reference to the same class with import added
        if (found instanceof PsiClassLike && isSameReference(resolved, (PsiClassLike) found)) {
          return findReference;
        }
        importList.addBefore(findReference.getManager().getElementFactory().createImportStatement(resolved));
      }
      else if (PsiUtilCore.samePackage(findReference, resolved)) {
        findReference = replaceWithQualifier(findReference, resolved);
      }
    }
    catch (MessageException me) {
      PsiLogger.logException(me);
    }
    return findReference;
  }

  /**
   * Builds a composite of the same element type holding one type-2 leaf with the class's short
   * name, swaps it in for the old reference and returns it; callers continue with the returned
   * node.
   */
  private static CompositeElement replaceWithQualifier(CompositeElement findReference, PsiClassLike resolved) {
    CompositeElement qualifierElement = ElementFactory.createComposite(findReference.elementType);
    String referenceName = resolved.getNameIdentifier().getName();
    TreeLinks.appendChild(qualifierElement, ElementFactory.createLeaf((short) 2, referenceName.toCharArray(), 0, referenceName.length()));
    ChangeUtil.replaceChild(findReference.parent, findReference, qualifierElement);
    return qualifierElement;
  }

  /**
   * Two classes count as the same when they are one object, or when neither is anonymous, their
   * short names match and their contexts match. Top-level classes then compare by qualified name,
   * and nested classes by recursively comparing their enclosing classes. Classes under any other
   * parent never match unless identical.
   */
  private static boolean isSameReference(PsiClassLike class1, PsiClassLike class2) {
    if (class1 == class2) return true; // same object
    if (class1 instanceof PsiAnonymousClass || class2 instanceof PsiAnonymousClass) return false;
    // Same short name
    if (!class1.getNameIdentifier().getName().equals(class2.getNameIdentifier().getName())) return false;
    // Same parent context
    PsiNode p1 = class1.getParent();
    PsiNode p2 = class2.getParent();
    if (p1 instanceof PsiFile) {
      if (!(p2 instanceof PsiFile)) return false;
      return class1.getQualifiedName().equals(class2.getQualifiedName());
    }
    if (p1 instanceof PsiClassLike) {
      if (!(p2 instanceof PsiClassLike)) return false;
      return isSameReference((PsiClassLike) p1, (PsiClassLike) p2);
    }
    return false;
  }
}
