/*
 * Reports packages listed as keys in both the top-level require and require-dev objects of
 * composer.json, and flags the key in each section. buildVisitor runs the file checks once and
 * returns an empty visitor for any other file, so visitObject only has to find the top-level
 * object. Every problem carries one shared quick fix. Whichever occurrence it is invoked on, the
 * fix deletes the require-dev entry of that name together with one adjacent comma.
 */
package com.jetbrains.php.composer.json;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.json.JsonElementTypes;
import com.intellij.json.JsonUtil;
import com.intellij.json.psi.JsonElementVisitor;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandQuickFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.inspections.PhpInspection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Check requirements to be duplicated in `require` and `require-dev` sections
 */
@ApiStatus.Internal
public final class PhpComposerDuplicatedRequirementInspection extends PhpInspection {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
    final PsiFile file = holder.getFile();

    // insideComposerJson also requires the standard JSON dialect, so a JSON-dialect file that is
    // merely named composer.json gets no checks.
    if (!PhpComposerJsonUtils.insideComposerJson(file)) return PsiElementVisitor.EMPTY_VISITOR;
    final JsonFile composerJson = ObjectUtils.tryCast(file, JsonFile.class);

    final JsonObject topLevelObject = JsonUtil.getTopLevelObject(composerJson);
    if (topLevelObject == null) return PsiElementVisitor.EMPTY_VISITOR;

    return new JsonElementVisitor() {
      @Override
      public void visitObject(@NotNull JsonObject o) {
        // visitObject runs for every object in the file, including the require objects themselves.
        // Only the top-level object is handled, so each duplicate is reported once.
        if (!o.equals(topLevelObject)) return;


        var requireSection = JsonUtil.getPropertyValueOfType(o, "require", JsonObject.class);
        var requireDevSection = JsonUtil.getPropertyValueOfType(o, "require-dev", JsonObject.class);
        // Both sections must exist and hold objects; if either is missing or is not an object,
        // nothing is reported.
        if (requireDevSection == null || requireSection == null) return;


        var requireProperties = requireSection.getPropertyList();
        var requireDevProperties = requireDevSection.getPropertyList();
        // Names are compared as plain strings. For example, require {a, b} and require-dev {b, c}
        // give the intersection {b}.
        var intersection = ContainerUtil.intersection(
          ContainerUtil.map(requireProperties, JsonProperty::getName),
          ContainerUtil.map(requireDevProperties, JsonProperty::getName)
        );
        if (intersection.isEmpty()) return;

        // The filter runs over both property lists, so in the example the b property in
        // require-dev and the b property in require are each flagged.
        var intersectedProperties = ContainerUtil
          .filter(
            ContainerUtil.union(requireDevProperties, requireProperties),
            property -> intersection.contains(property.getName())
          );

        intersectedProperties.forEach(this::markProblem);
      }

      // The problem is anchored on the key's name element, which is why applyFix climbs to its
      // parent to reach the property.
      private void markProblem(@NotNull JsonProperty property) {
        holder.registerProblem(
          property.getNameElement(),
          PhpBundle.message("inspection.json.duplicated.packages.0", property.getName()),
          RemoveRequireDevDuplicateQuickFix.INSTANCE
        );
      }
    };
  }

  private static class RemoveRequireDevDuplicateQuickFix extends PsiUpdateModCommandQuickFix {
    /**
     * One stateless instance is shared by every registered problem.
     */
    static RemoveRequireDevDuplicateQuickFix INSTANCE = new RemoveRequireDevDuplicateQuickFix();

    @Override
    public @NotNull String getFamilyName() {
      return PhpBundle.message("inspection.json.duplicated.packages.fix");
    }

    @Override
    protected void applyFix(@NotNull Project project, @NotNull PsiElement psiElement, @NotNull ModPsiUpdater updater) {
      // psiElement is the name element registered in markProblem, so its parent is the
      // JsonProperty.
      JsonProperty element = (JsonProperty)psiElement.getParent();

      final JsonObject topLevelObject = JsonUtil.getTopLevelObject((JsonFile) element.getContainingFile());
      if (topLevelObject == null) return;

      var requireDevSection = JsonUtil.getPropertyValueOfType(topLevelObject, "require-dev", JsonObject.class);
      if (requireDevSection == null) return;

      // The lookup always goes to require-dev, even when the flagged key sits in require, so
      // fixing either occurrence keeps the require entry and removes the require-dev one. Nothing
      // is done if require-dev no longer contains the name.
      var duplicate = requireDevSection.findProperty(element.getName());
      if (duplicate == null) return;

      // The neighbours are found before the delete, while the duplicate is still in the tree. A
      // following comma is preferred. Example: in {"a": "1", "b": "2"}, removing b finds } ahead
      // and a comma behind, so the comma behind is deleted and {"a": "1"} remains.
      final PsiElement forward = PsiTreeUtil.skipWhitespacesForward(duplicate);
      final PsiElement backward = PsiTreeUtil.skipWhitespacesBackward(duplicate);
      duplicate.delete();
      if (isComma(forward)) {
        forward.delete();
      } else if (isComma(backward)) {
        backward.delete();
      }
    }

    /**
     * The parameter is used for both the forward and the backward neighbour.
     */
    private static boolean isComma(PsiElement forward) {
      return forward instanceof LeafPsiElement && ((LeafPsiElement)forward).getElementType() == JsonElementTypes.COMMA;
    }
  }
}
