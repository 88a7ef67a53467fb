/*
 * Supplies two independent pieces of PHP knowledge to the IDE: a namespace mapping used when PHP
 * files are handled as XML, and the set of inspection classes to register. Neither method keeps
 * state, and each call builds a new array, so callers share nothing between calls.
 */
package com.jetbrains.php;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlFileNSInfoProvider;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.inspections.PhpDeprecationInspection;
import com.jetbrains.php.lang.inspections.PhpDynamicAsStaticMethodCallInspection;
import com.jetbrains.php.lang.inspections.PhpIncludeInspection;
import com.jetbrains.php.lang.inspections.PhpParamsInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedClassConstantInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedClassInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedConstantInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedFieldInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedFunctionInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedMethodInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedNamespaceInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedVariableInspection;
import com.jetbrains.php.lang.inspections.PhpUnusedParameterInspection;
import com.jetbrains.php.lang.inspections.PhpUnusedPrivateFieldInspection;
import com.jetbrains.php.lang.inspections.PhpWrongForeachArgumentTypeInspection;
import com.jetbrains.php.lang.inspections.classes.PhpUnimplementedMethodsInspection;
import com.jetbrains.php.lang.inspections.controlFlow.PhpUnreachableStatementInspection;
import com.jetbrains.php.lang.inspections.controlFlow.PhpUnusedLocalVariableInspection;
import com.jetbrains.php.lang.inspections.controlFlow.PhpWrongCatchClausesOrderInspection;
import com.jetbrains.php.lang.inspections.probablyBug.PhpAssignmentInConditionInspection;
import com.jetbrains.php.lang.inspections.probablyBug.PhpWrongStringConcatenationInspection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements per-IDE knowledge for PHP support
 */
public class PhpSupport implements XmlFileNSInfoProvider, InspectionToolProvider {
  /**
   * Answers only for files whose type is the PHP file type object itself. It returns a single
   * two-element row holding a prefix and a namespace URI, and returns null for every other file
   * type.
   */
  @Nullable
  public String[][] getDefaultNamespaces(@NotNull final XmlFile file) {
    // Compared with ==, so this matches only that exact file type instance, not an equal-looking
    // one.
    if (file.getFileType() == PhpFileType.INSTANCE) {
      return new String[][]{
        {"", "http://www.w3.org/1999/html"}
      };
    }
    // A null result here means this provider supplies no namespace mapping for the file.
    return null;
  }


  /**
   * Lists 21 inspection classes, each of which must also be imported above. The array uses the raw
   * Class type, which is why the unchecked warning is suppressed. A new PHP inspection takes
   * effect through this provider only once its class is added to the array.
   */
  @SuppressWarnings({"unchecked"})
  public Class[] getInspectionClasses() {
    // A fresh array is built on each call, so a caller that changes the returned array cannot
    // affect later calls.
    return new Class[]{
      PhpUndefinedVariableInspection.class,
      PhpUndefinedMethodInspection.class,
      PhpUndefinedNamespaceInspection.class,
      PhpUndefinedClassInspection.class,
      PhpUndefinedFunctionInspection.class,
      PhpDynamicAsStaticMethodCallInspection.class,
      PhpUnimplementedMethodsInspection.class,
      PhpUndefinedClassConstantInspection.class,
      PhpUndefinedFieldInspection.class,
      PhpUndefinedConstantInspection.class,
      PhpIncludeInspection.class,
      PhpParamsInspection.class,
      PhpUnusedPrivateFieldInspection.class,
      PhpUnusedLocalVariableInspection.class,
      PhpUnreachableStatementInspection.class,
      PhpDeprecationInspection.class,
      PhpWrongStringConcatenationInspection.class,
      PhpWrongCatchClausesOrderInspection.class,
      PhpAssignmentInConditionInspection.class,
      PhpWrongForeachArgumentTypeInspection.class,
      PhpUnusedParameterInspection.class
    };
  }
}
