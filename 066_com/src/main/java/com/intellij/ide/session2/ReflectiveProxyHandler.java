package com.intellij.ide.session2;

import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.openapi.util.text.StringHash;
import com.intellij.remote.data.errors.SessionException;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.management.ObjectName;

public final class ReflectiveProxyHandler implements InvocationHandler {
  private final ClientSession delegate;
  private static final String[] strings;
  private static final String[] stringCache;

  // Unpacks the encrypted string table used by decodeString.
  static {
    String[] decoded = new String[46];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u001f';
    int offset = -1;
    nextChunk: while (true) {
      int seed = 106;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitAgain = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  stringCache = new String[46];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\b';
                  offset = -1;
                  break;
              }
              seed = 39;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mixKey = key;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] output = target;
            int outputIndex = position;
            int currentKey = mixKey;
            char original = target[position];
            int round;
            switch (index % 7) {
              case 0:
                round = 31;
                break;
              case 1:
                round = 77;
                break;
              case 2:
                round = 24;
                break;
              case 3:
                round = 71;
                break;
              case 4:
                round = 116;
                break;
              case 5:
                round = 72;
                break;
              default:
                round = 25;
                break;
            }
            output[outputIndex] = (char) (original ^ (currentKey ^ round));
            index++;
            if (key != 0) {
              ready = 1;
              break;
            }
            mixKey = key;
            target = buffer;
            position = key;
          }
        }
      }
    }
  }

  public ReflectiveProxyHandler(ClientSession delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    long seed = 49152536016652L;
    long servicesKey = seed ^ 0x11d9c82a166dL;
    int servicesKeyHigh = (int) (servicesKey >>> 32);
    int servicesKeyMid = (int) (servicesKey << 32 >>> 48);
    int servicesKeyLow = (int) (servicesKey << 48 >>> 48);
    long sessionsKey = seed ^ 0x5f11bd13ca8cL;
    long infoKey = seed ^ 0x494b42897063L;
    int infoKeyHigh = (int) (infoKey >>> 32);
    int infoKeyMid = (int) (infoKey << 32 >>> 48);
    int infoKeyLow = (int) (infoKey << 48 >>> 48);
    long clientKey = seed ^ 0x335871df6e2aL;
    long clientValueKey = seed ^ 0x3966a78f0452L;
    int clientValueKeyHigh = (int) (clientValueKey >>> 32);
    int clientValueKeyMid = (int) (clientValueKey << 32 >>> 48);
    int clientValueKeyLow = (int) (clientValueKey << 48 >>> 48);
    long sessionValueKey = seed ^ 0x595eedcef85aL;
    long flagKey = seed ^ 0x34925f695e24L;
    int flagKeyHigh = (int) (flagKey >>> 32);
    int flagKeyMid = (int) (flagKey << 32 >>> 48);
    int flagKeyLow = (int) (flagKey << 48 >>> 48);
    long sessionExtraKey = seed ^ 0x4f00834981dL;
    long facadeKey = seed ^ 0x709cd79c991cL;
    long agentKey = seed ^ 0x39b121c1f60L;
    int agentKeyHigh = (int) (agentKey >>> 32);
    int agentKeyMid = (int) (agentKey << 32 >>> 48);
    int agentKeyLow = (int) (agentKey << 48 >>> 48);
    long labelKey = seed ^ 0x65132c8b40afL;
    long requestKey = seed ^ 0x58a951aa2ba2L;
    long infoValueKey = seed ^ 0x24cf12443e4cL;
    long actionValueKey = seed ^ 0xe7392be646eL;
    long actionFlagKey = seed ^ 0x306566c72760L;
    int actionFlagKeyHigh = (int) (actionFlagKey >>> 32);
    int actionFlagKeyMid = (int) (actionFlagKey << 32 >>> 48);
    int actionFlagKeyLow = (int) (actionFlagKey << 48 >>> 48);
    long actionTextKey = seed ^ 0x183521a11722L;
    long filterKey = seed ^ 0x665199d8dc2L;
    int filterKeyHigh = (int) (filterKey >>> 32);
    int filterKeyMid = (int) (filterKey << 32 >>> 48);
    int filterKeyLow = (int) (filterKey << 48 >>> 48);
    long kindKey = seed ^ 0x7bd058d44546L;
    long recordKey = seed ^ 0x66ba6711ea3fL;
    int recordKeyHigh = (int) (recordKey >>> 32);
    int recordKeyMid = (int) (recordKey << 32 >>> 48);
    int recordKeyLow = (int) (recordKey << 48 >>> 48);
    long tokenSourceKey = seed ^ 0x6798594471b8L;
    int tokenSourceKeyHigh = (int) (tokenSourceKey >>> 32);
    int tokenSourceKeyMid = (int) (tokenSourceKey << 32 >>> 48);
    int tokenSourceKeyLow = (int) (tokenSourceKey << 48 >>> 48);
    long tokenStepKey = seed ^ 0x547307ab74b1L;
    long tokenValueKey = seed ^ 0x45e6d98e384dL;
    long tokenKey = seed ^ 0x6d44c09e451L;
    int flowFlag = ControlFlags.primary();
    try {
      Class infoClass = Class.forName(decodeString(-930203790 + -(char) -10733, -930334860 - -(char) -704, (int) seed));
      Constructor constructor = infoClass.getDeclaredConstructor();
      Object[] createArgs = CallHelper.pack(new Object[0]);
      Method create = CallHelper.resolveMethod(-791977953737617438L, seed);
      Object info;
      try {
        info = (Object) create.invoke(constructor, createArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      fill: {
        try {
          ClientSession session = (ClientSession) CallHelper.resolveField(-791913997318962806L, seed).get(this);
          Object[] servicesArgs = CallHelper.pack(servicesKeyHigh, (short) servicesKeyMid, servicesKeyLow);
          Method getServices = CallHelper.resolveMethod(-681063951317732252L, seed);
          ApplicationServices fetchedServices;
          try {
            fetchedServices = (ApplicationServices) getServices.invoke(session, servicesArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          ApplicationServices services = fetchedServices;
          Object[] sessionsArgs = CallHelper.pack(sessionsKey);
          Method getSessions = CallHelper.resolveMethod(-791815606173979629L, seed);
          Iterable fetchedSessions;
          try {
            fetchedSessions = (Iterable) getSessions.invoke(session, sessionsArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Iterable sessions = fetchedSessions;
          Object[] infoArgs = CallHelper.pack(infoKeyHigh, (short) infoKeyMid, infoKeyLow);
          Method getInfo = CallHelper.resolveMethod(-687311626875145960L, seed);
          SessionInfo fetchedInfo;
          try {
            fetchedInfo = (SessionInfo) getInfo.invoke(services, infoArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          SessionInfo sessionInfo = fetchedInfo;
          HashMap valuesByName = new HashMap<>();
          HashMap datesByName = new HashMap<>();
          HashMap recordsByName = new HashMap<>();
          Object[] clientArgs = CallHelper.pack(clientKey);
          Method getClient = CallHelper.resolveMethod(-687081438353126075L, seed);
          ClientId2 client;
          try {
            client = (ClientId2) getClient.invoke(services, clientArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          currentSession: {
            sessionRecord: {
              sessionKind: {
                sessionDetails: {
                  boolean matchesType;
                  typeCheck: {
                    Throwable error;
                    actionCheck: {
                      Throwable nestedError;
                      otherCheck: {
                        otherInfo: {
                          licenseInfo: {
                            Throwable innerError;
                            baseFields: {
                              Throwable baseError;
                              try {
                                Field clientField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10732,
                                    930334860 - (char) -8544, (int) seed));
                                Object[] clientValueArgs = CallHelper.pack(clientValueKeyHigh, (short) clientValueKeyMid,
                                    clientValueKeyLow);
                                Method getClientValue = CallHelper.resolveMethod(-686641416716664948L, seed);
                                Object clientValue;
                                try {
                                  clientValue = getClientValue.invoke(client, clientValueArgs);
                                } catch (InvocationTargetException invocationError) {
                                  throw invocationError.getTargetException();
                                }
                                Object[] setClientArgs = CallHelper.pack(info, clientValue);
                                Method setClient = CallHelper.resolveMethod(-791771982983338046L, seed);
                                try {
                                  setClient.invoke(clientField, setClientArgs);
                                } catch (InvocationTargetException invocationError) {
                                  throw invocationError.getTargetException();
                                }
                                if (flowFlag != 0) {
                                  break currentSession;
                                }
                                try {
                                  if (sessionInfo != null) {
                                    try {
                                      Field sessionValueField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10731,
                                          -930203790 + -(char) -2443, (int) seed));
                                      Object[] sessionValueArgs = CallHelper.pack(sessionValueKey);
                                      Method getSessionValue = CallHelper.resolveMethod(-791701329205545193L, seed);
                                      Object sessionValue;
                                      try {
                                        sessionValue = getSessionValue.invoke(session, sessionValueArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      Object[] setSessionValueArgs = CallHelper.pack(info, sessionValue);
                                      Method setSessionValue = CallHelper.resolveMethod(-791771982983338046L, seed);
                                      try {
                                        setSessionValue.invoke(sessionValueField, setSessionValueArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      Field flagField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10730,
                                          -930203790 + -(char) -4095, (int) seed));
                                      Object[] flagArgs = CallHelper.pack(flagKeyHigh, (short) flagKeyMid, flagKeyLow);
                                      Method getFlag = CallHelper.resolveMethod(-681990894120911214L, seed);
                                      boolean flag;
                                      try {
                                        flag = (Boolean) getFlag.invoke(services, flagArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      Object[] setFlagArgs = CallHelper.pack(info, Boolean.valueOf(flag));
                                      Method setFlag = CallHelper.resolveMethod(-791771982983338046L, seed);
                                      try {
                                        setFlag.invoke(flagField, setFlagArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      Field extraField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10729,
                                          -930334860 - -(char) -5382, (int) seed));
                                      Object[] extraArgs = CallHelper.pack(sessionExtraKey);
                                      Method getExtra = CallHelper.resolveMethod(-791612004687260310L, seed);
                                      Object extraValue;
                                      try {
                                        extraValue = getExtra.invoke(session, extraArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      Object[] setExtraArgs = CallHelper.pack(info, extraValue);
                                      Method setExtra = CallHelper.resolveMethod(-791771982983338046L, seed);
                                      try {
                                        setExtra.invoke(extraField, setExtraArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      matchesType = sessionInfo instanceof LicenseHolder;
                                      if (flowFlag == 0) {
                                        if (matchesType) {
                                          break licenseInfo;
                                        }
                                        break otherInfo;
                                      }
                                      break typeCheck;
                                    } catch (Throwable caught) {
                                      innerError = caught;
                                      break baseFields;
                                    }
                                  }
                                  break sessionRecord;
                                } catch (Throwable caught) {
                                  baseError = caught;
                                }
                              } catch (Throwable caught) {
                                try {
                                  throw passThrough(caught);
                                } catch (Throwable rethrown) {
                                  baseError = rethrown;
                                }
                              }
                              try {
                                throw passThrough(baseError);
                              } catch (Throwable caught) {
                                innerError = caught;
                              }
                            }
                            throw passThrough(innerError);
                          }
                          LicenseHolder license = (LicenseHolder) sessionInfo;
                          try {
                            Field labelField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10728,
                                -930203790 + -(char) -11578, (int) seed));
                            Object[] facadeArgs = CallHelper.pack(facadeKey);
                            Method getFacade = CallHelper.resolveMethod(-687269599456081287L, seed);
                            Object labelFacade;
                            try {
                              labelFacade = getFacade.invoke(license, facadeArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] agentArgs = CallHelper.pack(agentKeyHigh, (short) agentKeyMid, agentKeyLow);
                            Method getAgent = CallHelper.resolveMethod(-688068713914307869L, seed);
                            String agent;
                            try {
                              agent = (String) getAgent.invoke(license, agentArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] labelQueryArgs = CallHelper.pack(new Label(labelKey, agent), requestKey);
                            Method queryLabel = CallHelper.resolveMethod(-687170526446388595L, seed);
                            Object labelValue;
                            try {
                              labelValue = queryLabel.invoke(labelFacade, labelQueryArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] setLabelArgs = CallHelper.pack(info, labelValue);
                            Method setLabel = CallHelper.resolveMethod(-791771982983338046L, seed);
                            try {
                              setLabel.invoke(labelField, setLabelArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Field requestField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10727,
                                930334860 - (char) -8885, (int) seed));
                            Object[] requestFacadeArgs = CallHelper.pack(facadeKey);
                            Method getRequestFacade = CallHelper.resolveMethod(-687269599456081287L, seed);
                            Object requestFacade;
                            try {
                              requestFacade = getRequestFacade.invoke(license, requestFacadeArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] requestAgentArgs = CallHelper.pack(agentKeyHigh, (short) agentKeyMid, agentKeyLow);
                            Method getRequestAgent = CallHelper.resolveMethod(-688068713914307869L, seed);
                            String requestAgent;
                            try {
                              requestAgent = (String) getRequestAgent.invoke(license, requestAgentArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] requestQueryArgs = CallHelper.pack(new StringRequest(requestAgent), requestKey);
                            Method queryRequest = CallHelper.resolveMethod(-687170526446388595L, seed);
                            Object requestValue;
                            try {
                              requestValue = queryRequest.invoke(requestFacade, requestQueryArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] setRequestArgs = CallHelper.pack(info, requestValue);
                            Method setRequest = CallHelper.resolveMethod(-791771982983338046L, seed);
                            try {
                              setRequest.invoke(requestField, setRequestArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Field markerField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10726,
                                930334860 - (char) -12835, (int) seed));
                            Object[] markerFacadeArgs = CallHelper.pack(facadeKey);
                            Method getMarkerFacade = CallHelper.resolveMethod(-687269599456081287L, seed);
                            Object markerFacade;
                            try {
                              markerFacade = getMarkerFacade.invoke(license, markerFacadeArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] markerQueryArgs = CallHelper.pack(new MarkerRequest(), requestKey);
                            Method queryMarker = CallHelper.resolveMethod(-687170526446388595L, seed);
                            Object markerValue;
                            try {
                              markerValue = queryMarker.invoke(markerFacade, markerQueryArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] setMarkerArgs = CallHelper.pack(info, markerValue);
                            Method setMarker = CallHelper.resolveMethod(-791771982983338046L, seed);
                            try {
                              setMarker.invoke(markerField, setMarkerArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Field converterField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10725,
                                930203790 + (char) -8306, (int) seed));
                            Object[] converterFacadeArgs = CallHelper.pack(facadeKey);
                            Method getConverterFacade = CallHelper.resolveMethod(-687269599456081287L, seed);
                            Object converterFacade;
                            try {
                              converterFacade = getConverterFacade.invoke(license, converterFacadeArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] converterQueryArgs = CallHelper.pack(new ObjectConverter(), requestKey);
                            Method queryConverter = CallHelper.resolveMethod(-687170526446388595L, seed);
                            Object converterValue;
                            try {
                              converterValue = queryConverter.invoke(converterFacade, converterQueryArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] setConverterArgs = CallHelper.pack(info, converterValue);
                            Method setConverter = CallHelper.resolveMethod(-791771982983338046L, seed);
                            try {
                              setConverter.invoke(converterField, setConverterArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Field nameField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10724,
                                -930334860 - -(char) -1063, (int) seed));
                            Boolean expected = Boolean.TRUE;
                            Object[] nameFacadeArgs = CallHelper.pack(facadeKey);
                            Method getNameFacade = CallHelper.resolveMethod(-687269599456081287L, seed);
                            Object nameFacade;
                            try {
                              nameFacade = getNameFacade.invoke(license, nameFacadeArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] nameQueryArgs = CallHelper.pack(new NameRequest(decodeString(-930203790
                                + -(char) -10723, 930203790 + (char) -3645, (int) seed)), requestKey);
                            Method queryName = CallHelper.resolveMethod(-687170526446388595L, seed);
                            Object nameValue;
                            try {
                              nameValue = queryName.invoke(nameFacade, nameQueryArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] setNameArgs = CallHelper.pack(info, Boolean.valueOf(expected.equals(nameValue)));
                            Method setName = CallHelper.resolveMethod(-791771982983338046L, seed);
                            try {
                              setName.invoke(nameField, setNameArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            if (flowFlag == 0) {
                              break sessionDetails;
                            }
                          } catch (Throwable caught) {
                            nestedError = caught;
                            break otherCheck;
                          }
                        }
                        try {
                          try {
                            Field infoValueField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10722,
                                930203790 + (char) -12339, (int) seed));
                            Object[] infoValueArgs = CallHelper.pack(infoValueKey);
                            Method getInfoValue = CallHelper.resolveMethod(-792316970740058801L, seed);
                            Object infoValue;
                            try {
                              infoValue = getInfoValue.invoke(sessionInfo, infoValueArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            Object[] setInfoValueArgs = CallHelper.pack(info, infoValue);
                            Method setInfoValue = CallHelper.resolveMethod(-791771982983338046L, seed);
                            try {
                              setInfoValue.invoke(infoValueField, setInfoValueArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            if (flowFlag == 0) {
                              matchesType = sessionInfo instanceof ActionResult;
                              break typeCheck;
                            }
                            break sessionKind;
                          } catch (Throwable caught) {
                            error = caught;
                            break actionCheck;
                          }
                        } catch (Throwable caught) {
                          nestedError = caught;
                        }
                      }
                      try {
                        throw passThrough(nestedError);
                      } catch (Throwable caught) {
                        error = caught;
                      }
                    }
                    throw passThrough(error);
                  }
                  if (matchesType) {
                    ActionResult action = (ActionResult) sessionInfo;
                    try {
                      Field actionValueField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10721,
                          -930203790 + -(char) -15454, (int) seed));
                      Object[] actionValueArgs = CallHelper.pack(actionValueKey);
                      Method getActionValue = CallHelper.resolveMethod(-650764641384249849L, seed);
                      Object actionValue;
                      try {
                        actionValue = getActionValue.invoke(action, actionValueArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] setActionValueArgs = CallHelper.pack(info, actionValue);
                      Method setActionValue = CallHelper.resolveMethod(-791771982983338046L, seed);
                      try {
                        setActionValue.invoke(actionValueField, setActionValueArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (flowFlag != 0) {
                        break sessionKind;
                      }
                      Object[] actionFlagArgs = CallHelper.pack(actionFlagKeyHigh, (short) actionFlagKeyMid, actionFlagKeyLow);
                      Method getActionFlag = CallHelper.resolveMethod(-677779695232201322L, seed);
                      boolean actionFlag;
                      try {
                        actionFlag = (Boolean) getActionFlag.invoke(action, actionFlagArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (!actionFlag) {
                        break sessionDetails;
                      }
                    } catch (Throwable caught) {
                      throw passThrough(caught);
                    }
                    Object[] actionTextArgs = CallHelper.pack(actionTextKey);
                    Method getActionText = CallHelper.resolveMethod(-650662400065830966L, seed);
                    String actionText;
                    try {
                      actionText = (String) getActionText.invoke(action, actionTextArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Field matchField;
                    boolean matched;
                    matchResolved: {
                      matchAbsent: {
                        String text;
                        try {
                          matchField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10720,
                              930334860 - (char) -4806, (int) seed));
                          text = actionText;
                          if (flowFlag == 0) {
                            if (text == null) {
                              break matchAbsent;
                            }
                            text = actionText;
                          }
                        } catch (Throwable caught) {
                          throw passThrough(caught);
                        }
                        try {
                          Object[] partsArgs = CallHelper.pack(text.split(""));
                          Method toParts = CallHelper.resolveMethod(-792143131067832436L, seed);
                          Object parts;
                          try {
                            parts = toParts.invoke(null, partsArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          Object[] streamArgs = CallHelper.noArgs();
                          Method stream = CallHelper.resolveMethod(-695049385865593948L, seed);
                          Object streamed;
                          try {
                            streamed = stream.invoke(parts, streamArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          String expectedPart = decodeString(-930203790 + -(char) -10719, -930334860 - -(char) -13957, (int) seed);
                          Object[] filterArgs = CallHelper.pack(streamed, (Predicate<String>) part -> expectedPart.equals(part),
                              filterKeyHigh, (short) filterKeyMid, filterKeyLow);
                          Method filter = CallHelper.resolveMethod(-678511992101613718L, seed);
                          Object filtered;
                          try {
                            filtered = filter.invoke(null, filterArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          Object[] checkArgs = CallHelper.noArgs();
                          Method checkMatch = CallHelper.resolveMethod(-695309797307634357L, seed);
                          try {
                            matched = (Boolean) checkMatch.invoke(filtered, checkArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          if (flowFlag != 0) {
                            break matchResolved;
                          }
                          if (!matched) {
                            matched = false;
                            break matchResolved;
                          }
                        } catch (Throwable caught) {
                          throw passThrough(caught);
                        }
                      }
                      matched = true;
                    }
                    Object[] setMatchArgs = CallHelper.pack(info, Boolean.valueOf(matched));
                    Method setMatch = CallHelper.resolveMethod(-791771982983338046L, seed);
                    try {
                      setMatch.invoke(matchField, setMatchArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  }
                }
                Field kindField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10718,
                    -930203790 + -(char) -11389, (int) seed));
                Object[] kindArgs = CallHelper.pack(kindKey, sessionInfo);
                Method describe = CallHelper.resolveMethod(-791507937512920786L, seed);
                Object kind;
                try {
                  kind = describe.invoke(null, kindArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] setKindArgs = CallHelper.pack(info, kind);
                Method setKind = CallHelper.resolveMethod(-791771982983338046L, seed);
                try {
                  setKind.invoke(kindField, setKindArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              Object[] populateArgs = CallHelper.pack(client, recordKeyHigh, sessionInfo, recordsByName, (short) recordKeyMid,
                  valuesByName, recordKeyLow, datesByName);
              Method populate = CallHelper.resolveMethod(-784702915545740755L, seed);
              try {
                populate.invoke(null, populateArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            Field sourceField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10717,
                -930203790 + -(char) -11966, (int) seed));
            Object[] sourceArgs = CallHelper.pack(tokenSourceKeyHigh, (short) tokenSourceKeyMid, tokenSourceKeyLow);
            Method getSource = CallHelper.resolveMethod(-658317367437224273L, seed);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] stepArgs = CallHelper.pack(tokenStepKey);
            Method step = CallHelper.resolveMethod(-676615834596843708L, seed);
            Object stepped;
            try {
              stepped = step.invoke(source, stepArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] sourceValueArgs = CallHelper.pack(tokenValueKey);
            Method getSourceValue = CallHelper.resolveMethod(-792060891647195085L, seed);
            Object sourceValue;
            try {
              sourceValue = getSourceValue.invoke(stepped, sourceValueArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] setSourceArgs = CallHelper.pack(info, sourceValue);
            Method setSource = CallHelper.resolveMethod(-791771982983338046L, seed);
            try {
              setSource.invoke(sourceField, setSourceArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          Iterator iterator = sessions.iterator();
          while (true) {
            Object[] hasNextArgs = CallHelper.noArgs();
            Method hasNext = CallHelper.resolveMethod(-695309797307634357L, seed);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            otherSessions: {
              if (more) {
                Object[] nextArgs = CallHelper.noArgs();
                Method next = CallHelper.resolveMethod(-695183521103395855L, seed);
                Object element;
                try {
                  element = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                ApplicationServices otherServices = (ApplicationServices) element;
                Object[] otherInfoArgs = CallHelper.pack(infoKeyHigh, (short) infoKeyMid, infoKeyLow);
                Method getOtherInfo = CallHelper.resolveMethod(-687311626875145960L, seed);
                SessionInfo otherSessionInfo;
                try {
                  otherSessionInfo = (SessionInfo) getOtherInfo.invoke(otherServices, otherInfoArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                otherRecorded: {
                  Throwable error;
                  try {
                    if (flowFlag != 0) {
                      break otherSessions;
                    }
                    try {
                      if (otherSessionInfo != null) {
                        Object[] otherClientArgs = CallHelper.pack(clientKey);
                        Method getOtherClient = CallHelper.resolveMethod(-687081438353126075L, seed);
                        Object otherClient;
                        try {
                          otherClient = getOtherClient.invoke(otherServices, otherClientArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        Object[] otherRecordArgs = CallHelper.pack(otherClient, recordKeyHigh, otherSessionInfo, recordsByName,
                            (short) recordKeyMid, valuesByName, recordKeyLow, datesByName);
                        Method populateOther = CallHelper.resolveMethod(-784702915545740755L, seed);
                        try {
                          populateOther.invoke(null, otherRecordArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      }
                      break otherRecorded;
                    } catch (Throwable caught) {
                      error = caught;
                    }
                  } catch (Throwable caught) {
                    try {
                      throw passThrough(caught);
                    } catch (Throwable rethrown) {
                      error = rethrown;
                    }
                  }
                  throw passThrough(error);
                }
                if (flowFlag == 0) {
                  continue;
                }
              }
              Field valuesField;
              Map values;
              valuesReady: {
                HashMap valuesSource;
                valuesCopied: {
                  valuesNotEmpty: {
                    Throwable error;
                    try {
                      valuesField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10716,
                          930334860 - (char) -5854, (int) seed));
                      valuesSource = valuesByName;
                      if (flowFlag != 0) {
                        break valuesCopied;
                      }
                      try {
                        Object[] isEmptyArgs = CallHelper.noArgs();
                        Method isEmpty = CallHelper.resolveMethod(-690088430824653338L, seed);
                        HashMap checkedValues = valuesSource;
                        boolean empty;
                        try {
                          empty = (Boolean) isEmpty.invoke(checkedValues, isEmptyArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        if (empty) {
                          Object[] emptyMapArgs = CallHelper.noArgs();
                          Method emptyMap = CallHelper.resolveMethod(-784612097274082466L, seed);
                          try {
                            values = (Map) emptyMap.invoke(null, emptyMapArgs);
                            break valuesReady;
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                        }
                        break valuesNotEmpty;
                      } catch (Throwable caught) {
                        error = caught;
                      }
                    } catch (Throwable caught) {
                      try {
                        throw passThrough(caught);
                      } catch (Throwable rethrown) {
                        error = rethrown;
                      }
                    }
                    throw passThrough(error);
                  }
                  valuesSource = valuesByName;
                }
                Object[] copyArgs = CallHelper.pack(valuesSource);
                Method copy = CallHelper.resolveMethod(-792116819934874558L, seed);
                try {
                  values = (Map) copy.invoke(null, copyArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              Object[] setValuesArgs = CallHelper.pack(info, values);
              Method setValues = CallHelper.resolveMethod(-791771982983338046L, seed);
              try {
                setValues.invoke(valuesField, setValuesArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            Field datesField;
            Map dates;
            datesReady: {
              HashMap datesSource;
              datesCopied: {
                datesNotEmpty: {
                  Throwable error;
                  try {
                    datesField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10715,
                        930334860 - (char) -2235, (int) seed));
                    datesSource = datesByName;
                    if (flowFlag != 0) {
                      break datesCopied;
                    }
                    try {
                      Object[] isEmptyArgs = CallHelper.noArgs();
                      Method isEmpty = CallHelper.resolveMethod(-690088430824653338L, seed);
                      HashMap checkedDates = datesSource;
                      boolean empty;
                      try {
                        empty = (Boolean) isEmpty.invoke(checkedDates, isEmptyArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (empty) {
                        Object[] emptyMapArgs = CallHelper.noArgs();
                        Method emptyMap = CallHelper.resolveMethod(-784612097274082466L, seed);
                        try {
                          dates = (Map) emptyMap.invoke(null, emptyMapArgs);
                          break datesReady;
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      }
                      break datesNotEmpty;
                    } catch (Throwable caught) {
                      error = caught;
                    }
                  } catch (Throwable caught) {
                    try {
                      throw passThrough(caught);
                    } catch (Throwable rethrown) {
                      error = rethrown;
                    }
                  }
                  throw passThrough(error);
                }
                datesSource = datesByName;
              }
              Object[] copyArgs = CallHelper.pack(datesSource);
              Method copy = CallHelper.resolveMethod(-792116819934874558L, seed);
              try {
                dates = (Map) copy.invoke(null, copyArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            Field recordsField;
            Map records;
            recordsReady: {
              HashMap recordsSource;
              recordsCopied: {
                recordsNotEmpty: {
                  Throwable error;
                  try {
                    Object[] setDatesArgs = CallHelper.pack(info, dates);
                    Method setDates = CallHelper.resolveMethod(-791771982983338046L, seed);
                    try {
                      setDates.invoke(datesField, setDatesArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    recordsField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10714,
                        -930203790 + -(char) -8191, (int) seed));
                    recordsSource = recordsByName;
                    if (flowFlag != 0) {
                      break recordsCopied;
                    }
                    try {
                      Object[] isEmptyArgs = CallHelper.noArgs();
                      Method isEmpty = CallHelper.resolveMethod(-690088430824653338L, seed);
                      HashMap checkedRecords = recordsSource;
                      boolean empty;
                      try {
                        empty = (Boolean) isEmpty.invoke(checkedRecords, isEmptyArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (empty) {
                        Object[] emptyMapArgs = CallHelper.noArgs();
                        Method emptyMap = CallHelper.resolveMethod(-784612097274082466L, seed);
                        try {
                          records = (Map) emptyMap.invoke(null, emptyMapArgs);
                          break recordsReady;
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      }
                      break recordsNotEmpty;
                    } catch (Throwable caught) {
                      error = caught;
                    }
                  } catch (Throwable caught) {
                    try {
                      throw passThrough(caught);
                    } catch (Throwable rethrown) {
                      error = rethrown;
                    }
                  }
                  throw passThrough(error);
                }
                recordsSource = recordsByName;
              }
              Object[] copyArgs = CallHelper.pack(recordsSource);
              Method copy = CallHelper.resolveMethod(-792116819934874558L, seed);
              try {
                records = (Map) copy.invoke(null, copyArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            Object[] setRecordsArgs = CallHelper.pack(info, records);
            Method setRecords = CallHelper.resolveMethod(-791771982983338046L, seed);
            try {
              setRecords.invoke(recordsField, setRecordsArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Field tokenField = infoClass.getDeclaredField(decodeString(-930203790 + -(char) -10713,
                930203790 + (char) -3998, (int) seed));
            Object[] tokenArgs = CallHelper.pack(tokenKey);
            Method generate = CallHelper.resolveMethod(-784602621807599363L, seed);
            Object token;
            try {
              token = generate.invoke(null, tokenArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] setTokenArgs = CallHelper.pack(info, token);
            Method setToken = CallHelper.resolveMethod(-791771982983338046L, seed);
            try {
              setToken.invoke(tokenField, setTokenArgs);
              break fill;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } catch (Throwable failure) {
          Method failMethod = infoClass.getDeclaredMethod(decodeString(-930203790 + -(char) -10711,
              930203790 + (char) -10059, (int) seed), infoClass);
          Object[] failArgs = CallHelper.pack(null, new Object[]{});
          Method fail = CallHelper.resolveMethod(-792211411162099469L, seed);
          try {
            fail.invoke(failMethod, failArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          throw failure;
        }
      }
      Method finishMethod = infoClass.getDeclaredMethod(decodeString(-930203790 + -(char) -10712, -930203790 + -(char) -12258,
          (int) seed), infoClass);
      Object[] finishArgs = CallHelper.pack(null, new Object[]{});
      Method finish = CallHelper.resolveMethod(-792211411162099469L, seed);
      try {
        finish.invoke(finishMethod, finishArgs);
        return info;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable error) {
      return null;
    }
  }

  private static String describeKind(long salt, SessionInfo info) {
    try {
      long facadeKey = salt ^ 0xb4c8f48dc5aL;
      long requestKey = salt ^ 0x2379097e6ee4L;
      long firstFlagKey = salt ^ 0x372d1d2c1c5L;
      long secondFlagKey = salt ^ 0x7fe8d6bcd1ceL;
      long thirdFlagKey = salt ^ 0x2c9a95d8bf83L;
      long fourthFlagKey = salt ^ 0x4ccaee4d538cL;
      long fifthFlagKey = salt ^ 0x7d46f7cee73dL;
      int flowFlag = ControlFlags.secondary();
      SessionException failure;
      dated: {
        int matches;
        typeChecked: {
          SessionException typeFailure;
          try {
            matches = info instanceof DateEntity ? 1 : 0;
            if (flowFlag == 0) {
              break typeChecked;
            }
            if (matches != 0) {
              break dated;
            }
          } catch (SessionException caught) {
            try {
              throw passThrough(caught);
            } catch (SessionException rethrown) {
              typeFailure = rethrown;
              throw passThrough(typeFailure);
            }
          }
          try {
            matches = info instanceof LicenseHolder ? 1 : 0;
            break typeChecked;
          } catch (SessionException caught) {
            typeFailure = caught;
          }
          throw passThrough(typeFailure);
        }
        licenseChecked: {
          notLicense: {
            try {
              if (flowFlag == 0) {
                break licenseChecked;
              }
              if (matches == 0) {
                break notLicense;
              }
            } catch (SessionException caught) {
              throw passThrough(caught);
            }
            LicenseHolder license = (LicenseHolder) info;
            try {
              Boolean expected = Boolean.TRUE;
              Object[] facadeArgs = CallHelper.pack(facadeKey);
              Method getFacade = CallHelper.resolveMethod(-5534879821656846529L, salt);
              Object facade;
              try {
                facade = getFacade.invoke(license, facadeArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] queryArgs = CallHelper.pack(new ChecksumVerifier(), requestKey);
              Method query = CallHelper.resolveMethod(-5534688799560351797L, salt);
              Object answer;
              try {
                answer = query.invoke(facade, queryArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              matches = expected.equals(answer) ? 1 : 0;
              if (salt <= 0L || flowFlag == 0) {
                break licenseChecked;
              }
              if (matches != 0) {
                break dated;
              }
            } catch (SessionException caught) {
              try {
                throw passThrough(caught);
              } catch (SessionException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
          }
          matches = info instanceof ActionResult ? 1 : 0;
        }
        String prefix;
        try {
          if (salt > 0L) {
            if (matches == 0) {
              prefix = "";
            } else {
              matches = -1873252440 - -(char) -19367;
              prefix = decodeString(matches, -1873252440 - -(char) -9852, (int) salt);
            }
          } else {
            prefix = decodeString(matches, -1873252440 - -(char) -9852, (int) salt);
          }
        } catch (SessionException caught) {
          throw passThrough(caught);
        }
        String resultPrefix = prefix;
        String suffix;
        described: {
          SessionException firstStageError;
          SessionException firstStageRethrown;
          firstStageFailed: {
            int state;
            int checkFlag;
            secondChecked: {
              secondRead: {
                firstRejected: {
                  SessionException firstReadError;
                  try {
                    Object[] firstArgs = CallHelper.pack(firstFlagKey);
                    Method isFirst = CallHelper.resolveMethod(-5739683092144211771L, salt);
                    try {
                      state = ((Boolean) isFirst.invoke(info, firstArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    checkFlag = flowFlag;
                    if (salt <= 0L) {
                      break secondChecked;
                    }
                    if (checkFlag == 0) {
                      break secondRead;
                    }
                    if (state == 0) {
                      break firstRejected;
                    }
                  } catch (SessionException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (SessionException rethrown) {
                      firstReadError = rethrown;
                      throw passThrough(firstReadError);
                    }
                  }
                  try {
                    suffix = decodeString(-1873252440 - -(char) -19368, -1873252440 - -(char) -17390, (int) salt);
                    break described;
                  } catch (SessionException caught) {
                    firstReadError = caught;
                  }
                  throw passThrough(firstReadError);
                }
                Object[] secondArgs = CallHelper.pack(secondFlagKey);
                Method isSecond = CallHelper.resolveMethod(-5738887796507456555L, salt);
                try {
                  state = ((Boolean) isSecond.invoke(info, secondArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              try {
                checkFlag = flowFlag;
              } catch (SessionException caught) {
                firstStageError = caught;
                break firstStageFailed;
              }
            }
            SessionException secondStageError;
            SessionException secondStageRethrown;
            secondStageFailed: {
              thirdChecked: {
                thirdRead: {
                  secondRejected: {
                    try {
                      if (salt <= 0L) {
                        break thirdChecked;
                      }
                      if (checkFlag == 0) {
                        break thirdRead;
                      }
                      if (state == 0) {
                        break secondRejected;
                      }
                    } catch (SessionException caught) {
                      firstStageError = caught;
                      break firstStageFailed;
                    }
                    try {
                      suffix = decodeString(-1873252440 - -(char) -19365, -1873252440 - -(char) -26247, (int) salt);
                      break described;
                    } catch (SessionException caught) {
                      firstStageRethrown = caught;
                      throw passThrough(firstStageRethrown);
                    }
                  }
                  Object[] thirdArgs = CallHelper.pack(thirdFlagKey);
                  Method isThird = CallHelper.resolveMethod(-5739463448332702993L, salt);
                  try {
                    state = ((Boolean) isThird.invoke(info, thirdArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                try {
                  checkFlag = flowFlag;
                } catch (SessionException caught) {
                  secondStageError = caught;
                  break secondStageFailed;
                }
              }
              fifthRead: {
                SessionException thirdStageError;
                SessionException thirdStageRethrown;
                thirdStageFailed: {
                  fourthChecked: {
                    fourthRead: {
                      thirdRejected: {
                        try {
                          if (salt < 0L) {
                            break fourthChecked;
                          }
                          if (checkFlag == 0) {
                            break fourthRead;
                          }
                          if (state == 0) {
                            break thirdRejected;
                          }
                        } catch (SessionException caught) {
                          secondStageError = caught;
                          break secondStageFailed;
                        }
                        try {
                          suffix = decodeString(-1873252440 - -(char) -19366, -1873121370 + -(char) -3974,
                              (int) salt);
                          break described;
                        } catch (SessionException caught) {
                          secondStageRethrown = caught;
                          throw passThrough(secondStageRethrown);
                        }
                      }
                      Object[] fourthArgs = CallHelper.pack(fourthFlagKey);
                      Method isFourth = CallHelper.resolveMethod(-5739510985384094289L, salt);
                      try {
                        state = ((Boolean) isFourth.invoke(info, fourthArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                    }
                    try {
                      if (salt < 0L) {
                        break fifthRead;
                      }
                      checkFlag = flowFlag;
                    } catch (SessionException caught) {
                      thirdStageError = caught;
                      break thirdStageFailed;
                    }
                  }
                  fourthRejected: {
                    try {
                      if (checkFlag == 0) {
                        break fifthRead;
                      }
                      if (state == 0) {
                        break fourthRejected;
                      }
                    } catch (SessionException caught) {
                      thirdStageError = caught;
                      break thirdStageFailed;
                    }
                    try {
                      suffix = decodeString(-1873252440 - -(char) -19363, -1873252440 - -(char) -17371, (int) salt);
                      break described;
                    } catch (SessionException caught) {
                      thirdStageRethrown = caught;
                      throw passThrough(thirdStageRethrown);
                    }
                  }
                  Object[] fifthArgs = CallHelper.pack(fifthFlagKey);
                  Method isFifth = CallHelper.resolveMethod(-5739313241109097030L, salt);
                  try {
                    state = ((Boolean) isFifth.invoke(info, fifthArgs)).booleanValue() ? 1 : 0;
                    break fifthRead;
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                try {
                  throw passThrough(thirdStageError);
                } catch (SessionException caught) {
                  thirdStageRethrown = caught;
                }
                throw passThrough(thirdStageRethrown);
              }
              try {
                if (salt > 0L) {
                  if (state != 0) {
                    suffix = decodeString(-1873252440 - -(char) -19364, 1873121370 + (char) -634, (int) salt);
                    break described;
                  }
                  state = -1873252440 - -(char) -19361;
                }
              } catch (SessionException caught) {
                throw passThrough(caught);
              }
              suffix = decodeString(state, -1873252440 - -(char) -25899, (int) salt);
              break described;
            }
            try {
              throw passThrough(secondStageError);
            } catch (SessionException caught) {
              secondStageRethrown = caught;
            }
            throw passThrough(secondStageRethrown);
          }
          try {
            throw passThrough(firstStageError);
          } catch (SessionException caught) {
            firstStageRethrown = caught;
          }
          throw passThrough(firstStageRethrown);
        }
        String resultSuffix = suffix;
        return resultPrefix + resultSuffix;
      }
      try {
        return decodeString(-1873252440 - -(char) -19354, 1873252440 - (char) -24219, (int) salt);
      } catch (SessionException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    } catch (Throwable undeclared) {
      throw throwImpl(undeclared);
    }
  }

  private static void populateRecord(ClientId2 client, int keyHigh, SessionInfo info, Map records, short keyMid, Map values,
      int keyLow, Map dates) throws ReflectiveOperationException {
    try {
      long salt = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = salt ^ 0x5fdcc09eee6dL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long valueKey = salt ^ 0x71db9317c363L;
      long dateKey = salt ^ 0x42757555d473L;
      long flagKey = salt ^ 0x6282e9797eb7L;
      int flowFlag = ControlFlags.primary();
      Object[] nameArgs = CallHelper.pack(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
      Method getName = CallHelper.resolveMethod(2037854636149953971L, salt);
      String fetchedName;
      try {
        fetchedName = (String) getName.invoke(client, nameArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String name = fetchedName;
      int flag = flowFlag;
      Object[] valueArgs = CallHelper.pack(valueKey, client, info);
      Method describe = CallHelper.resolveMethod(2243364650028506482L, salt);
      String fetchedValue;
      try {
        fetchedValue = (String) describe.invoke(null, valueArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String value = fetchedValue;
      Object[] dateArgs = CallHelper.pack(dateKey);
      Method getDate = CallHelper.resolveMethod(2251370264855551856L, salt);
      Date fetchedDate;
      try {
        fetchedDate = (Date) getDate.invoke(info, dateArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Date date = fetchedDate;
      Class recordClass = Class.forName(decodeString(-1348710300 - -15131, 1348710300 - 20690, (int) salt));
      Constructor constructor = recordClass.getDeclaredConstructor();
      Object[] createArgs = CallHelper.pack(new Object[0]);
      Method create = CallHelper.resolveMethod(2251010936147453405L, salt);
      Object entry;
      try {
        entry = (Object) create.invoke(constructor, createArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      stored: {
        ReflectiveOperationException failure;
        try {
          Field nameField = recordClass.getDeclaredField(decodeString(-1348710300 - -15068, -1348710300 - -14119, (int) salt));
          Object[] setNameArgs = CallHelper.pack(entry, name);
          Method setName = CallHelper.resolveMethod(2250789542690426365L, salt);
          try {
            setName.invoke(nameField, setNameArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Field valueField = recordClass.getDeclaredField(decodeString(-1348710300 - -15069, 1348710300 - 31178, (int) salt));
          Object[] setValueArgs = CallHelper.pack(entry, value);
          Method setValue = CallHelper.resolveMethod(2250789542690426365L, salt);
          try {
            setValue.invoke(valueField, setValueArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Field dateField = recordClass.getDeclaredField(decodeString(-1348710300 - -15111, 1348710300 - 15672, (int) salt));
          Object[] setDateArgs = CallHelper.pack(entry, date);
          Method setDate = CallHelper.resolveMethod(2250789542690426365L, salt);
          try {
            setDate.invoke(dateField, setDateArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Field flagField = recordClass.getDeclaredField(decodeString(-1348710300 - -15070, 1348710300 - (char) -32749,
              (int) salt));
          Object[] flagArgs = CallHelper.pack(flagKey);
          Method getFlag = CallHelper.resolveMethod(2243428811907327148L, salt);
          boolean flagValue;
          try {
            flagValue = (Boolean) getFlag.invoke(info, flagArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] setFlagArgs = CallHelper.pack(entry, Boolean.valueOf(flagValue));
          Method setFlag = CallHelper.resolveMethod(2250789542690426365L, salt);
          try {
            setFlag.invoke(flagField, setFlagArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] putRecordArgs = CallHelper.pack(name, entry);
          Method putRecord = CallHelper.resolveMethod(2046186062685320774L, salt);
          try {
            putRecord.invoke(records, putRecordArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (flag != 0 || value == null) {
            break stored;
          }
        } catch (ReflectiveOperationException caught) {
          try {
            throw passThrough(caught);
          } catch (ReflectiveOperationException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          Object[] putValueArgs = CallHelper.pack(name, value);
          Method putValue = CallHelper.resolveMethod(2046186062685320774L, salt);
          try {
            Object previous = (Object) putValue.invoke(values, putValueArgs);
            break stored;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (ReflectiveOperationException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      try {
        try {
          if (false) {
            throw (ReflectiveOperationException) null;
          }
          if (flag != 0 || date == null) {
            return;
          }
        } catch (ReflectiveOperationException caught) {
          throw passThrough(caught);
        }
        Object[] putDateArgs = CallHelper.pack(name, date);
        Method putDate = CallHelper.resolveMethod(2046186062685320774L, salt);
        try {
          Object previous = (Object) putDate.invoke(dates, putDateArgs);
          return;
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } catch (ReflectiveOperationException caught) {
        throw passThrough(caught);
      }
    } catch (Throwable undeclared) {
      throw throwImpl(undeclared);
    }
  }

  private static String describeValue(long salt, ClientId2 client, Object value) {
    try {
      long entryFacadeKey = salt ^ 0x67fd239ab040L;
      long requestKey = salt ^ 0x4fc8a5ac02feL;
      long nameKey = salt ^ 0x14fae61a363cL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long detailKey = salt ^ 0x7f266daa431fL;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyMid = (int) (detailKey << 32 >>> 48);
      int detailKeyLow = (int) (detailKey << 48 >>> 48);
      long licenseFacadeKey = salt ^ 0x67fd239ab040L;
      long actionTextKey = salt ^ 0x66263634fae6L;
      int actionTextKeyHigh = (int) (actionTextKey >>> 32);
      int actionTextKeyMid = (int) (actionTextKey << 32 >>> 48);
      int actionTextKeyLow = (int) (actionTextKey << 48 >>> 48);
      long clientKey = salt ^ 0x2e0753892d0eL;
      int clientKeyHigh = (int) (clientKey >>> 32);
      int clientKeyMid = (int) (clientKey << 32 >>> 48);
      int clientKeyLow = (int) (clientKey << 48 >>> 48);
      long formatKey = salt ^ 0x2b9f13bab2cfL;
      long actionFlagKey = salt ^ 0x270492c10e3cL;
      int actionFlagKeyHigh = (int) (actionFlagKey >>> 32);
      int actionFlagKeyMid = (int) (actionFlagKey << 32 >>> 48);
      int actionFlagKeyLow = (int) (actionFlagKey << 48 >>> 48);
      long actionDetailKey = salt ^ 0x281d1fdfc055L;
      int actionDetailKeyHigh = (int) (actionDetailKey >>> 32);
      int actionDetailKeyMid = (int) (actionDetailKey << 32 >>> 48);
      int actionDetailKeyLow = (int) (actionDetailKey << 48 >>> 48);
      long dateKey = salt ^ 0x33aee6421710L;
      int flowFlag = ControlFlags.secondary();
      int matches;
      entryChecked: {
        SessionException failure;
        notEntry: {
          try {
            matches = value instanceof CallableEntity ? 1 : 0;
            if (flowFlag == 0) {
              break entryChecked;
            }
            if (matches == 0) {
              break notEntry;
            }
          } catch (SessionException caught) {
            throw passThrough(caught);
          }
          CallableEntity entry = (CallableEntity) value;
          Object[] entryFacadeArgs = CallHelper.pack(entryFacadeKey);
          Method getEntryFacade = CallHelper.resolveMethod(-2575425839185961899L, salt);
          Object entryFacade;
          try {
            entryFacade = getEntryFacade.invoke(entry, entryFacadeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] entryQueryArgs = CallHelper.pack(new EmptyRequest(), requestKey);
          Method queryEntry = CallHelper.resolveMethod(-2365874772349463599L, salt);
          Object entryValue;
          try {
            entryValue = (Object) queryEntry.invoke(entryFacade, entryQueryArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          try {
            if (salt >= 0L && entryValue != null) {
              Object[] entryNameArgs = CallHelper.pack(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
              Method getEntryName = CallHelper.resolveMethod(-2575540052979110734L, salt);
              String entryName;
              try {
                entryName = (String) getEntryName.invoke(entry, entryNameArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              String entryText = String.valueOf(entryValue);
              return decodeString(1015792500 - 31572, 1015792500 - (char) -16778, (int) salt) + entryName + "" + entryText;
            }
          } catch (SessionException caught) {
            throw passThrough(caught);
          }
          try {
            matches = flowFlag;
            if (salt <= 0L) {
              break entryChecked;
            }
            if (matches != 0) {
              return null;
            }
          } catch (SessionException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          matches = value instanceof NamedEntity ? 1 : 0;
          break entryChecked;
        } catch (SessionException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      int checkFlag;
      SessionException stepFailure;
      namedChecked: {
        licenseRead: {
          notNamed: {
            try {
              checkFlag = flowFlag;
              if (salt < 0L) {
                break namedChecked;
              }
              if (checkFlag == 0) {
                break licenseRead;
              }
              if (matches == 0) {
                break notNamed;
              }
            } catch (SessionException caught) {
              throw passThrough(caught);
            }
            NamedEntity named = (NamedEntity) value;
            Object[] namedNameArgs = CallHelper.pack(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
            Method getNamedName = CallHelper.resolveMethod(-2575540052979110734L, salt);
            String namedName;
            try {
              namedName = (String) getNamedName.invoke(named, namedNameArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] namedDetailArgs = CallHelper.pack(detailKeyHigh, (short) detailKeyMid, detailKeyLow);
            Method getNamedDetail = CallHelper.resolveMethod(-2575376498394967752L, salt);
            String namedDetail;
            try {
              namedDetail = (String) getNamedDetail.invoke(named, namedDetailArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            return decodeString(1015792500 - 31565, -1015792500 - -(char) -24920, (int) salt) + namedName + "" + namedDetail;
          }
          matches = value instanceof LicenseHolder ? 1 : 0;
        }
        try {
          checkFlag = flowFlag;
        } catch (SessionException caught) {
          stepFailure = caught;
          throw passThrough(stepFailure);
        }
      }
      SessionException licenseFailure;
      licenseChecked: {
        actionRead: {
          SessionException licenseRethrown;
          notLicense: {
            try {
              if (salt <= 0L) {
                break licenseChecked;
              }
              if (checkFlag == 0) {
                break actionRead;
              }
              if (matches == 0) {
                break notLicense;
              }
            } catch (SessionException caught) {
              stepFailure = caught;
              throw passThrough(stepFailure);
            }
            LicenseHolder license = (LicenseHolder) value;
            Object[] licenseFacadeArgs = CallHelper.pack(licenseFacadeKey);
            Method getLicenseFacade = CallHelper.resolveMethod(-2366003263603940571L, salt);
            Object licenseFacade;
            try {
              licenseFacade = getLicenseFacade.invoke(license, licenseFacadeArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] licenseQueryArgs = CallHelper.pack(new LookupRequest(), requestKey);
            Method queryLicense = CallHelper.resolveMethod(-2365874772349463599L, salt);
            Object licenseValue;
            try {
              licenseValue = (Object) queryLicense.invoke(licenseFacade, licenseQueryArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object found;
            licenseFound: {
              try {
                found = licenseValue;
                if (flowFlag == 0) {
                  break licenseFound;
                }
                if (found != null) {
                  found = licenseValue;
                  break licenseFound;
                }
              } catch (SessionException caught) {
                throw passThrough(caught);
              }
              try {
                matches = flowFlag;
                if (salt >= 0L) {
                  if (matches == 0) {
                    break notLicense;
                  }
                  return null;
                }
                break actionRead;
              } catch (SessionException caught) {
                licenseRethrown = caught;
                throw passThrough(licenseRethrown);
              }
            }
            String licenseText = String.valueOf(found);
            return decodeString(1015792500 - 31566, 1015792500 - (char) -25046, (int) salt) + licenseText;
          }
          try {
            matches = value instanceof ActionResult ? 1 : 0;
            break actionRead;
          } catch (SessionException caught) {
            licenseRethrown = caught;
          }
          throw passThrough(licenseRethrown);
        }
        try {
          checkFlag = flowFlag;
        } catch (SessionException caught) {
          licenseFailure = caught;
          throw passThrough(licenseFailure);
        }
      }
      Object dateSource;
      InvocationTargetException dateError;
      dateRead: {
        dateHolder: {
          dateChecked: {
            SessionException actionFailure;
            SessionException actionRethrown;
            actionFailed: {
              notAction: {
                try {
                  if (checkFlag == 0) {
                    break dateChecked;
                  }
                  if (matches == 0) {
                    break notAction;
                  }
                } catch (SessionException caught) {
                  licenseFailure = caught;
                  throw passThrough(licenseFailure);
                }
                ActionResult action = (ActionResult) value;
                Object[] actionTextArgs = CallHelper.pack(actionTextKeyHigh, (short) actionTextKeyMid, actionTextKeyLow);
                Method getActionText = CallHelper.resolveMethod(-2332109833734321057L, salt);
                String actionText;
                try {
                  actionText = (String) getActionText.invoke(action, actionTextArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                textMissing: {
                  SessionException textFailure;
                  try {
                    String text = actionText;
                    if (flowFlag == 0) {
                      return text;
                    }
                    if (text == null) {
                      break textMissing;
                    }
                  } catch (SessionException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (SessionException rethrown) {
                      textFailure = rethrown;
                      throw passThrough(textFailure);
                    }
                  }
                  try {
                    Object[] clientArgs = CallHelper.pack(clientKeyHigh, (short) clientKeyMid, clientKeyLow);
                    Method getClientValue = CallHelper.resolveMethod(-2367600219265296688L, salt);
                    Object clientValue;
                    try {
                      clientValue = getClientValue.invoke(client, clientArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] formatArgs = CallHelper.pack(clientValue, formatKey);
                    Method format = CallHelper.resolveMethod(-2575616313988448929L, salt);
                    String formatted;
                    try {
                      formatted = (String) format.invoke(null, formatArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    return decodeString(1015792500 - 31567, 1015792500 - (char) -28184, (int) salt) + formatted + "" + actionText;
                  } catch (SessionException caught) {
                    textFailure = caught;
                  }
                  throw passThrough(textFailure);
                }
                emptyDetail: {
                  boolean flagged;
                  String empty;
                  detailChecked: {
                    SessionException detailFailure;
                    SessionException detailRethrown;
                    detailFailed: {
                      try {
                        Object[] actionFlagArgs = CallHelper.pack(actionFlagKeyHigh, (short) actionFlagKeyMid, actionFlagKeyLow);
                        Method getActionFlag = CallHelper.resolveMethod(-2322698983208622902L, salt);
                        try {
                          flagged = (Boolean) getActionFlag.invoke(action, actionFlagArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        if (flowFlag == 0) {
                          break detailChecked;
                        }
                        if (flagged) {
                          break emptyDetail;
                        }
                      } catch (SessionException caught) {
                        try {
                          throw passThrough(caught);
                        } catch (SessionException rethrown) {
                          detailFailure = rethrown;
                          break detailFailed;
                        }
                      }
                      try {
                        try {
                          empty = "";
                          if (flowFlag == 0) {
                            return empty;
                          }
                        } catch (SessionException caught) {
                          detailFailure = caught;
                          break detailFailed;
                        }
                        Object[] actionDetailArgs = CallHelper.pack(actionDetailKeyHigh, (short) actionDetailKeyMid,
                            actionDetailKeyLow);
                        Method getActionDetail = CallHelper.resolveMethod(-2331970301085750224L, salt);
                        String actionDetail;
                        try {
                          actionDetail = (String) getActionDetail.invoke(action, actionDetailArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        flagged = empty.equals(actionDetail);
                        break detailChecked;
                      } catch (SessionException caught) {
                        detailRethrown = caught;
                        throw passThrough(detailRethrown);
                      }
                    }
                    try {
                      throw passThrough(detailFailure);
                    } catch (SessionException caught) {
                      detailRethrown = caught;
                    }
                    throw passThrough(detailRethrown);
                  }
                  if (flagged) {
                    empty = "";
                    return empty;
                  }
                }
                try {
                  if (salt >= 0L && flowFlag != 0) {
                    return null;
                  }
                } catch (SessionException caught) {
                  actionFailure = caught;
                  break actionFailed;
                }
              }
              try {
                try {
                  dateSource = value;
                  if (salt < 0L) {
                    break dateRead;
                  }
                  if (flowFlag == 0) {
                    break dateHolder;
                  }
                } catch (SessionException caught) {
                  actionFailure = caught;
                  break actionFailed;
                }
                matches = dateSource instanceof DateEntity ? 1 : 0;
                break dateChecked;
              } catch (SessionException caught) {
                actionRethrown = caught;
                throw passThrough(actionRethrown);
              }
            }
            try {
              throw passThrough(actionFailure);
            } catch (SessionException caught) {
              actionRethrown = caught;
            }
            throw passThrough(actionRethrown);
          }
          if (matches == 0) {
            return null;
          }
          dateSource = value;
        }
        DateEntity dated = (DateEntity) dateSource;
        Object[] dateArgs = CallHelper.pack(dateKey);
        Method getDate = CallHelper.resolveMethod(-2575317591656385354L, salt);
        try {
          dateSource = getDate.invoke(dated, dateArgs);
        } catch (InvocationTargetException invocationError) {
          dateError = invocationError;
          throw dateError.getTargetException();
        }
      }
      Date date;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        date = (Date) dateSource;
      } catch (InvocationTargetException invocationError) {
        dateError = invocationError;
        throw dateError.getTargetException();
      }
      Date resultDate = date;
      Object[] timeArgs = CallHelper.noArgs();
      Method getTime = CallHelper.resolveMethod(-2365614645066153182L, salt);
      long time;
      try {
        time = (Long) getTime.invoke(resultDate, timeArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      return decodeString(1015792500 - 31568, -1015792500 - -32382, (int) salt) + time;
    } catch (Throwable undeclared) {
      throw throwImpl(undeclared);
    }
  }

  private static String generateToken(long salt) {
    try {
      int flowFlag = ControlFlags.secondary();
      int flags = 0;
      int checkFlag = flowFlag;
      int found;
      collected: {
        try {
          String agentPrefix = decodeString(-2071692420 - -2474, -2071692420 - -14217, (int) salt);
          String propertyPrefix = decodeString(-2071692420 - -2475, 2071692420 - 8473, (int) salt);
          List inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
          Object[] iteratorArgs = CallHelper.noArgs();
          Method getIterator = CallHelper.resolveMethod(1300333648396509173L, salt);
          Iterator iterator;
          try {
            iterator = (Iterator) getIterator.invoke(inputArguments, iteratorArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          arguments: while (true) {
            Object[] hasNextArgs = CallHelper.noArgs();
            Method hasNext = CallHelper.resolveMethod(1299505886941202714L, salt);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            scanned: {
              if (more) {
                Object[] nextArgs = CallHelper.noArgs();
                Method next = CallHelper.resolveMethod(1300186317273212832L, salt);
                Object element;
                try {
                  element = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                String argument = (String) element;
                Throwable failure;
                argumentFailed: {
                  int comparison;
                  nextArgument: {
                    argumentDone: {
                      int checkCopy;
                      Throwable propertyFailure;
                      propertyRead: {
                        propertyChecked: {
                          Throwable agentFailure;
                          notAgent: {
                            try {
                              found = argument.startsWith(agentPrefix) ? 1 : 0;
                              checkCopy = checkFlag;
                              if (salt >= 0L) {
                                if (checkCopy == 0) {
                                  break collected;
                                }
                                try {
                                  checkCopy = checkFlag;
                                } catch (Throwable caught) {
                                  failure = caught;
                                  break argumentFailed;
                                }
                              }
                              try {
                                if (salt < 0L) {
                                  break propertyRead;
                                }
                                if (checkCopy == 0) {
                                  break propertyChecked;
                                }
                                if (found == 0) {
                                  break notAgent;
                                }
                              } catch (Throwable caught) {
                                failure = caught;
                                break argumentFailed;
                              }
                            } catch (Throwable caught) {
                              try {
                                throw passThrough(caught);
                              } catch (Throwable rethrown) {
                                failure = rethrown;
                                break argumentFailed;
                              }
                            }
                            argument = argument.substring(agentPrefix.length());
                            int equalsIndex = argument.indexOf(61);
                            String agentPath;
                            try {
                              agentPath = equalsIndex > 0 ? argument.substring(0, equalsIndex) : argument;
                            } catch (Throwable caught) {
                              throw passThrough(caught);
                            }
                            Path path = Path.of(agentPath);
                            long fileHash = StringHash.buz(path.getFileName().toString());
                            long parentHash;
                            parentHashed: {
                              Path parent;
                              parentFound: {
                                Throwable parentFailure;
                                try {
                                  parent = path;
                                  if (checkFlag == 0) {
                                    break parentFound;
                                  }
                                  try {
                                    if (parent.getNameCount() > 1) {
                                      parent = path.getName(path.getNameCount() - 2);
                                      break parentFound;
                                    }
                                    parentHash = 0L;
                                    break parentHashed;
                                  } catch (Throwable caught) {
                                    parentFailure = caught;
                                  }
                                } catch (Throwable caught) {
                                  try {
                                    throw passThrough(caught);
                                  } catch (Throwable rethrown) {
                                    parentFailure = rethrown;
                                  }
                                }
                                throw passThrough(parentFailure);
                              }
                              parentHash = StringHash.buz(parent.toString());
                            }
                            long directoryHash = parentHash;
                            hashesChecked: {
                              agentMatched: {
                                Throwable hashFailure;
                                hashFailed: {
                                  Throwable secondFailure;
                                  secondFailed: {
                                    Throwable thirdFailure;
                                    thirdFailed: {
                                      Throwable fourthFailure;
                                      fourthFailed: {
                                        int hashFlag;
                                        directoryRead: {
                                          directoryChecked: {
                                            Throwable compareFailure;
                                            fileMismatch: {
                                              try {
                                                comparison = fileHash < 7766003079132601499L ? -1
                                                    : fileHash == 7766003079132601499L ? 0 : 1;
                                                hashFlag = checkFlag;
                                                if (salt < 0L) {
                                                  break directoryRead;
                                                }
                                                if (hashFlag == 0) {
                                                  break directoryChecked;
                                                }
                                                if (comparison != 0) {
                                                  break fileMismatch;
                                                }
                                              } catch (Throwable caught) {
                                                throw passThrough(caught);
                                              }
                                              flags |= 1;
                                              try {
                                                comparison = checkFlag;
                                                if (salt <= 0L) {
                                                  break hashesChecked;
                                                }
                                                if (comparison != 0) {
                                                  break agentMatched;
                                                }
                                              } catch (Throwable caught) {
                                                compareFailure = caught;
                                                throw passThrough(compareFailure);
                                              }
                                            }
                                            try {
                                              comparison = directoryHash < -7712552299022364911L ? -1
                                                  : directoryHash == -7712552299022364911L ? 0 : 1;
                                              break directoryChecked;
                                            } catch (Throwable caught) {
                                              compareFailure = caught;
                                            }
                                            throw passThrough(compareFailure);
                                          }
                                          try {
                                            hashFlag = checkFlag;
                                          } catch (Throwable caught) {
                                            fourthFailure = caught;
                                            break fourthFailed;
                                          }
                                        }
                                        secondHash: {
                                          try {
                                            if (hashFlag == 0) {
                                              break secondHash;
                                            }
                                            try {
                                              if (comparison != 0) {
                                                try {
                                                  comparison = fileHash < 8824184663884849830L ? -1
                                                      : fileHash == 8824184663884849830L ? 0 : 1;
                                                  if (checkFlag == 0) {
                                                    break secondHash;
                                                  }
                                                  try {
                                                    if (salt <= 0L) {
                                                      break hashesChecked;
                                                    }
                                                    if (comparison != 0) {
                                                      break agentMatched;
                                                    }
                                                  } catch (Throwable caught) {
                                                    hashFailure = caught;
                                                    break hashFailed;
                                                  }
                                                } catch (Throwable caught) {
                                                  secondFailure = caught;
                                                  break secondFailed;
                                                }
                                              }
                                            } catch (Throwable caught) {
                                              thirdFailure = caught;
                                              break thirdFailed;
                                            }
                                          } catch (Throwable caught) {
                                            fourthFailure = caught;
                                            break fourthFailed;
                                          }
                                          try {
                                            comparison = flags | 2;
                                          } catch (Throwable caught) {
                                            hashFailure = caught;
                                            break hashFailed;
                                          }
                                        }
                                        flags = comparison;
                                        break agentMatched;
                                      }
                                      try {
                                        throw passThrough(fourthFailure);
                                      } catch (Throwable caught) {
                                        thirdFailure = caught;
                                      }
                                    }
                                    try {
                                      throw passThrough(thirdFailure);
                                    } catch (Throwable caught) {
                                      secondFailure = caught;
                                    }
                                  }
                                  try {
                                    throw passThrough(secondFailure);
                                  } catch (Throwable caught) {
                                    hashFailure = caught;
                                  }
                                }
                                throw passThrough(hashFailure);
                              }
                              try {
                                comparison = checkFlag;
                              } catch (Throwable caught) {
                                agentFailure = caught;
                                throw passThrough(agentFailure);
                              }
                            }
                            try {
                              if (salt < 0L) {
                                break nextArgument;
                              }
                              if (comparison != 0) {
                                break argumentDone;
                              }
                            } catch (Throwable caught) {
                              agentFailure = caught;
                              throw passThrough(agentFailure);
                            }
                          }
                          try {
                            found = argument.startsWith(propertyPrefix) ? 1 : 0;
                            break propertyChecked;
                          } catch (Throwable caught) {
                            agentFailure = caught;
                          }
                          throw passThrough(agentFailure);
                        }
                        try {
                          checkCopy = checkFlag;
                        } catch (Throwable caught) {
                          propertyFailure = caught;
                          throw passThrough(propertyFailure);
                        }
                      }
                      propertyFound: {
                        try {
                          if (checkCopy == 0) {
                            break propertyFound;
                          }
                          if (found == 0) {
                            break argumentDone;
                          }
                        } catch (Throwable caught) {
                          propertyFailure = caught;
                          throw passThrough(propertyFailure);
                        }
                        argument = argument.substring(propertyPrefix.length());
                        found = argument.indexOf(61);
                      }
                      int nameEnd = found;
                      long propertyHash;
                      try {
                        propertyHash = nameEnd > 0 ? StringHash.buz(argument.substring(0, nameEnd)) : 0L;
                      } catch (Throwable caught) {
                        throw passThrough(caught);
                      }
                      Throwable propertyCheckFailure;
                      propertyFlagged: {
                        propertyMatched: {
                          Throwable matchFailure;
                          matchFailed: {
                            Throwable compareFailure;
                            try {
                              comparison = propertyHash < -7061151490744092909L ? -1
                                  : propertyHash == -7061151490744092909L ? 0 : 1;
                              if (checkFlag == 0) {
                                flags = comparison;
                                break argumentDone;
                              }
                              try {
                                if (comparison != 0) {
                                  try {
                                    comparison = propertyHash < 1543996529466251082L ? -1
                                        : propertyHash == 1543996529466251082L ? 0 : 1;
                                    if (checkFlag != 0) {
                                      try {
                                        if (salt > 0L) {
                                          if (comparison == 0) {
                                            break propertyMatched;
                                          }
                                          break argumentDone;
                                        }
                                        break nextArgument;
                                      } catch (Throwable caught) {
                                        propertyCheckFailure = caught;
                                        break propertyFlagged;
                                      }
                                    }
                                    flags = comparison;
                                    break argumentDone;
                                  } catch (Throwable caught) {
                                    matchFailure = caught;
                                    break matchFailed;
                                  }
                                }
                                break propertyMatched;
                              } catch (Throwable caught) {
                                compareFailure = caught;
                              }
                            } catch (Throwable caught) {
                              try {
                                throw passThrough(caught);
                              } catch (Throwable rethrown) {
                                compareFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(compareFailure);
                            } catch (Throwable caught) {
                              matchFailure = caught;
                            }
                          }
                          try {
                            throw passThrough(matchFailure);
                          } catch (Throwable caught) {
                            propertyCheckFailure = caught;
                            break propertyFlagged;
                          }
                        }
                        try {
                          comparison = flags | 4;
                          flags = comparison;
                          break argumentDone;
                        } catch (Throwable caught) {
                          propertyCheckFailure = caught;
                        }
                      }
                      throw passThrough(propertyCheckFailure);
                    }
                    comparison = checkFlag;
                  }
                  if (comparison == 0) {
                    break scanned;
                  }
                  continue;
                }
                throw passThrough(failure);
              }
            }
            ObjectName name = new ObjectName(decodeString(-2071692420 - -2472, -2071692420 - -12094, (int) salt));
            String[][] params = {{decodeString(-2071692420 - -2473, -2071692420 - -24209, (int) salt), ""}};
            String[] signature = {String[].class.getName()};
            String report = String.valueOf(ManagementFactory.getPlatformMBeanServer()
                .invoke(name, decodeString(-2071692420 - -2470, -2071692420 - -(char) -32426, (int) salt), params, signature));
            String marker = decodeString(-2071692420 - -2471, 2071692420 - 28097, (int) salt);
            found = 0;
            if (salt > 0L) {
              int start = found;
              search: while (true) {
                int searching;
                if ((start = report.indexOf(marker, start)) > 0) {
                  start += marker.length();
                  searching = 0;
                } else {
                  searching = 1;
                }
                while (true) {
                  if (searching == 0) {
                    int end = report.indexOf("", start);
                    nextMatch: {
                      try {
                        found = end;
                        int bound = checkFlag;
                        if (salt >= 0L) {
                          if (bound == 0) {
                            break search;
                          }
                          bound = start;
                        }
                        if (found <= bound) {
                          break nextMatch;
                        }
                      } catch (Throwable caught) {
                        throw passThrough(caught);
                      }
                      long valueHash = StringHash.buz(report.substring(start, end));
                      int nextStart;
                      try {
                        nextStart = valueHash < 1753525129227842405L ? -1
                            : valueHash == 1753525129227842405L ? 0 : 1;
                        if (checkFlag != 0) {
                          if (nextStart == 0) {
                            flags |= 8;
                          }
                          nextStart = end;
                        }
                      } catch (Throwable caught) {
                        throw passThrough(caught);
                      }
                      start = nextStart;
                    }
                    if (checkFlag == 0) {
                      searching = 1;
                      continue;
                    }
                    break;
                  }
                  if (salt >= 0L) {
                    break arguments;
                  }
                  searching = 0;
                }
              }
            }
            break collected;
          }
        } catch (Throwable caught) {
          flags |= 0x80000000;
        }
        found = 0;
      }
      int lastFound = found;
      SecureRandom random = new SecureRandom();
      while (true) {
        Object[] nextIntArgs = CallHelper.noArgs();
        Method nextInt = CallHelper.resolveMethod(1246928516197759326L, salt);
        int randomValue;
        try {
          randomValue = (Integer) nextInt.invoke(random, nextIntArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        mixing: while (true) {
          int parity = Integer.bitCount(randomValue) % 4;
          while (parity != 0) {
            long token = (long) randomValue << 32
                | (flags ^ Integer.rotateLeft(randomValue, Integer.bitCount(randomValue))) & 0xffffffffL;
            while (true) {
              long candidate = token;
              parity = checkFlag;
              if (salt <= 0L) {
                break;
              }
              if (parity == 0) {
                continue mixing;
              }
              token = candidate;
              if (salt > 0L) {
                return Long.toHexString(token);
              }
            }
          }
          break;
        }
      }
    } catch (Throwable undeclared) {
      throw throwImpl(undeclared);
    }
  }

  // Returns the given throwable unchanged.
  private static Throwable passThrough(Throwable error) {
    return error;
  }

  // Decrypts one entry of the string table and caches it.
  private static String decodeString(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0xffff9653) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 124;
        case 1 -> 250;
        case 2 -> 62;
        case 3 -> 182;
        case 4 -> 239;
        case 5 -> 65;
        case 6 -> 135;
        case 7 -> 233;
        case 8 -> 53;
        case 9 -> 209;
        case 10 -> 236;
        case 11 -> 198;
        case 12 -> 200;
        case 13 -> 68;
        case 14 -> 8;
        case 15 -> 237;
        case 16 -> 189;
        case 17 -> 176;
        case 18 -> 190;
        case 19 -> 121;
        case 20 -> 230;
        case 21 -> 143;
        case 22 -> 201;
        case 23 -> 160;
        case 24 -> 73;
        case 25 -> 52;
        case 26 -> 64;
        case 27 -> 142;
        case 28 -> 202;
        case 29 -> 248;
        case 30 -> 197;
        case 31 -> 81;
        case 32 -> 37;
        case 33 -> 36;
        case 34 -> 232;
        case 35 -> 40;
        case 36 -> 149;
        case 37 -> 251;
        case 38 -> 105;
        case 39 -> 74;
        case 40 -> 129;
        case 41 -> 216;
        case 42 -> 245;
        case 43 -> 234;
        case 44 -> 4;
        case 45 -> 180;
        case 46 -> 175;
        case 47 -> 226;
        case 48 -> 86;
        case 49 -> 27;
        case 50 -> 161;
        case 51 -> 203;
        case 52 -> 179;
        case 53 -> 112;
        case 54 -> 125;
        case 55 -> 244;
        case 56 -> 224;
        case 57 -> 16;
        case 58 -> 130;
        case 59 -> 134;
        case 60 -> 174;
        case 61 -> 93;
        case 62 -> 229;
        case 63 -> 123;
        case 64 -> 109;
        case 65 -> 117;
        case 66 -> 153;
        case 67 -> 238;
        case 68 -> 218;
        case 69 -> 115;
        case 70 -> 167;
        case 71 -> 100;
        case 72 -> 96;
        case 73 -> 192;
        case 74 -> 51;
        case 75 -> 225;
        case 76 -> 137;
        case 77 -> 87;
        case 78 -> 43;
        case 79 -> 164;
        case 80 -> 19;
        case 81 -> 90;
        case 82 -> 57;
        case 83 -> 213;
        case 84 -> 41;
        case 85 -> 207;
        case 86 -> 157;
        case 87 -> 91;
        case 88 -> 61;
        case 89 -> 219;
        case 90 -> 163;
        case 91 -> 187;
        case 92 -> 110;
        case 93 -> 106;
        case 94 -> 13;
        case 95 -> 78;
        case 96 -> 35;
        case 97 -> 208;
        case 98 -> 84;
        case 99 -> 183;
        case 100 -> 139;
        case 101 -> 141;
        case 102 -> 97;
        case 103 -> 206;
        case 104 -> 21;
        case 105 -> 104;
        case 106 -> 211;
        case 107 -> 76;
        case 108 -> 194;
        case 109 -> 155;
        case 110 -> 12;
        case 111 -> 94;
        case 112 -> 228;
        case 113 -> 55;
        case 114 -> 227;
        case 115 -> 58;
        case 116 -> 31;
        case 117 -> 240;
        case 118 -> 242;
        case 119 -> 145;
        case 120 -> 147;
        case 121 -> 254;
        case 122 -> 246;
        case 123 -> 214;
        case 124 -> 9;
        case 125 -> 169;
        case 126 -> 212;
        case 127 -> 151;
        case 128 -> 60;
        case 129 -> 171;
        case 130 -> 56;
        case 131 -> 170;
        case 132 -> 24;
        case 133 -> 247;
        case 134 -> 186;
        case 135 -> 148;
        case 136 -> 166;
        case 137 -> 231;
        case 138 -> 29;
        case 139 -> 195;
        case 140 -> 47;
        case 141 -> 48;
        case 142 -> 162;
        case 143 -> 63;
        case 144 -> 38;
        case 145 -> 23;
        case 146 -> 119;
        case 147 -> 17;
        case 148 -> 22;
        case 149 -> 241;
        case 150 -> 126;
        case 151 -> 185;
        case 152 -> 80;
        case 153 -> 28;
        case 154 -> 204;
        case 155 -> 136;
        case 156 -> 113;
        case 157 -> 193;
        case 158 -> 114;
        case 159 -> 223;
        case 160 -> 150;
        case 161 -> 6;
        case 162 -> 252;
        case 163 -> 199;
        case 164 -> 49;
        case 165 -> 70;
        case 166 -> 92;
        case 167 -> 172;
        case 168 -> 120;
        case 169 -> 191;
        case 170 -> 3;
        case 171 -> 2;
        case 172 -> 46;
        case 173 -> 116;
        case 174 -> 85;
        case 175 -> 32;
        case 176 -> 243;
        case 177 -> 253;
        case 178 -> 11;
        case 179 -> 10;
        case 180 -> 66;
        case 181 -> 1;
        case 182 -> 20;
        case 183 -> 59;
        case 184 -> 156;
        case 185 -> 7;
        case 186 -> 0;
        case 187 -> 71;
        case 188 -> 98;
        case 189 -> 127;
        case 190 -> 217;
        case 191 -> 25;
        case 192 -> 222;
        case 193 -> 99;
        case 194 -> 131;
        case 195 -> 89;
        case 196 -> 205;
        case 197 -> 210;
        case 198 -> 118;
        case 199 -> 184;
        case 200 -> 39;
        case 201 -> 30;
        case 202 -> 42;
        case 203 -> 133;
        case 204 -> 67;
        case 205 -> 154;
        case 206 -> 159;
        case 207 -> 215;
        case 208 -> 165;
        case 209 -> 196;
        case 210 -> 44;
        case 211 -> 5;
        case 212 -> 144;
        case 213 -> 69;
        case 214 -> 146;
        case 215 -> 79;
        case 216 -> 103;
        case 217 -> 88;
        case 218 -> 128;
        case 219 -> 75;
        case 220 -> 132;
        case 221 -> 140;
        case 222 -> 101;
        case 223 -> 83;
        case 224 -> 181;
        case 225 -> 34;
        case 226 -> 111;
        case 227 -> 138;
        case 228 -> 33;
        case 229 -> 221;
        case 230 -> 45;
        case 231 -> 152;
        case 232 -> 82;
        case 233 -> 54;
        case 234 -> 108;
        case 235 -> 220;
        case 236 -> 95;
        case 237 -> 177;
        case 238 -> 107;
        case 239 -> 102;
        case 240 -> 158;
        case 241 -> 122;
        case 242 -> 77;
        case 243 -> 235;
        case 244 -> 249;
        case 245 -> 178;
        case 246 -> 50;
        case 247 -> 14;
        case 248 -> 15;
        case 249 -> 26;
        case 250 -> 255;
        case 251 -> 72;
        case 252 -> 173;
        case 253 -> 188;
        case 254 -> 18;
        default -> 168;
      };
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  private static <T extends Throwable> RuntimeException throwImpl(Throwable t) throws T {
    throw (T) t;
  }
}
