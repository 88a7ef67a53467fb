package com.intellij.ide.license;

import com.intellij.common.model.Value;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.SessionException;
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

public final class CacheEntryStore implements TicketSession {
  private static final Logger logger;
  @NotNull
  private final ActionContext owner;
  private final Date createdDate;
  private final Date modifiedDate;
  private final String label;
  private final String name;
  private final String location;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long info = 24994152040616L;
    String[] strings = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int salt = 48;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // each chunk is masked with the part's salt and a seven-step key
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 22; break;
          case 1: mask = 77; break;
          case 2: mask = 77; break;
          case 3: mask = 115; break;
          case 4: mask = 19; break;
          case 5: mask = 118; break;
          default: mask = 57; break;
        }
        chars[index] = (char)(chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      salt = 76;
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
    logger = Logger.getInstance(decode(-1737332850 - 20565, -1737332850 - 1999, (int)info));
  }

  public CacheEntryStore(@NotNull ActionContext action_context_, Date start_date_, Date end_date_, @Nullable String label_,
                  @NonNls String tag_, @NonNls String line_number_, long info_) {
    super();
    if (action_context_ == null) {
      fail(0);
    }
    this.owner = action_context_;
    this.name = tag_;
    this.location = line_number_;
    this.createdDate = start_date_;
    this.modifiedDate = end_date_;
    this.label = label_;
  }

  @Override
  public boolean exists2(long info_, byte flag_) {
    try {
      String _info = (String)MemberLookup.field(6224673670922616466L, info_ << 8 | (long)flag_ << 56 >>> 56).get(this);
      return new File(_info).exists();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean delete(long info_) {
    try {
      return FileUtil.delete(new File((String)MemberLookup.field(-3248727896232674790L, info_).get(this)));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void save(long info_, Value v_) throws ReflectionError {
    try {
      long u = info_ ^ 0x348d4dc18de9L, func = info_ ^ 0x5242c76a2cc5L, it = info_ ^ 0x4cc2bce52c12L, my = info_ ^ 0x10374b12fc02L;
      try (OutputStream stream = new BufferedOutputStream(new FileOutputStream((String)MemberLookup.field(1609496295913291430L, info_).get(this)))) {
        // two marker bytes precede the UTF-16LE text
        stream.write(255);
        stream.write(255);
        if (v_ instanceof FeedbackEapAware) {
          Object[] sourceArgs = MemberLookup.args(u);
          Method sourceMethod = MemberLookup.method(1692768964840865829L, info_);
          String _info;
          try {
            _info = (String)sourceMethod.invoke((FeedbackEapAware)v_, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] writeArgs = MemberLookup.args(stream, decode(947111820 - (char) -881, 946980750 + (char) -2420, (int)info_) + _info, func);
          Method writeMethod = MemberLookup.method(1609685851694897138L, info_);
          try {
            writeMethod.invoke(null, writeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (v_ instanceof LicensedAssetResponse) {
          Object[] prefixArgs = MemberLookup.args(stream, decode(947111820 - (char) -880, -947111820 - -(char) -533, (int)info_), func);
          Method prefixMethod = MemberLookup.method(1609685851694897138L, info_);
          try {
            prefixMethod.invoke(null, prefixArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] encoderArgs = MemberLookup.noArgs();
          Method encoderMethod = MemberLookup.method(1606418697159627012L, info_);
          Object encoder;
          try {
            encoder = encoderMethod.invoke(null, encoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] bytesArgs = MemberLookup.args(it, (LicensedAssetResponse)v_);
          Method bytesMethod = MemberLookup.method(1609620845279781359L, info_);
          byte[] binaryData_;
          try {
            binaryData_ = (byte[])bytesMethod.invoke(null, bytesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] encodeArgs = MemberLookup.args(binaryData_);
          Method encodeMethod = MemberLookup.method(1609557298200453254L, info_);
          Object encoded;
          try {
            encoded = encodeMethod.invoke(encoder, encodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] writeArgs = MemberLookup.args(stream, encoded, func);
          Method writeMethod = MemberLookup.method(1609685851694897138L, info_);
          try {
            writeMethod.invoke(null, writeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (v_ instanceof ContentHolder) {
          Object[] prefixArgs = MemberLookup.args(stream, decode(947111820 - (char) -883, -947111820 - -(char) -4183, (int)info_), func);
          Method prefixMethod = MemberLookup.method(1609685851694897138L, info_);
          try {
            prefixMethod.invoke(null, prefixArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] contentArgs = MemberLookup.args(my);
          Method contentMethod = MemberLookup.method(1687332396398003394L, info_);
          Object _content;
          try {
            _content = contentMethod.invoke(v_, contentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] writeArgs = MemberLookup.args(stream, _content, func);
          Method writeMethod = MemberLookup.method(1609685851694897138L, info_);
          try {
            writeMethod.invoke(null, writeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        Logger storeLogger = (Logger)MemberLookup.field(1607874408371017215L, info_).get(null);
        String message = e.getMessage();
        storeLogger.info(decode(947111820 - (char) -882, 946980750 + (char) -8237, (int)info_) + message);
        throw new StoreException(this, e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void writeChars(OutputStream dst, String asset_name_, long info_)
    throws IOException {
    int index = 0;
    while (index < asset_name_.length()) {
      char ch = asset_name_.charAt(index);
      byte low = (byte)(ch & 255);
      byte hi = (byte)(ch >> 8 & 255);
      dst.write(low);
      dst.write(hi);
      ++index;
    }
  }

  private String readChars(long info_)
    throws IOException {
    try {
      try (InputStream src = new BufferedInputStream(new FileInputStream((String)MemberLookup.field(1122883216925508708L, info_).get(this)))) {
        src.read();
        src.read();
        StringBuilder builder = new StringBuilder();

        while (true) {
          int lo_part = src.read();
          if (lo_part == -1) {
            break;
          }

          int hi_part = src.read();
          if (hi_part == -1) {
            break;
          }

          builder.append((char)((hi_part << 8) + lo_part));
        }

        String str = builder.toString();
        return str;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @Nullable
  public Value loadAsset(long info_, byte flag_) {
    try {
      long xyz = info_ << 8 | (long)flag_ << 56 >>> 56;
      long is = xyz ^ 0x62481d830d38L;
      long num = xyz ^ 0x5e75e7e6bd3L;
      try {
        Object[] readArgs = MemberLookup.args(is);
        Method readMethod = MemberLookup.method(191106019764334363L, xyz);
        Object content;
        try {
          content = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = MemberLookup.args(content, num);
        Method parseMethod = MemberLookup.method(190120689127612319L, xyz);
        try {
          return (Value)parseMethod.invoke(this, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (FileNotFoundException missing) {
        // nothing has been cached yet
      } catch (Throwable e) {
        ((Logger)MemberLookup.field(190877756955443465L, xyz).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @Nullable
  public FeedbackEapAware loadSource(long info_) {
    try {
      long com = info_ ^ 0x5e5cc383c03fL, document = info_ ^ 0x7feefbd540b9L, start = info_ ^ 0x5d9ee81c375cL, id = start >>> 8;
      int b = (int)(start << 56 >>> 56);
      long it = info_ ^ 0x318a1fee62f9L;
      try {
        Object[] readArgs = MemberLookup.args(com);
        Method readMethod = MemberLookup.method(-3485278148881472996L, info_);
        Object _content;
        try {
          _content = readMethod.invoke(this, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = MemberLookup.args(_content, document);
        Method parseMethod = MemberLookup.method(-3484082354229675250L, info_);
        try {
          return (FeedbackEapAware)parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException readFailure) {
        // the stored entry is unreadable: take the token from the field, the environment or a lookup, in that order
        Object[] fieldArgs = MemberLookup.args(MemberLookup.field(-3484001073014036417L, info_).get(this), id, (byte)b);
        Method fieldMethod = MemberLookup.method(-3483950069033433877L, info_);
        String content_;
        try {
          content_ = (String)fieldMethod.invoke(null, fieldArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (content_ == null) {
          Object[] envArgs = MemberLookup.args(EnvironmentUtil.getValue(decode(-1899204300 - -(char) -24106,
            1899204300 - (char) -5447, (int)info_)), id, (byte)b);
          Method envMethod = MemberLookup.method(-3483950069033433877L, info_);
          try {
            content_ = (String)envMethod.invoke(null, envArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (content_ == null) {
            Object[] lookupArgs = MemberLookup.args(decode(-1899204300 - -(char) -24105, -1899204300 - -(char) -28322, (int)info_),
              null);
            Method lookupMethod = MemberLookup.method(-3661178892195336715L, info_);
            Object _token;
            try {
              _token = lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] tokenArgs = MemberLookup.args(_token, id, (byte)b);
            Method tokenMethod = MemberLookup.method(-3483950069033433877L, info_);
            try {
              content_ = (String)tokenMethod.invoke(null, tokenArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] entryArgs = MemberLookup.args(content_, it);
        Method entryMethod = MemberLookup.method(-3483873860259355464L, info_);
        try {
          return (FeedbackEapAware)entryMethod.invoke(null, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String normalizePath(String name_, long info_, byte flag_) {
    long info = info_ << 8 | (long)flag_ << 56 >>> 56;

    if (name_ == null) {
      return null;
    }

    String stripped = name_.strip();

    if (!StringUtilRt.startsWithIgnoreCase(stripped, decode(1725012270 - 29910, 1725012270 - 11559, (int)info))) {
      if (!StringUtilRt.startsWithIgnoreCase(stripped, decode(1725012270 - 29909, 1725012270 - 7978, (int)info))) {
        return null;
      }
    }

    return stripped;
  }

  @Nullable
  private static FeedbackEapAware parseToken(String name_, long info_) {
    try {
      long s = info_ ^ 0x4e64e43b2240L;
      StringTokenizer counter = new StringTokenizer(name_, decode(1964477160 + (char) -14121, -1964477160 + -(char) -9262, (int)info_));
      Object[] hasMoreArgs = MemberLookup.noArgs();
      Method hasMoreMethod = MemberLookup.method(-8134376213174687916L, info_);
      boolean hasMore;
      try {
        hasMore = (Boolean)hasMoreMethod.invoke(counter, hasMoreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!hasMore) {
        return null;
      }

      Object[] nextArgs = MemberLookup.noArgs();
      Method nextMethod = MemberLookup.method(-8134470325548751347L, info_);
      String data_;
      try {
        data_ = (String)nextMethod.invoke(counter, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (data_ == null) {
        return null;
      }

      String prefix = decode(1964477160 + (char) -14122, -1964477160 + -(char) -29680, (int)info_);
      if (!data_.startsWith(prefix)) {
        return null;
      }

      Object[] wrapArgs = MemberLookup.args(data_.substring(prefix.length()), s);
      Method wrapMethod = MemberLookup.method(-8133583663952714751L, info_);
      try {
        return (FeedbackEapAware)wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private LicenseRecord createEntry(String id_, long info_, Date timestamp_, Date type_) {
    try {
      long ts = info_ ^ 0x8a3eef166faL, buffer = info_ ^ 0x2b1a7301f976L, u = info_ ^ 0x7d20d090df90L;
      try {
        Object context = MemberLookup.field(-5201020230604788792L, info_).get(this);
        Object[] appArgs = MemberLookup.args(ts);
        Method appMethod = MemberLookup.method(-5373757220012233513L, info_);
        String app;
        try {
          app = (String)appMethod.invoke(context, appArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new LicenseRecord(id_, app, timestamp_, type_, buffer);
      } catch (SessionException ex_) {
        Object[] detailArgs = MemberLookup.args(u);
        Method detailMethod = MemberLookup.method(-5264602363318018104L, info_);
        String detail;
        try {
          detail = (String)detailMethod.invoke(ex_, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(ex_.getMessage());
        if (detail != null) {
          builder.append(decode(-995214510 + -(char) -12321, -995214510 + -(char) -3225, (int)info_)).append(detail);
        }
        ((Logger)MemberLookup.field(-5201047565763939203L, info_).get(null)).info(builder.toString());
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private LicensedAssetResponse readAsset(String name_, Date date1, long info_, Date date2, byte flag_) {
    try {
      long is = info_ << 8 | (long)flag_ << 56 >>> 56;
      long responseKey = is ^ 0x2ebb79aa397aL;
      long errorKey = is ^ 0x332d45457d16L;
      try {
        Object[] decoderArgs = MemberLookup.noArgs();
        Method decoderMethod = MemberLookup.method(1660182664208829612L, is);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = MemberLookup.args(name_);
        Method decodeMethod = MemberLookup.method(1537071721855217911L, is);
        byte[] bytes;
        try {
          bytes = (byte[])decodeMethod.invoke(decoder, decodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        LicensedAssetResponse response;
        try (DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String prefix = dataIn.readUTF();
          String _name = dataIn.readUTF();
          String payload = dataIn.readUTF();

          Object[] createArgs = MemberLookup.args(_name, prefix, MemberLookup.field(1536868377727584590L, is).get(this), date1, date2,
            responseKey, new EncodedAsset(payload));
          Method createMethod = MemberLookup.method(1465554665579905900L, is);
          try {
            response = (LicensedAssetResponse)createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return response;
      } catch (SessionException ex_) {
        Object[] detailArgs = MemberLookup.args(errorKey);
        Method detailMethod = MemberLookup.method(1474416534526557518L, is);
        String detail;
        try {
          detail = (String)detailMethod.invoke(ex_, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(ex_.getMessage());
        if (detail != null) {
          builder.append(decode(1366929030 - (char) -7022, 1366797960 + (char) -2956, (int)is)).append(detail);
        }
        ((Logger)MemberLookup.field(1536964174464112379L, is).get(null)).info(builder.toString());
      } catch (Throwable th_) {
        ((Logger)MemberLookup.field(1536964174464112379L, is).get(null))
          .info(decode(1366929030 - (char) -7025, 1366797960 + (char) -11389, (int)is));
      }

      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static byte[] toBytes(long info_, LicensedAssetResponse resp_) throws IOException {
    try {
      long rid = info_ ^ 0x108da6f2d41cL, dog = rid >>> 8;
      int p = (int)(rid << 56 >>> 56);
      long c = info_ ^ 0x37042fcc7878L, dir = info_ ^ 0x65add9d033f8L;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      try (DataOutputStream stream = new DataOutputStream(bytes)) {
        Object[] fileNameArgs = MemberLookup.args(dog, (byte)p);
        Method fileNameMethod = MemberLookup.method(4092550298402417119L, info_);
        String fileName;
        try {
          fileName = (String)fileNameMethod.invoke(resp_, fileNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        stream.writeUTF(fileName);

        Object[] applicationArgs = MemberLookup.args(c);
        Method applicationMethod = MemberLookup.method(4092601827495490498L, info_);
        String application;
        try {
          application = (String)applicationMethod.invoke(resp_, applicationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String appName = application != null ? application : "";
        stream.writeUTF(appName);

        Object[] assetArgs = MemberLookup.args(dir);
        Method assetMethod = MemberLookup.method(4092121038498621376L, info_);
        Object asset;
        try {
          asset = assetMethod.invoke(resp_, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] contentArgs = MemberLookup.noArgs();
        Method contentMethod = MemberLookup.method(4199355984733174823L, info_);
        String _comment;
        try {
          _comment = (String)contentMethod.invoke(asset, contentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        _comment = _comment != null ? _comment : "";
        stream.writeUTF(_comment);
      }

      return bytes.toByteArray();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private Value parseEntry(String content, long info_) {
    try {
      long assetKey = info_ ^ 0x436e5fcb7c21L;
      long assetId = assetKey >>> 8;
      int assetFlag = (int)(assetKey << 56 >>> 56);
      long recordKey = info_ ^ 0xd63ca1edea7L;
      if (content.startsWith(decode(246673740 - 15216, -246673740 - -22015, (int)info_))) {
        Object[] assetArgs = MemberLookup.args(content.substring(decode(246673740 - 15216, -246673740 - -22015, (int)info_).length()),
          MemberLookup.field(7597764248424934516L, info_).get(this), assetId, MemberLookup.field(7597824695049845904L, info_).get(this),
          (byte)assetFlag);
        Method assetMethod = MemberLookup.method(7597922784558245813L, info_);
        try {
          return (LicensedAssetResponse)assetMethod.invoke(this, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (content.startsWith(decode(246673740 - 15215, -246673740 - -4653, (int)info_))) {
        Object[] recordArgs = MemberLookup.args(content.substring(decode(246673740 - 15215, -246673740 - -4653, (int)info_).length()), recordKey,
          MemberLookup.field(7597764248424934516L, info_).get(this), MemberLookup.field(7597824695049845904L, info_).get(this));
        Method recordMethod = MemberLookup.method(7597949736951639960L, info_);
        try {
          return (LicenseRecord)recordMethod.invoke(this, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void fail(int code) {
    long info = 56063476224638L;
    final String msg = String.format(decode(-1268102250 - 15782, 1268102250 + 6817, (int)info),
      decode(-1268102250 - 15781, -1268102250 - 5269, (int)info), decode(-1268102250 - 15780, 1268102250 + 8013, (int)info),
      decode(-1268102250 - 15779, -1268102250 - 10049, (int)info));
    throw new IllegalArgumentException(msg);
  }

  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffdf9e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 93; break;
        case 1: shift = 69; break;
        case 2: shift = 52; break;
        case 3: shift = 149; break;
        case 4: shift = 166; break;
        case 5: shift = 199; break;
        case 6: shift = 232; break;
        case 7: shift = 205; break;
        case 8: shift = 72; break;
        case 9: shift = 156; break;
        case 10: shift = 200; break;
        case 11: shift = 140; break;
        case 12: shift = 115; break;
        case 13: shift = 129; break;
        case 14: shift = 127; break;
        case 15: shift = 243; break;
        case 16: shift = 234; break;
        case 17: shift = 108; break;
        case 18: shift = 189; break;
        case 19: shift = 152; break;
        case 20: shift = 2; break;
        case 21: shift = 77; break;
        case 22: shift = 220; break;
        case 23: shift = 244; break;
        case 24: shift = 120; break;
        case 25: shift = 32; break;
        case 26: shift = 204; break;
        case 27: shift = 26; break;
        case 28: shift = 25; break;
        case 29: shift = 193; break;
        case 30: shift = 194; break;
        case 31: shift = 222; break;
        case 32: shift = 64; break;
        case 33: shift = 11; break;
        case 34: shift = 176; break;
        case 35: shift = 75; break;
        case 36: shift = 47; break;
        case 37: shift = 123; break;
        case 38: shift = 110; break;
        case 39: shift = 207; break;
        case 40: shift = 177; break;
        case 41: shift = 126; break;
        case 42: shift = 164; break;
        case 43: shift = 28; break;
        case 44: shift = 45; break;
        case 45: shift = 142; break;
        case 46: shift = 246; break;
        case 47: shift = 118; break;
        case 48: shift = 87; break;
        case 49: shift = 218; break;
        case 50: shift = 117; break;
        case 51: shift = 66; break;
        case 52: shift = 40; break;
        case 53: shift = 22; break;
        case 54: shift = 162; break;
        case 55: shift = 49; break;
        case 56: shift = 55; break;
        case 57: shift = 128; break;
        case 58: shift = 196; break;
        case 59: shift = 217; break;
        case 60: shift = 187; break;
        case 61: shift = 36; break;
        case 62: shift = 211; break;
        case 63: shift = 19; break;
        case 64: shift = 94; break;
        case 65: shift = 150; break;
        case 66: shift = 114; break;
        case 67: shift = 180; break;
        case 68: shift = 44; break;
        case 69: shift = 78; break;
        case 70: shift = 191; break;
        case 71: shift = 131; break;
        case 72: shift = 48; break;
        case 73: shift = 31; break;
        case 74: shift = 190; break;
        case 75: shift = 151; break;
        case 76: shift = 122; break;
        case 77: shift = 237; break;
        case 78: shift = 155; break;
        case 79: shift = 59; break;
        case 80: shift = 231; break;
        case 81: shift = 233; break;
        case 82: shift = 116; break;
        case 83: shift = 16; break;
        case 84: shift = 71; break;
        case 85: shift = 136; break;
        case 86: shift = 67; break;
        case 87: shift = 241; break;
        case 88: shift = 229; break;
        case 89: shift = 109; break;
        case 90: shift = 15; break;
        case 91: shift = 239; break;
        case 92: shift = 99; break;
        case 93: shift = 70; break;
        case 94: shift = 157; break;
        case 95: shift = 188; break;
        case 96: shift = 168; break;
        case 97: shift = 90; break;
        case 98: shift = 248; break;
        case 99: shift = 184; break;
        case 100: shift = 174; break;
        case 101: shift = 38; break;
        case 102: shift = 43; break;
        case 103: shift = 195; break;
        case 104: shift = 13; break;
        case 105: shift = 153; break;
        case 106: shift = 213; break;
        case 107: shift = 138; break;
        case 108: shift = 145; break;
        case 109: shift = 89; break;
        case 110: shift = 14; break;
        case 111: shift = 106; break;
        case 112: shift = 183; break;
        case 113: shift = 86; break;
        case 114: shift = 154; break;
        case 115: shift = 24; break;
        case 116: shift = 3; break;
        case 117: shift = 112; break;
        case 118: shift = 253; break;
        case 119: shift = 51; break;
        case 120: shift = 179; break;
        case 121: shift = 96; break;
        case 122: shift = 62; break;
        case 123: shift = 201; break;
        case 124: shift = 209; break;
        case 125: shift = 185; break;
        case 126: shift = 242; break;
        case 127: shift = 132; break;
        case 128: shift = 6; break;
        case 129: shift = 197; break;
        case 130: shift = 101; break;
        case 131: shift = 250; break;
        case 132: shift = 121; break;
        case 133: shift = 107; break;
        case 134: shift = 29; break;
        case 135: shift = 61; break;
        case 136: shift = 215; break;
        case 137: shift = 135; break;
        case 138: shift = 111; break;
        case 139: shift = 226; break;
        case 140: shift = 5; break;
        case 141: shift = 23; break;
        case 142: shift = 198; break;
        case 143: shift = 203; break;
        case 144: shift = 125; break;
        case 145: shift = 236; break;
        case 146: shift = 8; break;
        case 147: shift = 102; break;
        case 148: shift = 186; break;
        case 149: shift = 165; break;
        case 150: shift = 34; break;
        case 151: shift = 130; break;
        case 152: shift = 21; break;
        case 153: shift = 146; break;
        case 154: shift = 230; break;
        case 155: shift = 18; break;
        case 156: shift = 163; break;
        case 157: shift = 172; break;
        case 158: shift = 97; break;
        case 159: shift = 68; break;
        case 160: shift = 225; break;
        case 161: shift = 58; break;
        case 162: shift = 10; break;
        case 163: shift = 91; break;
        case 164: shift = 100; break;
        case 165: shift = 169; break;
        case 166: shift = 160; break;
        case 167: shift = 57; break;
        case 168: shift = 216; break;
        case 169: shift = 92; break;
        case 170: shift = 223; break;
        case 171: shift = 12; break;
        case 172: shift = 159; break;
        case 173: shift = 173; break;
        case 174: shift = 39; break;
        case 175: shift = 81; break;
        case 176: shift = 167; break;
        case 177: shift = 139; break;
        case 178: shift = 221; break;
        case 179: shift = 9; break;
        case 180: shift = 82; break;
        case 181: shift = 245; break;
        case 182: shift = 178; break;
        case 183: shift = 170; break;
        case 184: shift = 202; break;
        case 185: shift = 79; break;
        case 186: shift = 27; break;
        case 187: shift = 119; break;
        case 188: shift = 88; break;
        case 189: shift = 214; break;
        case 190: shift = 83; break;
        case 191: shift = 56; break;
        case 192: shift = 133; break;
        case 193: shift = 206; break;
        case 194: shift = 144; break;
        case 195: shift = 212; break;
        case 196: shift = 63; break;
        case 197: shift = 74; break;
        case 198: shift = 134; break;
        case 199: shift = 37; break;
        case 200: shift = 227; break;
        case 201: shift = 103; break;
        case 202: shift = 158; break;
        case 203: shift = 181; break;
        case 204: shift = 235; break;
        case 205: shift = 141; break;
        case 206: shift = 35; break;
        case 207: shift = 80; break;
        case 208: shift = 252; break;
        case 209: shift = 254; break;
        case 210: shift = 161; break;
        case 211: shift = 46; break;
        case 212: shift = 60; break;
        case 213: shift = 240; break;
        case 214: shift = 251; break;
        case 215: shift = 192; break;
        case 216: shift = 17; break;
        case 217: shift = 238; break;
        case 218: shift = 65; break;
        case 219: shift = 124; break;
        case 220: shift = 41; break;
        case 221: shift = 255; break;
        case 222: shift = 105; break;
        case 223: shift = 208; break;
        case 224: shift = 1; break;
        case 225: shift = 4; break;
        case 226: shift = 42; break;
        case 227: shift = 20; break;
        case 228: shift = 30; break;
        case 229: shift = 219; break;
        case 230: shift = 76; break;
        case 231: shift = 171; break;
        case 232: shift = 228; break;
        case 233: shift = 210; break;
        case 234: shift = 95; break;
        case 235: shift = 33; break;
        case 236: shift = 98; break;
        case 237: shift = 50; break;
        case 238: shift = 73; break;
        case 239: shift = 0; break;
        case 240: shift = 224; break;
        case 241: shift = 175; break;
        case 242: shift = 7; break;
        case 243: shift = 113; break;
        case 244: shift = 84; break;
        case 245: shift = 104; break;
        case 246: shift = 182; break;
        case 247: shift = 143; break;
        case 248: shift = 137; break;
        case 249: shift = 148; break;
        case 250: shift = 147; break;
        case 251: shift = 249; break;
        case 252: shift = 54; break;
        case 253: shift = 247; break;
        case 254: shift = 85; break;
        default: shift = 53; break;
      }
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // even and odd positions use separate rolling masks fed by the decoded chars
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
