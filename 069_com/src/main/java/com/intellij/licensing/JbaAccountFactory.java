/*
 * Builds the account-info value objects of JBAccountInfoService: account data, license lists,
 * single licenses with their kind, licensee type and pack, and the service configuration with its
 * OAuth providers. Each value is read from a metadata, bundle, asset or descriptor object by
 * calling a Method that ReflectionHelper.resolveMethod looks up from a fixed numeric id and a
 * 64-bit key. Each call gets its own sub-key, made by XOR-ing that key with a constant. Public
 * entry points take the key either as one long or as char, short and int parts packed into a long.
 * Most methods first read the shared guard array and branch on whether it is null. Exception
 * messages come from an encoded string table that the static block fills and decodeString decodes
 * on first use.
 */
package com.intellij.licensing;

import com.intellij.ide.licensing.ActionGuard;
import com.intellij.ide.consent2.AssetMetadata;
import com.intellij.ide.dynamicplugins.AssetBundle;
import com.intellij.ide.dynamicplugins.FileAsset;
import com.intellij.ide.dynamicplugins.LicensedAsset;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.dynamicplugins.ResultMatcher;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.config.xml.OAuthProviderDescriptor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountFactory {
  /**
   * Shared guard array that setInstrumentation writes and most methods read at entry. While it is
   * null, the methods take the branches traced in their own comments. A non-null value sends
   * several of them down other paths, such as the toggle at the end of loadLicense.
   */
  private static ActionGuard[] instrumentation;

  /**
   * Holds the entries the static block builds, still in encoded form. decodeString reads one entry
   * by a slot it computes from its own arguments.
   */
  private static final String[] encodedStrings;

  /**
   * Cache of the same size as the encoded table. A slot stays null until decodeString first
   * decodes it, and later requests return the stored string.
   */
  private static final String[] decodedStrings;

  // The string table is decoded chunk by chunk once, when the class is loaded.
  static {
    // Slots are filled in order through count, so the number of entries equals the number of
    // chunks across both segments.
    String[] strings = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Clears the shared guard array during class loading, so every method sees null guards until
    // setInstrumentation is called with a value.
    setInstrumentation(null);
    int chunkLength = 6;
    // index starts at -1 because the loop increments it before reading. After the first chunk,
    // that increment also steps past the length character that comes before each later chunk.
    int index = -1;
    int chunkKey = 6;
    boolean lastSegment = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by position, so positions 0, 7 and 14 share a
        // mask. Example: position 9 gives 9 % 7 = 2 and uses the third value. The mask is combined
        // with the chunk key of the current segment.
        switch (position % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 32;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 38;
            break;
          case 5:
            mask = 25;
            break;
          default:
            mask = 17;
            break;
        }
        // XOR with chunkKey ^ mask is its own inverse, so applying the same step twice gives back
        // the input character.
        chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
        position++;
      } while (position < chars.length);
      // intern() makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      index += chunkLength;
      // The character right after a chunk gives the next chunk's length. Once index reaches the
      // end of the segment, no length follows, and the loop either ends or moves on to the second
      // segment.
      if (index < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      // lastSegment is set only when the loop switches segments, so the loop ends after the second
      // segment runs out.
      if (lastSegment) {
        break;
      }
      // The second segment starts with its own first chunk length and key. index is reset to -1
      // for the same pre-increment reason as at the start.
      data = "";
      dataLength = "".length();
      chunkLength = 30;
      index = -1;
      chunkKey = 105;
      lastSegment = true;
    }
    // The final fields are assigned only after the loop has filled the whole table. The decode
    // cache starts empty with the same length.
    encodedStrings = strings;
    decodedStrings = new String[23];
  }

  /**
   * Reads four strings from metadata and returns them as a JBAData. Returns null early when no
   * guards are set and metadata is null. Also returns null when the first string is null, in which
   * case the other three are never read. The first call takes no arguments. Each of the other
   * three takes its own key, derived from key by XOR with a different constant.
   */
  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(@Nullable long key, @Nullable AssetMetadata metadata) {
    try {
      // Each sub-key is key XOR a fixed constant, so one caller-supplied key yields a distinct
      // argument for every call, and changing key changes all of them together.
      long secondKey = key ^ 0x23574688602L;
      long thirdKey = key ^ 0x2cd4a3fc7d1fL;
      long fourthKey = key ^ 0x4224b91dff6dL;
      // The guard array is read once here and used for every branch below, so a concurrent
      // setInstrumentation call does not change this call's path partway through.
      ActionGuard[] guards = getInstrumentation();
      if (guards == null && metadata == null) {
        return null;
      }
      Object[] firstArgs = ReflectionHelper.emptyArgs();
      // The Method is looked up again on every call, not kept in a field, and it is invoked with
      // metadata as the receiver.
      Method firstMethod = ReflectionHelper.resolveMethod(-357686037302962279L, key);
      String firstValue;
      try {
        firstValue = (String) firstMethod.invoke(metadata, firstArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the exception the invoked method itself
        // threw, so callers see that exception rather than the reflection wrapper. The outer catch
        // passes it on through sneakyThrow.
        throw e.getTargetException();
      }
      // A null first value ends the method here, so the three keyed lookups below run only when
      // the first value is present.
      if (firstValue == null) {
        return null;
      }
      Object[] secondArgs = ReflectionHelper.keyArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolveMethod(-536629016643367046L, key);
      String secondValue;
      try {
        secondValue = (String) secondMethod.invoke(metadata, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.keyArgs(thirdKey);
      Method thirdMethod = ReflectionHelper.resolveMethod(-536976086507059187L, key);
      String thirdValue;
      try {
        thirdValue = (String) thirdMethod.invoke(metadata, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.keyArgs(fourthKey);
      Method fourthMethod = ReflectionHelper.resolveMethod(-343146514027653173L, key);
      String fourthValue;
      try {
        fourthValue = (String) fourthMethod.invoke(metadata, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The four strings go to the JBAData constructor in the order they were read. Only the first
      // one is checked for null.
      return new JBAccountInfoService.JBAData(firstValue, secondValue, thirdValue, fourthValue);
    } catch (Throwable undeclared) {
      // The catch-all lets any Throwable, checked or not, leave the method without a throws
      // clause. The object thrown is the same one caught.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Packs the three key parts into one long and fetches a list of assets from bundle with a
   * no-argument reflective call. Each element is mapped through toJbaLicense into a LicenseList,
   * in the same order. An empty asset list gives an empty LicenseList.
   */
  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenses(
      @NotNull char keyHigh, short keyMiddle, int keyLow, @NotNull AssetBundle bundle) {
    try {
      // keyHigh fills bits 48 to 63, keyMiddle bits 32 to 47 and keyLow bits 0 to 31. The shift
      // pairs strip the sign extension of short and int. Example: keyHigh 0x0001, keyMiddle -1 and
      // keyLow -1 give 0x0001FFFFFFFFFFFF. A plain widening of -1 would have set all the upper
      // bits.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      ActionGuard[] guards = getInstrumentation();
      // With no guards and a null bundle, a static method is invoked with error code 0 before
      // bundle is used as a receiver.
      if (guards == null && bundle == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(0);
        Method errorMethod = ReflectionHelper.resolveMethod(-535121787713334441L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.resolveMethod(-455791418183672370L, key);
      List assets;
      try {
        // The result is used as a raw List. Every element must be a LicensedAsset, or the cast in
        // the mapping lambda throws ClassCastException.
        assets = (List) method.invoke(bundle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map applies the lambda to each element in order and collects the results
      // into a new list, leaving assets unchanged.
      List licenses = ContainerUtil.map(assets, given -> toJbaLicense((LicensedAsset) given));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Assembles a JbaLicense from seven values read off asset: three strings, an expiry Date, and a
   * kind, licensee type and pack. The kind, type and pack each come from a static method that
   * receives the asset together with its own derived key.
   */
  @NotNull
  public static JBAccountInfoService.JbaLicense loadLicense(@NotNull LicensedAsset asset, long key) {
    try {
      long firstKey = key ^ 0x410a36eaec38L;
      long secondKey = key ^ 0x3d40a838f4daL;
      long kindKey = key ^ 0x25ffe9da7478L;
      long typeKey = key ^ 0x1b1e0b8000d2L;
      long packKey = key ^ 0x1447f7724c15L;
      long thirdKey = key ^ 0x3923f1d683f1L;
      long dateKey = key ^ 0x6b1f1b133b40L;
      ActionGuard[] guards = getInstrumentation();
      // With no guards and a null asset, error code 1 is reported through a static call before any
      // read.
      if (guards == null && asset == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(1);
        Method errorMethod = ReflectionHelper.resolveMethod(1098767843330073850L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The two string reads use asset as the receiver, each with its own XOR-derived key.
      Object[] firstArgs = ReflectionHelper.keyArgs(firstKey);
      Method firstMethod = ReflectionHelper.resolveMethod(1059304582574444254L, key);
      String firstText;
      try {
        firstText = (String) firstMethod.invoke(asset, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.keyArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolveMethod(977560713344306164L, key);
      String secondText;
      try {
        secondText = (String) secondMethod.invoke(asset, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the string reads, the kind, type and pack lookups are static calls with a null
      // receiver that take the asset as an argument. The pack arguments are built by assetKeyArgs,
      // the kind and type arguments by keyAssetArgs.
      Object[] kindArgs = ReflectionHelper.keyAssetArgs(kindKey, asset);
      Method kindMethod = ReflectionHelper.resolveMethod(1098832292268813347L, key);
      JBAccountInfoService.LicenseKind licenseKind;
      try {
        licenseKind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.keyAssetArgs(typeKey, asset);
      Method typeMethod = ReflectionHelper.resolveMethod(1097767588353240900L, key);
      JBAccountInfoService.LicenseeType licenseeType;
      try {
        licenseeType = (JBAccountInfoService.LicenseeType) typeMethod.invoke(null, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] packArgs = ReflectionHelper.assetKeyArgs(asset, packKey);
      Method packMethod = ReflectionHelper.resolveMethod(1097841880872771992L, key);
      JBAccountInfoService.LicensePack licensePack;
      try {
        licensePack = (JBAccountInfoService.LicensePack) packMethod.invoke(null, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.keyArgs(thirdKey);
      Method thirdMethod = ReflectionHelper.resolveMethod(988415164944215278L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMethod.invoke(asset, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = ReflectionHelper.keyArgs(dateKey);
      // The expiry is read as a java.util.Date and converted to an Instant below.
      Method dateMethod = ReflectionHelper.resolveMethod(1041225595028475813L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(asset, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant instant;
      // With no guards, a null Date becomes a null Instant in the license instead of reaching
      // toInstant.
      if (guards == null && date == null) {
        instant = null;
      } else {
        instant = date.toInstant();
      }
      JBAccountInfoService.JbaLicense jbaLicense = new JBAccountInfoService.JbaLicense(
          firstText, secondText, licenseKind, licenseeType, licensePack, thirdText, instant);
      // Without guards the license is returned as built. With guards, ActionGuard's enabled flag
      // is flipped first, so each such call toggles it once. Example: enabled true becomes false
      // after one call and true again after a second.
      if (guards == null) {
        return jbaLicense;
      }
      ActionGuard.setEnabled(!ActionGuard.isEnabled());
      return jbaLicense;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Maps up to three yes/no answers from asset to a LicensePack. With no guards and a positive
   * key, the checks run in order and the first true one wins: the first gives ALL_PRODUCTS_PACK,
   * the second DOTULTIMATE and the third STUDENT, and no match gives NONE. A later check is
   * invoked only when the earlier ones returned false.
   */
  @NotNull
  private static JBAccountInfoService.LicensePack loadLicensePack(@NotNull LicensedAsset asset, long key) {
    try {
      long firstKey = key ^ 0x9126ae3aec0L;
      long secondKey = key ^ 0x1de1020b2d4eL;
      long thirdKey = key ^ 0x42b718f4884L;
      ActionGuard[] guards = getInstrumentation();
      // Error code 2 marks a null asset when no guards are set.
      if (guards == null && asset == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(2);
        Method errorMethod = ReflectionHelper.resolveMethod(4839838872126744815L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicensePack licensePack;
      // The labelled block lets each match jump straight to the final check with break, skipping
      // the remaining reflective calls.
      resolved:
      {
        Object[] firstArgs = ReflectionHelper.keyArgs(firstKey);
        Method firstMethod = ReflectionHelper.resolveMethod(4838952192193855475L, key);
        boolean matched;
        try {
          matched = (Boolean) firstMethod.invoke(asset, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The second check is invoked only for a positive key. For key zero or below it is
        // skipped, and the first answer is the one tested next.
        if (key > 0L && guards == null) {
          if (matched) {
            licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            if (key < 0L || guards == null) {
              break resolved;
            }
          }
          Object[] secondArgs = ReflectionHelper.keyArgs(secondKey);
          Method secondMethod = ReflectionHelper.resolveMethod(4839005789378532237L, key);
          try {
            matched = (Boolean) secondMethod.invoke(asset, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (guards == null) {
          if (matched) {
            licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (key < 0L || guards == null) {
              break resolved;
            }
          }
          // Last of the three reflective checks. Its answer alone decides between STUDENT and
          // NONE.
          Object[] thirdArgs = ReflectionHelper.keyArgs(thirdKey);
          Method thirdMethod = ReflectionHelper.resolveMethod(4839049855078164339L, key);
          try {
            matched = (Boolean) thirdMethod.invoke(asset, thirdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matched) {
          licensePack = JBAccountInfoService.LicensePack.STUDENT;
          if (key < 0L || guards == null) {
            break resolved;
          }
        }
        licensePack = JBAccountInfoService.LicensePack.NONE;
      }
      // Error code 3 is reported through a static call if the pack is still null and key is
      // non-negative.
      if (key >= 0L && licensePack == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(3);
        Method errorMethod = ReflectionHelper.resolveMethod(4839838872126744815L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licensePack;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Classifies the licensee from up to five yes/no answers on asset. With no guards and a positive
   * key: the first true gives COMPANY; otherwise a true from either the second or the third gives
   * INDIVIDUAL; otherwise the fourth gives STUDENT and the fifth CLASSROOM. With no match the
   * result is UNKNOWN.
   */
  @NotNull
  private static JBAccountInfoService.LicenseeType loadLicenseeType(@NotNull long key, @NotNull LicensedAsset asset) {
    try {
      long firstKey = key ^ 0x743f69c8e5d9L;
      long secondKey = key ^ 0x8943580e1f2L;
      long thirdKey = key ^ 0xd4308c52d7fL;
      // Splits the key into the top 16 bits, bits 32 to 47 and the low 32 bits, the inverse of the
      // packing in loadLicenses. Example: 0x0001FFFFFFFFFFFF gives high 1, middle 0xFFFF (which
      // the later cast to short turns into -1) and low -1.
      int thirdHigh = (int) (thirdKey >>> 48);
      int thirdMiddle = (int) (thirdKey << 16 >>> 48);
      int thirdLow = (int) (thirdKey << 32 >>> 32);
      long fourthKey = key ^ 0x755e701557e0L;
      long fifthKey = key ^ 0x3558153906dbL;
      int fifthHigh = (int) (fifthKey >>> 48);
      int fifthMiddle = (int) (fifthKey << 16 >>> 48);
      int fifthLow = (int) (fifthKey << 32 >>> 32);
      ActionGuard[] guards = getInstrumentation();
      // Error code 4 covers a null asset when no guards are set.
      if (guards == null && asset == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(4);
        Method errorMethod = ReflectionHelper.resolveMethod(1147714862786257960L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicenseeType licenseeType;
      resolved:
      {
        Object[] firstArgs = ReflectionHelper.keyArgs(firstKey);
        Method firstMethod = ReflectionHelper.resolveMethod(1144213694365917733L, key);
        boolean matched;
        try {
          matched = (Boolean) firstMethod.invoke(asset, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The COMPANY test and the second check run only for a positive key with no guards.
        if (key > 0L && guards == null) {
          if (matched) {
            licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
            if (key < 0L || guards == null) {
              break resolved;
            }
          }
          Object[] secondArgs = ReflectionHelper.keyArgs(secondKey);
          Method secondMethod = ReflectionHelper.resolveMethod(1144330348712955203L, key);
          try {
            matched = (Boolean) secondMethod.invoke(asset, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The third check runs only when the second returned false, so a true from either marks
        // the licensee INDIVIDUAL in the next step.
        if (key > 0L && guards == null && !matched) {
          Object[] thirdArgs = ReflectionHelper.splitKeyArgs((char) thirdHigh, (short) thirdMiddle, thirdLow);
          Method thirdMethod = ReflectionHelper.resolveMethod(1144359494107262069L, key);
          try {
            matched = (Boolean) thirdMethod.invoke(asset, thirdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key >= 0L && guards == null) {
          if (matched) {
            licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            if (key <= 0L || guards == null) {
              break resolved;
            }
          }
          Object[] fourthArgs = ReflectionHelper.keyArgs(fourthKey);
          Method fourthMethod = ReflectionHelper.resolveMethod(1144456022226070644L, key);
          try {
            matched = (Boolean) fourthMethod.invoke(asset, fourthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (guards == null) {
          if (matched) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            if (key < 0L || guards == null) {
              break resolved;
            }
          }
          // The fifth check takes split-key arguments like the third. Its answer alone decides
          // between CLASSROOM and UNKNOWN.
          Object[] fifthArgs = ReflectionHelper.splitKeyArgs((char) fifthHigh, (short) fifthMiddle, fifthLow);
          Method fifthMethod = ReflectionHelper.resolveMethod(1144495971888323746L, key);
          try {
            matched = (Boolean) fifthMethod.invoke(asset, fifthArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matched) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key <= 0L || guards == null) {
            break resolved;
          }
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      // Error code 5 is reported if no type was chosen and key is positive.
      if (key > 0L && licenseeType == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(5);
        Method errorMethod = ReflectionHelper.resolveMethod(1147714862786257960L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licenseeType;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Derives a kind name from asset and compares its start with two decoded prefixes. With no
   * guards and a non-negative key, a match on the first prefix gives TRIAL, otherwise a match on
   * the second gives FREE, and otherwise the result is STANDARD.
   */
  @NotNull
  private static JBAccountInfoService.LicenseKind loadLicenseKind(@NotNull long key, @NotNull LicensedAsset asset) {
    try {
      long infoKey = key ^ 0x69d5cf7fc469L;
      // The info key is split into three parts so it can be passed through splitKeyArgs.
      int infoHigh = (int) (infoKey >>> 48);
      int infoMiddle = (int) (infoKey << 16 >>> 48);
      int infoLow = (int) (infoKey << 32 >>> 32);
      long kindKey = key ^ 0x72e2c75ec454L;
      ActionGuard[] guards = getInstrumentation();
      if (guards == null && asset == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(6);
        Method errorMethod = ReflectionHelper.resolveMethod(8883278211972452482L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String kindName;
      // Assets that are not a FileAsset get an empty name and skip both reflective calls. For a
      // FileAsset, one split-key call reads a value, and a second call on that value, with kindKey
      // and a fresh ResultMatcher, gives the kind.
      if (guards == null && !(asset instanceof FileAsset)) {
        kindName = "";
      } else {
        FileAsset fileAsset = (FileAsset) asset;
        Object[] infoArgs = ReflectionHelper.splitKeyArgs((char) infoHigh, (short) infoMiddle, infoLow);
        Method infoMethod = ReflectionHelper.resolveMethod(8786703099290762222L, key);
        Object info;
        try {
          info = infoMethod.invoke(fileAsset, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] kindArgs = ReflectionHelper.keyMatcherArgs(kindKey, new ResultMatcher());
        Method kindMethod = ReflectionHelper.resolveMethod(8786775395264048206L, key);
        Object kindValue;
        try {
          kindValue = kindMethod.invoke(info, kindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null kind into the text "null", so kindName is never null and the
        // startsWith calls below cannot throw.
        kindName = String.valueOf(kindValue);
      }
      boolean matches;
      prefixChecked:
      {
        // decodeString receives (int) key, so only the low 32 bits of key take part in selecting
        // and decoding the prefix.
        matches = kindName.startsWith(decodeString(1804047480 - (char) -2752, -1804047480 - -(char) -16637,
            (int) key));
        // For a negative key, or when guards are set, the TRIAL test is skipped. The first prefix
        // result then goes straight to the FREE test below.
        if (key < 0L || guards != null) {
          break prefixChecked;
        }
        if (matches) {
          JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.TRIAL;
          if (licenseKind != null) {
            return licenseKind;
          }
          Object[] errorArgs = ReflectionHelper.errorArgs(7);
          Method errorMethod = ReflectionHelper.resolveMethod(8883278211972452482L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return licenseKind;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only when the first prefix did not match. This second test decides between FREE
        // and STANDARD.
        matches = kindName.startsWith(decodeString(1804047480 - (char) -2753, -1803916410 + -(char) -4649, (int) key));
      }
      if (matches) {
        JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.FREE;
        if (licenseKind != null) {
          return licenseKind;
        }
        Object[] errorArgs = ReflectionHelper.errorArgs(8);
        Method errorMethod = ReflectionHelper.resolveMethod(8883278211972452482L, key);
        try {
          errorMethod.invoke(null, errorArgs);
          return licenseKind;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicenseKind licenseKind = JBAccountInfoService.LicenseKind.STANDARD;
      // Error code 9 is reported through a static call if the kind were null with a non-negative
      // key.
      if (key >= 0L && licenseKind == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(9);
        Method errorMethod = ReflectionHelper.resolveMethod(8883278211972452482L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licenseKind;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Packs the key as loadLicenses does and reads three strings from static reflective calls. A
   * fourth static call returns a source object, which is asked for a list of
   * OAuthProviderDescriptor. Each descriptor is mapped through loadOAuthProvider, and everything
   * goes into a JbaServiceConfiguration. This method neither reads the guards nor checks its
   * inputs.
   */
  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(
      char keyHigh, short keyMiddle, int keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long firstKey = key ^ 0x619d87d6ed15L;
      long secondKey = key ^ 0x10a65f1885c6L;
      long thirdKey = key ^ 0x27573f9832bbL;
      long sourceKey = key ^ 0x72b37b2291acL;
      long providersKey = key ^ 0x28335de9fecL;
      Object[] firstArgs = ReflectionHelper.keyArgs(firstKey);
      Method firstMethod = ReflectionHelper.resolveMethod(2898803688049949650L, key);
      String firstValue;
      try {
        // All four lookups before the provider list are static calls with a null receiver, each
        // with its own derived key.
        firstValue = (String) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.keyArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolveMethod(3005957443761874924L, key);
      String secondValue;
      try {
        secondValue = (String) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.keyArgs(thirdKey);
      Method thirdMethod = ReflectionHelper.resolveMethod(2898984750628876522L, key);
      String thirdValue;
      try {
        thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.keyArgs(sourceKey);
      Method sourceMethod = ReflectionHelper.resolveMethod(2970675199488734808L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providersArgs = ReflectionHelper.keyArgs(providersKey);
      Method providersMethod = ReflectionHelper.resolveMethod(2898851293631660673L, key);
      List descriptors;
      try {
        // The provider list is read from the object returned just before. Method.invoke on an
        // instance method with a null receiver throws NullPointerException, so source must be
        // non-null here.
        descriptors = (List) providersMethod.invoke(source, providersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Descriptors are mapped in order, and each one runs through the separate reflective reads
      // of loadOAuthProvider.
      List providers = ContainerUtil.map(descriptors, given -> loadOAuthProvider((OAuthProviderDescriptor) given));
      return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, providers);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Reads four strings from descriptor and builds a JbaOAuthProvider. The key is a fixed constant,
   * since the mapping lambda in loadServiceConfiguration supplies only the descriptor.
   */
  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider loadOAuthProvider(@NotNull OAuthProviderDescriptor descriptor) {
    try {
      long key = 19083599924656L;
      long firstKey = key ^ 0x3c2a420aecb9L;
      long secondKey = key ^ 0x49b708e7856fL;
      long thirdKey = key ^ 0x169ad9b80e5bL;
      long fourthKey = key ^ 0x2b588f9ca396L;
      // The fourth key is split into three parts for splitKeyArgs, using the same layout as
      // loadLicenseeType.
      int fourthHigh = (int) (fourthKey >>> 48);
      int fourthMiddle = (int) (fourthKey << 16 >>> 48);
      int fourthLow = (int) (fourthKey << 32 >>> 32);
      ActionGuard[] guards = getInstrumentation();
      // Error code 10 covers a null descriptor when no guards are set.
      if (guards == null && descriptor == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(10);
        Method errorMethod = ReflectionHelper.resolveMethod(-3556276641927961248L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] firstArgs = ReflectionHelper.keyArgs(firstKey);
      Method firstMethod = ReflectionHelper.resolveMethod(-3552956333145965625L, key);
      String firstValue;
      try {
        firstValue = (String) firstMethod.invoke(descriptor, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.keyArgs(secondKey);
      Method secondMethod = ReflectionHelper.resolveMethod(-3555691397883216299L, key);
      String secondValue;
      try {
        secondValue = (String) secondMethod.invoke(descriptor, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.keyArgs(thirdKey);
      Method thirdMethod = ReflectionHelper.resolveMethod(-3555569791226365459L, key);
      String thirdValue;
      try {
        thirdValue = (String) thirdMethod.invoke(descriptor, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = ReflectionHelper.splitKeyArgs((char) fourthHigh, (short) fourthMiddle, fourthLow);
      Method fourthMethod = ReflectionHelper.resolveMethod(-3555613876734026242L, key);
      String fourthValue;
      try {
        fourthValue = (String) fourthMethod.invoke(descriptor, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns the string produced by one static reflective call, or null when that call throws
   * IOException.
   */
  @Nullable
  private static String readResource(long key) {
    try {
      long argKey = key ^ 0x10b97844782cL;
      try {
        Object[] args = ReflectionHelper.keyArgs(argKey);
        Method method = ReflectionHelper.resolveMethod(1913209694137363457L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Notifies AuthStateListener subscribers of data, which may be null, through the application's
   * message bus. The key parts are packed the same way as in loadLicenses.
   */
  public static void publishAuthState(
      @Nullable JBAccountInfoService.JBAData data, char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      ActionGuard[] guards = getInstrumentation();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      // With no guards and no Application instance, the method returns without notifying anyone.
      if (guards == null) {
        if (listener == null) {
          return;
        }
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.resolveMethod(-8425312939738868767L, key);
        MessageBus messageBus;
        try {
          // The message bus is obtained by a reflective no-argument call on the application.
          messageBus = (MessageBus) method.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // syncPublisher returns a publisher for the topic's listener interface. Calling
        // authStateChanged on it delivers the event to the topic's subscribers on the current
        // thread before returning.
        listener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Creates an ActionGuard through a static split-key call. With no guards and a non-negative key,
   * either a static check or, failing that, a check on the Application must return true; otherwise
   * it throws IllegalStateException.
   */
  @NotNull
  public static ActionGuard createInstrumentation(long key) {
    try {
      long checkKey = key ^ 0xaf26662fdb2L;
      long guardKey = key ^ 0x10301d6ba6c9L;
      int guardHigh = (int) (guardKey >>> 48);
      int guardMiddle = (int) (guardKey << 16 >>> 48);
      int guardLow = (int) (guardKey << 32 >>> 32);
      ActionGuard[] guards = getInstrumentation();
      Object[] checkArgs = ReflectionHelper.keyArgs(checkKey);
      Method checkMethod = ReflectionHelper.resolveMethod(1199732247552201039L, key);
      // flag first holds a boolean as 0 or 1, and later is reused to carry the high key part.
      int flag;
      try {
        flag = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checked:
      {
        // With no guards, the Application check runs only when the static check returned false. A
        // true result from either check lets creation go on.
        if (guards != null || flag == 0) {
          if (guards == null) {
            Application application = ApplicationManager.getApplication();
            Object[] appArgs = ReflectionHelper.emptyArgs();
            Method appMethod = ReflectionHelper.resolveMethod(1288085386068954039L, key);
            try {
              flag = ((Boolean) appMethod.invoke(application, appArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // For a negative key, the block is left before the failure test and before flag takes
          // the high key part. The 0 or 1 result is then passed on as the high part.
          if (key < 0L) {
            break checked;
          }
          if (flag == 0) {
            // This throw happens only when no guards are set, key is non-negative and both checks
            // returned false. The message text comes from the decoded table.
            throw new IllegalStateException(decodeString(-1760139030 - 29517, -1760139030 - 32437, (int) key));
          }
        }
        // On the normal path flag is replaced by guardHigh, so the split-key arguments carry all
        // three parts of guardKey.
        flag = (char) guardHigh;
      }
      Object[] guardArgs = ReflectionHelper.splitKeyArgs((char) flag, (short) guardMiddle, guardLow);
      Method guardMethod = ReflectionHelper.resolveMethod(1373526395489263604L, key);
      ActionGuard actionGuard;
      try {
        actionGuard = (ActionGuard) guardMethod.invoke(null, guardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Error code 11 is reported if the created guard is null and key is non-negative.
      if (key >= 0L && actionGuard == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(11);
        Method errorMethod = ReflectionHelper.resolveMethod(1288306034108447269L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return actionGuard;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * With no guards and a positive key, accepts the identifier only if every character is '_' or
   * passes Character.isLetterOrDigit. That test also accepts non-ASCII Unicode letters and digits.
   * Any other character causes an IllegalArgumentException whose message ends with the identifier.
   * Example: "a_1" and "é9" pass, while "a-b" fails at '-'. An empty identifier passes, because
   * the loop body never runs.
   */
  public static void validateIdentifier(@NotNull String identifier, long key) {
    try {
      ActionGuard[] guards = getInstrumentation();
      // Error code 12 covers a null identifier when no guards are set.
      if (guards == null && identifier == null) {
        Object[] errorArgs = ReflectionHelper.errorArgs(12);
        Method errorMethod = ReflectionHelper.resolveMethod(-8596342251708406922L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The check works on a char array copy, so surrogate pairs are tested as two separate chars.
      char[] chars = identifier.toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        char c = chars[index];
        if (key > 0L && guards == null) {
          if (c == '_' || Character.isLetterOrDigit(c)) {
            index++;
          } else {
            throw new IllegalArgumentException(decodeString(-986826030 - -12797, -986826030 - 8584, (int) key)
                + identifier);
          }
        }
        // With guards set, the loop stops after its first pass without checking any character.
        if (guards != null) {
          break;
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Mapping function used by loadLicenses. It passes each asset, together with a fixed derived
   * key, to a static reflective call that returns the JbaLicense.
   */
  private static JBAccountInfoService.JbaLicense toJbaLicense(LicensedAsset asset) {
    try {
      long key = 60203251264637L;
      // The argument key is a fixed constant XOR another constant, so every call passes the same
      // key along with the asset.
      Object[] args = ReflectionHelper.assetKeyArgs(asset, key ^ 0x2d2e54c4e057L);
      Method method = ReflectionHelper.resolveMethod(-1195844480782576235L, key);
      try {
        return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Builds the message from the string table and throws IllegalStateException or
  // IllegalArgumentException depending on the error code.
  private static void throwError(int error) {
    // With no guards the codes form two groups. Codes 3, 5, 7, 8, 9 and 11 use one format, a
    // two-element argument array and IllegalStateException. All other codes use the second format,
    // three arguments and IllegalArgumentException. Example: code 12 takes the second format,
    // args[0] from case 12, args[1] from the default branch and args[2] from case 12.
    long key = 14100274845507L;
    ActionGuard[] guards = getInstrumentation();
    String format;
    switch (error) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decodeString(102758880 + 30284, -102758880 - 18280, (int) key);
        break;
      default:
        format = decodeString(102758880 + 30285, -102758880 - 6835, (int) key);
        break;
    }
    // The array length follows the code group: 2 for the state-error codes and 3 otherwise. With
    // no guards, the writes below stay inside these lengths.
    int size = error;
    if (guards == null) {
      switch (error) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    // args[0] is chosen by group: codes 1, 2, 4 and 6 share one entry, the state-error codes share
    // another, and codes 10 and 12 each have their own. Other codes, such as 0, take the default.
    if (guards == null) {
      switch (error) {
        case 1:
        case 2:
        case 4:
        case 6:
          args[0] = decodeString(102758880 + 30286, -102758880 - 14514, (int) key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          args[0] = decodeString(102758880 + 30273, 102758880 + 7163, (int) key);
          break;
        case 10:
          args[0] = decodeString(102758880 + 30272, -102758880 - 28145, (int) key);
          break;
        case 12:
          args[0] = decodeString(102758880 + 30275, -102758880 - 28226, (int) key);
          break;
        default:
          args[0] = decodeString(102758880 + 30287, -102758880 - 24709, (int) key);
          break;
      }
    }
    // Java jumps straight to the matching case label, so the default branch written first runs
    // only for codes without a label here, such as 0, 1, 2, 4, 6, 10 and 12. With no guards, each
    // branch breaks after one assignment.
    switch (error) {
      default:
        args[1] = decodeString(102758880 + 30274, 102758880 + 24739, (int) key);
        if (guards == null) {
          break;
        }
      case 3:
        args[1] = decodeString(102758880 + 30277, 102758880 + 12785, (int) key);
        if (guards == null) {
          break;
        }
      case 5:
        args[1] = decodeString(102758880 + 30276, 102758880 + 5114, (int) key);
        if (guards == null) {
          break;
        }
      case 7:
      case 8:
      case 9:
        args[1] = decodeString(102758880 + 30279, 102758880 + 1711, (int) key);
        if (guards == null) {
          break;
        }
      case 11:
        args[1] = decodeString(102758880 + 30278, 102758880 + 15037, (int) key);
    }
    // For the state-error codes this switch breaks without writing, because their array has no
    // index 2. Every other code writes exactly one third argument, and code 0 takes the default.
    switch (error) {
      default:
        args[2] = decodeString(102758880 + 30297, 102758880 + 20036, (int) key);
        if (guards == null) {
          break;
        }
      case 1:
        args[2] = decodeString(102758880 + 30296, -102758880 - 18936, (int) key);
        if (guards == null) {
          break;
        }
      case 2:
        args[2] = decodeString(102758880 + 30299, 102758880 + 14492, (int) key);
        if (guards == null) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (guards == null) {
          break;
        }
      case 4:
        args[2] = decodeString(102758880 + 30298, -102758880 - 5955, (int) key);
        if (guards == null) {
          break;
        }
      case 6:
        args[2] = decodeString(102758880 + 30301, 102758880 + 10835, (int) key);
        if (guards == null) {
          break;
        }
      case 10:
        args[2] = decodeString(102758880 + 30300, 102758880 + 5147, (int) key);
        if (guards == null) {
          break;
        }
      case 12:
        args[2] = decodeString(102758880 + 30303, 102758880 + 25845, (int) key);
    }
    // String.format fills the placeholders of the chosen format with args in order.
    String message = String.format(format, args);
    RuntimeException exception;
    switch (error) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    // Every path through this method ends in this throw, so it never returns normally.
    throw exception;
  }

  /**
   * Replaces the shared guard array for all methods at once. Passing null restores the branches
   * traced in the method comments.
   */
  public static void setInstrumentation(ActionGuard[] actionGuards) {
    instrumentation = actionGuards;
  }

  /**
   * Returns the array itself, so changes a caller makes to its elements are seen by every method
   * here.
   */
  public static ActionGuard[] getInstrumentation() {
    return instrumentation;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ the constant select the slot. Callers pass (int) key,
    // so the slot depends on their key as well as on the index.
    int slot = (index ^ key ^ 0xffffe76a) & 0xffff;
    // Decoding happens only on the first request for a slot. Later calls skip straight to the
    // cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // The low 8 bits of the first encoded character pick a base from a fixed table covering
      // every byte value; only 255 takes the default. The base is then subtracted from both
      // starting keys.
      switch (chars[0] & 0xff) {
        case 0: base = 205; break;
        case 1: base = 180; break;
        case 2: base = 142; break;
        case 3: base = 5; break;
        case 4: base = 116; break;
        case 5: base = 249; break;
        case 6: base = 203; break;
        case 7: base = 177; break;
        case 8: base = 37; break;
        case 9: base = 16; break;
        case 10: base = 222; break;
        case 11: base = 210; break;
        case 12: base = 57; break;
        case 13: base = 10; break;
        case 14: base = 33; break;
        case 15: base = 3; break;
        case 16: base = 146; break;
        case 17: base = 187; break;
        case 18: base = 168; break;
        case 19: base = 176; break;
        case 20: base = 1; break;
        case 21: base = 169; break;
        case 22: base = 170; break;
        case 23: base = 160; break;
        case 24: base = 162; break;
        case 25: base = 147; break;
        case 26: base = 173; break;
        case 27: base = 198; break;
        case 28: base = 23; break;
        case 29: base = 196; break;
        case 30: base = 154; break;
        case 31: base = 100; break;
        case 32: base = 43; break;
        case 33: base = 14; break;
        case 34: base = 149; break;
        case 35: base = 152; break;
        case 36: base = 155; break;
        case 37: base = 78; break;
        case 38: base = 237; break;
        case 39: base = 229; break;
        case 40: base = 206; break;
        case 41: base = 109; break;
        case 42: base = 82; break;
        case 43: base = 128; break;
        case 44: base = 166; break;
        case 45: base = 91; break;
        case 46: base = 227; break;
        case 47: base = 102; break;
        case 48: base = 192; break;
        case 49: base = 130; break;
        case 50: base = 153; break;
        case 51: base = 239; break;
        case 52: base = 236; break;
        case 53: base = 95; break;
        case 54: base = 137; break;
        case 55: base = 122; break;
        case 56: base = 138; break;
        case 57: base = 131; break;
        case 58: base = 220; break;
        case 59: base = 47; break;
        case 60: base = 167; break;
        case 61: base = 215; break;
        case 62: base = 86; break;
        case 63: base = 207; break;
        case 64: base = 93; break;
        case 65: base = 79; break;
        case 66: base = 127; break;
        case 67: base = 85; break;
        case 68: base = 111; break;
        case 69: base = 15; break;
        case 70: base = 103; break;
        case 71: base = 36; break;
        case 72: base = 186; break;
        case 73: base = 253; break;
        case 74: base = 252; break;
        case 75: base = 238; break;
        case 76: base = 9; break;
        case 77: base = 75; break;
        case 78: base = 183; break;
        case 79: base = 250; break;
        case 80: base = 76; break;
        case 81: base = 72; break;
        case 82: base = 60; break;
        case 83: base = 40; break;
        case 84: base = 52; break;
        case 85: base = 6; break;
        case 86: base = 34; break;
        case 87: base = 48; break;
        case 88: base = 73; break;
        case 89: base = 56; break;
        case 90: base = 165; break;
        case 91: base = 150; break;
        case 92: base = 17; break;
        case 93: base = 68; break;
        case 94: base = 228; break;
        case 95: base = 163; break;
        case 96: base = 96; break;
        case 97: base = 18; break;
        case 98: base = 214; break;
        case 99: base = 231; break;
        case 100: base = 115; break;
        case 101: base = 126; break;
        case 102: base = 70; break;
        case 103: base = 99; break;
        case 104: base = 84; break;
        case 105: base = 182; break;
        case 106: base = 49; break;
        case 107: base = 67; break;
        case 108: base = 28; break;
        case 109: base = 159; break;
        case 110: base = 185; break;
        case 111: base = 161; break;
        case 112: base = 106; break;
        case 113: base = 208; break;
        case 114: base = 59; break;
        case 115: base = 178; break;
        case 116: base = 243; break;
        case 117: base = 190; break;
        case 118: base = 108; break;
        case 119: base = 148; break;
        case 120: base = 144; break;
        case 121: base = 0; break;
        case 122: base = 235; break;
        case 123: base = 80; break;
        case 124: base = 121; break;
        case 125: base = 90; break;
        case 126: base = 171; break;
        case 127: base = 81; break;
        case 128: base = 189; break;
        case 129: base = 216; break;
        case 130: base = 44; break;
        case 131: base = 64; break;
        case 132: base = 8; break;
        case 133: base = 87; break;
        case 134: base = 218; break;
        case 135: base = 157; break;
        case 136: base = 119; break;
        case 137: base = 255; break;
        case 138: base = 156; break;
        case 139: base = 51; break;
        case 140: base = 201; break;
        case 141: base = 94; break;
        case 142: base = 104; break;
        case 143: base = 110; break;
        case 144: base = 191; break;
        case 145: base = 24; break;
        case 146: base = 53; break;
        case 147: base = 124; break;
        case 148: base = 71; break;
        case 149: base = 174; break;
        case 150: base = 184; break;
        case 151: base = 175; break;
        case 152: base = 164; break;
        case 153: base = 13; break;
        case 154: base = 202; break;
        case 155: base = 41; break;
        case 156: base = 61; break;
        case 157: base = 245; break;
        case 158: base = 92; break;
        case 159: base = 212; break;
        case 160: base = 38; break;
        case 161: base = 242; break;
        case 162: base = 30; break;
        case 163: base = 200; break;
        case 164: base = 66; break;
        case 165: base = 22; break;
        case 166: base = 139; break;
        case 167: base = 151; break;
        case 168: base = 213; break;
        case 169: base = 234; break;
        case 170: base = 232; break;
        case 171: base = 65; break;
        case 172: base = 133; break;
        case 173: base = 117; break;
        case 174: base = 143; break;
        case 175: base = 248; break;
        case 176: base = 204; break;
        case 177: base = 98; break;
        case 178: base = 58; break;
        case 179: base = 230; break;
        case 180: base = 55; break;
        case 181: base = 113; break;
        case 182: base = 181; break;
        case 183: base = 11; break;
        case 184: base = 97; break;
        case 185: base = 251; break;
        case 186: base = 140; break;
        case 187: base = 246; break;
        case 188: base = 172; break;
        case 189: base = 112; break;
        case 190: base = 74; break;
        case 191: base = 69; break;
        case 192: base = 26; break;
        case 193: base = 45; break;
        case 194: base = 118; break;
        case 195: base = 39; break;
        case 196: base = 7; break;
        case 197: base = 83; break;
        case 198: base = 88; break;
        case 199: base = 35; break;
        case 200: base = 31; break;
        case 201: base = 247; break;
        case 202: base = 32; break;
        case 203: base = 199; break;
        case 204: base = 221; break;
        case 205: base = 197; break;
        case 206: base = 223; break;
        case 207: base = 42; break;
        case 208: base = 132; break;
        case 209: base = 188; break;
        case 210: base = 136; break;
        case 211: base = 19; break;
        case 212: base = 123; break;
        case 213: base = 120; break;
        case 214: base = 193; break;
        case 215: base = 25; break;
        case 216: base = 241; break;
        case 217: base = 240; break;
        case 218: base = 77; break;
        case 219: base = 233; break;
        case 220: base = 46; break;
        case 221: base = 244; break;
        case 222: base = 107; break;
        case 223: base = 114; break;
        case 224: base = 20; break;
        case 225: base = 135; break;
        case 226: base = 63; break;
        case 227: base = 50; break;
        case 228: base = 125; break;
        case 229: base = 54; break;
        case 230: base = 29; break;
        case 231: base = 225; break;
        case 232: base = 129; break;
        case 233: base = 89; break;
        case 234: base = 12; break;
        case 235: base = 158; break;
        case 236: base = 211; break;
        case 237: base = 195; break;
        case 238: base = 219; break;
        case 239: base = 226; break;
        case 240: base = 2; break;
        case 241: base = 27; break;
        case 242: base = 4; break;
        case 243: base = 105; break;
        case 244: base = 134; break;
        case 245: base = 145; break;
        case 246: base = 101; break;
        case 247: base = 62; break;
        case 248: base = 217; break;
        case 249: base = 194; break;
        case 250: base = 254; break;
        case 251: base = 179; break;
        case 252: base = 224; break;
        case 253: base = 209; break;
        case 254: base = 21; break;
        default: base = 141; break;
      }
      int mixed;
      // mixed is seed ^ key. The even-position key starts at its low byte minus base, wrapped into
      // 0 to 255. Example: a low byte of 16 with a base of 40 gives -24, which becomes 232.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8 to 15 of mixed the same way. Masking to 16 bits before
      // the shift keeps higher bits out of the result.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. Each key changes after every use, so the same
      // encoded character decodes differently at different positions.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char) (c ^ evenKey);
          // Next key: the 8-bit key rotated right by 3, XORed with the character just decoded,
          // then cut to 8 bits. Example: key 0x01 rotates to 0x20, and after decoding 'A' (0x41)
          // it becomes 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned and stored in the slot, so later calls for this slot return
      // it without running the loop.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At each call site T is inferred as an unchecked type, and the cast is erased at runtime, so
    // the original throwable is thrown as is, checked or not. The RuntimeException return type
    // only lets callers write throw sneakyThrow(...), so the compiler sees that path end.
    throw (T) thrown;
  }

}
