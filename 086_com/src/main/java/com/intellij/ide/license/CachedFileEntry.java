package com.intellij.ide.license;

import com.intellij.account.model.Context;
import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.RemoteCancelledException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachedFileEntry implements CacheEntry {
  private static final Logger LOG;

  @NotNull
  private final ComponentHost context;
  private final Date created;
  private final Date modified;
  private final String name;
  private final String path;
  private final String tag;

  private static final String[] strings;
  private static final String[] decodedStrings;

  static {
    long key = 104735522214461L;
    String[] table = new String[20];
    int count = 0;
    // two encoded blocks; every entry after the first is preceded by its length
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int pos = -1;
    int salt = 44;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 124;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 89;
            break;
          case 4:
            mask = 87;
            break;
          case 5:
            mask = 56;
            break;
          default:
            mask = 103;
            break;
        }
        chars[j] = (char) (chars[j] ^ (salt ^ mask));
      }
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (salt == 78) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      pos = -1;
      salt = 78;
    }
    strings = table;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(decryptString(1550295960 - (char) -29857, -1550295960 - -28496, (int) key));
  }

  public CachedFileEntry(@NotNull ComponentHost context, long key, Date created,
                         @Nullable Date modified,
                         @Nullable @NonNls String name,
                         @NonNls String path,
                         @NonNls String tag) {
    this.context = context;
    this.path = path;
    this.tag = tag;
    this.created = created;
    this.modified = modified;
    this.name = name;
  }

  @Override
  public boolean exists(long key) {
    try {
      return new File((String) ReflectionHelper
                              .field(-1042179858371785104L, key)
                              .get(this))
              .exists();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public boolean delete(long key) {
    try {
      return FileUtil.delete(new File((String) ReflectionHelper
                                              .field(3190933012476400561L, key)
                                              .get(this)));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void write(Context ctx, long key) throws CacheException {
    try {
      long key1 = key ^ 0x2f4e5276cacbL;
      long key2 = key ^ 0x7aef4a53911aL;
      int head = (int) (key2 >>> 48);
      int head_ = (int) ((key2 << 16) >>> 48);
      int count = (int) ((key2 << 32) >>> 32);
      long key3 = key ^ 0x150f9f125d15L;
      long key4 = key ^ 0x2060825d7ba7L;
      boolean block = Flags.inverted();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(-3851337556439206540L, key).get(this)))) {
          // two-byte file marker
          stream.write(255);
          stream.write(255);
          int cur = ctx instanceof Removable ? 1 : 0;
          if (!block) {
            if (cur != 0) {
              Removable m = (Removable) ctx;
              Object[] args = ReflectionHelper.args(key1);
              Method reflMethod = ReflectionHelper.method(-3772798396490420306L, key);
              String v3;
              try {
                v3 = (String) reflMethod.invoke(m, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args2 = ReflectionHelper.args((char) head,
                                                     (short) head_,
                                                     stream,
                                                     count,
                                                     decryptString(1039516170 - (char) -16806, 1039516170 - (char) -21689, (int) key) + v3);
              Method reflMethod4 = ReflectionHelper.method(-3851369812015607864L, key);
              try {
                reflMethod4.invoke(null, args2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            cur = ctx instanceof AbstractLicensedAsset ? 1 : 0;
          }
          if (key > 0L && !block) {
            if (cur != 0) {
              Object[] args2 = ReflectionHelper.args((char) head,
                                                     (short) head_,
                                                     stream,
                                                     count,
                                                     decryptString(1039516170 - (char) -16807, 1039516170 - (char) -25212, (int) key));
              Method reflMethod4 = ReflectionHelper.method(-3851369812015607864L, key);
              try {
                reflMethod4.invoke(null, args2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args = ReflectionHelper.emptyArgs();
              Method reflMethod3 = ReflectionHelper.method(-3849884792707618494L, key);
              Object encoder;
              try {
                encoder = reflMethod3.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args1 = ReflectionHelper.args(key3, (AbstractLicensedAsset) ctx);
              Method tmp1 = ReflectionHelper.method(-3851162117815439505L, key);
              byte[] v4;
              try {
                v4 = (byte[]) tmp1.invoke(null, args1);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args3 = ReflectionHelper.args(v4);
              Method tmp2 = ReflectionHelper.method(-3850933558591778154L, key);
              Object encoded;
              try {
                encoded = tmp2.invoke(encoder, args3);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args4 = ReflectionHelper.args((char) head,
                                                     (short) head_,
                                                     stream,
                                                     count,
                                                     encoded);
              Method reflMethod5 = ReflectionHelper.method(-3851369812015607864L, key);
              try {
                reflMethod5.invoke(null, args4);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            cur = ctx instanceof DateValue ? 1 : 0;
          }
          if (key >= 0L) {
            if (cur == 0) {
              return;
            }
            cur = (char) head;
          }
          Object[] args2 = ReflectionHelper.args((char) cur,
                                                 (short) head_,
                                                 stream,
                                                 count,
                                                 decryptString(1039516170 - (char) -16808, 1039516170 - (char) -21693, (int) key));
          Method reflMethod4 = ReflectionHelper.method(-3851369812015607864L, key);
          try {
            reflMethod4.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args1 = ReflectionHelper.args(key4);
          Method tmp1 = ReflectionHelper.method(-3769186645129486481L, key);
          Object v5;
          try {
            v5 = tmp1.invoke(ctx, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args3 = ReflectionHelper.args((char) head,
                                                 (short) head_,
                                                 stream,
                                                 count,
                                                 v5);
          Method tmp2 = ReflectionHelper.method(-3851369812015607864L, key);
          try {
            tmp2.invoke(null, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        Logger v4 = (Logger) ReflectionHelper.field(-3852653507319826724L, key).get(null);
        String v5 = e.getMessage();
        v4.info(decryptString(1039516170 - (char) -16809, 1039516170 - (char) -21214, (int) key) + v5);
        throw new CacheWriteException(this, e);
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static byte[] serialize(long key,
                                  AbstractLicensedAsset d)
          throws IOException {
    try {
      long key1 = key ^ 0x1b9f087ce146L;
      long key2 = key ^ 0x172029d96da2L;
      long key3 = key ^ 0x2db454050bd6L;
      boolean block = Flags.inverted();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream os = new DataOutputStream(buffer);
      try {
        Object[] args = ReflectionHelper.args(key1);
        Method reflMethod = ReflectionHelper.method(-7704372969331197643L, key);
        String t;
        try {
          t = (String) reflMethod.invoke(d, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        os.writeUTF(t);
        Object[] args1 = ReflectionHelper.args(key2);
        Method reflMethod1 = ReflectionHelper.method(-7704135275157723912L, key);
        String u;
        try {
          u = (String) reflMethod1.invoke(d, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!block && u == null) {
          u = "";
        }
        os.writeUTF(u);
        Object[] args2 = ReflectionHelper.args(key3);
        Method reflMethod2 = ReflectionHelper.method(-7704183837052812460L, key);
        Object value;
        try {
          value = reflMethod2.invoke(d, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = ReflectionHelper.emptyArgs();
        Method reflMethod3 = ReflectionHelper.method(-7523104590728035483L, key);
        try {
          u = (String) reflMethod3.invoke(value, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!block && u == null) {
          u = "";
        }
        os.writeUTF(u);
      } catch (Throwable e) {
        try {
          os.close();
        } catch (Throwable e2) {
          e.addSuppressed(e2);
        }
        throw e;
      }
      os.close();
      return buffer.toByteArray();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Nullable
  private Context decode(char num, short max, String v,
                         int offset) {
    try {
      long key = ((long) num << 48)
              | (((long) max << 48) >>> 16)
              | (((long) offset << 32) >>> 32);
      long k = key ^ 0x6909e92ea7aL;
      long k2 = key ^ 0x50823302fc2dL;
      int num2 = (int) (k2 >>> 48);
      int max2 = (int) ((k2 << 16) >>> 48);
      int offset2 = (int) ((k2 << 32) >>> 32);
      boolean block2 = Flags.regular();
      boolean matches = v.startsWith(decryptString(882887520 - 10258, -882887520 - -7320, (int) key));
      if (block2) {
        if (matches) {
          Object[] args1 = ReflectionHelper.args(v.substring(decryptString(882887520 - 10258, -882887520 - -7320, (int) key).length()),
                                                 ReflectionHelper.field(7671374624019615872L, key).get(this),
                                                 k,
                                                 ReflectionHelper.field(7671534472527604375L, key).get(this));
          Method reflMethod = ReflectionHelper.method(7671465987681603304L, key);
          try {
            return (AbstractLicensedAsset) reflMethod.invoke(this, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = v.startsWith(decryptString(882887520 - 10257, 882887520 - 121, (int) key));
      }
      if (matches) {
        Object[] args1 = ReflectionHelper.args(v.substring(decryptString(882887520 - 10257, 882887520 - 121, (int) key).length()),
                                               ReflectionHelper.field(7671374624019615872L, key).get(this),
                                               (char) num2,
                                               (short) max2,
                                               ReflectionHelper.field(7671534472527604375L, key).get(this),
                                               offset2);
        Method reflMethod = ReflectionHelper.method(7672253697102566528L, key);
        try {
          return (LicenseInfo) reflMethod.invoke(this, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // writes each character as a low byte followed by a high byte
  private static void writeChars(char num, short max,
                                 OutputStream stream,
                                 int offset,
                                 String s) throws IOException {
    long key = ((long) num << 48)
            | (((long) max << 48) >>> 16)
            | (((long) offset << 32) >>> 32);
    boolean block = Flags.inverted();
    int len = 0;
    while (len < s.length()) {
      char ch = s.charAt(len);
      byte lo = (byte) (ch & 255);
      byte hi = (byte) ((ch >> 8) & 255);
      stream.write(lo);
      stream.write(hi);
      len++;
      if (block) {
        break;
      }
    }
  }

  @Nullable
  @Override
  public Context read(long key) {
    try {
      long k = key ^ 0x74826d1cb568L;
      long k2 = key ^ 0x12c501c04798L;
      int num2 = (int) (k2 >>> 48);
      int max2 = (int) ((k2 << 16) >>> 48);
      int offset2 = (int) ((k2 << 32) >>> 32);
      try {
        Object[] args1 = ReflectionHelper.args(k);
        Method reflMethod = ReflectionHelper.method(3309582190013848443L, key);
        Object content;
        try {
          content = reflMethod.invoke(this, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args2 = ReflectionHelper.args((char) num2,
                                               (short) max2,
                                               content,
                                               offset2);
        Method reflMethod1 = ReflectionHelper.method(3309656703956200813L, key);
        try {
          return (Context) reflMethod1.invoke(this, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (FileNotFoundException e) {
        // no cached file: nothing to read
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(3308619582857744830L, key).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Nullable
  @Override
  public Removable findSetting(char num, short max, int offset) {
    try {
      long key = ((long) num << 48)
              | (((long) max << 48) >>> 16)
              | (((long) offset << 32) >>> 32);
      long k = key ^ 0x337a8b964355L;
      long k2 = key ^ 0x794e75fdf21dL;
      long k3 = key ^ 0x45e4d1e30defL;
      long k4 = key ^ 0x57667dd9d350L;
      boolean block = Flags.regular();
      try {
        Object[] args1 = ReflectionHelper.args(k);
        Method reflMethod = ReflectionHelper.method(-2607381258313470650L, key);
        Object content;
        try {
          content = reflMethod.invoke(this, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args2 = ReflectionHelper.args(k2, content);
        Method reflMethod1 = ReflectionHelper.method(-2607314684913573794L, key);
        try {
          return (Removable) reflMethod1.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        // fall back to the stored value, then the environment, then a looked-up default
        Object[] args2 = ReflectionHelper.args(ReflectionHelper.field(-2607283233123407214L, key).get(this), k3);
        Method reflMethod3 = ReflectionHelper.method(-2607230815638841090L, key);
        String s;
        try {
          s = (String) reflMethod3.invoke(null, args2);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object v = s;
        if (block && s == null) {
          Object[] args1 = ReflectionHelper.args(EnvironmentUtil.getValue(decryptString(-741069780 - -(char) -6467, -740938710 + -(char) -17444, (int) key)), k3);
          Method reflMethod2 = ReflectionHelper.method(-2607230815638841090L, key);
          try {
            s = (String) reflMethod2.invoke(null, args1);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          v = s;
          // a char is never negative, so this is never taken
          if (num < '\0') {
            return (Removable) v;
          }
          if (s == null) {
            Object[] args3 = ReflectionHelper.args(decryptString(-741069780 - -(char) -6468, 740938710 + (char) -8467, (int) key), null);
            Method reflMethod4 = ReflectionHelper.method(-2790237214897344830L, key);
            Object value;
            try {
              value = reflMethod4.invoke(null, args3);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] args4 = ReflectionHelper.args(value, k3);
            Method reflMethod5 = ReflectionHelper.method(-2607230815638841090L, key);
            try {
              s = (String) reflMethod5.invoke(null, args4);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            v = s;
          }
        }
        Object[] args5 = ReflectionHelper.args(v, k4);
        Method reflMethod6 = ReflectionHelper.method(-2607126264330457730L, key);
        try {
          return (Removable) reflMethod6.invoke(null, args5);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      } catch (Throwable e) {
        return null;
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // trims the value and keeps it only if it starts with one of the known prefixes
  private static String stripPrefix(String v,
                                    long key) {
    int block = Flags.regular() ? 1 : 0;
    String s = v;
    if (block != 0) {
      if (s == null) {
        return null;
      }
      s = v.strip();
    }
    int selector = block;
    if (key >= 0L) {
      if (selector == 0) {
        return s;
      }
      selector = 37092810 + 8510;
    }
    if (StringUtilRt.startsWithIgnoreCase(s, decryptString(selector, -37092810 - 7916, (int) key))) {
      return s;
    }
    if (block == 0) {
      return s;
    }
    if (StringUtilRt.startsWithIgnoreCase(s, decryptString(37092810 + 8511, -37092810 - 26005, (int) key))) {
      return s;
    }
    return null;
  }

  @Nullable
  private static Removable parseLine(long key,
                                     String line) {
    try {
      long key1 = key ^ 0x2e280824214dL;
      int block = Flags.inverted() ? 1 : 0;
      StringTokenizer st =
              new StringTokenizer(line, decryptString(-1507305000 - -(char) -30944, -1507305000 - -27019, (int) key));
      if (block == 0) {
        Object[] args = ReflectionHelper.emptyArgs();
        Method reflMethod = ReflectionHelper.method(3008739626951944900L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) reflMethod.invoke(st, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }
      Object[] args = ReflectionHelper.emptyArgs();
      Method reflMethod = ReflectionHelper.method(3008933615517117129L, key);
      String s;
      try {
        s = (String) reflMethod.invoke(st, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int start = block;
      if (key >= 0L) {
        if (block == 0 && s == null) {
          return null;
        }
        start = -1507305000 - -(char) -30943;
      }
      if (key > 0L) {
        String prefix = decryptString(start, 1507305000 - (char) -24283, (int) key);
        if (block == 0) {
          if (!s.startsWith(prefix)) {
            return null;
          }
          prefix = decryptString(-1507305000 - -(char) -30943, 1507305000 - (char) -24283, (int) key);
        }
        start = prefix.length();
      }
      Object[] args1 = ReflectionHelper.args(s.substring(start), key1);
      Method reflMethod1 = ReflectionHelper.method(3012021084204572515L, key);
      try {
        return (Removable) reflMethod1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // reads characters stored as a low byte followed by a high byte, after the two-byte marker
  private String readString(long key) throws IOException {
    try {
      boolean block2 = Flags.regular();
      InputStream input = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(-7455197602663817693L, key).get(this)));
      String s;
      try {
        input.read();
        input.read();
        StringBuilder builder = new StringBuilder();
        while (true) {
          int low = input.read();
          if (low != -1) {
            int high = input.read();
            if (key > 0L && block2) {
              if (high == -1) {
                break;
              }
              builder.append((char) ((high << 8) + low));
            }
            if (block2) {
              continue;
            }
          }
          break;
        }
        s = builder.toString();
      } catch (Throwable e) {
        try {
          input.close();
        } catch (Throwable e2) {
          e.addSuppressed(e2);
        }
        throw e;
      }
      input.close();
      return s;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private LicenseInfo createEntry(String buildNumber, Date validUntil, char num,
                                  short max,
                                  Date v,
                                  int offset) {
    try {
      long key = ((long) num << 48)
              | (((long) max << 48) >>> 16)
              | (((long) offset << 32) >>> 32);
      long k2 = key ^ 0x4eb2d0ae3320L;
      long k3 = key ^ 0x68fc6a77a010L;
      long k4 = key ^ 0x7d9ff6cd4314L;
      boolean block3 = Flags.regular();
      try {
        Object host = ReflectionHelper.field(-7613280326718628553L, key).get(this);
        Object[] args = ReflectionHelper.args(k2);
        Method reflMethod = ReflectionHelper.method(-7718635848973439012L, key);
        String type;
        try {
          type = (String) reflMethod.invoke(host, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new LicenseInfo(buildNumber, type, k3, validUntil, v);
      } catch (RemoteCancelledException e) {
        Object[] args = ReflectionHelper.args(k4);
        Method reflMethod = ReflectionHelper.method(-7530629351705377504L, key);
        String v2;
        try {
          v2 = (String) reflMethod.invoke(e, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        StringBuilder sw = new StringBuilder(e.getMessage());
        if (!block3) {
          return null;
        }
        Object tmp = v2;
        // a char is never negative, so this always runs
        if (num >= '\0') {
          if (v2 != null) {
            sw.append(decryptString(127793250 - (char) -26377, -127793250 - -(char) -25636, (int) key)).append(v2);
          }
          tmp = ReflectionHelper.field(-7611134239179691509L, key).get(null);
        }
        ((Logger) tmp).info(sw.toString());
        return null;
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private AbstractLicensedAsset loadEntry(String buildNumber, Date validUntil,
                                          long key,
                                          Date v) {
    try {
      long key2 = key ^ 0xf8c91086b07L;
      long key3 = key ^ 0x2b8d5b5d5543L;
      boolean block = Flags.inverted();
      try {
        Object[] args = ReflectionHelper.emptyArgs();
        Method reflMethod = ReflectionHelper.method(-9054814807018926107L, key);
        Object decoder;
        try {
          decoder = reflMethod.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args1 = ReflectionHelper.args(buildNumber);
        Method reflMethod1 = ReflectionHelper.method(-9219109211371726091L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) reflMethod1.invoke(decoder, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        AbstractLicensedAsset asset;
        try (DataInputStream str = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = str.readUTF();
          String second = str.readUTF();
          String third = str.readUTF();
          Object[] args2 =
                  ReflectionHelper.args(second,
                                        first,
                                        key2,
                                        ReflectionHelper
                                                .field(-9219035616213775520L,
                                                       key)
                                                .get(this),
                                        validUntil,
                                        v,
                                        new EncodedAsset(third));
          Method reflMethod2 = ReflectionHelper.method(-9148710802884376355L, key);
          try {
            asset = (AbstractLicensedAsset) reflMethod2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      } catch (RemoteCancelledException e) {
        Object[] args1 = ReflectionHelper.args(key3);
        Method reflMethod1 = ReflectionHelper.method(-9139348929112403081L, key);
        String v2;
        try {
          v2 = (String) reflMethod1.invoke(e, args1);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        StringBuilder sw = new StringBuilder(e.getMessage());
        if (block) {
          return null;
        }
        Object tmp = v2;
        if (key > 0L) {
          if (v2 != null) {
            sw.append(decryptString(-1442032140 - -(char) -3255, 1442032140 - (char) -2786, (int) key))
              .append(v2);
          }
          tmp = ReflectionHelper.field(-9220971053324321700L, key).get(null);
        }
        ((Logger) tmp).info(sw.toString());
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(-9220971053324321700L, key).get(null))
                .info(decryptString(-1442032140 - -(char) -3254, -1442032140 - -(char) -2058, (int) key));
      }
      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String decryptString(int v, int v1, int v2) {
    int hash = (v ^ v2 ^ 0xffffca0b) & 0xffff;
    if (decodedStrings[hash] == null) {
      char[] str = strings[hash].toCharArray();
      char c1;
      switch (str[0] & 0xff) {
        case 0:
          c1 = 64;
          break;
        case 1:
          c1 = 132;
          break;
        case 2:
          c1 = 173;
          break;
        case 3:
          c1 = 162;
          break;
        case 4:
          c1 = 37;
          break;
        case 5:
          c1 = 165;
          break;
        case 6:
          c1 = 249;
          break;
        case 7:
          c1 = 239;
          break;
        case 8:
          c1 = 108;
          break;
        case 9:
          c1 = 224;
          break;
        case 10:
          c1 = 144;
          break;
        case 11:
          c1 = 66;
          break;
        case 12:
          c1 = 222;
          break;
        case 13:
          c1 = 89;
          break;
        case 14:
          c1 = 102;
          break;
        case 15:
          c1 = 60;
          break;
        case 16:
          c1 = 202;
          break;
        case 17:
          c1 = 83;
          break;
        case 18:
          c1 = 225;
          break;
        case 19:
          c1 = 25;
          break;
        case 20:
          c1 = 211;
          break;
        case 21:
          c1 = 188;
          break;
        case 22:
          c1 = 243;
          break;
        case 23:
          c1 = 230;
          break;
        case 24:
          c1 = 76;
          break;
        case 25:
          c1 = 149;
          break;
        case 26:
          c1 = 44;
          break;
        case 27:
          c1 = 38;
          break;
        case 28:
          c1 = 104;
          break;
        case 29:
          c1 = 196;
          break;
        case 30:
          c1 = 84;
          break;
        case 31:
          c1 = 21;
          break;
        case 32:
          c1 = 250;
          break;
        case 33:
          c1 = 126;
          break;
        case 34:
          c1 = 46;
          break;
        case 35:
          c1 = 233;
          break;
        case 36:
          c1 = 87;
          break;
        case 37:
          c1 = 172;
          break;
        case 38:
          c1 = 185;
          break;
        case 39:
          c1 = 245;
          break;
        case 40:
          c1 = 213;
          break;
        case 41:
          c1 = 86;
          break;
        case 42:
          c1 = 152;
          break;
        case 43:
          c1 = 12;
          break;
        case 44:
          c1 = 68;
          break;
        case 45:
          c1 = 143;
          break;
        case 46:
          c1 = 124;
          break;
        case 47:
          c1 = 182;
          break;
        case 48:
          c1 = 5;
          break;
        case 49:
          c1 = 163;
          break;
        case 50:
          c1 = 98;
          break;
        case 51:
          c1 = 174;
          break;
        case 52:
          c1 = 72;
          break;
        case 53:
          c1 = 169;
          break;
        case 54:
          c1 = 107;
          break;
        case 55:
          c1 = 28;
          break;
        case 56:
          c1 = 203;
          break;
        case 57:
          c1 = 109;
          break;
        case 58:
          c1 = 197;
          break;
        case 59:
          c1 = 179;
          break;
        case 60:
          c1 = 78;
          break;
        case 61:
          c1 = 131;
          break;
        case 62:
          c1 = 142;
          break;
        case 63:
          c1 = 19;
          break;
        case 64:
          c1 = 118;
          break;
        case 65:
          c1 = 3;
          break;
        case 66:
          c1 = 94;
          break;
        case 67:
          c1 = 194;
          break;
        case 68:
          c1 = 195;
          break;
        case 69:
          c1 = 128;
          break;
        case 70:
          c1 = 51;
          break;
        case 71:
          c1 = 48;
          break;
        case 72:
          c1 = 20;
          break;
        case 73:
          c1 = 65;
          break;
        case 74:
          c1 = 41;
          break;
        case 75:
          c1 = 177;
          break;
        case 76:
          c1 = 138;
          break;
        case 77:
          c1 = 96;
          break;
        case 78:
          c1 = 13;
          break;
        case 79:
          c1 = 218;
          break;
        case 80:
          c1 = 240;
          break;
        case 81:
          c1 = 117;
          break;
        case 82:
          c1 = 212;
          break;
        case 83:
          c1 = 204;
          break;
        case 84:
          c1 = 183;
          break;
        case 85:
          c1 = 199;
          break;
        case 86:
          c1 = 121;
          break;
        case 87:
          c1 = 49;
          break;
        case 88:
          c1 = 67;
          break;
        case 89:
          c1 = 55;
          break;
        case 90:
          c1 = 156;
          break;
        case 91:
          c1 = 63;
          break;
        case 92:
          c1 = 167;
          break;
        case 93:
          c1 = 154;
          break;
        case 94:
          c1 = 106;
          break;
        case 95:
          c1 = 210;
          break;
        case 96:
          c1 = 170;
          break;
        case 97:
          c1 = 101;
          break;
        case 98:
          c1 = 206;
          break;
        case 99:
          c1 = 136;
          break;
        case 100:
          c1 = 110;
          break;
        case 101:
          c1 = 8;
          break;
        case 102:
          c1 = 79;
          break;
        case 103:
          c1 = 33;
          break;
        case 104:
          c1 = 91;
          break;
        case 105:
          c1 = 58;
          break;
        case 106:
          c1 = 88;
          break;
        case 107:
          c1 = 171;
          break;
        case 108:
          c1 = 135;
          break;
        case 109:
          c1 = 209;
          break;
        case 110:
          c1 = 137;
          break;
        case 111:
          c1 = 7;
          break;
        case 112:
          c1 = 145;
          break;
        case 113:
          c1 = 16;
          break;
        case 114:
          c1 = 159;
          break;
        case 115:
          c1 = 191;
          break;
        case 116:
          c1 = 246;
          break;
        case 117:
          c1 = 147;
          break;
        case 118:
          c1 = 85;
          break;
        case 119:
          c1 = 241;
          break;
        case 120:
          c1 = 43;
          break;
        case 121:
          c1 = 238;
          break;
        case 122:
          c1 = 161;
          break;
        case 123:
          c1 = 214;
          break;
        case 124:
          c1 = 133;
          break;
        case 125:
          c1 = 42;
          break;
        case 126:
          c1 = 35;
          break;
        case 127:
          c1 = 175;
          break;
        case 128:
          c1 = 93;
          break;
        case 129:
          c1 = 146;
          break;
        case 130:
          c1 = 229;
          break;
        case 131:
          c1 = 252;
          break;
        case 132:
          c1 = 82;
          break;
        case 133:
          c1 = 220;
          break;
        case 134:
          c1 = 140;
          break;
        case 135:
          c1 = 70;
          break;
        case 136:
          c1 = 221;
          break;
        case 137:
          c1 = 81;
          break;
        case 138:
          c1 = 100;
          break;
        case 139:
          c1 = 4;
          break;
        case 140:
          c1 = 119;
          break;
        case 141:
          c1 = 253;
          break;
        case 142:
          c1 = 186;
          break;
        case 143:
          c1 = 73;
          break;
        case 144:
          c1 = 45;
          break;
        case 145:
          c1 = 11;
          break;
        case 146:
          c1 = 251;
          break;
        case 147:
          c1 = 164;
          break;
        case 148:
          c1 = 114;
          break;
        case 149:
          c1 = 247;
          break;
        case 150:
          c1 = 235;
          break;
        case 151:
          c1 = 97;
          break;
        case 152:
          c1 = 228;
          break;
        case 153:
          c1 = 17;
          break;
        case 154:
          c1 = 201;
          break;
        case 155:
          c1 = 122;
          break;
        case 156:
          c1 = 112;
          break;
        case 157:
          c1 = 254;
          break;
        case 158:
          c1 = 116;
          break;
        case 159:
          c1 = 130;
          break;
        case 160:
          c1 = 10;
          break;
        case 161:
          c1 = 193;
          break;
        case 162:
          c1 = 227;
          break;
        case 163:
          c1 = 29;
          break;
        case 164:
          c1 = 56;
          break;
        case 165:
          c1 = 99;
          break;
        case 166:
          c1 = 184;
          break;
        case 167:
          c1 = 192;
          break;
        case 168:
          c1 = 69;
          break;
        case 169:
          c1 = 22;
          break;
        case 170:
          c1 = 2;
          break;
        case 171:
          c1 = 223;
          break;
        case 172:
          c1 = 1;
          break;
        case 173:
          c1 = 34;
          break;
        case 174:
          c1 = 27;
          break;
        case 175:
          c1 = 181;
          break;
        case 176:
          c1 = 9;
          break;
        case 177:
          c1 = 23;
          break;
        case 178:
          c1 = 80;
          break;
        case 179:
          c1 = 217;
          break;
        case 180:
          c1 = 160;
          break;
        case 181:
          c1 = 226;
          break;
        case 182:
          c1 = 190;
          break;
        case 183:
          c1 = 232;
          break;
        case 184:
          c1 = 105;
          break;
        case 185:
          c1 = 208;
          break;
        case 186:
          c1 = 24;
          break;
        case 187:
          c1 = 242;
          break;
        case 188:
          c1 = 216;
          break;
        case 189:
          c1 = 0;
          break;
        case 190:
          c1 = 219;
          break;
        case 191:
          c1 = 158;
          break;
        case 192:
          c1 = 75;
          break;
        case 193:
          c1 = 103;
          break;
        case 194:
          c1 = 168;
          break;
        case 195:
          c1 = 18;
          break;
        case 196:
          c1 = 231;
          break;
        case 197:
          c1 = 54;
          break;
        case 198:
          c1 = 153;
          break;
        case 199:
          c1 = 155;
          break;
        case 200:
          c1 = 40;
          break;
        case 201:
          c1 = 26;
          break;
        case 202:
          c1 = 134;
          break;
        case 203:
          c1 = 95;
          break;
        case 204:
          c1 = 255;
          break;
        case 205:
          c1 = 120;
          break;
        case 206:
          c1 = 150;
          break;
        case 207:
          c1 = 244;
          break;
        case 208:
          c1 = 14;
          break;
        case 209:
          c1 = 236;
          break;
        case 210:
          c1 = 115;
          break;
        case 211:
          c1 = 39;
          break;
        case 212:
          c1 = 77;
          break;
        case 213:
          c1 = 123;
          break;
        case 214:
          c1 = 205;
          break;
        case 215:
          c1 = 248;
          break;
        case 216:
          c1 = 47;
          break;
        case 217:
          c1 = 92;
          break;
        case 218:
          c1 = 151;
          break;
        case 219:
          c1 = 237;
          break;
        case 220:
          c1 = 6;
          break;
        case 221:
          c1 = 31;
          break;
        case 222:
          c1 = 59;
          break;
        case 223:
          c1 = 50;
          break;
        case 224:
          c1 = 125;
          break;
        case 225:
          c1 = 234;
          break;
        case 226:
          c1 = 139;
          break;
        case 227:
          c1 = 157;
          break;
        case 228:
          c1 = 200;
          break;
        case 229:
          c1 = 61;
          break;
        case 230:
          c1 = 215;
          break;
        case 231:
          c1 = 180;
          break;
        case 232:
          c1 = 53;
          break;
        case 233:
          c1 = 15;
          break;
        case 234:
          c1 = 198;
          break;
        case 235:
          c1 = 148;
          break;
        case 236:
          c1 = 129;
          break;
        case 237:
          c1 = 32;
          break;
        case 238:
          c1 = 36;
          break;
        case 239:
          c1 = 90;
          break;
        case 240:
          c1 = 189;
          break;
        case 241:
          c1 = 127;
          break;
        case 242:
          c1 = 62;
          break;
        case 243:
          c1 = 176;
          break;
        case 244:
          c1 = 71;
          break;
        case 245:
          c1 = 57;
          break;
        case 246:
          c1 = 111;
          break;
        case 247:
          c1 = 30;
          break;
        case 248:
          c1 = 178;
          break;
        case 249:
          c1 = 52;
          break;
        case 250:
          c1 = 74;
          break;
        case 251:
          c1 = 187;
          break;
        case 252:
          c1 = 207;
          break;
        case 253:
          c1 = 166;
          break;
        case 254:
          c1 = 141;
          break;
        default:
          c1 = 113;
      }

      int len2;
      int len1 = ((len2 = v1 ^ v2) & 255) - c1;
      if (len1 < 0) {
        len1 += 256;
      }

      len2 = ((len2 & 65535) >>> 8) - c1;
      if (len2 < 0) {
        len2 += 256;
      }

      for (int i = 0; i < str.length; i++) {
        if (i % 2 == 0) {
          str[i] ^= len1;
          len1 = ((len1 >>> 3 | len1 << 5) ^ str[i]) & 255;
        } else {
          str[i] ^= len2;
          len2 = ((len2 >>> 3 | len2 << 5) ^ str[i]) & 255;
        }
      }

      decodedStrings[hash] = new String(str).intern();
    }

    return decodedStrings[hash];
  }

  // lets checked exceptions pass through methods that do not declare them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
