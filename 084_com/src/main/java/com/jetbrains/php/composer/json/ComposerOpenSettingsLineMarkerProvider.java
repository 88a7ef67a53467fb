/*
 * Puts a settings gear icon in the gutter beside package keys in a composer.json packages section
 * such as require or suggest, and clicking it opens the matching tool settings. A key reading php,
 * in any letter case, opens the PHP settings. Any other key opens the settings of a registered
 * PackageComposerConfigClient whose framework package equals the key exactly. A key with no such
 * client, or whose client has no settings, gets no marker.
 */
package com.jetbrains.php.composer.json;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.composer.actions.log.ComposerLogMessageBuilder;
import com.jetbrains.php.composer.configData.ComposerConfigClient;
import com.jetbrains.php.composer.configData.PackageComposerConfigClient;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class ComposerOpenSettingsLineMarkerProvider implements LineMarkerProvider {
  @NonNls private static final String PHP = "php";

  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    // Markers go only on leaf elements, so a key is marked once and not again at its enclosing
    // literal or property.
    if (!(element instanceof LeafPsiElement)) {
      return null;
    }

    if (!PhpComposerJsonUtils.insideComposerJson(element.getContainingFile())) {
      return null;
    }

    if (!PhpComposerJsonUtils.insidePackagesSection(element) || !PhpComposerJsonUtils.insidePropertyKey(element)) {
      return null;
    }

    // unquoteString strips the JSON quotes, so the leaf text "php" compares as php, and
    // equalsIgnoreCase also accepts "PHP".
    if (StringUtil.equalsIgnoreCase(StringUtilRt.unquoteString(element.getText()), PHP)) {
      return new LineMarkerInfo<>(
        element,
        element.getTextRange(),
        AllIcons.General.Settings,
        i -> PhpBundle.message("composer.json.open.tool.settings.intention"),
        (e, elt) -> ComposerLogMessageBuilder.Settings.PHP.show(elt.getProject()),
        GutterIconRenderer.Alignment.LEFT
      );
    }
    else {
      // Unlike the php branch, this comparison is case-sensitive. If several clients name the same
      // package, findAny does not fix which one is used.
      var client = (PackageComposerConfigClient)ComposerConfigClient.EP_NAME.getExtensionList().stream()
        .filter(PackageComposerConfigClient.class::isInstance)
        .filter(i -> ((PackageComposerConfigClient)i).getFrameworkPackage().equals(StringUtilRt.unquoteString(element.getText())))
        .findAny().orElse(null);
      if (client == null || client.getSettings() == null) {
        return null;
      }

      // The settings object is read now and captured, so the click handler shows exactly the
      // settings found here.
      var settings = client.getSettings();
      return new LineMarkerInfo<>(
        element,
        element.getTextRange(),
        AllIcons.General.Settings,
        i -> PhpBundle.message("composer.json.open.tool.settings.intention"),
        (e, elt) -> settings.show(elt.getProject()),
        GutterIconRenderer.Alignment.LEFT
      );
    }
  }
}
