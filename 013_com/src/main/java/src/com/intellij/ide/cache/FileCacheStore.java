/*
 * Stores one license-related record in a single file and reads it back, and also resolves a
 * submission URL from several sources. write picks one of three layouts from the runtime type of
 * the LicenseData. Each layout puts a marker string in front of its text and writes it after a
 * two-byte header as little-endian two-byte chars. readObject reverses this through readString and
 * parseEntry, which uses the marker to choose between deserialize and createEntry. resolveUrl asks
 * the registered configuration providers first, then the stored file, then an instance field, an
 * environment variable and a static lookup, and accepts a result only if it starts with one of two
 * prefixes. Every literal string comes from decode, which unpacks a table built in the static
 * initializer, and member values and reflective targets are reached through MethodLookup with
 * 64-bit keys that each caller derives from its own key argument.
 */
package com.intellij.ide.cache;

import com.intellij.account.model.LicenseData;
import com.intellij.ide.impl.FLSConfigurationProvider;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.StoreContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.MethodLookup;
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
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each public method takes a long key and passes it straight to MethodLookup. It also XORs the key
 * with fixed 48-bit constants to get the keys for the helpers it calls, so a helper never gets the
 * same key as its caller.
 */
public final class FileCacheStore implements AssetLoader {
  /**
   * Assigned last in the static initializer, after both string tables exist, because its category
   * name comes from decode; anything that used LOG earlier during class initialization would find
   * it null.
   */
  private static final Logger LOG;

  /**
   * Context handed in at construction; the annotation requires callers to pass a non-null value.
   */
  private final @NotNull StoreContext source;
  /**
   * Creation and expiry dates as given to the constructor; expiresAt may be null according to its
   * annotation.
   */
  private final Date createdAt;
  private final Date expiresAt;

  private final String label;
  private final String rootDir;
  private final String fileName;

  /**
   * Filled once by the static initializer. decode works on a char-array copy of an entry, so the
   * entries themselves never change after initialization.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel to encodedStrings and sized to match at 20 slots; a slot stays null until decode
   * first fills it, and from then on the cached interned string is returned without decoding
   * again.
   */
  private static final String[] decodedStrings;

  /**
   * Only assigns fields; no file is opened or checked until exists, delete, write, readObject or
   * resolveUrl runs.
   */
  public FileCacheStore(@NotNull StoreContext source,
                        Date createdAt,
                        long key,
                        @Nullable Date expiresAt,
                        @Nullable @NonNls String label,
                        @NonNls String rootDir,
                        @NonNls String fileName) {
    this.source = source;
    this.rootDir = rootDir;
    this.fileName = fileName;

    this.createdAt = createdAt;
    this.expiresAt = expiresAt;
    this.label = label;
  }

