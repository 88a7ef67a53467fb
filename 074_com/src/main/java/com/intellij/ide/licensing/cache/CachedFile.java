/*
 * Builds a cached record from a project entry and a directory, and provides a predicate that
 * screens items against that record. The constructor pulls a session, a date, an enabled flag and
 * a limit off the entry through reflective calls located by MemberAccess. Each call uses a key
 * made by XORing the caller's key with a constant. It then builds a RemoteFileAccess handler
 * pointed at a file under the directory named after the session id. The accessors read the stored
 * fields back reflectively with the caller's key, while createFilter's predicate checks Marker,
 * Element2 and AppInfoRecord items and throws instead of returning on several outcomes. Message
 * formats, the date pattern and file name parts come from a string table that the static
 * initializer decodes and decrypt deciphers and caches per entry.
 */
package com.intellij.ide.licensing.cache;

import com.intellij.ide.licensing.DefaultLocalizedText;
import com.intellij.ide.licensing.Filter;
import com.intellij.ide.licensing.LicenseSession;
import com.intellij.ide.remote.Element2;
import com.intellij.ide.remote.RemoteFileAccess;
import com.intellij.ide.remote.StringValue;
import com.intellij.ide.remote.RemoteSessionInfo;
import com.intellij.ide.remote.Marker;
import com.intellij.ide.remote.Listener;
import com.intellij.ide.remote.RemoteSource;
import com.intellij.ide.remote.Parser;
import com.intellij.ide.remote.RemoteCallException;
import com.intellij.ide.remote.AbortException;
import com.intellij.ide.remote.AppInfoRecord;
import com.intellij.ide.remote.StringTable;
import com.intellij.ide.remote.BuildDateRecord;
import com.jetbrains.codeWithMe.model.MemberAccess;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No instance field is reassigned after the constructor, and the only state shared between
 * instances is the pair of static string arrays filled by the static initializer.
 */
public final class CachedFile implements DefaultLocalizedText {
   /**
    * Ciphertexts filled by the static initializer, 14 entries; decrypt picks one by an index
    * derived from its id and key arguments and never modifies this array.
    */
   private static final String[] encryptedStrings;
   /**
    * Created in the constructor by a static factory from two values read off the entry. It is the
    * only LicenseSession field, which is the type the reflective reads in getOwner, createEntry
    * and the constructor's later steps cast to.
    */
   private final LicenseSession session;
   /**
    * Empty string when the entry supplied no date, even if useDefaults replaced that date with the
    * current time.
    */
   private final String formattedDate;
   /**
    * Either the entry's value, a computed default, or 0, chosen in the constructor's limit block;
    * the only int field, which is what getPriority's reflective getInt expects.
    */
   private final int limit;
   /**
    * May be null when useDefaults is off and the entry had no date; the only Date field, read back
    * reflectively when the default limit and the handler are computed.
    */
   private final Date date;
   /**
    * The RemoteFileAccess built last in the constructor; the only RemoteSource field, which is the
    * type getState returns.
    */
   private final RemoteSource handler;
   /**
    * Copied from the entry's boolean getter; the only boolean instance field, which is what
    * isCached reads with getBoolean.
    */
   private final boolean enabled;
   /**
    * Lazily filled cache parallel to encryptedStrings; a null slot means that entry has not been
    * deciphered yet.
    */
   private static final String[] decryptedStrings;

