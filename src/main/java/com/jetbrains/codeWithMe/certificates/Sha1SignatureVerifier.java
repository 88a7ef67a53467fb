/*
 * An RSA signature SPI with SHA-1 digests, built on Bouncy Castle's DigestSignatureSpi.SHA1. Each
 * override only forwards to the superclass. The overrides widen the verify-side engine methods to
 * public, so they can be called directly from outside the SPI class.
 */
package com.jetbrains.codeWithMe.certificates;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.SignatureException;

import org.bouncycastle.jcajce.provider.asymmetric.rsa.DigestSignatureSpi;

class Sha1SignatureVerifier extends DigestSignatureSpi.SHA1 {
  @Override
  public void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
    super.engineInitVerify(publicKey);
  }

  @Override
  public void engineUpdate(ByteBuffer input) {
    super.engineUpdate(input);
  }

  @Override
  public void engineUpdate(byte[] input, int off, int len) throws SignatureException {
    super.engineUpdate(input, off, len);
  }

  @Override
  public boolean engineVerify(byte[] sigBytes) throws SignatureException {
    return super.engineVerify(sigBytes);
  }
}
