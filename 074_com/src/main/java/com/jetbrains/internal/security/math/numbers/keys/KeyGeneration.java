package com.jetbrains.internal.security.math.numbers.keys;

import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class KeyGeneration {
   private static final BigInteger modulus;
   private static final BigInteger publicExponent;
   private static final BigInteger privateExponent;
   private static final String[] strings;
   private static final String[] decodedCache;

   // Decodes the string table, then resolves the three constants through reflective lookups.
   static {
      try {
         long key = 83575380159212L;
         String[] decoded = new String[4];
         int index = 0;
         String encoded = "";
         int encodedLength = ""
               .length();
         char chunkLength = '\t';
         int offset = -1;
         chunks: while (true) {
            int seed = 124;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
               int currentMode = mode;
               int initialMode = mode;
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int position = 0;
               int limit = charCount;
               char[] buffer = chars;
               int seedValue = seed;
               int checking;
               if (charCount <= 1) {
                  checking = 0;
               } else {
                  checking = 1;
               }
               while (true) {
                  if (checking != 0) {
                     int limitCopy = limit;
                     char[] bufferCopy = buffer;
                     int seedCopy = seedValue;
                     limit = limitCopy;
                     if (limitCopy <= position) {
                        String value = new String(buffer).intern();
                        int limitValue = limit;
                        switch (currentMode) {
                           case 0:
                              {
                                 decoded[index++] = value;
                                 if ((offset += chunkLength) < encodedLength) {
                                    chunkLength = encoded.charAt(offset);
                                    break;
                                 }
                                 strings = decoded;
                                 decodedCache = new String[4];
                                 Object[] firstArgs = MemberAccess.args(1L);
                                 Method firstMethod = MemberAccess.method(-6328105269631249029L, key);
                                 BigInteger first;
                                 try {
                                    first = (BigInteger) firstMethod.invoke(null, firstArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 modulus = first;
                                 Object[] secondArgs = MemberAccess.args(2L);
                                 Method secondMethod = MemberAccess.method(-6328105269631249029L, key);
                                 BigInteger second;
                                 try {
                                    second = (BigInteger) secondMethod.invoke(null, secondArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 publicExponent = second;
                                 Object[] thirdArgs = MemberAccess.args(3L);
                                 Method thirdMethod = MemberAccess.method(-6328105269631249029L, key);
                                 BigInteger third;
                                 try {
                                    third = (BigInteger) thirdMethod.invoke(null, thirdArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 privateExponent = third;
                                 break chunks;
                              }
                           default:
                              decoded[index++] = value;
                              if ((offset += chunkLength) < encodedLength) {
                                 chunkLength = encoded.charAt(offset);
                                 continue chunks;
                              }
                              encoded = "";
                              encodedLength = ""
                                    .length();
                              chunkLength = '\u0018';
                              offset = -1;
                              break;
                        }
                        seed = 24;
                        offset++;
                        chunk = encoded.substring(offset, offset + chunkLength);
                        mode = 0;
                        break;
                     }
                     checking = 0;
                     continue;
                  }
                  int xorSeed = seedValue;
                  char[] target = buffer;
                  int targetIndex = position;
                  while (true) {
                     char[] targetChars = target;
                     int slot = targetIndex;
                     int slotSeed = xorSeed;
                     char original = target[targetIndex];
                     int mask;
                     switch (position % 7) {
                        case 0:
                           mask = 125;
                           break;
                        case 1:
                           mask = 56;
                           break;
                        case 2:
                           mask = 72;
                           break;
                        case 3:
                           mask = 38;
                           break;
                        case 4:
                           mask = 26;
                           break;
                        case 5:
                           mask = 31;
                           break;
                        default:
                           mask = 17;
                           break;
                     }
                     targetChars[slot] = (char) (original ^ (slotSeed ^ mask));
                     position++;
                     if (seedValue != 0) {
                        checking = 1;
                        break;
                     }
                     xorSeed = seedValue;
                     target = buffer;
                     targetIndex = seedValue;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static GeneratedKey generateKey(short keySize, short certainty, BigInteger number, int bitLength, SecureRandom secureRandom, int blindingData) throws Throwable {
      long key = (long) keySize << 48 | (long) certainty << 48 >>> 16 | (long) bitLength << 32 >>> 32;
      long checkKey = key ^ 0x3f1021e14729L;
      long randomKey = key ^ 0x64256f6949e8L;
      String[] flags = GeneratedKey.flags();
      try {
         Object[] args = MemberAccess.args(number, decodeString(1575068190 - (char) -39, -1575068190 - -(char) -21745, (int) key), checkKey);
         Method method = MemberAccess.method(5092585802102459941L, key);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (secureRandom == null) {
            throw new IllegalArgumentException(decodeString(1575068190 - (char) -38, 1574937120 + (char) -1850, (int) key));
         }
      } catch (IllegalArgumentException e) {
         throw handle(e);
      }
      BigInteger candidate;
      resolved: {
         int state;
         parity: {
            int expected;
            compare: {
               validated: {
                  IllegalArgumentException failure;
                  try {
                     state = blindingData;
                     expected = 1;
                     if (keySize < 0 || flags != null) {
                        break compare;
                     }
                     if (state >= expected) {
                        break validated;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw handle(caught);
                     } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw handle(failure);
                     }
                  }
                  try {
                     throw new IllegalArgumentException(decodeString(1575068190 - (char) -41, -1575068190 - -(char) -23301,
                           (int) key));
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                  }
                  throw handle(failure);
               }
               try {
                  Object[] args = MemberAccess.noArgs();
                  Method method = MemberAccess.method(5178684626035085900L, key);
                  try {
                     state = (Integer) method.invoke(number, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (flags != null) {
                     break parity;
                  }
                  expected = 2;
               } catch (IllegalArgumentException e) {
                  throw handle(e);
               }
            }
            try {
               if (state == expected) {
                  Object[] args = MemberAccess.noArgs();
                  Method method = MemberAccess.method(5092643848881021222L, key);
                  try {
                     return (GeneratedKey) method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               throw handle(e);
            }
            try {
               candidate = number;
               Object[] args = flags;
               if (keySize >= 0) {
                  if (args != null) {
                     break resolved;
                  }
                  args = MemberAccess.args(0);
               }
               Method method = MemberAccess.method(5178479402137266596L, key);
               BigInteger subject = candidate;
               Object[] subjectArgs = args;
               try {
                  state = ((Boolean) method.invoke(subject, subjectArgs)).booleanValue() ? 1 : 0;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (IllegalArgumentException e) {
               throw handle(e);
            }
         }
         try {
            if (state == 0) {
               Object[] args = MemberAccess.args(MemberAccess.field(5092717486150493948L, key).get(null));
               Method method = MemberAccess.method(5092786368700527651L, key);
               try {
                  return (GeneratedKey) method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw handle(e);
         }
         candidate = number;
      }
      BigInteger target = candidate;
      Object[] differenceArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key).get(null));
      Method differenceMethod = MemberAccess.method(5170356185763406696L, key);
      BigInteger difference;
      try {
         difference = (BigInteger) differenceMethod.invoke(number, differenceArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      BigInteger reduced = difference;
      Object[] boundArgs = MemberAccess.args(MemberAccess.field(5092717486150493948L, key).get(null));
      Method boundMethod = MemberAccess.method(5170356185763406696L, key);
      BigInteger boundDifference;
      try {
         boundDifference = (BigInteger) boundMethod.invoke(number, boundArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      BigInteger randomBound = boundDifference;
      Object[] countArgs = MemberAccess.noArgs();
      Method countMethod = MemberAccess.method(5092912131210099895L, key);
      int countValue;
      try {
         countValue = (Integer) countMethod.invoke(reduced, countArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int shift = countValue;
      Object[] shiftArgs = MemberAccess.args(shift);
      Method shiftMethod = MemberAccess.method(5178596517684453890L, key);
      BigInteger exponent;
      int round;
      try {
         exponent = (BigInteger) shiftMethod.invoke(reduced, shiftArgs);
         round = 0;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      InvocationTargetException invocationFailure;
      rounds: while (true) {
         Object witness = null;
         int finished;
         if (round < blindingData) {
            Object[] randomArgs = MemberAccess.args(MemberAccess.field(5092717486150493948L, key).get(null), randomBound, randomKey, secureRandom);
            Method randomMethod = MemberAccess.method(5170434366105933140L, key);
            try {
               witness = randomMethod.invoke(null, randomArgs);
            } catch (InvocationTargetException caught) {
               invocationFailure = caught;
               break;
            }
            finished = 0;
         } else {
            finished = 1;
         }
         while (true) {
            if (finished != 0) {
               Object[] resultArgs = MemberAccess.noArgs();
               Method resultMethod = MemberAccess.method(5092643848881021222L, key);
               try {
                  witness = (GeneratedKey) resultMethod.invoke(null, resultArgs);
               } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
               }
               if (keySize >= 0) {
                  return (GeneratedKey) witness;
               }
               finished = 0;
               continue;
            }
            BigInteger witnessValue;
            try {
               if (false) {
                  throw (InvocationTargetException) null;
               }
               witnessValue = (BigInteger) witness;
            } catch (InvocationTargetException caught) {
               invocationFailure = caught;
               break;
            }
            BigInteger base = witnessValue;
            Object[] baseArgs = MemberAccess.args(target);
            Method baseMethod = MemberAccess.method(5091905638339942409L, key);
            BigInteger remainder;
            try {
               remainder = (BigInteger) baseMethod.invoke(base, baseArgs);
            } catch (InvocationTargetException caught) {
               throw caught.getTargetException();
            }
            BigInteger current;
            updated: {
               BigInteger operand;
               combine: {
                  fallback: {
                     IllegalArgumentException failure;
                     try {
                        current = remainder;
                        if (keySize < 0) {
                           break updated;
                        }
                        operand = (BigInteger) MemberAccess.field(5092808412647783040L, key).get(null);
                        if (flags != null) {
                           break combine;
                        }
                        Object[] compareArgs = MemberAccess.args(operand);
                        Method compareMethod = MemberAccess.method(5178412730345726785L, key);
                        BigInteger compared = current;
                        int comparison;
                        try {
                           comparison = (Integer) compareMethod.invoke(compared, compareArgs);
                        } catch (InvocationTargetException caught) {
                           throw caught.getTargetException();
                        }
                        if (comparison <= 0) {
                           break fallback;
                        }
                     } catch (IllegalArgumentException caught) {
                        try {
                           throw handle(caught);
                        } catch (IllegalArgumentException rethrown) {
                           failure = rethrown;
                           throw handle(failure);
                        }
                     }
                     try {
                        Object[] resultArgs = MemberAccess.args(remainder);
                        Method resultMethod = MemberAccess.method(5092786368700527651L, key);
                        try {
                           return (GeneratedKey) resultMethod.invoke(null, resultArgs);
                        } catch (InvocationTargetException caught) {
                           throw caught.getTargetException();
                        }
                     } catch (IllegalArgumentException caught) {
                        failure = caught;
                     }
                     throw handle(failure);
                  }
                  current = base;
                  operand = exponent;
               }
               Object[] combineArgs = MemberAccess.args(operand, target);
               Method combineMethod = MemberAccess.method(5178848324475701651L, key);
               BigInteger combined = current;
               try {
                  current = (BigInteger) combineMethod.invoke(combined, combineArgs);
               } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
               }
            }
            BigInteger residue = current;
            String[] flagsCopy;
            roundDone: {
               skipped: {
                  passed: {
                     IllegalArgumentException failure;
                     IllegalArgumentException secondFailure;
                     failed: {
                        try {
                           flagsCopy = flags;
                           if (keySize < 0) {
                              break roundDone;
                           }
                           if (flagsCopy != null) {
                              break skipped;
                           }
                           BigInteger checked = residue;
                           Object[] equalsArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key).get(null));
                           Method equalsMethod = MemberAccess.method(5178181289992776683L, key);
                           boolean matches;
                           try {
                              matches = (Boolean) equalsMethod.invoke(checked, equalsArgs);
                           } catch (InvocationTargetException caught) {
                              throw caught.getTargetException();
                           }
                           if (matches) {
                              break passed;
                           }
                        } catch (IllegalArgumentException caught) {
                           try {
                              throw handle(caught);
                           } catch (IllegalArgumentException rethrown) {
                              failure = rethrown;
                              break failed;
                           }
                        }
                        int matchFlag;
                        matchDone: {
                           try {
                              try {
                                 BigInteger checked = residue;
                                 Object[] equalsArgs = MemberAccess.args(reduced);
                                 Method equalsMethod = MemberAccess.method(5178181289992776683L, key);
                                 try {
                                    matchFlag = ((Boolean) equalsMethod.invoke(checked, equalsArgs)).booleanValue()
                                          ? 1 : 0;
                                 } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                 }
                                 if (flags != null) {
                                    break matchDone;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 failure = caught;
                                 break failed;
                              }
                              if (matchFlag != 0 && bitLength <= 0) {
                                 break passed;
                              }
                           } catch (IllegalArgumentException caught) {
                              secondFailure = caught;
                              throw handle(secondFailure);
                           }
                           matchFlag = 0;
                        }
                        int matched = matchFlag;
                        BigInteger previous = residue;
                        int step = 1;
                        while (true) {
                           int stepDone;
                           if (step < shift) {
                              BigInteger squaring = residue;
                              Object[] squareArgs = MemberAccess.args(MemberAccess.field(5092717486150493948L, key).get(null), target);
                              Method squareMethod = MemberAccess.method(5178848324475701651L, key);
                              try {
                                 residue = (BigInteger) squareMethod.invoke(squaring, squareArgs);
                              } catch (InvocationTargetException caught) {
                                 throw caught.getTargetException();
                              }
                              stepDone = 0;
                           } else {
                              stepDone = 1;
                           }
                           while (true) {
                              IllegalArgumentException stepFailure;
                              IllegalArgumentException stepRethrown;
                              stepFailed: {
                                 int stepMatch;
                                 String[] stepFlags;
                                 checkFlags: {
                                    lastStep: {
                                       if (stepDone == 0) {
                                          nextStep: {
                                             BigInteger squared;
                                             advance: {
                                                evaluated: {
                                                   IllegalArgumentException evaluationFailure;
                                                   try {
                                                      BigInteger squareCheck = residue;
                                                      Object[] equalsArgs = MemberAccess.args(reduced);
                                                      Method equalsMethod = MemberAccess.method(5178181289992776683L, key);
                                                      try {
                                                         stepMatch = ((Boolean) equalsMethod.invoke(squareCheck,
                                                               equalsArgs)).booleanValue() ? 1 : 0;
                                                      } catch (InvocationTargetException caught) {
                                                         throw caught.getTargetException();
                                                      }
                                                      stepFlags = flags;
                                                      if (keySize < 0) {
                                                         break checkFlags;
                                                      }
                                                      if (stepFlags != null) {
                                                         break lastStep;
                                                      }
                                                      if (flags != null) {
                                                         break evaluated;
                                                      }
                                                   } catch (IllegalArgumentException caught) {
                                                      try {
                                                         throw handle(caught);
                                                      } catch (IllegalArgumentException rethrown) {
                                                         evaluationFailure = rethrown;
                                                         throw handle(evaluationFailure);
                                                      }
                                                   }
                                                   notMatched: {
                                                      try {
                                                         if (stepMatch == 0) {
                                                            break notMatched;
                                                         }
                                                      } catch (IllegalArgumentException caught) {
                                                         evaluationFailure = caught;
                                                         throw handle(evaluationFailure);
                                                      }
                                                      matched = 1;
                                                      try {
                                                         if (bitLength <= 0) {
                                                            if (flags == null) {
                                                               stepDone = 1;
                                                               continue;
                                                            }
                                                            ThinClientLineBreakpointType.mark("");
                                                         }
                                                      } catch (IllegalArgumentException caught) {
                                                         throw handle(caught);
                                                      }
                                                   }
                                                   try {
                                                      if (keySize >= 0) {
                                                         squared = residue;
                                                         if (flags == null) {
                                                            Object[] equalsArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key)
                                                                  .get(null));
                                                            Method equalsMethod = MemberAccess.method(5178181289992776683L, key);
                                                            BigInteger squareCheck = squared;
                                                            try {
                                                               stepMatch = ((Boolean) equalsMethod.invoke(squareCheck,
                                                                     equalsArgs)).booleanValue() ? 1 : 0;
                                                               break evaluated;
                                                            } catch (InvocationTargetException caught) {
                                                               throw caught.getTargetException();
                                                            }
                                                         }
                                                         break advance;
                                                      }
                                                      break nextStep;
                                                   } catch (IllegalArgumentException caught) {
                                                      throw handle(caught);
                                                   }
                                                }
                                                if (stepMatch != 0) {
                                                   stepDone = 1;
                                                   continue;
                                                }
                                                squared = residue;
                                             }
                                             previous = squared;
                                             step++;
                                          }
                                          if (flags != null) {
                                             stepDone = 1;
                                             continue;
                                          }
                                          break;
                                       }
                                       if (bitLength > 0) {
                                          stepDone = 0;
                                          continue;
                                       }
                                       stepMatch = matched;
                                    }
                                    try {
                                       stepFlags = flags;
                                    } catch (IllegalArgumentException caught) {
                                       stepFailure = caught;
                                       break stepFailed;
                                    }
                                 }
                                 IllegalArgumentException finalFailure;
                                 positive: {
                                    flagged: {
                                       try {
                                          if (bitLength > 0) {
                                             break positive;
                                          }
                                          if (stepFlags != null) {
                                             break flagged;
                                          }
                                          if (stepMatch != 0) {
                                             break passed;
                                          }
                                       } catch (IllegalArgumentException caught) {
                                          stepFailure = caught;
                                          break stepFailed;
                                       }
                                       try {
                                          BigInteger checked = residue;
                                          Object[] equalsArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key).get(null));
                                          Method equalsMethod = MemberAccess.method(5178181289992776683L, key);
                                          try {
                                             stepMatch = ((Boolean) equalsMethod.invoke(checked, equalsArgs))
                                                   .booleanValue() ? 1 : 0;
                                          } catch (InvocationTargetException caught) {
                                             throw caught.getTargetException();
                                          }
                                       } catch (IllegalArgumentException caught) {
                                          stepRethrown = caught;
                                          throw handle(stepRethrown);
                                       }
                                    }
                                    try {
                                       stepFlags = flags;
                                    } catch (IllegalArgumentException caught) {
                                       finalFailure = caught;
                                       throw handle(finalFailure);
                                    }
                                 }
                                 Object outcome;
                                 InvocationTargetException outcomeFailure;
                                 converted: {
                                    computed: {
                                       evaluatedFinal: {
                                          resolvedStep: {
                                             try {
                                                if (stepFlags != null) {
                                                   break evaluatedFinal;
                                                }
                                                if (stepMatch != 0) {
                                                   break resolvedStep;
                                                }
                                             } catch (IllegalArgumentException caught) {
                                                finalFailure = caught;
                                                throw handle(finalFailure);
                                             }
                                             previous = residue;
                                             BigInteger lastValue = residue;
                                             Object[] squareArgs = MemberAccess.args(MemberAccess.field(5092717486150493948L, key).get(null),
                                                   target);
                                             Method squareMethod = MemberAccess.method(5178848324475701651L, key);
                                             BigInteger squareValue;
                                             try {
                                                squareValue = (BigInteger) squareMethod.invoke(lastValue, squareArgs);
                                             } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                             }
                                             try {
                                                Object[] checkArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key)
                                                      .get(null));
                                                Method checkMethod = MemberAccess.method(5178181289992776683L, key);
                                                try {
                                                   stepMatch = ((Boolean) checkMethod.invoke(squareValue,
                                                         checkArgs)).booleanValue() ? 1 : 0;
                                                } catch (InvocationTargetException caught) {
                                                   throw caught.getTargetException();
                                                }
                                                if (flags != null) {
                                                   break evaluatedFinal;
                                                }
                                                if (stepMatch == 0) {
                                                   previous = squareValue;
                                                }
                                             } catch (IllegalArgumentException caught) {
                                                throw handle(caught);
                                             }
                                          }
                                          BigInteger reducedValue = previous;
                                          Object[] subtractArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key).get(null));
                                          Method subtractMethod = MemberAccess.method(5170356185763406696L, key);
                                          Object partial;
                                          try {
                                             partial = subtractMethod.invoke(reducedValue, subtractArgs);
                                          } catch (InvocationTargetException caught) {
                                             throw caught.getTargetException();
                                          }
                                          Object[] remainderArgs = MemberAccess.args(target);
                                          Method remainderMethod = MemberAccess.method(5091905638339942409L, key);
                                          try {
                                             remainder = (BigInteger) remainderMethod.invoke(partial, remainderArgs);
                                          } catch (InvocationTargetException caught) {
                                             throw caught.getTargetException();
                                          }
                                          try {
                                             outcome = remainder;
                                             if (keySize < 0) {
                                                break converted;
                                             }
                                             if (flags != null) {
                                                break computed;
                                             }
                                             Object[] signArgs = MemberAccess.args(MemberAccess.field(5092808412647783040L, key).get(null));
                                             Method signMethod = MemberAccess.method(5178412730345726785L, key);
                                             Object outcomeValue = outcome;
                                             try {
                                                stepMatch = (Integer) signMethod.invoke(outcomeValue, signArgs);
                                             } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                             }
                                          } catch (IllegalArgumentException caught) {
                                             throw handle(caught);
                                          }
                                       }
                                       if (stepMatch <= 0) {
                                          Object[] resultArgs = MemberAccess.noArgs();
                                          Method resultMethod = MemberAccess.method(5092965058304751521L, key);
                                          try {
                                             return (GeneratedKey) resultMethod.invoke(null, resultArgs);
                                          } catch (InvocationTargetException caught) {
                                             throw caught.getTargetException();
                                          }
                                       }
                                       outcome = remainder;
                                    }
                                    Object[] wrapArgs = MemberAccess.args(outcome);
                                    Method wrapMethod = MemberAccess.method(5092786368700527651L, key);
                                    try {
                                       outcome = wrapMethod.invoke(null, wrapArgs);
                                    } catch (InvocationTargetException caught) {
                                       outcomeFailure = caught;
                                       throw outcomeFailure.getTargetException();
                                    }
                                 }
                                 try {
                                    if (false) {
                                       throw (InvocationTargetException) null;
                                    }
                                    return (GeneratedKey) outcome;
                                 } catch (InvocationTargetException caught) {
                                    outcomeFailure = caught;
                                 }
                                 throw outcomeFailure.getTargetException();
                              }
                              try {
                                 throw handle(stepFailure);
                              } catch (IllegalArgumentException caught) {
                                 stepRethrown = caught;
                              }
                              throw handle(stepRethrown);
                           }
                        }
                     }
                     try {
                        throw handle(failure);
                     } catch (IllegalArgumentException caught) {
                        secondFailure = caught;
                     }
                     throw handle(secondFailure);
                  }
                  round++;
               }
               flagsCopy = flags;
            }
            if (flagsCopy == null) {
               continue rounds;
            }
            finished = 1;
         }
         break;
      }
      throw invocationFailure.getTargetException();
   }

   private static void checkRange(BigInteger value, String name, long key) throws Throwable {
      String[] flags = GeneratedKey.flags();
      IllegalArgumentException failure;
      invalid: {
         IllegalArgumentException firstFailure;
         IllegalArgumentException secondFailure;
         rethrow: {
            BigInteger checked;
            Object[] args;
            prepared: {
               try {
                  checked = value;
                  args = flags;
                  if (key < 0L) {
                     break prepared;
                  }
                  if (args == null) {
                     if (checked == null) {
                        break invalid;
                     }
                     checked = value;
                  }
               } catch (IllegalArgumentException caught) {
                  throw handle(caught);
               }
               try {
                  args = MemberAccess.noArgs();
               } catch (IllegalArgumentException caught) {
                  firstFailure = caught;
                  break rethrow;
               }
            }
            int result;
            int limit;
            compared: {
               try {
                  Method method = MemberAccess.method(64945303174514332L, key);
                  BigInteger target = checked;
                  Object[] targetArgs = args;
                  try {
                     result = (Integer) method.invoke(target, targetArgs);
                  } catch (InvocationTargetException caught) {
                     throw caught.getTargetException();
                  }
                  limit = 1;
                  if (key <= 0L || flags != null) {
                     break compared;
                  }
                  if (result < limit) {
                     break invalid;
                  }
               } catch (IllegalArgumentException caught) {
                  firstFailure = caught;
                  break rethrow;
               }
               try {
                  Object[] countArgs = MemberAccess.noArgs();
                  Method method = MemberAccess.method(69626758033855845L, key);
                  try {
                     result = (Integer) method.invoke(value, countArgs);
                     limit = 2;
                  } catch (InvocationTargetException caught) {
                     throw caught.getTargetException();
                  }
               } catch (IllegalArgumentException caught) {
                  secondFailure = caught;
                  throw handle(secondFailure);
               }
            }
            try {
               if (result < limit) {
                  break invalid;
               }
               return;
            } catch (IllegalArgumentException caught) {
               failure = caught;
               throw handle(failure);
            }
         }
         try {
            throw handle(firstFailure);
         } catch (IllegalArgumentException caught) {
            secondFailure = caught;
         }
         throw handle(secondFailure);
      }
      try {
         throw new IllegalArgumentException("" + name + decodeString(2080474110 + 24945, 2080474110 + 23452, (int) key));
      } catch (IllegalArgumentException caught) {
         failure = caught;
      }
      throw handle(failure);
   }

   // Returns the given exception unchanged.
   private static IllegalArgumentException handle(IllegalArgumentException e) {
      return e;
   }

   // Decodes one entry of the string table on first use and caches it.
   private static String decodeString(int index, int seed, int key) {
      int slot = (index ^ key ^ 0xffffe77d) & 0xffff;
      if (decodedCache[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0:
               offset = 4;
               break;
            case 1:
               offset = 118;
               break;
            case 2:
               offset = 116;
               break;
            case 3:
               offset = 22;
               break;
            case 4:
               offset = 51;
               break;
            case 5:
               offset = 98;
               break;
            case 6:
               offset = 11;
               break;
            case 7:
               offset = 59;
               break;
            case 8:
               offset = 40;
               break;
            case 9:
               offset = 123;
               break;
            case 10:
               offset = 47;
               break;
            case 11:
               offset = 252;
               break;
            case 12:
               offset = 58;
               break;
            case 13:
               offset = 178;
               break;
            case 14:
               offset = 104;
               break;
            case 15:
               offset = 10;
               break;
            case 16:
               offset = 188;
               break;
            case 17:
               offset = 65;
               break;
            case 18:
               offset = 78;
               break;
            case 19:
               offset = 250;
               break;
            case 20:
               offset = 15;
               break;
            case 21:
               offset = 218;
               break;
            case 22:
               offset = 239;
               break;
            case 23:
               offset = 235;
               break;
            case 24:
               offset = 26;
               break;
            case 25:
               offset = 9;
               break;
            case 26:
               offset = 134;
               break;
            case 27:
               offset = 253;
               break;
            case 28:
               offset = 54;
               break;
            case 29:
               offset = 193;
               break;
            case 30:
               offset = 80;
               break;
            case 31:
               offset = 200;
               break;
            case 32:
               offset = 17;
               break;
            case 33:
               offset = 213;
               break;
            case 34:
               offset = 237;
               break;
            case 35:
               offset = 105;
               break;
            case 36:
               offset = 169;
               break;
            case 37:
               offset = 38;
               break;
            case 38:
               offset = 132;
               break;
            case 39:
               offset = 229;
               break;
            case 40:
               offset = 227;
               break;
            case 41:
               offset = 29;
               break;
            case 42:
               offset = 115;
               break;
            case 43:
               offset = 25;
               break;
            case 44:
               offset = 171;
               break;
            case 45:
               offset = 49;
               break;
            case 46:
               offset = 50;
               break;
            case 47:
               offset = 81;
               break;
            case 48:
               offset = 168;
               break;
            case 49:
               offset = 244;
               break;
            case 50:
               offset = 102;
               break;
            case 51:
               offset = 6;
               break;
            case 52:
               offset = 72;
               break;
            case 53:
               offset = 131;
               break;
            case 54:
               offset = 187;
               break;
            case 55:
               offset = 20;
               break;
            case 56:
               offset = 61;
               break;
            case 57:
               offset = 170;
               break;
            case 58:
               offset = 119;
               break;
            case 59:
               offset = 71;
               break;
            case 60:
               offset = 2;
               break;
            case 61:
               offset = 177;
               break;
            case 62:
               offset = 224;
               break;
            case 63:
               offset = 144;
               break;
            case 64:
               offset = 137;
               break;
            case 65:
               offset = 56;
               break;
            case 66:
               offset = 207;
               break;
            case 67:
               offset = 109;
               break;
            case 68:
               offset = 186;
               break;
            case 69:
               offset = 140;
               break;
            case 70:
               offset = 125;
               break;
            case 71:
               offset = 111;
               break;
            case 72:
               offset = 23;
               break;
            case 73:
               offset = 82;
               break;
            case 74:
               offset = 216;
               break;
            case 75:
               offset = 37;
               break;
            case 76:
               offset = 55;
               break;
            case 77:
               offset = 143;
               break;
            case 78:
               offset = 145;
               break;
            case 79:
               offset = 151;
               break;
            case 80:
               offset = 101;
               break;
            case 81:
               offset = 147;
               break;
            case 82:
               offset = 153;
               break;
            case 83:
               offset = 64;
               break;
            case 84:
               offset = 126;
               break;
            case 85:
               offset = 128;
               break;
            case 86:
               offset = 234;
               break;
            case 87:
               offset = 14;
               break;
            case 88:
               offset = 24;
               break;
            case 89:
               offset = 41;
               break;
            case 90:
               offset = 167;
               break;
            case 91:
               offset = 30;
               break;
            case 92:
               offset = 31;
               break;
            case 93:
               offset = 201;
               break;
            case 94:
               offset = 198;
               break;
            case 95:
               offset = 148;
               break;
            case 96:
               offset = 86;
               break;
            case 97:
               offset = 91;
               break;
            case 98:
               offset = 162;
               break;
            case 99:
               offset = 166;
               break;
            case 100:
               offset = 165;
               break;
            case 101:
               offset = 142;
               break;
            case 102:
               offset = 191;
               break;
            case 103:
               offset = 222;
               break;
            case 104:
               offset = 208;
               break;
            case 105:
               offset = 100;
               break;
            case 106:
               offset = 220;
               break;
            case 107:
               offset = 241;
               break;
            case 108:
               offset = 83;
               break;
            case 109:
               offset = 27;
               break;
            case 110:
               offset = 103;
               break;
            case 111:
               offset = 183;
               break;
            case 112:
               offset = 225;
               break;
            case 113:
               offset = 246;
               break;
            case 114:
               offset = 16;
               break;
            case 115:
               offset = 5;
               break;
            case 116:
               offset = 230;
               break;
            case 117:
               offset = 163;
               break;
            case 118:
               offset = 79;
               break;
            case 119:
               offset = 124;
               break;
            case 120:
               offset = 44;
               break;
            case 121:
               offset = 156;
               break;
            case 122:
               offset = 52;
               break;
            case 123:
               offset = 209;
               break;
            case 124:
               offset = 206;
               break;
            case 125:
               offset = 164;
               break;
            case 126:
               offset = 33;
               break;
            case 127:
               offset = 146;
               break;
            case 128:
               offset = 249;
               break;
            case 129:
               offset = 135;
               break;
            case 130:
               offset = 57;
               break;
            case 131:
               offset = 175;
               break;
            case 132:
               offset = 95;
               break;
            case 133:
               offset = 199;
               break;
            case 134:
               offset = 173;
               break;
            case 135:
               offset = 42;
               break;
            case 136:
               offset = 108;
               break;
            case 137:
               offset = 121;
               break;
            case 138:
               offset = 87;
               break;
            case 139:
               offset = 113;
               break;
            case 140:
               offset = 215;
               break;
            case 141:
               offset = 221;
               break;
            case 142:
               offset = 28;
               break;
            case 143:
               offset = 211;
               break;
            case 144:
               offset = 138;
               break;
            case 145:
               offset = 127;
               break;
            case 146:
               offset = 114;
               break;
            case 147:
               offset = 202;
               break;
            case 148:
               offset = 32;
               break;
            case 149:
               offset = 0;
               break;
            case 150:
               offset = 1;
               break;
            case 151:
               offset = 45;
               break;
            case 152:
               offset = 136;
               break;
            case 153:
               offset = 84;
               break;
            case 154:
               offset = 74;
               break;
            case 155:
               offset = 62;
               break;
            case 156:
               offset = 210;
               break;
            case 157:
               offset = 251;
               break;
            case 158:
               offset = 242;
               break;
            case 159:
               offset = 219;
               break;
            case 160:
               offset = 8;
               break;
            case 161:
               offset = 228;
               break;
            case 162:
               offset = 195;
               break;
            case 163:
               offset = 107;
               break;
            case 164:
               offset = 117;
               break;
            case 165:
               offset = 139;
               break;
            case 166:
               offset = 203;
               break;
            case 167:
               offset = 63;
               break;
            case 168:
               offset = 182;
               break;
            case 169:
               offset = 159;
               break;
            case 170:
               offset = 214;
               break;
            case 171:
               offset = 243;
               break;
            case 172:
               offset = 46;
               break;
            case 173:
               offset = 19;
               break;
            case 174:
               offset = 120;
               break;
            case 175:
               offset = 176;
               break;
            case 176:
               offset = 88;
               break;
            case 177:
               offset = 217;
               break;
            case 178:
               offset = 180;
               break;
            case 179:
               offset = 192;
               break;
            case 180:
               offset = 204;
               break;
            case 181:
               offset = 129;
               break;
            case 182:
               offset = 238;
               break;
            case 183:
               offset = 185;
               break;
            case 184:
               offset = 141;
               break;
            case 185:
               offset = 73;
               break;
            case 186:
               offset = 247;
               break;
            case 187:
               offset = 236;
               break;
            case 188:
               offset = 154;
               break;
            case 189:
               offset = 76;
               break;
            case 190:
               offset = 69;
               break;
            case 191:
               offset = 133;
               break;
            case 192:
               offset = 205;
               break;
            case 193:
               offset = 106;
               break;
            case 194:
               offset = 89;
               break;
            case 195:
               offset = 245;
               break;
            case 196:
               offset = 35;
               break;
            case 197:
               offset = 53;
               break;
            case 198:
               offset = 92;
               break;
            case 199:
               offset = 70;
               break;
            case 200:
               offset = 255;
               break;
            case 201:
               offset = 43;
               break;
            case 202:
               offset = 34;
               break;
            case 203:
               offset = 7;
               break;
            case 204:
               offset = 160;
               break;
            case 205:
               offset = 248;
               break;
            case 206:
               offset = 93;
               break;
            case 207:
               offset = 97;
               break;
            case 208:
               offset = 152;
               break;
            case 209:
               offset = 12;
               break;
            case 210:
               offset = 39;
               break;
            case 211:
               offset = 68;
               break;
            case 212:
               offset = 67;
               break;
            case 213:
               offset = 3;
               break;
            case 214:
               offset = 36;
               break;
            case 215:
               offset = 158;
               break;
            case 216:
               offset = 226;
               break;
            case 217:
               offset = 240;
               break;
            case 218:
               offset = 232;
               break;
            case 219:
               offset = 223;
               break;
            case 220:
               offset = 60;
               break;
            case 221:
               offset = 172;
               break;
            case 222:
               offset = 85;
               break;
            case 223:
               offset = 174;
               break;
            case 224:
               offset = 96;
               break;
            case 225:
               offset = 254;
               break;
            case 226:
               offset = 157;
               break;
            case 227:
               offset = 155;
               break;
            case 228:
               offset = 66;
               break;
            case 229:
               offset = 48;
               break;
            case 230:
               offset = 122;
               break;
            case 231:
               offset = 196;
               break;
            case 232:
               offset = 110;
               break;
            case 233:
               offset = 197;
               break;
            case 234:
               offset = 161;
               break;
            case 235:
               offset = 212;
               break;
            case 236:
               offset = 149;
               break;
            case 237:
               offset = 190;
               break;
            case 238:
               offset = 181;
               break;
            case 239:
               offset = 77;
               break;
            case 240:
               offset = 179;
               break;
            case 241:
               offset = 150;
               break;
            case 242:
               offset = 130;
               break;
            case 243:
               offset = 90;
               break;
            case 244:
               offset = 194;
               break;
            case 245:
               offset = 75;
               break;
            case 246:
               offset = 233;
               break;
            case 247:
               offset = 112;
               break;
            case 248:
               offset = 21;
               break;
            case 249:
               offset = 189;
               break;
            case 250:
               offset = 231;
               break;
            case 251:
               offset = 94;
               break;
            case 252:
               offset = 184;
               break;
            case 253:
               offset = 18;
               break;
            case 254:
               offset = 99;
               break;
            default:
               offset = 13;
               break;
         }
         int base = offset;
         int mixed;
         int evenKey = ((mixed = seed ^ key) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int position = 0; position < chars.length; position++) {
            int parity = position % 2;
            int current = position;
            char original = chars[current];
            if (parity == 0) {
               chars[current] = (char) (original ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[current] = (char) (original ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         decodedCache[slot] = new String(chars).intern();
      }
      return decodedCache[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
