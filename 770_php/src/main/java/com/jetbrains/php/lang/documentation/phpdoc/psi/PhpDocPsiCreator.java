/*
 * Maps each parsed node to its PSI class by element type. Tag nodes are further chosen by their
 * name text. Element types without a case get the generic PhpPsiElementImpl.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocMethodImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocPropertyImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTypeImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocVarImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocGroupTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocLinkTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocParamTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocPropertyTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocReturnTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTagImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl;

public class PhpDocPsiCreator implements PhpDocElementTypes {

  public static PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == phpDocTag) {
      // The first child is the tag name, which PhpDocTagParser.parse matches before anything else.
      // The comparison is case-sensitive, so @Return falls through to PhpDocTagImpl.
      ASTNode name = node.getFirstChildNode();
      String text = name.getText();
      if (text.equals("@return")) {
        return new PhpDocReturnTagImpl(node);
      } else if (text.equals("@link")) {
        return new PhpDocLinkTagImpl(node);
      } else if (text.equals("@param")) {
        return new PhpDocParamTagImpl(node);
      } else if (text.equals("@property")) {
        return new PhpDocPropertyTagImpl(node);
      } else if (text.equals("@property-write")) {
        return new PhpDocPropertyTagImpl(node);
      } else if (text.equals("@property-read")) {
        return new PhpDocPropertyTagImpl(node);
      } else if (text.equals("@global")) {
        return new PhpDocParamTagImpl(node);
      } else if (text.equals("@var")) {
        return new PhpDocParamTagImpl(node);
      } else if (text.equals("@group")) {
        return new PhpDocGroupTagImpl(node);
      } else {
        return new PhpDocTagImpl(node);
      }
    } else if (type == phpDocType) {
      return new PhpDocTypeImpl(node);
    } else if (type == phpDocVariable) {
      return new PhpDocVarImpl(node);
    } else if (type == phpDocProperty) {
      return new PhpDocPropertyImpl(node);
    } else if (type == phpDocMethod) {
      return new PhpDocMethodImpl(node);
    }
    // Any other element type, such as phpDocTagValue, gets the generic implementation.
    return new PhpPsiElementImpl<>(node);
  }
}
