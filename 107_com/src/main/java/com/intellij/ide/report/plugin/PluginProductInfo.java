/*
 * PluginProductInfo collects a product descriptor, a date, a selection flag, a vendor flag and a
 * retention count from a LicenseSource once, in its constructor, and hands them back to callers
 * that pass a key. Nearly every member access goes through MemberLookup, which returns a Method or
 * Field for a numeric id combined with the caller's key, so the key decides which member is
 * reached. The constructor also creates a FileCacheStore for a file under the given base
 * directory. createChecker returns a Checker that sorts records by type (BasicRecord,
 * ConditionalRecord, SignedRecord) and accepts them, returns false or throws. Format patterns and
 * messages come from decode, which unmasks and caches entries of a table filled once by the static
 * initializer, and failures leave through sneakyThrow without being wrapped.
 */
package com.intellij.ide.report.plugin;

import com.intellij.entries.model.Entry;
import com.intellij.ide.report.Checker;
import com.intellij.ide.report.ProductDescriptor;
import com.intellij.ide.report.ProductInfo;
import com.intellij.ide.report.core.BasicRecord;
import com.intellij.ide.report.core.CacheStore;
import com.intellij.ide.report.core.CheckFailedException;
import com.intellij.ide.report.core.ConditionalRecord;
import com.intellij.ide.report.core.DefaultCriterion;
import com.intellij.ide.report.core.EncodedValue;
import com.intellij.ide.report.core.ExpiredException;
import com.intellij.ide.report.core.FileCacheStore;
import com.intellij.ide.report.core.MemberLookup;
import com.intellij.ide.report.core.ProductCriterion;
import com.intellij.ide.report.core.RejectedException;
import com.intellij.ide.report.core.SignedRecord;
import com.intellij.ide.report.core.SimpleEntry;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through MemberLookup by numeric id and key.
public final class PluginProductInfo implements ProductInfo {
   /**
    * Built by a static factory from the source's id and name values; getDescriptor reads a field
    * back by id and key.
    */
   private final ProductDescriptor descriptor;
   /**
    * The source's release date; when PluginSource.integrityCheck returns null and the source has
    * no date, the construction time is stored instead.
    */
   private final Date date;
   /**
    * Zero when PluginSource.integrityCheck returns non-null; otherwise the source's integer value,
    * or the fallback result when that value is 0.
    */
   private final int retention;
   /**
    * Created once at the end of the constructor and never replaced, so every getStore call that
    * reaches this field returns the same instance.
    */
   private final CacheStore store;
   /**
    * Formatted from the source's own date, never from the substituted current time, and set to an
    * empty string when the source has no date.
    */
   private final String dateStamp;
   /**
    * Copied from the source's boolean getter; a null result fails on unboxing and aborts
    * construction.
    */
   private final boolean selected;
   /**
    * Result of PluginManagerCore.isDevelopedByJetBrains for the vendor string the source reports.
    */
   private final boolean developedByJetBrains;
   /**
    * Masked entries produced by the static initializer; decode reads one by slot and never changes
    * this array.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings with the same 14 slots; a slot stays null until decode first
    * fills it.
    */
   private static final String[] decodedStrings;

