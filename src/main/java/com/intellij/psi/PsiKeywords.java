/*
 * Collects the source spellings of Java's reserved words as string constants. Any type that
 * implements this interface, directly or through a subinterface, can use them without
 * qualification. Each value equals its keyword's text exactly.
 */
package com.intellij.psi;

/**
 * The Java keywords.
 */


public interface PsiKeywords extends PsiJavaToken {
    /**
     * Interface fields are implicitly public static final, so each constant is a compile-time
     * constant. Its lower-case text can be compared with token text by String.equals or used as a
     * switch case label.
     */
    public static final String ABSTRACT_KEYWORD    = "abstract";
    public static final String BOOLEAN_KEYWORD     = "boolean";
    public static final String BREAK_KEYWORD ="break";
    public static final String BYTE_KEYWORD = "byte";
    public static final String CASE_KEYWORD ="case";
    public static final String CATCH_KEYWORD ="catch";
    public static final String CHAR_KEYWORD  ="char";
    public static final String CLASS_KEYWORD ="class";
    /**
     * const and goto are reserved in Java but have no meaning, so valid source never uses them as
     * identifiers or statements.
     */
    public static final String CONST_KEYWORD ="const";
    public static final String CONTINUE_KEYWORD ="continue";
    public static final String DEFAULT_KEYWORD ="default";
    public static final String DO_KEYWORD ="do";
    public static final String DOUBLE_KEYWORD ="double";
    public static final String ELSE_KEYWORD  ="else";
    public static final String EXTENDS_KEYWORD ="extends";
    public static final String FINAL_KEYWORD   ="final";
    public static final String FINALLY_KEYWORD     = "finally";
    public static final String FLOAT_KEYWORD       = "float";
    public static final String FOR_KEYWORD         = "for";
    /**
     * Listed so that goto is recognized as reserved like const above.
     */
    public static final String GOTO_KEYWORD = "goto";
    public static final String IF_KEYWORD    = "if";
    public static final String IMPLEMENTS_KEYWORD = "implements";
    public static final String IMPORT_KEYWORD ="import";
    public static final String INSTANCEOF_KEYWORD = "instanceof";
    public static final String INT_KEYWORD       = "int";
    public static final String INTERFACE_KEYWORD   = "interface";
    public static final String LONG_KEYWORD        = "long";
    public static final String NATIVE_KEYWORD      = "native";
    public static final String NEW_KEYWORD         = "new";
    public static final String PACKAGE_KEYWORD     = "package";
    public static final String PRIVATE_KEYWORD     = "private";
    public static final String PROTECTED_KEYWORD   = "protected";
    public static final String PUBLIC_KEYWORD      = "public";
    public static final String RETURN_KEYWORD      = "return";
    public static final String SHORT_KEYWORD       = "short";
    /**
     * super and this are keywords that also stand alone as expressions, unlike most entries here.
     */
    public static final String SUPER_KEYWORD       = "super";
    public static final String SWITCH_KEYWORD      = "switch";
    public static final String SYNCHRONIZED_KEYWORD = "synchronized";
    public static final String THIS_KEYWORD        = "this";
    public static final String THROW_KEYWORD       = "throw";
    public static final String THROWS_KEYWORD      = "throws";
    public static final String TRANSIENT_KEYWORD   = "transient";
    public static final String TRY_KEYWORD         = "try";
    public static final String VOID_KEYWORD        = "void";
    public static final String STATIC_KEYWORD      = "static";
    public static final String WHILE_KEYWORD       = "while";
    public static final String VOLATILE_KEYWORD    = "volatile";
}
