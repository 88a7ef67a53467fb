/*
 * Maps a PhpDoc AST node or tag stub to the PSI class for its element type. Both public overloads
 * go through one private method that gets exactly one non-null source. Each branch uses the node
 * constructor when a node is present and the stub constructor otherwise. Generic phpDocTag
 * elements are split further by tag name: first the service's property names, then fixed names,
 * then template names, with a plain tag as the fallback. The element types after phpDocParam are
 * built from the node alone.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocStubElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocMethodImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocMethodTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocPropertyImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocRefImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameterImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTypeImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocVarImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocCoversTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocDataProviderImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocDependsImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocExpectedExceptionImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocGroupTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocLangTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocLinkTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocParamTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocPropertyTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocReturnTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTemplateTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocThrowsTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl;
import com.jetbrains.php.lang.psi.elements.impl.StringLiteralExpressionImpl;

import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpDocPsiCreator implements PhpDocElementTypes {
  public static PsiElement createElement(@NotNull ASTNode node) {
    return createElement(node, null);
  }

  public static PsiElement createElement(@NotNull PhpDocTagStub stub) {
    return createElement(null, stub);
  }

  private static PsiElement createElement(@Nullable ASTNode node, @Nullable PhpDocTagStub stub) {
    // The stub is read only when node is null, and each public overload passes exactly one
    // non-null argument.
    final IElementType type = (node != null) ? node.getElementType() : stub.getElementType();
    if (type == phpDocTag) {
      // The tag name is the text of the node's first child token or the stub's stored name. For
      // example, "@covers" selects the covers tag class.
      final String text = (node != null) ? node.getFirstChildNode().getText() : stub.getName();

      var docSupportService = PhpDocSupportService.getInstance();
      // Property names are checked before the switch, so a name in that list wins even if a case
      // below also matches it. Set.of throws if the returned array holds a null or a duplicate
      // entry.
      var docTagNames = Set.of(docSupportService.getPropertyDocTagNames());
      if (docTagNames.contains(text)) {
        return (node != null) ? new PhpDocPropertyTagImpl(node) : new PhpDocPropertyTagImpl(stub);
      }

      PhpDocTagImpl docTag;
      // A String switch compares with equals, so a match must be exact and is case-sensitive:
      // "@Link" falls through to default.
      switch (text) {
        case "@link":
          docTag = (node != null) ? new PhpDocLinkTagImpl(node) : new PhpDocLinkTagImpl(stub);
          break;
        case "@global":
          // @global reuses the param tag class, but its stub is given the generic phpDocTag stub
          // type instead of phpDocParam.
          docTag = (node != null) ? new PhpDocParamTagImpl(node) : new PhpDocParamTagImpl(stub, PhpDocStubElementTypes.phpDocTag);
          break;
        case "@group":
          docTag = (node != null) ? new PhpDocGroupTagImpl(node) : new PhpDocGroupTagImpl(stub);
          break;
        case "@expectedException":
          docTag = (node != null) ? new PhpDocExpectedExceptionImpl(node) : new PhpDocExpectedExceptionImpl(stub);
          break;
        case "@dataProvider":
          docTag = (node != null) ? new PhpDocDataProviderImpl(node) : new PhpDocDataProviderImpl(stub);
          break;
        case "@depends":
          docTag = (node != null) ? new PhpDocDependsImpl(node) : new PhpDocDependsImpl(stub);
          break;
        case "@covers":
          docTag = (node != null) ? new PhpDocCoversTagImpl(node) : new PhpDocCoversTagImpl(stub);
          break;
        case "@lang":
          docTag = (node != null) ? new PhpDocLangTagImpl(node) : new PhpDocLangTagImpl(stub);
          break;
        default:
          // Template names are only checked for names that hit no fixed case, so "@link" can never
          // become a template tag.
          var templateDocNames = Set.of(docSupportService.getTemplateDocTagNames());
          if (templateDocNames.contains(text)) {
            docTag = (node != null) ? new PhpDocTemplateTagImpl(node) : new PhpDocTemplateTagImpl(stub);
          }
          else {
            // A tag name matched by none of the lists gets the plain tag class, stubbed as a
            // generic phpDocTag.
            docTag = (node != null) ? new PhpDocTagImpl(node) : new PhpDocTagImpl(stub, PhpDocStubElementTypes.phpDocTag);
          }
          break;
      }
      return docTag;
    }
    else if (type == phpDocSpecialTag) {
      // phpDocSpecialTag elements become method tags.
      return (node != null) ? new PhpDocMethodTagImpl(node) : new PhpDocMethodTagImpl(stub);
    }
    else if (type == phpDocReturn) {
      return (node != null) ? new PhpDocReturnTagImpl(node) : new PhpDocReturnTagImpl(stub);
    }
    else if (type == phpDocMixin) {
      // Mixin tags share the plain tag class but keep their own stub type, which separates their
      // stubs from generic tags.
      return (node != null) ? new PhpDocTagImpl(node) : new PhpDocTagImpl(stub, PhpDocStubElementTypes.phpDocMixin);
    }
    else if (type == phpDocThrows) {
      return (node != null) ? new PhpDocThrowsTagImpl(node) : new PhpDocThrowsTagImpl(stub);
    }
    else if (type == phpDocParam) {
      return (node != null) ? new PhpDocParamTagImpl(node) : new PhpDocParamTagImpl(stub, PhpDocStubElementTypes.phpDocParam);
    }
    else if (type == phpDocType) {
      return new PhpDocTypeImpl(node);
    }
    else if (type == phpDocRef) {
      return new PhpDocRefImpl(node);
    }
    else if (type == phpDocVariable) {
      return new PhpDocVarImpl(node);
    }
    else if (type == phpDocString) {
      // Doc string elements reuse the PHP string literal implementation.
      return new StringLiteralExpressionImpl(node);
    }
    else if (type == phpDocProperty) {
      return new PhpDocPropertyImpl(node);
    }
    else if (type == phpDocTemplate) {
      return new PhpDocTemplateParameterImpl(node);
    }
    else if (type == phpDocMethod) {
      return new PhpDocMethodImpl(node);
    }
    // Any other element type gets a generic PHP PSI element that wraps the node.
    return new PhpPsiElementImpl<>(node);
  }
}
