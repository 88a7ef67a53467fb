/*
 * Carries out PHP renames by rewriting only the name token of a declaration or statement. For each
 * supported element kind it parses a small throwaway snippet through PhpPsiElementFactory, takes
 * that snippet's name node and swaps it for the old name node in the parent tree node, so the
 * element itself stays in place and is what gets returned. rename and setName share this pattern
 * but handle different element kinds, and each branch skips the edit when the name would not
 * change.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpDefine;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpGoto;
import com.jetbrains.php.lang.psi.elements.PhpGotoLabel;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ConstantImpl;
import com.jetbrains.php.lang.psi.elements.impl.FieldImpl;

import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpElementRenameServiceImpl implements PhpElementRenameService {
  /**
   * Dispatches on the element's type in a fixed order; Method is tested before Function, so
   * methods never reach the function branch.
   */
  @Override
  @NotNull
  public PsiElement rename(@NotNull PsiElement element, @NotNull String name) {
    if (element instanceof Method) {
      ASTNode nameNode = ((Method) element).getNameNode();
      String oldName = ((Method)element).getName();
      // Skipped when there is no name node, when the name is unchanged, or when
      // isNewStyleConstructor accepts the old name; the new identifier is cut out of a parsed
      // dummy method, function name(){}.
      if (nameNode != null && !PhpLangUtil.isNewStyleConstructor(oldName) && !oldName.equals(name)) {
        Method method = PhpPsiElementFactory.createMethod(element.getProject(), "function " + name + "(){}");
        ASTNode child = method.getNameNode();
        assert child != null;
        nameNode.getTreeParent().replaceChild(nameNode, child);
      }
      return ((Method) element);
    }
    else if (element instanceof Function) {
      ASTNode nameNode = ((Function) element).getNameNode();
      if (nameNode != null && !((Function)element).getName().equals(name)) {
        // Functions, constants, classes, goto statements and trait use rules all take their new
        // identifier from the name node of a parsed constant reference.
        ConstantReference reference = PhpPsiElementFactory.createConstantReference(element.getProject(), name);
        ASTNode child = reference.getNameNode();
        assert child != null;
        nameNode.getTreeParent().replaceChild(nameNode, child);
      }
      return ((Function) element);
    }
    else if (element instanceof Parameter) {
      ASTNode astNode = ((Parameter) element).getNameNode();
      if (astNode != null && !((Parameter)element).getName().equals(name)) {
        Variable variable = PhpPsiElementFactory.createVariable(element.getProject(), name, true);
        ASTNode child = variable.getNameNode();
        assert child != null;
        astNode.getTreeParent().replaceChild(astNode, child);
      }
      return ((Parameter) element);
    }
    else if (element instanceof Field) {
      // Only FieldImpl instances are edited; any other Field is returned unchanged.
      if (element instanceof FieldImpl) {
        ASTNode nameNode = ((Field) element).getNameNode();
        if (nameNode != null && !name.equals(((Field)element).getName())) {
          ASTNode replacing;
          // Constant fields take their name from a parsed self::name reference and other fields
          // from a parsed variable; if the chosen snippet yields no name node, the field is left
          // as it is.
          if (((Field) element).isConstant()) {
            replacing = PhpPsiElementFactory.createClassConstantReferenceUsingSelf(element.getProject(), name).getNameNode();
          }
          else {
            replacing = PhpPsiElementFactory.createVariable(element.getProject(), name, true).getNameNode();
          }

          if (replacing != null) {
            nameNode.getTreeParent().replaceChild(nameNode, replacing);
          }
        }
      }
      return ((Field) element);
    }
    else if (element instanceof Variable) {
      // Variables compare names with equalsVariableNames instead of equals, and are skipped
      // entirely when canReadName is false.
      if (((Variable)element).canReadName() && !PhpLangUtil.equalsVariableNames(((Variable) element).getName(), name)) {
        ASTNode nameNode = ((Variable) element).getNameNode();
        assert nameNode != null;
        // The last argument records whether the current name starts with '$', so the new node is
        // built in the same form as the one it replaces.
        ASTNode newNameNode = PhpPsiElementFactory.createVariable(element.getProject(), name, nameNode.getChars().charAt(0) == '$')
          .getNameNode();
        if (newNameNode != null) {
          nameNode.getTreeParent().replaceChild(nameNode, newNameNode);
        }
      }
      return (Variable) element;
    }
    else if (element instanceof Constant) {
      // Only ConstantImpl instances are edited; other constants come back unchanged.
      if (element instanceof ConstantImpl) {
        ASTNode nameNode = ((ConstantImpl) element).getNameNode();
        if (nameNode != null && !((Constant)element).getName().equals(name)) {
          final ConstantReference reference = PhpPsiElementFactory.createConstantReference(element.getProject(),
                                                                                          name);
          ASTNode child = reference.getNameNode();
          assert child != null;
          nameNode.getTreeParent().replaceChild(nameNode, child);
        }
      }
      return (Constant) element;
    }
    else if (element instanceof PhpClass) {
      ASTNode nameNode = ((PhpClass)element).getNameNode();
      if (nameNode != null && !name.equals(((PhpClass)element).getName())) {
        ConstantReference replacingElement = PhpPsiElementFactory.createConstantReference(element.getProject(), name);
        ASTNode newNameNode = replacingElement.getNameNode();
        assert newNameNode != null;
        nameNode.getTreeParent().replaceChild(nameNode, newNameNode);
      }
      return (PhpClass) element;
    }
    else if (element instanceof PhpGoto) {
      ASTNode nameNode = ((PhpGoto) element).getNameNode();
      if (nameNode != null && !name.equals(((PhpGoto)element).getName())) {
        ConstantReference replacingElement = PhpPsiElementFactory.createConstantReference(element.getProject(), name);
        ASTNode newNameNode = replacingElement.getNameNode();
        assert newNameNode != null;
        nameNode.getTreeParent().replaceChild(nameNode, newNameNode);
      }
      return (PhpGoto) element;
    }
    else if (element instanceof PhpTraitUseRule) {
      PhpTraitUseRule phpTraitUseRule = (PhpTraitUseRule)element;
      ASTNode nameNode = phpTraitUseRule.getNameNode();
      if (nameNode != null && !name.equals(phpTraitUseRule.getName())) {
        ConstantReference replacingElement = PhpPsiElementFactory.createConstantReference(element.getProject(), name);
        ASTNode newNameNode = replacingElement.getNameNode();
        assert newNameNode != null;
        nameNode.getTreeParent().replaceChild(nameNode, newNameNode);
      }
      return phpTraitUseRule;
    }
    // Types not matched above are returned untouched; every branch returns the same element
    // instance it was given, edited in place.
    return element;
  }

  /**
   * Second entry point, for defines, enum cases, goto labels, namespaces and use statements; like
   * rename, it swaps the name node in place and returns the element it was given, or returns it
   * unchanged for other types.
   */
  @NotNull
  @Override
  public PsiElement setName(@NotNull PsiElement element, @NotNull String name) {
    if (element instanceof PhpDefine) {
      ASTNode nameNode = ((PhpDefine)element).getNameNode();
      if (nameNode != null && !((PhpDefine)element).getName().equals(name)) {
        // A define's name is a string literal, so the new text is wrapped in matching quotes: a
        // single-quoted token stays single-quoted and any other token type gets double quotes, so
        // renaming 'OLD' to NEW yields 'NEW'. The literal is reparsed with the old node's own
        // element type.
        char quote =
          nameNode.getElementType() == PhpTokenTypes.STRING_LITERAL_SINGLE_QUOTE ? '\'' : '"';
        PsiElement identifier =
          PhpPsiElementFactory.createFromText(element.getProject(), nameNode.getElementType(),
                                              quote + name + quote);
        nameNode.getTreeParent().replaceChild(nameNode, identifier.getNode());
      }
      return (PhpDefine) element;
    }
    else if (element instanceof PhpEnumCase enumCase) {
      ASTNode nameNode = enumCase.getNameNode();
      if (nameNode != null && !name.equals(enumCase.getName())) {
        PhpEnumCase newCase = PhpPsiElementFactory.createEnumCase(element.getProject(), name, null);
        // requireNonNull throws if the dummy enum case, built with no value, has no name node.
        nameNode.getTreeParent().replaceChild(nameNode, Objects.requireNonNull(newCase.getNameNode()));
      }
      return enumCase;
    }
    else if (element instanceof PhpGotoLabel) {
      ASTNode nameNode = ((PhpGotoLabel) element).getNameNode();
      if (nameNode != null && !name.equals(((PhpGotoLabel)element).getName())) {
        // Labels whose name node is not a plain IDENTIFIER token are left unchanged; the
        // replacement comes from parsing the name followed by a colon.
        if (nameNode.getElementType() == PhpTokenTypes.IDENTIFIER) {
          final PhpGotoLabel phpGotoLabel = PhpPsiElementFactory.createFromText(element.getProject(), PhpGotoLabel.class, name + ":");
          assert phpGotoLabel != null;
          ASTNode child = phpGotoLabel.getNameNode();
          assert child != null;
          nameNode.getTreeParent().replaceChild(nameNode, child);
        }
      }
      return ((PhpGotoLabel) element);
    }
    else if (element instanceof PhpNamespace) {
      ASTNode nameNode = ((PhpNamespace) element).getNameNode();
      if (nameNode != null && !name.equals(((PhpNamespace)element).getName())) {
        // The name is parsed inside a dummy namespace statement that has a leading segment, and an
        // IDENTIFIER element is taken from that text.
        PsiElement id = PhpPsiElementFactory.createFromText(element.getProject(), PhpTokenTypes.IDENTIFIER, "namespace Foo\\" + name + ";");
        nameNode.getTreeParent().replaceChild(nameNode, id.getNode());
      }
      return (PhpNamespace) element;
    }
    else if (element instanceof PhpUse) {
      ASTNode nameNode = ((PhpUse) element).getNameNode();
      if (nameNode != null && !name.equals(((PhpUse)element).getName())) {
        final ConstantReference ref = PhpPsiElementFactory.createConstantReference(element.getProject(), name);
        ASTNode child = ref.getNameNode();
        assert child != null;
        nameNode.getTreeParent().replaceChild(nameNode, child);
      }

      return ((PhpUse) element);
    }
    return element;
  }
}
