/*
 * Implements a namespace reference, a backslash-separated name in PHP code, as a PSI element that
 * exposes one reference segment per identifier token. getFullName returns the written text, with
 * whitespace removed, for namespace declarations, use statements and names that start with a
 * backslash. For other names it expands the first segment through the scope's imports when one of
 * them matches. Each segment resolves to namespace elements in a fixed order. Imports are tried
 * first. Otherwise the segment is looked up among the children of the current namespace, the
 * group-use prefix, or the parent written before it, through PhpReferenceSupportService.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpNamespaceReferenceImpl extends PhpPsiElementImpl implements PhpNamespaceReference {

  public PhpNamespaceReferenceImpl(ASTNode node) {
    super(node);
  }

  /**
   * The CachedValue is created once per element, on first use, and recomputes the string after any
   * PSI modification.
   */
  private final @NotNull NotNullLazyValue<CachedValue<String>> myFullName = NotNullLazyValue.createValue(
    () -> {
      return CachedValuesManager.getManager(getManager().getProject()).createCachedValue(() -> {
          // collapseWhiteSpace followed by removing spaces strips all whitespace, so "Foo \ Bar"
          // becomes "Foo\Bar".
          String result = StringUtil.collapseWhiteSpace(getFullNameImpl()).replace(" ", "");
          return CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT);
        },
        false);
    });

  @Override
  public String getFullName() {
    return myFullName.getValue().getValue();
  }

  private String getFullNameImpl() {
    PsiReference[] references = getReferences();
    // A name with no identifier tokens, such as a lone backslash, yields the global name.
    if (references.length == 0) return "\\";

    // The name in a declaration, a name in an import and a name that is already absolute are all
    // taken as written, with no import expansion.
    if (getParent() instanceof PhpNamespace) {
      return getText();
    }
    if (isReferenceInsideUseStatement(this)) {
      return getText();
    }

    if (getFirstChild().getText().startsWith("\\")) {
      return getText();
    }
    // Only the first segment is matched against imports; the name from resolveLocal ends with a
    // backslash, so the later segments are appended after it.
    String first = ((PhpNamespaceReferenceSegment)references[0]).resolveLocal();
    if (first == null) {
      return getText();
    }
    StringBuilder b = new StringBuilder();
    b.append(first);
    // Each following segment is given a trailing backslash, so the full name ends with one.
    // Example: with "use A\B as C", the text "C\D" yields the import's FQN, then "\", then "D\".
    for (int i = 1; i < references.length; i++) {
      PsiReference ref = references[i];
      b.append(ref.getCanonicalText());
      b.append('\\');
    }
    return b.toString();
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpNamespaceReference(this);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    List<PsiReference> refs = new ArrayList<>();
    // Only direct children are scanned, and only identifier tokens (PHPDoc identifiers included)
    // become segments, so separators and whitespace add none. New segment objects are built on
    // every call.
    PsiElement child = getFirstChild();
    while (child != null) {
      PsiElement element = child;
      if (PhpPsiUtil.isOfType(element, PhpTokenTypes.IDENTIFIER, PhpDocTokenTypes.DOC_IDENTIFIER)) {
        refs.add(new PhpNamespaceReferenceSegment(this, element));
      }
      child = child.getNextSibling();
    }
    return refs.toArray(PsiReference.EMPTY_ARRAY);
  }

  private static boolean isReferenceInsideUseStatement(@NotNull PsiElement element) {
    // A parent of type USE_BRACES always counts; otherwise the element must sit inside a PhpUse
    // that is not inside a PhpClass, which excludes uses within a class body.
    return PhpPsiUtil.isOfType(element.getParent(), PhpElementTypes.USE_BRACES) ||
           PhpPsiUtil.getParentOfClass(element, true, PhpUse.class) != null &&
           PhpPsiUtil.getParentOfClass(element, true, PhpClass.class) == null;
  }

  /**
   * One identifier of a namespace reference; getElement reports the whole reference, so ranges are
   * offsets within it.
   */
  private static class PhpNamespaceReferenceSegment implements PsiPolyVariantReference {
    private final PhpNamespaceReferenceImpl myReference;
    private final PsiElement myElement;

    PhpNamespaceReferenceSegment(PhpNamespaceReferenceImpl reference, PsiElement element) {
      this.myReference = reference;
      this.myElement = element;
    }

    @Override
    public @NotNull PsiElement getElement() {
      return myReference;
    }

    @Override
    public @NotNull TextRange getRangeInElement() {
      // The identifier is a direct child, so its offset in the parent is also its offset inside
      // the reference element.
      int s = myElement.getStartOffsetInParent();
      return new TextRange(s, s + myElement.getTextLength());
    }

    /** Resolves the leading segment through the imports of the scope; the returned name ends with '\'. */
    @Nullable
    public String resolveLocal() {
      // Imports are collected from the enclosing namespace or, outside any namespace, from the
      // whole file.
      PsiElement scope = PhpPsiUtil.getParentOfClass(getElement(), PhpNamespace.class);
      if (scope == null) {
        scope = getElement().getContainingFile();
      }

      PhpReferenceSupportService prs = PhpReferenceSupportService.getInstance();

      return prs
        .collectImports((PhpPsiElement)scope)
        .stream()
        .flatMap(imports -> Arrays.stream(imports.getDeclarations()))
        .map(use -> {
          String name = use.getName();
          // Function imports, constant imports and entries with an empty name cannot name a
          // namespace, so they are skipped.
          if (name.isEmpty() || PhpUseImpl.isOfFunction(use) || PhpUseImpl.isOfConst(use)) {
            return null;
          }
          String referenceText = myReference.getText();
          var i = referenceText.indexOf("\\");
          // The import's name is compared with the first segment of the whole reference text,
          // whichever segment this reference is.
          if (!PhpLangUtil.equalsNamespaceNames(name, i == -1 ? referenceText : referenceText.substring(0, i))) {
            return null;
          }
          var identifierEndOffset = myElement.getStartOffsetInParent() + getCanonicalText().length();
          // Appends the reference text from the first separator up to the end of this segment.
          // Example: for text "C\D" with "use A\B as C", segment D ends at offset 3 and the first
          // separator is at 1, giving the import's FQN + "\D" + "\"; for segment C the suffix is
          // empty.
          String parent = i != -1 && i <= identifierEndOffset ? referenceText.substring(i, identifierEndOffset) : "";
          return use.getFQN() + parent + "\\";
        })
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(null);
    }

    private String getCurrentNamespaceName() {
      // A declared namespace name is resolved from the global namespace, not from any enclosing
      // namespace.
      if (myReference.getParent() instanceof PhpNamespace) {
        return "\\";
      }
      final PhpNamespace namespace = PhpPsiUtil.getParentOfClass(myReference, true, PhpNamespace.class);
      if (namespace == null || PhpLangUtil.isGlobalNamespaceName(namespace.getName())) {
        return "\\";
      }
      return namespace.getFQN() + "\\";
    }

    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
      PhpReferenceSupportService prs = PhpReferenceSupportService.getInstance();

      // This is the text before the current segment; for example, it is "Foo\" when resolving Bar
      // in "Foo\Bar".
      String parent = myReference.getText().substring(0, myElement.getStartOffsetInParent());
      if (!parent.startsWith("\\")) {
        if (!isReferenceInsideUseStatement(getElement())) {
          String name = resolveLocal();
          if (name != null) {
            // Drops the trailing backslash added by resolveLocal before the name is looked up.
            name = name.substring(0, name.length() - 1);
            Collection<PhpNamespace> namespaces = prs.namespacesByName(getElement().getProject(), name);
            if (!namespaces.isEmpty()) {
              ResolveResult[] results = PsiElementResolveResult.createResults(namespaces);
              return results;
            }
          }
          // When imports give no namespace, a relative name is resolved inside the current
          // namespace; inside a namespace whose FQN is "\App", the text "Foo\" becomes
          // "\App\Foo\".
          parent = getCurrentNamespaceName() + parent;
        }
        else {
          // Inside a group use, names are relative to the group prefix; when no prefix is found,
          // the global namespace is used.
          parent = "\\" + getGroupUseNamespaceReferenceName() + parent;
        }
      }
      final Collection<String> phpNamespaces = prs.childNamespacesByParentName(getElement().getProject(), parent);
      for (String namespace : phpNamespaces) {
        // Segment names match case-insensitively, and the first matching child name decides the
        // result, even if no element is found for it.
        if (namespace.equalsIgnoreCase(myElement.getText())) {
          final Collection<PhpNamespace> namespaces = prs.namespacesByName(getElement().getProject(), parent + namespace);
          ResolveResult[] results = PsiElementResolveResult.createResults(namespaces);
          return results;
        }
      }

      ResolveResult[] results = ResolveResult.EMPTY_ARRAY;
      return results;
    }

    private String getGroupUseNamespaceReferenceName() {
      // The group prefix is returned only when the reference lies inside a PhpUse found before a
      // statement boundary; otherwise the result is an empty string.
      PhpUseList list = PhpUseImpl.getUseList(myReference);
      if (list == null) {
        return "";
      }
      PhpUse use = (PhpUse)PhpPsiUtil.getParentByCondition(myReference, PhpUse.INSTANCEOF, Statement.INSTANCEOF);
      PhpNamespaceReference namespaceReference = list.getNamespaceReference();
      if (use == null || namespaceReference == null) {
        return "";
      }
      return namespaceReference.getFullName();
    }

    @Override
    public PsiElement resolve() {
      ResolveResult[] resolveResults = multiResolve(false);
      // Ambiguous or empty results resolve to null; callers that need every candidate use
      // multiResolve.
      if (resolveResults.length == 1) {
        return resolveResults[0].getElement();
      }
      return null;
    }

    @Override
    public @NotNull String getCanonicalText() {
      String text = myElement.getText();
      return text;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String name) throws IncorrectOperationException {
      ASTNode astNode = myElement.getNode();
      if (astNode != null) {
        PhpReferenceSupportService prs = PhpReferenceSupportService.getInstance();
        // The new identifier is taken from a freshly created namespace reference and put into the
        // tree in place of this segment's node; if no reference can be created, the tree is left
        // unchanged.
        PhpNamespaceReference ns = prs.createNamespaceReference(getElement().getProject(), name);

        if (ns != null) {
          PsiElement aFirstChild = ns.getFirstChild();
          assert aFirstChild != null;

          myElement.getNode().getTreeParent().replaceChild(astNode, aFirstChild.getNode());
        }
      }
      return myElement;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      // Binding leaves the tree unchanged and returns the whole reference.
      return getElement();
    }

    @Override
    public boolean isReferenceTo(@NotNull PsiElement element) {
      // Only namespace targets can match, and a match means the target is the very same object as
      // one of the valid resolve results.
      if (element instanceof PhpNamespace) {
        ResolveResult[] resolveResults = multiResolve(false);
        for (ResolveResult resolveResult : resolveResults) {
          if (resolveResult.isValidResult() && resolveResult.getElement() == element) return true;
        }
      }
      return false;
    }

    @Override
    public boolean isSoft() {
      return false;
    }
  }
}
