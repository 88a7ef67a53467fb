package com.jetbrains.crypto.padding;

import com.intellij.ide.account.StateHolder;
import com.intellij.ide.account.ReflectionHelper;
import com.jetbrains.shared.core.util.lib.crypto.BlockCipher;
import com.jetbrains.shared.core.util.lib.crypto.CipherDataException;
import com.jetbrains.shared.core.util.lib.crypto.CipherParams;
import com.jetbrains.shared.core.util.lib.crypto.params.KeyParams;
import com.jetbrains.shared.core.util.lib.crypto.params.RandomizedParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

// Wraps a delegate cipher and adds or strips block padding around its blocks.
// Members are reached through ReflectionHelper with keys derived from the seed argument.
public class PaddedBlockCipher implements BlockCipher {

   private SecureRandom random;
   private BlockCipher delegate;
   private boolean ready;
   private boolean verified;
   private boolean closed;
   private int offset;
   private byte[] buffer;
   private byte[] key;
   private static String[] strings;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   public PaddedBlockCipher(long seed, BlockCipher cipher) {
      try {
         long strictSeed = seed ^ 0x61eb4354c734L;
         ReflectionHelper.field(-1910131802279400457L, seed).setInt(this, -1);
         ReflectionHelper.field(-1910209868884167140L, seed).set(this, null);
         try {
            ReflectionHelper.field(-1911148051642420139L, seed).set(this, cipher);
            Object[] args = ReflectionHelper.args(strictSeed);
            Method method = ReflectionHelper.method(-1913478534660373268L, seed);
            boolean strict;
            try {
               strict = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            ReflectionHelper.field(-1910537556644419155L, seed).setBoolean(this, strict);
            String[] shared = StateHolder.getState();
            if (seed > 0L) {
               if (shared == null) {
                  return;
               }
               shared = new String[1];
            }
            setStrings(shared);
            return;
         } catch (IllegalArgumentException ex) {
            throw propagate(ex);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private boolean checkFlag(long seed) {
      try {
         long propertySeed = seed ^ 0x36f78cb48fdfL;
         String[] state = getStrings();
         boolean enabled;
         String[] current;
         IllegalArgumentException failure;
         resolved: {
            flagRead: {
               fallback: {
                  IllegalArgumentException inner;
                  try {
                     Object[] args = ReflectionHelper.args(decodeString(436725240 + 16260, 436725240 + 24389, (int) seed), propertySeed, true);
                     Method method = ReflectionHelper.method(2469593348170114915L, seed);
                     try {
                        enabled = (Boolean) method.invoke(null, args);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     current = state;
                     if (seed < 0L) {
                        break resolved;
                     }
                     if (current == null) {
                        break flagRead;
                     }
                     if (!enabled) {
                        break fallback;
                     }
                  } catch (IllegalArgumentException ex) {
                     try {
                        throw propagate(ex);
                     } catch (IllegalArgumentException again) {
                        inner = again;
                        throw propagate(inner);
                     }
                  }
                  try {
                     return false;
                  } catch (IllegalArgumentException ex) {
                     inner = ex;
                  }
                  throw propagate(inner);
               }
               Object[] args = ReflectionHelper.args(decodeString(436725240 + 16261, 436725240 + 24701, (int) seed), propertySeed, false);
               Method method = ReflectionHelper.method(2469593348170114915L, seed);
               try {
                  enabled = (Boolean) method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            try {
               current = state;
            } catch (IllegalArgumentException ex) {
               failure = ex;
               throw propagate(failure);
            }
         }
         try {
            if (current != null) {
               enabled = !enabled;
            }
            return enabled;
         } catch (IllegalArgumentException ex) {
            failure = ex;
         }
         throw propagate(failure);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int inputBlockSize(long seed) {
      try {
         long sizeSeed = seed ^ 0L;
         String[] state = getStrings();
         Object engine = ReflectionHelper.field(4093877047450905087L, seed).get(this);
         Object[] args = ReflectionHelper.args(sizeSeed);
         Method method = ReflectionHelper.method(4095751221895609026L, seed);
         int size;
         try {
            size = (Integer) method.invoke(engine, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         IllegalArgumentException failure;
         try {
            int flag = ReflectionHelper.field(4096999722648935654L, seed).getBoolean(this) ? 1 : 0;
            if (state == null) {
               return flag;
            }
            if (flag == 0) {
               flag = size;
               return flag;
            }
         } catch (IllegalArgumentException ex) {
            try {
               throw propagate(ex);
            } catch (IllegalArgumentException again) {
               failure = again;
               throw propagate(failure);
            }
         }
         try {
            return size - 10;
         } catch (IllegalArgumentException ex) {
            failure = ex;
         }
         throw propagate(failure);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int outputBlockSize(char seedHigh, char seedMid, int seedLow) {
      try {
         long seed = (long) seedHigh << 48 | (long) seedMid << 48 >>> 16 | (long) seedLow << 32 >>> 32;
         long sizeSeed = seed ^ 0L;
         int sizeHigh = (int) (sizeSeed >>> 48);
         int sizeMid = (int) (sizeSeed << 16 >>> 48);
         int sizeLow = (int) (sizeSeed << 32 >>> 32);
         String[] state = getStrings();
         Object engine = ReflectionHelper.field(519640688507721241L, seed).get(this);
         Object[] args = ReflectionHelper.args((char) sizeHigh, (char) sizeMid, sizeLow);
         Method method = ReflectionHelper.method(517923582498913009L, seed);
         int size;
         try {
            size = (Integer) method.invoke(engine, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         IllegalArgumentException failure;
         try {
            int flag = ReflectionHelper.field(521584687444206336L, seed).getBoolean(this) ? 1 : 0;
            if (state == null) {
               return flag;
            }
            if (flag == 0) {
               flag = size - 10;
               return flag;
            }
         } catch (IllegalArgumentException ex) {
            try {
               throw propagate(ex);
            } catch (IllegalArgumentException again) {
               failure = again;
               throw propagate(failure);
            }
         }
         try {
            return size;
         } catch (IllegalArgumentException ex) {
            failure = ex;
         }
         throw propagate(failure);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void attach(boolean encrypting, CipherParams params, long seed) {
      try {
         long randomSeed = seed ^ 0xedc01dcf9e9L;
         int randomHigh = (int) (randomSeed >>> 48);
         int randomMid = (int) (randomSeed << 16 >>> 48);
         int randomLow = (int) (randomSeed << 32 >>> 32);
         long paramsSeed = seed ^ 0x47f97432df32L;
         long privateSeed = seed ^ 0x46211947fdeL;
         long createSeed = seed ^ 0x30ec8aa5d3a5L;
         int createHigh = (int) (createSeed >>> 48);
         int createMid = (int) (createSeed << 16 >>> 48);
         int createLow = (int) (createSeed << 32 >>> 32);
         long initSeed = seed ^ 0L;
         long sizeSeed = seed ^ 0x68f118861ca3L;
         int sizeHigh = (int) (sizeSeed >>> 48);
         int sizeMid = (int) (sizeSeed << 16 >>> 48);
         int sizeLow = (int) (sizeSeed << 32 >>> 32);
         String[] state = getStrings();
         Object target;
         IllegalArgumentException failure;
         checkRandom: {
            IllegalArgumentException pending;
            IllegalArgumentException rethrown;
            failed: {
               String[] current;
               checkBuffer: {
                  afterLength: {
                     int flag;
                     checkLength: {
                        KeyParams keyParams;
                        IllegalArgumentException initFailure;
                        storeFlags: {
                           initDelegate: {
                              CipherParams source;
                              plainParams: {
                                 unwrapped: {
                                    try {
                                       source = params;
                                       if (state == null) {
                                          break plainParams;
                                       }
                                       if (!(source instanceof RandomizedParams)) {
                                          break unwrapped;
                                       }
                                    } catch (IllegalArgumentException ex) {
                                       throw propagate(ex);
                                    }
                                    RandomizedParams randomized = (RandomizedParams) params;
                                    Object[] args = ReflectionHelper.args((char) randomHigh, (char) randomMid, randomLow);
                                    Method method = ReflectionHelper.method(1986520173110929783L, seed);
                                    Object supplied;
                                    try {
                                       supplied = method.invoke(randomized, args);
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                    ReflectionHelper.field(1987704758633427196L, seed).set(this, supplied);
                                    Object[] innerArgs = ReflectionHelper.args(paramsSeed);
                                    Method innerMethod = ReflectionHelper.method(1986591634894546670L, seed);
                                    Object inner;
                                    try {
                                       inner = innerMethod.invoke(randomized, innerArgs);
                                    } catch (InvocationTargetException ex) {
                                       throw ex.getTargetException();
                                    }
                                    keyParams = (KeyParams) inner;
                                    try {
                                       if (seed <= 0L) {
                                          break storeFlags;
                                       }
                                       if (state != null) {
                                          break initDelegate;
                                       }
                                       StateHolder.setState(new String[1]);
                                    } catch (IllegalArgumentException ex) {
                                       throw propagate(ex);
                                    }
                                 }
                                 source = params;
                              }
                              keyParams = (KeyParams) source;
                              IllegalArgumentException caught;
                              IllegalArgumentException last;
                              rethrowCaught: {
                                 IllegalArgumentException early;
                                 rethrowEarly: {
                                    try {
                                       KeyParams queried = keyParams;
                                       Object[] args = ReflectionHelper.args(privateSeed);
                                       Method method = ReflectionHelper.method(1990063840554312714L, seed);
                                       try {
                                          flag = ((Boolean) method.invoke(queried, args)).booleanValue()
                                                ? 1 : 0;
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       if (state == null) {
                                          break checkLength;
                                       }
                                       if (flag != 0) {
                                          break initDelegate;
                                       }
                                    } catch (IllegalArgumentException ex) {
                                       try {
                                          throw propagate(ex);
                                       } catch (IllegalArgumentException again) {
                                          early = again;
                                          break rethrowEarly;
                                       }
                                    }
                                    try {
                                       try {
                                          flag = encrypting ? 1 : 0;
                                          if (state == null) {
                                             break checkLength;
                                          }
                                       } catch (IllegalArgumentException ex) {
                                          early = ex;
                                          break rethrowEarly;
                                       }
                                       if (flag == 0) {
                                          break initDelegate;
                                       }
                                    } catch (IllegalArgumentException ex) {
                                       caught = ex;
                                       break rethrowCaught;
                                    }
                                    try {
                                       Object[] args = ReflectionHelper.args((char) createHigh, (char) createMid, createLow);
                                       Method method = ReflectionHelper.method(1986498989844435647L, seed);
                                       Object created;
                                       try {
                                          created = method.invoke(null, args);
                                       } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                       }
                                       ReflectionHelper.field(1987704758633427196L, seed).set(this, created);
                                       break initDelegate;
                                    } catch (IllegalArgumentException ex) {
                                       last = ex;
                                       throw propagate(last);
                                    }
                                 }
                                 try {
                                    throw propagate(early);
                                 } catch (IllegalArgumentException ex) {
                                    caught = ex;
                                 }
                              }
                              try {
                                 throw propagate(caught);
                              } catch (IllegalArgumentException ex) {
                                 last = ex;
                              }
                              throw propagate(last);
                           }
                           try {
                              Object engine = ReflectionHelper.field(1987576736548752058L, seed).get(this);
                              Object[] args = ReflectionHelper.args(encrypting, params, initSeed);
                              Method method = ReflectionHelper.method(1985439325892211436L, seed);
                              try {
                                 method.invoke(engine, args);
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                           } catch (IllegalArgumentException ex) {
                              initFailure = ex;
                              throw propagate(initFailure);
                           }
                        }
                        try {
                           KeyParams queried = keyParams;
                           Object[] args = ReflectionHelper.args(privateSeed);
                           Method method = ReflectionHelper.method(1990063840554312714L, seed);
                           boolean isPrivate;
                           try {
                              isPrivate = (Boolean) method.invoke(queried, args);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           ReflectionHelper.field(1987769460392306263L, seed).setBoolean(this, isPrivate);
                           ReflectionHelper.field(1990136333148045219L, seed).setBoolean(this, encrypting);
                           Object engine = ReflectionHelper.field(1987576736548752058L, seed).get(this);
                           Object[] sizeArgs = ReflectionHelper.args((char) sizeHigh, (char) sizeMid, sizeLow);
                           Method sizeMethod = ReflectionHelper.method(1987037620062070354L, seed);
                           int size;
                           try {
                              size = (Integer) sizeMethod.invoke(engine, sizeArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           byte[] block = new byte[size];
                           ReflectionHelper.field(1987140297720755847L, seed).set(this, block);
                           target = this;
                           current = state;
                           if (seed > 0L) {
                              if (current != null) {
                                 flag = ReflectionHelper.field(1986843096100918552L, seed).getInt(target);
                                 break checkLength;
                              }
                              break afterLength;
                           }
                           break checkBuffer;
                        } catch (IllegalArgumentException ex) {
                           initFailure = ex;
                        }
                        throw propagate(initFailure);
                     }
                     if (flag <= 0) {
                        return;
                     }
                     target = this;
                  }
                  try {
                     if (seed <= 0L) {
                        break checkRandom;
                     }
                     current = state;
                  } catch (IllegalArgumentException ex) {
                     pending = ex;
                     break failed;
                  }
               }
               reloadRandom: {
                  try {
                     if (current == null) {
                        break reloadRandom;
                     }
                     if ((byte[]) ReflectionHelper.field(1986901372033517811L, seed).get(target) != null) {
                        return;
                     }
                  } catch (IllegalArgumentException ex) {
                     pending = ex;
                     break failed;
                  }
                  try {
                     target = this;
                  } catch (IllegalArgumentException ex) {
                     rethrown = ex;
                     throw propagate(rethrown);
                  }
               }
               try {
                  target = ReflectionHelper.field(1987704758633427196L, seed).get(target);
                  break checkRandom;
               } catch (IllegalArgumentException ex) {
                  failure = ex;
                  throw propagate(failure);
               }
            }
            try {
               throw propagate(pending);
            } catch (IllegalArgumentException ex) {
               rethrown = ex;
            }
            throw propagate(rethrown);
         }
         try {
            if ((SecureRandom) target == null) {
               throw new IllegalArgumentException(decodeString(-1138736160 - -(char) -10043, -1138605090 + -(char) -115,
                     (int) seed));
            }
            return;
         } catch (IllegalArgumentException ex) {
            failure = ex;
         }
         throw propagate(failure);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public byte[] transform(long seed, byte[] input, int inOff, int length) throws CipherDataException {
      try {
         long padSeed = seed ^ 0x272adad7f660L;
         long decodeSeed = seed ^ 0x775d95ebc373L;
         String[] state = getStrings();
         PaddedBlockCipher target;
         resolved: {
            decoding: {
               CipherDataException failure;
               try {
                  if (false) {
                     throw (CipherDataException) null;
                  }
                  target = this;
                  if (state == null) {
                     break resolved;
                  }
                  if (!ReflectionHelper.field(-5548122126749362372L, seed).getBoolean(target)) {
                     break decoding;
                  }
               } catch (CipherDataException ex) {
                  try {
                     throw propagate(ex);
                  } catch (CipherDataException again) {
                     failure = again;
                     throw propagate(failure);
                  }
               }
               try {
                  Object[] args = ReflectionHelper.args(input, inOff, padSeed, length);
                  Method method = ReflectionHelper.method(-5548297188216267260L, seed);
                  try {
                     return (byte[]) method.invoke(this, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (CipherDataException ex) {
                  failure = ex;
               }
               throw propagate(failure);
            }
            target = this;
         }
         Object[] args = ReflectionHelper.args(input, decodeSeed, inOff, length);
         Method method = ReflectionHelper.method(-5548400151196193525L, seed);
         PaddedBlockCipher receiver = target;
         try {
            return (byte[]) method.invoke(receiver, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private byte[] pad(byte[] input, int inOff, long seed, int length) throws CipherDataException {
      try {
         long sizeSeed = seed ^ 0x4cf28b147dbaL;
         long engineSizeSeed = seed ^ 0x4cf28b147dbaL;
         long processSeed = seed ^ 0x272adad7f660L;
         String[] state = getStrings();
         int blockLength;
         sized: {
            fits: {
               CipherDataException failure;
               try {
                  blockLength = length;
                  if (state == null) {
                     break sized;
                  }
                  Object[] args = ReflectionHelper.args(sizeSeed);
                  Method method = ReflectionHelper.method(5002721644708242719L, seed);
                  int maxLength;
                  try {
                     maxLength = (Integer) method.invoke(this, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (blockLength <= maxLength) {
                     break fits;
                  }
               } catch (CipherDataException ex) {
                  try {
                     throw propagate(ex);
                  } catch (CipherDataException again) {
                     failure = again;
                     throw propagate(failure);
                  }
               }
               try {
                  if (false) {
                     throw (CipherDataException) null;
                  }
                  throw new IllegalArgumentException(decodeString(697030260 - (char) -27623, -697030260 - -23364, (int) seed));
               } catch (CipherDataException ex) {
                  failure = ex;
               }
               throw propagate(failure);
            }
            Object engine = ReflectionHelper.field(5001831817234076741L, seed).get(this);
            Object[] args = ReflectionHelper.args(engineSizeSeed);
            Method method = ReflectionHelper.method(5002730608965830520L, seed);
            try {
               blockLength = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         byte[] block = new byte[blockLength];
         Object result;
         InvocationTargetException invokeFailure;
         encoded: {
            filled: {
               int position;
               int step;
               dispatch: {
                  int startFlag;
                  randomPrepared: {
                     CipherDataException failure;
                     constantFill: {
                        try {
                           if (false) {
                              throw (CipherDataException) null;
                           }
                           startFlag = ReflectionHelper.field(5001987088877877416L, seed).getBoolean(this) ? 1 : 0;
                           if (state == null) {
                              break randomPrepared;
                           }
                           if (startFlag == 0) {
                              break constantFill;
                           }
                        } catch (CipherDataException ex) {
                           throw propagate(ex);
                        }
                        block[0] = 1;
                        position = 1;
                        fillLoop: while (true) {
                           fillDone: {
                              if (position != block.length - length - 1) {
                                 CipherDataException loopFailure;
                                 try {
                                    if (false) {
                                       throw (CipherDataException) null;
                                    }
                                    block[position] = -1;
                                    position++;
                                 } catch (CipherDataException ex) {
                                    loopFailure = ex;
                                    throw propagate(loopFailure);
                                 }
                                 while (true) {
                                    try {
                                       if (false) {
                                          throw (CipherDataException) null;
                                       }
                                       result = state;
                                       if (seed <= 0L) {
                                          break encoded;
                                       }
                                       if (result == null) {
                                          break filled;
                                       }
                                       if (state != null) {
                                          continue fillLoop;
                                       }
                                    } catch (CipherDataException ex) {
                                       loopFailure = ex;
                                       break;
                                    }
                                    if (seed >= 0L) {
                                       break fillDone;
                                    }
                                 }
                                 throw propagate(loopFailure);
                              }
                           }
                           try {
                              if (false) {
                                 throw (CipherDataException) null;
                              }
                              if (seed >= 0L) {
                                 if (state == null) {
                                    break;
                                 }
                                 step = 1;
                                 break dispatch;
                              }
                           } catch (CipherDataException ex) {
                              failure = ex;
                              throw propagate(failure);
                           }
                           step = 2;
                           break dispatch;
                        }
                     }
                     try {
                        Object generator = ReflectionHelper.field(5002065396222176771L, seed).get(this);
                        Object[] args = ReflectionHelper.args(block);
                        Method method = ReflectionHelper.method(5016448062189921279L, seed);
                        try {
                           method.invoke(generator, args);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        block[0] = 2;
                        startFlag = 1;
                        break randomPrepared;
                     } catch (CipherDataException ex) {
                        failure = ex;
                     }
                     throw propagate(failure);
                  }
                  position = startFlag;
                  step = 0;
               }
               stepLoop: while (true) {
                  byte[] source = null;
                  int sourceOffset;
                  copy: {
                     int scanning;
                     switch (step) {
                        case 0:
                           if (position != block.length - length - 1) {
                              scanning = 0;
                              break;
                           }
                           step = 1;
                           continue;
                        case 1:
                           block[block.length - length - 1] = 0;
                           step = 2;
                           continue;
                        default:
                           source = input;
                           if (seed >= 0L) {
                              sourceOffset = inOff;
                              break copy;
                           }
                           scanning = 1;
                           break;
                     }
                     while (true) {
                        if (scanning != 0) {
                           sourceOffset = position;
                           if (state != null) {
                              String[] current;
                              advanced: {
                                 nonZero: {
                                    zeroCheck: {
                                       CipherDataException failure;
                                       try {
                                          if (false) {
                                             throw (CipherDataException) null;
                                          }
                                          if (source[sourceOffset] != 0) {
                                             break zeroCheck;
                                          }
                                          block[position] = (byte) ((SecureRandom) ReflectionHelper.field(5002065396222176771L, seed)
                                                .get(this)).nextInt();
                                          current = state;
                                          if (seed <= 0L) {
                                             break advanced;
                                          }
                                          if (current == null) {
                                             break nonZero;
                                          }
                                       } catch (CipherDataException ex) {
                                          try {
                                             throw propagate(ex);
                                          } catch (CipherDataException again) {
                                             failure = again;
                                             throw propagate(failure);
                                          }
                                       }
                                       try {
                                          if (false) {
                                             throw (CipherDataException) null;
                                          }
                                          if (state == null) {
                                             break zeroCheck;
                                          }
                                          scanning = 0;
                                          continue;
                                       } catch (CipherDataException ex) {
                                          failure = ex;
                                       }
                                       throw propagate(failure);
                                    }
                                    position++;
                                 }
                                 current = state;
                              }
                              if (current == null) {
                                 step = 1;
                                 continue stepLoop;
                              }
                              step = 0;
                              continue stepLoop;
                           }
                           break;
                        }
                        source = block;
                        scanning = 1;
                     }
                  }
                  Object[] args = ReflectionHelper.args(source, sourceOffset, block, block.length - length, length);
                  Method method = ReflectionHelper.method(5001936934797932195L, seed);
                  try {
                     method.invoke(null, args);
                     break;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
            }
            Object engine = ReflectionHelper.field(5001831817234076741L, seed).get(this);
            Object[] args = ReflectionHelper.args(processSeed, block, 0, block.length);
            Method method = ReflectionHelper.method(5004929397909210472L, seed);
            try {
               result = method.invoke(engine, args);
            } catch (InvocationTargetException ex) {
               invokeFailure = ex;
               throw invokeFailure.getTargetException();
            }
         }
         try {
            if (false) {
               throw (InvocationTargetException) null;
            }
            return (byte[]) result;
         } catch (InvocationTargetException ex) {
            invokeFailure = ex;
         }
         throw invokeFailure.getTargetException();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private byte[] decryptBlock(byte[] input, long seed, int inOff, int length) throws CipherDataException {
      try {
         long randomSeed = seed ^ 0x7cb28427000bL;
         long sizeSeed = seed ^ 0x618dc210774fL;
         int sizeHigh = (int) (sizeSeed >>> 48);
         int sizeMid = (int) (sizeSeed << 16 >>> 48);
         int sizeLow = (int) (sizeSeed << 32 >>> 32);
         long processSeed = seed ^ 0x775d95ebc373L;
         long startSeed = seed ^ 0x2c9463a3bec5L;
         int startHigh = (int) (startSeed >>> 48);
         int startMid = (int) (startSeed << 16 >>> 48);
         int startLow = (int) (startSeed << 32 >>> 32);
         long offsetSeed = seed ^ 0x3aee5bf1b675L;
         String[] state = getStrings();
         int expected;
         sized: {
            measure: {
               CipherDataException third;
               rethrowThird: {
                  CipherDataException second;
                  rethrowSecond: {
                     CipherDataException first;
                     try {
                        expected = ReflectionHelper.field(8104773669921476027L, seed).getBoolean(this) ? 1 : 0;
                        if (state == null) {
                           break sized;
                        }
                        try {
                           if (expected != 0) {
                              try {
                                 expected = ReflectionHelper.field(8106099139787243252L, seed).getInt(this);
                                 if (state != null && seed >= 0L) {
                                    try {
                                       if (expected != -1) {
                                          Object[] args = ReflectionHelper.args(input, randomSeed, inOff, length);
                                          Method method = ReflectionHelper.method(8105537245668437879L, seed);
                                          try {
                                             return (byte[]) method.invoke(this, args);
                                          } catch (InvocationTargetException ex) {
                                             throw ex.getTargetException();
                                          }
                                       }
                                       break measure;
                                    } catch (CipherDataException ex) {
                                       third = ex;
                                       break rethrowThird;
                                    }
                                 }
                                 break sized;
                              } catch (CipherDataException ex) {
                                 second = ex;
                                 break rethrowSecond;
                              }
                           }
                           break measure;
                        } catch (CipherDataException ex) {
                           first = ex;
                        }
                     } catch (CipherDataException ex) {
                        try {
                           throw propagate(ex);
                        } catch (CipherDataException again) {
                           first = again;
                        }
                     }
                     try {
                        throw propagate(first);
                     } catch (CipherDataException ex) {
                        second = ex;
                     }
                  }
                  try {
                     throw propagate(second);
                  } catch (CipherDataException ex) {
                     third = ex;
                  }
               }
               throw propagate(third);
            }
            Object engine = ReflectionHelper.field(8104583763625238870L, seed).get(this);
            Object[] args = ReflectionHelper.args((char) sizeHigh, (char) sizeMid, sizeLow);
            Method method = ReflectionHelper.method(8106313632946933182L, seed);
            try {
               expected = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         int blockSize = expected;
         Object engine = ReflectionHelper.field(8104583763625238870L, seed).get(this);
         Object[] processArgs = ReflectionHelper.args(processSeed, input, inOff, length);
         Method processMethod = ReflectionHelper.method(8099236512903065723L, seed);
         byte[] decoded;
         try {
            decoded = (byte[]) processMethod.invoke(engine, processArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         int strictFlag;
         int mismatch;
         compared: {
            CipherDataException failure;
            try {
               if (false) {
                  throw (CipherDataException) null;
               }
               strictFlag = ReflectionHelper.field(8106223356895902894L, seed).getBoolean(this) ? 1 : 0;
               mismatch = decoded.length;
               if (state == null) {
                  break compared;
               }
               try {
                  if (false) {
                     throw (CipherDataException) null;
                  }
                  mismatch = mismatch != blockSize ? 1 : 0;
                  break compared;
               } catch (CipherDataException ex) {
                  failure = ex;
               }
            } catch (CipherDataException ex) {
               try {
                  throw propagate(ex);
               } catch (CipherDataException again) {
                  failure = again;
               }
            }
            throw propagate(failure);
         }
         int badLength = strictFlag & mismatch;
         byte[] data = decoded;
         CipherDataException outerFailure;
         failed: {
            CipherDataException midFailure;
            rethrowMid: {
               int padStart;
               String[] current;
               typeSelected: {
                  typeRead: {
                     shortBlock: {
                        try {
                           if (false) {
                              throw (CipherDataException) null;
                           }
                           padStart = decoded.length;
                           current = state;
                           if (seed <= 0L) {
                              break typeSelected;
                           }
                           if (current == null) {
                              break typeRead;
                           }
                           if (padStart >= blockSize) {
                              break shortBlock;
                           }
                        } catch (CipherDataException ex) {
                           throw propagate(ex);
                        }
                        data = (byte[]) ReflectionHelper.field(8106396790029557099L, seed).get(this);
                     }
                     padStart = ReflectionHelper.field(8104773669921476027L, seed).getBoolean(this) ? 1 : 0;
                  }
                  try {
                     if (false) {
                        throw (CipherDataException) null;
                     }
                     current = state;
                  } catch (CipherDataException ex) {
                     midFailure = ex;
                     break rethrowMid;
                  }
               }
               located: {
                  try {
                     if (current == null) {
                        break located;
                     }
                     try {
                        if (padStart != 0) {
                           Object[] args = ReflectionHelper.args((char) startHigh, data, (char) startMid, startLow);
                           Method method = ReflectionHelper.method(8105625195937044083L, seed);
                           try {
                              padStart = (Integer) method.invoke(null, args);
                              break located;
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        }
                     } catch (CipherDataException ex) {
                        outerFailure = ex;
                        break failed;
                     }
                  } catch (CipherDataException ex) {
                     midFailure = ex;
                     break rethrowMid;
                  }
                  Object[] args = ReflectionHelper.args(offsetSeed, data);
                  Method method = ReflectionHelper.method(8105674977237362878L, seed);
                  try {
                     padStart = (Integer) method.invoke(null, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               int padLength = padStart;
               byte[] plain;
               copied: {
                  try {
                     CipherDataException rangeFailure;
                     rethrowRange: {
                        CipherDataException stateFailure;
                        rethrowState: {
                           int value;
                           String[] snapshot;
                           readyToAllocate: {
                              flagLoaded: {
                                 negative: {
                                    CipherDataException negativeFailure;
                                    try {
                                       if (false) {
                                          throw (CipherDataException) null;
                                       }
                                       value = padLength;
                                       snapshot = state;
                                       if (seed < 0L) {
                                          break readyToAllocate;
                                       }
                                       if (snapshot == null) {
                                          break flagLoaded;
                                       }
                                       try {
                                          if (value < 0) {
                                             throw new CipherDataException(decodeString(1723308360 - 8698, -1723308360 - -6483,
                                                   (int) seed));
                                          }
                                          break negative;
                                       } catch (CipherDataException ex) {
                                          negativeFailure = ex;
                                       }
                                    } catch (CipherDataException ex) {
                                       try {
                                          throw propagate(ex);
                                       } catch (CipherDataException again) {
                                          negativeFailure = again;
                                       }
                                    }
                                    throw propagate(negativeFailure);
                                 }
                                 value = badLength;
                              }
                              try {
                                 if (false) {
                                    throw (CipherDataException) null;
                                 }
                                 snapshot = state;
                              } catch (CipherDataException ex) {
                                 stateFailure = ex;
                                 break rethrowState;
                              }
                           }
                           try {
                              if (false) {
                                 throw (CipherDataException) null;
                              }
                              if (snapshot != null) {
                                 try {
                                    if (value != 0) {
                                       throw new CipherDataException(decodeString(1723308360 - 8699, 1723308360 - 24055, (int) seed));
                                    }
                                 } catch (CipherDataException ex) {
                                    rangeFailure = ex;
                                    break rethrowRange;
                                 }
                                 value = padLength;
                              }
                           } catch (CipherDataException ex) {
                              stateFailure = ex;
                              break rethrowState;
                           }
                           byte[] extracted = new byte[value];
                           Object[] args = ReflectionHelper.args(data, data.length - padLength, extracted, 0, padLength);
                           Method method = ReflectionHelper.method(8104547844971905968L, seed);
                           try {
                              method.invoke(null, args);
                              plain = extracted;
                              break copied;
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        }
                        try {
                           throw propagate(stateFailure);
                        } catch (CipherDataException ex) {
                           rangeFailure = ex;
                        }
                     }
                     throw propagate(rangeFailure);
                  } catch (Throwable problem) {
                     Object[] clearArgs = ReflectionHelper.args(decoded, (byte) 0);
                     Method clearMethod = ReflectionHelper.method(8105387788831765035L, seed);
                     try {
                        clearMethod.invoke(null, clearArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     Object[] wipeArgs = ReflectionHelper.args((byte[]) ReflectionHelper.field(8106396790029557099L, seed).get(this), 0,
                           Math.max(0, ((byte[]) ReflectionHelper.field(8106396790029557099L, seed).get(this)).length - decoded.length),
                           (byte) 0);
                     Method wipeMethod = ReflectionHelper.method(8105441355740652712L, seed);
                     try {
                        wipeMethod.invoke(null, wipeArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     throw problem;
                  }
               }
               Object[] clearArgs = ReflectionHelper.args(decoded, (byte) 0);
               Method clearMethod = ReflectionHelper.method(8105387788831765035L, seed);
               try {
                  clearMethod.invoke(null, clearArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               Object[] wipeArgs = ReflectionHelper.args((byte[]) ReflectionHelper.field(8106396790029557099L, seed).get(this), 0,
                     Math.max(0, ((byte[]) ReflectionHelper.field(8106396790029557099L, seed).get(this)).length - decoded.length),
                     (byte) 0);
               Method wipeMethod = ReflectionHelper.method(8105441355740652712L, seed);
               try {
                  wipeMethod.invoke(null, wipeArgs);
                  return plain;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            try {
               throw propagate(midFailure);
            } catch (CipherDataException ex) {
               outerFailure = ex;
            }
         }
         throw propagate(outerFailure);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private byte[] unpadBlock(byte[] input, long seed, int inOff, int length) throws CipherDataException {
      try {
         long sizeSeed = seed ^ 0x1d3f46377744L;
         int sizeHigh = (int) (sizeSeed >>> 48);
         int sizeMid = (int) (sizeSeed << 16 >>> 48);
         int sizeLow = (int) (sizeSeed << 32 >>> 32);
         long processSeed = seed ^ 0xbef11ccc378L;
         long checkSeed = seed ^ 0x734039a0dd64L;
         String[] state = getStrings();
         int expected;
         known: {
            allowed: {
               CipherDataException failure;
               try {
                  if (false) {
                     throw (CipherDataException) null;
                  }
                  expected = ReflectionHelper.field(8102692631500082608L, seed).getBoolean(this) ? 1 : 0;
                  if (state == null) {
                     break known;
                  }
                  if (expected != 0) {
                     break allowed;
                  }
               } catch (CipherDataException ex) {
                  try {
                     throw propagate(ex);
                  } catch (CipherDataException again) {
                     failure = again;
                     throw propagate(failure);
                  }
               }
               try {
                  throw new CipherDataException(decodeString(-493871760 - -22996, 493871760 - 2483, (int) seed));
               } catch (CipherDataException ex) {
                  failure = ex;
               }
               throw propagate(failure);
            }
            expected = ReflectionHelper.field(8103623393870954239L, seed).getInt(this);
         }
         int plainLength = expected;
         Object fallback = (byte[]) ReflectionHelper.field(8103543130935665428L, seed).get(this);
         seeded: {
            Object receiver;
            Object[] args;
            invoke: {
               create: {
                  CipherDataException failure;
                  try {
                     if (false) {
                        throw (CipherDataException) null;
                     }
                     receiver = (byte[]) ReflectionHelper.field(8103543130935665428L, seed).get(this);
                     args = state;
                     if (seed < 0L) {
                        break invoke;
                     }
                     if (args == null) {
                        break create;
                     }
                     if (receiver != null) {
                        break seeded;
                     }
                  } catch (CipherDataException ex) {
                     try {
                        throw propagate(ex);
                     } catch (CipherDataException again) {
                        failure = again;
                        throw propagate(failure);
                     }
                  }
                  try {
                     if (false) {
                        throw (CipherDataException) null;
                     }
                     receiver = new byte[plainLength];
                     break create;
                  } catch (CipherDataException ex) {
                     failure = ex;
                  }
                  throw propagate(failure);
               }
               fallback = receiver;
               receiver = ReflectionHelper.field(8102762138252319515L, seed).get(this);
               args = ReflectionHelper.args(fallback);
            }
            Method method = ReflectionHelper.method(8108216741888120551L, seed);
            Object target = receiver;
            Object[] callArgs = args;
            try {
               method.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         int badPadding = 0;
         Object engine = ReflectionHelper.field(8102608278453805405L, seed).get(this);
         Object[] sizeArgs = ReflectionHelper.args((char) sizeHigh, (char) sizeMid, sizeLow);
         Method sizeMethod = ReflectionHelper.method(8103125811647892917L, seed);
         int outputSize;
         try {
            outputSize = (Integer) sizeMethod.invoke(engine, sizeArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         int blockSize = outputSize;
         Object processor = ReflectionHelper.field(8102608278453805405L, seed).get(this);
         Object[] processArgs = ReflectionHelper.args(processSeed, input, inOff, length);
         Method processMethod = ReflectionHelper.method(8101192881174409328L, seed);
         byte[] decoded;
         byte[] data;
         try {
            decoded = (byte[]) processMethod.invoke(processor, processArgs);
            data = decoded;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         int offsetLength;
         trimmed: {
            int reference;
            subtract: {
               checked: {
                  CipherDataException third;
                  CipherDataException fourth;
                  rethrowThird: {
                     CipherDataException second;
                     rethrowSecond: {
                        CipherDataException first;
                        rethrowFirst: {
                           try {
                              if (false) {
                                 throw (CipherDataException) null;
                              }
                              offsetLength = decoded.length;
                              reference = blockSize;
                              if (state == null) {
                                 break subtract;
                              }
                              if (offsetLength == reference) {
                                 break checked;
                              }
                           } catch (CipherDataException ex) {
                              try {
                                 throw propagate(ex);
                              } catch (CipherDataException again) {
                                 first = again;
                                 break rethrowFirst;
                              }
                           }
                           Object holder;
                           useBuffer: {
                              loadBuffer: {
                                 strictCheck: {
                                    try {
                                       if (false) {
                                          throw (CipherDataException) null;
                                       }
                                       try {
                                          if (false) {
                                             throw (CipherDataException) null;
                                          }
                                          holder = this;
                                          if (seed <= 0L) {
                                             break useBuffer;
                                          }
                                          if (state == null) {
                                             break loadBuffer;
                                          }
                                       } catch (CipherDataException ex) {
                                          first = ex;
                                          break rethrowFirst;
                                       }
                                       if (ReflectionHelper.field(8103219841238187173L, seed).getBoolean(holder)) {
                                          break strictCheck;
                                       }
                                    } catch (CipherDataException ex) {
                                       second = ex;
                                       break rethrowSecond;
                                    }
                                    try {
                                       if (false) {
                                          throw (CipherDataException) null;
                                       }
                                       try {
                                          if (false) {
                                             throw (CipherDataException) null;
                                          }
                                          offsetLength = decoded.length;
                                          if (seed < 0L) {
                                             break trimmed;
                                          }
                                          reference = blockSize;
                                          if (state == null) {
                                             break subtract;
                                          }
                                       } catch (CipherDataException ex) {
                                          third = ex;
                                          break rethrowThird;
                                       }
                                       if (offsetLength >= reference) {
                                          break checked;
                                       }
                                    } catch (CipherDataException ex) {
                                       fourth = ex;
                                       throw propagate(fourth);
                                    }
                                 }
                                 holder = this;
                              }
                              holder = ReflectionHelper.field(8103321930535476576L, seed).get(holder);
                           }
                           data = (byte[]) holder;
                           break checked;
                        }
                        try {
                           throw propagate(first);
                        } catch (CipherDataException ex) {
                           second = ex;
                        }
                     }
                     try {
                        throw propagate(second);
                     } catch (CipherDataException ex) {
                        third = ex;
                     }
                  }
                  try {
                     throw propagate(third);
                  } catch (CipherDataException ex) {
                     fourth = ex;
                  }
                  throw propagate(fourth);
               }
               int previous = badPadding;
               Object[] checkArgs = ReflectionHelper.args(checkSeed, data, plainLength);
               Method checkMethod = ReflectionHelper.method(8103254636153117499L, seed);
               int checkResult;
               try {
                  checkResult = (Integer) checkMethod.invoke(null, checkArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               badPadding = previous | checkResult;
               offsetLength = data.length;
               reference = plainLength;
            }
            offsetLength -= reference;
         }
         int start = offsetLength;
         byte[] output = new byte[plainLength];
         int index = 0;
         byte[] result;
         copy: while (true) {
            finish: {
               if (index < plainLength) {
                  CipherDataException failure;
                  try {
                     if (false) {
                        throw (CipherDataException) null;
                     }
                     result = output;
                     if (seed < 0L) {
                        return result;
                     }
                     // Constant-time choice between the decoded bytes and the fallback bytes.
                     result[index] = (byte) (data[start + index] & ~badPadding | ((byte[]) fallback)[index] & badPadding);
                     index++;
                  } catch (CipherDataException ex) {
                     failure = ex;
                     throw propagate(failure);
                  }
                  while (true) {
                     try {
                        if (false) {
                           throw (CipherDataException) null;
                        }
                        if (state == null) {
                           break copy;
                        }
                        if (state != null) {
                           continue copy;
                        }
                     } catch (CipherDataException ex) {
                        failure = ex;
                        break;
                     }
                     if (seed > 0L) {
                        break finish;
                     }
                  }
                  throw propagate(failure);
               }
            }
            Object[] clearArgs = ReflectionHelper.args(decoded, (byte) 0);
            Method clearMethod = ReflectionHelper.method(8104055513668137504L, seed);
            try {
               clearMethod.invoke(null, clearArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Object[] wipeArgs = ReflectionHelper.args((byte[]) ReflectionHelper.field(8103321930535476576L, seed).get(this), 0,
                  Math.max(0, ((byte[]) ReflectionHelper.field(8103321930535476576L, seed).get(this)).length - decoded.length), (byte) 0);
            Method wipeMethod = ReflectionHelper.method(8104002427810325667L, seed);
            try {
               wipeMethod.invoke(null, wipeArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            break;
         }
         result = output;
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static int findPadOffset(long seed, byte[] block) {
      try {
         int found = 0;
         String[] state = getStrings();
         int zeroIndex = 0;
         int bad = -(block[0] & 0xff ^ 1);
         String[] current = state;
         int index = 1;
         int result;
         scan: while (true) {
            finish: {
               if (index < block.length) {
                  int value = block[index] & 0xff;
                  int isZero = (value ^ 0) - 1 >> 31;
                  int isFull = (value ^ 0xff) - 1 >> 31;
                  zeroIndex ^= index & ~found & isZero;
                  found |= isZero;
                  result = bad | ~(found | isFull);
                  if (seed > 0L) {
                     bad = result;
                     IllegalArgumentException failure;
                     try {
                        index++;
                     } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw propagate(failure);
                     }
                     while (true) {
                        try {
                           if (current == null) {
                              break scan;
                           }
                           if (current != null) {
                              continue scan;
                           }
                        } catch (IllegalArgumentException ex) {
                           failure = ex;
                           break;
                        }
                        if (seed >= 0L) {
                           break finish;
                        }
                     }
                     throw propagate(failure);
                  }
                  return result;
               }
            }
            bad |= zeroIndex - 9;
            index = block.length - 1 - zeroIndex;
            break;
         }
         result = index | bad >> 31;
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static int findPadStart(char seedHigh, byte[] block, char seedMid, int seedLow) {
      try {
         long seed = (long) seedHigh << 48 | (long) seedMid << 48 >>> 16 | (long) seedLow << 32 >>> 32;
         int found = 0;
         int zeroIndex = 0;
         int bad = -(block[0] & 0xff ^ 2);
         String[] state = getStrings();
         int index = 1;
         String[] current = state;
         int result;
         scan: while (true) {
            finish: {
               if (index < block.length) {
                  int isZero = (block[index] & 0xff ^ 0) - 1 >> 31;
                  zeroIndex ^= index & ~found & isZero;
                  result = found | isZero;
                  if (seedMid >= '\0') {
                     found = result;
                     IllegalArgumentException failure;
                     try {
                        index++;
                     } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw propagate(failure);
                     }
                     while (true) {
                        try {
                           if (current == null) {
                              break scan;
                           }
                           if (current != null) {
                              continue scan;
                           }
                        } catch (IllegalArgumentException ex) {
                           failure = ex;
                           break;
                        }
                        if (seedHigh >= '\0') {
                           break finish;
                        }
                     }
                     throw propagate(failure);
                  }
                  return result;
               }
            }
            bad |= zeroIndex - 9;
            index = block.length - 1 - zeroIndex;
            break;
         }
         result = index | bad >> 31;
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static int findPadIndex(long seed, byte[] block, int length) {
      try {
         int bad = -(block[0] & 0xff ^ 2);
         String[] state = getStrings();
         int separator = block.length - 1 - length;
         int check = bad | separator - 9;
         int index = 1;
         String[] current = state;
         int result;
         scan: while (true) {
            finish: {
               if (index < separator) {
                  result = check | (block[index] & 0xff) - 1;
                  if (seed >= 0L) {
                     check = result;
                     IllegalArgumentException failure;
                     try {
                        index++;
                     } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw propagate(failure);
                     }
                     while (true) {
                        try {
                           if (current == null) {
                              break scan;
                           }
                           if (current != null) {
                              continue scan;
                           }
                        } catch (IllegalArgumentException ex) {
                           failure = ex;
                           break;
                        }
                        if (seed >= 0L) {
                           break finish;
                        }
                     }
                     throw propagate(failure);
                  }
                  return result;
               }
            }
            check |= -(block[separator] & 0xff);
            break;
         }
         result = check >> 31;
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void setStrings(String[] values) {
      strings = values;
   }

   public static String[] getStrings() {
      return strings;
   }

   private static Exception propagate(Exception ex) {
      return ex;
   }

   // Decodes and caches the string table entry selected by the id and seed.
   private static String decodeString(int id, int salt, int seed) {
      int index = (id ^ seed ^ 0x3a1) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int key;
         switch (chars[0] & 0xff) {
         case 0:
            key = 19;
            break;
         case 1:
            key = 98;
            break;
         case 2:
            key = 64;
            break;
         case 3:
            key = 63;
            break;
         case 4:
            key = 184;
            break;
         case 5:
            key = 38;
            break;
         case 6:
            key = 247;
            break;
         case 7:
            key = 41;
            break;
         case 8:
            key = 94;
            break;
         case 9:
            key = 103;
            break;
         case 10:
            key = 129;
            break;
         case 11:
            key = 229;
            break;
         case 12:
            key = 138;
            break;
         case 13:
            key = 214;
            break;
         case 14:
            key = 127;
            break;
         case 15:
            key = 192;
            break;
         case 16:
            key = 177;
            break;
         case 17:
            key = 20;
            break;
         case 18:
            key = 185;
            break;
         case 19:
            key = 54;
            break;
         case 20:
            key = 143;
            break;
         case 21:
            key = 74;
            break;
         case 22:
            key = 155;
            break;
         case 23:
            key = 62;
            break;
         case 24:
            key = 56;
            break;
         case 25:
            key = 234;
            break;
         case 26:
            key = 139;
            break;
         case 27:
            key = 12;
            break;
         case 28:
            key = 218;
            break;
         case 29:
            key = 142;
            break;
         case 30:
            key = 1;
            break;
         case 31:
            key = 165;
            break;
         case 32:
            key = 126;
            break;
         case 33:
            key = 174;
            break;
         case 34:
            key = 251;
            break;
         case 35:
            key = 107;
            break;
         case 36:
            key = 47;
            break;
         case 37:
            key = 128;
            break;
         case 38:
            key = 40;
            break;
         case 39:
            key = 27;
            break;
         case 40:
            key = 112;
            break;
         case 41:
            key = 125;
            break;
         case 42:
            key = 120;
            break;
         case 43:
            key = 52;
            break;
         case 44:
            key = 230;
            break;
         case 45:
            key = 182;
            break;
         case 46:
            key = 16;
            break;
         case 47:
            key = 53;
            break;
         case 48:
            key = 212;
            break;
         case 49:
            key = 24;
            break;
         case 50:
            key = 18;
            break;
         case 51:
            key = 7;
            break;
         case 52:
            key = 216;
            break;
         case 53:
            key = 215;
            break;
         case 54:
            key = 49;
            break;
         case 55:
            key = 81;
            break;
         case 56:
            key = 248;
            break;
         case 57:
            key = 102;
            break;
         case 58:
            key = 241;
            break;
         case 59:
            key = 118;
            break;
         case 60:
            key = 244;
            break;
         case 61:
            key = 2;
            break;
         case 62:
            key = 13;
            break;
         case 63:
            key = 180;
            break;
         case 64:
            key = 68;
            break;
         case 65:
            key = 114;
            break;
         case 66:
            key = 96;
            break;
         case 67:
            key = 207;
            break;
         case 68:
            key = 59;
            break;
         case 69:
            key = 34;
            break;
         case 70:
            key = 232;
            break;
         case 71:
            key = 187;
            break;
         case 72:
            key = 243;
            break;
         case 73:
            key = 45;
            break;
         case 74:
            key = 179;
            break;
         case 75:
            key = 170;
            break;
         case 76:
            key = 163;
            break;
         case 77:
            key = 183;
            break;
         case 78:
            key = 80;
            break;
         case 79:
            key = 25;
            break;
         case 80:
            key = 152;
            break;
         case 81:
            key = 223;
            break;
         case 82:
            key = 116;
            break;
         case 83:
            key = 211;
            break;
         case 84:
            key = 0;
            break;
         case 85:
            key = 30;
            break;
         case 86:
            key = 144;
            break;
         case 87:
            key = 132;
            break;
         case 88:
            key = 124;
            break;
         case 89:
            key = 233;
            break;
         case 90:
            key = 8;
            break;
         case 91:
            key = 237;
            break;
         case 92:
            key = 58;
            break;
         case 93:
            key = 175;
            break;
         case 94:
            key = 117;
            break;
         case 95:
            key = 99;
            break;
         case 96:
            key = 57;
            break;
         case 97:
            key = 206;
            break;
         case 98:
            key = 156;
            break;
         case 99:
            key = 106;
            break;
         case 100:
            key = 44;
            break;
         case 101:
            key = 173;
            break;
         case 102:
            key = 222;
            break;
         case 103:
            key = 200;
            break;
         case 104:
            key = 31;
            break;
         case 105:
            key = 210;
            break;
         case 106:
            key = 11;
            break;
         case 107:
            key = 226;
            break;
         case 108:
            key = 92;
            break;
         case 109:
            key = 89;
            break;
         case 110:
            key = 160;
            break;
         case 111:
            key = 209;
            break;
         case 112:
            key = 75;
            break;
         case 113:
            key = 217;
            break;
         case 114:
            key = 3;
            break;
         case 115:
            key = 5;
            break;
         case 116:
            key = 178;
            break;
         case 117:
            key = 84;
            break;
         case 118:
            key = 224;
            break;
         case 119:
            key = 91;
            break;
         case 120:
            key = 85;
            break;
         case 121:
            key = 83;
            break;
         case 122:
            key = 161;
            break;
         case 123:
            key = 113;
            break;
         case 124:
            key = 130;
            break;
         case 125:
            key = 22;
            break;
         case 126:
            key = 79;
            break;
         case 127:
            key = 190;
            break;
         case 128:
            key = 195;
            break;
         case 129:
            key = 159;
            break;
         case 130:
            key = 76;
            break;
         case 131:
            key = 141;
            break;
         case 132:
            key = 208;
            break;
         case 133:
            key = 104;
            break;
         case 134:
            key = 249;
            break;
         case 135:
            key = 109;
            break;
         case 136:
            key = 4;
            break;
         case 137:
            key = 67;
            break;
         case 138:
            key = 46;
            break;
         case 139:
            key = 250;
            break;
         case 140:
            key = 28;
            break;
         case 141:
            key = 90;
            break;
         case 142:
            key = 221;
            break;
         case 143:
            key = 225;
            break;
         case 144:
            key = 134;
            break;
         case 145:
            key = 97;
            break;
         case 146:
            key = 26;
            break;
         case 147:
            key = 172;
            break;
         case 148:
            key = 35;
            break;
         case 149:
            key = 73;
            break;
         case 150:
            key = 176;
            break;
         case 151:
            key = 236;
            break;
         case 152:
            key = 191;
            break;
         case 153:
            key = 198;
            break;
         case 154:
            key = 87;
            break;
         case 155:
            key = 158;
            break;
         case 156:
            key = 140;
            break;
         case 157:
            key = 157;
            break;
         case 158:
            key = 146;
            break;
         case 159:
            key = 242;
            break;
         case 160:
            key = 220;
            break;
         case 161:
            key = 147;
            break;
         case 162:
            key = 196;
            break;
         case 163:
            key = 33;
            break;
         case 164:
            key = 101;
            break;
         case 165:
            key = 228;
            break;
         case 166:
            key = 186;
            break;
         case 167:
            key = 203;
            break;
         case 168:
            key = 171;
            break;
         case 169:
            key = 55;
            break;
         case 170:
            key = 162;
            break;
         case 171:
            key = 10;
            break;
         case 172:
            key = 245;
            break;
         case 173:
            key = 148;
            break;
         case 174:
            key = 219;
            break;
         case 175:
            key = 151;
            break;
         case 176:
            key = 43;
            break;
         case 177:
            key = 50;
            break;
         case 178:
            key = 167;
            break;
         case 179:
            key = 131;
            break;
         case 180:
            key = 95;
            break;
         case 181:
            key = 246;
            break;
         case 182:
            key = 105;
            break;
         case 183:
            key = 21;
            break;
         case 184:
            key = 82;
            break;
         case 185:
            key = 110;
            break;
         case 186:
            key = 227;
            break;
         case 187:
            key = 240;
            break;
         case 188:
            key = 255;
            break;
         case 189:
            key = 93;
            break;
         case 190:
            key = 6;
            break;
         case 191:
            key = 181;
            break;
         case 192:
            key = 48;
            break;
         case 193:
            key = 204;
            break;
         case 194:
            key = 168;
            break;
         case 195:
            key = 201;
            break;
         case 196:
            key = 88;
            break;
         case 197:
            key = 111;
            break;
         case 198:
            key = 119;
            break;
         case 199:
            key = 69;
            break;
         case 200:
            key = 108;
            break;
         case 201:
            key = 150;
            break;
         case 202:
            key = 36;
            break;
         case 203:
            key = 78;
            break;
         case 204:
            key = 100;
            break;
         case 205:
            key = 205;
            break;
         case 206:
            key = 72;
            break;
         case 207:
            key = 194;
            break;
         case 208:
            key = 202;
            break;
         case 209:
            key = 86;
            break;
         case 210:
            key = 238;
            break;
         case 211:
            key = 17;
            break;
         case 212:
            key = 197;
            break;
         case 213:
            key = 71;
            break;
         case 214:
            key = 60;
            break;
         case 215:
            key = 136;
            break;
         case 216:
            key = 239;
            break;
         case 217:
            key = 188;
            break;
         case 218:
            key = 32;
            break;
         case 219:
            key = 29;
            break;
         case 220:
            key = 70;
            break;
         case 221:
            key = 189;
            break;
         case 222:
            key = 193;
            break;
         case 223:
            key = 145;
            break;
         case 224:
            key = 135;
            break;
         case 225:
            key = 213;
            break;
         case 226:
            key = 199;
            break;
         case 227:
            key = 23;
            break;
         case 228:
            key = 252;
            break;
         case 229:
            key = 42;
            break;
         case 230:
            key = 154;
            break;
         case 231:
            key = 115;
            break;
         case 232:
            key = 149;
            break;
         case 233:
            key = 137;
            break;
         case 234:
            key = 61;
            break;
         case 235:
            key = 122;
            break;
         case 236:
            key = 253;
            break;
         case 237:
            key = 254;
            break;
         case 238:
            key = 169;
            break;
         case 239:
            key = 37;
            break;
         case 240:
            key = 153;
            break;
         case 241:
            key = 235;
            break;
         case 242:
            key = 51;
            break;
         case 243:
            key = 65;
            break;
         case 244:
            key = 15;
            break;
         case 245:
            key = 77;
            break;
         case 246:
            key = 166;
            break;
         case 247:
            key = 9;
            break;
         case 248:
            key = 231;
            break;
         case 249:
            key = 14;
            break;
         case 250:
            key = 66;
            break;
         case 251:
            key = 164;
            break;
         case 252:
            key = 121;
            break;
         case 253:
            key = 133;
            break;
         case 254:
            key = 123;
            break;
         default:
            key = 39;
            break;
         }

         int shift = key;
         int mixed = salt ^ seed;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int position = 0; position < chars.length; position++) {
            char c = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Builds the encoded string table from the packed literals.
   static {
      String[] decoded = new String[7];
      String[] initial = new String[4];
      int count = 0;
      setStrings(initial);
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '<';
      int position = -1;
      outer: while (true) {
         int mask = 106;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int current = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] target = chars;
            int xorBase = mask;
            int done;
            if (charCount <= 1) {
               done = 0;
            } else {
               done = 1;
            }
            while (true) {
               if (done != 0) {
                  int remaining = limit;
                  limit = remaining;
                  if (remaining <= index) {
                     String value = new String(target).intern();
                     switch (current) {
                        case 0:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           encodedStrings = decoded;
                           decodedStrings = new String[7];
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue outer;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '\u000f';
                           position = -1;
                           break;
                     }
                     mask = 27;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  done = 0;
                  continue;
               }
               int xorKey = xorBase;
               char[] source = target;
               int at = index;
               while (true) {
                  char[] dest = source;
                  int slot = at;
                  int keyValue = xorKey;
                  char c = source[at];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 58;
                        break;
                     case 1:
                        salt = 77;
                        break;
                     case 2:
                        salt = 12;
                        break;
                     case 3:
                        salt = 47;
                        break;
                     case 4:
                        salt = 60;
                        break;
                     case 5:
                        salt = 48;
                        break;
                     default:
                        salt = 120;
                        break;
                  }
                  dest[slot] = (char) (c ^ (keyValue ^ salt));
                  index++;
                  if (xorBase != 0) {
                     done = 1;
                     break;
                  }
                  xorKey = xorBase;
                  source = target;
                  at = xorBase;
               }
            }
         }
      }
   }
}
