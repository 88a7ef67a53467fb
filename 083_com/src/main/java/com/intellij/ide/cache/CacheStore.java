package com.intellij.ide.cache;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;
import com.intellij.ide.licensing.Failure;
import com.intellij.ide.licensing.Node2;
import com.intellij.jba.model.ActionInfo;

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

public final class CacheStore implements CacheAccessor {
   private static final Logger LOGGER;
   @NotNull
   private final Node2 source;
   private final Date createdDate;
   private final Date expiresDate;
   private final String name;
   private final String version;
   private final String signature;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   static {
      long key = 4021154435334L;
      String[] strings = new String[20];
      int count = 0;
      String log = "";
      int length = "".length();
      char on = '\u0004';
      int i = -1;
      int partKey = 102;
      boolean lastBlock = false;

      // The string table is stored as length-prefixed parts in two blocks with different keys.
      while (true) {
         ++i;
         String part = log.substring(i, i + on);
         char[] chars = part.toCharArray();
         int index = 0;
         // a part of at most one character is decoded before the bounds check
         boolean first = chars.length <= 1;
         while (first || index < chars.length) {
            first = false;
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 1;
                  break;
               case 1:
                  mask = 57;
                  break;
               case 2:
                  mask = 116;
                  break;
               case 3:
                  mask = 73;
                  break;
               case 4:
                  mask = 68;
                  break;
               case 5:
                  mask = 115;
                  break;
               default:
                  mask = 69;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (partKey ^ mask));
            ++index;
         }

         strings[count++] = new String(chars).intern();
         if ((i += on) < length) {
            on = log.charAt(i);
            continue;
         }

         if (lastBlock) {
            break;
         }

         log = "";
         length = "".length();
         on = '\u0017';
         i = -1;
         partKey = 84;
         lastBlock = true;
      }

