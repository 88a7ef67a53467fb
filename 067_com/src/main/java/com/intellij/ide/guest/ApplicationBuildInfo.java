/*
 * Supplies build dates, a build code and a license check for the guest side of the IDE by calling
 * methods on the application and licensing objects through reflection. Each target method or field
 * is found by ReflectionHelper from a 64-bit number paired with a caller key or with a fixed seed.
 * The two date getters get an ApplicationInfoEx from a static method found this way and turn its
 * calendar data into a Date. createMatcher returns a LicenseCheck lambda that branches on the
 * handler's runtime type and runs a chain of reflective checks; each check either lets the chain
 * continue, returns a boolean or throws. Message strings are unpacked by the static initializer
 * into encodedStrings and decoded on demand into the decodedStrings cache by decodeString.
 */
package com.intellij.ide.guest;

import com.intellij.account.model.GuestHandler;
import com.intellij.account.model.UnsupportedHandler;
import com.intellij.ide.licensing.GuestTransport;
import com.intellij.ide.licensing.LicenseCheck;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Declares no instance fields, so the only shared state is the pair of static string tables that
 * every instance and every call reads.
 */
@SuppressWarnings({"unchecked", "unused"})public abstract class ApplicationBuildInfo implements GuestTransport {
  // Spaces codes 100 apart above a base of 2000000, so index 3 gives 2000300 and index 0 gives the
  // base itself. A negative index gives a code below the base, and an index above 21454836
  // overflows int and wraps to a negative code.
  public static int buildCode(int index) {
    return 2000000 + index * 100;
  }

  @Override
  public LicenseTicket createBuildInfo(long key, String id, long timestamp, String name, String type, int count, String version, String signature, String data) {
    // The key is not passed on as given: it is XORed with a fixed mask and moved to the eighth
    // constructor argument, after signature, while the other arguments keep their relative order.
    return new LicenseTicket(id, timestamp, name, type, count, version, signature, key ^ 0x1b61b1049be8L, data);
  }

  protected static ApplicationInfoEx shadowApplicationInfo() {
    // Returns the shadow ApplicationInfo instance exactly as ApplicationInfoImpl hands it out,
    // without caching it here.
    return ApplicationInfoImpl.getShadowInstance();
  }

  @Override
  public @NotNull Date getMajorReleaseDate(long key) {
    try {
      try {
        Object[] infoArgs = ReflectionHelper.noArgs();
        // The same number resolves to a method only together with this key, so the key controls
        // which lookup ReflectionHelper performs.
        Method infoMethod = ReflectionHelper.findMethod(-4701657727433805625L, key);
        ApplicationInfoEx info;
        try {
          // A null receiver means the resolved method is invoked as a static method; its result is
          // cast straight to ApplicationInfoEx, so any other return type fails with
          // ClassCastException.
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        } catch (InvocationTargetException e) {
          // Peels the reflection wrapper so the caller sees the exception the invoked method
          // itself threw rather than InvocationTargetException.
          throw e.getTargetException();
        }
        Calendar majorReleaseBuildDate = info.getMajorReleaseBuildDate();
        Object[] timeArgs = ReflectionHelper.noArgs();
        Method timeMethod = ReflectionHelper.findMethod(-4784754379998794362L, key);
        Date date;
        try {
          // The Calendar is the receiver here, so the resolved method runs on that Calendar object
          // and its result is cast to Date.
          date = (Date) timeMethod.invoke(majorReleaseBuildDate, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only a non-negative key triggers the extra static call when no date came back; with a
        // negative key a null date goes straight to the return below.
        if (key >= 0L && date == null) {
          // The extra call receives a single argument whose value is 0.
          Object[] failArgs = ReflectionHelper.args(0);
          Method failMethod = ReflectionHelper.findMethod(-4701726303102822863L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalStateException e) {
        throw unwrapException(e);
      }
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, checked ones included, leave this method without a throws
      // clause; writing it as throw rethrow(...) tells the compiler this line never completes
      // normally.
      throw rethrow(thrown);
    }
  }

  @Override
  public Date getBuildDate(long key) {
    try {
      Object[] infoArgs = ReflectionHelper.noArgs();
      Method infoMethod = ReflectionHelper.findMethod(-8663099735334041151L, key);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getBuildTime returns a Calendar; toInstant fixes the moment independently of that
      // Calendar's time zone before the converter sees it.
      Object[] dateArgs = ReflectionHelper.args(info.getBuildTime().toInstant());
      Method dateMethod = ReflectionHelper.findMethod(-8663024631090844750L, key);
      try {
        // The converter is static, so the Date it returns is the whole result of this method,
        // passed back as is.
        return (Date) dateMethod.invoke(null, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public LicenseCheck createMatcher() {
    return handler -> {
      try {
        // Every key in this lambda is this seed XORed with a fixed mask, and the seed also goes to
        // ReflectionHelper as the second argument of each lookup.
        long seed = 41135399898881L;
        long messageSeed = seed ^ 0x51d9a18f0d3fL;
        long configKey = seed ^ 0x7447c173f439L;
        // Each key is split into three parts for the reflective calls: its upper 32 bits as an
        // int, bits 16 to 31 via the shift pair and a char cast, and bits 0 to 15 via the shift
        // pair and a short cast. For a key 0x123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC.
        int configHigh = (int) (configKey >>> 32);
        int configMid = (int) (configKey << 32 >>> 48);
        int configLow = (int) (configKey << 48 >>> 48);
        long selfKey = seed ^ 0x488d62b04f4eL;
        int selfHigh = (int) (selfKey >>> 32);
        int selfMid = (int) (selfKey << 32 >>> 48);
        int selfLow = (int) (selfKey << 48 >>> 48);
        long valueKey = seed ^ 0x7d99fc47e336L;
        int valueHigh = (int) (valueKey >>> 32);
        int valueMid = (int) (valueKey << 32 >>> 48);
        int valueLow = (int) (valueKey << 48 >>> 48);
        long checkKey = seed ^ 0x42f6798ee3d9L;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMid = (int) (checkKey << 32 >>> 48);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long checkerSeed = seed ^ 0x112baa024f33L;
        long handlerKey = seed ^ 0x821766fbb74L;
        int handlerHigh = (int) (handlerKey >>> 32);
        int handlerMid = (int) (handlerKey << 32 >>> 48);
        int handlerLow = (int) (handlerKey << 48 >>> 48);
        long ticketKey = seed ^ 0x58d3c1a965e6L;
        int ticketHigh = (int) (ticketKey >>> 32);
        int ticketMid = (int) (ticketKey << 32 >>> 48);
        int ticketLow = (int) (ticketKey << 48 >>> 48);
        long ticketSeed = seed ^ 0x24dd2b6d2b90L;
        long envelopeSeed = seed ^ 0x5244fc6edf2aL;
        long expectedKey = seed ^ 0x627c11ea96c3L;
        int expectedHigh = (int) (expectedKey >>> 32);
        int expectedMid = (int) (expectedKey << 32 >>> 48);
        int expectedLow = (int) (expectedKey << 48 >>> 48);
        long dateKey = seed ^ 0x4c381062100fL;
        int dateHigh = (int) (dateKey >>> 32);
        int dateMid = (int) (dateKey << 32 >>> 48);
        int dateLow = (int) (dateKey << 48 >>> 48);
        long failureSeed = seed ^ 0x4f1a2be2dd23L;
        // Each check below first tests whether this array is non-null and, if so, jumps past the
        // rest of that check, so a non-null array skips every test and every throw.
        CodeWithMeGuestBundle[] bundles = BundleRegistry.guestBundles();
        GuestHandler current;
        handlerChecked: {
          handlerPresent: {
            BundleRegistry failure;
            try {
              // This condition is constant false and never runs; the surrounding catch only sends
              // BundleRegistry failures back out through unwrapException.
              if (false) {
                throw (BundleRegistry) null;
              }
              // Records the handler before the bundle test so current is set on both exits of this
              // block.
              current = handler;
              if (bundles != null) {
                break handlerChecked;
              }
              // A non-null handler leaves this block and falls through to the assignment after it;
              // only a null handler reaches the return false below.
              if (current != null) {
                break handlerPresent;
              }
            } catch (BundleRegistry caught) {
              try {
                throw unwrapException(caught);
              } catch (BundleRegistry rethrown) {
                failure = rethrown;
                throw unwrapException(failure);
              }
            }
            try {
              if (false) {
                throw (BundleRegistry) null;
              }
              // A null handler ends the check with false when no guest bundles exist, before any
              // reflective call is made.
              return false;
            } catch (BundleRegistry caught) {
              failure = caught;
            }
            throw unwrapException(failure);
          }
          current = handler;
        }
        boolean matches;
        typeChecked: {
          supported: {
            BundleRegistry failure;
            try {
              if (false) {
                throw (BundleRegistry) null;
              }
              // The UnsupportedHandler test is done before ConfigNode and LicenseTicket, so such a
              // handler is rejected before any other type branch can run.
              matches = current instanceof UnsupportedHandler;
              if (bundles != null) {
                break typeChecked;
              }
              if (!matches) {
                break supported;
              }
            } catch (BundleRegistry caught) {
              try {
                throw unwrapException(caught);
              } catch (BundleRegistry rethrown) {
                failure = rethrown;
                throw unwrapException(failure);
              }
            }
            try {
              // The message comes from a static formatter found by number, given the message key,
              // a decoded table string and an empty argument array.
              Object[] messageArgs = ReflectionHelper.args(messageSeed,
                  decodeString(1796838630 + 14587, -1796838630 - 13267, (int) seed), new Object[0]);
              Method messageMethod = ReflectionHelper.findMethod(1016952756215055944L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The thrown BundleRegistry is caught just below and rethrown through
              // unwrapException, so the caller receives this same exception carrying the formatted
              // message.
              throw new BundleRegistry(message);
            } catch (BundleRegistry caught) {
              failure = caught;
            }
            throw unwrapException(failure);
          }
          // Reached only for a handler that is not an UnsupportedHandler; the flag now selects the
          // ConfigNode branch.
          matches = handler instanceof ConfigNode;
        }
        configDone: {
          notConfig: {
            try {
              if (false) {
                throw (BundleRegistry) null;
              }
              // Skips the whole ConfigNode branch when guest bundles exist, and a non-ConfigNode
              // handler moves on to the LicenseTicket test.
              if (bundles != null) {
                break configDone;
              }
              if (!matches) {
                break notConfig;
              }
            } catch (BundleRegistry caught) {
              throw unwrapException(caught);
            }
            ConfigNode config = (ConfigNode) handler;
            Object[] configArgs = ReflectionHelper.args(configHigh, (char) configMid, (short) configLow);
            Method configMethod = ReflectionHelper.findMethod(1021728867376491698L, seed);
            LicenseChecker found;
            try {
              // Asks the config node for the checker it holds; the result is cast to
              // LicenseChecker and is used by the TrialMarker and checksum checks below.
              found = (LicenseChecker) configMethod.invoke(config, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            LicenseChecker checker = found;
            Boolean expected = Boolean.TRUE;
            Object[] selfArgs = ReflectionHelper.args(selfHigh, (char) selfMid, (short) selfLow);
            Method selfMethod = ReflectionHelper.findMethod(1019851379006178293L, seed);
            Object selfValue;
            try {
              // Invoked on this object, so the result depends on the concrete subclass, and it is
              // then the receiver for the next call.
              selfValue = selfMethod.invoke(this, selfArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(valueHigh, (char) valueMid, (short) valueLow);
            Method valueMethod = ReflectionHelper.findMethod(1015062721119237302L, seed);
            String value;
            try {
              // The string from the previous result becomes the content of the TrialMarker that
              // the checker tests next.
              value = (String) valueMethod.invoke(selfValue, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            TrialMarker trialMarker = new TrialMarker(value);
            configChecked: {
              configValid: {
                BundleRegistry failure;
                try {
                  // The check method and its three key parts are the same ones used for the
                  // Descriptor, PayloadMarker and ChecksumMarker checks below; only the marker
                  // object changes.
                  Object[] checkArgs = ReflectionHelper.args(checkHigh, (char) checkMid, (short) checkLow, trialMarker);
                  Method checkMethod = ReflectionHelper.findMethod(1021248144472621865L, seed);
                  Object result;
                  try {
                    result = checkMethod.invoke(checker, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Comparing Boolean.TRUE with the result means a null or any non-Boolean result
                  // counts as a failed check.
                  matches = expected.equals(result);
                  if (bundles != null) {
                    break configChecked;
                  }
                  // Passing the trial check skips the failure below; a failed check throws
                  // ResolveFailure with its own decoded message.
                  if (matches) {
                    break configValid;
                  }
                } catch (BundleRegistry caught) {
                  try {
                    throw unwrapException(caught);
                  } catch (BundleRegistry rethrown) {
                    failure = rethrown;
                    throw unwrapException(failure);
                  }
                }
                try {
                  Object[] messageArgs = ReflectionHelper.args(messageSeed,
                      decodeString(1796838630 + 14586, 1796838630 + 4110, (int) seed), new Object[0]);
                  Method messageMethod = ReflectionHelper.findMethod(1016952756215055944L, seed);
                  String message;
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  throw new ResolveFailure(message);
                } catch (BundleRegistry caught) {
                  failure = caught;
                }
                throw unwrapException(failure);
              }
              Boolean expectedResult = Boolean.TRUE;
              // A static field found by number is read and passed, with a null first argument and
              // an empty Class array, to a static factory whose result is used as a Function.
              Object[] functionArgs = ReflectionHelper.args(null, new Class[]{},
                  ReflectionHelper.findField(973228717501515415L, seed).get(null));
              Method functionMethod = ReflectionHelper.findMethod(1018505886001767081L, seed);
              Object functionValue;
              try {
                functionValue = functionMethod.invoke(null, functionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Function function = (Function) functionValue;
              Object[] descriptorArgs = ReflectionHelper.args(checkHigh, (char) checkMid, (short) checkLow, new Descriptor());
              Method descriptorMethod = ReflectionHelper.findMethod(1021248144472621865L, seed);
              Object descriptorResult;
              try {
                // The checker's answer for a fresh Descriptor is the input that the Function
                // transforms next.
                descriptorResult = descriptorMethod.invoke(checker, descriptorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] applyArgs = ReflectionHelper.args(descriptorResult);
              Method applyMethod = ReflectionHelper.findMethod(1020437155189721212L, seed);
              Object applied;
              try {
                // apply is reached through reflection as well, so the Function's own apply runs
                // with descriptorResult as its single argument.
                applied = applyMethod.invoke(function, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A second checker is built from the transformed value and its own key, so the
              // payload check runs on derived data rather than on the config node's checker.
              LicenseChecker derivedChecker = new LicenseChecker(checkerSeed, applied);
              Object[] payloadArgs = ReflectionHelper.args(checkHigh, (char) checkMid, (short) checkLow, new PayloadMarker());
              Method payloadMethod = ReflectionHelper.findMethod(1021248144472621865L, seed);
              Object payloadResult;
              try {
                payloadResult = payloadMethod.invoke(derivedChecker, payloadArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Unlike the trial check, a TRUE payload result leads to the failure below, and any
              // other result goes on to the checksum check.
              matches = expectedResult.equals(payloadResult);
            }
            checksumChecked: {
              checksumRejected: {
                BundleRegistry failure;
                try {
                  if (false) {
                    throw (BundleRegistry) null;
                  }
                  if (bundles != null) {
                    break checksumChecked;
                  }
                  // A payload result other than TRUE skips the ResolveFailure and jumps to the
                  // checksum test.
                  if (!matches) {
                    break checksumRejected;
                  }
                } catch (BundleRegistry caught) {
                  try {
                    throw unwrapException(caught);
                  } catch (BundleRegistry rethrown) {
                    failure = rethrown;
                    throw unwrapException(failure);
                  }
                }
                try {
                  // Same formatter as the other failures, with a different decoded string, so each
                  // failure point yields its own message.
                  Object[] messageArgs = ReflectionHelper.args(messageSeed,
                      decodeString(1796838630 + 14589, -1796838630 - 17702, (int) seed), new Object[0]);
                  Method messageMethod = ReflectionHelper.findMethod(1016952756215055944L, seed);
                  String message;
                  try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  throw new ResolveFailure(message);
                } catch (BundleRegistry caught) {
                  failure = caught;
                }
                throw unwrapException(failure);
              }
              Boolean expectedResult = Boolean.TRUE;
              Object[] checksumArgs = ReflectionHelper.args(checkHigh, (char) checkMid, (short) checkLow, new ChecksumMarker());
              Method checksumMethod = ReflectionHelper.findMethod(1021248144472621865L, seed);
              Object checksumResult;
              try {
                checksumResult = checksumMethod.invoke(checker, checksumArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The checksum result decides the next step: anything but TRUE sends control on to
              // the LicenseTicket test, and TRUE goes on to query the handler itself.
              matches = expectedResult.equals(checksumResult);
            }
            BundleRegistry failure;
            BundleRegistry finalFailure;
            handlerFailed: {
              BundleRegistry pending;
              handlerRethrow: {
                try {
                  if (false) {
                    throw (BundleRegistry) null;
                  }
                  if (bundles != null) {
                    break configDone;
                  }
                  if (!matches) {
                    // This break leaves the ConfigNode branch early, so the LicenseTicket test and
                    // the final handler query still run for this handler.
                    break notConfig;
                  }
                } catch (BundleRegistry caught) {
                  try {
                    throw unwrapException(caught);
                  } catch (BundleRegistry rethrown) {
                    pending = rethrown;
                    break handlerRethrow;
                  }
                }
                try {
                  try {
                    Object[] handlerArgs = ReflectionHelper.args(handlerHigh, (char) handlerMid, (short) handlerLow);
                    Method handlerMethod = ReflectionHelper.findMethod(1019212834703144026L, seed);
                    try {
                      // The Boolean result is unboxed, so a null return from the handler method
                      // raises NullPointerException, which leaves through the outer catch.
                      matches = (Boolean) handlerMethod.invoke(handler, handlerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (bundles != null) {
                      break configDone;
                    }
                  } catch (BundleRegistry caught) {
                    pending = caught;
                    break handlerRethrow;
                  }
                  // A false answer from the handler continues to the ticket test; a true answer
                  // throws LookupFailure right below.
                  if (!matches) {
                    break notConfig;
                  }
                } catch (BundleRegistry caught) {
                  failure = caught;
                  break handlerFailed;
                }
                try {
                  // Thrown only when the trial check, the payload check, the checksum check and
                  // the handler query have all gone the way that reaches this line.
                  throw new LookupFailure();
                } catch (BundleRegistry caught) {
                  finalFailure = caught;
                  throw unwrapException(finalFailure);
                }
              }
              // A BundleRegistry raised by the handler query is handed on here and rethrown as the
              // same object through two calls to unwrapException.
              try {
                throw unwrapException(pending);
              } catch (BundleRegistry caught) {
                failure = caught;
              }
            }
            try {
              throw unwrapException(failure);
            } catch (BundleRegistry caught) {
              finalFailure = caught;
            }
            throw unwrapException(finalFailure);
          }
          // Reached by a handler that is not a ConfigNode or by a ConfigNode that left the branch
          // early; the flag now selects the LicenseTicket branch.
          matches = handler instanceof LicenseTicket;
        }
        ticketDone: {
          notTicket: {
            try {
              if (false) {
                throw (BundleRegistry) null;
              }
              if (bundles != null) {
                break ticketDone;
              }
              // A handler that is not a LicenseTicket skips straight to the final handler query.
              if (!matches) {
                break notTicket;
              }
            } catch (BundleRegistry caught) {
              throw unwrapException(caught);
            }
            LicenseTicket ticket = (LicenseTicket) handler;
            try {
              Object[] ticketArgs = ReflectionHelper.args(ticketHigh, (char) ticketMid, (short) ticketLow);
              Method ticketMethod = ReflectionHelper.findMethod(1033979478836936916L, seed);
              try {
                // The ticket's own Boolean answer is unboxed, so a null return throws; a false
                // answer also skips to the final handler query without any value comparison.
                matches = (Boolean) ticketMethod.invoke(ticket, ticketArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (bundles != null) {
                break ticketDone;
              }
              if (!matches) {
                break notTicket;
              }
            } catch (BundleRegistry caught) {
              throw unwrapException(caught);
            }
            Object[] ticketValueArgs = ReflectionHelper.args(ticketSeed);
            Method ticketValueMethod = ReflectionHelper.findMethod(937124032015608936L, seed);
            String ticketValue;
            try {
              // The ticket's stored value is read with the ticket key and wrapped in an Envelope,
              // which yields the value that is compared below.
              ticketValue = (String) ticketValueMethod.invoke(ticket, ticketValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Envelope envelope = new Envelope(ticketValue);
            Object[] envelopeArgs = ReflectionHelper.args(envelopeSeed);
            Method envelopeMethod = ReflectionHelper.findMethod(973565495829001789L, seed);
            String envelopeValue;
            try {
              // The envelope's value is fetched with the envelope key; it is what the comparison
              // below checks against a value built from this object.
              envelopeValue = (String) envelopeMethod.invoke(envelope, envelopeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BundleRegistry failure;
            valueMissing: {
              String actual;
              try {
                if (false) {
                  throw (BundleRegistry) null;
                }
                actual = envelopeValue;
                if (bundles == null) {
                  // A missing envelope value when no guest bundles exist goes straight to the
                  // ResolveFailure below, before the equals call that would need a non-null value.
                  if (actual == null) {
                    break valueMissing;
                  }
                  actual = envelopeValue;
                }
              } catch (BundleRegistry caught) {
                throw unwrapException(caught);
              }
              try {
                Object[] selfArgs = ReflectionHelper.args(selfHigh, (char) selfMid, (short) selfLow);
                Method selfMethod = ReflectionHelper.findMethod(1019851379006178293L, seed);
                Object selfValue;
                try {
                  // Repeats the two calls from the ConfigNode branch to get the same value from
                  // this object, but keeps it as an Object for the static builder.
                  selfValue = selfMethod.invoke(this, selfArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] valueArgs = ReflectionHelper.args(valueHigh, (char) valueMid, (short) valueLow);
                Method valueMethod = ReflectionHelper.findMethod(1015062721119237302L, seed);
                Object value;
                try {
                  value = valueMethod.invoke(selfValue, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The builder takes the upper key part first, then the value, then the two 16-bit
                // parts, an order that differs from the other reflective calls.
                Object[] expectedArgs = ReflectionHelper.args(expectedHigh, value, (char) expectedMid, (short) expectedLow);
                Method expectedMethod = ReflectionHelper.findMethod(940086634748315260L, seed);
                String expectedValue;
                try {
                  expectedValue = (String) expectedMethod.invoke(null, expectedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // equals is called on the envelope value, so the comparison is exact and
                // case-sensitive under String rules.
                matches = actual.equals(expectedValue);
                if (bundles != null) {
                  break ticketDone;
                }
                // A match moves on to the final handler query; a mismatch leaves this block and
                // throws ResolveFailure below.
                if (matches) {
                  break notTicket;
                }
              } catch (BundleRegistry caught) {
                try {
                  throw unwrapException(caught);
                } catch (BundleRegistry rethrown) {
                  failure = rethrown;
                  throw unwrapException(failure);
                }
              }
            }
            try {
              // Shared failure for both a missing envelope value and a mismatch, so the two cases
              // cannot be told apart by message.
              Object[] messageArgs = ReflectionHelper.args(messageSeed,
                  decodeString(1796838630 + 14588, 1796838630 + 2720, (int) seed), new Object[0]);
              Method messageMethod = ReflectionHelper.findMethod(1016952756215055944L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new ResolveFailure(message);
            } catch (BundleRegistry caught) {
              failure = caught;
            }
            throw unwrapException(failure);
          }
          Object[] handlerArgs = ReflectionHelper.args(handlerHigh, (char) handlerMid, (short) handlerLow);
          Method handlerMethod = ReflectionHelper.findMethod(1019212834703144026L, seed);
          try {
            // Every path that is not returned or thrown earlier arrives here, and the handler's
            // answer, unboxed from Boolean, sets the flag used in the final decision.
            matches = (Boolean) handlerMethod.invoke(handler, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BundleRegistry failure;
        BundleRegistry finalFailure;
        rejected: {
          try {
            if (false) {
              throw (BundleRegistry) null;
            }
            if (bundles != null) {
              // With guest bundles present, the flag from the last check that ran is returned
              // unchanged and none of the final branches run.
              return matches;
            }
            if (!matches) {
              // A false flag from the handler query makes the lambda return true, the only success
              // result in the no-bundle path.
              matches = true;
              return matches;
            }
          } catch (BundleRegistry caught) {
            try {
              throw unwrapException(caught);
            } catch (BundleRegistry rethrown) {
              failure = rethrown;
              break rejected;
            }
          }
          notBlocked: {
            try {
              try {
                if (false) {
                  throw (BundleRegistry) null;
                }
                // A true flag from a BlockedNode handler throws LookupFailure; other handlers go
                // on to the date query.
                if (!(handler instanceof BlockedNode)) {
                  break notBlocked;
                }
              } catch (BundleRegistry caught) {
                failure = caught;
                break rejected;
              }
              throw new LookupFailure();
            } catch (BundleRegistry caught) {
              finalFailure = caught;
              throw unwrapException(finalFailure);
            }
          }
          Object[] dateArgs = ReflectionHelper.args(dateHigh, (char) dateMid, (short) dateLow);
          Method dateMethod = ReflectionHelper.findMethod(1037405412913277543L, seed);
          Date date;
          try {
            // The handler reports a date, cast to Date, that is packed into the AccessFailure
            // together with its own key.
            date = (Date) dateMethod.invoke(handler, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This throw ends every no-bundle path where the final flag is true and the handler is
          // not a BlockedNode.
          throw new AccessFailure(failureSeed, date);
        }
        try {
          // A BundleRegistry caught during the first decision steps is sent on here as the same
          // object.
          throw unwrapException(failure);
        } catch (BundleRegistry caught) {
          finalFailure = caught;
        }
        throw unwrapException(finalFailure);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Builds its message from three decoded table strings, the first used as the format and the
  // other two as its arguments, and throws it as IllegalStateException.
  private static void throwIllegalState(int code) {
    long seed = 114896862598888L;
    String message = String.format(decodeString(2102493870 + 4446, -2102493870 - 22900, (int) seed),
        decodeString(2102493870 + 4447, 2102493870 + 14533, (int) seed), decodeString(2102493870 + 4448, 2102493870 + 91, (int) seed));
    throw new IllegalStateException(message);
  }

  // Holds the seven strings unpacked by the static initializer, still encoded; decodeString reads
  // an entry only on the first request for its index.
  private static final String[] encodedStrings;

  // Cache of decoded strings at the same indices as encodedStrings; a null entry means that index
  // has not been decoded yet.
  private static final String[] decodedStrings;

  // Returns its argument unchanged, so throw unwrapException(e) rethrows the very exception object
  // it was given.
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  // Unpacks the encoded string table chunk by chunk.
  static {
    // Room for seven unpacked strings, filled in order by count across both source strings.
    String[] decoded = new String[7];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // The first chunk's length is fixed here; every later chunk's length is read from the char
    // that directly follows the previous chunk.
    char chunkLength = '\u001f';
    int offset = -1;
    chunks:
    while (true) {
      int salt = 51;
      offset++;
      // offset was left on the length char, and the increment above moves it past that char to the
      // first char of the chunk.
      String chunk = source.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] buffer = chunk.toCharArray();
        int limit = buffer.length;
        int position = 0;
        int key = salt;
        boolean checkEnd;
        // For chunks longer than one char the end test runs before each char; a one-char chunk has
        // its first char decoded before the first end test.
        if (limit <= 1) {
          checkEnd = false;
        } else {
          checkEnd = true;
        }
        while (true) {
          if (checkEnd) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              // The stage tells which source string the chunk came from: the default case handles
              // the first source and case 0 the second.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Moves offset onto the next length char; if it is still inside the source, that
                  // char becomes the next chunk length.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // The tables are assigned only after the second source is used up, so both
                  // static fields are set exactly once when the initializer ends.
                  encodedStrings = decoded;
                  decodedStrings = new String[7];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue chunks;
                  }
                  // When the first source runs out, the loop is reset for the second source with a
                  // new fixed first-chunk length and offset back before its start.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // The second source uses a different salt from the first and marks its chunks as
              // stage 0, so the switch above stores them with the case 0 rules.
              salt = 11;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int xorKey = key;
          char[] target = buffer;
          int index = position;
          while (true) {
            char current = target[index];
            int mask;
            // The mask cycles with the char position in the chunk, so positions 2 and 9 both use
            // the mask for 9 % 7 = 2.
            switch (position % 7) {
              case 0:
                mask = 85;
                break;
              case 1:
                mask = 95;
                break;
              case 2:
                mask = 116;
                break;
              case 3:
                mask = 62;
                break;
              case 4:
                mask = 44;
                break;
              case 5:
                mask = 7;
                break;
              default:
                mask = 4;
                break;
            }
            // Each char is XORed with the salt combined with the position mask; XOR with the same
            // value is its own inverse.
            target[index] = (char) (current ^ (xorKey ^ mask));
            position++;
            // The salt is never 0 here, so each pass decodes exactly one char and then returns to
            // the end test.
            if (key != 0) {
              checkEnd = true;
              break;
            }
            xorKey = key;
            target = buffer;
            index = key;
          }
        }
      }
    }
  }

  // Decodes the table entry selected by id and seed, caching the result.
  private static String decodeString(int id, int key, int seed) {
    int index = (id ^ seed ^ 0xffffc2e0) & 0xffff;
    // Decodes each index at most once per stored result; later calls return the cached interned
    // string without touching the encoded table.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a base value from this table, and that first
      // char is then decoded with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 131;
          break;
        case 1:
          shift = 222;
          break;
        case 2:
          shift = 244;
          break;
        case 3:
          shift = 157;
          break;
        case 4:
          shift = 218;
          break;
        case 5:
          shift = 78;
          break;
        case 6:
          shift = 153;
          break;
        case 7:
          shift = 6;
          break;
        case 8:
          shift = 77;
          break;
        case 9:
          shift = 41;
          break;
        case 10:
          shift = 30;
          break;
        case 11:
          shift = 252;
          break;
        case 12:
          shift = 205;
          break;
        case 13:
          shift = 231;
          break;
        case 14:
          shift = 182;
          break;
        case 15:
          shift = 79;
          break;
        case 16:
          shift = 226;
          break;
        case 17:
          shift = 48;
          break;
        case 18:
          shift = 89;
          break;
        case 19:
          shift = 146;
          break;
        case 20:
          shift = 84;
          break;
        case 21:
          shift = 184;
          break;
        case 22:
          shift = 1;
          break;
        case 23:
          shift = 137;
          break;
        case 24:
          shift = 147;
          break;
        case 25:
          shift = 133;
          break;
        case 26:
          shift = 199;
          break;
        case 27:
          shift = 125;
          break;
        case 28:
          shift = 31;
          break;
        case 29:
          shift = 107;
          break;
        case 30:
          shift = 53;
          break;
        case 31:
          shift = 145;
          break;
        case 32:
          shift = 25;
          break;
        case 33:
          shift = 19;
          break;
        case 34:
          shift = 191;
          break;
        case 35:
          shift = 233;
          break;
        case 36:
          shift = 95;
          break;
        case 37:
          shift = 76;
          break;
        case 38:
          shift = 151;
          break;
        case 39:
          shift = 47;
          break;
        case 40:
          shift = 166;
          break;
        case 41:
          shift = 136;
          break;
        case 42:
          shift = 12;
          break;
        case 43:
          shift = 90;
          break;
        case 44:
          shift = 179;
          break;
        case 45:
          shift = 144;
          break;
        case 46:
          shift = 240;
          break;
        case 47:
          shift = 112;
          break;
        case 48:
          shift = 245;
          break;
        case 49:
          shift = 22;
          break;
        case 50:
          shift = 192;
          break;
        case 51:
          shift = 234;
          break;
        case 52:
          shift = 86;
          break;
        case 53:
          shift = 220;
          break;
        case 54:
          shift = 42;
          break;
        case 55:
          shift = 139;
          break;
        case 56:
          shift = 24;
          break;
        case 57:
          shift = 216;
          break;
        case 58:
          shift = 150;
          break;
        case 59:
          shift = 241;
          break;
        case 60:
          shift = 255;
          break;
        case 61:
          shift = 156;
          break;
        case 62:
          shift = 185;
          break;
        case 63:
          shift = 188;
          break;
        case 64:
          shift = 127;
          break;
        case 65:
          shift = 211;
          break;
        case 66:
          shift = 235;
          break;
        case 67:
          shift = 66;
          break;
        case 68:
          shift = 225;
          break;
        case 69:
          shift = 114;
          break;
        case 70:
          shift = 169;
          break;
        case 71:
          shift = 138;
          break;
        case 72:
          shift = 85;
          break;
        case 73:
          shift = 99;
          break;
        case 74:
          shift = 2;
          break;
        case 75:
          shift = 32;
          break;
        case 76:
          shift = 55;
          break;
        case 77:
          shift = 243;
          break;
        case 78:
          shift = 207;
          break;
        case 79:
          shift = 126;
          break;
        case 80:
          shift = 83;
          break;
        case 81:
          shift = 221;
          break;
        case 82:
          shift = 246;
          break;
        case 83:
          shift = 129;
          break;
        case 84:
          shift = 178;
          break;
        case 85:
          shift = 202;
          break;
        case 86:
          shift = 111;
          break;
        case 87:
          shift = 193;
          break;
        case 88:
          shift = 160;
          break;
        case 89:
          shift = 118;
          break;
        case 90:
          shift = 189;
          break;
        case 91:
          shift = 254;
          break;
        case 92:
          shift = 92;
          break;
        case 93:
          shift = 29;
          break;
        case 94:
          shift = 7;
          break;
        case 95:
          shift = 195;
          break;
        case 96:
          shift = 132;
          break;
        case 97:
          shift = 149;
          break;
        case 98:
          shift = 164;
          break;
        case 99:
          shift = 186;
          break;
        case 100:
          shift = 5;
          break;
        case 101:
          shift = 167;
          break;
        case 102:
          shift = 71;
          break;
        case 103:
          shift = 28;
          break;
        case 104:
          shift = 101;
          break;
        case 105:
          shift = 15;
          break;
        case 106:
          shift = 87;
          break;
        case 107:
          shift = 81;
          break;
        case 108:
          shift = 159;
          break;
        case 109:
          shift = 148;
          break;
        case 110:
          shift = 73;
          break;
        case 111:
          shift = 152;
          break;
        case 112:
          shift = 161;
          break;
        case 113:
          shift = 9;
          break;
        case 114:
          shift = 68;
          break;
        case 115:
          shift = 108;
          break;
        case 116:
          shift = 198;
          break;
        case 117:
          shift = 227;
          break;
        case 118:
          shift = 248;
          break;
        case 119:
          shift = 119;
          break;
        case 120:
          shift = 103;
          break;
        case 121:
          shift = 124;
          break;
        case 122:
          shift = 210;
          break;
        case 123:
          shift = 201;
          break;
        case 124:
          shift = 67;
          break;
        case 125:
          shift = 88;
          break;
        case 126:
          shift = 60;
          break;
        case 127:
          shift = 172;
          break;
        case 128:
          shift = 23;
          break;
        case 129:
          shift = 219;
          break;
        case 130:
          shift = 43;
          break;
        case 131:
          shift = 196;
          break;
        case 132:
          shift = 214;
          break;
        case 133:
          shift = 247;
          break;
        case 134:
          shift = 217;
          break;
        case 135:
          shift = 135;
          break;
        case 136:
          shift = 197;
          break;
        case 137:
          shift = 8;
          break;
        case 138:
          shift = 14;
          break;
        case 139:
          shift = 56;
          break;
        case 140:
          shift = 91;
          break;
        case 141:
          shift = 16;
          break;
        case 142:
          shift = 102;
          break;
        case 143:
          shift = 40;
          break;
        case 144:
          shift = 239;
          break;
        case 145:
          shift = 215;
          break;
        case 146:
          shift = 236;
          break;
        case 147:
          shift = 128;
          break;
        case 148:
          shift = 75;
          break;
        case 149:
          shift = 63;
          break;
        case 150:
          shift = 52;
          break;
        case 151:
          shift = 37;
          break;
        case 152:
          shift = 98;
          break;
        case 153:
          shift = 21;
          break;
        case 154:
          shift = 121;
          break;
        case 155:
          shift = 80;
          break;
        case 156:
          shift = 208;
          break;
        case 157:
          shift = 162;
          break;
        case 158:
          shift = 134;
          break;
        case 159:
          shift = 49;
          break;
        case 160:
          shift = 180;
          break;
        case 161:
          shift = 130;
          break;
        case 162:
          shift = 100;
          break;
        case 163:
          shift = 194;
          break;
        case 164:
          shift = 173;
          break;
        case 165:
          shift = 105;
          break;
        case 166:
          shift = 3;
          break;
        case 167:
          shift = 115;
          break;
        case 168:
          shift = 200;
          break;
        case 169:
          shift = 155;
          break;
        case 170:
          shift = 170;
          break;
        case 171:
          shift = 18;
          break;
        case 172:
          shift = 223;
          break;
        case 173:
          shift = 17;
          break;
        case 174:
          shift = 45;
          break;
        case 175:
          shift = 74;
          break;
        case 176:
          shift = 94;
          break;
        case 177:
          shift = 181;
          break;
        case 178:
          shift = 206;
          break;
        case 179:
          shift = 141;
          break;
        case 180:
          shift = 27;
          break;
        case 181:
          shift = 176;
          break;
        case 182:
          shift = 204;
          break;
        case 183:
          shift = 50;
          break;
        case 184:
          shift = 165;
          break;
        case 185:
          shift = 11;
          break;
        case 186:
          shift = 122;
          break;
        case 187:
          shift = 117;
          break;
        case 188:
          shift = 104;
          break;
        case 189:
          shift = 26;
          break;
        case 190:
          shift = 175;
          break;
        case 191:
          shift = 109;
          break;
        case 192:
          shift = 35;
          break;
        case 193:
          shift = 4;
          break;
        case 194:
          shift = 69;
          break;
        case 195:
          shift = 183;
          break;
        case 196:
          shift = 142;
          break;
        case 197:
          shift = 82;
          break;
        case 198:
          shift = 58;
          break;
        case 199:
          shift = 228;
          break;
        case 200:
          shift = 44;
          break;
        case 201:
          shift = 51;
          break;
        case 202:
          shift = 113;
          break;
        case 203:
          shift = 187;
          break;
        case 204:
          shift = 10;
          break;
        case 205:
          shift = 230;
          break;
        case 206:
          shift = 93;
          break;
        case 207:
          shift = 224;
          break;
        case 208:
          shift = 59;
          break;
        case 209:
          shift = 158;
          break;
        case 210:
          shift = 38;
          break;
        case 211:
          shift = 97;
          break;
        case 212:
          shift = 34;
          break;
        case 213:
          shift = 209;
          break;
        case 214:
          shift = 213;
          break;
        case 215:
          shift = 106;
          break;
        case 216:
          shift = 168;
          break;
        case 217:
          shift = 13;
          break;
        case 218:
          shift = 64;
          break;
        case 219:
          shift = 237;
          break;
        case 220:
          shift = 61;
          break;
        case 221:
          shift = 154;
          break;
        case 222:
          shift = 36;
          break;
        case 223:
          shift = 120;
          break;
        case 224:
          shift = 116;
          break;
        case 225:
          shift = 177;
          break;
        case 226:
          shift = 0;
          break;
        case 227:
          shift = 110;
          break;
        case 228:
          shift = 20;
          break;
        case 229:
          shift = 238;
          break;
        case 230:
          shift = 232;
          break;
        case 231:
          shift = 174;
          break;
        case 232:
          shift = 72;
          break;
        case 233:
          shift = 39;
          break;
        case 234:
          shift = 65;
          break;
        case 235:
          shift = 46;
          break;
        case 236:
          shift = 229;
          break;
        case 237:
          shift = 242;
          break;
        case 238:
          shift = 171;
          break;
        case 239:
          shift = 163;
          break;
        case 240:
          shift = 96;
          break;
        case 241:
          shift = 190;
          break;
        case 242:
          shift = 253;
          break;
        case 243:
          shift = 249;
          break;
        case 244:
          shift = 123;
          break;
        case 245:
          shift = 203;
          break;
        case 246:
          shift = 54;
          break;
        case 247:
          shift = 33;
          break;
        case 248:
          shift = 251;
          break;
        case 249:
          shift = 57;
          break;
        case 250:
          shift = 70;
          break;
        case 251:
          shift = 143;
          break;
        case 252:
          shift = 140;
          break;
        case 253:
          shift = 212;
          break;
        case 254:
          shift = 250;
          break;
        default:
          shift = 62;
          break;
      }
      int base = shift;
      int mixed;
      // Both running keys start from key XOR seed: the even key from its low byte and the odd key
      // from its next byte, each minus the base, wrapped into 0 to 255. A low byte of 10 with base
      // 30 gives 10 - 30 = -20, then 236.
      int evenKey = ((mixed = key ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each position depends only on
      // earlier chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // After each char the key is rotated right by 3 bits within 8 bits and XORed with the
          // just-decoded char; for key 1 the rotation gives 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance, and storing it here ends the
      // lazy decoding for this index.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Casting to the type parameter, which erases to Throwable, lets checked exceptions be thrown
  // without a throws clause; the RuntimeException return type exists only so callers can write
  // throw rethrow(e), since the method never returns.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
