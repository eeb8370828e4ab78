/*
 * Client-side singleton that binds to the VoiceEngineHolder service and forwards engine commands
 * over the IVoiceEngine binder interface. Binding is asynchronous: EngineServiceConnection fills
 * the static service field later, so most public methods first call bindEngineService and return
 * API_RES_FUN_INVALID while service is still null. init registers a RemoteCallbackAdapter, starts
 * a DeviceManager wired to a DeviceCallbackAdapter and sets engineInited, and most forwarding
 * calls answer API_RES_ENGINE_UNINIT until then. stop undoes init: it runs the remote stop through
 * ResultFetcher on a pool thread, unregisters the callback, releases the device manager and clears
 * engineInited. Gains and the last device parameter are cached here so start can send them again.
 */
package com.zallarix.audio.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zallarix.version.BuildInfo;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VoiceEngineClient {
	/**
	 * Static, and set only by bindEngineService from a non-null argument. Later bind attempts,
	 * init's permission check and getNetworkType all read it, so a first bindEngineService call
	 * must come before them.
	 */
	private static Context context = null;
	private final String tag = "ALLTAG";
	/**
	 * Volatile so the double-checked locking in getInstance never hands a half-built instance to
	 * another thread.
	 */
	private volatile static VoiceEngineClient instance = null;
	/**
	 * Package-private because EngineServiceConnection writes it; unbindEngineService reads it to
	 * decide whether to unbind.
	 */
	boolean bound = false;
	/**
	 * True once init's service.init call returns without throwing, and false again after stop;
	 * most forwarding methods check it before calling the service.
	 */
	private boolean engineInited = false;
	private boolean started = false;
	private VoiceEngineConfig engineConfig = null;

	/**
	 * Call details copied from the last startCall, including when the engine was not initialised;
	 * callId holds the network type from callParam.
	 */
	private int callId = -1;
	private String callAddress = null;
	private int callExtra = 0;
	private int callMode = -1;
	private String callSid = "";
	private int callFlag1 = -1;
	private int callFlag2 = -1;
	private int callFlag3 = -1;
	private String callTarget = "";
	private int timeout = 99;
	/**
	 * Last gains passed to setMicGain and setSpeakerGain, 10.0 by default; start sends both to the
	 * service again after each remote start.
	 */
	private float micGain = 10.0F;
	private float speakerGain = 10.0F;
	/**
	 * Set by registerCallback before it checks for the service, and cleared only when
	 * unregisterCallback succeeds.
	 */
	private RemoteCallback remoteCallback = null;

	private DeviceManager deviceMonitor = null;

	private Observer observer = null;

	/**
	 * Package-private so EngineServiceConnection can notify it; stop clears it, so a listener must
	 * be set again after each stop.
	 */
	ConnectionListener connectionListener = null;
	/**
	 * Created by init, then released and nulled by stop; the DEVICE_STATE, DEVICE_NAME and
	 * DEVICE_PARAM queries are answered from it without the service.
	 */
	DeviceManager deviceManager = null;

	/**
	 * Static binder proxy, where null means not yet bound or disconnected. EngineServiceConnection
	 * sets and clears it, and unbindEngineService clears it.
	 */
	static IVoiceEngine service = null;

	/**
	 * One connection object for the client's lifetime, so unbindService receives the same object
	 * bindService was given.
	 */
	private ServiceConnection connection = new EngineServiceConnection(this);
	/**
	 * Last DEVICE_PARAM string accepted by setParameter; start passes it back through setParameter
	 * before each remote start.
	 */
	private String pendingParam = null;
	
	/**
	 * App-facing callbacks. RemoteCallbackAdapter forwards the service's callbacks here, and both
	 * device-status paths report through onText as status, device type code and device name.
	 */
	public interface EngineCallback{
		public void onMediaEvent(int context, int sysEvent, int event);

		public void onResult(int context, int ret);

		public void onIndexes(int context, int[] audioIndex, int[] videoIndex,
				int arraySize);
		
		public void onSpectrum(int context, int[] spectrumIndex, float[] spectrumValue,
				int arraySize);
		
		public void onStatus(String str);

		public void onEvent(int context, int ret);//ret:event

		public void onLevel(int context, int micLevel, int spkLevel,
				float value);

		public void onMessage(int context, int index, int cmd, int size,
				String str, String extra);

		public void onData(int context, int tag, byte[] data, int size);

		public void onFrame(int context, byte[] data, int size, int flags);

		public void onText(int context, int ret, int value, String str);

		public void onState(int state);
		
		public void onBuffer(byte[] buffered, int bMuted);
		
		public void onResultText(int context, int result_id,
				int event_id, String str);
	}
	
	public interface ConnectionListener {
		void onConnected();
		void onDisconnected();
	}
	

	public interface Observer {

	}

	private VoiceEngineClient() {
	}
	
	/**
	 * The unsynchronised first check skips the lock once the instance exists, and the second check
	 * inside the lock stops two racing threads from each creating one.
	 */
	public static VoiceEngineClient getInstance(){
		if (instance == null) {
			synchronized (VoiceEngineClient.class) {
				if (instance == null) {
					instance = new VoiceEngineClient();
					Log.i("ALLTAG", "instance == null");
				}
			}
		}
		return instance;
	}

	/**
	 * Returns at once while a proxy exists, so the many calls from other methods cost nothing once
	 * bound. Otherwise it records the context and asks for a BIND_AUTO_CREATE binding. The proxy
	 * arrives only later in onServiceConnected, so service is still null for the rest of the
	 * caller's method. A null argument is logged and leaves the stored context unchanged.
	 */
	public void bindEngineService(Context appContext) {
		if(service != null){
			return;
		}
		if (appContext == null) {
			Log.e(tag, "context is null");
			return;
		} else {
			context = appContext;
		}
		Log.i(tag, "try bind service");

			Intent intent = new Intent(context, VoiceEngineHolder.class);
			if(!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)){
				Log.e(tag, "bind service failed!");
			}
	}

	/**
	 * Synchronized and guarded by bound, so a second call does nothing; service is cleared here
	 * directly rather than through onServiceDisconnected.
	 */
	public synchronized void unbindEngineService() {
		if (bound) {
			context.unbindService(connection);
			bound = false;
			service = null;
		}
	}

	/**
	 * Returns 0 after storing a non-null listener, or -1 for null, keeping any earlier listener.
	 */
	public int setConnectionListener(ConnectionListener listener) {
		if (listener != null) {
			connectionListener = listener;
			return 0;
		} else {
			return -1;
		}
	}	

    /**
     * Returns 0 when registered, -1 when the callback or service is null, and -2 when the remote
     * call throws. The callback is stored before the check, so unregisterCallback can find it
     * later even if registration did not happen.
     */
    private int registerCallback(RemoteCallback callback) {
        int retVal = -2;
        remoteCallback = callback;
        try {
            if (null != remoteCallback && null != service) {
                service.registerCallback(remoteCallback);
                Log.d(tag, "registerCallback");
                retVal = 0;
            } else {
                Log.e(tag, "registerCallback but null");
                retVal = -1;
            }
        } catch (Exception e) {
            Log.d(tag, e.toString());
            retVal = -2;
        }
        return retVal;
    }

    /**
     * Uses the same codes as registerCallback; remoteCallback is cleared only after a successful
     * remote unregister, so a failed attempt can be repeated.
     */
    private int unregisterCallback() {
        int retVal = -2;
        try {
            if (null != remoteCallback && null != service) {
                service.unregisterCallback(remoteCallback);
                remoteCallback = null;
                Log.d(tag, "unregisterCallback");
                retVal = 0;
            } else {
                Log.e(tag, "unregisterCallback but null");
                retVal = -1;
            }
        } catch (Exception e) {
            Log.d(tag, e.toString());
            retVal = -2;
        }
        return retVal;
    }

    /**
     * Returns ENGINE_UNINIT unless engineInited or started is set. DEVICE_PARAM never reaches the
     * service: it goes to the DeviceManager and is cached for start, giving API_RES_OK, or
     * FUN_INVALID when there is no manager. Any other param is forwarded, giving FUN_INVALID when
     * unbound or when the remote call throws.
     */
    public int setParameter(int param, String str_p) {
        int retVal = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (!engineInited && !started)
            return VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();

        if (param == VoiceTypesDef.DEVICE_PARAM) {
            if (deviceManager != null) {
                deviceManager.setDeviceParam(str_p);
                pendingParam = str_p;
                retVal = VoiceTypesDef.VOICE_API_RES.API_RES_OK.getValue();
            }
        } else {
            bindEngineService(context);
            if (service != null) {
                try {
                    retVal = service.setParameter(param, str_p);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return retVal;
    }

    /**
     * There is no engineInited check for the locally answered params. VOICE_VERSION is the last
     * space-separated token of BuildInfo.svnRevision, so a value "Rev 42" gives "42". The three
     * device params are read from the DeviceManager, or give the text "null" without one. Other
     * params go to the service only after init, giving "-1" before it, and null when unbound or
     * when the remote call throws.
     */
    public String getParameter(int param, String str_p) {
        String retVal = null;

        if (param == VoiceTypesDef.VOICE_VERSION) {
            String apkVersion = "-1";
            String[] vsFromSvn = BuildInfo.svnRevision.split(" ");
            if (vsFromSvn != null) {
                apkVersion = vsFromSvn[vsFromSvn.length - 1];
            }
            retVal = apkVersion;
        } else if (param == VoiceTypesDef.DEVICE_STATE) {
            retVal = (deviceManager != null) ? String.valueOf(deviceManager.getDeviceState()) : "null";
        } else if (param == VoiceTypesDef.DEVICE_NAME) {
            retVal = (deviceManager != null) ? deviceManager.getDeviceName() : "null";
        } else if (param == VoiceTypesDef.DEVICE_PARAM) {
            retVal = (deviceManager != null) ? deviceManager.getDeviceParam() : "null";
        } else {
            bindEngineService(context);
            if (service != null) {
                try {
                    if (engineInited) {
                        retVal = service.getParameter(param, str_p);
                    } else {
                        retVal = "-1";
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return retVal;
    }

    /**
     * The remote callback is registered and the DeviceManager started before service.init is
     * called. engineInited becomes true once service.init returns without throwing, whatever code
     * it returns, and a second call answers INIT_ALREADY. If the service is not yet bound, the
     * call only starts binding and returns FUN_INVALID, so init must be called again after
     * onConnected.
     */
    public int init(EngineCallback callback, VoiceEngineConfig config) {
        Log.d(tag, "JAVA_BUILD_TIME:" + BuildInfo.buildTime);
        // Uses the context stored by bindEngineService; init goes on whatever this returns, since
        // a permission request completes asynchronously.
        checkPermissions(context);
        bindEngineService(context);
        int ret = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        // A new adapter is built on every call, but it is registered only when the service is
        // bound and the engine not yet initialised.
        RemoteCallback remoteCallback = createCallback(callback);
        if (service != null) {
            try {                
                if (!engineInited) {
                    registerCallback(remoteCallback);
                    
                    if (deviceManager == null) {
                        deviceManager = new DeviceManager(context);
                    }

                    if (deviceManager != null) {
                        deviceManager.setCallback(new DeviceCallbackAdapter(this, callback));
                        deviceManager.start();
                    }

                    ret = service.init(config);
                    engineInited = true;
                } else {
                    ret = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_INIT_ALREADY.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

	private RemoteCallback createCallback(EngineCallback callback) {
		return new RemoteCallbackAdapter(this, callback);
	}

    /**
     * A network type of -1 in callParam is replaced with getNetworkType before sending. The call
     * fields are copied whenever the service is bound, even when ENGINE_UNINIT is returned; a
     * RemoteException from startCall skips the copy.
     */
    public int startCall(VoiceEngineCallParam callParam) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            if (callParam.getNetworkType() == -1) {
                callParam.setNetworkType(getNetworkType());
            }
            try {
                if (engineInited) {
                    iRet = service.startCall(callParam);
                    

                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
                
                callId = callParam.getNetworkType();
                callSid = callParam.getSid();
                callTarget = callParam.getTarget();
                callFlag1 = callParam.getFlag1();
                callFlag2 = callParam.getFlag2();
                callFlag3 = callParam.getFlag3();
                
                callMode = callParam.getMode();

                callAddress = callParam.getAddress();
                callExtra = callParam.getExtra();
                
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(tag, "startCall service not bound yet");
        }
        return iRet;
    }

    /**
     * Follows the same pattern as the other forwarders: FUN_INVALID while unbound, ENGINE_UNINIT
     * before init, otherwise the service's own code; a RemoteException leaves FUN_INVALID.
     */
    public int pauseCall() {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
               if (engineInited) {
                    iRet = service.pauseCall();
               } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
               }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(tag, "pauseCall service not bound yet");
        }
        return iRet;
    }

	/**
	 * setParameter re-caches the device parameter as it re-applies it. The cached gains are sent
	 * with uid and flag 0 and their return codes are dropped, so iRet carries only the start code.
	 */
	public int start() {
		bindEngineService(context);
		int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
		if (service != null) {
			try {
			    if (!engineInited) {
			    	iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                } else {
                	// re-apply the last device parameter and gains
                	setParameter(VoiceTypesDef.DEVICE_PARAM, pendingParam);
                	iRet = service.start();
                	service.setMicGain(micGain, 0);
                	service.setSpeakerGain(speakerGain, 0, 0);
                }
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}
	/**
	 * set Audio Mode 
	 */
	public int setAudioMode(int mode){
		// StopSelfTask calls this with the event's context value just before stop; it gives
		// FUN_INVALID while unbound and ENGINE_UNINIT before init.
		bindEngineService(context);
		int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
		if (service != null) {
			try {
				if (engineInited) {
					iRet = service.setAudioMode(mode);
				} else {
					iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

    /**
     * Returns FUN_INVALID while unbound and ENGINE_UNINIT before init, both without teardown.
     * Otherwise the remote stop runs via ResultFetcher and this thread blocks on the Future.
     * result[0] starts at 0, so a RemoteException inside the task yields 0 here. Teardown follows
     * regardless of that code, and the binding stays in place so init can run again.
     */
    public int stop() {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        final int[] result = { 0 };
        if (service != null) {
            if (!engineInited) {
                iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
            } else {
                // The pool is sized from the processor count but given a single task; shutdown
                // right after submit lets its worker end once the stop returns.
                int nThreadCount = Runtime.getRuntime().availableProcessors();
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(nThreadCount,
                        nThreadCount * 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                // the remote stop call runs on a background thread
                Future<?> stopTask = threadPoolExecutor.submit(new ResultFetcher(this, result));
                threadPoolExecutor.shutdown();
                try {
                    stopTask.get();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; teardown still proceeds with whatever result[0]
                    // holds.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                iRet = result[0];

                unregisterCallback();

                if (deviceManager != null) {
                    deviceManager.release();
                    deviceManager = null;
                }
                connectionListener = null;
                engineInited = false;
            }
        }             
        
        return iRet;
    }

    /**
     * micGain is cached only after the remote call returns without throwing. The flag is not
     * cached, and start re-sends the gain with flag 0.
     */
    public int setMicGain(float micGain, int flag) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.setMicGain(micGain, flag);
                    this.micGain = micGain;
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Caches the gain the same way as setMicGain; uid and flag are not cached, and start re-sends
     * the gain with both as 0.
     */
    public int setSpeakerGain(float speakerGain, int uid, int flag) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.setSpeakerGain(speakerGain, uid, flag);
                    this.speakerGain = speakerGain;
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    /**
     * Returns null when unbound, before init, or when the remote call throws.
     */
    public String getStringParam(int param) {
        String retVal = null;
        bindEngineService(context);
        if (service != null) {
            try {
                if (engineInited) {
                    retVal = service.getStringParam(param);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }

    /**
     * Returns the int FUN_INVALID code widened to float while unbound, 0.0 before init, and the
     * service's value otherwise.
     */
    public float getFloatParam(int param) {
        float retVal = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        bindEngineService(context);
        if (service != null) {
            try {
                if (engineInited) {
                    retVal = service.getFloatParam(param);
                } else {
                    retVal = 0.0F;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }

    /**
     * This and setBoolParamRange, setNamedParam, setEnabled, resumeCall, setVolume and
     * getEngineState below share one guard: FUN_INVALID while unbound or on RemoteException, and
     * ENGINE_UNINIT before init.
     */
    public int setBoolParam(boolean val, int param) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.setBoolParam(val, param);
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int setBoolParamRange(boolean val, int param, int range) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.setBoolParamRange(val, param, range);
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int setNamedParam(String str, float value, int param) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.setNamedParam(str, value, param);
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int setEnabled(boolean enabled) {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.setEnabled(enabled);
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

    public int resumeCall() {
        bindEngineService(context);
        int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
        if (service != null) {
            try {
                if (engineInited) {
                    iRet = service.resumeCall();
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iRet;
    }

	public int setVolume(float volume) {
        bindEngineService(context);
		int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
		if (service != null) {
			try {
			    if (engineInited) {
			        iRet = service.setVolume(volume);
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

	public int getEngineState() {
		bindEngineService(context);
		int iRet = VoiceTypesDef.VOICE_API_RES.API_RES_FUN_INVALID.getValue();
		if (service != null) {
			try {
			    if (engineInited) {
			        iRet = service.getEngineState();
                } else {
                    iRet = VoiceTypesDef.VOICE_API_RES.API_RES_ENGINE_UNINIT.getValue();
                }
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return iRet;
	}

    /**
     * Returns 1 without checking for a null context, API levels below 23 or a non-Activity
     * context. checkSelfPermission gives 0 for granted and -1 for denied, so the five-way sum
     * turns negative as soon as one is missing; with two denied it is -2. In that case three of
     * the five are requested from the Activity with request code 0 and -1 returns at once, since
     * the user's answer arrives later through the Activity.
     */
    public int checkPermissions(Context context) {
        if (null == context || Build.VERSION.SDK_INT < 23 || !(context instanceof Activity)) {
            return 1;
        }
        int permissions = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) +
                ContextCompat
                .checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat
                .checkSelfPermission(
                        context, Manifest.permission.READ_PHONE_STATE)
                + ContextCompat
                .checkSelfPermission(
                        context, Manifest.permission.INTERNET)
                + ContextCompat
                .checkSelfPermission(
                        context, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        if (permissions < 0) {
            String[] permissionsNeeds = new String[] { Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, };
            ActivityCompat.requestPermissions((Activity) context, permissionsNeeds, 0);
            Log.d(tag, "request unget permission");
            return -1;
        }
        else {
            return 1;
        }

    }

	/**
	 * Returns 1 for Wi-Fi, 2 for 2G, 3 for 3G and 4 for LTE mobile subtypes; for example,
	 * NETWORK_TYPE_HSPAP gives 3. No connected network, other connection types and unmatched
	 * mobile subtypes fall through to 1. It reads the static context, so bindEngineService must
	 * have stored one first.
	 */
	public static char getNetworkType() {
		{
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if(networkInfo !=null && networkInfo.isConnected()){
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return (char) 1; // "//wifi";
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 移动数据流量
					String strSubTypeName = networkInfo.getSubtypeName();
					int subType = networkInfo.getSubtype();
					// TELEPHONY_NETWORK_TYPE_GPRS为1,TELEPHONY_NETWORK_TYPE_EDGE为2
					switch (subType) {
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_HSPA:
						return (char) 3; // "//3G";
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						return (char) 2; // "//2G";
					case TelephonyManager.NETWORK_TYPE_LTE:
						return (char) 4; // "//4G";
					default:
						// unknown subtypes count as 3G when named as one
						if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
								|| strSubTypeName.equalsIgnoreCase("WCDMA")
								|| strSubTypeName.equalsIgnoreCase("CDMA2000")) {
							return (char) 3;
						}
					}
				}
			} 
		}
        return (char) 1;
	}
}
