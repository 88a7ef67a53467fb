/*
 * Gives a PHPDoc covers tag its references when the value is a static-access token followed by an
 * identifier. Each reference points at one function or method that the identifier names.
 * getReferences walks the tag value's children and asks PhpDocSupportService for the default
 * covered class of the enclosing class. resolveFunctions then looks the name up in PhpIndex. Every
 * match becomes a PhpDocCoversFunctionReference, which is anchored on the identifier but reported
 * against the whole tag.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocStubElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocSupportService;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocCoversTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code @covers} tag; a value of the form {@code ::name} is resolved to a method of the
 * default covered class, or to global functions when there is no such class.
 */
public class PhpDocCoversTagImpl extends PhpDocTagImpl implements PhpDocCoversTag {
  public PhpDocCoversTagImpl(ASTNode node) {
    super(node);
  }

  public PhpDocCoversTagImpl(PhpDocTagStub stub) {
    super(stub, PhpDocStubElementTypes.phpDocTag);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    PhpPsiElement firstChild = getFirstPsiChild();
    // The value must be the first PSI child, must start with a DOC_STATIC token and must be
    // followed directly by a DOC_IDENTIFIER; any other shape yields no references.
    if (PhpPsiUtil.isOfType(firstChild, PhpDocElementTypes.phpDocTagValue)) {
      PsiElement docStatic = firstChild.getFirstChild();
      if (PhpPsiUtil.isOfType(docStatic, PhpDocTokenTypes.DOC_STATIC)) {
        PsiElement identifier = docStatic.getNextSibling();
        if (PhpPsiUtil.isOfType(identifier, PhpDocTokenTypes.DOC_IDENTIFIER)) {
          // One reference is made per matching function, so a name found in several classes or as
          // several global functions gives several references; e.g. with default covered class \A
          // and identifier foo, each class indexed as \A that declares foo adds one.
          PsiReference[] references = resolveFunctions(coversDefaultClassName(PhpPsiUtil.getParentOfClass(this, PhpClass.class)), identifier.getText())
            .map(method -> new PhpDocCoversFunctionReference(identifier, (Function)method)).toArray(PsiReference.class);

          return references;
        }
      }
    }

    PsiReference[] references = PsiReference.EMPTY_ARRAY;

    return references;
  }

  /** Gets default {@code covers} class, if any, for the given {@code phpClass}. */
  @Nullable
  private static String coversDefaultClassName(@Nullable PhpClass phpClass) {
    // Passes null through when the tag is not inside a class, and the service decides the result.
    PhpDocSupportService service = PhpDocSupportService.getInstance();
    return service.getCoversDefaultClassName(phpClass);
  }

  @NotNull
  private StreamEx<? extends Function> resolveFunctions(@Nullable String classFqn, @NotNull String methodName) {
    PhpIndex index = PhpIndex.getInstanceOrNull(getProject());
    // Without a PhpIndex for the project no lookup is possible, so the stream is empty.
    if (index == null) {
      StreamEx stream = StreamEx.empty();

      return stream;
    }
    if (classFqn != null) {
      // Only methods declared in the class itself are considered; classes that lack one are
      // dropped by nonNull.
      StreamEx stream = StreamEx.of(index.getClassesByFQN(classFqn)).map(c -> c.findOwnMethodByName(methodName)).nonNull();

      return stream;
    }
    // With no default covered class, the identifier is matched against global functions of that
    // name.
    StreamEx stream = StreamEx.of(index.getFunctionsByName(methodName));

    return stream;
  }

  /**
   * Resolves to a function fixed when the reference is created, instead of looking it up again.
   */
  private static final class PhpDocCoversFunctionReference extends PsiReferenceBase<PsiElement> {
    @NotNull
    private final Function myResolvedFunction;

    private PhpDocCoversFunctionReference(@NotNull PsiElement identifierElement,
                                          @NotNull Function resolvedFunction) {
      super(identifierElement);

      this.myResolvedFunction = resolvedFunction;
    }

    @NotNull
    @Override
    public PsiElement getElement() {
      // The reference reports the enclosing covers tag as its element, which is why the range
      // below is measured from the tag rather than from the identifier.
      PsiElement parentOfClass = PhpPsiUtil.getParentOfClass(myElement, PhpDocCoversTag.class);

      return parentOfClass;
    }

    @Override
    protected TextRange calculateDefaultRangeInElement() {
      // Adds the identifier's offset inside the tag value to the value's offset inside the tag;
      // e.g. an identifier at 2 in a value that starts at 7 gives a range starting at 9 and
      // spanning the identifier's length.
      int startOffset = myElement.getStartOffsetInParent() + myElement.getParent().getStartOffsetInParent();
      return new TextRange(startOffset, startOffset + myElement.getTextLength());
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      return myResolvedFunction;
    }

    @NotNull
    @Override
    public String getCanonicalText() {
      String fqn = myResolvedFunction.getFQN();

      return fqn;
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      PhpDocSupportService service = PhpDocSupportService.getInstance();
      PsiElement newElement = service.createDocRefIdentifier(myElement, newElementName);
      // If the service cannot build an identifier, the old one is kept and returned.
      return newElement != null ? myElement.replace(newElement) : myElement;
    }
  }
}
