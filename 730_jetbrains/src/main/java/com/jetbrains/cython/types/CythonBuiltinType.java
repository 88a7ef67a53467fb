/*
 * Represents a C or Cython builtin type parsed from a list of keyword tokens. The constructor
 * folds the tokens into a sign, a length modifier, a const flag and a base name, and getName
 * rebuilds a canonical text from these. The type has no members and offers no completion variants.
 */
package com.jetbrains.cython.types;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.jetbrains.cython.CythonNames;
import com.jetbrains.python.psi.AccessDirection;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.impl.ResolveResultList;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.RatedResolveResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonBuiltinType implements CythonType {
  private final String baseName;
  /**
   * True when no explicit base name was given, so getName leaves out the implied int.
   */
  private final boolean defaultBase;
  private final Sign sign;
  private final Longness longness;
  private final boolean constant;

  public enum Sign {
    DEFAULT, UNSIGNED, SIGNED
  }

  public enum Longness {
    DEFAULT, SHORT, LONG
  }

  /**
   * Tokens are read in order and later ones win. For example, ["unsigned", "long"] gives sign
   * UNSIGNED, longness LONG and base int flagged as default. Tokens that are neither modifiers nor
   * known base type names are ignored.
   */
  public CythonBuiltinType(List<String> texts) {
    String baseName = "int";
    boolean defaultBase = true;
    Sign sign = Sign.DEFAULT;
    Longness longness = Longness.DEFAULT;
    boolean constant = false;
    for (String text : texts) {
      if ("unsigned".equals(text)) {
        sign = Sign.UNSIGNED;
      }
      else if ("signed".equals(text)) {
        sign = Sign.SIGNED;
      }
      else if ("short".equals(text)) {
        longness = Longness.SHORT;
      }
      else if ("long".equals(text)) {
        longness = Longness.LONG;
      }
      else if ("const".equals(text)) {
        constant = true;
      }
      else if (CythonNames.BASE_C_TYPES.contains(text) || CythonNames.BASE_CYTHON_TYPES.contains(text)) {
        defaultBase = false;
        baseName = text;
      }
    }
    this.baseName = baseName;
    this.defaultBase = defaultBase;
    this.sign = sign;
    this.longness = longness;
    this.constant = constant;
  }

  @Override
  public List<? extends RatedResolveResult> resolveMember(@NotNull String name,
                                                          @Nullable PyExpression location,
                                                          @NotNull AccessDirection direction,
                                                          @NotNull PyResolveContext resolveContext) {
    // Builtin types have no attributes, so member resolution always yields an empty result.
    return new ResolveResultList();
  }

  @Override
  public Object[] getCompletionVariants(String prefix, PsiElement location, ProcessingContext context) {
    return new Object[0];
  }

  @Override
  public String getName() {
    final String signStr;
    switch (sign) {
      case UNSIGNED:
        signStr = "unsigned ";
        break;
      case SIGNED:
        signStr = "signed ";
        break;
      default:
        signStr = "";
    }
    final String longnessStr;
    switch (longness) {
      case LONG:
        longnessStr = "long ";
        break;
      case SHORT:
        longnessStr = "short ";
        break;
      default:
        longnessStr = "";
    }
    final String constStr = constant ? "const " : "";
    // An implied int is omitted, so ["unsigned"] gives "unsigned" and an empty token list gives an
    // empty name.
    final String baseStr = defaultBase ? "" : baseName;
    // Parts always come out in the order const, sign, length, base, whatever the token order was;
    // ["short", "const"] builds "const short " and trim drops the trailing space, giving "const
    // short".
    return (constStr + signStr + longnessStr + baseStr).trim();
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }

  @Override
  public void assertValid(String message) {

  }

  public String getBaseName() {
    return baseName;
  }

  public Longness getLongness() {
    return longness;
  }

  public Sign getSign() {
    return sign;
  }

  public boolean isConstant() {
    return constant;
  }
}