  @Override
  public boolean exists(long key) {
    try {
      // The path string is read reflectively from this instance under the given key; any failure,
      // including a failed lookup, is rethrown unchecked by sneakyThrow instead of being turned
      // into false.
      return new File((String)MethodLookup.field(-8041528989847629091L, key).get(this)).exists();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean delete(long key) {
    try {
      // Uses the same kind of reflective path lookup as exists and returns FileUtil.delete's
      // result as is.
      return FileUtil.delete(new File((String)MethodLookup.field(-2242859282323529116L, key).get(this)));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void write(long key, LicenseData data) throws CacheException {
    // Each constant fits in 48 bits, so these XORs change only the low 48 bits of key and the top
    // 16 bits pass through unchanged; for example, key 0 gives urlKey 0x7d75e0ae01bd.
    long urlKey = key ^ 0x7d75e0ae01bdL;
    long charsKey = key ^ 0x1238c238f051L;
    long serializeKey = key ^ 0x69ea38ca9071L;
    long sourceKey = key ^ 0x59a1a84ef3cfL;

    try {
      // FileOutputStream truncates an existing file on open, so the earlier content is gone as
      // soon as the stream opens. The try-with-resources closes and flushes the buffer before
      // control reaches the outer catch.
      try (OutputStream stream = new BufferedOutputStream(
        new FileOutputStream((String)MethodLookup.field(7820173546981600829L, key).get(this)))) {
        // two-byte header
        stream.write(0xff);
        stream.write(0xff);

        // The three layouts are tested in this order. A LicenseData of any other type leaves the
        // file with only the two header bytes, which readString returns as an empty string.
        if (data instanceof SubmissionResult) {
          Object[] urlArgs = MethodLookup.args(urlKey);
          Method urlMethod = MethodLookup.method(7820261375949530877L, key);
          String url;
          try {
            // Getter invoked reflectively on data; unwrapping InvocationTargetException lets the
            // getter's own exception reach the outer catch instead of the reflection wrapper.
            url = (String)urlMethod.invoke(data, urlArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Marker and URL are joined into one string and written together, so the file text is
          // the marker immediately followed by the URL with no separator; parseRecord later splits
          // that text on its own delimiters.
          writeChars(stream, charsKey,
                     decode(-1611898860 + -(char)-12836, 1611898860 + 27900, (int)key) + url);
        }
        else if (data instanceof CacheEntry) {
          // The marker is written first and the encoded entry follows directly; parseEntry removes
          // exactly the marker's length to get the encoded part back.
          writeChars(stream, charsKey, decode(-1611898860 + -(char)-12837, 1611898860 + (char)-10713, (int)key));
          Object[] encoderArgs = MethodLookup.noArgs();
          Method encoderMethod = MethodLookup.method(7820081027261433188L, key);
          Object encoder;
          try {
            // The encoder comes from a static no-arg method, hence the null target, and is then
            // used as the receiver of the encode call.
            encoder = encoderMethod.invoke(null, encoderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // serialize produces the three-field byte form that deserialize expects; encode turns
          // those bytes into a String that is stored char by char.
          byte[] bytes = serialize((CacheEntry)data, serializeKey);
          Object[] encodeArgs = MethodLookup.args(bytes);
          Method encodeMethod = MethodLookup.method(7819958134999488533L, key);
          Object encoded;
          try {
            encoded = encodeMethod.invoke(encoder, encodeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          writeChars(stream, charsKey, (String)encoded);
        }
        else if (data instanceof LicenseSource) {
          // Marker first, then the string returned by a reflective call on the LicenseSource,
          // written without any separator between them.
          writeChars(stream, charsKey, decode(-1611898860 + -(char)-12838, 1611898860 + 31177, (int)key));
          Object[] sourceArgs = MethodLookup.args(sourceKey);
          Method sourceMethod = MethodLookup.method(7820070498428914017L, key);
          Object value;
          try {
            value = sourceMethod.invoke(data, sourceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          writeChars(stream, charsKey, (String)value);
        }
      }
    }
    catch (Throwable e) {
      // Every failure lands here, whether it comes from reflection, a getter, serialize or the
      // stream. It is logged with a fixed prefix and its message, then rethrown as
      // WrappedCacheException carrying this store.
      LOG.info(decode(-1611898860 + -(char)-12839, 1611898860 + (char)-30282, (int)key) + e.getMessage());
      throw new WrappedCacheException(this, e);
    }
  }

  /**
   * Builds the byte form that deserialize reads back: three strings written with writeUTF, each as
   * a two-byte length followed by modified UTF-8. The write order here must match the three
   * readUTF calls in deserialize. writeUTF throws UTFDataFormatException when one string needs
   * more than 65535 encoded bytes.
   */
  private static byte[] serialize(CacheEntry entry,
                                  long key) throws IOException {
    try {
      long firstKey = key ^ 0x643e71b94e1L;
      long packedKey = key ^ 0x2066b6fa60e3L;
      // packedKey is split in two: its top 16 bits become a char argument and its low 48 bits a
      // long. For example, packedKey 0x0003000000000005 gives packedChar 3 and secondKey 5.
      // Because the XOR constant is 48 bits, packedChar is simply the top 16 bits of key.
      int packedChar = (int)(packedKey >>> 48);
      long secondKey = packedKey << 16 >>> 16;
      long assetKey = key ^ 0x74ffbbe15f6dL;

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      try (DataOutputStream dataOutputStream = new DataOutputStream(byteStream)) {
        Object[] firstArgs = MethodLookup.args(firstKey);
        Method firstMethod = MethodLookup.method(-218815684396033946L, key);
        String first;
        try {
          first = (String)firstMethod.invoke(entry, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dataOutputStream.writeUTF(first);

        // The second getter takes the char and long split from packedKey, in that order.
        Object[] secondArgs = MethodLookup.args((char)packedChar, secondKey);
        Method secondMethod = MethodLookup.method(-219174683421645305L, key);
        String second;
        try {
          second = (String)secondMethod.invoke(entry, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null result becomes an empty string so writeUTF gets a value; deserialize then reads
        // back an empty string, not null.
        dataOutputStream.writeUTF(StringUtil.notNullize(second));

        Object[] assetArgs = MethodLookup.args(assetKey);
        Method assetMethod = MethodLookup.method(-219264755485283175L, key);
        Object asset;
        try {
          // Gets the asset object from the entry, then reads its text through a no-arg method on
          // that object.
          asset = assetMethod.invoke(entry, assetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = MethodLookup.noArgs();
        Method textMethod = MethodLookup.method(-219033588784067918L, key);
        String assetText;
        try {
          assetText = (String)textMethod.invoke(asset, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null asset text is stored as an empty string, the same way as the second field.
        dataOutputStream.writeUTF(StringUtil.notNullize(assetText));
      }

      // Read only after the try-with-resources has closed the DataOutputStream, so every written
      // byte is already in byteStream.
      return byteStream.toByteArray();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses the kind of entry from which of two marker strings the file text starts with, checking
   * the first marker before the second. Text that starts with neither marker yields null.
   */
  private @Nullable LicenseData parseEntry(long key, String content) {
    try {
      long entryKey = key ^ 0x2faf80d3370bL;
      long infoKey = key ^ 0x58714a6da63aL;
      if (content.startsWith(decode(28442190 - 27462, 28442190 - 22689, (int)key))) {
        // decode caches by slot, so the second call returns the same string and its length is
        // exactly the marker that was matched.
        String entry = content.substring(decode(28442190 - 27462, 28442190 - 22689, (int)key).length());
        // Both Date values are read reflectively from this instance and passed unchanged, together
        // with the derived entry key.
        return deserialize(entry,
                           (Date)MethodLookup.field(7904118362785942923L, key).get(this),
                           (Date)MethodLookup.field(7904223848988344810L, key).get(this),
                           entryKey);
      }
      else if (content.startsWith(decode(28442190 - 27461, -28442190 - -31128, (int)key))) {
        String info = content.substring(decode(28442190 - 27461, -28442190 - -31128, (int)key).length());
        // Same date handling as the other branch, but the remaining text goes to createEntry with
        // infoKey.
        return createEntry(info,
                           (Date)MethodLookup.field(7904118362785942923L, key).get(this),
                           (Date)MethodLookup.field(7904223848988344810L, key).get(this),
                           infoKey);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // writes each char as two bytes, low byte first
  private static void writeChars(OutputStream stream, long key,
                                 String s) throws IOException {
    // Example: 'A' (0x0041) is written as 0x41 then 0x00, and U+263A as 0x3A then 0x26. A
    // surrogate pair goes out as two separate chars, which readString joins back in the same
    // order.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      byte lo = (byte)(c & 0xFF);
      byte hi = (byte)((c >> 8) & 0xFF);
      stream.write(lo);
      stream.write(hi);
    }
  }

  @Override
  public @Nullable LicenseData readObject(long key) {
    long readKey = key ^ 0xdd203227420L;
    long parseKey = key ^ 0x1cdd5c8ff7f0L;

    try {
      // A missing file raises FileNotFoundException inside readString, and sneakyThrow rethrows it
      // unchanged, so the typed catch below can still match it and return null without logging.
      String content = readString(readKey);
      return this.parseEntry(parseKey, content);
    }
    catch (FileNotFoundException e) {
      // nothing stored yet
    }
    catch (Throwable e) {
      // Any other failure, such as a bad marker body or a reflection error, is logged by message
      // only and the method returns null.
      LOG.info(e.getMessage());
    }
    return null;
  }

  @Override
  public @Nullable SubmissionResult resolveUrl(long key) {
    try {
      long fileKey = key ^ 0x4c1cf3b567deL;
      long recordKey = key ^ 0x4a7ab6aa4af8L;
      long urlKey = key ^ 0x47ac55cc30cfL;

      String url = null;
      try {
        List<FLSConfigurationProvider> providers = FLSConfigurationProvider.EP_NAME.getExtensionList();
        // The first provider that returns a non-null URL wins. An empty string also counts as
        // found, which stops the loop and skips the file fallback, so the later sources are tried
        // instead.
        for (FLSConfigurationProvider provider : providers) {
          url = provider.getUrl();
          if (url != null) {
            break;
          }
        }

        // No configured provider: use the stored record.
        if (url == null) {
          // Reached only when no provider gave a URL. The parsed record is returned as is, even
          // when it is null, so the field, environment and lookup sources below are not consulted
          // in that case.
          return parseRecord(recordKey, readString(fileKey));
        }
      }
      catch (IOException ignore) {
        // the stored record is unreadable: try the other sources below
      }
      catch (Throwable ignore) {
        // Any non-I/O failure while asking providers or parsing the record ends the whole lookup
        // with null.
        return null;
      }

      // Each fallback runs only if everything before it left the URL null or empty.
      if (url == null || url.isEmpty()) {
        url = (String)MethodLookup.field(-8522440483023699367L, key).get(this);
      }
      if (url == null || url.isEmpty()) {
        url = EnvironmentUtil.getValue(decode(-1381346730 + -(char)-9390, -1381477800 - -(char)-20660, (int)key));
      }
      if (url == null || url.isEmpty()) {
        // A static method is invoked with a decoded name and a null second argument, and its
        // result is used as the URL.
        Object[] lookupArgs = MethodLookup.args(decode(-1381346730 + -(char)-9391, -1381477800 - -(char)-13637, (int)key),
                                                null);
        Method lookupMethod = MethodLookup.method(-8530239639801736227L, key);
        try {
          url = (String)lookupMethod.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Normalize
      if (url == null) {
        return null;
      }
      // Trimming comes before the emptiness check, so a URL of only spaces, such as "  ", becomes
      // "" and gives null.
      url = url.trim();
      if (url.isEmpty()) {
        return null;
      }
      // The prefix test uses a lowercased copy, so case is ignored, but the trimmed URL passed on
      // below keeps its original case.
      String lowerCase = StringUtil.toLowerCase(url);
      if (!lowerCase.startsWith(decode(-1381346730 + -(char)-9396, -1381477800 - -(char)-921, (int)key)) &&
          !lowerCase.startsWith(decode(-1381346730 + -(char)-9397, 1381346730 + (char)-2062, (int)key))) {
        return null;
      }

      Object[] resultArgs = MethodLookup.args(url, urlKey);
      Method resultMethod = MethodLookup.method(-8522286788794355646L, key);
      try {
        // A static factory builds the result from the URL and urlKey; any exception it throws is
        // unwrapped and then rethrown unchecked by the outer catch.
        return (SubmissionResult)resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a stored URL record: the first token must begin with a fixed prefix, and the text after
   * that prefix is passed on to a factory method.
   */
  private static @Nullable SubmissionResult parseRecord(long key,
                                                        String content) {
    try {
      long urlKey = key ^ 0xdd6e3667a37L;

      // StringTokenizer treats each char of the decoded delimiter string as a separate delimiter
      // and never returns empty tokens.
      StringTokenizer fields = new StringTokenizer(content,
                                                   decode(453240060 - (char)-22772, -453240060 - -(char)-12891, (int)key));
      // Empty content, or content made only of delimiter chars, has no tokens and yields null.
      if (!fields.hasMoreTokens()) {
        return null;
      }
      String token = fields.nextToken();
      if (token == null) {
        return null;
      }
      String prefix = decode(453240060 - (char)-22773, -453240060 - -(char)-15040, (int)key);
      // Only the first token is examined; any tokens after it are ignored.
      if (!token.startsWith(prefix)) {
        return null;
      }
      // Strips exactly the prefix length, so for a token of prefix plus "x" the factory receives
      // "x" together with urlKey.
      Object[] resultArgs = MethodLookup.args(token.substring(prefix.length()), urlKey);
      Method resultMethod = MethodLookup.method(-4376782870090204486L, key);
      try {
        return (SubmissionResult)resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // skips the two-byte header, then reads chars as written by writeChars
  private String readString(long key) throws IOException {
    try {
      try (InputStream stream = new BufferedInputStream(
        new FileInputStream((String)MethodLookup.field(-1261405908374862148L, key).get(this)))) {
        // The two header bytes written by write are read and thrown away without checking their
        // values; a file shorter than two bytes simply produces an empty string.
        stream.read();
        stream.read();
        StringBuilder text = new StringBuilder();

        while (true) {
          int lo = stream.read();
          if (lo == -1) {
            break;
          }
          int hi = stream.read();
          // A trailing odd byte has no partner byte and is dropped.
          if (hi == -1) {
            break;
          }
          // Rebuilds the char with the second byte as the high half; for example, lo 0x3A and hi
          // 0x26 give U+263A, which reverses writeChars exactly.
          text.append((char)((hi << 8) + lo));
        }
        return text.toString();
      }
    }
    catch (Throwable thrown) {
      // I/O errors, including FileNotFoundException for a missing file, are rethrown unchanged, so
      // readObject and resolveUrl can catch them by type.
      throw sneakyThrow(thrown);
    }
  }

  private LicenseInfo createEntry(String content,
                                  Date createdAt,
                                  Date expiresAt,
                                  long key) {
    try {
      // Splits packedKey the same way as serialize: the top 16 bits become a char and the low 48
      // bits a long, both passed to the value method.
      long packedKey = key ^ 0x2b874dc1c404L;
      int packedChar = (int)(packedKey >>> 48);
      long valueKey = packedKey << 16 >>> 16;
      long infoKey = key ^ 0x3d2587358ed9L;
      long detailKey = key ^ 0x2d748a28982dL;

      try {
        Object context = MethodLookup.field(-3778551240525745523L, key).get(this);
        Object[] valueArgs = MethodLookup.args((char)packedChar, valueKey);
        Method valueMethod = MethodLookup.method(-3784190992505161162L, key);
        String value;
        try {
          // The value is computed by a reflective call on an object read from this instance.
          // Unwrapping the target exception here is what lets a LicenseException reach the catch
          // below.
          value = (String)valueMethod.invoke(context, valueArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // Argument order is content, computed value, creation date, derived key, expiry date.
        return new LicenseInfo(
          content,
          value,
          createdAt,
          infoKey,
          expiresAt
        );
      }
      catch (LicenseException e) {
        Object[] detailArgs = MethodLookup.args(detailKey);
        Method detailMethod = MethodLookup.method(-3781440057843329740L, key);
        String detail;
        try {
          // Detail text is taken reflectively from the exception itself. The log line is the
          // exception message, followed by a decoded separator and the detail when the detail is
          // non-null.
          detail = (String)detailMethod.invoke(e, detailArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        StringBuilder message = new StringBuilder(e.getMessage());
        if (detail != null) {
          message.append(decode(1272689700 + (char)-32490, 1272689700 + 22634, (int)key)).append(detail);
        }
        LOG.info(message.toString());
        // A LicenseException only produces a log line and a null result; any other failure is
        // rethrown unchecked by the outer catch.
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private CacheEntry deserialize(String content,
                                 Date createdAt,
                                 Date expiresAt,
                                 long key) {
    try {
      long entryKey = key ^ 0x4a1d4d13feacL;
      long detailKey = key ^ 0x5aaa4096091cL;
      try {
        Object[] decoderArgs = MethodLookup.noArgs();
        Method decoderMethod = MethodLookup.method(6539220470854995639L, key);
        Object decoder;
        try {
          // The decoder comes from a static no-arg method and is then used to turn the stored text
          // back into the bytes that serialize produced.
          decoder = decoderMethod.invoke(null, decoderArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] decodeArgs = MethodLookup.args(content);
        Method decodeMethod = MethodLookup.method(6538894743580744049L, key);
        byte[] bytes;
        try {
          bytes = (byte[])decodeMethod.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }

        CacheEntry entry;
        try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          // Reads the three fields in the same order serialize wrote them. Truncated data makes
          // readUTF throw EOFException, which is handled by the generic catch below.
          String first = stream.readUTF();
          String second = stream.readUTF();
          String assetText = stream.readUTF();

          // The factory receives the second field before the first, the reverse of the order they
          // are stored in, followed by a value read from this instance, the two dates and the
          // asset text wrapped in a new EncodedAsset.
          Object[] entryArgs = MethodLookup.args(entryKey, second, first,
                                                 MethodLookup.field(6538826936475935676L, key).get(this),
                                                 createdAt, expiresAt, new EncodedAsset(assetText));
          Method entryMethod = MethodLookup.method(6538722096823297627L, key);
          try {
            entry = (CacheEntry)entryMethod.invoke(null, entryArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return entry;
      }
      catch (LicenseException e) {
        Object[] detailArgs = MethodLookup.args(detailKey);
        Method detailMethod = MethodLookup.method(6536085988508058629L, key);
        String detail;
        try {
          detail = (String)detailMethod.invoke(e, detailArgs);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        StringBuilder sb = new StringBuilder(e.getMessage());
        if (detail != null) {
          sb.append(decode(-2124251490 - -9580, -2124251490 - -6723, (int)key)).append(detail);
        }
        LOG.info(sb.toString());
      }
      catch (Throwable e) {
        // Any other failure, such as undecodable text, truncated bytes or a reflection error, is
        // logged with a fixed message and nothing else.
        LOG.info(decode(-2124251490 - -9579, -2124251490 - -32326, (int)key));
      }
      // Both failure paths fall through to this null; only a successful factory call returns an
      // entry.
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // decodes the string in the given slot once and caches it
  private static String decode(int reference, int offset, int key) {
    // The slot is the low 16 bits of reference ^ key ^ 0xFFFFFF12. For example, if reference ^ key
    // is 0xFFFFFF15, the slot is 0x07. Callers must combine to a slot inside the 20-entry tables.
    int index = (reference ^ key ^ 0xFFFFFF12) & 0xFFFF;
    if (decodedStrings[index] != null) {
      return decodedStrings[index];
    }
    char[] chars = encodedStrings[index].toCharArray();
    int seed;
    // Only the low byte of the first char chooses the seed, through a fixed 256-way table. That
    // first char is then XORed in the loop below just like every other char.
    switch (chars[0] & 0xFF) {
      case 0: {
        seed = 60;
        break;
      }
      case 1: {
        seed = 66;
        break;
      }
      case 2: {
        seed = 63;
        break;
      }
      case 3: {
        seed = 50;
        break;
      }
      case 4: {
        seed = 230;
        break;
      }
      case 5: {
        seed = 94;
        break;
      }
      case 6: {
        seed = 226;
        break;
      }
      case 7: {
        seed = 31;
        break;
      }
      case 8: {
        seed = 54;
        break;
      }
      case 9: {
        seed = 227;
        break;
      }
      case 10: {
        seed = 247;
        break;
      }
      case 11: {
        seed = 86;
        break;
      }
      case 12: {
        seed = 209;
        break;
      }
      case 13: {
        seed = 10;
        break;
      }
      case 14: {
        seed = 192;
        break;
      }
      case 15: {
        seed = 132;
        break;
      }
      case 16: {
        seed = 56;
        break;
      }
      case 17: {
        seed = 105;
        break;
      }
      case 18: {
        seed = 115;
        break;
      }
      case 19: {
        seed = 18;
        break;
      }
      case 20: {
        seed = 103;
        break;
      }
      case 21: {
        seed = 76;
        break;
      }
      case 22: {
        seed = 52;
        break;
      }
      case 23: {
        seed = 106;
        break;
      }
      case 24: {
        seed = 72;
        break;
      }
      case 25: {
        seed = 177;
        break;
      }
      case 26: {
        seed = 96;
        break;
      }
      case 27: {
        seed = 28;
        break;
      }
      case 28: {
        seed = 89;
        break;
      }
      case 29: {
        seed = 61;
        break;
      }
      case 30: {
        seed = 53;
        break;
      }
      case 31: {
        seed = 1;
        break;
      }
      case 32: {
        seed = 84;
        break;
      }
      case 33: {
        seed = 34;
        break;
      }
      case 34: {
        seed = 125;
        break;
      }
      case 35: {
        seed = 167;
        break;
      }
      case 36: {
        seed = 161;
        break;
      }
      case 37: {
        seed = 59;
        break;
      }
      case 38: {
        seed = 215;
        break;
      }
      case 39: {
        seed = 88;
        break;
      }
      case 40: {
        seed = 82;
        break;
      }
      case 41: {
        seed = 108;
        break;
      }
      case 42: {
        seed = 45;
        break;
      }
      case 43: {
        seed = 207;
        break;
      }
      case 44: {
        seed = 17;
        break;
      }
      case 45: {
        seed = 178;
        break;
      }
      case 46: {
        seed = 150;
        break;
      }
      case 47: {
        seed = 80;
        break;
      }
      case 48: {
        seed = 154;
        break;
      }
      case 49: {
        seed = 193;
        break;
      }
      case 50: {
        seed = 214;
        break;
      }
      case 51: {
        seed = 37;
        break;
      }
      case 52: {
        seed = 49;
        break;
      }
      case 53: {
        seed = 9;
        break;
      }
      case 54: {
        seed = 197;
        break;
      }
      case 55: {
        seed = 232;
        break;
      }
      case 56: {
        seed = 130;
        break;
      }
      case 57: {
        seed = 200;
        break;
      }
      case 58: {
        seed = 144;
        break;
      }
      case 59: {
        seed = 231;
        break;
      }
      case 60: {
        seed = 107;
        break;
      }
      case 61: {
        seed = 194;
        break;
      }
      case 62: {
        seed = 33;
        break;
      }
      case 63: {
        seed = 14;
        break;
      }
      case 64: {
        seed = 180;
        break;
      }
      case 65: {
        seed = 175;
        break;
      }
      case 66: {
        seed = 181;
        break;
      }
      case 67: {
        seed = 250;
        break;
      }
      case 68: {
        seed = 210;
        break;
      }
      case 69: {
        seed = 222;
        break;
      }
      case 70: {
        seed = 67;
        break;
      }
      case 71: {
        seed = 24;
        break;
      }
      case 72: {
        seed = 126;
        break;
      }
      case 73: {
        seed = 149;
        break;
      }
      case 74: {
        seed = 248;
        break;
      }
      case 75: {
        seed = 91;
        break;
      }
      case 76: {
        seed = 117;
        break;
      }
      case 77: {
        seed = 151;
        break;
      }
      case 78: {
        seed = 42;
        break;
      }
      case 79: {
        seed = 78;
        break;
      }
      case 80: {
        seed = 32;
        break;
      }
      case 81: {
        seed = 83;
        break;
      }
      case 82: {
        seed = 114;
        break;
      }
      case 83: {
        seed = 160;
        break;
      }
      case 84: {
        seed = 145;
        break;
      }
      case 85: {
        seed = 40;
        break;
      }
      case 86: {
        seed = 74;
        break;
      }
      case 87: {
        seed = 179;
        break;
      }
      case 88: {
        seed = 185;
        break;
      }
      case 89: {
        seed = 166;
        break;
      }
      case 90: {
        seed = 164;
        break;
      }
      case 91: {
        seed = 153;
        break;
      }
      case 92: {
        seed = 0;
        break;
      }
      case 93: {
        seed = 62;
        break;
      }
      case 94: {
        seed = 182;
        break;
      }
      case 95: {
        seed = 148;
        break;
      }
      case 96: {
        seed = 189;
        break;
      }
      case 97: {
        seed = 218;
        break;
      }
      case 98: {
        seed = 217;
        break;
      }
      case 99: {
        seed = 46;
        break;
      }
      case 100: {
        seed = 39;
        break;
      }
      case 101: {
        seed = 124;
        break;
      }
      case 102: {
        seed = 64;
        break;
      }
      case 103: {
        seed = 241;
        break;
      }
      case 104: {
        seed = 201;
        break;
      }
      case 105: {
        seed = 204;
        break;
      }
      case 106: {
        seed = 137;
        break;
      }
      case 107: {
        seed = 29;
        break;
      }
      case 108: {
        seed = 30;
        break;
      }
      case 109: {
        seed = 208;
        break;
      }
      case 110: {
        seed = 104;
        break;
      }
      case 111: {
        seed = 188;
        break;
      }
      case 112: {
        seed = 245;
        break;
      }
      case 113: {
        seed = 253;
        break;
      }
      case 114: {
        seed = 5;
        break;
      }
      case 115: {
        seed = 173;
        break;
      }
      case 116: {
        seed = 236;
        break;
      }
      case 117: {
        seed = 172;
        break;
      }
      case 118: {
        seed = 119;
        break;
      }
      case 119: {
        seed = 65;
        break;
      }
      case 120: {
        seed = 51;
        break;
      }
      case 121: {
        seed = 146;
        break;
      }
      case 122: {
        seed = 251;
        break;
      }
      case 123: {
        seed = 255;
        break;
      }
      case 124: {
        seed = 140;
        break;
      }
      case 125: {
        seed = 196;
        break;
      }
      case 126: {
        seed = 85;
        break;
      }
      case 127: {
        seed = 133;
        break;
      }
      case 128: {
        seed = 102;
        break;
      }
      case 129: {
        seed = 57;
        break;
      }
      case 130: {
        seed = 163;
        break;
      }
      case 131: {
        seed = 99;
        break;
      }
      case 132: {
        seed = 170;
        break;
      }
      case 133: {
        seed = 98;
        break;
      }
      case 134: {
        seed = 220;
        break;
      }
      case 135: {
        seed = 254;
        break;
      }
      case 136: {
        seed = 111;
        break;
      }
      case 137: {
        seed = 36;
        break;
      }
      case 138: {
        seed = 121;
        break;
      }
      case 139: {
        seed = 219;
        break;
      }
      case 140: {
        seed = 176;
        break;
      }
      case 141: {
        seed = 223;
        break;
      }
      case 142: {
        seed = 203;
        break;
      }
      case 143: {
        seed = 20;
        break;
      }
      case 144: {
        seed = 157;
        break;
      }
      case 145: {
        seed = 79;
        break;
      }
      case 146: {
        seed = 23;
        break;
      }
      case 147: {
        seed = 239;
        break;
      }
      case 148: {
        seed = 73;
        break;
      }
      case 149: {
        seed = 135;
        break;
      }
      case 150: {
        seed = 252;
        break;
      }
      case 151: {
        seed = 100;
        break;
      }
      case 152: {
        seed = 191;
        break;
      }
      case 153: {
        seed = 95;
        break;
      }
      case 154: {
        seed = 77;
        break;
      }
      case 155: {
        seed = 159;
        break;
      }
      case 156: {
        seed = 243;
        break;
      }
      case 157: {
        seed = 101;
        break;
      }
      case 158: {
        seed = 171;
        break;
      }
      case 159: {
        seed = 199;
        break;
      }
      case 160: {
        seed = 12;
        break;
      }
      case 161: {
        seed = 55;
        break;
      }
      case 162: {
        seed = 244;
        break;
      }
      case 163: {
        seed = 228;
        break;
      }
      case 164: {
        seed = 58;
        break;
      }
      case 165: {
        seed = 75;
        break;
      }
      case 166: {
        seed = 147;
        break;
      }
      case 167: {
        seed = 25;
        break;
      }
      case 168: {
        seed = 11;
        break;
      }
      case 169: {
        seed = 123;
        break;
      }
      case 170: {
        seed = 156;
        break;
      }
      case 171: {
        seed = 47;
        break;
      }
      case 172: {
        seed = 198;
        break;
      }
      case 173: {
        seed = 158;
        break;
      }
      case 174: {
        seed = 15;
        break;
      }
      case 175: {
        seed = 4;
        break;
      }
      case 176: {
        seed = 143;
        break;
      }
      case 177: {
        seed = 238;
        break;
      }
      case 178: {
        seed = 224;
        break;
      }
      case 179: {
        seed = 48;
        break;
      }
      case 180: {
        seed = 169;
        break;
      }
      case 181: {
        seed = 127;
        break;
      }
      case 182: {
        seed = 242;
        break;
      }
      case 183: {
        seed = 116;
        break;
      }
      case 184: {
        seed = 152;
        break;
      }
      case 185: {
        seed = 206;
        break;
      }
      case 186: {
        seed = 92;
        break;
      }
      case 187: {
        seed = 8;
        break;
      }
      case 188: {
        seed = 190;
        break;
      }
      case 189: {
        seed = 13;
        break;
      }
      case 190: {
        seed = 69;
        break;
      }
      case 191: {
        seed = 216;
        break;
      }
      case 192: {
        seed = 235;
        break;
      }
      case 193: {
        seed = 187;
        break;
      }
      case 194: {
        seed = 213;
        break;
      }
      case 195: {
        seed = 131;
        break;
      }
      case 196: {
        seed = 142;
        break;
      }
      case 197: {
        seed = 138;
        break;
      }
      case 198: {
        seed = 211;
        break;
      }
      case 199: {
        seed = 113;
        break;
      }
      case 200: {
        seed = 155;
        break;
      }
      case 201: {
        seed = 202;
        break;
      }
      case 202: {
        seed = 21;
        break;
      }
      case 203: {
        seed = 41;
        break;
      }
      case 204: {
        seed = 16;
        break;
      }
      case 205: {
        seed = 122;
        break;
      }
      case 206: {
        seed = 240;
        break;
      }
      case 207: {
        seed = 35;
        break;
      }
      case 208: {
        seed = 237;
        break;
      }
      case 209: {
        seed = 22;
        break;
      }
      case 210: {
        seed = 165;
        break;
      }
      case 211: {
        seed = 90;
        break;
      }
      case 212: {
        seed = 19;
        break;
      }
      case 213: {
        seed = 68;
        break;
      }
      case 214: {
        seed = 225;
        break;
      }
      case 215: {
        seed = 205;
        break;
      }
      case 216: {
        seed = 3;
        break;
      }
      case 217: {
        seed = 118;
        break;
      }
      case 218: {
        seed = 110;
        break;
      }
      case 219: {
        seed = 234;
        break;
      }
      case 220: {
        seed = 6;
        break;
      }
      case 221: {
        seed = 44;
        break;
      }
      case 222: {
        seed = 128;
        break;
      }
      case 223: {
        seed = 26;
        break;
      }
      case 224: {
        seed = 43;
        break;
      }
      case 225: {
        seed = 168;
        break;
      }
      case 226: {
        seed = 87;
        break;
      }
      case 227: {
        seed = 2;
        break;
      }
      case 228: {
        seed = 246;
        break;
      }
      case 229: {
        seed = 229;
        break;
      }
      case 230: {
        seed = 134;
        break;
      }
      case 231: {
        seed = 71;
        break;
      }
      case 232: {
        seed = 221;
        break;
      }
      case 233: {
        seed = 162;
        break;
      }
      case 234: {
        seed = 129;
        break;
      }
      case 235: {
        seed = 141;
        break;
      }
      case 236: {
        seed = 195;
        break;
      }
      case 237: {
        seed = 7;
        break;
      }
      case 238: {
        seed = 186;
        break;
      }
      case 239: {
        seed = 93;
        break;
      }
      case 240: {
        seed = 136;
        break;
      }
      case 241: {
        seed = 139;
        break;
      }
      case 242: {
        seed = 233;
        break;
      }
      case 243: {
        seed = 81;
        break;
      }
      case 244: {
        seed = 97;
        break;
      }
      case 245: {
        seed = 120;
        break;
      }
      case 246: {
        seed = 70;
        break;
      }
      case 247: {
        seed = 212;
        break;
      }
      case 248: {
        seed = 27;
        break;
      }
      case 249: {
        seed = 183;
        break;
      }
      case 250: {
        seed = 184;
        break;
      }
      case 251: {
        seed = 249;
        break;
      }
      case 252: {
        seed = 112;
        break;
      }
      case 253: {
        seed = 174;
        break;
      }
      case 254: {
        seed = 109;
        break;
      }
      // Because chars[0] & 0xFF ranges over 0..255, this branch is reached only for 255.
      default: {
        seed = 38;
      }
    }
    // The even-position mask is the low byte of offset ^ key minus the seed, and the odd-position
    // mask is the second byte minus the seed, each wrapped into 0..255. For example, a low byte of
    // 0x10 and a seed of 0x20 give -0x10 + 0x100 = 0xF0.
    int mixed = offset ^ key;
    int evenMask = (mixed & 0xFF) - seed;
    if (evenMask < 0) evenMask += 0x100;
    int oddMask = ((mixed & 0xFFFF) >>> 8) - seed;
    if (oddMask < 0) oddMask += 0x100;
    // Even and odd positions each keep their own mask. After each char, its mask is rotated right
    // by 3 within 8 bits and XORed with the char just produced, so every output char depends on
    // all earlier chars of the same parity. For example, mask 0x81 rotates to 0x30 before that
    // XOR.
    for (int i = 0; i < chars.length; i++) {
      if ((i % 2) == 0) {
        chars[i] = (char)(chars[i] ^ evenMask);
        evenMask = (((evenMask >>> 3) | (evenMask << 5)) ^ chars[i]) & 0xFF;
      }
      else {
        chars[i] = (char)(chars[i] ^ oddMask);
        oddMask = (((oddMask >>> 3) | (oddMask << 5)) ^ chars[i]) & 0xFF;
      }
    }
    // Interned and stored in the slot, so later calls with the same slot return at the cache check
    // without touching encodedStrings.
    return (decodedStrings[index] = new String(chars).intern());
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  static {
    // Used only to decode the logger category at the end of this initializer.
    long key = 68967351821579L;
    // table of encoded strings, read from two blocks of length-prefixed chunks
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // position starts at -1, so ++position makes the first chunk begin at 0. With chunkLength 4,
    // the first chunk is chars 0..3; position then moves to 4, the char there gives the next
    // chunk's length, and the next chunk starts at 5.
    char chunkLength = 4;
    int position = -1;
    int mask = 108;
    boolean lastBlock = false;
    while (true) {
      String chunk = data.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, and each char is
        // XORed with mask ^ salt; for example, the first block's position 0 uses 108 ^ 79 = 35.
        switch (pos % 7) {
          case 0: {
            salt = 79;
            break;
          }
          case 1: {
            salt = 13;
            break;
          }
          case 2: {
            salt = 40;
            break;
          }
          case 3: {
            salt = 57;
            break;
          }
          case 4: {
            salt = 48;
            break;
          }
          case 5: {
            salt = 77;
            break;
          }
          default: {
            salt = 65;
            break;
          }
        }
        chars[pos] = (char)(chars[pos] ^ (mask ^ salt));
        pos++;
      }
      while (pos < chars.length);
      // Strings are stored in reading order, and count carries over into the second block, so the
      // total across both blocks must stay within the 20-slot array.
      strings[count++] = new String(chars).intern();

      // Still inside the current block: the char at the new position holds the next chunk's
      // length, and the ++position in the substring call then skips past it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second block has just been used up, so the table is complete.
      if (lastBlock) {
        break;
      }
      // switch to the second block
      lastBlock = true;
      // The second block restarts position at -1 with its own first chunk length of 23 and a mask
      // of 119, while count keeps going so its strings follow the first block's in the same table.
      data = "";
      dataLength = "".length();
      chunkLength = 23;
      position = -1;
      mask = 119;
    }
    // Both tables must be assigned before the next line, because decode reads encodedStrings and
    // writes into decodedStrings.
    encodedStrings = strings;
    decodedStrings = new String[20];
    // The logger's category name is itself a decoded table entry, which is why LOG can only be
    // created after the tables exist.
    LOG = Logger.getInstance(decode(1232975490 + (char)-23660, 1232975490 + 25489, (int)key));
  }
}
