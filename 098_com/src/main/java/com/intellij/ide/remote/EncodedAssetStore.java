package com.intellij.ide.remote;

import com.intellij.account.data.ActionCallback2;
import com.intellij.ide.impl.FLSConfigurationProvider;
import com.intellij.ide.license.LicenseContext;
import com.intellij.ide.license.LicenseException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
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
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file-system {@link AssetStore store} that keeps an asset as a prefixed string
 * of two bytes per character. Fields and methods are reached through
 * {@link ReflectionAccessor} by key.
 */
public final class EncodedAssetStore implements AssetStore {
  private static final Logger LOG;

  @NotNull
  private final LicenseContext context;
  private final Date created, modified;
  private final String checksum;
  private final String version, signature;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long key = 139488478380693L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0004';
    int position = -1;
    int mask = 116;
    boolean lastChunk = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 44;
            break;
          case 1:
            salt = 101;
            break;
          case 2:
            salt = 49;
            break;
          case 3:
            salt = 16;
            break;
          case 4:
            salt = 62;
            break;
          case 5:
            salt = 68;
            break;
          default:
            salt = 84;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
      }
      while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        // the character after each part holds the length of the next one
        partLength = data.charAt(position);
        continue;
      }
      if (lastChunk) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = '\u0017';
      position = -1;
      mask = 77;
      lastChunk = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(decode(825478860 + (char) -28056, -825478860 - 25871, (int) key));
  }

  public EncodedAssetStore(@NotNull LicenseContext context,
                           long identity,
                           Date created,
                           @Nullable Date modified,
                           @Nullable @NonNls String checksum,
                           @NonNls String version,
                           @NonNls String signature) {
    this.context = context;
    this.version = version;
    this.signature = signature;
    this.created = created;
    this.modified = modified;
    this.checksum = checksum;
  }

  @Override
  public boolean exists2(long identity) {
    try {
      return new File((String)ReflectionAccessor.field(-7697333876188979540L, identity).get(this)).exists();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean delete(long identity) {
    try {
      return FileUtil.delete(new File((String)ReflectionAccessor.field(-1466890832564215771L, identity).get(this)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void write(long identity, ActionCallback2 asset) throws LoadFailure {
    try {
      long finalIdentity = identity ^ 0x780e7215ad77L;
      long finalIdentity1 = identity ^ 0xb796f6c7358L;
      long finalIdentity2 = identity ^ 0x60edbf4a027bL;
      long finalIdentity3 = identity ^ 0x46df8ae81124L;
      try {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream((String)ReflectionAccessor.field(-606654967814439915L, identity).get(this)))) {
          out.write(0xFF);
          out.write(0xFF);

          if (asset instanceof Descriptor) {
            Descriptor descriptor = (Descriptor)asset;
            Object[] stateArguments = ReflectionAccessor.arguments(finalIdentity);
            Method stateMethod = ReflectionAccessor.method(-606500661663276446L, identity);
            String state;
            try {
              state = (String)stateMethod.invoke(descriptor, stateArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] writeArguments = ReflectionAccessor.arguments(
              out, decode(528736380 - 2790, 528736380 - 5673, (int)identity) + state, finalIdentity1);
            Method writeMethod = ReflectionAccessor.method(-606513864757960893L, identity);
            try {
              writeMethod.invoke(null, writeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (asset instanceof AgreementSource) {
            Object[] headerArguments = ReflectionAccessor.arguments(
              out, decode(528736380 - 2789, 528736380 - 18557, (int)identity), finalIdentity1);
            Method headerMethod = ReflectionAccessor.method(-606513864757960893L, identity);
            try {
              headerMethod.invoke(null, headerArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] encoderArguments = ReflectionAccessor.noArguments();
            Method encoderMethod = ReflectionAccessor.method(-606586027724300579L, identity);
            Object encoder;
            try {
              encoder = encoderMethod.invoke(null, encoderArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] serializeArguments = ReflectionAccessor.arguments(finalIdentity2, (AgreementSource)asset);
            Method serializeMethod = ReflectionAccessor.method(-606305411103183914L, identity);
            byte[] bytes;
            try {
              bytes = (byte[])serializeMethod.invoke(null, serializeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] encodeArguments = ReflectionAccessor.arguments(bytes);
            Method encodeMethod = ReflectionAccessor.method(-606762895209765474L, identity);
            Object encoded;
            try {
              encoded = encodeMethod.invoke(encoder, encodeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] writeArguments = ReflectionAccessor.arguments(out, encoded, finalIdentity1);
            Method writeMethod = ReflectionAccessor.method(-606513864757960893L, identity);
            try {
              writeMethod.invoke(null, writeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (asset instanceof ComplexNode) {
            Object[] headerArguments = ReflectionAccessor.arguments(
              out, decode(528736380 - 2792, -528736380 - -13141, (int)identity), finalIdentity1);
            Method headerMethod = ReflectionAccessor.method(-606513864757960893L, identity);
            try {
              headerMethod.invoke(null, headerArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] configurationArguments = ReflectionAccessor.arguments(finalIdentity3);
            Method configurationMethod = ReflectionAccessor.method(-606806341080890848L, identity);
            Object configuration;
            try {
              configuration = configurationMethod.invoke(asset, configurationArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] writeArguments = ReflectionAccessor.arguments(out, configuration, finalIdentity1);
            Method writeMethod = ReflectionAccessor.method(-606513864757960893L, identity);
            try {
              writeMethod.invoke(null, writeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger)ReflectionAccessor.field(-607136479758040244L, identity).get(null);
        String message = e.getMessage();
        logger.info(decode(528736380 - 2791, 528736380 - 4154, (int)identity) + message);
        throw new LoadException(this, e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] serialize(long identity, AgreementSource source) throws IOException {
    try {
      long identity1 = identity ^ 0x5a684e62ef51L;
      long identity2 = identity ^ 0x2f10b628ff75L;
      long identity3 = identity ^ 0x73e1f17175deL;

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bos)) {
        Object[] definitionArguments = ReflectionAccessor.arguments(identity1);
        Method definitionMethod = ReflectionAccessor.method(-725424756360683386L, identity);
        String definition;
        try {
          definition = (String)definitionMethod.invoke(source, definitionArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        out.writeUTF(definition);
        Object[] issuerArguments = ReflectionAccessor.arguments(identity2);
        Method issuerMethod = ReflectionAccessor.method(-725873157981922432L, identity);
        String issuer;
        try {
          issuer = (String)issuerMethod.invoke(source, issuerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        out.writeUTF(issuer != null ? issuer : "");
        Object[] settingsArguments = ReflectionAccessor.arguments(identity3);
        Method settingsMethod = ReflectionAccessor.method(-725825522212651449L, identity);
        Object settings;
        try {
          settings = settingsMethod.invoke(source, settingsArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] notesArguments = ReflectionAccessor.noArguments();
        Method notesMethod = ReflectionAccessor.method(-725727271630683799L, identity);
        String notes;
        try {
          notes = (String)notesMethod.invoke(settings, notesArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        out.writeUTF(notes != null ? notes : "");
      }

      return bos.toByteArray();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private ActionCallback2 resolveAsset(long identity, String path) {
    try {
      long packed = identity ^ 0x514acbde7b73L;
      int keyHigh = (int)(packed >>> 48);
      int keyMiddle = (int)(packed << 16 >>> 32);
      int keyLow = (int)(packed << 48 >>> 48);
      long finalIdentity = identity ^ 0x62f960c96d91L;
      if (path.startsWith(decode(1023656700 + 2443, -1023656700 - -13621, (int)identity))) {
        Object[] sourceArguments = ReflectionAccessor.arguments(
          path.substring(decode(1023656700 + 2443, -1023656700 - -13621, (int)identity).length()), (char)keyHigh,
          ReflectionAccessor.field(-1260328851206254846L, identity).get(this), keyMiddle,
          ReflectionAccessor.field(-1260423333980212693L, identity).get(this), keyLow);
        Method sourceMethod = ReflectionAccessor.method(-1260198725516245384L, identity);
        try {
          return (AgreementSource)sourceMethod.invoke(this, sourceArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (path.startsWith(decode(1023656700 + 2442, -1023656700 - -4088, (int)identity))) {
        Object[] infoArguments = ReflectionAccessor.arguments(
          path.substring(decode(1023656700 + 2442, -1023656700 - -4088, (int)identity).length()),
          ReflectionAccessor.field(-1260328851206254846L, identity).get(this),
          ReflectionAccessor.field(-1260423333980212693L, identity).get(this), finalIdentity);
        Method infoMethod = ReflectionAccessor.method(-1260268856542803927L, identity);
        try {
          return (LicenseInfo)infoMethod.invoke(this, infoArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void writeString(OutputStream out, String s, long identity) throws IOException {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      byte low = (byte)(c & 0x00FF);
      byte high = (byte)((c >> 8) & 0x00FF);
      out.write(low);
      out.write(high);
    }
  }

  @Override
  @Nullable
  public ActionCallback2 readAsset(long identity) {
    try {
      long textIdentity = identity ^ 0x453868821545L;
      long resolveIdentity = identity ^ 0x1b79d84d8ab7L;
      try {
        Object[] textArguments = ReflectionAccessor.arguments(textIdentity);
        Method textMethod = ReflectionAccessor.method(7220265732270198619L, identity);
        Object text;
        try {
          text = textMethod.invoke(this, textArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resolveArguments = ReflectionAccessor.arguments(resolveIdentity, text);
        Method resolveMethod = ReflectionAccessor.method(7220597111856894399L, identity);
        try {
          return (ActionCallback2)resolveMethod.invoke(this, resolveArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (FileNotFoundException e) {
        // nothing stored yet
      }
      catch (Throwable e) {
        ((Logger)ReflectionAccessor.field(7219567901271576814L, identity).get(null)).info(e.getMessage());
      }

      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public Descriptor findSource(long identity) {
    try {
      long finalIdentity = identity ^ 0x789329fff543L;
      long finalIdentity1 = identity ^ 0x2cceecbda766L;
      long finalIdentity2 = identity ^ 0x7b808647e926L;

      String fls = null;
      try {
        List<FLSConfigurationProvider> flsProviders = FLSConfigurationProvider.EP_NAME.getExtensionList();
        Object[] iteratorArguments = ReflectionAccessor.noArguments();
        Method iteratorMethod = ReflectionAccessor.method(-8873799591162376502L, identity);
        Iterator iterator;
        try {
          iterator = (Iterator)iteratorMethod.invoke(flsProviders, iteratorArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        while (true) {
          Object[] hasNextArguments = ReflectionAccessor.noArguments();
          Method hasNextMethod = ReflectionAccessor.method(-8873117197226570415L, identity);
          boolean hasNext;
          try {
            hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }
          Object[] nextArguments = ReflectionAccessor.noArguments();
          Method nextMethod = ReflectionAccessor.method(-8873171391008542593L, identity);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          FLSConfigurationProvider provider = (FLSConfigurationProvider)next;
          String url = provider.getUrl();
          if (url != null) {
            fls = url;
            break;
          }
        }
        if (fls == null) {
          Object[] readArguments = ReflectionAccessor.arguments(finalIdentity);
          Method readMethod = ReflectionAccessor.method(-8920024722115530915L, identity);
          Object text;
          try {
            text = (String)readMethod.invoke(this, readArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArguments = ReflectionAccessor.arguments(finalIdentity1, text);
          Method parseMethod = ReflectionAccessor.method(-8919812949412416546L, identity);
          Object parsed;
          try {
            parsed = parseMethod.invoke(null, parseArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Descriptor)parsed;
        }
      }
      catch (IOException e) {
        // no stored source, fall back to the configured ones below
      }
      catch (Throwable e) {
        return null;
      }

      if (fls == null || fls.isEmpty()) {
        fls = (String)ReflectionAccessor.field(-8919903919661834990L, identity).get(this);
      }

      // environment variable
      if (fls == null || fls.isEmpty()) {
        fls = EnvironmentUtil.getValue(decode(-1540072500 + -(char) -19048, -1540072500 + -(char) -18803, (int)identity));
      }

      if (fls == null || fls.isEmpty()) {
        Object[] propertyArguments = ReflectionAccessor.arguments(
          decode(-1540072500 + -(char) -19049, -1540072500 + -(char) -19003, (int)identity), null);
        Method propertyMethod = ReflectionAccessor.method(-8929909148022184589L, identity);
        try {
          fls = (String)propertyMethod.invoke(null, propertyArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (fls == null) {
        return null;
      }
      fls = fls.trim();
      if (fls.isEmpty()) {
        return null;
      }

      String str = StringUtil.toLowerCase(fls);
      if (!str.startsWith(decode(-1540072500 + -(char) -19054, 1540072500 + 29923, (int)identity)) &&
          !str.startsWith(decode(-1540072500 + -(char) -19055, -1540072500 - 29978, (int)identity))) {
        return null;
      }

      Object[] sourceArguments = ReflectionAccessor.arguments(finalIdentity2, fls);
      Method sourceMethod = ReflectionAccessor.method(-8919683309527011483L, identity);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Descriptor)source;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static Descriptor parseSource(long identity, String path) {
    try {
      long finalIdentity = identity ^ 0x574e6afa4e40L;
      StringTokenizer st = new StringTokenizer(path, decode(1217247090 + 18924, 1217247090 + (char) -26697, (int)identity));

      Object[] hasMoreArguments = ReflectionAccessor.noArguments();
      Method hasMoreMethod = ReflectionAccessor.method(2542961306624684868L, identity);
      boolean hasMore;
      try {
        hasMore = (Boolean)hasMoreMethod.invoke(st, hasMoreArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!hasMore) {
        return null;
      }

      Object[] tokenArguments = ReflectionAccessor.noArguments();
      Method tokenMethod = ReflectionAccessor.method(2542867019808645576L, identity);
      String chunk;
      try {
        chunk = (String)tokenMethod.invoke(st, tokenArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (chunk == null) {
        return null;
      }

      String prefix = decode(1217247090 + 18925, 1217247090 + (char) -15029, (int)identity);
      if (!chunk.startsWith(prefix)) {
        return null;
      }
      int length = prefix.length();
      Object[] sourceArguments = ReflectionAccessor.arguments(finalIdentity, chunk.substring(length));
      Method sourceMethod = ReflectionAccessor.method(2544753173006174211L, identity);
      try {
        return (Descriptor)sourceMethod.invoke(null, sourceArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private String readText(long identity) throws IOException {
    try {
      try (InputStream in = new BufferedInputStream(new FileInputStream((String)ReflectionAccessor.field(8173937103241584826L, identity).get(this)))) {
        in.read(); // skip magic
        in.read();

        StringBuilder builder = new StringBuilder();
        int c;
        while ( (c = in.read()) != -1) {
          int b2 = in.read();
          if (b2 == -1) {
            break;
          }
          c |= (b2 << 8);
          builder.append((char)c);
        }

        return builder.toString();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private LicenseInfo createResource(String fullLicense, Date created,
                                     Date modified, long identity) {
    try {
      long packed = identity ^ 0x18ba74b5d01cL;
      int keyHigh = (int)(packed >>> 48);
      int keyMiddle = (int)(packed << 16 >>> 32);
      int keyLow = (int)(packed << 48 >>> 48);
      long id = identity ^ 0xfb2fa1911d3L;
      long stateIdentity = identity ^ 0x3e98a675275dL;
      try {
        Object owner = ReflectionAccessor.field(-9000519532037312247L, identity).get(this);
        Object[] textArguments = ReflectionAccessor.arguments((char)keyHigh, keyMiddle, keyLow);
        Method textMethod = ReflectionAccessor.method(-8943138793138829771L, identity);
        String text;
        try {
          text = (String)textMethod.invoke(owner, textArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new LicenseInfo(fullLicense, id, text, created, modified);
      }
      catch (LicenseException e1) {
        Object[] stateArguments = ReflectionAccessor.arguments(stateIdentity);
        Method stateMethod = ReflectionAccessor.method(-8998773167935083627L, identity);
        String state;
        try {
          state = (String)stateMethod.invoke(e1, stateArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(e1.getMessage());
        if (state != null) {
          builder.append(decode(1573495350 + (char) -280, -1573626420 - -(char) -7793, (int)identity)).append(state);
        }

        ((Logger)ReflectionAccessor.field(-9000594205401270328L, identity).get(null)).info(builder.toString());

        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private AgreementSource deserialize(String name, char keyHigh, Date created, int keyMiddle, Date modified, int keyLow) {
    try {
      long id = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long finalIdentity = id ^ 0x40668ec46079L;
      long stateIdentity = id ^ 0xd2b0d6231bfL;

      try {
        Object[] decoderArguments = ReflectionAccessor.noArguments();
        Method decoderMethod = ReflectionAccessor.method(-7641243277357616314L, id);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArguments = ReflectionAccessor.arguments(name);
        Method decodeMethod = ReflectionAccessor.method(-7640933759295605736L, id);
        byte[] agreement;
        try {
          agreement = (byte[])decodeMethod.invoke(decoder, decodeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        AgreementSource source;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(agreement))) {
          String definition = in.readUTF();
          String issuerName = in.readUTF();
          String proxySettings = in.readUTF();

          Object[] sourceArguments = ReflectionAccessor.arguments(
            finalIdentity, issuerName, definition,
            ReflectionAccessor.field(-7641050973969553429L, id).get(this), created, modified,
            new EncodedAsset(proxySettings));
          Method sourceMethod = ReflectionAccessor.method(-7641159242373956903L, id);
          try {
            source = (AgreementSource)sourceMethod.invoke(null, sourceArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return source;
      }
      catch (LicenseException e1) {
        Object[] stateArguments = ReflectionAccessor.arguments(stateIdentity);
        Method stateMethod = ReflectionAccessor.method(-7638143688794784393L, id);
        String state;
        try {
          state = (String)stateMethod.invoke(e1, stateArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(e1.getMessage());
        if (state != null) {
          builder.append(decode(-153220830 - 20773, 153220830 + 2439, (int)id)).append(state);
        }

        ((Logger)ReflectionAccessor.field(-7641125385374457558L, id).get(null)).info(builder.toString());
      }
      catch (Throwable e) {
        ((Logger)ReflectionAccessor.field(-7641125385374457558L, id).get(null))
          .info(decode(-153220830 - 20772, -153220830 - 25733, (int)id));
      }

      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decode(int index, int seed, int identity) {
    int slot = (index ^ identity ^ 0x23ae) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 116; break;
        case 1: offset = 8; break;
        case 2: offset = 141; break;
        case 3: offset = 57; break;
        case 4: offset = 39; break;
        case 5: offset = 110; break;
        case 6: offset = 16; break;
        case 7: offset = 220; break;
        case 8: offset = 6; break;
        case 9: offset = 208; break;
        case 10: offset = 102; break;
        case 11: offset = 211; break;
        case 12: offset = 69; break;
        case 13: offset = 235; break;
        case 14: offset = 11; break;
        case 15: offset = 67; break;
        case 16: offset = 175; break;
        case 17: offset = 132; break;
        case 18: offset = 60; break;
        case 19: offset = 225; break;
        case 20: offset = 114; break;
        case 21: offset = 95; break;
        case 22: offset = 201; break;
        case 23: offset = 253; break;
        case 24: offset = 230; break;
        case 25: offset = 138; break;
        case 26: offset = 197; break;
        case 27: offset = 86; break;
        case 28: offset = 190; break;
        case 29: offset = 36; break;
        case 30: offset = 212; break;
        case 31: offset = 252; break;
        case 32: offset = 255; break;
        case 33: offset = 77; break;
        case 34: offset = 196; break;
        case 35: offset = 206; break;
        case 36: offset = 200; break;
        case 37: offset = 209; break;
        case 38: offset = 214; break;
        case 39: offset = 215; break;
        case 40: offset = 205; break;
        case 41: offset = 177; break;
        case 42: offset = 166; break;
        case 43: offset = 105; break;
        case 44: offset = 179; break;
        case 45: offset = 231; break;
        case 46: offset = 82; break;
        case 47: offset = 47; break;
        case 48: offset = 51; break;
        case 49: offset = 226; break;
        case 50: offset = 126; break;
        case 51: offset = 134; break;
        case 52: offset = 224; break;
        case 53: offset = 185; break;
        case 54: offset = 78; break;
        case 55: offset = 228; break;
        case 56: offset = 218; break;
        case 57: offset = 48; break;
        case 58: offset = 194; break;
        case 59: offset = 216; break;
        case 60: offset = 158; break;
        case 61: offset = 162; break;
        case 62: offset = 109; break;
        case 63: offset = 42; break;
        case 64: offset = 207; break;
        case 65: offset = 157; break;
        case 66: offset = 100; break;
        case 67: offset = 62; break;
        case 68: offset = 76; break;
        case 69: offset = 27; break;
        case 70: offset = 131; break;
        case 71: offset = 202; break;
        case 72: offset = 79; break;
        case 73: offset = 44; break;
        case 74: offset = 71; break;
        case 75: offset = 184; break;
        case 76: offset = 150; break;
        case 77: offset = 23; break;
        case 78: offset = 239; break;
        case 79: offset = 4; break;
        case 80: offset = 168; break;
        case 81: offset = 73; break;
        case 82: offset = 151; break;
        case 83: offset = 135; break;
        case 84: offset = 161; break;
        case 85: offset = 169; break;
        case 86: offset = 170; break;
        case 87: offset = 101; break;
        case 88: offset = 191; break;
        case 89: offset = 136; break;
        case 90: offset = 125; break;
        case 91: offset = 15; break;
        case 92: offset = 227; break;
        case 93: offset = 254; break;
        case 94: offset = 120; break;
        case 95: offset = 96; break;
        case 96: offset = 145; break;
        case 97: offset = 232; break;
        case 98: offset = 89; break;
        case 99: offset = 34; break;
        case 100: offset = 123; break;
        case 101: offset = 121; break;
        case 102: offset = 99; break;
        case 103: offset = 21; break;
        case 104: offset = 45; break;
        case 105: offset = 247; break;
        case 106: offset = 22; break;
        case 107: offset = 156; break;
        case 108: offset = 176; break;
        case 109: offset = 223; break;
        case 110: offset = 165; break;
        case 111: offset = 193; break;
        case 112: offset = 85; break;
        case 113: offset = 58; break;
        case 114: offset = 3; break;
        case 115: offset = 119; break;
        case 116: offset = 5; break;
        case 117: offset = 91; break;
        case 118: offset = 189; break;
        case 119: offset = 243; break;
        case 120: offset = 144; break;
        case 121: offset = 244; break;
        case 122: offset = 38; break;
        case 123: offset = 61; break;
        case 124: offset = 250; break;
        case 125: offset = 54; break;
        case 126: offset = 245; break;
        case 127: offset = 41; break;
        case 128: offset = 1; break;
        case 129: offset = 128; break;
        case 130: offset = 148; break;
        case 131: offset = 163; break;
        case 132: offset = 26; break;
        case 133: offset = 90; break;
        case 134: offset = 63; break;
        case 135: offset = 13; break;
        case 136: offset = 127; break;
        case 137: offset = 30; break;
        case 138: offset = 31; break;
        case 139: offset = 83; break;
        case 140: offset = 10; break;
        case 141: offset = 241; break;
        case 142: offset = 75; break;
        case 143: offset = 81; break;
        case 144: offset = 37; break;
        case 145: offset = 203; break;
        case 146: offset = 251; break;
        case 147: offset = 9; break;
        case 148: offset = 28; break;
        case 149: offset = 195; break;
        case 150: offset = 181; break;
        case 151: offset = 187; break;
        case 152: offset = 222; break;
        case 153: offset = 217; break;
        case 154: offset = 155; break;
        case 155: offset = 80; break;
        case 156: offset = 106; break;
        case 157: offset = 142; break;
        case 158: offset = 171; break;
        case 159: offset = 152; break;
        case 160: offset = 249; break;
        case 161: offset = 159; break;
        case 162: offset = 183; break;
        case 163: offset = 43; break;
        case 164: offset = 153; break;
        case 165: offset = 84; break;
        case 166: offset = 233; break;
        case 167: offset = 32; break;
        case 168: offset = 199; break;
        case 169: offset = 92; break;
        case 170: offset = 29; break;
        case 171: offset = 147; break;
        case 172: offset = 221; break;
        case 173: offset = 188; break;
        case 174: offset = 113; break;
        case 175: offset = 182; break;
        case 176: offset = 242; break;
        case 177: offset = 117; break;
        case 178: offset = 50; break;
        case 179: offset = 17; break;
        case 180: offset = 2; break;
        case 181: offset = 49; break;
        case 182: offset = 33; break;
        case 183: offset = 55; break;
        case 184: offset = 167; break;
        case 185: offset = 93; break;
        case 186: offset = 143; break;
        case 187: offset = 72; break;
        case 188: offset = 66; break;
        case 189: offset = 24; break;
        case 190: offset = 237; break;
        case 191: offset = 229; break;
        case 192: offset = 53; break;
        case 193: offset = 107; break;
        case 194: offset = 65; break;
        case 195: offset = 7; break;
        case 196: offset = 180; break;
        case 197: offset = 219; break;
        case 198: offset = 111; break;
        case 199: offset = 146; break;
        case 200: offset = 87; break;
        case 201: offset = 97; break;
        case 202: offset = 104; break;
        case 203: offset = 70; break;
        case 204: offset = 236; break;
        case 205: offset = 124; break;
        case 206: offset = 40; break;
        case 207: offset = 56; break;
        case 208: offset = 52; break;
        case 209: offset = 19; break;
        case 210: offset = 46; break;
        case 211: offset = 172; break;
        case 212: offset = 248; break;
        case 213: offset = 35; break;
        case 214: offset = 59; break;
        case 215: offset = 108; break;
        case 216: offset = 198; break;
        case 217: offset = 137; break;
        case 218: offset = 130; break;
        case 219: offset = 68; break;
        case 220: offset = 192; break;
        case 221: offset = 140; break;
        case 222: offset = 204; break;
        case 223: offset = 12; break;
        case 224: offset = 14; break;
        case 225: offset = 238; break;
        case 226: offset = 210; break;
        case 227: offset = 20; break;
        case 228: offset = 64; break;
        case 229: offset = 160; break;
        case 230: offset = 186; break;
        case 231: offset = 112; break;
        case 232: offset = 174; break;
        case 233: offset = 149; break;
        case 234: offset = 88; break;
        case 235: offset = 164; break;
        case 236: offset = 74; break;
        case 237: offset = 98; break;
        case 238: offset = 133; break;
        case 239: offset = 129; break;
        case 240: offset = 25; break;
        case 241: offset = 213; break;
        case 242: offset = 240; break;
        case 243: offset = 178; break;
        case 244: offset = 173; break;
        case 245: offset = 115; break;
        case 246: offset = 0; break;
        case 247: offset = 122; break;
        case 248: offset = 154; break;
        case 249: offset = 18; break;
        case 250: offset = 103; break;
        case 251: offset = 246; break;
        case 252: offset = 139; break;
        case 253: offset = 94; break;
        case 254: offset = 234; break;
        default: offset = 118; break;
      }
      int mixed = seed ^ identity;
      int low = (mixed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
