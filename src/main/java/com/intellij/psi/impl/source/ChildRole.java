/*
 * Fixed integer role codes that node classes use to name the part a child plays. getChildRole maps
 * a child's element type to one of these codes, and findChildByRole maps a code back to a child
 * after checking it with isValidRole. Role codes are a numbering of their own, separate from
 * element types: DOT is role 55, while ClassObjectAccessExpression finds the dot as element type
 * 69. The same element type can map to different roles under different parents. Type 21 becomes
 * CLASS_KEYWORD in ClassObjectAccessExpression but INTERFACE_KEYWORD_OR_CLASS_KEYWORD in
 * PsiClassElement.
 */
package com.intellij.psi.impl.source;

/**
 * Identifiers of the roles a child element plays inside its parent.
 */

public class ChildRole{
  /**
   * Values are used as switch case labels, so they must stay distinct compile-time constants.
   */
  public static final int NONE = 0;
  /**
   * Each TOKEN_n constant has the value n, so the values run from 0 to 96 with no gaps or repeats.
   */
  public static final int TOKEN_1 = 1;
  public static final int TOKEN_2 = 2;
  public static final int CLASS = 3;
  public static final int FIELD = 4;
  public static final int METHOD = 5;
  public static final int CLASS_INITIALIZER = 6;
  public static final int DOC_COMMENT = 7;
  public static final int MODIFIER_LIST = 8;
  public static final int NAME = 9;
  public static final int TYPE = 10;
  /**
   * PsiClassElement gives this role to its first child of element type 21 or 39, whichever comes
   * first.
   */
  public static final int INTERFACE_KEYWORD_OR_CLASS_KEYWORD = 11;
  public static final int EXTENDS_LIST = 12;
  public static final int IMPLEMENTS_LIST = 13;
  public static final int PARAMETER_LIST = 14;
  public static final int TOKEN_15 = 15;
  public static final int THROWS_LIST = 16;
  public static final int TOKEN_17 = 17;
  public static final int LBRACE = 18;
  public static final int RBRACE = 19;
  public static final int INITIALIZER_EQ = 20;
  public static final int INITIALIZER = 21;
  public static final int SEMICOLON = 22;
  public static final int TOKEN_23 = 23;
  public static final int LPARENTH = 24;
  public static final int RPARENTH = 25;
  public static final int TOKEN_26 = 26;
  public static final int TOKEN_27 = 27;
  public static final int TOKEN_28 = 28;
  public static final int TOKEN_29 = 29;
  public static final int TOKEN_30 = 30;
  public static final int TOKEN_31 = 31;
  public static final int TOKEN_32 = 32;
  public static final int TOKEN_33 = 33;
  public static final int TOKEN_34 = 34;
  public static final int TOKEN_35 = 35;
  public static final int TOKEN_36 = 36;
  public static final int TOKEN_37 = 37;
  public static final int TOKEN_38 = 38;
  public static final int TOKEN_39 = 39;
  public static final int TOKEN_40 = 40;
  public static final int TOKEN_41 = 41;
  public static final int TOKEN_42 = 42;
  public static final int TOKEN_43 = 43;
  public static final int TOKEN_44 = 44;
  public static final int TOKEN_45 = 45;
  public static final int TOKEN_46 = 46;
  public static final int TOKEN_47 = 47;
  public static final int TOKEN_48 = 48;
  public static final int TOKEN_49 = 49;
  public static final int TOKEN_50 = 50;
  public static final int TOKEN_51 = 51;
  public static final int TOKEN_52 = 52;
  public static final int REFERENCE_NAME = 53;
  public static final int QUALIFIER = 54;
  public static final int DOT = 55;
  public static final int TOKEN_56 = 56;
  public static final int TOKEN_57 = 57;
  public static final int TOKEN_58 = 58;
  public static final int TOKEN_59 = 59;
  /**
   * SynchronizedStatement finds its body under this role as the first child of element type
   * CODE_BLOCK.
   */
  public static final int BODY = 60;
  public static final int TOKEN_61 = 61;
  public static final int TOKEN_62 = 62;
  public static final int TOKEN_63 = 63;
  public static final int TOKEN_64 = 64;
  public static final int TOKEN_65 = 65;
  public static final int TOKEN_66 = 66;
  /**
   * TypeCastExpression uses this role for the cast's expression child.
   */
  public static final int OPERAND = 67;
  public static final int TOKEN_68 = 68;
  public static final int TOKEN_69 = 69;
  public static final int TOKEN_70 = 70;
  public static final int TOKEN_71 = 71;
  public static final int TOKEN_72 = 72;
  public static final int TOKEN_73 = 73;
  public static final int TOKEN_74 = 74;
  public static final int TOKEN_75 = 75;
  public static final int TOKEN_76 = 76;
  public static final int TOKEN_77 = 77;
  public static final int TOKEN_78 = 78;
  public static final int SYNCHRONIZED_KEYWORD = 79;
  public static final int SYNCHRONIZED_LOCK_EXPRESSION = 80;
  public static final int TOKEN_81 = 81;
  public static final int TOKEN_82 = 82;
  public static final int TOKEN_83 = 83;
  public static final int TOKEN_84 = 84;
  public static final int TOKEN_85 = 85;
  public static final int TOKEN_86 = 86;
  /**
   * LabeledStatement maps its type-76 child to this role.
   */
  public static final int COLON = 87;
  public static final int TOKEN_88 = 88;
  public static final int TOKEN_89 = 89;
  public static final int CLASS_KEYWORD = 90;
  public static final int TOKEN_91 = 91;
  public static final int TOKEN_92 = 92;
  public static final int LABEL_IDENTIFIER = 93;
  public static final int STATEMENT = 94;
  public static final int TOKEN_95 = 95;
  public static final int TOKEN_96 = 96;

  /**
   * findChildByRole implementations pass this result to PsiLogger.isDefaultEnabled, so querying
   * NONE or any listed role trips that check. FIELD, CLASS, METHOD and CLASS_INITIALIZER are still
   * returned by PsiClassElement.getChildRole as results.
   */
  public static boolean isValidRole(int role){
    // Only the ten listed codes give false. For example isValidRole(TYPE), which is 10, falls to
    // default and gives true, while isValidRole(FIELD), which is 4, gives false.
    switch(role){
      case NONE:
      case CLASS:
      case FIELD:
      case METHOD:
      case CLASS_INITIALIZER:
      case TOKEN_15:
      case TOKEN_23:
      case TOKEN_29:
      case TOKEN_56:
      case TOKEN_59:
        return false;

      // Values outside 0 to 96, such as -1 or 200, also land here and count as valid, since only
      // the listed cases return false.
      default:
        return true;
    }
  }
}