   // Splits the packed data into chunks, each prefixed by its length, and unmasks them.
   static {
      // The capacity of 14 must match decodedStrings, because decode indexes both arrays with the
      // same slot; count is the next slot to fill.
      String[] decoded = new String[14];
      int count = 0;
      String data = "";
      int dataLength = ""
            .length();
      // Only the first chunk's length is given here; each later length is read from the character
      // that comes just before its chunk.
      int chunkLength = 8;
      // Starts at -1 because the loop increments offset before reading, so the first chunk begins
      // at position 0.
      int offset = -1;
      // Combined with a per-position salt, so each character is XORed with mask ^ salt and the
      // same mask gives a different result at each position.
      int mask = 80;
      // Two data blocks are processed in sequence; this flag marks that the second block is
      // active, so running out of its data ends the loop.
      boolean lastBlock = false;
      while (true) {
         offset++;
         char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int salt;
            // The salt repeats every 7 positions within a chunk, counted from the chunk's start:
            // index 8 gives 8 % 7 = 1 and so salt 65, the same as index 1.
            switch (index % 7) {
               case 0:
                  salt = 99;
                  break;
               case 1:
                  salt = 65;
                  break;
               case 2:
                  salt = 20;
                  break;
               case 3:
                  salt = 16;
                  break;
               case 4:
                  salt = 5;
                  break;
               case 5:
                  salt = 71;
                  break;
               default:
                  salt = 95;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (mask ^ salt));
            index++;
         } while (index < chars.length);
         // Interning makes equal decoded texts share one String instance; count advances so the
         // next chunk fills the next slot.
         decoded[count++] = new String(chars).intern();
         // Moves past the chunk onto the length character of the next chunk; the increment at the
         // top of the loop then skips that character.
         offset += chunkLength;
         // While data remains, the character at offset is read as a number and becomes the next
         // chunk's length, so lengths are limited to values one char can hold.
         if (offset < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }
         // The second block has also been used up, so decoding is complete.
         if (lastBlock) {
            break;
         }
         // Switches to the second block, which has its own first chunk length of 21 and mask 7;
         // offset is reset to -1 for the same pre-increment reason as above.
         data = "";
         dataLength = ""
               .length();
         chunkLength = '\u0015';
         offset = -1;
         mask = 7;
         lastBlock = true;
      }
      // The decoded cache starts empty; decode fills it lazily, slot by slot.
      encodedStrings = decoded;
      decodedStrings = new String[14];
   }

   /**
    * Reads each source property through a Method from MemberLookup in a fixed order: id, name,
    * date, selected flag, vendor, integer value, and then builds the descriptor-based file name
    * and the store. The descriptor must be stored before the file name is requested, because that
    * name is taken from an object read back through a field. Any Throwable, including those from
    * reportError, is rethrown unchanged by the outer catch.
    */
   public PluginProductInfo(
         @NotNull LicenseSource source, @Nullable long key, @Nullable @NotNull String component, @NotNull File baseDir
   ) {
      try {
         // Each invoked member receives its own argument key, which is the caller's key XORed with
         // a distinct constant, while the lookups themselves use the raw key together with a
         // numeric id.
         long idKey = key ^ 0x325eaef9ff4eL;
         long nameKey = key ^ 0x37959b2f41b5L;
         long descriptorKey = key ^ 0x272fef3cfd4dL;
         // Splits descriptorKey into its top 16 bits, middle 32 bits and low 16 bits; createEntry
         // reverses this: for 0x0001000000020003 the parts are 1, 2 and 3, and 1<<48 | 2<<16 | 3
         // gives the original value back.
         int descriptorKeyHigh = (int) (descriptorKey >>> 48);
         int descriptorKeyMid = (int) (descriptorKey << 16 >>> 32);
         int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
         long dateKey = key ^ 0x5438f691ff4aL;
         long selectedKey = key ^ 0x42126482266fL;
         long vendorKey = key ^ 0x3870f60d3597L;
         long versionKey = key ^ 0x54dbb1520111L;
         long fallbackKey = key ^ 0x467171f99fbbL;
         long fileNameKey = key ^ 0x770f2ef8b83bL;
         long storeKey = key ^ 0x388efc8ca1e9L;
         // Whether this array is null selects between two paths below: the date substitution and
         // the retention fallback run only when it is null.
         int[] flags = PluginSource.integrityCheck();
         // reportError always throws, so construction stops here when source is null.
         if (source == null) {
            reportError(0);
         }

         if (baseDir == null) {
            reportError(1);
         }

         Object[] idArgs = MemberLookup.args(idKey);
         Method idGetter = MemberLookup.method(5824082380104069924L, key);
         Object id;
         try {
            // The getter's own exception is unwrapped from InvocationTargetException so that
            // callers see it directly; the outer catch rethrows it unchanged.
            id = idGetter.invoke(source, idArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         short descriptorHigh = (short) descriptorKeyHigh;
         Object[] nameArgs = MemberLookup.args(nameKey);
         Method nameGetter = MemberLookup.method(6136821643214980828L, key);
         Object name;
         try {
            name = nameGetter.invoke(source, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The factory is static, so it is invoked with a null target; the three key parts are
         // interleaved with the id and name values in this exact order.
         Object[] descriptorArgs = MemberLookup.args(descriptorHigh, id, descriptorKeyMid, name, (short) descriptorKeyLow);
         Method descriptorFactory = MemberLookup.method(5966903767979214144L, key);
         ProductDescriptor created;
         try {
            created = (ProductDescriptor) descriptorFactory.invoke(null, descriptorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.descriptor = created;
         Object[] dateArgs = MemberLookup.args(dateKey);
         Method dateGetter = MemberLookup.method(6136735935816491161L, key);
         Date releaseDate;
         try {
            releaseDate = (Date) dateGetter.invoke(source, dateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Date effectiveDate = releaseDate;
         // On the non-null path a missing date stays null, and the stored date can then be null.
         if (flags == null) {
            effectiveDate = effectiveDate != null ? releaseDate : new Date();
         }
         this.date = effectiveDate;
         // The pattern comes from decode with the low 32 bits of the caller's key, and Locale.US
         // keeps the formatted text independent of the default locale.
         this.dateStamp = releaseDate != null
               ? new SimpleDateFormat(decode(-383248680 - 29626, 383248680 + 22974, (int) key), Locale.US)
                     .format(releaseDate)
               : "";
         Object[] selectedArgs = MemberLookup.args(selectedKey);
         Method selectedGetter = MemberLookup.method(5824875602515497236L, key);
         boolean selectedValue;
         try {
            // The getter's Boolean result is unboxed here, so a null result throws
            // NullPointerException, which the outer catch rethrows.
            selectedValue = (Boolean) selectedGetter.invoke(source, selectedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.selected = selectedValue;
         Object[] vendorArgs = MemberLookup.args(vendorKey);
         Method vendorGetter = MemberLookup.method(6135286574682264721L, key);
         String vendor;
         try {
            vendor = (String) vendorGetter.invoke(source, vendorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
         Object[] versionArgs = MemberLookup.args(versionKey);
         Method versionGetter = MemberLookup.method(6136955425400496091L, key);
         int version;
         try {
            version = (Integer) versionGetter.invoke(source, versionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // On this path the source's value is ignored and retention is fixed at 0.
         if (flags != null) {
            this.retention = 0;
         } else {
            // Derive the value from the date when the source reports none; failures keep 0.
            if (version == 0) {
               try {
                  // Reads a field by id, passes its value with fallbackKey to a static method, and
                  // swallows every Throwable, so any failure leaves version at 0.
                  Object[] fallbackArgs = MemberLookup.args(MemberLookup.field(6136883036884343781L, key).get(this), fallbackKey);
                  Method fallback = MemberLookup.method(6013457408382592773L, key);
                  try {
                     version = (Integer) fallback.invoke(null, fallbackArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable ignored) {
               }
            }
            this.retention = version;
         }
         // The same id with the same key reaches the same field, so this reads back the value
         // stored moments earlier, and the file name getter runs on it.
         Object currentDescriptor = MemberLookup.field(6137820739985342470L, key).get(this);
         Object[] fileNameArgs = MemberLookup.args(fileNameKey);
         Method fileNameGetter = MemberLookup.method(5830907573417836370L, key);
         String fileName;
         try {
            fileName = (String) fileNameGetter.invoke(currentDescriptor, fileNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Builds baseDir / (decoded prefix + fileName + decoded suffix) and makes it absolute;
         // the same path is passed to the store twice.
         String absolutePath = new File(baseDir,
               decode(-383248680 - 29625, 383248680 + 23941, (int) key) + fileName
                     + decode(-383248680 - 29628, 383248680 + 12939, (int) key)).getAbsolutePath();
         // The store gets the same date field value for both of its date parameters, which are
         // read separately through the same field id.
         this.store = new FileCacheStore(storeKey, (ProductDescriptor) MemberLookup.field(6137820739985342470L, key).get(this),
               (Date) MemberLookup.field(6136883036884343781L, key).get(this),
               (Date) MemberLookup.field(6136883036884343781L, key).get(this), component,
               absolutePath, absolutePath);
      } catch (Throwable thrown) {
         // Checked exceptions leave the constructor without being declared and without a wrapper.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns a boolean field chosen by id and key; a failed lookup or a field of the wrong type
    * propagates unchecked through sneakyThrow.
    */
   @Override
   public boolean isBundledPlugin(long key) {
      try {
         return MemberLookup.field(-5527785841208302785L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Same pattern as isBundledPlugin, with a different field id.
    */
   @Override
   public boolean isFirstRun(long key) {
      try {
         return MemberLookup.field(-127339791649245961L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Unlike the other methods, any failure here produces a null return value instead of an
    * exception, so callers must handle null.
    */
   @Override
   public Entry createEntry(short keyHigh, String name, int keyMid, short keyLow) {
      // Rebuilds the 64-bit key from its parts; the shift pairs clear sign extension, for example
      // keyLow = -1 contributes only 0xffff and not a run of one bits above it.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long textKey = key ^ 0x55997e589895L;
      long entryKey = key ^ 0x4b61882b8427L;
      try {
         Object current = MemberLookup.field(8467833721942843560L, key).get(this);
         Object[] textArgs = MemberLookup.args(textKey);
         Method textGetter = MemberLookup.method(8090058248584191996L, key);
         String text;
         try {
            text = (String) textGetter.invoke(current, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Both date arguments come from the same field, read twice.
         return new SimpleEntry(entryKey, name, text, (Date) MemberLookup.field(8468091170801367883L, key).get(this),
               (Date) MemberLookup.field(8468091170801367883L, key).get(this));
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Builds a SignedRecord directly without MemberLookup; the key parts are joined as in
    * createEntry and XORed with a constant before being passed on.
    */
   @Override
   public SignedRecord createRecord(String id, long time, String code, String name, short keyHigh, int count,
         String value, String extra, int keyMid, short keyLow, String note) {
      return new SignedRecord(id, time, code,
            ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x49d82e2ee491L,
            name, count, value, extra, note);
   }

   @Override
   public Checker createChecker() {
      // The Checker tests the subject's type in order: BasicRecord, then ConditionalRecord, then
      // SignedRecord, and returns false for anything else. It either returns a boolean or throws
      // RejectedException, CheckFailedException or ExpiredException.
      return subject -> {
         try {
            // The key is a constant here, so these lookups do not depend on any caller's key.
            long key = 125285750121866L;
            long stateKey = key ^ 0x324deeeb1932L;
            long conditionKey = key ^ 0x21beea17f12bL;
            long textKey = key ^ 0x5d9c64814cd7L;
            long matchKey = key ^ 0x75e7fb0533eeL;
            long dateKey = key ^ 0x545be8b936e8L;
            long expiredKey = key ^ 0x3774659e22d4L;
            int expiredKeyHigh = (int) (expiredKey >>> 48);
            int expiredKeyMid = (int) (expiredKey << 16 >>> 32);
            int expiredKeyLow = (int) (expiredKey << 48 >>> 48);
            long validKey = key ^ 0x3ff605bebefeL;
            int validKeyHigh = (int) (validKey >>> 48);
            int validKeyMid = (int) (validKey << 16 >>> 32);
            int validKeyLow = (int) (validKey << 48 >>> 48);
            long valueKey = key ^ 0x2931735f7400L;
            long encodedKey = key ^ 0x4344297469c9L;
            long descriptorKey = key ^ 0x5d0e06905ac5L;
            long expectedKey = key ^ 0x65d61158c307L;
            // When this array is non-null, the checker returns only whether the subject is a
            // BasicRecord and skips every other test.
            int[] flags = PluginSource.integrityCheck();
            boolean matches = subject instanceof BasicRecord;
            if (flags != null) {
               return matches;
            }

            // For a BasicRecord a false state is accepted with true, and a true state is rejected
            // with an exception.
            if (matches) {
               Object[] stateArgs = MemberLookup.args(stateKey);
               Method stateGetter = MemberLookup.method(-6612744733669472902L, key);
               boolean state;
               try {
                  state = (Boolean) stateGetter.invoke(subject, stateArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!state) {
                  return true;
               }
               throw new RejectedException();
            }

            // A ConditionalRecord never returns false: it returns true or throws one of three
            // exceptions depending on the criterion match and its state.
            if (subject instanceof ConditionalRecord) {
               ConditionalRecord conditional = (ConditionalRecord) subject;
               Object[] conditionArgs = MemberLookup.args(conditionKey);
               Method conditionGetter = MemberLookup.method(-6617811023058127426L, key);
               Object condition;
               try {
                  condition = conditionGetter.invoke(conditional, conditionArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object current = MemberLookup.field(-6790933583207598870L, key).get(this);
               Object[] textArgs = MemberLookup.args(textKey);
               Method textGetter = MemberLookup.method(-6627151201432663106L, key);
               String text;
               try {
                  text = (String) textGetter.invoke(current, textArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // The criterion is built from text read from a field's object, and the record's
               // condition is asked to match against it.
               Object[] matchArgs = MemberLookup.args(new ProductCriterion(text), matchKey);
               Method matcher = MemberLookup.method(-6617889075205320203L, key);
               Object matched;
               try {
                  matched = matcher.invoke(condition, matchArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // A null or non-Boolean result counts as no match, because only Boolean.TRUE
               // passes.
               if (!Boolean.TRUE.equals(matched)) {
                  throw new CheckFailedException(decode(-1554096990 - 1201, -1554096990 - -4410, (int) key));
               }

               // The state is read only after the product criterion has matched.
               Object[] stateArgs = MemberLookup.args(stateKey);
               Method stateGetter = MemberLookup.method(-6612744733669472902L, key);
               boolean state;
               try {
                  state = (Boolean) stateGetter.invoke(subject, stateArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!state) {
                  return true;
               }

               // The condition is fetched again here rather than reusing the earlier value.
               Object[] defaultConditionArgs = MemberLookup.args(conditionKey);
               Method defaultConditionGetter = MemberLookup.method(-6617811023058127426L, key);
               Object defaultCondition;
               try {
                  defaultCondition = defaultConditionGetter.invoke(conditional, defaultConditionArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] defaultMatchArgs = MemberLookup.args(new DefaultCriterion(), matchKey);
               Method defaultMatcher = MemberLookup.method(-6617889075205320203L, key);
               Object defaultMatched;
               try {
                  defaultMatched = defaultMatcher.invoke(defaultCondition, defaultMatchArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // A match against DefaultCriterion rejects the record; otherwise execution falls
               // through to the expiry exception.
               if (Boolean.TRUE.equals(defaultMatched)) {
                  throw new RejectedException();
               }

               // The record's own date becomes part of the exception, together with the split key
               // parts.
               Object[] dateArgs = MemberLookup.args(dateKey);
               Method dateGetter = MemberLookup.method(-6353645064690533561L, key);
               Date expiry;
               try {
                  expiry = (Date) dateGetter.invoke(subject, dateArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               throw new ExpiredException((short) expiredKeyHigh, expiry, expiredKeyMid, (short) expiredKeyLow);
            }

            // Subjects of any other type are neither accepted nor reported as an error.
            if (!(subject instanceof SignedRecord)) {
               return false;
            }

            SignedRecord signed = (SignedRecord) subject;
            // The validator receives the three parts of validKey, split in the same way as in the
            // constructor.
            Object[] validArgs = MemberLookup.args((short) validKeyHigh, validKeyMid, (short) validKeyLow);
            Method validator = MemberLookup.method(-6620423504624980389L, key);
            boolean valid;
            try {
               valid = (Boolean) validator.invoke(signed, validArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // A record that fails validation returns false and is not treated as an error.
            if (!valid) {
               return false;
            }

            Object[] valueArgs = MemberLookup.args(valueKey);
            Method valueGetter = MemberLookup.method(-6371271038268605327L, key);
            String value;
            try {
               value = (String) valueGetter.invoke(signed, valueArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The record's string value is wrapped and passed through a decoder; a null decoded
            // result skips the comparison and leads to CheckFailedException.
            EncodedValue encoded = new EncodedValue(value);
            Object[] decodedArgs = MemberLookup.args(encodedKey);
            Method decoder = MemberLookup.method(-6456283489947884433L, key);
            String decodedValue;
            try {
               decodedValue = (String) decoder.invoke(encoded, decodedArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (decodedValue != null) {
               Object[] descriptorArgs = MemberLookup.args(descriptorKey);
               Method descriptorGetter = MemberLookup.method(-6790970469856036159L, key);
               Object currentDescriptor;
               try {
                  currentDescriptor = descriptorGetter.invoke(this, descriptorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] textArgs = MemberLookup.args(textKey);
               Method textGetter = MemberLookup.method(-6627151201432663106L, key);
               Object text;
               try {
                  text = textGetter.invoke(currentDescriptor, textArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // The expected string is produced by a static method from the descriptor's text, so
               // it changes when the descriptor changes.
               Object[] expectedArgs = MemberLookup.args(text, expectedKey);
               Method expectedFactory = MemberLookup.method(-6352349965408093449L, key);
               String expected;
               try {
                  expected = (String) expectedFactory.invoke(null, expectedArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // Only an exact string match returns false; any difference falls through to the
               // exception below.
               if (decodedValue.equals(expected)) {
                  return false;
               }
            }
            // Reached when the decoded value is null or differs from the expected string.
            throw new CheckFailedException(decode(-1554096990 - 1196, 1554096990 + 12600, (int) key));
         } catch (Throwable thrown) {
            // The checker's own exceptions pass through here unchanged, next to any reflection
            // failure.
            throw sneakyThrow(thrown);
         }
      };
   }

   @Override
   public CacheStore getStore(short keyHigh, int keyMid, short keyLow) {
      try {
         // The key parts are joined exactly as in createEntry before the field lookup.
         return (CacheStore) MemberLookup.field(3775039410399100159L,
               (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns an int field chosen by id and key; getInt on a field of another kind fails and is
    * rethrown.
    */
   @Override
   public int getRetention(long key) {
      try {
         return MemberLookup.field(-5510871251693996474L, key).getInt(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public ProductDescriptor getDescriptor(long key) {
      try {
         ProductDescriptor current = (ProductDescriptor) MemberLookup.field(-358989529480974801L, key).get(this);
         // The null check applies only to keys that are zero or positive; with a negative key the
         // field value is returned as it stands, including null.
         if (key >= 0L && current == null) {
            // A static method found by id is invoked with argument 2; if it throws, the exception
            // replaces the return value.
            Object[] errorArgs = MemberLookup.args(2);
            Method reporter = MemberLookup.method(-359661999218856055L, key);
            try {
               reporter.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return current;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public Date getDate(short keyHigh, int keyMid, short keyLow) {
      try {
         // The key parts are joined as in createEntry.
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         Date current = (Date) MemberLookup.field(-8855605464872891435L, key).get(this);
         // Unlike getDescriptor, this check applies for every key, and the reporter receives 3.
         if (current == null) {
            Object[] errorArgs = MemberLookup.args(3);
            Method reporter = MemberLookup.method(-8855402979917753968L, key);
            try {
               reporter.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return current;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Kinds 0 and 1 reject an argument, kinds 2 and 3 reject a result.
   private static void reportError(int kind) {
      // The message is formatted from a decoded pattern and decoded arguments; kinds 2 and 3 raise
      // IllegalStateException and all others raise IllegalArgumentException, so this method never
      // returns normally.
      try {
         long key = 58847160141718L;
         int[] flags = PluginSource.integrityCheck();
         String format;
         switch (kind) {
            case 2:
            case 3:
               // Kinds 2 and 3 share one pattern, and all other kinds share a second one.
               format = decode(-1813222380 - -2516, 1813222380 + 10433, (int) key);
               break;
            default:
               format = decode(-1813222380 - -2519, -1813222380 - -4922, (int) key);
               break;
         }

         int size;
         // When flags is null, kinds 2 and 3 get two format arguments and other kinds get three,
         // matching the argument slots filled below.
         if (flags != null) {
            size = kind;
         } else {
            switch (kind) {
               case 2:
               case 3:
                  size = 2;
                  break;
               default:
                  size = 3;
                  break;
            }
         }

         Object[] arguments = new Object[size];
         if (flags == null) {
            // The first argument is filled only when flags is null; kind 1 and kinds 2 and 3 each
            // have their own text, and the remaining kinds share one.
            switch (kind) {
               case 1:
                  arguments[0] = decode(-1813222380 - -2514, -1813222380 - 210, (int) key);
                  break;
               case 2:
               case 3:
                  arguments[0] = decode(-1813222380 - -2515, -1813222380 - -3476, (int) key);
                  break;
               default:
                  arguments[0] = decode(-1813222380 - -2517, 1813222380 + 6829, (int) key);
                  break;
            }
         }

         switch (kind) {
            case 2:
               arguments[1] = decode(-1813222380 - -2513, 1813222380 + 27113, (int) key);
               break;
            case 3:
               arguments[1] = decode(-1813222380 - -2510, -1813222380 - 15361, (int) key);
               break;
            default:
               arguments[1] = decode(-1813222380 - -2512, -1813222380 - 15742, (int) key);
               break;
         }
         // On this path the second argument is replaced with the same decoded entry that kind 3
         // uses.
         if (flags != null) {
            arguments[1] = decode(-1813222380 - -2510, -1813222380 - 15361, (int) key);
         }

         // Only the three-argument kinds fill a third slot; writing it for kinds 2 and 3 would go
         // past their two-element array.
         switch (kind) {
            case 2:
            case 3:
               break;
            default:
               arguments[2] = decode(-1813222380 - -2511, 1813222380 + 19818, (int) key);
               break;
         }

         // String.format is used with the default locale.
         String message = String.format(format, arguments);
         RuntimeException error;
         switch (kind) {
            case 2:
            case 3:
               error = new IllegalStateException(message);
               break;
            default:
               error = new IllegalArgumentException(message);
               break;
         }
         throw error;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Decodes and caches the string in the slot selected by the given keys.
   private static String decode(int index, int salt, int key) {
      // Only the low 16 bits select the slot, and only slots 0 to 13 exist in the tables, so the
      // index and key must be combined into that range.
      int slot = (index ^ key ^ 0xfffff278) & 0xffff;
      // The first call for a slot decodes it, and later calls return the cached text whatever salt
      // they pass, so the first salt used for a slot decides its text.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         // The low byte of the first stored character selects a shift from the table; the first
         // character is then decoded along with the rest.
         switch (chars[0] & 0xff) {
            case 0: shift = 239; break;
            case 1: shift = 36; break;
            case 2: shift = 89; break;
            case 3: shift = 95; break;
            case 4: shift = 125; break;
            case 5: shift = 135; break;
            case 6: shift = 115; break;
            case 7: shift = 43; break;
            case 8: shift = 216; break;
            case 9: shift = 152; break;
            case 10: shift = 211; break;
            case 11: shift = 87; break;
            case 12: shift = 158; break;
            case 13: shift = 113; break;
            case 14: shift = 154; break;
            case 15: shift = 144; break;
            case 16: shift = 146; break;
            case 17: shift = 226; break;
            case 18: shift = 186; break;
            case 19: shift = 240; break;
            case 20: shift = 94; break;
            case 21: shift = 91; break;
            case 22: shift = 62; break;
            case 23: shift = 137; break;
            case 24: shift = 74; break;
            case 25: shift = 197; break;
            case 26: shift = 66; break;
            case 27: shift = 59; break;
            case 28: shift = 159; break;
            case 29: shift = 48; break;
            case 30: shift = 173; break;
            case 31: shift = 215; break;
            case 32: shift = 160; break;
            case 33: shift = 70; break;
            case 34: shift = 201; break;
            case 35: shift = 104; break;
            case 36: shift = 56; break;
            case 37: shift = 49; break;
            case 38: shift = 47; break;
            case 39: shift = 28; break;
            case 40: shift = 134; break;
            case 41: shift = 233; break;
            case 42: shift = 209; break;
            case 43: shift = 217; break;
            case 44: shift = 190; break;
            case 45: shift = 114; break;
            case 46: shift = 107; break;
            case 47: shift = 189; break;
            case 48: shift = 35; break;
            case 49: shift = 149; break;
            case 50: shift = 118; break;
            case 51: shift = 238; break;
            case 52: shift = 99; break;
            case 53: shift = 21; break;
            case 54: shift = 69; break;
            case 55: shift = 68; break;
            case 56: shift = 179; break;
            case 57: shift = 236; break;
            case 58: shift = 14; break;
            case 59: shift = 247; break;
            case 60: shift = 124; break;
            case 61: shift = 119; break;
            case 62: shift = 0; break;
            case 63: shift = 170; break;
            case 64: shift = 11; break;
            case 65: shift = 55; break;
            case 66: shift = 77; break;
            case 67: shift = 244; break;
            case 68: shift = 132; break;
            case 69: shift = 60; break;
            case 70: shift = 129; break;
            case 71: shift = 17; break;
            case 72: shift = 92; break;
            case 73: shift = 229; break;
            case 74: shift = 33; break;
            case 75: shift = 80; break;
            case 76: shift = 39; break;
            case 77: shift = 207; break;
            case 78: shift = 2; break;
            case 79: shift = 237; break;
            case 80: shift = 84; break;
            case 81: shift = 218; break;
            case 82: shift = 183; break;
            case 83: shift = 22; break;
            case 84: shift = 16; break;
            case 85: shift = 165; break;
            case 86: shift = 221; break;
            case 87: shift = 61; break;
            case 88: shift = 112; break;
            case 89: shift = 5; break;
            case 90: shift = 13; break;
            case 91: shift = 73; break;
            case 92: shift = 212; break;
            case 93: shift = 23; break;
            case 94: shift = 164; break;
            case 95: shift = 248; break;
            case 96: shift = 45; break;
            case 97: shift = 253; break;
            case 98: shift = 111; break;
            case 99: shift = 86; break;
            case 100: shift = 58; break;
            case 101: shift = 241; break;
            case 102: shift = 214; break;
            case 103: shift = 34; break;
            case 104: shift = 187; break;
            case 105: shift = 188; break;
            case 106: shift = 208; break;
            case 107: shift = 145; break;
            case 108: shift = 78; break;
            case 109: shift = 246; break;
            case 110: shift = 65; break;
            case 111: shift = 224; break;
            case 112: shift = 185; break;
            case 113: shift = 203; break;
            case 114: shift = 156; break;
            case 115: shift = 200; break;
            case 116: shift = 116; break;
            case 117: shift = 157; break;
            case 118: shift = 102; break;
            case 119: shift = 100; break;
            case 120: shift = 194; break;
            case 121: shift = 90; break;
            case 122: shift = 210; break;
            case 123: shift = 32; break;
            case 124: shift = 169; break;
            case 125: shift = 24; break;
            case 126: shift = 40; break;
            case 127: shift = 234; break;
            case 128: shift = 85; break;
            case 129: shift = 178; break;
            case 130: shift = 243; break;
            case 131: shift = 128; break;
            case 132: shift = 98; break;
            case 133: shift = 219; break;
            case 134: shift = 117; break;
            case 135: shift = 182; break;
            case 136: shift = 51; break;
            case 137: shift = 204; break;
            case 138: shift = 235; break;
            case 139: shift = 9; break;
            case 140: shift = 222; break;
            case 141: shift = 151; break;
            case 142: shift = 101; break;
            case 143: shift = 175; break;
            case 144: shift = 252; break;
            case 145: shift = 174; break;
            case 146: shift = 27; break;
            case 147: shift = 230; break;
            case 148: shift = 205; break;
            case 149: shift = 29; break;
            case 150: shift = 245; break;
            case 151: shift = 105; break;
            case 152: shift = 180; break;
            case 153: shift = 251; break;
            case 154: shift = 193; break;
            case 155: shift = 122; break;
            case 156: shift = 54; break;
            case 157: shift = 53; break;
            case 158: shift = 6; break;
            case 159: shift = 96; break;
            case 160: shift = 121; break;
            case 161: shift = 103; break;
            case 162: shift = 192; break;
            case 163: shift = 109; break;
            case 164: shift = 71; break;
            case 165: shift = 155; break;
            case 166: shift = 76; break;
            case 167: shift = 177; break;
            case 168: shift = 50; break;
            case 169: shift = 8; break;
            case 170: shift = 30; break;
            case 171: shift = 97; break;
            case 172: shift = 31; break;
            case 173: shift = 206; break;
            case 174: shift = 255; break;
            case 175: shift = 147; break;
            case 176: shift = 83; break;
            case 177: shift = 143; break;
            case 178: shift = 181; break;
            case 179: shift = 10; break;
            case 180: shift = 232; break;
            case 181: shift = 231; break;
            case 182: shift = 199; break;
            case 183: shift = 63; break;
            case 184: shift = 138; break;
            case 185: shift = 140; break;
            case 186: shift = 141; break;
            case 187: shift = 195; break;
            case 188: shift = 41; break;
            case 189: shift = 249; break;
            case 190: shift = 168; break;
            case 191: shift = 52; break;
            case 192: shift = 93; break;
            case 193: shift = 166; break;
            case 194: shift = 227; break;
            case 195: shift = 19; break;
            case 196: shift = 172; break;
            case 197: shift = 136; break;
            case 198: shift = 171; break;
            case 199: shift = 75; break;
            case 200: shift = 82; break;
            case 201: shift = 46; break;
            case 202: shift = 242; break;
            case 203: shift = 38; break;
            case 204: shift = 26; break;
            case 205: shift = 4; break;
            case 206: shift = 167; break;
            case 207: shift = 150; break;
            case 208: shift = 198; break;
            case 209: shift = 37; break;
            case 210: shift = 110; break;
            case 211: shift = 142; break;
            case 212: shift = 7; break;
            case 213: shift = 3; break;
            case 214: shift = 18; break;
            case 215: shift = 12; break;
            case 216: shift = 228; break;
            case 217: shift = 131; break;
            case 218: shift = 133; break;
            case 219: shift = 163; break;
            case 220: shift = 20; break;
            case 221: shift = 176; break;
            case 222: shift = 250; break;
            case 223: shift = 42; break;
            case 224: shift = 127; break;
            case 225: shift = 148; break;
            case 226: shift = 213; break;
            case 227: shift = 108; break;
            case 228: shift = 88; break;
            case 229: shift = 67; break;
            case 230: shift = 223; break;
            case 231: shift = 123; break;
            case 232: shift = 225; break;
            case 233: shift = 15; break;
            case 234: shift = 196; break;
            case 235: shift = 120; break;
            case 236: shift = 44; break;
            case 237: shift = 72; break;
            case 238: shift = 161; break;
            case 239: shift = 1; break;
            case 240: shift = 81; break;
            case 241: shift = 202; break;
            case 242: shift = 191; break;
            case 243: shift = 254; break;
            case 244: shift = 139; break;
            case 245: shift = 162; break;
            case 246: shift = 64; break;
            case 247: shift = 25; break;
            case 248: shift = 126; break;
            case 249: shift = 153; break;
            case 250: shift = 57; break;
            case 251: shift = 130; break;
            case 252: shift = 184; break;
            case 253: shift = 220; break;
            case 254: shift = 79; break;
            default: shift = 106; break;
         }
         // The even mask is the low byte of salt ^ key minus the shift, wrapped into 0..255, and
         // the odd mask uses the next byte: a low byte of 16 with shift 100 gives -84, which
         // becomes 172.
         int mixed = salt ^ key;
         int evenMask = (mixed & 0xff) - shift;
         if (evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mixed & 0xffff) >>> 8) - shift;
         if (oddMask < 0) {
            oddMask += 256;
         }
         // Characters at even positions use one running mask and those at odd positions the other;
         // after each use the mask is rotated right by 3 within 8 bits and XORed with the
         // character just decoded, so a mask of 0x01 becomes 0x20 before that XOR.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenMask);
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
            }
         }
         // The result is interned and cached, so repeated calls return the same instance.
         decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased and checks nothing at run time, so checked exceptions pass
      // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(x),
      // although the method itself never returns.
      throw (T) thrown;
   }
}
