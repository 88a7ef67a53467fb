/*
 * Checked exception holding a message and its CertChainValidator; fillInStackTrace returns itself,
 * so no stack trace is recorded.
 */
package com.jetbrains.certpath;

class CodecException extends Exception {
   final CertChainValidator outer;

   CodecException(CertChainValidator validator, String message) {
      super(message);
      this.outer = validator;
   }

   @Override
   public synchronized Throwable fillInStackTrace() {
      return this;
   }
}
