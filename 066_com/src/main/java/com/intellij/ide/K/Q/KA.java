package com.intellij.ide.K.Q;

public class KA {
  private final String Q;

  public KA(String value) {
    Q = value;
  }

  public String Q(long secretName) {
    try {
      // Resolves a field by key and reads its value from this instance
      return (String) com.jetbrains.codeWithMe.model.r.c(4227032317216578371L, secretName).get(this);
    } catch (Throwable thrown) {
      // rethrow never returns; throwing its declared result just lets this branch compile without
      // a return.
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable propagates unwrapped.
    throw (T) thrown;
  }
}
