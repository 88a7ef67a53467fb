package com.jetbrains.certificate;

/**
 * Checked exception without a stack trace; carries the verifier given at construction, unchecked
 * for null.
 */
class ReadException extends Exception
{
  final CertPathVerifier verifier;

  ReadException(CertPathVerifier verifier, String s) {
    super(s);
    this.verifier = verifier;
  }

  /**
   * Does not record a stack trace.
   *
   * @return <code>this</code>
   */
  @Override
  public synchronized Throwable fillInStackTrace()
  {
    return this;
  }
}
