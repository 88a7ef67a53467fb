package com.intellij.ide.remote.proxy;

class DecodeFailure extends LocalizedBase
{
  private static final String message;
  static
  {
    // XOR-decodes the embedded string with the seed and a rotating seven-value mask
    char[] array = ""
        .toCharArray();
    int length = array.length;
    int idx = 0;
    int seed = 'x';
    do
    {
      int mask;
      switch (idx % 7)
      {
        case 0: mask = '('; break;
        case 1: mask = '\u0012'; break;
        case 2: mask = 'U'; break;
        case 3: mask = '\\'; break;
        case 4: mask = '\u000e'; break;
        case 5: mask = 'n'; break;
        default: mask = 'd'; break;
      }
      array[idx] = (char)(array[idx] ^ (seed ^ mask));
      idx++;
    }
    while (idx < length);
    message = new String(array).intern();
  }

  @Override
  public String getMessage()
  {
    long l = 120102780569883L;
    return message;
  }
}
