package com.jetbrains.codeWithMe.certificates;

import com.intellij.ide.U.b.aq;

public class EncryptedPayload {
  private final byte[] payload;
  private final CertPathResult descriptor;

  public EncryptedPayload(byte[] payload, CertPathResult descriptor) {
    // Arguments are stored as given: the array is not copied and nulls are accepted.
    this.payload = payload;
    this.descriptor = descriptor;
  }

  // Field values are read through a reflective field lookup.
  public byte[] getPayload() {
    try {
      return (byte[]) aq.c(8706512798940664669L, 123783957347811L).get(this);
    } catch (Throwable exception) {
      // Failures surface unwrapped, so callers may receive checked exceptions that this signature
      // does not declare.
      throw rethrow(exception);
    }
  }

  public CertPathResult getDescriptor() {
    try {
      return (CertPathResult) aq.c(-7806634600914931612L, 87792620377752L).get(this);
    } catch (Throwable exception) {
      throw rethrow(exception);
    }
  }

  // Rethrows any throwable unchanged, including checked ones, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
