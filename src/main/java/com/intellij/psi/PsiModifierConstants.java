/*
 * String names of Java modifiers, passed to PsiModifierList calls such as hasModifier. Ten match
 * Java keywords, and PACKAGE_LOCAL has no keyword. PsiUtilCore also passes the literals "final"
 * and "static", equal to FINAL and STATIC.
 */
package com.intellij.psi;

public interface PsiModifierConstants {
    public static final String PUBLIC = "public";
    public static final String PROTECTED = "protected";
    public static final String PRIVATE = "private";
    public static final String PACKAGE_LOCAL = "packageLocal";
    public static final String STATIC = "static";
    public static final String ABSTRACT = "abstract";
    public static final String FINAL = "final";
    public static final String NATIVE = "native";
    public static final String SYNCHRONIZED = "synchronized";
    public static final String TRANSIENT = "transient";
    public static final String VOLATILE = "volatile";
}
