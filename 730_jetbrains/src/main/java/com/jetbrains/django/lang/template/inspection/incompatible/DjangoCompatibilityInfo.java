package com.jetbrains.django.lang.template.inspection.incompatible;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.jetbrains.django.lang.template.tags.DjangoTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
* Holds everything we need to inspect an error
*/
abstract class DjangoCompatibilityInfo<T extends DjangoTag> {

  private final int djangoVersion; // the minimal version when the situation encoded is ok.
  /**
   * Stored as a wildcard, but the constructor takes only Class<T>, so this is always T's class.
   * The unchecked cast in the visitor depends on this.
   */
  @NotNull private final Class<? extends DjangoTag> tagClass; // the class we are looking for

  protected DjangoCompatibilityInfo(int djangoVersion, @NotNull Class<T> tagClass) {
    this.djangoVersion = djangoVersion;
    this.tagClass = tagClass;
  }

  int getDjangoVersion() {
    return djangoVersion;
  }

  @NotNull
  Class<? extends DjangoTag> getTagClass() {
    Class<? extends DjangoTag> res = tagClass;

    return res;
  }

  /**
   * was is true when the project's Django version is at least getDjangoVersion(). Returns null
   * when the tag raises no problem.
   */
  @Nullable
  abstract ProblemDescriptor processVersion(boolean was, @NotNull final T elem, @NotNull final InspectionManager manager);
}