   /**
    * Entry and directory must be non-null or reportNull throws before any reflective call is made;
    * name may be null and is handed straight to RemoteFileAccess. The order of steps matters: the
    * session must exist before its id is read, and the date field must be assigned before the
    * default limit and the handler read it back.
    */
   public CachedFile(@NotNull ProjectEntry entry, @Nullable String name, @NotNull File directory, long key) {
      try {
         // Every per-call key below is the caller's key XORed with its own constant and passed as
         // the argument of one matching reflective call, so a constant and its call must stay
         // paired.
         long firstKey = key ^ 0x7db7dca44a3bL;
         long secondKey = key ^ 0x5f1059017a8L;
         // Splits secondKey into its top 16 bits, the next 16 bits and the low 32 bits, passed as
         // short, short and int; for example 0x0001000200000003L yields 1, 2 and 3.
         int secondKeyHigh = (int) (secondKey >>> 48);
         int secondKeyMid = (int) (secondKey << 16 >>> 48);
         int secondKeyLow = (int) (secondKey << 32 >>> 32);
         long sessionKey = key ^ 0x336d8777d5f3L;
         long dateKey = key ^ 0x6a2c13d92441L;
         long enabledKey = key ^ 0xcc4f7d40e58L;
         long limitKey = key ^ 0x7476f7049041L;
         // Same three-way split as for secondKey, used as the arguments of the limit getter.
         int limitKeyHigh = (int) (limitKey >>> 48);
         int limitKeyMid = (int) (limitKey << 16 >>> 48);
         int limitKeyLow = (int) (limitKey << 32 >>> 32);
         long defaultLimitKey = key ^ 0x63d195dabaf6L;
         long idKey = key ^ 0x626dff2d706cL;
         long accessKey = key ^ 0x7070f6b0bf22L;
         // Read once and stored as 0 or 1 so that both the date fallback and the limit choice
         // below see the same setting.
         int useDefaults = RuntimeFlags.useDefaults() ? 1 : 0;
         // reportNull never returns normally; with index 1 it ends construction with an
         // IllegalArgumentException whose message comes from the string table.
         if (entry == null) {
            reportNull(1);
         }

         // Index 2 selects the directory variant of the same IllegalArgumentException.
         if (directory == null) {
            reportNull(2);
         }

         // The pattern used for every reflective call: build the argument array from a derived
         // key, get the Method from MemberAccess by a constant id plus the caller's key, then
         // invoke it on the entry.
         Object[] firstArgs = MemberAccess.args(firstKey);
         Method firstGetter = MemberAccess.method(5113422234615020158L, key);
         Object firstValue;
         try {
            firstValue = firstGetter.invoke(entry, firstArgs);
         } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps what the invoked method threw, so unwrapping it
            // lets callers see the original exception; the outer catch then rethrows it unchanged.
            throw e.getTargetException();
         }
         Object[] secondArgs = MemberAccess.args((short) secondKeyHigh, (short) secondKeyMid, secondKeyLow);
         Method secondGetter = MemberAccess.method(4997227097393337818L, key);
         Object secondValue;
         try {
            secondValue = secondGetter.invoke(entry, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The factory consumes both values read above together with sessionKey, so it has to run
         // after both getters.
         Object[] sessionArgs = MemberAccess.args(sessionKey, firstValue, secondValue);
         Method sessionFactory = MemberAccess.method(5045497718907529311L, key);
         LicenseSession createdSession;
         try {
            // Invoked on null, so the factory is a static method.
            createdSession = (LicenseSession) sessionFactory.invoke(null, sessionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.session = createdSession;
         Object[] dateArgs = MemberAccess.args(dateKey);
         Method dateGetter = MemberAccess.method(4996834480072515939L, key);
         Date loadedDate;
         try {
            // Cast to Date; a null result is allowed here and handled in the next block.
            loadedDate = (Date) dateGetter.invoke(entry, dateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Date effectiveDate;
         // With useDefaults 0 the loaded date is kept as is, null included; with 1 a null date is
         // replaced by the current time. The surrounding try only passes errors on unchanged.
         dateChosen: {
            try {
               effectiveDate = loadedDate;
               if (useDefaults == 0) {
                  break dateChosen;
               }
            } catch (Throwable e) {
               throw passThrough(e);
            }
            // effectiveDate still equals loadedDate at this point, so the null test is on the
            // loaded value.
            effectiveDate = effectiveDate != null ? loadedDate : new Date();
         }
         String formatted;
         try {
            // The date must be assigned before the limit block, which reads it back through
            // MemberAccess.
            this.date = effectiveDate;
            // Formats loadedDate, not effectiveDate, so a date filled in with the current time
            // still leaves formattedDate empty. Locale.US keeps the output independent of the
            // default locale.
            formatted = loadedDate != null
                  ? new SimpleDateFormat(decrypt(1817547690 - (char) -25671, -1817547690 - -(char) -13801, (int) key),
                  Locale.US).format(loadedDate) : "";
         } catch (Throwable e) {
            throw passThrough(e);
         }
         this.formattedDate = formatted;
         Object[] enabledArgs = MemberAccess.args(enabledKey);
         Method enabledGetter = MemberAccess.method(5112429619811711786L, key);
         boolean enabledValue;
         try {
            // The Boolean result is unboxed, so a null return from the getter would throw
            // NullPointerException here.
            enabledValue = (Boolean) enabledGetter.invoke(entry, enabledArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.enabled = enabledValue;
         Object[] limitArgs = MemberAccess.args((short) limitKeyHigh, (short) limitKeyMid, limitKeyLow);
         Method limitGetter = MemberAccess.method(4996770500064496134L, key);
         int limitValue;
         try {
            // Unboxed like the enabled value; a null Integer would throw NullPointerException.
            limitValue = (Integer) limitGetter.invoke(entry, limitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Limit choice, traced: a positive key with useDefaults 0 gives 0. A positive key with
         // useDefaults 1 keeps a nonzero entry value such as 5, and a 0 falls through to the
         // computed default. A key of zero or below keeps the entry value when useDefaults is 1
         // and computes the default when it is 0.
         limitAssigned: {
            useStored: {
               try {
                  int check = useDefaults;
                  // For positive keys the test switches from the flag to the entry's own limit
                  // value.
                  if (key > 0L) {
                     if (check == 0) {
                        // leaves the limit at its default value
                        this.limit = 0;
                        break limitAssigned;
                     }
                     check = limitValue;
                  }
                  if (check != 0) {
                     break useStored;
                  }
               } catch (Throwable e) {
                  throw passThrough(e);
               }
               try {
                  // The field id here is cast to Date when the handler is built, so this passes
                  // the date assigned above to the static default method, together with
                  // defaultLimitKey.
                  Object[] defaultArgs = MemberAccess.args(defaultLimitKey, MemberAccess.field(4996965385818468518L, key).get(this));
                  Method defaultLimit = MemberAccess.method(5110930119289080611L, key);
                  try {
                     limitValue = (Integer) defaultLimit.invoke(null, defaultArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable e) {}
            }
            // Reached both for a stored nonzero value and after the default computation,
            // successful or not.
            this.limit = limitValue;
         }
         // The same field id is cast to LicenseSession when the handler is built, so this reads
         // the session stored above.
         Object sessionValue = MemberAccess.field(4997058830757344269L, key).get(this);
         Object[] idArgs = MemberAccess.args(idKey);
         Method idGetter = MemberAccess.method(5099219020616351393L, key);
         String id;
         try {
            id = (String) idGetter.invoke(sessionValue, idArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The file name is a deciphered prefix, the session id and a deciphered suffix, resolved
         // under directory; a null id would appear as the text null through string concatenation.
         String absolutePath = new File(directory,
               decrypt(1817547690 - (char) -25670, -1817547690 - -(char) -18980, (int) key) + id
               + decrypt(1817547690 - (char) -25673, 1817547690 - (char) -1194, (int) key)).getAbsolutePath();
         // The session and the date are read back reflectively. The date and the absolute path are
         // each passed twice, so both parameter pairs of RemoteFileAccess receive the same values,
         // and accessKey is the last derived key.
         this.handler = new RemoteFileAccess((LicenseSession) MemberAccess.field(4997058830757344269L, key).get(this),
               (Date) MemberAccess.field(4996965385818468518L, key).get(this),
               (Date) MemberAccess.field(4996965385818468518L, key).get(this), name, absolutePath, absolutePath, accessKey);
      } catch (Throwable undeclared) {
         // rethrow lets any Throwable, checked or not, leave the constructor unchanged without
         // being declared.
         throw rethrow(undeclared);
      }
   }

   /**
    * Reads a boolean field through MemberAccess with the caller's key; any lookup or access
    * failure propagates unchanged through rethrow.
    */
   @Override
   public boolean isCached(long key) {
      try {
         return MemberAccess.field(-927094250653058674L, key).getBoolean(this);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public com.intellij.thinclient.state.ClientChannel createEntry(long key, String name) {
      // Only idKey is used for a reflective call; entryKey goes straight into the
      // RemoteSessionInfo.
      long idKey = key ^ 0x16985ba24901L;
      long entryKey = key ^ 0x55659a05ce00L;

      try {
         // Reads a field of this object and asks it for its id through a reflective getter, the
         // same way the constructor builds the file name from the session id.
         Object sessionValue = MemberAccess.field(8949895398785944928L, key).get(this);
         Object[] idArgs = MemberAccess.args(idKey);
         Method idGetter = MemberAccess.method(9198994056276838348L, key);
         String id;
         try {
            id = (String) idGetter.invoke(sessionValue, idArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The same Date field is read twice, so both date arguments of RemoteSessionInfo carry
         // one value.
         return new RemoteSessionInfo(entryKey, name, id, (Date) MemberAccess.field(8950268186489440715L, key).get(this),
               (Date) MemberAccess.field(8950268186489440715L, key).get(this));
      } catch (Throwable e) {
         return null;
      }
   }

   @Override
   public AppInfoRecord createDescriptor(String id, long timestamp, String name, String description, int code, String type, String source, long key, String extra) {
      // Forwards its arguments in a new order and splices in three pieces of key XOR a constant:
      // the top 16 bits and the next 16 bits as shorts, and the low 32 bits as an int, the same
      // split the constructor uses.
      long packed = key ^ 0x10768c3cf19dL;
      return new AppInfoRecord(id, timestamp, name, description, code, (short) (int) (packed >>> 48), type,
            (short) (int) (packed << 16 >>> 48), source, (int) (packed << 32 >>> 32), extra);
   }

   /**
    * The returned predicate, when RuntimeFlags.shortCircuit() is false, returns true for a Marker
    * or Element2 whose check fails. It returns false for items of none of the three types, for an
    * AppInfoRecord that does not match, and for one whose parsed code equals the owner's hash.
    * Every other outcome throws AbortException, BuildDateRecord or RemoteCallException, or passes
    * on an exception from a reflective call.
    */
   @Override
   public Filter createFilter() {
      return item -> {
         try {
            // Uses a fixed key instead of a caller's key, so every derived key in the lambda is a
            // constant computed the same way as in the constructor.
            long key = 83528925955369L;
            long checkKey = key ^ 0x28b4e5072c22L;
            long validatorKey = key ^ 0x3499f40c8e61L;
            int validatorKeyHigh = (int) (validatorKey >>> 48);
            int validatorKeyMid = (int) (validatorKey << 16 >>> 48);
            int validatorKeyLow = (int) (validatorKey << 32 >>> 32);
            long idKey = key ^ 0x66cb7b73f28eL;
            long validateKey = key ^ 0x1a4aa4a5709fL;
            long dateKey = key ^ 0x6c09393819bfL;
            long expiredKey = key ^ 0x133e498b6d41L;
            long matchKey = key ^ 0x96a5a90124fL;
            long codeKey = key ^ 0x358a6116cbccL;
            int codeKeyHigh = (int) (codeKey >>> 48);
            int codeKeyMid = (int) (codeKey << 16 >>> 48);
            int codeKeyLow = (int) (codeKey << 32 >>> 32);
            long parseKey = key ^ 0x7e11ae7ff6b8L;
            long ownerKey = key ^ 0x51830042f2afL;
            long hashKey = key ^ 0x131c8c934b86L;
            int hashKeyHigh = (int) (hashKey >>> 48);
            int hashKeyMid = (int) (hashKey << 16 >>> 48);
            int hashKeyLow = (int) (hashKey << 32 >>> 32);
            // When shortCircuit is true the predicate just returns item instanceof Marker: the
            // Marker test breaks to the end of the type tests, the Element2 block is skipped, and
            // the final test returns that result without any reflective call.
            boolean shortCircuit = RuntimeFlags.shortCircuit();
            boolean result;
            typeChecked: {
               notMarker: {
                  StringTable error;
                  StringTable thrown;
                  markerFailed: {
                     StringTable cause;
                     checkFailed: {
                        try {
                           // The condition is the constant false, so this branch never executes;
                           // every StringTable caught in these blocks is rethrown as the same
                           // object.
                           if (false) {
                              throw (StringTable) null;
                           }
                           // First of three type tests; result is reused by each later stage.
                           result = item instanceof Marker;
                           if (shortCircuit) {
                              break typeChecked;
                           }
                           // Items that are not Marker go on to the Element2 test.
                           if (!result) {
                              break notMarker;
                           }
                        } catch (StringTable caught) {
                           try {
                              throw passThrough(caught);
                           } catch (StringTable nested) {
                              cause = nested;
                              break checkFailed;
                           }
                        }
                        try {
                           boolean checked;
                           try {
                              Object[] checkArgs = MemberAccess.args(checkKey);
                              Method check = MemberAccess.method(-4308614243827327459L, key);
                              try {
                                 // The same check method id is used again for Element2 items; it
                                 // is invoked on the item with checkKey and its Boolean result is
                                 // unboxed.
                                 checked = (Boolean) check.invoke(item, checkArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (shortCircuit) {
                                 return checked;
                              }
                           } catch (StringTable caught) {
                              cause = caught;
                              break checkFailed;
                           }
                           // A Marker whose check returns false makes the predicate return true.
                           if (!checked) {
                              checked = true;
                              return checked;
                           }
                        } catch (StringTable caught) {
                           error = caught;
                           break markerFailed;
                        }
                        try {
                           // A Marker whose check returns true ends in AbortException. Whether or
                           // not a catch below sees it, each one only passes the exception on, so
                           // it leaves the predicate.
                           throw new AbortException();
                        } catch (StringTable caught) {
                           thrown = caught;
                           throw passThrough(thrown);
                        }
                     }
                     // These labelled blocks only route a caught StringTable to one final throw;
                     // every path rethrows the same object it caught.
                     try {
                        throw passThrough(cause);
                     } catch (StringTable caught) {
                        error = caught;
                     }
                  }
                  try {
                     throw passThrough(error);
                  } catch (StringTable caught) {
                     thrown = caught;
                  }
                  throw passThrough(thrown);
               }
               // Reached only for non-Marker items; the result decides whether the Element2 block
               // runs.
               result = item instanceof Element2;
            }
            elementChecked: {
               notElement: {
                  try {
                     if (false) {
                        throw (StringTable) null;
                     }
                     if (shortCircuit) {
                        break elementChecked;
                     }
                     if (!result) {
                        break notElement;
                     }
                  } catch (StringTable caught) {
                     throw passThrough(caught);
                  }
                  // Element2 path: first the item's validator must accept this object's session
                  // id, then the item's own check decides.
                  Element2 element = (Element2) item;
                  boolean accepted;
                  validated: {
                     sessionAccepted: {
                        StringTable error;
                        try {
                           // Fetches a validator object from the element with the split
                           // validatorKey, then calls its validate method with the session id
                           // wrapped in a StringValue plus validateKey.
                           Boolean expected = Boolean.TRUE;
                           Object[] validatorArgs = MemberAccess.args((short) validatorKeyHigh, (short) validatorKeyMid, validatorKeyLow);
                           Method validatorGetter = MemberAccess.method(-4319337718751909731L, key);
                           Object validator;
                           try {
                              validator = validatorGetter.invoke(element, validatorArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           // Reads this object's session field reflectively from inside the
                           // lambda, whose this is the enclosing CachedFile.
                           Object sessionValue = MemberAccess.field(-4054618308511811857L, key).get(this);
                           Object[] idArgs = MemberAccess.args(idKey);
                           Method idGetter = MemberAccess.method(-4312737567635260349L, key);
                           String sessionId;
                           try {
                              sessionId = (String) idGetter.invoke(sessionValue, idArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Object[] validateArgs = MemberAccess.args(new StringValue(sessionId), validateKey);
                           Method validate = MemberAccess.method(-4323067445641126235L, key);
                           Object validation;
                           try {
                              validation = validate.invoke(validator, validateArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           // Only a result equal to Boolean.TRUE counts; null or any other value
                           // is a rejection.
                           accepted = expected.equals(validation);
                           if (shortCircuit) {
                              break validated;
                           }
                           if (accepted) {
                              break sessionAccepted;
                           }
                        } catch (StringTable caught) {
                           try {
                              throw passThrough(caught);
                           } catch (StringTable nested) {
                              error = nested;
                              throw passThrough(error);
                           }
                        }
                        try {
                           // An Element2 whose validator rejects the session id makes the
                           // predicate throw RemoteCallException with a deciphered message.
                           throw new RemoteCallException(decrypt(-401991690 - -23834, -401991690 - -25437, (int) key));
                        } catch (StringTable caught) {
                           error = caught;
                        }
                        throw passThrough(error);
                     }
                     // Once the session id is accepted, the item's own check replaces accepted.
                     Object[] checkArgs = MemberAccess.args(checkKey);
                     Method check = MemberAccess.method(-4308614243827327459L, key);
                     try {
                        accepted = (Boolean) check.invoke(item, checkArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  StringTable error;
                  StringTable thrown;
                  elementFailed: {
                     try {
                        if (false) {
                           throw (StringTable) null;
                        }
                        if (shortCircuit) {
                           return accepted;
                        }
                        // As with Marker, a failed check makes the predicate return true.
                        if (!accepted) {
                           accepted = true;
                           return accepted;
                        }
                     } catch (StringTable caught) {
                        try {
                           throw passThrough(caught);
                        } catch (StringTable nested) {
                           error = nested;
                           break elementFailed;
                        }
                     }
                     // With a passing check the validator is asked again, this time with a fresh
                     // Listener: Boolean.TRUE leads to AbortException, anything else to
                     // BuildDateRecord.
                     notDefaulted: {
                        try {
                           try {
                              Boolean expected = Boolean.TRUE;
                              Object[] validatorArgs = MemberAccess.args((short) validatorKeyHigh, (short) validatorKeyMid, validatorKeyLow);
                              Method validatorGetter = MemberAccess.method(-4319337718751909731L, key);
                              Object validator;
                              try {
                                 validator = validatorGetter.invoke(element, validatorArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Object[] validateArgs = MemberAccess.args(new Listener(), validateKey);
                              Method validate = MemberAccess.method(-4323067445641126235L, key);
                              Object validation;
                              try {
                                 validation = validate.invoke(validator, validateArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (!expected.equals(validation)) {
                                 break notDefaulted;
                              }
                           } catch (StringTable caught) {
                              error = caught;
                              break elementFailed;
                           }
                           throw new AbortException();
                        } catch (StringTable caught) {
                           thrown = caught;
                           throw passThrough(thrown);
                        }
                     }
                     // Reads a date from the item itself, which is then carried by the thrown
                     // BuildDateRecord with expiredKey.
                     Object[] dateArgs = MemberAccess.args(dateKey);
                     Method dateGetter = MemberAccess.method(-4291350322095947383L, key);
                     Date expiry;
                     try {
                        expiry = (Date) dateGetter.invoke(item, dateArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // Thrown, not returned, so an Element2 whose check passes never yields a
                     // boolean from the predicate.
                     throw new BuildDateRecord(expiredKey, expiry);
                  }
                  // Any StringTable collected in the Element2 path reaches this single rethrow.
                  try {
                     throw passThrough(error);
                  } catch (StringTable caught) {
                     thrown = caught;
                  }
                  throw passThrough(thrown);
               }
               // Reached only for items that are neither Marker nor Element2.
               result = item instanceof AppInfoRecord;
            }
            try {
               if (false) {
                  throw (StringTable) null;
               }
               if (shortCircuit) {
                  return result;
               }
               // Items of none of the three types are rejected with false.
               if (!result) {
                  result = false;
                  return result;
               }
            } catch (StringTable caught) {
               throw passThrough(caught);
            }
            AppInfoRecord record = (AppInfoRecord) item;
            try {
               Object[] matchArgs = MemberAccess.args(matchKey);
               Method matches = MemberAccess.method(-4294620260302805826L, key);
               try {
                  // Asks the record itself whether it matches, with matchKey.
                  result = (Boolean) matches.invoke(record, matchArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (shortCircuit) {
                  return result;
               }
               // A record that does not match is rejected with false before its code is parsed.
               if (!result) {
                  result = false;
                  return result;
               }
            } catch (StringTable caught) {
               throw passThrough(caught);
            }
            // The record's code text is read with the split codeKey and handed to a new Parser,
            // whose parse method is again called reflectively.
            Object[] codeArgs = MemberAccess.args((short) codeKeyHigh, (short) codeKeyMid, codeKeyLow);
            Method codeGetter = MemberAccess.method(-4278973273454056283L, key);
            String code;
            try {
               code = (String) codeGetter.invoke(record, codeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Parser parser = new Parser(code);
            Object[] parseArgs = MemberAccess.args(parseKey);
            Method parse = MemberAccess.method(-4059963017541726172L, key);
            String parsed;
            try {
               parsed = (String) parse.invoke(parser, parseArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            StringTable error;
            noHash: {
               String candidate;
               try {
                  if (false) {
                     throw (StringTable) null;
                  }
                  candidate = parsed;
                  if (!shortCircuit) {
                     // A null parse result skips the hash comparison and ends in
                     // RemoteCallException.
                     if (candidate == null) {
                        break noHash;
                     }
                     candidate = parsed;
                  }
               } catch (StringTable caught) {
                  throw passThrough(caught);
               }
               try {
                  Object[] ownerArgs = MemberAccess.args(ownerKey);
                  Method ownerGetter = MemberAccess.method(-4054405669549856834L, key);
                  Object owner;
                  try {
                     // The owner is obtained by calling a method on this CachedFile, and its id
                     // feeds a static hash method together with the three pieces of hashKey.
                     owner = ownerGetter.invoke(this, ownerArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] idArgs = MemberAccess.args(idKey);
                  Method idGetter = MemberAccess.method(-4312737567635260349L, key);
                  Object ownerId;
                  try {
                     ownerId = idGetter.invoke(owner, idArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] hashArgs = MemberAccess.args((short) hashKeyHigh, (short) hashKeyMid, hashKeyLow, ownerId);
                  Method hash = MemberAccess.method(-4257299875985870574L, key);
                  String expectedHash;
                  try {
                     expectedHash = (String) hash.invoke(null, hashArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // candidate is non-null here, so equals cannot throw; a parsed value equal to
                  // the computed hash makes the predicate return false.
                  result = candidate.equals(expectedHash);
                  if (shortCircuit) {
                     return result;
                  }
                  // A different value leaves the try, falls out of the noHash block and ends in
                  // RemoteCallException.
                  if (result) {
                     result = false;
                     return result;
                  }
               } catch (StringTable caught) {
                  try {
                     throw passThrough(caught);
                  } catch (StringTable nested) {
                     error = nested;
                     throw passThrough(error);
                  }
               }
            }
            try {
               // Shared end for a null parse result and for a hash mismatch; the message is
               // deciphered from the string table.
               throw new RemoteCallException(decrypt(-401991690 - -23841, 401991690 - 3993, (int) key));
            } catch (StringTable caught) {
               error = caught;
            }
            throw passThrough(error);
         } catch (Throwable undeclared) {
            // Rethrows AbortException, BuildDateRecord, RemoteCallException and any reflective
            // failure unchanged to the predicate's caller.
            throw rethrow(undeclared);
         }
      };
   }

   @Override
   public RemoteSource getState(long key) {
      try {
         // Reads a field through MemberAccess with the caller's key and casts it to RemoteSource,
         // the type of handler.
         return (RemoteSource) MemberAccess.field(6326516575354850228L, key).get(this);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public int getPriority(long key) {
      try {
         // Reads an int field through MemberAccess with the caller's key; failures propagate
         // unchanged.
         return MemberAccess.field(-2977532121813999765L, key).getInt(this);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   @NotNull
   public LicenseSession getOwner(long key) {
      try {
         try {
            // The null check runs only for key zero or above; with a negative key a null value is
            // returned as is.
            LicenseSession owner = (LicenseSession) MemberAccess.field(3824765144665769024L, key).get(this);
            if (key >= 0L && owner == null) {
               // Hands index 3 to a static reporter located through MemberAccess; in reportNull's
               // numbering, 3 and 4 are the cases that produce IllegalStateException.
               Object[] arguments = MemberAccess.args(3);
               Method reporter = MemberAccess.method(3825213932906373816L, key);
               try {
                  reporter.invoke(null, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return owner;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   @NotNull
   public Date getModified(long key) {
      try {
         try {
            // Unlike getOwner, the check needs key above zero: with key 0 a null date is returned,
            // while getOwner would report a null session.
            Date modified = (Date) MemberAccess.field(8548031344041509726L, key).get(this);
            if (key > 0L && modified == null) {
               // Index 4 selects the second null-return variant of the report.
               Object[] arguments = MemberAccess.args(4);
               Method reporter = MemberAccess.method(8548054569068798221L, key);
               try {
                  reporter.invoke(null, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return modified;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Builds and throws the exception for a null argument (1, 2) or a null return value (3, 4)
   private static void reportNull(int index) {
      // Normal path, with shortCircuit false: the index picks a format, an argument count and two
      // or three deciphered arguments, and the exception type. Every path ends in a throw.
      try {
         // Fixed key used only for this method's decrypt calls.
         long key = 101499115826485L;
         boolean shortCircuit = RuntimeFlags.shortCircuit();
         String format;
         formatChosen: {
            try {
               // Indices 3 and 4 share one message format; every other index takes the other.
               switch (index) {
                  case 3:
                  case 4:
                     break;
                  default:
                     format = decrypt(-448652610 - 15796, 448652610 + (char) -26375, (int) key);
                     break formatChosen;
               }
            } catch (IllegalArgumentException e) {
               throw passThrough(e);
            }
            format = decrypt(-448652610 - 15797, -448652610 - 25284, (int) key);
         }
         int size;
         sizeChosen: {
            IllegalArgumentException failure;
            try {
               // The argument count becomes 2 for indices 3 and 4 and 3 otherwise; with
               // shortCircuit on it is the index itself.
               size = index;
               if (shortCircuit) {
                  break sizeChosen;
               }
               switch (size) {
                  case 3:
                  case 4:
                     size = 2;
                     break sizeChosen;
                  default:
                     break;
               }
            } catch (IllegalArgumentException caught) {
               try {
                  throw passThrough(caught);
               } catch (IllegalArgumentException nested) {
                  failure = nested;
                  throw passThrough(failure);
               }
            }
            try {
               size = 3;
               break sizeChosen;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw passThrough(failure);
         }
         Object[] arguments;
         argumentsFilled: {
            IllegalArgumentException failure;
            thirdCase: {
               IllegalArgumentException secondFailure;
               secondFailed: {
                  secondCase: {
                     IllegalArgumentException firstFailure;
                     firstFailed: {
                        try {
                           arguments = new Object[size];
                           if (shortCircuit) {
                              break argumentsFilled;
                           }
                           // The first argument depends on the index: index 2 takes one text, 3
                           // and 4 share another, and any other index takes a third.
                           switch (index) {
                              case 2:
                                 break secondCase;
                              case 3:
                              case 4:
                                 break thirdCase;
                              default:
                                 break;
                           }
                        } catch (IllegalArgumentException caught) {
                           try {
                              throw passThrough(caught);
                           } catch (IllegalArgumentException nested) {
                              firstFailure = nested;
                              break firstFailed;
                           }
                        }
                        try {
                           try {
                              arguments[0] = decrypt(-448652610 - 15798, 448652610 + (char) -30920, (int) key);
                              if (shortCircuit) {
                                 break secondCase;
                              }
                              break argumentsFilled;
                           } catch (IllegalArgumentException caught) {
                              firstFailure = caught;
                           }
                        } catch (IllegalArgumentException caught) {
                           secondFailure = caught;
                           break secondFailed;
                        }
                     }
                     try {
                        throw passThrough(firstFailure);
                     } catch (IllegalArgumentException caught) {
                        secondFailure = caught;
                        break secondFailed;
                     }
                  }
                  try {
                     try {
                        arguments[0] = decrypt(-448652610 - 15799, 448652610 + 17792, (int) key);
                        if (shortCircuit) {
                           break thirdCase;
                        }
                        break argumentsFilled;
                     } catch (IllegalArgumentException caught) {
                        secondFailure = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                     throw passThrough(failure);
                  }
               }
               try {
                  throw passThrough(secondFailure);
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
               }
            }
            try {
               arguments[0] = decrypt(-448652610 - 15800, 448652610 + 10034, (int) key);
               break argumentsFilled;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw passThrough(failure);
         }
         secondFilled: {
            IllegalArgumentException failure;
            fourthCase: {
               IllegalArgumentException secondFailure;
               secondFailed: {
                  try {
                     // Index 3 and index 4 each get their own second argument, while the remaining
                     // indices share one.
                     switch (index) {
                        case 3:
                           break;
                        case 4:
                           break fourthCase;
                        default:
                           arguments[1] = decrypt(-448652610 - 15801, -448652610 + -(char) -31665, (int) key);
                           if (shortCircuit) {
                              break;
                           }
                           break secondFilled;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw passThrough(caught);
                     } catch (IllegalArgumentException nested) {
                        secondFailure = nested;
                        break secondFailed;
                     }
                  }
                  try {
                     try {
                        arguments[1] = decrypt(-448652610 - 15802, 448652610 + 30647, (int) key);
                        if (shortCircuit) {
                           break fourthCase;
                        }
                        break secondFilled;
                     } catch (IllegalArgumentException caught) {
                        secondFailure = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                     throw passThrough(failure);
                  }
               }
               try {
                  throw passThrough(secondFailure);
               } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
               }
            }
            try {
               arguments[1] = decrypt(-448652610 - 15803, 448652610 + 21883, (int) key);
               break secondFilled;
            } catch (IllegalArgumentException caught) {
               failure = caught;
            }
            throw passThrough(failure);
         }
         try {
            // Only indices other than 3 and 4 have a third slot, so only they get a third
            // argument.
            switch (index) {
               case 3:
               case 4:
                  break;
               default:
                  arguments[2] = decrypt(-448652610 - 15804, -448652610 - 24327, (int) key);
                  break;
            }
         } catch (IllegalArgumentException caught) {
            try {
               throw passThrough(caught);
            } catch (IllegalArgumentException nested) {
               throw passThrough(nested);
            }
         }
         RuntimeException exception;
         created: {
            String message;
            try {
               // Example: index 2 takes the general format, three arguments and an
               // IllegalArgumentException, while index 4 takes the other format, two arguments and
               // an IllegalStateException.
               message = String.format(format, arguments);
               switch (index) {
                  case 3:
                  case 4:
                     break;
                  default:
                     exception = new IllegalArgumentException(message);
                     break created;
               }
            } catch (IllegalArgumentException caught) {
               throw passThrough(caught);
            }
            exception = new IllegalStateException(message);
         }
         // Thrown inside the outer try, so it reaches the caller unchanged through rethrow.
         throw exception;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Decrypts the string with the given index once and caches it
   private static String decrypt(int id, int salt, int key) {
      // Only the low 16 bits of the mix are kept, and the result must fall within the 14 table
      // entries; callers pass the low 32 bits of their key as key.
      int index = (id ^ key ^ 0xffffb03a) & 0xffff;
      // A slot is deciphered only on its first request; later calls return the cached string
      // without touching encryptedStrings.
      if (decryptedStrings[index] == null) {
         // Works on a copy of the characters, so the ciphertext in encryptedStrings stays intact.
         char[] chars = encryptedStrings[index].toCharArray();
         int shift;
         // The low byte of the first character selects a base value from this table, with 255
         // taking the default. The first character is then deciphered like every other one.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 16;
               break;
            case 1:
               shift = 221;
               break;
            case 2:
               shift = 241;
               break;
            case 3:
               shift = 117;
               break;
            case 4:
               shift = 239;
               break;
            case 5:
               shift = 138;
               break;
            case 6:
               shift = 63;
               break;
            case 7:
               shift = 237;
               break;
            case 8:
               shift = 74;
               break;
            case 9:
               shift = 187;
               break;
            case 10:
               shift = 137;
               break;
            case 11:
               shift = 246;
               break;
            case 12:
               shift = 152;
               break;
            case 13:
               shift = 67;
               break;
            case 14:
               shift = 7;
               break;
            case 15:
               shift = 248;
               break;
            case 16:
               shift = 189;
               break;
            case 17:
               shift = 22;
               break;
            case 18:
               shift = 180;
               break;
            case 19:
               shift = 219;
               break;
            case 20:
               shift = 134;
               break;
            case 21:
               shift = 64;
               break;
            case 22:
               shift = 98;
               break;
            case 23:
               shift = 6;
               break;
            case 24:
               shift = 245;
               break;
            case 25:
               shift = 186;
               break;
            case 26:
               shift = 157;
               break;
            case 27:
               shift = 61;
               break;
            case 28:
               shift = 144;
               break;
            case 29:
               shift = 49;
               break;
            case 30:
               shift = 216;
               break;
            case 31:
               shift = 230;
               break;
            case 32:
               shift = 232;
               break;
            case 33:
               shift = 105;
               break;
            case 34:
               shift = 129;
               break;
            case 35:
               shift = 133;
               break;
            case 36:
               shift = 30;
               break;
            case 37:
               shift = 109;
               break;
            case 38:
               shift = 194;
               break;
            case 39:
               shift = 204;
               break;
            case 40:
               shift = 15;
               break;
            case 41:
               shift = 55;
               break;
            case 42:
               shift = 19;
               break;
            case 43:
               shift = 179;
               break;
            case 44:
               shift = 123;
               break;
            case 45:
               shift = 234;
               break;
            case 46:
               shift = 116;
               break;
            case 47:
               shift = 132;
               break;
            case 48:
               shift = 193;
               break;
            case 49:
               shift = 47;
               break;
            case 50:
               shift = 225;
               break;
            case 51:
               shift = 69;
               break;
            case 52:
               shift = 254;
               break;
            case 53:
               shift = 114;
               break;
            case 54:
               shift = 169;
               break;
            case 55:
               shift = 153;
               break;
            case 56:
               shift = 220;
               break;
            case 57:
               shift = 160;
               break;
            case 58:
               shift = 118;
               break;
            case 59:
               shift = 96;
               break;
            case 60:
               shift = 148;
               break;
            case 61:
               shift = 212;
               break;
            case 62:
               shift = 244;
               break;
            case 63:
               shift = 88;
               break;
            case 64:
               shift = 141;
               break;
            case 65:
               shift = 104;
               break;
            case 66:
               shift = 236;
               break;
            case 67:
               shift = 100;
               break;
            case 68:
               shift = 224;
               break;
            case 69:
               shift = 99;
               break;
            case 70:
               shift = 223;
               break;
            case 71:
               shift = 122;
               break;
            case 72:
               shift = 238;
               break;
            case 73:
               shift = 59;
               break;
            case 74:
               shift = 200;
               break;
            case 75:
               shift = 95;
               break;
            case 76:
               shift = 25;
               break;
            case 77:
               shift = 5;
               break;
            case 78:
               shift = 94;
               break;
            case 79:
               shift = 46;
               break;
            case 80:
               shift = 54;
               break;
            case 81:
               shift = 208;
               break;
            case 82:
               shift = 139;
               break;
            case 83:
               shift = 102;
               break;
            case 84:
               shift = 128;
               break;
            case 85:
               shift = 11;
               break;
            case 86:
               shift = 247;
               break;
            case 87:
               shift = 86;
               break;
            case 88:
               shift = 205;
               break;
            case 89:
               shift = 202;
               break;
            case 90:
               shift = 75;
               break;
            case 91:
               shift = 45;
               break;
            case 92:
               shift = 150;
               break;
            case 93:
               shift = 136;
               break;
            case 94:
               shift = 140;
               break;
            case 95:
               shift = 57;
               break;
            case 96:
               shift = 20;
               break;
            case 97:
               shift = 10;
               break;
            case 98:
               shift = 126;
               break;
            case 99:
               shift = 210;
               break;
            case 100:
               shift = 28;
               break;
            case 101:
               shift = 228;
               break;
            case 102:
               shift = 3;
               break;
            case 103:
               shift = 181;
               break;
            case 104:
               shift = 92;
               break;
            case 105:
               shift = 222;
               break;
            case 106:
               shift = 42;
               break;
            case 107:
               shift = 31;
               break;
            case 108:
               shift = 217;
               break;
            case 109:
               shift = 17;
               break;
            case 110:
               shift = 112;
               break;
            case 111:
               shift = 253;
               break;
            case 112:
               shift = 151;
               break;
            case 113:
               shift = 39;
               break;
            case 114:
               shift = 165;
               break;
            case 115:
               shift = 106;
               break;
            case 116:
               shift = 32;
               break;
            case 117:
               shift = 218;
               break;
            case 118:
               shift = 173;
               break;
            case 119:
               shift = 33;
               break;
            case 120:
               shift = 73;
               break;
            case 121:
               shift = 81;
               break;
            case 122:
               shift = 1;
               break;
            case 123:
               shift = 72;
               break;
            case 124:
               shift = 175;
               break;
            case 125:
               shift = 233;
               break;
            case 126:
               shift = 43;
               break;
            case 127:
               shift = 91;
               break;
            case 128:
               shift = 156;
               break;
            case 129:
               shift = 203;
               break;
            case 130:
               shift = 125;
               break;
            case 131:
               shift = 143;
               break;
            case 132:
               shift = 171;
               break;
            case 133:
               shift = 58;
               break;
            case 134:
               shift = 84;
               break;
            case 135:
               shift = 250;
               break;
            case 136:
               shift = 161;
               break;
            case 137:
               shift = 70;
               break;
            case 138:
               shift = 8;
               break;
            case 139:
               shift = 53;
               break;
            case 140:
               shift = 78;
               break;
            case 141:
               shift = 209;
               break;
            case 142:
               shift = 113;
               break;
            case 143:
               shift = 50;
               break;
            case 144:
               shift = 172;
               break;
            case 145:
               shift = 198;
               break;
            case 146:
               shift = 146;
               break;
            case 147:
               shift = 178;
               break;
            case 148:
               shift = 147;
               break;
            case 149:
               shift = 18;
               break;
            case 150:
               shift = 9;
               break;
            case 151:
               shift = 174;
               break;
            case 152:
               shift = 48;
               break;
            case 153:
               shift = 79;
               break;
            case 154:
               shift = 191;
               break;
            case 155:
               shift = 196;
               break;
            case 156:
               shift = 90;
               break;
            case 157:
               shift = 2;
               break;
            case 158:
               shift = 226;
               break;
            case 159:
               shift = 162;
               break;
            case 160:
               shift = 127;
               break;
            case 161:
               shift = 13;
               break;
            case 162:
               shift = 235;
               break;
            case 163:
               shift = 62;
               break;
            case 164:
               shift = 52;
               break;
            case 165:
               shift = 155;
               break;
            case 166:
               shift = 124;
               break;
            case 167:
               shift = 199;
               break;
            case 168:
               shift = 149;
               break;
            case 169:
               shift = 120;
               break;
            case 170:
               shift = 0;
               break;
            case 171:
               shift = 130;
               break;
            case 172:
               shift = 158;
               break;
            case 173:
               shift = 242;
               break;
            case 174:
               shift = 195;
               break;
            case 175:
               shift = 154;
               break;
            case 176:
               shift = 41;
               break;
            case 177:
               shift = 51;
               break;
            case 178:
               shift = 76;
               break;
            case 179:
               shift = 71;
               break;
            case 180:
               shift = 211;
               break;
            case 181:
               shift = 176;
               break;
            case 182:
               shift = 40;
               break;
            case 183:
               shift = 168;
               break;
            case 184:
               shift = 77;
               break;
            case 185:
               shift = 215;
               break;
            case 186:
               shift = 37;
               break;
            case 187:
               shift = 65;
               break;
            case 188:
               shift = 103;
               break;
            case 189:
               shift = 68;
               break;
            case 190:
               shift = 23;
               break;
            case 191:
               shift = 26;
               break;
            case 192:
               shift = 87;
               break;
            case 193:
               shift = 227;
               break;
            case 194:
               shift = 24;
               break;
            case 195:
               shift = 252;
               break;
            case 196:
               shift = 159;
               break;
            case 197:
               shift = 89;
               break;
            case 198:
               shift = 83;
               break;
            case 199:
               shift = 80;
               break;
            case 200:
               shift = 121;
               break;
            case 201:
               shift = 142;
               break;
            case 202:
               shift = 145;
               break;
            case 203:
               shift = 213;
               break;
            case 204:
               shift = 135;
               break;
            case 205:
               shift = 207;
               break;
            case 206:
               shift = 190;
               break;
            case 207:
               shift = 119;
               break;
            case 208:
               shift = 206;
               break;
            case 209:
               shift = 188;
               break;
            case 210:
               shift = 93;
               break;
            case 211:
               shift = 184;
               break;
            case 212:
               shift = 182;
               break;
            case 213:
               shift = 255;
               break;
            case 214:
               shift = 167;
               break;
            case 215:
               shift = 249;
               break;
            case 216:
               shift = 192;
               break;
            case 217:
               shift = 56;
               break;
            case 218:
               shift = 243;
               break;
            case 219:
               shift = 14;
               break;
            case 220:
               shift = 108;
               break;
            case 221:
               shift = 214;
               break;
            case 222:
               shift = 34;
               break;
            case 223:
               shift = 201;
               break;
            case 224:
               shift = 251;
               break;
            case 225:
               shift = 240;
               break;
            case 226:
               shift = 111;
               break;
            case 227:
               shift = 36;
               break;
            case 228:
               shift = 60;
               break;
            case 229:
               shift = 115;
               break;
            case 230:
               shift = 231;
               break;
            case 231:
               shift = 85;
               break;
            case 232:
               shift = 183;
               break;
            case 233:
               shift = 166;
               break;
            case 234:
               shift = 164;
               break;
            case 235:
               shift = 4;
               break;
            case 236:
               shift = 163;
               break;
            case 237:
               shift = 97;
               break;
            case 238:
               shift = 229;
               break;
            case 239:
               shift = 101;
               break;
            case 240:
               shift = 185;
               break;
            case 241:
               shift = 35;
               break;
            case 242:
               shift = 131;
               break;
            case 243:
               shift = 27;
               break;
            case 244:
               shift = 110;
               break;
            case 245:
               shift = 21;
               break;
            case 246:
               shift = 177;
               break;
            case 247:
               shift = 38;
               break;
            case 248:
               shift = 170;
               break;
            case 249:
               shift = 197;
               break;
            case 250:
               shift = 66;
               break;
            case 251:
               shift = 12;
               break;
            case 252:
               shift = 107;
               break;
            case 253:
               shift = 82;
               break;
            case 254:
               shift = 44;
               break;
            default:
               shift = 29;
               break;
         }
         int base = shift;
         int mixed;
         // Both starting keys come from salt XOR key minus the base, wrapped into 0..255. For
         // example a low byte of 10 with a base of 30 gives -20, which becomes 236.
         int evenKey = ((mixed = salt ^ key) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The odd-position key uses bits 8 to 15 of the same mix, with the same subtraction and
         // wrap.
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate keys. After each character, its key is rotated
         // right by 3 within 8 bits and XORed with the character just deciphered. For example 9
         // rotates to 33, so every character depends on those before it at the same parity.
         for (int position = 0; position < chars.length; position++) {
            int parity = position % 2;
            int current = position;
            char c = chars[current];
            if (parity == 0) {
               chars[current] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[current] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Interned so that repeated lookups and equal text elsewhere share one String instance.
         decryptedStrings[index] = new String(chars).intern();
      }
      return decryptedStrings[index];
   }

   /**
    * Returns its argument unchanged, so throw passThrough(e) rethrows the very same exception
    * object.
    */
   private static Throwable passThrough(Throwable e) {
      return e;
   }

   /**
    * The unchecked cast lets T be inferred as RuntimeException at the call site, so a checked
    * exception leaves a method that does not declare it. The RuntimeException return type only
    * lets callers write throw rethrow(x); the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Decodes the packed string table
   static {
      // Fourteen slots, matching decryptedStrings; the two source strings together must hold at
      // most 14 pieces or count overruns the array.
      String[] table = new String[14];
      int count = 0;
      String source = "";
      int length = ""
              .length();
      // Length of the first piece; later lengths are read from the character that follows each
      // piece. offset starts at -1 so the increment below lands on 0.
      char chunk = '\b';
      int offset = -1;
      outer: while (true) {
         // Seed for the first source; the second source uses 5.
         int seed = 120;
         offset++;
         String piece = source.substring(offset, offset + chunk);
         // Stage -1 marks the first source, whose end switches to the second source, while stage 0
         // marks the second, whose end publishes the table.
         int stage = -1;
         while (true) {
            int mode = stage;
            int stageCopy = stage;
            char[] chars = piece.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int end = charCount;
            char[] buffer = chars;
            int currentSeed = seed;
            int pending;
            // A piece of one character or fewer starts by deciphering immediately; a longer one
            // first passes through the completion check, which cannot fire while position is 0.
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  int remaining = end;
                  char[] bufferCopy = buffer;
                  int seedCopy = currentSeed;
                  end = remaining;
                  // Once position reaches the piece length, every character has been XORed and the
                  // piece is stored.
                  if (remaining <= position) {
                     String decoded = new String(buffer).intern();
                     int endCopy = end;
                     switch (mode) {
                        case 0:
                           table[count++] = decoded;
                           // The next length character sits right after the piece. With a first
                           // length of 8 the piece covers offsets 0 to 7, the next length is at 8
                           // and the next piece starts at 9.
                           if ((offset += chunk) < length) {
                              chunk = source.charAt(offset);
                              break;
                           }
                           // Publishes both arrays only after the second source is exhausted, so
                           // decrypt sees a complete table.
                           encryptedStrings = table;
                           decryptedStrings = new String[14];
                           break outer;
                        default:
                           table[count++] = decoded;
                           if ((offset += chunk) < length) {
                              chunk = source.charAt(offset);
                              continue outer;
                           }
                           // The first source is exhausted: the second source starts with a first
                           // piece length of 21, seed 5 and stage 0.
                           source = "";
                           length = ""
                                   .length();
                           chunk = '\u0015';
                           offset = -1;
                           break;
                     }
                     // Loads the first piece of the second source and restarts the piece loop with
                     // the new stage.
                     seed = 5;
                     offset++;
                     piece = source.substring(offset, offset + chunk);
                     stage = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int keyValue = currentSeed;
               char[] target = buffer;
               int index = position;
               while (true) {
                  char[] targetCopy = target;
                  int indexCopy = index;
                  int keyCopy = keyValue;
                  char current = target[index];
                  int mask;
                  // The mask cycles with position % 7; for example position 9 gives 2, mask 40,
                  // and with seed 120 the character is XORed with 120 ^ 40 = 80.
                  switch (position % 7) {
                     case 0:
                        mask = 74;
                        break;
                     case 1:
                        mask = 81;
                        break;
                     case 2:
                        mask = 40;
                        break;
                     case 3:
                        mask = 65;
                        break;
                     case 4:
                        mask = 75;
                        break;
                     case 5:
                        mask = 39;
                        break;
                     default:
                        mask = 110;
                        break;
                  }
                  // Deciphers one character in place inside the piece's char array.
                  targetCopy[indexCopy] = (char) (current ^ (keyCopy ^ mask));
                  position++;
                  // A nonzero seed sends control back to the completion check after each
                  // character; both seeds used here are nonzero.
                  if (currentSeed != 0) {
                     pending = 1;
                     break;
                  }
                  keyValue = currentSeed;
                  target = buffer;
                  index = currentSeed;
               }
            }
         }
      }
   }
}
