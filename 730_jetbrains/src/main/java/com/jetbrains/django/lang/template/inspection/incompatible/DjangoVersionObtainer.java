package com.jetbrains.django.lang.template.inspection.incompatible;

import com.intellij.openapi.project.Project;
import com.jetbrains.django.model.modelApi.DjangoModelApi;
import com.jetbrains.django.model.modelApi.NoDjangoModuleException;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DjangoVersionObtainer {
  @NotNull private final Map<Integer, Boolean> versionCache = new HashMap<Integer, Boolean>();

  /**
   * Checks the Django version
   *
   * @param version required version
   * @return true if Django version >= requested version or null if Django is not installed
   */
  @Nullable
  Boolean getIsDjangoVersionOrMore(int version, @NotNull Project project) {
    // The cache is keyed by version only, and the first answer is kept. A missing Django module is
    // never cached, so it is asked again on each call.
    if (versionCache.get(version) == null) {
      try {
        versionCache.put(version, new DjangoModelApi(project).isDjangoVersionAtLeast(version));
      }
      catch (final NoDjangoModuleException ignore) {
        return null;
      }
    }
    return versionCache.get(version);
  }
}
