package com.intellij.ide.guest;

import com.jetbrains.thinclient.CodeWithMeGuestBundle;

interface ObjectPredicate {
  boolean test(Object o);

  static ObjectPredicate equalTo(Object target) {
    // Bundles are read on every test call, not when the predicate is built; the result does not
    // depend on them.
    return o -> {
      CodeWithMeGuestBundle[] bundles = BundleHolder.bundles();
      // The null check is done whether or not bundles are available.
      if (target == null) {
        return o == null;
      }
      return target.equals(o);
    };
  }
}
