/*
 * Tells the Python inspection framework which checks to skip: isSupported returns false for a
 * fixed set of inspection classes and for the parameter-list annotator, and true for all others.
 * Classes are compared by identity, so a subclass of a listed inspection is still allowed. The
 * file argument is never read, so every file gets the same answer.
 */
package com.jetbrains.cython;

import com.intellij.psi.PsiFile;
import com.jetbrains.python.inspections.PyArgumentListInspection;
import com.jetbrains.python.inspections.PyCallByClassInspection;
import com.jetbrains.python.inspections.PyCallingNonCallableInspection;
import com.jetbrains.python.inspections.PyClassHasNoInitInspection;
import com.jetbrains.python.inspections.PyOldStyleClassesInspection;
import com.jetbrains.python.inspections.PyRedeclarationInspection;
import com.jetbrains.python.inspections.PyShadowingNamesInspection;
import com.jetbrains.python.inspections.PyTypeCheckerInspection;
import com.jetbrains.python.inspections.PyUnboundLocalVariableInspection;
import com.jetbrains.python.inspections.PyUnusedLocalInspection;
import com.jetbrains.python.inspections.PythonVisitorFilter;
import com.jetbrains.python.validation.ParameterListAnnotator;

import org.jetbrains.annotations.NotNull;

public class CythonVisitorFilter implements PythonVisitorFilter {
  @Override
  public boolean isSupported(@NotNull Class lofileInspectionClass, @NotNull PsiFile file) {
    // These Python inspections are turned off for the files this filter is applied to.
    if (lofileInspectionClass == PyCallByClassInspection.class ||
        lofileInspectionClass == PyCallingNonCallableInspection.class ||
        lofileInspectionClass == PyTypeCheckerInspection.class ||
        lofileInspectionClass == PyUnboundLocalVariableInspection.class ||
        lofileInspectionClass == PyUnusedLocalInspection.class ||
        lofileInspectionClass == PyOldStyleClassesInspection.class ||
        lofileInspectionClass == PyClassHasNoInitInspection.class ||
        lofileInspectionClass == PyArgumentListInspection.class ||
        lofileInspectionClass == PyRedeclarationInspection.class ||
        lofileInspectionClass == PyShadowingNamesInspection.class)
      return false;
    // The annotator is filtered through the same check as the inspections and is likewise turned
    // off.
    if (lofileInspectionClass == ParameterListAnnotator.class) {
      return false;
    }
    return true;
  }
}
