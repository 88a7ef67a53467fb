/*
 * Checks Django template tags against version rules and reports constructs the project's Django
 * version does not fit. Each visited tag is matched by class against every rule in a fixed list.
 * For each match, the rule's minimum version is looked up through the shared version obtainer, and
 * the rule turns that yes-or-no answer into an optional problem. Rules whose version cannot be
 * determined are skipped.
 */
package com.jetbrains.django.lang.template.inspection.incompatible;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.django.lang.template.inspection.DjangoInspectionVisitorAdapter;
import com.jetbrains.django.lang.template.inspection.DjangoLocalInspectionTool;
import com.jetbrains.django.lang.template.tags.DjangoTag;
import com.jetbrains.django.ui.DjangoBundle;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoIncompatibleInspection extends DjangoLocalInspectionTool {

  /**
   * Rules are checked in this order for each tag, so their problems are added in this order too.
   */
  private final static List<DjangoCompatibilityInfo<?>> compatibilityInfos = Arrays.asList(
    new DjangoUrlParamCompatibilityInfo(),
    new DjangoBlockTransTrimmedCompatibilityInfo());

  @NotNull
  private final DjangoVersionObtainer versionObtainer;

  public DjangoIncompatibleInspection() {
    this(new DjangoVersionObtainer());
  }


  /**
   * The obtainer caches answers per version number, and this one instance is shared by every
   * visitor this inspection creates; passing one in lets the version answers come from outside.
   */
  public DjangoIncompatibleInspection(@NotNull DjangoVersionObtainer versionObtainer) {
    super();
    this.versionObtainer = versionObtainer;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    String res = DjangoBundle.message("inspection.incompatible.display-name");

    return res;
  }

  @Override
  protected PsiElementVisitor createInspectionVisitor(final InspectionManager manager) {
    return new DjangoIncompatibleVisitor(manager);
  }

  private final class DjangoIncompatibleVisitor extends DjangoInspectionVisitorAdapter {

    private DjangoIncompatibleVisitor(@NotNull InspectionManager manager) {
      super(manager);
    }

    @Override
    public void visitTag(@NotNull final DjangoTag elem) {
      for (final DjangoCompatibilityInfo<?> info : compatibilityInfos) {
        // isAssignableFrom also accepts subclasses of the rule's tag class.
        if (info.getTagClass().isAssignableFrom(elem.getClass())) {
          final Boolean was = versionObtainer.getIsDjangoVersionOrMore(info.getDjangoVersion(), myManager.getProject());

          // Null means no Django module was found, so the rule cannot be judged and is skipped
          // rather than reported.
          if (was == null) {
            continue;
          }
          final ProblemDescriptor res = processVersionSafely(elem, info, was);

          if (res != null) {
            myProblems.add(res);
          }
        }
      }
    }

    // Unchecked cast: the caller has already matched the tag against the info's tag class.
    @Nullable
    private ProblemDescriptor processVersionSafely(@NotNull final DjangoTag elem,
                                                   @NotNull final DjangoCompatibilityInfo<? extends DjangoTag> info,
                                                   final boolean was) {
      // The cast below relies on the same class check visitTag performs; with assertions enabled,
      // a mismatch fails here instead of inside processVersion.
      assert info.getTagClass().isAssignableFrom(elem.getClass()) : "bad django tag type";
      return ((DjangoCompatibilityInfo<DjangoTag>)info).processVersion(was, elem, myManager);
    }
  }
}
