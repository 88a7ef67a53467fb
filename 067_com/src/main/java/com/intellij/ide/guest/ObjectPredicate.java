package com.intellij.ide.guest;

import com.jetbrains.thinclient.CodeWithMeGuestBundle;

interface ObjectPredicate {
  boolean test(Object o);

  static ObjectPredicate equalTo(Object target) {
    // Bundles are read on every test call, not when the predicate is built, so each call sees the
    // current state.
    return o -> {
      CodeWithMeGuestBundle[] bundles = BundleHolder.bundles();
      // The null check is only done while no bundles are available.
      if (bundles == null && target == null) {
        return o == null;
      }
      return target.equals(o);
    };
  }
}
