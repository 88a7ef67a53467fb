/*
 * Flags a blocktrans tag that uses the trimmed option when the project's Django version is below
 * this rule's minimum of 7, as reported by the inspection's version lookup. Tags without the
 * option, or projects at or above that version, get no problem, and the problem offers no quick
 * fix.
 */
package com.jetbrains.django.lang.template.inspection.incompatible;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.jetbrains.django.lang.template.tags.DjangoBlockTransTag;
import com.jetbrains.django.ui.DjangoBundle;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DjangoBlockTransTrimmedCompatibilityInfo extends DjangoCompatibilityInfo<DjangoBlockTransTag> {

  /**
   * The whole tag text must match: "trimmed" must follow whitespace and be followed by whitespace
   * or the end, so "blocktrans trimmed" matches but "blocktrans untrimmed" does not.
   */
  private final static Pattern trimmedPattern = Pattern.compile(String.format(".*\\s%s(\\s.*|$)", "trimmed"));

  final private static String errorMessage = DjangoBundle.message("inspection.incompatible.block_trans.error");

  DjangoBlockTransTrimmedCompatibilityInfo() {
    super(7, DjangoBlockTransTag.class);
  }

  @Nullable
  @Override
  ProblemDescriptor processVersion(boolean was, @NotNull DjangoBlockTransTag elem, @NotNull InspectionManager manager) {
    if (!was && trimmedPattern.matcher(elem.getText()).matches()) {
      return manager.createProblemDescriptor(
        elem, errorMessage, true, LocalQuickFix.EMPTY_ARRAY, ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
    }
    return null;
  }
}
