/*
 * A mutable set of flags, all false by default, that UsageFinder.findUsages reads to choose which
 * searches run and which found nodes are kept.
 */
package com.intellij.usageTree.model;

public class FindUsagesOptions {
  /**
   * Enables the plain usage search only for elements that are not PsiTypeHolder; PsiTypeHolder
   * elements use readAccess and writeAccess instead.
   */
  public boolean usages = false;
  public boolean classUsages = false;
  public boolean methodUsages = false;
  public boolean fieldUsages = false;
  /**
   * For a class, this adds every inheritor; for an interface, derivedInterfaces and
   * implementingClasses together decide which inheritors are kept.
   */
  public boolean derivedClasses = false;
  public boolean implementingClasses = false;
  public boolean derivedInterfaces = false;
  public boolean overridingMethods = false;
  public boolean implementingMethods = false;
  /**
   * Serves two purposes: it lets subdirectories be scanned when package classes are collected, and
   * when false it makes isAcceptableUsage reject nested package-name references.
   */
  public boolean includeSubpackages = false;
  /**
   * isAcceptableUsage rejects a non-composite name whose first ancestor that is not a name holder
   * is a PsiThrowsHolder.
   */
  public boolean skipImportStatements = false;
  public boolean skipPackageStatements = false;
  public boolean checkDeepInheritance = false;
  public boolean includeInherited = false;
  /**
   * If exactly one of readAccess and writeAccess is set, usages are split by whether the reference
   * is an increment operand; if both are set, every usage is kept; if neither is set, a
   * PsiTypeHolder gets no plain usages.
   */
  public boolean readAccess = false;
  public boolean writeAccess = false;

  public String toString() {
    return "FindUsagesOptions(\n" +
        "  isUsages = " +                  usages + ",\n" +
        "  isClassesUsages = " +           classUsages + ",\n" +
        "  isMethodsUsages = " +           methodUsages + ",\n" +
        "  isFieldsUsages = " +            fieldUsages + ",\n" +
        "  isDerivedClasses = " +          derivedClasses + ",\n" +
        "  isImplementingClasses = " +     implementingClasses + ",\n" +
        "  isDerivedInterfaces = " +       derivedInterfaces + ",\n" +
        "  isOverridingMethods = " +       overridingMethods + ",\n" +
        "  isImplementingMethods = " +     implementingMethods + ",\n" +
        "  isIncludeSubpackages = " +      includeSubpackages + ",\n" +
        "  isSkipImportStatements = " +    skipImportStatements + ",\n" +
        "  isSkipPackageStatements = " +   skipPackageStatements + ",\n" +
        "  isCheckDeepInheritance = " +    checkDeepInheritance + ",\n" +
        "  isIncludeInherited = " +        includeInherited + ",\n" +
        "  isReadAccess = " +              readAccess + ",\n" +
        "  isWriteAccess = " +             writeAccess +
        "\n)";
  }
}
