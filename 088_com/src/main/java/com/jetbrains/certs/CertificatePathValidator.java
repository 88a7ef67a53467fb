package com.jetbrains.certs;

import com.intellij.ide.licensing.AccountSettings;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.jetbrains.bean.util.CipherSession;
import com.jetbrains.bean.util.ValidationResult;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertificatePathValidator {

	private final CipherSession context;

	// Decodes the packed string table used by decodeString.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0005';
		int position = -1;
		setKey("");
		nextChunk: while (true) {
			int seed = 70;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int xorSeed = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int remaining = limit;
						char[] bufferCopy = buffer;
						int seedCopy = xorSeed;
						limit = remaining;
						if (remaining <= index) {
							String value = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentMode) {
							case 0:
								decoded[count++] = value;
								if ((position += chunkLength) < dataLength) {
									chunkLength = data.charAt(position);
									break;
								}
								encodedStrings = decoded;
								stringCache = new String[8];
								break nextChunk;
							default:
								decoded[count++] = value;
								if ((position += chunkLength) < dataLength) {
									chunkLength = data.charAt(position);
									continue nextChunk;
								}
								data = "";
								dataLength = ""
										.length();
								chunkLength = 'P';
								position = -1;
								break;
							}
							seed = 100;
							position++;
							chunk = data.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int currentSeed = xorSeed;
					char[] source = buffer;
					int sourceIndex = index;
					while (true) {
						char[] target = source;
						int targetIndex = sourceIndex;
						int seedValue = currentSeed;
						char original = source[sourceIndex];
						int mask;
						switch (index % 7) {
						case 0:
							mask = 114;
							break;
						case 1:
							mask = 67;
							break;
						case 2:
							mask = 15;
							break;
						case 3:
							mask = 66;
							break;
						case 4:
							mask = 54;
							break;
						case 5:
							mask = 34;
							break;
						default:
							mask = 71;
							break;
						}
						target[targetIndex] = (char) (original ^ (seedValue ^ mask));
						index++;
						if (xorSeed != 0) {
							pending = 1;
							break;
						}
						currentSeed = xorSeed;
						source = buffer;
						sourceIndex = xorSeed;
					}
				}
			}
		}
	}

	public CertificatePathValidator(CipherSession context) {
		this.context = context;
	}

	@NotNull
	protected Object loadCertificate(long lookupKey) throws Exception {
		try {
			Object[] factoryArgs = ReflectionHelper.args(decodeString(1205975070 - 5333, -1205975070 - 4255, (int) lookupKey));
			Method factoryMethod = ReflectionHelper.method(-3051735636492077761L, lookupKey);
			Object factory;
			try {
				factory = factoryMethod.invoke(null, factoryArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object session = ReflectionHelper.field(-3051908386531871817L, lookupKey).get(this);
			Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(
					(byte[]) ReflectionHelper.field(-2926931386677616108L, lookupKey).get(session)));
			Method parseMethod = ReflectionHelper.method(-3051602666124160516L, lookupKey);
			try {
				return (Certificate) parseMethod.invoke(factory, certificateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	@NotNull
	public final Object validateChain(char keyHigh, byte[] certificateBytes, short keyMid,
			Collection chn, boolean munitions, int savageArchive)
			throws Exception {
		try {
			long lookupKey = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) savageArchive << 32 >>> 32;
			long certificateKey = lookupKey ^ 0x5b43b94b8bdcL;
			long sessionKey = lookupKey ^ 0x1e64b6cc8219L;
			long rsaKeyParts = lookupKey ^ 0x52b268947ff2L;
			int rsaKeyHigh = (int) (rsaKeyParts >>> 48);
			int rsaKeyMid = (int) (rsaKeyParts << 16 >>> 48);
			int rsaKeyLow = (int) (rsaKeyParts << 32 >>> 32);
			long verifyKey = lookupKey ^ 0x3baf79a26d2cL;
			long resultKey = lookupKey ^ 0xc150b3730b7L;
			String marker = getKey();
			Object[] factoryArgs = ReflectionHelper.args(decodeString(-22412970 - -10046, -22412970 - -24995, (int) lookupKey));
			Method factoryMethod = ReflectionHelper.method(6807848176267476707L, lookupKey);
			CertificateFactory factory;
			try {
				factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			CertificateFactory certificateFactory = factory;
			Object session = ReflectionHelper.field(6807518758680197227L, lookupKey).get(this);
			Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream(
					(byte[]) ReflectionHelper.field(6682737019985531260L, lookupKey).get(session)));
			Method crlMethod = ReflectionHelper.method(6807821898398399926L, lookupKey);
			Collection crls;
			try {
				crls = (Collection) crlMethod.invoke(certificateFactory, crlArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Collection revocationLists = crls;
			String guard = marker;
			Object[] certificateArgs = ReflectionHelper.args(new ByteArrayInputStream(certificateBytes));
			Method parseMethod = ReflectionHelper.method(6807996541148813856L, lookupKey);
			Object parsed;
			try {
				parsed = parseMethod.invoke(certificateFactory, certificateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			X509Certificate signingCert = (X509Certificate) parsed;
			Set allCerts = new HashSet<>();
			allCerts.add(signingCert);
			boolean sig = false;
			int stage = 0;
			try {
				Object[] loadArgs = ReflectionHelper.args(certificateKey);
				Method loadMethod = ReflectionHelper.method(6807733017833963286L, lookupKey);
				Object loaded;
				try {
					loaded = loadMethod.invoke(this, loadArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				X509Certificate trustedCert = (X509Certificate) loaded;
				X509CertSelector target = new X509CertSelector();
				Object[] selectorArgs = ReflectionHelper.args(signingCert);
				Method selectorMethod = ReflectionHelper.method(6807914133991277840L, lookupKey);
				try {
					selectorMethod.invoke(target, selectorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				PKIXBuilderParameters certParams = new PKIXBuilderParameters(
						Collections.singleton(new TrustAnchor(trustedCert, null)), target);
				paramsConfigured: {
					PKIXBuilderParameters configured;
					Object valueSource;
					applyValue: {
						readValue: {
							Exception e;
							try {
								configured = certParams;
								valueSource = guard;
								if (keyMid < 0) {
									break applyValue;
								}
								if (valueSource == null) {
									break readValue;
								}
								try {
									Object[] flagArgs = ReflectionHelper.args(false);
									Method flagMethod = ReflectionHelper.method(6808171813450359004L, lookupKey);
									PKIXBuilderParameters receiver = configured;
									try {
										flagMethod.invoke(receiver, flagArgs);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									if (!munitions) {
										configured = certParams;
										break readValue;
									}
									break paramsConfigured;
								} catch (Exception e1) {
									e = e1;
								}
							} catch (Exception e1) {
								try {
									throw toException(e1);
								} catch (Exception e2) {
									e = e2;
								}
							}
							throw toException(e);
						}
						Object[] valueArgs = ReflectionHelper.noArgs();
						Method valueMethod = ReflectionHelper.method(6808092884591693823L, lookupKey);
						try {
							valueSource = valueMethod.invoke(signingCert, valueArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					Object[] applyArgs = ReflectionHelper.args(valueSource);
					Method applyMethod = ReflectionHelper.method(6808310504819933992L, lookupKey);
					PKIXBuilderParameters receiver = configured;
					try {
						applyMethod.invoke(receiver, applyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Iterator chainIterator = chn.iterator();
				chainLoop: while (true) {
					Object builder;
					builderReady: {
						storesAdded: {
							if (chainIterator.hasNext()) {
								byte[] encoded = (byte[]) chainIterator.next();
								do {
									try {
										Object[] chainArgs = ReflectionHelper.args(new ByteArrayInputStream(encoded));
										Method chainMethod = ReflectionHelper.method(6807996541148813856L, lookupKey);
										Certificate chainCert;
										try {
											chainCert = (Certificate) chainMethod.invoke(certificateFactory, chainArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										allCerts.add(chainCert);
										builder = guard;
										if (savageArchive >= 0) {
											break builderReady;
										}
										if (builder == null) {
											break storesAdded;
										}
										if (guard != null) {
											continue chainLoop;
										}
									} catch (Exception e) {
										throw toException(e);
									}
								} while (savageArchive >= 0);
							}
							Object[] storeArgs = ReflectionHelper.args(decodeString(-22412970 - -10049, 22412970 - 23383, (int) lookupKey),
									new CollectionCertStoreParameters(allCerts));
							Method storeMethod = ReflectionHelper.method(6807671974855067132L, lookupKey);
							Object store;
							try {
								store = storeMethod.invoke(null, storeArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Object[] addStoreArgs = ReflectionHelper.args(store);
							Method addStoreMethod = ReflectionHelper.method(6808186786494858667L, lookupKey);
							try {
								addStoreMethod.invoke(certParams, addStoreArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
						Object[] builderArgs = ReflectionHelper.args(decodeString(-22412970 - -10048, 22412970 - 22419, (int) lookupKey));
						Method builderMethod = ReflectionHelper.method(6802253980954061067L, lookupKey);
						try {
							builder = builderMethod.invoke(null, builderArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					Object[] buildArgs = ReflectionHelper.args(certParams);
					Method buildMethod = ReflectionHelper.method(6807271866994997093L, lookupKey);
					Object builderRef = builder;
					Object buildResult;
					try {
						buildResult = buildMethod.invoke(builderRef, buildArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] pathArgs = ReflectionHelper.noArgs();
					Method pathMethod = ReflectionHelper.method(6807254339296903347L, lookupKey);
					CertPath path;
					try {
						path = (CertPath) pathMethod.invoke(buildResult, pathArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Exception e;
					validated: {
						boolean validResult;
						try {
							Object validator = path;
							if (savageArchive <= 0) {
								if (validator == null) {
									break;
								}
								try {
									Object[] validatorArgs = ReflectionHelper.args(decodeString(-22412970 - -10043, -22412970 - -19367, (int) lookupKey));
									Method validatorMethod = ReflectionHelper.method(6802187580009835644L, lookupKey);
									try {
										validator = validatorMethod.invoke(null, validatorArgs);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
								} catch (Exception e1) {
									e = e1;
									break validated;
								}
							}
							try {
								Object[] validateArgs = ReflectionHelper.args(path, certParams);
								Method validateMethod = ReflectionHelper.method(6807455734589800441L, lookupKey);
								Object validatorRef = validator;
								try {
									validResult = (CertPathValidatorResult) validateMethod.invoke(validatorRef, validateArgs) != null;
								} catch (InvocationTargetException e1) {
									throw e1.getTargetException();
								}
							} catch (Exception e1) {
								e = e1;
								break validated;
							}
						} catch (Exception e1) {
							try {
								throw toException(e1);
							} catch (Exception e2) {
								e = e2;
								break validated;
							}
						}
						sig = validResult;
						Object[] listArgs = ReflectionHelper.noArgs();
						Method listMethod = ReflectionHelper.method(6807399324236031118L, lookupKey);
						List certificates;
						try {
							certificates = (List) listMethod.invoke(path, listArgs);
						} catch (InvocationTargetException e1) {
							throw e1.getTargetException();
						}
						List checkedList;
						try {
							checkedList = certificates;
							if (guard != null) {
								if (checkedList == null) {
									break;
								}
								checkedList = certificates;
							}
						} catch (Exception e1) {
							throw toException(e1);
						}
						if (!checkedList.isEmpty()) {
							List pathCerts = new ArrayList<>(certificates);
							pathCerts.add(trustedCert);
							X509Certificate previous = null;
							Iterator pathIterator = pathCerts.iterator();
							String loopGuard;
							do {
								if (!pathIterator.hasNext()) {
									break;
								}
								Certificate entry = (Certificate) pathIterator.next();
								X509Certificate current = (X509Certificate) X509Certificate.class
										.cast(entry);
								certChecked: {
									Object keySource;
									InvocationTargetException e1;
									keyResolved: {
										fetchKey: {
											Exception e2;
											useCurrent: {
												firstCert: {
													Exception e3;
													try {
														if (keyMid <= 0 || guard == null) {
															break;
														}
														try {
															keySource = previous;
															if (keyMid > 0) {
																if (guard != null) {
																	if (keySource == null) {
																		break firstCert;
																	}
																	break useCurrent;
																}
																break fetchKey;
															}
															break keyResolved;
														} catch (Exception e4) {
															e3 = e4;
														}
													} catch (Exception e4) {
														try {
															throw toException(e4);
														} catch (Exception e5) {
															e3 = e5;
														}
													}
													throw toException(e3);
												}
												previous = current;
												try {
													loopGuard = guard;
													if (keyMid <= 0) {
														continue;
													}
													if (loopGuard != null) {
														break certChecked;
													}
												} catch (Exception e3) {
													e2 = e3;
													throw toException(e2);
												}
											}
											try {
												keySource = current;
												break fetchKey;
											} catch (Exception e3) {
												e2 = e3;
											}
											throw toException(e2);
										}
										Object[] keyArgs = ReflectionHelper.noArgs();
										Method keyMethod = ReflectionHelper.method(6808739473065366300L, lookupKey);
										Object keyOwner = keySource;
										try {
											keySource = keyMethod.invoke(keyOwner, keyArgs);
										} catch (InvocationTargetException e2) {
											e1 = e2;
											throw e1.getTargetException();
										}
									}
									PublicKey publicKey;
									try {
										if (false) {
											throw (InvocationTargetException) null;
										}
										publicKey = (PublicKey) keySource;
									} catch (InvocationTargetException e2) {
										e1 = e2;
										throw e1.getTargetException();
									}
									PublicKey verifyingKey = publicKey;
									X509Certificate signedCert = previous;
									Object[] algorithmArgs = ReflectionHelper.noArgs();
									Method algorithmMethod = ReflectionHelper.method(6802342711663488042L, lookupKey);
									String algorithm;
									try {
										algorithm = (String) algorithmMethod.invoke(signedCert, algorithmArgs);
									} catch (InvocationTargetException e2) {
										throw e2.getTargetException();
									}
									String certSigAlgorithm = algorithm;
									Object[] sessionArgs = ReflectionHelper.args(sessionKey, certSigAlgorithm);
									Method sessionMethod = ReflectionHelper.method(6806960020477554531L, lookupKey);
									CipherSession subjectSigner;
									try {
										subjectSigner = (CipherSession) sessionMethod.invoke(null, sessionArgs);
									} catch (InvocationTargetException e2) {
										throw e2.getTargetException();
									}
									signatureChecked: {
										Object signatureSource;
										InvocationTargetException e2;
										castSignature: {
											createSignature: {
												boolean verified;
												customVerified: {
													Exception e3;
													verifyFailed: {
														Exception e4;
														try {
															signatureSource = subjectSigner;
															if (keyMid < 0) {
																break castSignature;
															}
															if (signatureSource == null) {
																break createSignature;
															}
															try {
																verified = verifyingKey instanceof RSAPublicKey;
																if (guard != null) {
																	try {
																		if (verified) {
																			char keyChar = (char) rsaKeyHigh;
																			short keyShort = (short) rsaKeyMid;
																			RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
																					.cast(verifyingKey);
																			Object[] modulusArgs = ReflectionHelper.noArgs();
																			Method modulusMethod = ReflectionHelper.method(6807086989354439862L, lookupKey);
																			BigInteger modulus;
																			try {
																				modulus = (BigInteger) modulusMethod.invoke(rsaKey,
																						modulusArgs);
																			} catch (InvocationTargetException e5) {
																				throw e5.getTargetException();
																			}
																			RSAPublicKey rsaKeyCopy = (RSAPublicKey) RSAPublicKey.class
																					.cast(verifyingKey);
																			Object[] exponentArgs = ReflectionHelper.noArgs();
																			Method exponentMethod = ReflectionHelper.method(6806157069076395778L, lookupKey);
																			BigInteger exponent;
																			try {
																				exponent = (BigInteger) exponentMethod.invoke(rsaKeyCopy,
																						exponentArgs);
																			} catch (InvocationTargetException e5) {
																				throw e5.getTargetException();
																			}
																			com.jetbrains.bean.util.crypto.rsa.keys.model.RsaKeyData keyData = new com.jetbrains.bean.util.crypto.rsa.keys.model.RsaKeyData(keyChar,
																					keyShort, rsaKeyLow, false, modulus, exponent);
																			X509Certificate tbsSource = previous;
																			Object[] tbsArgs = ReflectionHelper.noArgs();
																			Method tbsMethod = ReflectionHelper.method(6802281054719005221L, lookupKey);
																			byte[] tbsBytes;
																			try {
																				tbsBytes = (byte[]) tbsMethod.invoke(tbsSource,
																						tbsArgs);
																			} catch (InvocationTargetException e5) {
																				throw e5.getTargetException();
																			}
																			X509Certificate signatureHolder = previous;
																			Object[] signatureBytesArgs = ReflectionHelper.noArgs();
																			Method signatureBytesMethod = ReflectionHelper.method(6802528334530377869L, lookupKey);
																			byte[] signatureBytes;
																			try {
																				signatureBytes = (byte[]) signatureBytesMethod.invoke(signatureHolder,
																						signatureBytesArgs);
																			} catch (InvocationTargetException e5) {
																				throw e5.getTargetException();
																			}
																			Object[] verifyArgs = ReflectionHelper.args(subjectSigner, keyData, tbsBytes, signatureBytes, verifyKey);
																			Method verifyMethod = ReflectionHelper.method(6806094051941605724L, lookupKey);
																			try {
																				verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
																				break customVerified;
																			} catch (InvocationTargetException e5) {
																				throw e5.getTargetException();
																			}
																		}
																		break createSignature;
																	} catch (Exception e5) {
																		e3 = e5;
																		break verifyFailed;
																	}
																}
																break customVerified;
															} catch (Exception e5) {
																e4 = e5;
															}
														} catch (Exception e5) {
															try {
																throw toException(e5);
															} catch (Exception e6) {
																e4 = e6;
															}
														}
														try {
															throw toException(e4);
														} catch (Exception e5) {
															e3 = e5;
														}
													}
													throw toException(e3);
												}
												sig = verified;
												if (keyHigh < '\0' || guard != null) {
													break signatureChecked;
												}
											}
											Object[] signatureArgs = ReflectionHelper.args(certSigAlgorithm);
											Method signatureMethod = ReflectionHelper.method(6663310569255303737L, lookupKey);
											try {
												signatureSource = signatureMethod.invoke(null, signatureArgs);
											} catch (InvocationTargetException e3) {
												e2 = e3;
												throw e2.getTargetException();
											}
										}
										Signature signature;
										try {
											if (false) {
												throw (InvocationTargetException) null;
											}
											signature = (Signature) signatureSource;
										} catch (InvocationTargetException e3) {
											e2 = e3;
											throw e2.getTargetException();
										}
										Signature verifier = signature;
										Object[] initArgs = ReflectionHelper.args(verifyingKey);
										Method initMethod = ReflectionHelper.method(6802417173934130186L, lookupKey);
										try {
											initMethod.invoke(verifier, initArgs);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										X509Certificate tbsSource = previous;
										Object[] tbsArgs = ReflectionHelper.noArgs();
										Method tbsMethod = ReflectionHelper.method(6802281054719005221L, lookupKey);
										byte[] tbsBytes;
										try {
											tbsBytes = (byte[]) tbsMethod.invoke(tbsSource, tbsArgs);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										Object[] updateArgs = ReflectionHelper.args(tbsBytes);
										Method updateMethod = ReflectionHelper.method(6658117801340522452L, lookupKey);
										try {
											updateMethod.invoke(verifier, updateArgs);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										X509Certificate signatureHolder = previous;
										Object[] signatureBytesArgs = ReflectionHelper.noArgs();
										Method signatureBytesMethod = ReflectionHelper.method(6802528334530377869L, lookupKey);
										byte[] signatureBytes;
										try {
											signatureBytes = (byte[]) signatureBytesMethod.invoke(signatureHolder, signatureBytesArgs);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
										Object[] checkArgs = ReflectionHelper.args(signatureBytes);
										Method checkMethod = ReflectionHelper.method(6658035025858002588L, lookupKey);
										try {
											sig = (Boolean) checkMethod.invoke(verifier, checkArgs);
										} catch (InvocationTargetException e3) {
											throw e3.getTargetException();
										}
									}
									boolean rsaValid;
									rsaChecked: {
										rsaPassed: {
											rsaFailed: {
												Exception e2;
												failAtSupplier: {
													Exception e3;
													failAtType: {
														Exception e4;
														failAtCheck: {
															Exception e5;
															try {
																rsaValid = sig;
																if (guard == null) {
																	break rsaChecked;
																}
																try {
																	if (rsaValid) {
																		try {
																			rsaValid = verifyingKey instanceof RSAPublicKey;
																			if (guard != null) {
																				try {
																					if (rsaValid) {
																						try {
																							RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
																									.cast(verifyingKey);
																							Object[] exponentArgs = ReflectionHelper.noArgs();
																							Method exponentMethod = ReflectionHelper.method(6806157069076395778L, lookupKey);
																							Object exponentValue;
																							try {
																								exponentValue = exponentMethod.invoke(rsaKey, exponentArgs);
																							} catch (InvocationTargetException e6) {
																								throw e6.getTargetException();
																							}
																							RSAPublicKey rsaKeyCopy = (RSAPublicKey) RSAPublicKey.class
																									.cast(verifyingKey);
																							Object[] modulusArgs = ReflectionHelper.noArgs();
																							Method modulusMethod = ReflectionHelper.method(6807086989354439862L, lookupKey);
																							Object modulusValue;
																							try {
																								modulusValue = modulusMethod.invoke(rsaKeyCopy, modulusArgs);
																							} catch (InvocationTargetException e6) {
																								throw e6.getTargetException();
																							}
																							Object[] supplierArgs = ReflectionHelper.args(exponentValue, modulusValue);
																							Method supplierMethod = ReflectionHelper.method(6802650433781661262L, lookupKey);
																							Supplier supplier;
																							try {
																								supplier = (Supplier) supplierMethod.invoke(null,
																										supplierArgs);
																							} catch (InvocationTargetException e6) {
																								throw e6.getTargetException();
																							}
																							rsaValid = (Boolean) supplier.get();
																							if (guard == null) {
																								break rsaChecked;
																							}
																							if (!rsaValid) {
																								break rsaFailed;
																							}
																						} catch (Exception e6) {
																							e2 = e6;
																							break failAtSupplier;
																						}
																					}
																					break rsaPassed;
																				} catch (Exception e6) {
																					e3 = e6;
																					break failAtType;
																				}
																			}
																			break rsaChecked;
																		} catch (Exception e6) {
																			e4 = e6;
																			break failAtCheck;
																		}
																	}
																	break rsaPassed;
																} catch (Exception e6) {
																	e5 = e6;
																}
															} catch (Exception e6) {
																try {
																	throw toException(e6);
																} catch (Exception e7) {
																	e5 = e7;
																}
															}
															try {
																throw toException(e5);
															} catch (Exception e6) {
																e4 = e6;
															}
														}
														try {
															throw toException(e4);
														} catch (Exception e5) {
															e3 = e5;
														}
													}
													try {
														throw toException(e3);
													} catch (Exception e4) {
														e2 = e4;
													}
												}
												throw toException(e2);
											}
											sig = false;
											stage = 1;
										}
										rsaValid = sig;
									}
									if (!rsaValid) {
										break;
									}
									previous = current;
								}
								loopGuard = guard;
							} while (loopGuard != null);
						}
						break;
					}
					throw toException(e);
				}
			} catch (Exception e) {
				sig = false;
				stage = 2;
			}
			Exception e;
			revocationChecked: {
				try {
					if (keyHigh < '\0' || !sig) {
						break revocationChecked;
					}
				} catch (Exception e1) {
					try {
						throw toException(e1);
					} catch (Exception e2) {
						e = e2;
						throw toException(e);
					}
				}
				Iterator crlIterator = revocationLists.iterator();
				crlLoop: while (true) {
					boolean hasNext = crlIterator.hasNext();
					crlAdvance: while (true) {
						Object crlEntry = null;
						int crlsDone;
						if (hasNext) {
							crlEntry = crlIterator.next();
							crlsDone = 0;
						} else {
							crlsDone = 1;
						}
						crlDispatch: while (true) {
							if (crlsDone != 0) {
								try {
									Object[] resultArgs = ReflectionHelper.args(resultKey, signingCert);
									Method resultMethod = ReflectionHelper.method(6684877023051298371L, lookupKey);
									try {
										crlEntry = (ValidationResult) resultMethod.invoke(null, resultArgs);
									} catch (InvocationTargetException e1) {
										throw e1.getTargetException();
									}
									if (keyMid > 0) {
										if (!AccountSettings.isReady()) {
											setKey("");
										}
										return crlEntry;
									}
								} catch (Exception e1) {
									throw toException(e1);
								}
								crlsDone = 0;
								continue;
							}
							CRL crl = (CRL) crlEntry;
							Iterator certIterator = allCerts.iterator();
							certLoop: while (true) {
								hasNext = certIterator.hasNext();
								while (true) {
									Object certEntry = null;
									int certsDone;
									if (hasNext) {
										certEntry = certIterator.next();
										certsDone = 0;
									} else {
										certsDone = 1;
									}
									while (true) {
										if (certsDone != 0) {
											certEntry = guard;
											if (keyHigh >= '\0') {
												if (certEntry == null) {
													crlsDone = 1;
													continue crlDispatch;
												}
												continue crlLoop;
											}
											certsDone = 0;
											continue;
										}
										Object[] revokedArgs = ReflectionHelper.args((Certificate) certEntry);
										Method revokedMethod = ReflectionHelper.method(6807566787506666992L, lookupKey);
										try {
											hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
										} catch (InvocationTargetException e1) {
											throw e1.getTargetException();
										}
										if (guard == null) {
											continue crlAdvance;
										}
										try {
											if (keyMid < 0) {
												break;
											}
											if (hasNext) {
												throw new RevokedCertificateException(this, decodeString(-22412970 - -10044, -22412970 - -17315, (int) lookupKey));
											}
										} catch (Exception e1) {
											throw toException(e1);
										}
										if (guard != null) {
											continue certLoop;
										}
										certsDone = 1;
									}
								}
							}
						}
					}
				}
			}
			String suffix;
			try {
				suffix = stage > 0 ? decodeString(-22412970 - -10042, 22412970 - 2241, (int) lookupKey) + stage + "" : "";
			} catch (Exception e1) {
				e = e1;
				throw toException(e);
			}
			throw new CertificateValidationException(this, decodeString(-22412970 - -10045, -22412970 - -827, (int) lookupKey) + suffix);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	// Checks that the key's own modular exponentiation agrees with the custom implementation for a random value.
	private static Supplier<Boolean> createPrimalityTest(BigInteger n,
			BigInteger bits) {
		return () -> {
			try {
				long lookupKey = 134213314124445L;
				long powKey = lookupKey ^ 0x7c1e03cd4c63L;
				String marker = getKey();
				Object[] lengthArgs = ReflectionHelper.noArgs();
				Method lengthMethod = ReflectionHelper.method(-7354733489960727894L, lookupKey);
				int bitLength;
				try {
					bitLength = (Integer) lengthMethod.invoke(bits, lengthArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				BigInteger probe = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
				String guard = marker;
				boolean matches;
				resultReady: {
					rejected: {
						compared: {
							com.intellij.verify.core.errors.ValidationException failure;
							try {
								Object[] reduceArgs = ReflectionHelper.args(probe);
								Method reduceMethod = ReflectionHelper.method(-7356246344103755533L, lookupKey);
								Object reduced;
								try {
									reduced = reduceMethod.invoke(bits, reduceArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Object[] remainderArgs = ReflectionHelper.args(bits);
								Method remainderMethod = ReflectionHelper.method(-7354398545567183025L, lookupKey);
								Object remainder;
								try {
									remainder = remainderMethod.invoke(reduced, remainderArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Object[] equalsArgs = ReflectionHelper.args(remainder);
								Method equalsMethod = ReflectionHelper.method(-7354546314011434134L, lookupKey);
								try {
									matches = (Boolean) equalsMethod.invoke(probe, equalsArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								if (guard == null) {
									break compared;
								}
								if (!matches) {
									break rejected;
								}
							} catch (com.intellij.verify.core.errors.ValidationException caught) {
								try {
									throw toException(caught);
								} catch (com.intellij.verify.core.errors.ValidationException rethrown) {
									failure = rethrown;
									throw toException(failure);
								}
							}
							try {
								Object[] powArgs = ReflectionHelper.args(n, bits);
								Method powMethod = ReflectionHelper.method(-7356317053026621912L, lookupKey);
								Object expected;
								try {
									expected = powMethod.invoke(probe, powArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Object[] customArgs = ReflectionHelper.args(probe, powKey, n, bits);
								Method customMethod = ReflectionHelper.method(-7356069391698788016L, lookupKey);
								Object actual;
								try {
									actual = customMethod.invoke(null, customArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Object[] compareArgs = ReflectionHelper.args(actual);
								Method compareMethod = ReflectionHelper.method(-7354546314011434134L, lookupKey);
								try {
									matches = (Boolean) compareMethod.invoke(expected, compareArgs);
									break compared;
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (com.intellij.verify.core.errors.ValidationException caught) {
								failure = caught;
							}
							throw toException(failure);
						}
						try {
							if (guard == null) {
								break resultReady;
							}
							if (matches) {
								matches = true;
								break resultReady;
							}
						} catch (com.intellij.verify.core.errors.ValidationException failure) {
							throw toException(failure);
						}
					}
					matches = false;
				}
				return matches;
			} catch (Throwable thrown) {
				throw rethrowUnchecked(thrown);
			}
		};
	}

	private static Object modularExponent(BigInteger x, long p,
			BigInteger anExponent, BigInteger aModulus) {
		try {
			String marker = getKey();
			Object current;
			baseReady: {
				checkOne: {
					com.intellij.verify.core.errors.ValidationException failure;
					try {
						current = (BigInteger) ReflectionHelper.field(-3057964705531783616L, p).get(null);
						InvocationTargetException e;
						if (p > 0L) {
							if (marker == null) {
								break baseReady;
							}
							Object[] equalsArgs = ReflectionHelper.args(aModulus);
							Method equalsMethod = ReflectionHelper.method(-3059040317413134583L, p);
							Object receiver = current;
							try {
								current = equalsMethod.invoke(receiver, equalsArgs);
							} catch (InvocationTargetException e1) {
								e = e1;
								throw e.getTargetException();
							}
						}
						boolean isOne;
						try {
							if (false) {
								throw (InvocationTargetException) null;
							}
							isOne = (Boolean) current;
						} catch (InvocationTargetException e1) {
							e = e1;
							throw e.getTargetException();
						}
						if (!isOne) {
							break checkOne;
						}
					} catch (com.intellij.verify.core.errors.ValidationException caught) {
						try {
							throw toException(caught);
						} catch (com.intellij.verify.core.errors.ValidationException rethrown) {
							failure = rethrown;
							throw toException(failure);
						}
					}
					try {
						return (BigInteger) ReflectionHelper.field(-3058986200844837786L, p).get(null);
					} catch (com.intellij.verify.core.errors.ValidationException caught) {
						failure = caught;
					}
					throw toException(failure);
				}
				current = (BigInteger) ReflectionHelper.field(-3057964705531783616L, p).get(null);
			}
			Object result = current;
			Object[] modArgs = ReflectionHelper.args(aModulus);
			Method modMethod = ReflectionHelper.method(-3058910192753392852L, p);
			BigInteger base;
			try {
				base = (BigInteger) modMethod.invoke(x, modArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			while (true) {
				BigInteger remaining = anExponent;
				Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-3058986200844837786L, p).get(null));
				Method compareMethod = ReflectionHelper.method(-3058845741395400746L, p);
				int sign;
				try {
					sign = (Integer) compareMethod.invoke(remaining, compareArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				int finished;
				if (sign > 0) {
					finished = 0;
				} else {
					finished = 1;
				}
				while (true) {
					Object value;
					if (finished == 0) {
						int bit;
						bitTested: {
							com.intellij.verify.core.errors.ValidationException failure;
							try {
								value = anExponent;
								if (marker == null) {
									return value;
								}
								bit = 0;
								if (marker == null) {
									break bitTested;
								}
							} catch (com.intellij.verify.core.errors.ValidationException caught) {
								try {
									throw toException(caught);
								} catch (com.intellij.verify.core.errors.ValidationException rethrown) {
									failure = rethrown;
									throw toException(failure);
								}
							}
							multiplied: {
								try {
									Object[] bitArgs = ReflectionHelper.args(bit);
									Method bitMethod = ReflectionHelper.method(-3058743267000524545L, p);
									Object bitOwner = value;
									boolean bitSet;
									try {
										bitSet = (Boolean) bitMethod.invoke(bitOwner, bitArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									if (!bitSet) {
										break multiplied;
									}
								} catch (com.intellij.verify.core.errors.ValidationException caught) {
									failure = caught;
									throw toException(failure);
								}
								Object factor = result;
								Object[] multiplyArgs = ReflectionHelper.args(base);
								Method multiplyMethod = ReflectionHelper.method(-3058670070364761010L, p);
								Object product;
								try {
									product = multiplyMethod.invoke(factor, multiplyArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								Object[] reduceArgs = ReflectionHelper.args(aModulus);
								Method reduceMethod = ReflectionHelper.method(-3058910192753392852L, p);
								try {
									result = (BigInteger) reduceMethod.invoke(product, reduceArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							}
							value = anExponent;
							bit = 1;
						}
						Object[] shiftArgs = ReflectionHelper.args(bit);
						Method shiftMethod = ReflectionHelper.method(-3058615464151818797L, p);
						Object shiftOwner = value;
						BigInteger shifted;
						try {
							shifted = (BigInteger) shiftMethod.invoke(shiftOwner, shiftArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						anExponent = shifted;
						BigInteger squareOwner = base;
						Object[] squareArgs = ReflectionHelper.args(base);
						Method squareMethod = ReflectionHelper.method(-3058670070364761010L, p);
						Object square;
						try {
							square = squareMethod.invoke(squareOwner, squareArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] squareModArgs = ReflectionHelper.args(aModulus);
						Method squareModMethod = ReflectionHelper.method(-3058910192753392852L, p);
						BigInteger reduced;
						try {
							reduced = (BigInteger) squareModMethod.invoke(square, squareModArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						base = reduced;
						if (marker == null) {
							finished = 1;
							continue;
						}
						break;
					}
					if (p > 0L) {
						value = result;
						return value;
					}
					finished = 0;
				}
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	public static void setKey(String str) {
		CertificatePathValidator.key = str;
	}

	public static String getKey() {
		return key;
	}

	private static Exception toException(Exception ex) {
		return ex;
	}

	private static String decodeString(int id, int seed, int lookupKey) {
		int slot = (id ^ lookupKey ^ 0x7583) & 0xffff;
		if (stringCache[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int base;
			switch (chars[0] & 0xff) {
			case 0: base = 137; break;
			case 1: base = 63; break;
			case 2: base = 209; break;
			case 3: base = 33; break;
			case 4: base = 34; break;
			case 5: base = 84; break;
			case 6: base = 83; break;
			case 7: base = 200; break;
			case 8: base = 243; break;
			case 9: base = 103; break;
			case 10: base = 176; break;
			case 11: base = 187; break;
			case 12: base = 62; break;
			case 13: base = 218; break;
			case 14: base = 93; break;
			case 15: base = 31; break;
			case 16: base = 122; break;
			case 17: base = 212; break;
			case 18: base = 19; break;
			case 19: base = 246; break;
			case 20: base = 113; break;
			case 21: base = 193; break;
			case 22: base = 116; break;
			case 23: base = 52; break;
			case 24: base = 96; break;
			case 25: base = 45; break;
			case 26: base = 236; break;
			case 27: base = 61; break;
			case 28: base = 201; break;
			case 29: base = 248; break;
			case 30: base = 197; break;
			case 31: base = 108; break;
			case 32: base = 91; break;
			case 33: base = 15; break;
			case 34: base = 184; break;
			case 35: base = 97; break;
			case 36: base = 102; break;
			case 37: base = 178; break;
			case 38: base = 43; break;
			case 39: base = 208; break;
			case 40: base = 179; break;
			case 41: base = 228; break;
			case 42: base = 210; break;
			case 43: base = 53; break;
			case 44: base = 14; break;
			case 45: base = 199; break;
			case 46: base = 172; break;
			case 47: base = 180; break;
			case 48: base = 124; break;
			case 49: base = 115; break;
			case 50: base = 6; break;
			case 51: base = 12; break;
			case 52: base = 155; break;
			case 53: base = 148; break;
			case 54: base = 104; break;
			case 55: base = 132; break;
			case 56: base = 72; break;
			case 57: base = 152; break;
			case 58: base = 88; break;
			case 59: base = 206; break;
			case 60: base = 37; break;
			case 61: base = 224; break;
			case 62: base = 20; break;
			case 63: base = 11; break;
			case 64: base = 239; break;
			case 65: base = 232; break;
			case 66: base = 99; break;
			case 67: base = 119; break;
			case 68: base = 192; break;
			case 69: base = 76; break;
			case 70: base = 242; break;
			case 71: base = 237; break;
			case 72: base = 195; break;
			case 73: base = 175; break;
			case 74: base = 55; break;
			case 75: base = 65; break;
			case 76: base = 109; break;
			case 77: base = 47; break;
			case 78: base = 135; break;
			case 79: base = 117; break;
			case 80: base = 67; break;
			case 81: base = 213; break;
			case 82: base = 16; break;
			case 83: base = 95; break;
			case 84: base = 151; break;
			case 85: base = 169; break;
			case 86: base = 49; break;
			case 87: base = 185; break;
			case 88: base = 26; break;
			case 89: base = 23; break;
			case 90: base = 86; break;
			case 91: base = 68; break;
			case 92: base = 24; break;
			case 93: base = 190; break;
			case 94: base = 0; break;
			case 95: base = 140; break;
			case 96: base = 171; break;
			case 97: base = 143; break;
			case 98: base = 217; break;
			case 99: base = 234; break;
			case 100: base = 131; break;
			case 101: base = 89; break;
			case 102: base = 69; break;
			case 103: base = 57; break;
			case 104: base = 240; break;
			case 105: base = 126; break;
			case 106: base = 74; break;
			case 107: base = 216; break;
			case 108: base = 165; break;
			case 109: base = 207; break;
			case 110: base = 138; break;
			case 111: base = 79; break;
			case 112: base = 202; break;
			case 113: base = 241; break;
			case 114: base = 229; break;
			case 115: base = 125; break;
			case 116: base = 182; break;
			case 117: base = 29; break;
			case 118: base = 21; break;
			case 119: base = 173; break;
			case 120: base = 129; break;
			case 121: base = 71; break;
			case 122: base = 214; break;
			case 123: base = 82; break;
			case 124: base = 205; break;
			case 125: base = 225; break;
			case 126: base = 60; break;
			case 127: base = 233; break;
			case 128: base = 42; break;
			case 129: base = 198; break;
			case 130: base = 162; break;
			case 131: base = 106; break;
			case 132: base = 223; break;
			case 133: base = 168; break;
			case 134: base = 128; break;
			case 135: base = 90; break;
			case 136: base = 251; break;
			case 137: base = 112; break;
			case 138: base = 252; break;
			case 139: base = 203; break;
			case 140: base = 220; break;
			case 141: base = 66; break;
			case 142: base = 147; break;
			case 143: base = 231; break;
			case 144: base = 253; break;
			case 145: base = 105; break;
			case 146: base = 40; break;
			case 147: base = 255; break;
			case 148: base = 48; break;
			case 149: base = 85; break;
			case 150: base = 64; break;
			case 151: base = 78; break;
			case 152: base = 98; break;
			case 153: base = 130; break;
			case 154: base = 44; break;
			case 155: base = 144; break;
			case 156: base = 226; break;
			case 157: base = 153; break;
			case 158: base = 22; break;
			case 159: base = 35; break;
			case 160: base = 77; break;
			case 161: base = 81; break;
			case 162: base = 111; break;
			case 163: base = 27; break;
			case 164: base = 159; break;
			case 165: base = 121; break;
			case 166: base = 58; break;
			case 167: base = 1; break;
			case 168: base = 139; break;
			case 169: base = 166; break;
			case 170: base = 28; break;
			case 171: base = 8; break;
			case 172: base = 18; break;
			case 173: base = 244; break;
			case 174: base = 161; break;
			case 175: base = 188; break;
			case 176: base = 54; break;
			case 177: base = 254; break;
			case 178: base = 17; break;
			case 179: base = 120; break;
			case 180: base = 146; break;
			case 181: base = 189; break;
			case 182: base = 170; break;
			case 183: base = 215; break;
			case 184: base = 32; break;
			case 185: base = 4; break;
			case 186: base = 101; break;
			case 187: base = 80; break;
			case 188: base = 250; break;
			case 189: base = 114; break;
			case 190: base = 186; break;
			case 191: base = 110; break;
			case 192: base = 177; break;
			case 193: base = 163; break;
			case 194: base = 70; break;
			case 195: base = 222; break;
			case 196: base = 158; break;
			case 197: base = 174; break;
			case 198: base = 238; break;
			case 199: base = 235; break;
			case 200: base = 3; break;
			case 201: base = 167; break;
			case 202: base = 10; break;
			case 203: base = 36; break;
			case 204: base = 38; break;
			case 205: base = 133; break;
			case 206: base = 41; break;
			case 207: base = 56; break;
			case 208: base = 160; break;
			case 209: base = 75; break;
			case 210: base = 181; break;
			case 211: base = 127; break;
			case 212: base = 211; break;
			case 213: base = 183; break;
			case 214: base = 219; break;
			case 215: base = 7; break;
			case 216: base = 141; break;
			case 217: base = 123; break;
			case 218: base = 142; break;
			case 219: base = 100; break;
			case 220: base = 156; break;
			case 221: base = 92; break;
			case 222: base = 191; break;
			case 223: base = 73; break;
			case 224: base = 134; break;
			case 225: base = 194; break;
			case 226: base = 39; break;
			case 227: base = 204; break;
			case 228: base = 196; break;
			case 229: base = 87; break;
			case 230: base = 13; break;
			case 231: base = 145; break;
			case 232: base = 227; break;
			case 233: base = 94; break;
			case 234: base = 46; break;
			case 235: base = 2; break;
			case 236: base = 59; break;
			case 237: base = 150; break;
			case 238: base = 154; break;
			case 239: base = 164; break;
			case 240: base = 25; break;
			case 241: base = 157; break;
			case 242: base = 118; break;
			case 243: base = 30; break;
			case 244: base = 9; break;
			case 245: base = 249; break;
			case 246: base = 149; break;
			case 247: base = 107; break;
			case 248: base = 247; break;
			case 249: base = 5; break;
			case 250: base = 136; break;
			case 251: base = 50; break;
			case 252: base = 230; break;
			case 253: base = 221; break;
			case 254: base = 51; break;
			default: base = 245; break;
			}
			int offset = base;
			int mixed;
			int evenKey = ((mixed = seed ^ lookupKey) & 0xff) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int pos = 0; pos < chars.length; pos++) {
				int parity = pos % 2;
				int at = pos;
				char ch = chars[at];
				if (parity == 0) {
					chars[at] = (char) (ch ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[at] = (char) (ch ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			stringCache[slot] = new String(chars).intern();
		}
		return stringCache[slot];
	}

	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable t) throws T {
		throw (T) t;
	}

	private static final String[] encodedStrings;
	private static final String[] stringCache;
	private static String key;
}
