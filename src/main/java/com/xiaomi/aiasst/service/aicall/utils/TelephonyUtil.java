/*
 * Collects call-state helpers and the shared machinery that detects when a call turns active.
 * Plain state queries read TelephonyManager.getCallState. registerCallStateListener installs one
 * process-wide listener whose idle event runs onCallIdle2. PreciseStateProxy.INS attaches a
 * precise-state listener per activated subscription plus a receiver for a CDMA connected
 * broadcast; it folds their events into one active flag and fans onActive and onIdle out to
 * CallStatsListener subscribers. SimStateReceiver reruns the proxy's listen on SIM changes, and
 * telephony listeners are attached only while SettingsSp.getPrivacy(false) is true.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import annotation.KeepAnnotation;
import app.AppBootstrap;
import com.xiaomi.aiasst.service.aicall.provider.AICallAvailableUtil;
import app.cta.MiuiVersion;
import app.cta.ReceiverRegistrar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.PreciseCallState;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;

public abstract class TelephonyUtil {

	// Builds older than these times get the MTK microphone mute restored on idle
	private static final Long BUILD_TIME_LIMIT = 1593446400000L;
	/**
	 * User builds compare against this cut-off; other builds use the limit above (see
	 * onCallIdle2).
	 */
	private static final Long BUILD_TIME_LIMIT_USER_BUILD = 1594051200000L;

	public static void acceptRingingCall(Context context) {
		Logger.i("acceptRingingCall");
		TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		if (telecomManager == null) {
			return;
		}

		// Returns without answering when ANSWER_PHONE_CALLS is not granted.
		if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
			Logger.i("ANSWER_PHONE_CALLS has not denied");
			return;
		}

		// The acceptRingingCall(int videoState) overload exists from API 26; the 0 passed below
		// means an audio-only answer.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			Logger.i("acceptRingingCall failed, sdk_int is low");
			return;
		}
		telecomManager.acceptRingingCall(0);
	}

	public static int getCallState(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			// -1 matches none of the CALL_STATE values, so with no service isIdle, isOffHook and
			// isRinging all read false, and phoneIsInUse reads true.
			return -1;
		}
		return telephonyManager.getCallState();
	}

	public static SubscriptionInfo getCallingSubscriptionInfo(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return null;
		}
		SubscriptionManager subscriptionManager = SubscriptionManager.getDefault();
		List<SubscriptionInfo> infos = subscriptionManager.getSubscriptionInfoList();
		if ((infos != null) && (!infos.isEmpty())){
			for (SubscriptionInfo info : infos){
				if (!info.isActivated()) {
					continue;
				}
				try {
					// getCallState(int subId) is hidden API, so it is looked up by reflection; any
					// reflection failure ends the whole search with null instead of trying the
					// next subscription.
					Method method = TelephonyManager.class.getMethod("getCallState",int.class);
					int callState = (Integer) method.invoke(telephonyManager, info.getSubscriptionId());
					// The first activated subscription that is ringing or off-hook wins: with SIM
					// 1 idle and SIM 2 ringing, SIM 2's info is returned.
					if (callState == TelephonyManager.CALL_STATE_OFFHOOK ||
							callState == TelephonyManager.CALL_STATE_RINGING)
						return info;
				} catch (Exception e){
					return null;
				}
			}
		}
		return null;
	}

	public static void showInCallUi(Context context) {
		// Skips the launch when no call rings or is off-hook and InCallAiServiceImpl has no first
		// call.
		if (isCallIdleAndNoAi(context)) {
			Logger.w("idle status");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK is required because context may not be an Activity. The in-call screen stays
		// out of recents, and NO_USER_ACTION keeps the current activity from getting
		// onUserLeaveHint.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
				Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.setClassName("com.android.incallui", "com.android.incallui.InCallActivity");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.w(e.getMessage());
		}
	}

	public static boolean isCdmaSim2() {
		// Looks at the slot of the subscription that is currently ringing or off-hook; with no
		// such subscription, the answer is false.
		SubscriptionInfo currentSubInfo = getCallingSubscriptionInfo(AppBootstrap.getAppContext());
		if (currentSubInfo == null) {
			Logger.i("isCdmaSim() currentSubInfo is null");
			return false;
		}
		return isCdmaSlot(currentSubInfo.getSlotId());
	}

	public static boolean isCdmaSlot(int slot) {
		// 2 is the value of TelephonyManager.PHONE_TYPE_CDMA.
		int PHONE_TYPE_CDMA = 2;
		return PHONE_TYPE_CDMA == miui.telephony.TelephonyManager.getDefault().getPhoneTypeForSlot(slot);
	}

	public static boolean isCallIdleAndNoAi(Context context) {
		boolean callIdle = getCallState(context) == TelephonyManager.CALL_STATE_IDLE;
		boolean noAiCall = InCallAiServiceImpl.getFirstCall() == null;
		return callIdle && noAiCall;
	}

	/**
	 * True while a call rings or is in progress.
	 */
	public static boolean phoneIsInUse(Context context) {
		return !isIdle(context);
	}

	public static boolean isIdle(Context context) {
		return getCallState(context) == TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * True when this code runs in the vendor push process, where no error toast is shown.
	 */
	public static boolean isXmsf(Context context) {
		// Application.getProcessName exists from API 28 (P), so older releases always give false.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "com.xiaomi.xmsf".equals(android.app.Application.getProcessName());
	}

	public static boolean isOffHook(Context context) {
		return getCallState(context) == TelephonyManager.CALL_STATE_OFFHOOK;
	}

	public static boolean isRinging(Context context) {
		return getCallState(context) == TelephonyManager.CALL_STATE_RINGING;
	}

	private static PhoneStateListener phoneStateListener;
	public static void registerCallStateListener(Context context) {
		if (context == null) {
			return;
		}
		// The listener is created only on the first call, so the privacy setting is read once and
		// later calls attach nothing.
		if (phoneStateListener == null) {
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					// Every state change is recorded, not only the idle one.
					CallLogMonitor.getInstance().recordCall(state);
					if (state == TelephonyManager.CALL_STATE_IDLE) {
						Logger.i("CALL_STATE_IDLE from TelephonyManager");
						onCallIdle2();
					}
				}
			};
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				if (SettingsSp.ins().getPrivacy(false)) {
					telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
		}
	}

	/**
	 * Runs on each idle transition. It clears the proxy's active flag and notifies onIdle
	 * listeners, shows the VoLTE reminder and clears the click flag if the user tapped the AI
	 * button, and records the idle state. Finally, on builds older than the cut-off, it restores
	 * the MTK microphone mute.
	 */
	public static void onCallIdle2() {
		PreciseStateProxy.INS.onIdleFormBroadcastReceiver();
		if (AICallAvailableUtil.isUserClickAiBtn() && SettingsSp.ins().getPrivacy(false)) {
			VolteRemindNotifier.showVolteRemindNotification(AppBootstrap.getAppContext());
			AICallAvailableUtil.clearUserClickAiBtnStats();
		}
		CallLogMonitor.getInstance().setPhoneState("EXTRA_STATE_IDLE");
		// User builds compare Build.TIME against the later cut-off; other builds compare it
		// against the earlier one.
		if (MiuiVersion.isUserBuild) {
			if (Build.TIME < BUILD_TIME_LIMIT_USER_BUILD) {
				resetMtkMicMute();
			}
		} else if (Build.TIME < BUILD_TIME_LIMIT) {
			resetMtkMicMute();
		}
	}

	/**
	 * Acts once while isMTKMuteMicRebuild is false. It sets that flag first, then unmutes the mic
	 * only when isMuteMicByUs reports false.
	 */
	private static void resetMtkMicMute() {
		if (CallScreenAudioManager.IS_MTK) {
			if (!CallScreenAudioManager.getIns().isMTKMuteMicRebuild()) {
				CallScreenAudioManager.getIns().setMTKMuteMicRebuild();
				if (!CallScreenAudioManager.getIns().isMuteMicByUs()) {
					CallScreenAudioManager.getIns().setMicrophoneMute(false);
				}
				Logger.i("ReceiverAction: 被杀恢复");
			}
		}
	}

	/**
	 * 监听精确状态
	 */
	@KeepAnnotation
	public static class PreciseStateProxy {
		public static final PreciseStateProxy INS = new PreciseStateProxy();
		private PreciseStateProxy() {
		}

		/**
		 * Set by onCallActive. It is cleared on idle, or when a dial starts over a disconnected
		 * background call. While it is set, further active events notify nobody.
		 */
		private boolean isActive = false;
		/**
		 * The copy-on-write list lets listeners be added or removed while onCallActive or
		 * onCallIdle iterate it; addStateListener ignores null and duplicates.
		 */
		private final List<CallStatsListener> callStatsListeners = new CopyOnWriteArrayList<>();

		public void addStateListener(CallStatsListener listener) {
			if (listener != null && !callStatsListeners.contains(listener)) {
				callStatsListeners.add(listener);
			}
		}

		public void removeStateListener(CallStatsListener listener) {
			Logger.d("removeStateListener");
			if (listener != null) {
				List<CallStatsListener> temp = new ArrayList<>();
				temp.add(listener);
				// removeAll with a one-element list drops every entry equal to the listener.
				callStatsListeners.removeAll(temp);
			}
		}

		public boolean isActive() {
			return isActive;
		}

		/**
		 * Holds one listener per activated subscription; each listen call rebuilds it and
		 * cancelDialPhoneStateListeners empties it.
		 */
		private List<DialPhoneStateListener> dialPhoneStateListeners;

		@KeepAnnotation
		private static class DialPhoneStateListener extends PhoneStateListener {

			private TelephonyManager telephonyManager;
			private CallStatsListener callStatsListener;

			public DialPhoneStateListener(SubscriptionInfo info) {
				// createForSubscriptionId binds this TelephonyManager to one subscription, so this
				// listener follows that SIM only.
				telephonyManager = AppBootstrap.getAppContext().getSystemService(TelephonyManager.class)
						.createForSubscriptionId(info.getSubscriptionId());
			}

			public void listen(CallStatsListener callStatsListener) {
				this.callStatsListener = callStatsListener;
				if (telephonyManager != null) {
					if (SettingsSp.ins().getPrivacy(false)) {
						telephonyManager.listen(this, PhoneStateListener.LISTEN_PRECISE_CALL_STATE);
					}
				}
			}

			public void unListen() {
				callStatsListener = null;
				if (telephonyManager != null) {
					if (SettingsSp.ins().getPrivacy(false)) {
						// LISTEN_NONE detaches this listener from its subscription.
						telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
					}
				}
			}

			@Override
			public void onPreciseCallStateChanged(PreciseCallState preciseCallState) {
				Logger.i_secret("onPreciseCallStateChanged():" + preciseCallState.toString());
				Logger.d("onPreciseCallStateChanged");
				int preciseCallState1 = preciseCallState.getBackgroundCallState();
				int preciseCallState2 = preciseCallState.getForegroundCallState();
				// A disconnected background call with a dialing or alerting foreground call is
				// treated as a fresh dial. The active flag is cleared so that the next ACTIVE
				// state notifies again.
				if (preciseCallState1 == PreciseCallState.PRECISE_CALL_STATE_DISCONNECTED
				&& (preciseCallState2 == PreciseCallState.PRECISE_CALL_STATE_ALERTING ||
						preciseCallState2 == PreciseCallState.PRECISE_CALL_STATE_DIALING)) {
					if (callStatsListener != null) {
						callStatsListener.resetActiveState();
					}
				}

				// An ACTIVE foreground state counts only while the overall call state is off-hook.
				if (preciseCallState2 == PreciseCallState.PRECISE_CALL_STATE_ACTIVE) {
					if (!isOffHook(AppBootstrap.getAppContext())) {
						Logger.w("is not offHook");
						return;
					}
					Logger.i("active stats");

					// On this one device model with a CDMA calling SIM, the event is dropped;
					// activation there can come from the broadcast handled by
					// cdmaRealConnectedReceiver.
					if (isCdmaSim2() && "MIX 2".equals(android.os.Build.MODEL)) {
						Logger.w("ignore this stats, current is cdma");
						return;
					}

					if (callStatsListener != null) {
						callStatsListener.onActive();
					}
				}
			}

		}

		/**
		 * Marks the call active through the same deduplicating onCallActive path that
		 * precise-state events use.
		 */
		private BroadcastReceiver cdmaRealConnectedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.i("cdma real connected!");
				PreciseStateProxy.INS.onCallActive();
			}
		};

		/**
		 * Tears down earlier listeners and the receiver first. Repeated calls, such as those from
		 * SimStateReceiver, therefore leave one listener per activated subscription and at most
		 * one receiver registration.
		 */
		public void listen() {
			cancelDialPhoneStateListeners();
			unregisterCdmaReceiver();

			Context context = AppBootstrap.getAppContext();
			SubscriptionManager subscriptionManager = SubscriptionManager.getDefault();
			List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getSubscriptionInfoList();

			// With no subscriptions, nothing is registered, not even the CDMA receiver, and the
			// earlier listeners stay cancelled.
			if ((subscriptionInfoList == null) || (subscriptionInfoList.isEmpty())) {
				Logger.i("subscriptionInfoList is null");
				return;
			}
			Logger.i("subscriptionInfoList size:" + subscriptionInfoList.size());
			dialPhoneStateListeners = new ArrayList<>();
			for (int index = 0; index < subscriptionInfoList.size(); index++) {
				SubscriptionInfo info = subscriptionInfoList.get(index);
				if (!info.isActivated()) {
					continue;
				}
				DialPhoneStateListener dialPhoneStateListener = new DialPhoneStateListener(info);
				// onActive routes into onCallActive and resetActiveState clears the flag; idle
				// arrives through onCallIdle2 instead, so onIdle here stays empty.
				dialPhoneStateListener.listen(new CallStatsListener() {
					@Override
					public void onActive() {
						PreciseStateProxy.INS.onCallActive();
					}

					@Override
					public void resetActiveState() {
						PreciseStateProxy.INS.setActiveState(false);
					}

					@Override
					public void onIdle() {

					}
				});
				dialPhoneStateListeners.add(dialPhoneStateListener);
			}

			IntentFilter filter = new IntentFilter("miui.intent.action.ACTION_CDMA_CALL_REAL_CONNECTED");
			ReceiverRegistrar.register(context, cdmaRealConnectedReceiver, filter);
		}

		private void cancelDialPhoneStateListeners() {
			if (dialPhoneStateListeners != null) {
				for (DialPhoneStateListener dialPhoneStateListener : dialPhoneStateListeners) {
					dialPhoneStateListener.unListen();
				}
				dialPhoneStateListeners.clear();
			}
		}

		public void cancelListen() {
			cancelDialPhoneStateListeners();
			unregisterCdmaReceiver();
		}

		private void setActiveState(boolean isActive) {
			this.isActive = isActive;
		}

		public void onIdleFormBroadcastReceiver() {
			onCallIdle();
		}

		private void onCallActive() {
			Logger.printCaller("^_^");
			// Only the first active event after a reset notifies anyone: if both the precise state
			// and the CDMA broadcast report one call, listeners get a single onActive.
			if (isActive) {
				Logger.w("already active, do not set again!");
				return;
			}
			isActive = true;
			for (CallStatsListener listener : callStatsListeners) {
				// Each listener is wrapped on its own, so one that throws does not stop the rest.
				try {
					listener.onActive();
				} catch (Exception e) {
					Logger.printException(e);
				}
			}
		}

		private void onCallIdle() {
			// The flag is cleared before notifying, so listeners that read isActive see false.
			isActive = false;
			for (CallStatsListener listener : callStatsListeners) {
				try {
					listener.onIdle();
				} catch (Exception e) {
					Logger.printException(e);
				}
			}
		}

		private void unregisterCdmaReceiver() {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as on the first listen call; that exception is swallowed.
			try {
				AppBootstrap.getAppContext().unregisterReceiver(cdmaRealConnectedReceiver);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	@KeepAnnotation
	public abstract static class CallStatsListener {
		public abstract void onActive();

		public void resetActiveState() {

		}

		public abstract void onIdle();
	}

	@KeepAnnotation
	public static class SimStateReceiver extends BroadcastReceiver {
		/**
		 * The static flag prevents a second registration within the process.
		 */
		public static boolean isRegister = false;
		public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

		public static void registerReceiver(Context context) {
			if (!isRegister) {
				ReceiverRegistrar.register(context.getApplicationContext(), new SimStateReceiver(),
						new IntentFilter(ACTION_SIM_STATE_CHANGED));
				isRegister = true;
			} else {
				Logger.w("SimStateReceiver already registered");
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
				Logger.i_secret("ACTION_SIM_STATE_CHANGED");
				// Posts PreciseStateProxy.listen through AppBootstrap with zero delay instead of
				// running it inside onReceive; the listeners are then rebuilt for the SIMs now
				// present.
				AppBootstrap.postDelayedOnMain(PreciseStateProxy.INS::listen, 0L);
			}
		}
	}
}
