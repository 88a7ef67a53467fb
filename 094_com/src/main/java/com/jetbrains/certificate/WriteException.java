package com.jetbrains.certificate;

class WriteException extends Exception
{
  /**
   * Set once by the constructor; null is stored as given, since nothing checks it.
   */
  final CertPathVerifier verifier;

  WriteException(CertPathVerifier verifier, String s) {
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
