/*
 * Supplies the platform's trust settings to TrustManagerSource callers. The path comes from
 * CertificateManager's default, and getKey returns one string decoded once in the static block.
 * The trust manager is CertificateManager's own, or null when it cannot be had yet.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.diagnostic.LoadingState;
import com.intellij.util.net.ssl.CertificateManager;
import com.jetbrains.remote.trust.TrustManagerSource;

import javax.net.ssl.X509TrustManager;

public final class TrustManagerProvider implements TrustManagerSource
{
  private static final String key;
  static
  {
    // XOR-decodes the embedded string with the seed and a rotating seven-value mask
    char[] array = "".toCharArray();
    int length = array.length;
    int idx = 0;
    int seed = 'N';
    do
    {
      int mask;
      switch (idx % 7)
      {
        case 0: mask = 'u'; break;
        case 1: mask = '/'; break;
        case 2: mask = 'e'; break;
        case 3: mask = '\u0012'; break;
        case 4: mask = '\n'; break;
        case 5: mask = '\u001b'; break;
        default: mask = '5'; break;
      }
      array[idx] = (char)(array[idx] ^ (seed ^ mask));
      idx++;
    }
    while (idx < length);
    key = new String(array).intern();
  }

  @Override
  public String getTrustStorePath()
  {
    return CertificateManager.DEFAULT_PATH;
  }

  @Override
  public String getKey(byte prefix, long id)
  {
    // The prefix fills the top 8 bits and the id's low 56 bits fill the rest; prefix 1 with id
    // 0xFF00000000000002 gives 0x0100000000000002.
    long combined = (long)prefix << 56 | id << 8 >>> 8;
    // The same string is returned for every prefix and id.
    return TrustManagerProvider.key;
  }

  @Override
  public X509TrustManager getTrustManager(long l)
  {
    try
    {
      // Before the configuration store is initialized there is no trust manager, so callers must
      // handle null.
      if (!LoadingState.CONFIGURATION_STORE_INITIALIZED.isOccurred())
        return null;
      return CertificateManager.getInstance().getTrustManager();
    }
    catch (Throwable _e)
    {
      // Any failure while fetching the manager also yields null rather than an exception.
      return null;
    }
  }
}
