/*
 * Turns encoded entries of a into plain strings cached at the same index in b, one index per call.
 * The method unpacks an array index, a table-chosen offset and six seven-bit keys from its two
 * long arguments. It then XORs the characters with those keys in a repeating cycle and returns the
 * index so the caller can read b.
 */
package com.intellij.ide.U.U;

public class q1 {
  /**
   * Decoded strings, filled lazily and read by the index the method returns.
   */
  private final static String[] b;
  /**
   * Encoded source entries, read at the same index as b.
   */
  private final static Object[] a;

  // Decodes the string whose index and key are packed into the two arguments and caches it in b.
  private static int a(long key, long seed) {
    // The seed's bits are placed both at the bottom and from bit 48 upward before the XOR.
    long mixed= key^(seed<<48|seed);
    // The top 18 bits of the mixed value form the index.
    int index=(int)(mixed>>>46);
    // An index already decoded is returned at once, so each entry is decoded at most once.
    if (b[index]!=null) return index;
    // Entries that are not strings are left undecoded, and b stays unchanged there.
    if (!(a[index] instanceof String)) return index;
    int value;
    // Bits 42 to 47 choose the offset from the table below.
    int selector=(int)(mixed>>>42&63);
    switch(selector){
      case 0:value=24;break;
      case 1:value=53;break;
      case 2:value=35;break;
      case 3:value=52;break;
      case 4:value=50;break;
      case 5:value=18;break;
      case 6:value=4;break;
      case 7:value=41;break;
      case 8:value=2;break;
      case 9:value=0;break;
      case 10:value=58;break;
      case 11:value=54;break;
      case 12:value=34;break;
      case 13:value=60;break;
      case 14:value=56;break;
      case 15:value=46;break;
      case 16:value=47;break;
      case 17:value=40;break;
      case 18:value=25;break;
      case 19:value=31;break;
      case 20:value=59;break;
      case 21:value=17;break;
      case 22:value=26;break;
      case 23:value=7;break;
      case 24:value=8;break;
      case 25:value=49;break;
      case 26:value=51;break;
      case 27:value=63;break;
      case 28:value=29;break;
      case 29:value=28;break;
      case 30:value=20;break;
      case 31:value=10;break;
      case 32:value=6;break;
      case 33:value=61;break;
      case 34:value=23;break;
      case 35:value=3;break;
      case 36:value=36;break;
      case 37:value=39;break;
      case 38:value=16;break;
      case 39:value=38;break;
      case 40:value=21;break;
      case 41:value=43;break;
      case 42:value=12;break;
      case 43:value=57;break;
      case 44:value=27;break;
      case 45:value=5;break;
      case 46:value=1;break;
      case 47:value=32;break;
      case 48:value=48;break;
      case 49:value=13;break;
      case 50:value=45;break;
      case 51:value=14;break;
      case 52:value=62;break;
      case 53:value=33;break;
      case 54:value=15;break;
      case 55:value=42;break;
      case 56:value=55;break;
      case 57:value=37;break;
      case 58:value=9;break;
      case 59:value=11;break;
      case 60:value=44;break;
      case 61:value=19;break;
      case 62:value=30;break;
      default:value=22;break;
    }
    final int offset=value;
    final int[] keys = new int[6];
    for (int i=0; i<6; i++) {
      // The first key comes from bits 35 to 41, and each later key comes from the next seven bits
      // down, ending at bits 0 to 6.
      value=(int)(mixed>>>7*(5-i)&127);
      value-=offset;
      // Adding 128 wraps negatives into 0 to 127; for example, a chunk of 5 with an offset of 24
      // gives -19, which becomes 109.
      if (value<0) value+=128; keys[i]=value;
    }
    final char[] chars=((String)a[index]).toCharArray();
    for(int i=0;i<chars.length;i++){
      // Keys repeat every six characters.
      int k=keys[chars.length<keys.length?i:i%keys.length];
      // A zero key stops decoding, leaving the remaining characters as stored.
      if(k==0)break;
      chars[i]^=k;
    }
    b[index]=new String(chars);
    return index;
  }

}