      encodedStrings = strings;
      decodedStrings = new String[20];
      LOGGER = Logger.getInstance(decryptString(1065074820 - (char) -22465, -1065074820 - -(char) -21345, (int) key));
   }

   public CacheStore(@NotNull Node2 source, Date createdDate, Date expiresDate, @Nullable long seen, @Nullable @NonNls String name, @NonNls String version, @NonNls String signature) {
      this.source = source;
      this.version = version;
      this.signature = signature;
      this.createdDate = createdDate;
      this.expiresDate = expiresDate;
      this.name = name;
   }

   @Override
   public boolean exists(int keyHigh, short keyMiddle, int keyLow) {
      try {
         String folder = (String) ReflectionHelper.field(-5535956296542661825L,
               (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
         return (new File(folder)).exists();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean deleteFile(int keyHigh, short keyMiddle, int keyLow) {
      try {
         String folder = (String) ReflectionHelper.field(-3026901216208177683L,
               (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
         return FileUtil.delete(new File(folder));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void save(long id, ActionInfo action) throws CacheException {
      try {
         long defDialog = id ^ 0x4502436f867aL;
         long storage = id ^ 0x37fde205e8d3L;
         long version = id ^ 0x9b62c110d69L;
         int moduletype = (int) (version >>> 32);
         int versionMiddle = (int) (version << 32 >>> 48);
         int versionLow = (int) (version << 48 >>> 48);
         long facetType = id ^ 0x4736d3de9e4cL;
         int facetHigh = (int) (facetType >>> 32);
         int newLangVersion = (int) (facetType << 32 >>> 48);
         int facetLow = (int) (facetType << 48 >>> 48);
         String[] checks = Checks.getStrings();

         try {
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream((String) ReflectionHelper.field(1355584874346148547L, id).get(this)))) {
               // two-byte header, skipped again when reading
               os.write(255);
               os.write(255);
               boolean matches = action instanceof LicenseRecord;
               if (checks != null) {
                  if (matches) {
                     LicenseRecord record = (LicenseRecord) action;
                     Object[] recordArguments = ReflectionHelper.args(defDialog);
                     Method recordMethod = ReflectionHelper.method(1439192464819942271L, id);
                     String lRecord;
                     try {
                        lRecord = (String) recordMethod.invoke(record, recordArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] writeArguments = ReflectionHelper.args(os,
                           decryptString(113506620 - (char) -24430, 113506620 - (char) -22668, (int) id) + lRecord, storage);
                     Method write = ReflectionHelper.method(1355674337560946348L, id);
                     try {
                        write.invoke(null, writeArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     return;
                  }

                  matches = action instanceof LicensedAsset;
               }

               if (id >= 0L && checks != null) {
                  if (matches) {
                     Object[] markerArguments = ReflectionHelper.args(os,
                           decryptString(113506620 - (char) -24431, 113506620 - (char) -32598, (int) id), storage);
                     Method writeMarker = ReflectionHelper.method(1355674337560946348L, id);
                     try {
                        writeMarker.invoke(null, markerArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] encoderArguments = ReflectionHelper.noArgs();
                     Method encoderMethod = ReflectionHelper.method(1355325156238902854L, id);
                     Object serial;
                     try {
                        serial = encoderMethod.invoke(null, encoderArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] serializeArguments = ReflectionHelper.args(moduletype, (short) versionMiddle, versionLow, (LicensedAsset) action);
                     Method serializeMethod = ReflectionHelper.method(1355727386663741067L, id);
                     byte[] sb;
                     try {
                        sb = (byte[]) serializeMethod.invoke(null, serializeArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] encodeArguments = ReflectionHelper.args(sb);
                     Method encodeMethod = ReflectionHelper.method(1356696643658143871L, id);
                     Object encrypted;
                     try {
                        encrypted = encodeMethod.invoke(serial, encodeArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] writeArguments = ReflectionHelper.args(os, encrypted, storage);
                     Method write = ReflectionHelper.method(1355674337560946348L, id);
                     try {
                        write.invoke(null, writeArguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     return;
                  }

                  matches = action instanceof LicenseEntryTask;
               }

               if (matches) {
                  Object[] markerArguments = ReflectionHelper.args(os,
                        decryptString(113506620 - (char) -24428, 113506620 - (char) -7197, (int) id), storage);
                  Method writeMarker = ReflectionHelper.method(1355674337560946348L, id);
                  try {
                     writeMarker.invoke(null, markerArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] textArguments = ReflectionHelper.args(facetHigh, (short) newLangVersion, facetLow);
                  Method textMethod = ReflectionHelper.method(1435653689361019395L, id);
                  Object text;
                  try {
                     text = textMethod.invoke(action, textArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] writeArguments = ReflectionHelper.args(os, text, storage);
                  Method write = ReflectionHelper.method(1355674337560946348L, id);
                  try {
                     write.invoke(null, writeArguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
            return;
         } catch (Throwable e) {
            Logger logger = (Logger) ReflectionHelper.field(1357225956705201644L, id).get(null);
            String mdh = e.getMessage();
            logger.info(decryptString(113506620 - (char) -24429, 113506620 - (char) -8992, (int) id) + mdh);
            throw new CacheWriteException(this, e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static byte[] serialize(int keyHigh, short keyMiddle, int keyLow, LicensedAsset asset) throws IOException {
      try {
         long localId = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long containerId = localId ^ 0x239dfbc1bfb1L;
         long languageCode = localId ^ 0x29e80d0f2d39L;
         long attrs = localId ^ 0x5e8e63ae6f7eL;
         String[] checks = Checks.getStrings();
         ByteArrayOutputStream buf = new ByteArrayOutputStream();
         try (DataOutputStream out = new DataOutputStream(buf)) {
            Object[] firstArguments = ReflectionHelper.args(containerId);
            Method firstMethod = ReflectionHelper.method(2104861179927853636L, localId);
            String first;
            try {
               first = (String) firstMethod.invoke(asset, firstArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            out.writeUTF(first);

            Object[] secondArguments = ReflectionHelper.args(languageCode);
            Method secondMethod = ReflectionHelper.method(2104318239717099118L, localId);
            String second;
            try {
               second = (String) secondMethod.invoke(asset, secondArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // a missing value is written as an empty string
            if (checks != null && second == null) {
               second = "";
            }
            out.writeUTF(second);

            Object[] holderArguments = ReflectionHelper.args(attrs);
            Method holderMethod = ReflectionHelper.method(2104443829069430746L, localId);
            Object holder;
            try {
               holder = holderMethod.invoke(asset, holderArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] thirdArguments = ReflectionHelper.noArgs();
            Method thirdMethod = ReflectionHelper.method(2286125927458602805L, localId);
            String third;
            try {
               third = (String) thirdMethod.invoke(holder, thirdArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (checks != null && third == null) {
               third = "";
            }
            out.writeUTF(third);
         }
         return buf.toByteArray();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Nullable
   private ActionInfo resolveEntry(String text, long id) {
      try {
         long defDialog = id ^ 0x7ff02a7ad476L;
         int defDialogHigh = (int) (defDialog >>> 32);
         int defDialogMiddle = (int) (defDialog << 32 >>> 48);
         int defDialogLow = (int) (defDialog << 48 >>> 48);
         long langVersion = id ^ 0xcc8d561a394L;
         String[] checks = Checks.getStrings();

         boolean enabled = text.startsWith(decryptString(-1727502600 - -(char) -24039, -1727371530 + -(char) -4780, (int) id));
         if (checks != null) {
            if (enabled) {
               Object[] arguments = ReflectionHelper.args(defDialogHigh,
                     text.substring(decryptString(-1727502600 - -(char) -24039, -1727371530 + -(char) -4780, (int) id).length()),
                     ReflectionHelper.field(4858827935306099743L, id).get(this), (short) defDialogMiddle, defDialogLow,
                     ReflectionHelper.field(4859063784623823281L, id).get(this));
               Method method = ReflectionHelper.method(4859003970166199899L, id);
               try {
                  return (LicensedAsset) method.invoke(this, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            enabled = text.startsWith(decryptString(-1727502600 - -(char) -24040, 1727371530 + (char) -1770, (int) id));
         }

         if (enabled) {
            Object[] arguments = ReflectionHelper.args(
                  text.substring(decryptString(-1727502600 - -(char) -24040, 1727371530 + (char) -1770, (int) id).length()),
                  ReflectionHelper.field(4858827935306099743L, id).get(this),
                  ReflectionHelper.field(4859063784623823281L, id).get(this), langVersion);
            Method method = ReflectionHelper.method(4855253452634642421L, id);
            try {
               return (LicenseChecker) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Each character is written as two bytes, low byte first.
   private static void writeChars(OutputStream os, String data, long id) throws IOException {
      String[] checks = Checks.getStrings();

      for (int i = 0; i < data.length(); ++i) {
         char c = data.charAt(i);
         byte low = (byte) (c & 255);
         byte high = (byte) (c >> 8 & 255);
         os.write(low);
         os.write(high);
         if (checks == null) {
            return;
         }
      }
   }

   @Override
   @Nullable
   public ActionInfo read(long targetId) {
      try {
         long keyA = targetId ^ 0x5986dc6289c7L;
         long keyB = targetId ^ 0x394bb10a22adL;

         try {
            Object[] readArguments = ReflectionHelper.args(keyA);
            Method readMethod = ReflectionHelper.method(7043871541456597698L, targetId);
            Object data;
            try {
               data = readMethod.invoke(this, readArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] entryArguments = ReflectionHelper.args(data, keyB);
            Method entryMethod = ReflectionHelper.method(7044588141567933580L, targetId);
            try {
               return (ActionInfo) entryMethod.invoke(this, entryArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (FileNotFoundException e) {
            // nothing has been stored yet
         } catch (Throwable e) {
            ((Logger) ReflectionHelper.field(7045774604615950078L, targetId).get(null)).info(e.getMessage());
         }
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @Nullable
   public LicenseRecord loadRecord(long id) {
      try {
         long defDialog = id ^ 0x64a97e078b8aL;
         long onDialog = id ^ 0x56455b1f31a6L;
         long parent = id ^ 0xa5aa8b0ff2eL;
         int pak = (int) (parent >>> 32);
         int type = (int) (parent << 32 >>> 48);
         int index = (int) (parent << 48 >>> 48);
         long foldersMask = id ^ 0x4c5dcffa0606L;
         String[] checks = Checks.getStrings();

         try {
            Object[] readArguments = ReflectionHelper.args(defDialog);
            Method readMethod = ReflectionHelper.method(7173643731921662095L, id);
            Object serial;
            try {
               serial = readMethod.invoke(this, readArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] parseArguments = ReflectionHelper.args(serial, onDialog);
            Method parseMethod = ReflectionHelper.method(7173572778388951237L, id);
            try {
               return (LicenseRecord) parseMethod.invoke(null, parseArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (IOException e) {
            // Without a stored copy, the value is taken from a field, then from the environment, then from one more lookup.
            Object[] fieldArguments = ReflectionHelper.args(ReflectionHelper.field(7173224539936321011L, id).get(this), pak, (short) type, index);
            Method normalizeField = ReflectionHelper.method(7173147729686647561L, id);
            String serial;
            try {
               serial = (String) normalizeField.invoke(null, fieldArguments);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            if (checks != null && serial == null) {
               Object[] envArguments = ReflectionHelper.args(EnvironmentUtil.getValue(decryptString(-1972996710 - 19367, -1972996710 - 23379,
                     (int) id)), pak, (short) type, index);
               Method normalizeEnv = ReflectionHelper.method(7173147729686647561L, id);
               try {
                  serial = (String) normalizeEnv.invoke(null, envArguments);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }

               // non-positive keys return the raw value without decoding it
               if (id <= 0L) {
                  return (LicenseRecord) (Object) serial;
               }

               if (checks != null && serial == null) {
                  Object[] lookupArguments = ReflectionHelper.args(decryptString(-1972996710 - 19368, 1972996710 - 1431, (int) id), null);
                  Method lookupMethod = ReflectionHelper.method(6996986066764605080L, id);
                  Object value;
                  try {
                     value = lookupMethod.invoke(null, lookupArguments);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }

                  Object[] valueArguments = ReflectionHelper.args(value, pak, (short) type, index);
                  Method normalizeValue = ReflectionHelper.method(7173147729686647561L, id);
                  try {
                     serial = (String) normalizeValue.invoke(null, valueArguments);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               }
            }

            Object[] decodeArguments = ReflectionHelper.args(serial, foldersMask);
            Method decodeMethod = ReflectionHelper.method(7173336073765867046L, id);
            Object record;
            try {
               record = decodeMethod.invoke(null, decodeArguments);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
            return (LicenseRecord) record;
         } catch (Throwable e) {
            return null;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static String normalize(String s, int id, short type, int subtype) {
      long nWidth = (long) id << 32 | (long) type << 48 >>> 32 | (long) subtype << 48 >>> 48;
      String[] checks = Checks.getStrings();
      String value = s;
      if (checks != null) {
         if (value == null) {
            return null;
         }
         value = s.strip();
      }

      if (checks == null) {
         return value;
      }

      // only values with one of two known prefixes are accepted
      if (StringUtilRt.startsWithIgnoreCase(value, decryptString(584441130 + (char) -1623, 584441130 + (char) -12114, (int) nWidth))) {
         return value;
      }

      if (StringUtilRt.startsWithIgnoreCase(value, decryptString(584441130 + (char) -1624, -584441130 + -(char) -19600, (int) nWidth))) {
         return value;
      }

      return null;
   }

   @Nullable
   private static LicenseRecord parseRecord(String s, long id) {
      try {
         long defDialog = id ^ 0x1a1894e537a0L;
         String[] checks = Checks.getStrings();
         // only the first token is used
         StringTokenizer st = new StringTokenizer(s, decryptString(-780652920 - -(char) -5679, -780521850 + -(char) -7736, (int) id));
         if (checks != null) {
            Object[] hasMoreArguments = ReflectionHelper.noArgs();
            Method hasMoreMethod = ReflectionHelper.method(5919772566671575390L, id);
            boolean hasMore;
            try {
               hasMore = (Boolean) hasMoreMethod.invoke(st, hasMoreArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasMore) {
               return null;
            }
         }

         Object[] nextArguments = ReflectionHelper.noArgs();
         Method nextMethod = ReflectionHelper.method(5919859670212475509L, id);
         String token;
         try {
            token = (String) nextMethod.invoke(st, nextArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (id > 0L && checks != null && token == null) {
            return null;
         }

         int offset = -780652920 - -(char) -5680;
         if (id > 0L) {
            String prefix = decryptString(offset, -780652920 - -(char) -1646, (int) id);
            if (checks != null) {
               if (!token.startsWith(prefix)) {
                  return null;
               }
               prefix = decryptString(-780652920 - -(char) -5680, -780652920 - -(char) -1646, (int) id);
            }
            offset = prefix.length();
         }

         Object[] recordArguments = ReflectionHelper.args(token.substring(offset), defDialog);
         Method recordMethod = ReflectionHelper.method(5920713308067889024L, id);
         try {
            return (LicenseRecord) recordMethod.invoke(null, recordArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Reads characters stored as two bytes each, low byte first, after a two-byte header.
   private String readChars(long id) throws IOException {
      try {
         String[] checks = Checks.getStrings();
         try (InputStream i = new BufferedInputStream(new FileInputStream((String) ReflectionHelper.field(-1726072668266804699L, id).get(this)))) {
            i.read();
            i.read();
            StringBuilder sb = new StringBuilder();
            while (true) {
               int low = i.read();
               if (low == -1) {
                  break;
               }
               int high = i.read();
               if (id >= 0L && checks != null) {
                  if (high == -1) {
                     break;
                  }
                  sb.append((char) ((high << 8) + low));
               }
               if (checks == null) {
                  break;
               }
            }
            return sb.toString();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private LicenseChecker buildEntry(String serial, Date facetType, Date types, long container) {
      try {
         long defDialog = container ^ 0x1b5750e3c5e5L;
         long onDialog = container ^ 0x1a341808a7bcL;
         long parent = container ^ 0x535c0b0255dcL;
         String[] checks = Checks.getStrings();

         try {
            Object owner = ReflectionHelper.field(-2235615236885922787L, container).get(this);
            Object[] arguments = ReflectionHelper.args(defDialog);
            Method method = ReflectionHelper.method(-2143567719878190042L, container);
            String text;
            try {
               text = (String) method.invoke(owner, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            return new LicenseChecker(serial, text, facetType, types, onDialog);
         } catch (Failure failure) {
            Object[] arguments = ReflectionHelper.args(parent);
            Method method = ReflectionHelper.method(-2171683095271078785L, container);
            String text;
            try {
               text = (String) method.invoke(failure, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            StringBuilder sb = new StringBuilder(failure.getMessage());
            if (checks == null) {
               return null;
            }

            Object logger = text;
            if (container > 0L) {
               if (text != null) {
                  sb.append(decryptString(1281864600 + (char) -2315, -1281864600 + -(char) -280, (int) container)).append(text);
               }
               logger = ReflectionHelper.field(-2234160145167704121L, container).get(null);
            }

            ((Logger) logger).info(sb.toString());
            return null;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private LicensedAsset readRecord(int version, String fm, Date dismiss, short libraryType, int id, Date explicit) {
      try {
         long target = (long) version << 32 | (long) libraryType << 48 >>> 32 | (long) id << 48 >>> 48;
         long subtype = target ^ 0x42e029ca11acL;
         long clazz = target ^ 0x2064f419223eL;
         String[] checks = Checks.getStrings();

         try {
            Object[] decoderArguments = ReflectionHelper.noArgs();
            Method decoderMethod = ReflectionHelper.method(-7691394718000128617L, target);
            Object decoder;
            try {
               decoder = decoderMethod.invoke(null, decoderArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] decodeArguments = ReflectionHelper.args(fm);
            Method decodeMethod = ReflectionHelper.method(-7558341894634223606L, target);
            byte[] bytes;
            try {
               bytes = (byte[]) decodeMethod.invoke(decoder, decodeArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            LicensedAsset asset;
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
               String first = in.readUTF();
               String second = in.readUTF();
               String third = in.readUTF();
               Object[] assetArguments = ReflectionHelper.args(second, first, subtype, ReflectionHelper.field(-7558433317936313345L, target).get(this),
                     dismiss, explicit, new EncodedAsset(third));
               Method assetMethod = ReflectionHelper.method(-7629829738596523340L, target);
               try {
                  asset = (LicensedAsset) assetMethod.invoke(null, assetArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return asset;
         } catch (Failure failure) {
            Object[] arguments = ReflectionHelper.args(clazz);
            Method method = ReflectionHelper.method(-7620422055577586787L, target);
            String text;
            try {
               text = (String) method.invoke(failure, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            StringBuilder sb = new StringBuilder(failure.getMessage());
            if (checks == null) {
               return null;
            }

            Object logger = text;
            if (version > 0) {
               if (text != null) {
                  sb.append(decryptString(-1284223860 - 28446, -1284223860 + -(char) -20201, (int) target)).append(text);
               }
               logger = ReflectionHelper.field(-7557928478638938075L, target).get(null);
            }

            ((Logger) logger).info(sb.toString());
         } catch (Throwable e) {
            ((Logger) ReflectionHelper.field(-7557928478638938075L, target).get(null))
                  .info(decryptString(-1284223860 - 28447, 1284223860 + (char) -31644, (int) target));
         }
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static String decryptString(int index, int nWidth, int onDialog) {
      int slot = (index ^ onDialog ^ 0x494c) & 0xffff;
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int xorKey;
         switch (chars[0] & 255) {
            case 0:
               xorKey = 159;
               break;
            case 1:
               xorKey = 179;
               break;
            case 2:
               xorKey = 221;
               break;
            case 3:
               xorKey = 184;
               break;
            case 4:
               xorKey = 110;
               break;
            case 5:
               xorKey = 132;
               break;
            case 6:
               xorKey = 139;
               break;
            case 7:
               xorKey = 188;
               break;
            case 8:
               xorKey = 252;
               break;
            case 9:
               xorKey = 107;
               break;
            case 10:
               xorKey = 75;
               break;
            case 11:
               xorKey = 242;
               break;
            case 12:
               xorKey = 48;
               break;
            case 13:
               xorKey = 16;
               break;
            case 14:
               xorKey = 163;
               break;
            case 15:
               xorKey = 227;
               break;
            case 16:
               xorKey = 97;
               break;
            case 17:
               xorKey = 253;
               break;
            case 18:
               xorKey = 19;
               break;
            case 19:
               xorKey = 171;
               break;
            case 20:
               xorKey = 122;
               break;
            case 21:
               xorKey = 220;
               break;
            case 22:
               xorKey = 6;
               break;
            case 23:
               xorKey = 82;
               break;
            case 24:
               xorKey = 228;
               break;
            case 25:
               xorKey = 194;
               break;
            case 26:
               xorKey = 102;
               break;
            case 27:
               xorKey = 180;
               break;
            case 28:
               xorKey = 18;
               break;
            case 29:
               xorKey = 21;
               break;
            case 30:
               xorKey = 91;
               break;
            case 31:
               xorKey = 129;
               break;
            case 32:
               xorKey = 66;
               break;
            case 33:
               xorKey = 158;
               break;
            case 34:
               xorKey = 5;
               break;
            case 35:
               xorKey = 246;
               break;
            case 36:
               xorKey = 85;
               break;
            case 37:
               xorKey = 121;
               break;
            case 38:
               xorKey = 177;
               break;
            case 39:
               xorKey = 205;
               break;
            case 40:
               xorKey = 134;
               break;
            case 41:
               xorKey = 98;
               break;
            case 42:
               xorKey = 248;
               break;
            case 43:
               xorKey = 148;
               break;
            case 44:
               xorKey = 212;
               break;
            case 45:
               xorKey = 39;
               break;
            case 46:
               xorKey = 144;
               break;
            case 47:
               xorKey = 173;
               break;
            case 48:
               xorKey = 255;
               break;
            case 49:
               xorKey = 133;
               break;
            case 50:
               xorKey = 15;
               break;
            case 51:
               xorKey = 68;
               break;
            case 52:
               xorKey = 154;
               break;
            case 53:
               xorKey = 172;
               break;
            case 54:
               xorKey = 104;
               break;
            case 55:
               xorKey = 231;
               break;
            case 56:
               xorKey = 157;
               break;
            case 57:
               xorKey = 192;
               break;
            case 58:
               xorKey = 10;
               break;
            case 59:
               xorKey = 168;
               break;
            case 60:
               xorKey = 117;
               break;
            case 61:
               xorKey = 225;
               break;
            case 62:
               xorKey = 186;
               break;
            case 63:
               xorKey = 3;
               break;
            case 64:
               xorKey = 4;
               break;
            case 65:
               xorKey = 211;
               break;
            case 66:
               xorKey = 29;
               break;
            case 67:
               xorKey = 131;
               break;
            case 68:
               xorKey = 83;
               break;
            case 69:
               xorKey = 165;
               break;
            case 70:
               xorKey = 164;
               break;
            case 71:
               xorKey = 170;
               break;
            case 72:
               xorKey = 232;
               break;
            case 73:
               xorKey = 251;
               break;
            case 74:
               xorKey = 12;
               break;
            case 75:
               xorKey = 114;
               break;
            case 76:
               xorKey = 169;
               break;
            case 77:
               xorKey = 62;
               break;
            case 78:
               xorKey = 106;
               break;
            case 79:
               xorKey = 204;
               break;
            case 80:
               xorKey = 61;
               break;
            case 81:
               xorKey = 45;
               break;
            case 82:
               xorKey = 44;
               break;
            case 83:
               xorKey = 247;
               break;
            case 84:
               xorKey = 175;
               break;
            case 85:
               xorKey = 203;
               break;
            case 86:
               xorKey = 181;
               break;
            case 87:
               xorKey = 23;
               break;
            case 88:
               xorKey = 174;
               break;
            case 89:
               xorKey = 217;
               break;
            case 90:
               xorKey = 77;
               break;
            case 91:
               xorKey = 72;
               break;
            case 92:
               xorKey = 81;
               break;
            case 93:
               xorKey = 35;
               break;
            case 94:
               xorKey = 200;
               break;
            case 95:
               xorKey = 215;
               break;
            case 96:
               xorKey = 213;
               break;
            case 97:
               xorKey = 161;
               break;
            case 98:
               xorKey = 93;
               break;
            case 99:
               xorKey = 196;
               break;
            case 100:
               xorKey = 185;
               break;
            case 101:
               xorKey = 88;
               break;
            case 102:
               xorKey = 22;
               break;
            case 103:
               xorKey = 226;
               break;
            case 104:
               xorKey = 135;
               break;
            case 105:
               xorKey = 50;
               break;
            case 106:
               xorKey = 80;
               break;
            case 107:
               xorKey = 105;
               break;
            case 108:
               xorKey = 0;
               break;
            case 109:
               xorKey = 244;
               break;
            case 110:
               xorKey = 116;
               break;
            case 111:
               xorKey = 136;
               break;
            case 112:
               xorKey = 37;
               break;
            case 113:
               xorKey = 254;
               break;
            case 114:
               xorKey = 94;
               break;
            case 115:
               xorKey = 120;
               break;
            case 116:
               xorKey = 238;
               break;
            case 117:
               xorKey = 14;
               break;
            case 118:
               xorKey = 182;
               break;
            case 119:
               xorKey = 147;
               break;
            case 120:
               xorKey = 214;
               break;
            case 121:
               xorKey = 74;
               break;
            case 122:
               xorKey = 47;
               break;
            case 123:
               xorKey = 67;
               break;
            case 124:
               xorKey = 190;
               break;
            case 125:
               xorKey = 162;
               break;
            case 126:
               xorKey = 222;
               break;
            case 127:
               xorKey = 206;
               break;
            case 128:
               xorKey = 150;
               break;
            case 129:
               xorKey = 64;
               break;
            case 130:
               xorKey = 89;
               break;
            case 131:
               xorKey = 127;
               break;
            case 132:
               xorKey = 143;
               break;
            case 133:
               xorKey = 38;
               break;
            case 134:
               xorKey = 125;
               break;
            case 135:
               xorKey = 229;
               break;
            case 136:
               xorKey = 237;
               break;
            case 137:
               xorKey = 113;
               break;
            case 138:
               xorKey = 28;
               break;
            case 139:
               xorKey = 59;
               break;
            case 140:
               xorKey = 250;
               break;
            case 141:
               xorKey = 208;
               break;
            case 142:
               xorKey = 33;
               break;
            case 143:
               xorKey = 36;
               break;
            case 144:
               xorKey = 108;
               break;
            case 145:
               xorKey = 149;
               break;
            case 146:
               xorKey = 84;
               break;
            case 147:
               xorKey = 112;
               break;
            case 148:
               xorKey = 92;
               break;
            case 149:
               xorKey = 241;
               break;
            case 150:
               xorKey = 25;
               break;
            case 151:
               xorKey = 224;
               break;
            case 152:
               xorKey = 78;
               break;
            case 153:
               xorKey = 27;
               break;
            case 154:
               xorKey = 52;
               break;
            case 155:
               xorKey = 24;
               break;
            case 156:
               xorKey = 63;
               break;
            case 157:
               xorKey = 53;
               break;
            case 158:
               xorKey = 243;
               break;
            case 159:
               xorKey = 9;
               break;
            case 160:
               xorKey = 11;
               break;
            case 161:
               xorKey = 249;
               break;
            case 162:
               xorKey = 219;
               break;
            case 163:
               xorKey = 40;
               break;
            case 164:
               xorKey = 201;
               break;
            case 165:
               xorKey = 130;
               break;
            case 166:
               xorKey = 13;
               break;
            case 167:
               xorKey = 126;
               break;
            case 168:
               xorKey = 17;
               break;
            case 169:
               xorKey = 32;
               break;
            case 170:
               xorKey = 240;
               break;
            case 171:
               xorKey = 58;
               break;
            case 172:
               xorKey = 142;
               break;
            case 173:
               xorKey = 79;
               break;
            case 174:
               xorKey = 119;
               break;
            case 175:
               xorKey = 145;
               break;
            case 176:
               xorKey = 51;
               break;
            case 177:
               xorKey = 76;
               break;
            case 178:
               xorKey = 235;
               break;
            case 179:
               xorKey = 8;
               break;
            case 180:
               xorKey = 216;
               break;
            case 181:
               xorKey = 1;
               break;
            case 182:
               xorKey = 207;
               break;
            case 183:
               xorKey = 90;
               break;
            case 184:
               xorKey = 86;
               break;
            case 185:
               xorKey = 56;
               break;
            case 186:
               xorKey = 167;
               break;
            case 187:
               xorKey = 236;
               break;
            case 188:
               xorKey = 233;
               break;
            case 189:
               xorKey = 234;
               break;
            case 190:
               xorKey = 43;
               break;
            case 191:
               xorKey = 111;
               break;
            case 192:
               xorKey = 69;
               break;
            case 193:
               xorKey = 210;
               break;
            case 194:
               xorKey = 195;
               break;
            case 195:
               xorKey = 46;
               break;
            case 196:
               xorKey = 140;
               break;
            case 197:
               xorKey = 34;
               break;
            case 198:
               xorKey = 146;
               break;
            case 199:
               xorKey = 197;
               break;
            case 200:
               xorKey = 60;
               break;
            case 201:
               xorKey = 103;
               break;
            case 202:
               xorKey = 123;
               break;
            case 203:
               xorKey = 54;
               break;
            case 204:
               xorKey = 71;
               break;
            case 205:
               xorKey = 55;
               break;
            case 206:
               xorKey = 209;
               break;
            case 207:
               xorKey = 187;
               break;
            case 208:
               xorKey = 218;
               break;
            case 209:
               xorKey = 239;
               break;
            case 210:
               xorKey = 115;
               break;
            case 211:
               xorKey = 156;
               break;
            case 212:
               xorKey = 155;
               break;
            case 213:
               xorKey = 166;
               break;
            case 214:
               xorKey = 100;
               break;
            case 215:
               xorKey = 124;
               break;
            case 216:
               xorKey = 191;
               break;
            case 217:
               xorKey = 73;
               break;
            case 218:
               xorKey = 26;
               break;
            case 219:
               xorKey = 7;
               break;
            case 220:
               xorKey = 199;
               break;
            case 221:
               xorKey = 230;
               break;
            case 222:
               xorKey = 109;
               break;
            case 223:
               xorKey = 42;
               break;
            case 224:
               xorKey = 160;
               break;
            case 225:
               xorKey = 30;
               break;
            case 226:
               xorKey = 118;
               break;
            case 227:
               xorKey = 151;
               break;
            case 228:
               xorKey = 41;
               break;
            case 229:
               xorKey = 153;
               break;
            case 230:
               xorKey = 2;
               break;
            case 231:
               xorKey = 20;
               break;
            case 232:
               xorKey = 141;
               break;
            case 233:
               xorKey = 57;
               break;
            case 234:
               xorKey = 152;
               break;
            case 235:
               xorKey = 87;
               break;
            case 236:
               xorKey = 189;
               break;
            case 237:
               xorKey = 137;
               break;
            case 238:
               xorKey = 65;
               break;
            case 239:
               xorKey = 176;
               break;
            case 240:
               xorKey = 70;
               break;
            case 241:
               xorKey = 101;
               break;
            case 242:
               xorKey = 31;
               break;
            case 243:
               xorKey = 96;
               break;
            case 244:
               xorKey = 49;
               break;
            case 245:
               xorKey = 178;
               break;
            case 246:
               xorKey = 138;
               break;
            case 247:
               xorKey = 202;
               break;
            case 248:
               xorKey = 99;
               break;
            case 249:
               xorKey = 95;
               break;
            case 250:
               xorKey = 193;
               break;
            case 251:
               xorKey = 245;
               break;
            case 252:
               xorKey = 223;
               break;
            case 253:
               xorKey = 198;
               break;
            case 254:
               xorKey = 183;
               break;
            default:
               xorKey = 128;
               break;
         }

         int key = nWidth ^ onDialog;
         int evenKey = (key & 0xff) - xorKey;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((key & 0xffff) >>> 8) - xorKey;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // even and odd positions use separate rolling keys fed by the decoded characters
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
