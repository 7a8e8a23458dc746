/*
 * Holds the state of a vehicle home screen as Android data-binding observables and feeds it from
 * three sources: the device list, periodic server polls, and status or replies passed in through
 * applyDeviceStatus, applyBluetoothStatus and handleBluetoothResponse. Selecting a device sets
 * deviceIndex first and then calls applyDevice, which restarts the polls and one-shot loads for
 * devices.get().get(deviceIndex). Control actions go over Bluetooth when bluetoothConnected is set
 * and deviceType isn't 5, and otherwise to the server when remoteControlEnabled is set. Power and
 * lock commands then wait up to two status updates for the requested state through the shared
 * expected and countdown fields.
 */
package app.devicehome;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.sy.elecyc.R;
import com.zy.elecyc.AppContext;
import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.entity.BluetoothStatusEntity;
import com.zy.elecyc.module.home.entity.DeviceModelEntity;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;
import com.zy.elecyc.module.home.entity.ScuEntity;
import com.zy.elecyc.module.home.ui.MyLocationActivity;
import com.zy.elecyc.module.home.ui.NaviSelectPositionActivity;
import com.zy.elecyc.module.home.ui.ScanToConnectActivity;
import com.zy.elecyc.module.mine.entity.LastDeviceMessageEntity;
import com.zy.elecyc.module.system.entity.ExpireInfoEntity;
import com.zy.elecyc.module.system.entity.OperatorInfoEntity;
import com.zy.elecyc.module.system.entity.ShowListEntity;
import com.zy.elecyc.module.user.entity.DeviceEntity;
import com.zy.elecyc.module.user.entity.StatusIcon;
import com.zy.elecyc.module.user.ui.NoDeviceActivity;

import app.api.ApiRepository;
import app.bluetooth.BleManager;
import app.helper.ImageLoader;
import app.helper.LocaleUtils;
import app.helper.PrefUtils;
import app.util.AppConfigLoader;
import app.util.WebNavigator;
import api.OperatorInfoRepository;
import base.BaseViewModel;

import app.codec.BleCodec;
import io.reactivex.functions.Function;
import session.AppSession;
import io.reactivex.schedulers.Schedulers;
import app.message.MessageApi;
import app.helper.PermissionUtil;
import dialog.DialogUtil;
import app.device.DeviceRepository;
import app.listener.OnItemClickListener;
import observable.ApiObservable;
import io.reactivex.ObservableSource;
import app.homedialog.DeviceDialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceHomeViewModel extends BaseViewModel {
    /**
     * Kept from construction and used for preferences, dialogs and the renew pages; most click
     * handlers use the clicked view's context instead.
     */
    private Context context;
    /**
     * Replaced as a whole list rather than edited in place, so that bindings observing it are
     * notified of the change.
     */
    public final ObservableField<List<DeviceEntity>> devices = new ObservableField<>();
    /**
     * Position of the selected device in devices. Every did lookup and every poller reads the
     * device at this index, not the entity passed to applyDevice, so it must be updated before
     * applyDevice runs.
     */
    public int deviceIndex = 0;
    public final ObservableField<String> deviceName = new ObservableField<>();
    public final ObservableInt signalLevel = new ObservableInt();
    public final ObservableField<String> voltageText = new ObservableField<>();
    /**
     * Starts true, so the screen shows the vehicle as locked until a status update or Bluetooth
     * reply says otherwise.
     */
    public final ObservableBoolean locked = new ObservableBoolean(true);
    public final ObservableBoolean powerOn = new ObservableBoolean();
    public final ObservableBoolean hasUnreadMessage = new ObservableBoolean(false);
    /**
     * Driven only by the alarm poll in subscribeScuPoll; it keeps its last value if that poll
     * stops.
     */
    public final ObservableBoolean hasAlarm = new ObservableBoolean(false);
    public final ObservableField<String> address = new ObservableField<>();
    /**
     * Starts as "0", the same text applyDeviceStatus writes when a status carries no distance.
     */
    public final ObservableField<String> distanceText = new ObservableField<>("0");
    public final ObservableBoolean offline = new ObservableBoolean();
    /**
     * Written by the message poll and read by onMessageClick, which stores its mid as the last
     * message opened.
     */
    public final ObservableField<LastDeviceMessageEntity> lastMessage = new ObservableField<>();
    public final ObservableField<String> messageContent = new ObservableField<>();
    public final ObservableField<String> messageTime = new ObservableField<>();
    public final ObservableInt messageType = new ObservableInt(0);

    /**
     * All three start false and are set together by applyDevice from the selected device's
     * forbidden rights.
     */
    public final ObservableBoolean trackEnabled = new ObservableBoolean(false);
    public final ObservableBoolean fenceEnabled = new ObservableBoolean(false);
    public final ObservableBoolean settingEnabled = new ObservableBoolean(false);
    public final ObservableField<String> pageTitle = new ObservableField<>();
    /**
     * Set only in refreshDevices' error path, when the list could not be loaded and no devices
     * were known before.
     */
    public final ObservableField<Class> targetActivity = new ObservableField<>();

    /**
     * Kept so that cancelSubscriptions, or a restart of the same poll, can hand the running poller
     * to removeDisposable before a new one replaces it.
     */
    private io.reactivex.observers.DisposableObserver<Boolean> lockPollSubscriber;
    private io.reactivex.observers.DisposableObserver<Boolean> scuPollSubscriber;
    private io.reactivex.observers.DisposableObserver<Boolean> messagePollSubscriber;

    // Remaining status updates to wait for the requested ACC / lock state
    private int accCountdown = 0;
    /**
     * State the pending power command asked for; applyBluetoothStatus and applyDeviceStatus
     * compare incoming ACC values with it while accCountdown is above zero.
     */
    private boolean expectedAcc;
    /**
     * Set to 2 after a lock or unlock command is sent, so the command gets at most two status
     * updates to show the requested state before a failure toast.
     */
    private int lockCountdown = 0;
    private boolean expectedLock;

    public final ObservableInt deviceType = new ObservableInt();
    /**
     * Set after every MAC reply in checkBluetoothMac, matching or not, and never cleared in this
     * class, so at most one mismatch dialog appears while it stays true.
     */
    public boolean mismatchNotified = false;

    public final ObservableField<String> versionText = new ObservableField<>("");
    public final ObservableBoolean busy = new ObservableBoolean(false);
    /**
     * Model data for the selected device. applyDevice either takes it from the device entity or,
     * when the same device is applied again, writes the current value back into the entity.
     */
    public final ObservableField<DeviceModelEntity> deviceModel = new ObservableField<>();
    /**
     * 365 is both the starting value and the value restored whenever the expiry reply is missing,
     * for another device, not for the master user, or fails.
     */
    public final ObservableInt renewRemainDays = new ObservableInt(365);

    /**
     * Changes to this flag are mirrored into naviDisabled by the callback registered in the
     * constructor.
     */
    public final ObservableBoolean canNavi = new ObservableBoolean(false);

    /**
     * Set from AppConfigLoader.isReviewPassed() on each refreshDevices call; while it is true the
     * track and fence pages do not open.
     */
    public final ObservableBoolean shared = new ObservableBoolean(false);
    /**
     * Neither link flag is set in this class; the control handlers read them to choose between the
     * Bluetooth path, the server path, or doing nothing.
     */
    public final ObservableBoolean remoteControlEnabled = new ObservableBoolean(false);
    public final ObservableBoolean bluetoothConnected = new ObservableBoolean(false);

    public final ObservableField<String> gpsTime = new ObservableField<>();
    public final ObservableBoolean canOpenSeat = new ObservableBoolean(false);
    /**
     * Reset to true whenever a different device is applied, then narrowed by loadFeatures when the
     * payload lists Fortify as disabled.
     */
    public final ObservableBoolean canFortify = new ObservableBoolean(true);

    /**
     * Only ever turned on by loadFeatures; applyDevice turns it off again for device types 4 and
     * 5.
     */
    public final ObservableBoolean customAudio = new ObservableBoolean(false);

    /**
     * Reflects whether the operator info reply carried at least one image; a failed request sets
     * it to false.
     */
    public final ObservableBoolean operatorBannerShown = new ObservableBoolean(false);

    /**
     * The names the home page reads these states by: the Bluetooth link and the network link
     * (verified over Bluetooth / reachable through the server) are the flags the vehicle controls
     * act on, the controller state is the device type, the power switch is powerOn and sound
     * settings are offered for custom audio.
     */
    public final ObservableBoolean btOnline = bluetoothConnected;
    /**
     * Each alias holds the very same observable object as the field it is assigned from, so a set
     * through either name notifies bindings of both.
     */
    public final ObservableBoolean netOnline = remoteControlEnabled;
    public final ObservableInt btState = deviceType;
    public final ObservableBoolean switchChecked = powerOn;
    public final ObservableBoolean soundSupported = customAudio;
    /**
     * Bluetooth navigation is offered only for a model that can navigate.
     */
    public final ObservableBoolean naviDisabled = new ObservableBoolean(true);
    public final ObservableBoolean naviBlocked = new ObservableBoolean(false);
    public final ObservableBoolean btUnlocked = new ObservableBoolean(false);
    public final ObservableBoolean showUnlockTip = new ObservableBoolean(false);
    public final ObservableBoolean scanStarted = new ObservableBoolean(false);
    public final ObservableBoolean searching = new ObservableBoolean(false);
    public final ObservableBoolean statusError = new ObservableBoolean(false);
    public final ObservableField<String> statusText = new ObservableField<>();
    public final ObservableField<String> statusImage = new ObservableField<>();
    /**
     * Set once CONNECT_MAC went out on this link; a new scan clears it.
     */
    public boolean connectCommandSent = false;

    /**
     * Both callbacks go straight to BaseViewModel; the only extra work is keeping naviDisabled the
     * inverse of canNavi.
     */
    public DeviceHomeViewModel(Context context, androidx.databinding.Observable.OnPropertyChangedCallback firstCallback, androidx.databinding.Observable.OnPropertyChangedCallback secondCallback) {
        super(firstCallback, secondCallback);
        this.context = context;
        canNavi.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // Runs on every canNavi change, so naviDisabled stays true exactly while canNavi
                // is false, matching their starting values of true and false.
                naviDisabled.set(!canNavi.get());
            }
        });
    }

    /**
     * These four handlers exist only to expose existing actions under the names the layout binds
     * to; each forwards its arguments unchanged.
     */
    public void onSwitchChanged(SwitchButton view, boolean isChecked) {
        onPowerChanged(view, isChecked);
    }

    public void onBluetoothNaviClick(View view) {
        onNaviClick(view);
    }

    public void onSoundSettingClick(View view) {
        openSoundSettings(view);
    }

    public void onWifiProjectionClick(View view) {
        onScanClick(view);
    }

    /**
     * Makes item the selected device. It is synchronized because refreshDevices and chooseDevice
     * can both reach it, and it relies on deviceIndex already pointing at item.
     */
    private synchronized void applyDevice(DeviceEntity item) {
        // Stops the old device's pollers first so their late replies cannot overwrite state for
        // the newly selected device.
        cancelSubscriptions();
        deviceName.set(item.getDeviceName());
        // Device types 4 and 5 start from a fixed state: powered off, locked, no navigation, no
        // custom audio and no voltage, with the entity's own model data.
        if (item.getDeviceType() == 4 || item.getDeviceType() == 5) {
            powerOn.set(false);
            locked.set(true);
            canNavi.set(false);
            customAudio.set(false);
            voltageText.set(null);
            deviceModel.set(item.getProperty());
        } else
        if (TextUtils.equals(AppSession.current().getCurrentDid(), item.getDid())) {
            item.setProperty(deviceModel.get());
        } else {
            deviceModel.set(item.getProperty());
        }
        // Location and seat or fortify flags belong to one vehicle, so they are reset only when
        // the selection moves to a different did; these did checks run before
        // setCurrentDevice(item) is called.
        if (!TextUtils.equals(AppSession.current().getCurrentDid(), item.getDid())) {
            address.set(null);
            canOpenSeat.set(false);
            canFortify.set(true);
        }
        AppSession.current().setCurrentDevice(item);
        deviceType.set(item.getDeviceType());
        // Each of "track", "fence" or "setting" in the forbidden rights turns off its flag; for
        // example ["fence"] gives track on, fence off, setting on. A null list, like an empty one,
        // leaves all three on.
        if (item.getForbidRights() != null) {
            boolean enableTrack = true;
            boolean enableFence = true;
            boolean enableAuxiliary = true;
            for (String right : item.getForbidRights()) {
                if (TextUtils.equals(right, "track")) {
                    enableTrack = false;
                }
                if (TextUtils.equals(right, "fence")) {
                    enableFence = false;
                }
                if (TextUtils.equals(right, "setting")) {
                    enableAuxiliary = false;
                }
            }
            trackEnabled.set(enableTrack);
            fenceEnabled.set(enableFence);
            settingEnabled.set(enableAuxiliary);
        } else {
            trackEnabled.set(true);
            fenceEnabled.set(true);
            settingEnabled.set(true);
        }
        // Restarts the three pollers and the one-shot expiry and operator loads for the device at
        // deviceIndex.
        subscribeLockPoll();
        subscribeMessagePoll();
        subscribeScuPoll();
        loadExpireInfo();
        loadOperatorInfo();
    }

    /**
     * Dims and disables the view when disabled is true: alpha 0.5 for the international build and
     * 0.3 otherwise; enabled views get full alpha.
     */
    public static void bindViewEnabled(View view, Boolean disabled) {
        view.setAlpha(!disabled ? 1f : (LocaleUtils.isIntl() ? 0.5f : 0.3f));
        view.setEnabled(!disabled);
    }

    /**
     * Empty or null text clears the view; anything else is rendered as HTML through Html.fromHtml.
     */
    public static void bindHtmlText(TextView view, String text) {
        view.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
    }

    /**
     * Level 1 picks home_bell_five and level 2 home_bell_four; null or any other level keeps
     * home_bell_one.
     */
    public static void bindBellIcon(ImageView view, Integer level) {
        int resId = R.drawable.home_bell_one;
        if (level != null) {
            switch (level) {
                case 1:
                    resId = R.drawable.home_bell_five;
                    break;
                case 2:
                    resId = R.drawable.home_bell_four;
                    break;
            }
        }
        view.setImageResource(resId);
    }

    /**
     * A null level keeps home_signal; levels 1 to 5 map to home_4g_1 to home_4g_5, and any other
     * value, including 0, shows home_4g_0.
     */
    public static void bindSignalIcon(ImageView view, Integer level) {
        int resId = R.drawable.home_signal;
        if (level != null) {
            switch (level) {
                case 1:
                    resId = R.drawable.home_4g_1;
                    break;
                case 2:
                    resId = R.drawable.home_4g_2;
                    break;
                case 3:
                    resId = R.drawable.home_4g_3;
                    break;
                case 4:
                    resId = R.drawable.home_4g_4;
                    break;
                case 5:
                    resId = R.drawable.home_4g_5;
                    break;
                default:
                    resId = R.drawable.home_4g_0;
                    break;
            }
        }
        view.setImageResource(resId);
    }

    /**
     * A null status leaves the image untouched; otherwise the icon comes from a drawable resource
     * or is loaded from the server image path, as buildStatusIcon decided.
     */
    public static void bindStatusIcon(ImageView view, StatusIcon status) {
        if (status == null) return;
        if (status.isUseDefaultIcon()) {
            view.setImageResource(status.getResIcon());
        } else {
            ImageLoader.load(view, status.getServiceIcon());
        }
    }

    /**
     * Prints a value with at most two decimals, keeping one decimal unchanged. 3.0 formats as "3"
     * and 3.5 stays "3.5". Longer decimals are rounded to hundredths, so 3.456 becomes "3.46".
     * Formatting uses Locale.US symbols so the split on "." works in every locale.
     */
    public static String formatVolume(double value) {
        String origin = new DecimalFormat("#.########", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        if (origin.contains(".")) {
            String[] spl = origin.split("\\.");
            String intStr = spl[0];
            String decimalStr = spl[1];
            if (decimalStr.length() == 0) {
                return intStr;
            } else if (decimalStr.length() == 1) {
                return intStr + "." + decimalStr;
            } else {
                // Needed for float noise: handleBluetoothResponse multiplies by 0.1f, so 365
                // becomes 36.50000054; the first format gives "36.50000054", and rounding
                // 3650.000054 to 3650 then prints "36.5".
                double kValue = (double)(Math.round(value * 100)) / 100.0d;
                return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(kValue);
            }
        }
        return origin;
    }

    /**
     * Fetches model data for the hardware version that handleBluetoothResponse read from a
     * GET_VERSION reply, caches it per device and derives the feature flags from it.
     */
    private void loadFeatures(String version) {
        io.reactivex.observers.DisposableObserver<DeviceModelEntity> subscriber = new io.reactivex.observers.DisposableObserver<DeviceModelEntity>() {

            @Override
            public void onNext(DeviceModelEntity entity) {
                removeDisposable(this);
                deviceModel.set(entity);
                try {
                    // Builds a new list holding the same entities so that devices.set receives a
                    // different object and notifies observers; errors such as an empty list or a
                    // stale index are swallowed.
                    List<DeviceEntity> list = new ArrayList<>();
                    list.addAll(devices.get());
                    list.get(deviceIndex).setProperty(entity);
                    devices.set(list);
                } catch (Exception ignored) {
                }
                try {
                    // Cached under "sp_app_property_" plus the did; refreshDevices reads this back
                    // for devices whose type isn't 4 or 5.
                    PrefUtils.putString(context, "sp_app_property_" + devices.get().get(deviceIndex).getDid(), new Gson().toJson(entity));
                } catch (Exception ignored) {
                }
                boolean enableSeat = true;
                boolean enableNavi = true;
                boolean enableFortify = true;
                // Types 2 and 3 take OpenSeat and CustomizedAudio from the features array and
                // allow navigation unless the payload's DisabledFeatures lists CanNavi. A payload
                // that is not JSON or has no DisabledFeatures array throws, is swallowed, and
                // leaves navigation on.
                if (deviceType.get() == 2 || deviceType.get() == 3) {
                    if (entity != null && !TextUtils.isEmpty(entity.getFeatures())) {
                        try {
                            JSONArray array = new JSONArray(entity.getFeatures());
                            for (int i = 0; i < array.length(); i++) {
                                if (TextUtils.equals("OpenSeat", array.getString(i))) {
                                    canOpenSeat.set(true);
                                }
                                if (TextUtils.equals("CustomizedAudio", array.getString(i))) {
                                    customAudio.set(true);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (entity != null && !TextUtils.isEmpty(entity.getPayload())) {
                        try {
                            JSONArray array = new JSONObject(entity.getPayload()).getJSONArray("DisabledFeatures");
                            for (int i = 0; i < array.length(); i++) {
                                if (TextUtils.equals("CanNavi", array.getString(i))) {
                                    enableNavi = false;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    canNavi.set(enableNavi);
                } else if (deviceType.get() == 7) {
                    if (entity != null && !TextUtils.isEmpty(entity.getFeatures())) {
                        try {
                            JSONArray array = new JSONArray(entity.getFeatures());
                            for (int i = 0; i < array.length(); i++) {
                                if (TextUtils.equals("CanNavi", array.getString(i))) {
                                    canNavi.set(true);
                                }
                                if (TextUtils.equals("OpenSeat", array.getString(i))) {
                                    canOpenSeat.set(true);
                                }
                                if (TextUtils.equals("CustomizedAudio", array.getString(i))) {
                                    customAudio.set(true);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Every other type takes CanNavi and CustomizedAudio from the features array,
                    // and allows the seat unless DisabledFeatures lists OpenSeat.
                    if (entity != null && !TextUtils.isEmpty(entity.getFeatures())) {
                        try {
                            JSONArray array = new JSONArray(entity.getFeatures());
                            for (int i = 0; i < array.length(); i++) {
                                if (TextUtils.equals("CanNavi", array.getString(i))) {
                                    canNavi.set(true);
                                }
                                if (TextUtils.equals("CustomizedAudio", array.getString(i))) {
                                    customAudio.set(true);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (entity != null && !TextUtils.isEmpty(entity.getPayload())) {
                        try {
                            JSONArray array = new JSONObject(entity.getPayload()).getJSONArray("DisabledFeatures");
                            for (int i = 0; i < array.length(); i++) {
                                if (TextUtils.equals("OpenSeat", array.getString(i))) {
                                    enableSeat = false;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    canOpenSeat.set(enableSeat);
                }
                // Applies to all types: fortify stays allowed unless DisabledFeatures lists
                // Fortify; for example {"DisabledFeatures":["Fortify"]} sets canFortify to false.
                if (entity != null && !TextUtils.isEmpty(entity.getPayload())) {
                    try {
                        JSONArray array = new JSONObject(entity.getPayload()).getJSONArray("DisabledFeatures");
                        for (int i = 0; i < array.length(); i++) {
                            if (TextUtils.equals("Fortify", array.getString(i))) {
                                enableFortify = false;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                canFortify.set(enableFortify);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
            }
        };
        // The model key is a prefix plus "_" plus the version: types 2 and 3 use "JL", type 6
        // "JC", type 7 the first two characters of the current did, and any other type an empty
        // prefix. For type 2 and version "2.1.0" the key is "JL_2.1.0".
        String productId = "";
        if (deviceType.get() == 2 || deviceType.get() == 3) {
            productId = "JL";
        } else if (deviceType.get() == 6) {
            productId = "JC";
        } else if (deviceType.get() == 7) {
            productId = AppSession.current().getCurrentDid().substring(0, 2);
        }
        new ApiRepository()
                .getDeviceModel(productId + "_" + version)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Derives the offline variant of an icon path by adding "_off" before a .jpg or .png
     * extension, matched ignoring case. "a/b/car.png" gives "a/b/car_off.png" and "car.PNG" gives
     * "car_off.PNG", while "a/b.c/car" (dot before the last slash), "car.gif", null or blank give
     * null.
     */
    public static String offlineIconName(String serviceIcon) {
        if (serviceIcon == null) return null;
        if (serviceIcon.trim().isEmpty()) return null;
        int dotIndex = serviceIcon.lastIndexOf(".");
        int lastSlash = serviceIcon.lastIndexOf("/");
        // The dot must lie after the last slash, so a dot in a directory name isn't taken for an
        // extension.
        if (dotIndex != -1 && dotIndex >= lastSlash) {
            String beforeDot = serviceIcon.substring(0, dotIndex);
            String afterDot = serviceIcon.substring(dotIndex);
            if (afterDot.equalsIgnoreCase(".jpg") || afterDot.equalsIgnoreCase(".png")) {
                return beforeDot + "_off" + afterDot;
            }
        }
        return null;
    }

    /**
     * Requests the subscription expiry for the selected device and, at 15 or fewer remaining days,
     * shows the renew reminder once per did.
     */
    private void loadExpireInfo() {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        io.reactivex.observers.DisposableObserver<ExpireInfoEntity> subscriber = new io.reactivex.observers.DisposableObserver<ExpireInfoEntity>() {
            @Override
            public void onNext(ExpireInfoEntity item) {
                removeDisposable(this);
                String did = null;
                String deviceName = null;
                try {
                    did = devices.get().get(deviceIndex).getDid();
                    deviceName = devices.get().get(deviceIndex).getDeviceName();
                } catch (Exception ignored) {
                }
                // The selected device is read again on reply because the user may have switched
                // devices meanwhile; a reply for another did, for a user who isn't master, or
                // without remaining days resets to 365 and shows nothing.
                if (item == null || !TextUtils.equals(did, item.getDid()) || item.getCurUserIsMaster() == null || !item.getCurUserIsMaster() || item.getRemainDay() == null) {
                    renewRemainDays.set(365);
                    return;
                }
                renewRemainDays.set(item.getRemainDay());

                // The list of dids already reminded is stored as JSON under "sp_renew_show_list".
                // When nothing usable is stored a new list is started. With remainDay 10, stored
                // ["A"] and did "B", the list becomes ["A","B"] and the dialog shows; the next
                // reply for "B" finds it and stays silent.
                if (item.getRemainDay() <= 15) {
                    List<String> list;
                    String json = PrefUtils.getString(context, "sp_renew_show_list", "");
                    boolean found = false;
                    ShowListEntity entity = new Gson().fromJson(json, ShowListEntity.class);
                    if (entity != null) {
                        list = entity.getList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (TextUtils.equals(did, list.get(i))) {
                                    found = true;
                                    break;
                                }
                            }
                        } else {
                            list = new ArrayList<>();
                        }
                    } else {
                        list = new ArrayList<>();
                    }

                    // The renew reminder is shown only once per device
                    if (!found) {
                        list.add(did);
                        PrefUtils.putString(context, "sp_renew_show_list", new Gson().toJson(new ShowListEntity(list)));

                        String finalDid = did;
                        DeviceDialogHelper.showRenewDialog(context, deviceName, new DeviceDialogHelper.RenewCallback() {

                            @Override
                            public void onRenew() {
                                WebNavigator.open(context, WebNavigator.buildUrl("https://h5.vendor.example/renew") + "&did=" + finalDid);
                            }

                        });
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
                renewRemainDays.set(365);
            }
        };
        new ApiRepository()
                .getExpireInfo(did)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Polls the alarm info for the selected device on each ApiObservable.interval tick, fetching
     * off the main thread and writing hasAlarm on the main thread.
     */
    private void subscribeScuPoll() {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        if (scuPollSubscriber != null) {
            removeDisposable(scuPollSubscriber);
        }
        scuPollSubscriber = new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean item) {
                hasAlarm.set(item);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
        String finalDid = did;
        ApiObservable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<ScuEntity>>() {

                    @Override
                    public ObservableSource<ScuEntity> apply(Long input) {
                        return new ApiRepository().getScuInfo(finalDid);
                    }

                })
                .map(new Function<ScuEntity, Boolean>() {

                    @Override
                    public Boolean apply(ScuEntity item) {
                        // Reports an alarm when any of the four fields differs from "0", including
                        // when it is null. Values "0","0","1","0" give true; all "0" give false; a
                        // null entity gives false.
                        return item != null && (
                                !TextUtils.equals(item.getBf(), "0")
                                        || !TextUtils.equals(item.getMf(), "0")
                                        || !TextUtils.equals(item.getZf(), "0")
                                        || !TextUtils.equals(item.getHf(), "0")
                        );
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scuPollSubscriber);
        addDisposable(scuPollSubscriber);
    }

    /**
     * On each tick calls AppSession.current().checkLockState() on the io scheduler; unlike the
     * other two pollers it needs no selected device.
     */
    private void subscribeLockPoll() {
        if (lockPollSubscriber != null) {
            removeDisposable(lockPollSubscriber);
        }
        lockPollSubscriber = new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean item) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
        ApiObservable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Boolean>() {

                    @Override
                    public Boolean apply(Long seconds) {
                        return AppSession.current().checkLockState();
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lockPollSubscriber);
        addDisposable(lockPollSubscriber);
    }

    /**
     * Polls the latest message for the selected device and decides whether it is unread by
     * comparing its mid with the last one the user opened.
     */
    private void subscribeMessagePoll() {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        if (messagePollSubscriber != null) {
            removeDisposable(messagePollSubscriber);
        }
        messagePollSubscriber = new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean item) {
                if (item != null) {
                    hasUnreadMessage.set(item);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
        String finalDid = did;
        ApiObservable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<LastDeviceMessageEntity>>() {

                    @Override
                    public ObservableSource<LastDeviceMessageEntity> apply(Long seconds) {
                        return new MessageApi().getLastMessage(finalDid);
                    }

                })
                .map(new Function<LastDeviceMessageEntity, Boolean>() {

                    @Override
                    public Boolean apply(LastDeviceMessageEntity item) {
                        // The last opened mid defaults to 0, so any positive mid counts as unread
                        // until onMessageClick stores one. With a stored 40, mid 42 gives true and
                        // mid 40 gives false. A missing message or mid clears lastMessage but
                        // leaves the type, content and time fields as they were.
                        int lastMid = PrefUtils.getInt(AppContext.getInstance(), "sp_last_device_message_id", 0);
                        if (item != null && item.getMid() != null) {
                            lastMessage.set(item);
                            messageType.set(item.getMsgType());
                            messageContent.set(item.getMsgContent());
                            messageTime.set(item.getMsgTime());
                        } else {
                            lastMessage.set(null);
                        }
                        // Unread when the latest message is newer than the last one opened
                        return item != null && item.getMid() != null && item.getMid() > lastMid;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messagePollSubscriber);
        addDisposable(messagePollSubscriber);
    }

    /**
     * Shows the operator banner only when the fetched operator info carries a non-empty image
     * list.
     */
    private void loadOperatorInfo() {
        io.reactivex.observers.DisposableObserver<Boolean> subscriber = new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean show) {
                removeDisposable(this);
                operatorBannerShown.set(show);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
                operatorBannerShown.set(false);
            }
        };
        new OperatorInfoRepository()
                .fetchOperatorInfo()
                .map(new Function<OperatorInfoEntity, Boolean>() {

                    @Override
                    public Boolean apply(OperatorInfoEntity entity) {
                        return entity != null && entity.getImages() != null && entity.getImages().size() > 0;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Asks the server for the MAC registered for the selected device and compares it with the MAC
     * reported over Bluetooth in a CONNECT_MAC reply. The dialog needs both values non-empty and
     * different; an empty value on either side counts as no mismatch.
     */
    private void checkBluetoothMac(String mac) {
        String did = "";
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        io.reactivex.observers.DisposableObserver<String> subscriber = new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String macFromApi) {
                removeDisposable(this);
                if (!TextUtils.isEmpty(macFromApi) && !TextUtils.isEmpty(mac) && !TextUtils.equals(macFromApi, mac)) {
                    if (!mismatchNotified) {
                        DialogUtil.showDialog(
                                context,
                                getString(R.string.intl_dialog_bluetooth_no_fit),
                                getString(R.string.intl_dialog_bluetooth_no_fit_message),
                                getString(R.string.intl_dialog_ok),
                                null, null);
                    }
                }
                mismatchNotified = true;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
            }
        };
        new ApiRepository()
                .getDeviceMac(did)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Opens the sound effect settings page for the selected device; nothing happens without a did.
     */
    public void openSoundSettings(View view) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;

        WebNavigator.open(
                view.getContext(),
                WebNavigator.buildUrl("https://h5.vendor.example/device/soundEffectSettings") + "&did=" + did);

    }

    /**
     * Shows the device chooser only when there is at least one device, marking the current
     * deviceIndex as selected.
     */
    public void chooseDevice(View view) {
        if (devices == null || devices.get() == null || devices.get().size() <= 0) return;

        DeviceDialogHelper.showDeviceChooser(view.getContext(), devices.get(), deviceIndex, new OnItemClickListener<DeviceEntity>() {

            @Override
            public void onItemClick(DeviceEntity item, View view, int position) {
                // The index is stored before applyDevice because the restarted pollers and loads
                // read the device at deviceIndex rather than the chosen entity.
                deviceIndex = position;
                applyDevice(item);
            }

        });
    }

    /**
     * Toggles fortification: sends FORTITY when unlocked and UNFORTIFY when locked. It is ignored
     * while the power is on.
     */
    public void onFortifyClick(View view) {
        if (powerOn.get()) return;
        if (bluetoothConnected.get() && deviceType.get() != 5) {
            showLoading();
            boolean canSend;
            if (deviceType.get() == 5) {
                // Raw frame: 0xFA header followed by the opcode
                canSend = BleManager.getInstance().sendRawBytes(new byte[] {
                        (byte)0xFA, (byte)(!locked.get() ? 0x0B : 0x0C),
                });
            } else {
                canSend = BleManager.getInstance().sendCommand(AppSession.current().buildCommand(
                        !locked.get() ? BlueToothCommand.FORTITY : BlueToothCommand.UNFORTIFY));
            }
            if (!canSend) {
                hideLoading();
                showToast(getString(R.string.intl_bluetooth_operator_fail));
            } else {
                // On a successful send, loading stays visible until a status update shows the
                // opposite of the current lock state or two updates pass; see applyBluetoothStatus
                // and applyDeviceStatus.
                expectedLock = !locked.get();
                lockCountdown = 2;
            }
            return;
        }
        // Without either link the tap does nothing and no loading is shown.
        if (!remoteControlEnabled.get()) return;

        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        showLoading();
        io.reactivex.observers.DisposableObserver<BaseResponse> subscriber = new io.reactivex.observers.DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse item) {
                removeDisposable(this);
                // The server only accepted the command; the same two-update wait as the Bluetooth
                // path confirms the lock state before loading is hidden.
                expectedLock = !locked.get();
                lockCountdown = 2;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
                hideLoading();
                showToast(throwable.getMessage());
            }
        };
        (locked.get() ?
                new ApiRepository().unfortifyDevice(did) :
                    new ApiRepository().fortifyDevice(did))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Opens the track list for the selected device, only while tracking is allowed, the config
     * flag shared is off, and the device isn't offline.
     */
    public void onTrackClick(View v) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        if (!trackEnabled.get() || shared.get() ||
            offline.get()
                ) return;
        WebNavigator.open(v.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/track/list") + "&did=" + did);
    }

    /**
     * Opens the scan-to-connect screen; it doesn't depend on the selected device.
     */
    public void onScanClick(View v) {

        v.getContext().startActivity(new Intent(v.getContext(), ScanToConnectActivity.class));
    }

    /**
     * Reacts to one Bluetooth reply. Replies starting with "0x" are split into tokens by
     * BleCodec.split, and the first token selects the action; other replies are matched by their
     * first character against the session's command table. Branches that break fall through to a
     * toast with content, while the others return.
     */
    public void handleBluetoothResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String content;
        // The first tokens 0x0A, 0x10, 0x0B, 0x0C, 0x0D and 0x0E are the same codes sent as the
        // second byte of the raw frames in onPowerChanged, onFortifyClick, onFindCarClick and
        // onOpenSeatClick; a second token of "0x01" marks success.
        if (data.startsWith("0x")) {
            String[] components = BleCodec.split(data);
            if (components.length < 2) return;
            switch (components[0]) {
                case "0x0A":
                    hideLoading();
                    // 0x0A sets powerOn when the second token is 0x01, while 0x10 below clears it
                    // on 0x01; anything else sets the opposite state.
                    powerOn.set(TextUtils.equals(components[1], "0x01"));
                    return;
                case "0x0B":
                    hideLoading();
                    // For 0x0B, success marks the vehicle locked quietly; failure leaves locked
                    // false and shows the failure toast. 0x0C mirrors this with locked false on
                    // success, so "0x0B,0x00" gives unlocked plus a toast.
                    locked.set(TextUtils.equals(components[1], "0x01"));
                    if (!TextUtils.equals(components[1], "0x01")) {
                        content = getString(R.string.intl_bluetooth_operator_fail);
                    } else {
                        return;
                    }
                    break;
                case "0x0C":
                    hideLoading();
                    locked.set(!TextUtils.equals(components[1], "0x01"));
                    if (!TextUtils.equals(components[1], "0x01")) {
                        content = getString(R.string.intl_bluetooth_operator_fail);
                    } else {
                        return;
                    }
                    break;
                case "0x0D":
                case "0x0E":
                    // Find-car and open-seat replies only produce a toast; they don't hide
                    // loading, since those actions show none on the Bluetooth path.
                    content = TextUtils.equals(components[1], "0x01") ?
                            getString(R.string.intl_bluetooth_operator_success) :
                                getString(R.string.intl_bluetooth_operator_fail);
                    break;
                case "0x10":
                    hideLoading();
                    powerOn.set(!TextUtils.equals(components[1], "0x01"));
                    return;
                default:
                    return;
            }
        } else {
            // Replies without the "0x" prefix are identified by their first character through the
            // session's command table; an unknown character ends the call.
            BlueToothCommand command = BlueToothCommand.getCommandFromString(
                    AppSession.current().getCommandTable(),
                    data.substring(0, 1));
            if (command == null) return;

            switch (command) {
                case CONNECT_MAC:
                    // A connect reply carries the MAC, which is checked against the server's
                    // record for the selected device.
                    checkBluetoothMac(BleCodec.parseMac(data));
                    return;
                case TURN_ON:
                    hideLoading();
                    powerOn.set(BleCodec.parseFlag(data));
                    return;
                case TURN_OFF:
                    hideLoading();
                    powerOn.set(!BleCodec.parseFlag(data));
                    return;
                case OPEN_SEAT:
                case FIND_CAR:
                    content = BleCodec.parseFlag(data) ?
                        getString(R.string.intl_bluetooth_operator_success) :
                            getString(R.string.intl_bluetooth_operator_fail);
                    break;
                case FORTITY:
                    hideLoading();
                    locked.set(BleCodec.parseFlag(data));
                    if (!BleCodec.parseFlag(data)) {
                        content = getString(R.string.intl_bluetooth_operator_fail);
                    } else {
                        return;
                    }
                    break;
                case UNFORTIFY:
                    hideLoading();
                    locked.set(!BleCodec.parseFlag(data));
                    if (!BleCodec.parseFlag(data)) {
                        content = getString(R.string.intl_bluetooth_operator_fail);
                    } else {
                        return;
                    }
                    break;
                case VOLTAGE:
                    // Bluetooth voltage is ignored while the server link is available, so
                    // applyDeviceStatus stays the source there. An "N" as the second character
                    // clears the voltage. Otherwise the field after the first comma is scaled by
                    // 0.1, so 365 shows "36.5", and a parse failure clears the voltage.
                    if (remoteControlEnabled.get()) return;
                    try {
                        if (TextUtils.equals(data.substring(1, 2), "N")) {
                            voltageText.set(null);
                            return;
                        }
                        String[] components = data.split(",");
                        voltageText.set(formatVolume(Double.valueOf(components[1]) * 0.1f));
                    } catch (Exception e) {
                        voltageText.set(null);
                    }
                    return;
                case GET_VERSION:
                            try {
                                // Takes the hardware version, the second group: "SW1.0.2,HW2.1.0"
                                // loads features for "2.1.0". No match or an empty group loads
                                // nothing.
                                Pattern pattern = Pattern.compile("SW(\\d+\\.\\d+\\.\\d+),HW(\\d+\\.\\d+\\.\\d+)");
                                Matcher matcher = pattern.matcher(data);
                                if (matcher.find()) {
                                    String version = matcher.group(2);
                                    if (!TextUtils.isEmpty(version)) {
                                        loadFeatures(version);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            return;
                default:
                    return;
            }
        }
        // Reached only by branches that chose a toast text: failed lock replies and the find-car
        // or open-seat results.
        showToast(content);
    }

    /**
     * Applies a Bluetooth status push. The lock state always follows the status at once, while the
     * power state and the loading indicator follow the pending-command countdowns.
     */
    public void applyBluetoothStatus(BluetoothStatusEntity status) {
        if (accCountdown > 0) {
            accCountdown--;
            // With accCountdown 2 and expectedAcc true, a first status with ACC off drops the
            // count to 1 and leaves powerOn at its optimistic value; a second status ends the wait
            // and shows whatever ACC it reports. A matching ACC ends the wait at once.
            if (accCountdown == 0 || (expectedAcc == status.isAcc())) {
                hideLoading();
                powerOn.set(status.isAcc());
                accCountdown = 0;
            }
        } else {
            powerOn.set(status.isAcc());
            accCountdown = 0;
        }
        // The lock is set before the countdown check, so the screen shows the reported state even
        // while a command is still pending.
        locked.set(status.isLock());
        if (lockCountdown > 0) {
            lockCountdown--;
            // With lockCountdown 2 and expectedLock true, a locked status ends the wait quietly.
            // Two unlocked statuses in a row drop the count to 0, hide loading and show the
            // failure toast.
            if (expectedLock == status.isLock()) {
                hideLoading();
                lockCountdown = 0;
            } else {
                if (lockCountdown == 0) {
                    hideLoading();
                    lockCountdown = 0;
                    showToast(getString(R.string.intl_bluetooth_operator_fail));
                }
            }
        }
    }

    /**
     * Applies a server status for the selected device: expiry, signal, voltage, address, GPS time
     * and distance always, and the lock and power state only when Bluetooth isn't their source. A
     * null status is ignored.
     */
    public void applyDeviceStatus(DeviceStatusEntity data) {
        if (data == null) return;
        offline.set(data.getExpired() != null && data.getExpired() == 1);
        if (data.getCsq() != null) {
            int csq = data.getCsq();
            // Thresholds of 27, 23, 19 and 15 on the csq value give levels 5 to 1; csq 20 gives
            // level 3 and anything below 15 gives 1. A missing csq keeps the previous level.
            if (csq >= 27) {
                signalLevel.set(5);
            } else if (csq >= 23) {
                signalLevel.set(4);
            } else if (csq >= 19) {
                signalLevel.set(3);
            } else if (csq >= 15) {
                signalLevel.set(2);
            } else {
                signalLevel.set(1);
            }
        }
        voltageText.set(data.getVol() != null ?
                String.valueOf(data.getVol()) : "");
        // Region and address are joined without a separator, and each missing part contributes an
        // empty string.
        address.set((TextUtils.isEmpty(data.getRegion()) ? "" : data.getRegion())
                + (TextUtils.isEmpty(data.getAddress()) ? "" : data.getAddress()));
        gpsTime.set(!TextUtils.isEmpty(data.getGpsTime()) ? data.getGpsTime() : "");
        // Without a distance the text is "0"; otherwise it is the double's string, so 12 shows as
        // "12.0".
        distanceText.set(data.getDistance() == null ? "0" : String.valueOf(data.getDistance().doubleValue()));

        // While connected over Bluetooth the lock and ACC state come from the Bluetooth status instead
        if (bluetoothConnected.get() && deviceType.get() != 5) return;
        // A missing lock value keeps the previous state, but the countdown below still counts this
        // status.
        if (data.getLock() != null) {
            locked.set(data.getLock() == 1);
        }
        if (lockCountdown > 0) {
            lockCountdown--;
            if (locked.get() == expectedLock) {
                hideLoading();
                lockCountdown = 0;
            } else {
                if (lockCountdown == 0) {
                    hideLoading();
                    lockCountdown = 0;
                    showToast(getString(R.string.intl_bluetooth_operator_fail));
                }
            }
        }
        // Unlike the Bluetooth version, the final update sets powerOn only when ACC is present,
        // and an earlier non-matching or missing ACC returns early, leaving the optimistic powerOn
        // set by onPowerChanged.
        if (accCountdown > 0) {
            accCountdown--;
            if (accCountdown <= 0) {
                hideLoading();
                accCountdown = 0;
                if (data.getAcc() == null) return;
                powerOn.set(data.getAcc() == 1);
            } else {
                if (data.getAcc() == null || expectedAcc != (data.getAcc() == 1)) return;
                hideLoading();
                accCountdown = 0;
                powerOn.set(data.getAcc() == 1);
            }
        } else {
            // With no command pending, powerOn simply follows ACC when the status carries it.
            if (data.getAcc() != null) {
                powerOn.set(data.getAcc() == 1);
            }
            accCountdown = 0;
        }
    }

    /**
     * Stores the shown message's mid as the last one opened, so the message poll reports it as
     * read from the next tick on.
     */
    public void onMessageClick(View view) {
        if (lastMessage.get() != null && lastMessage.get().getMid() != null) {
            PrefUtils.putInt(AppContext.getInstance(), "sp_last_device_message_id", lastMessage.get().getMid());
        }
        // Cleared at once rather than waiting up to one poll interval for the poller to report it.
        hasUnreadMessage.set(false);
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        WebNavigator.open(view.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/message/device") + "&did=" + did);
    }

    /**
     * Hands all three pollers to removeDisposable. The fields keep their references, so a later
     * subscribe call hands the same poller over again before replacing it.
     */
    public void cancelSubscriptions() {
        if (lockPollSubscriber != null) {
            removeDisposable(lockPollSubscriber);
        }
        if (scuPollSubscriber != null) {
            removeDisposable(scuPollSubscriber);
        }
        if (messagePollSubscriber != null) {
            removeDisposable(messagePollSubscriber);
        }
    }

    /**
     * Turns the vehicle power on or off from the switch. Powering on or off over Bluetooth happens
     * only when bluetoothConnected is set and deviceType isn't 5; otherwise the server is used
     * when remoteControlEnabled allows it.
     */
    public void onPowerChanged(SwitchButton view, boolean isChecked) {
        // A callback reporting the state powerOn already holds sends nothing, so setting powerOn
        // from a status doesn't echo back as a new command.
        if (powerOn.get() == isChecked) {
            return;
        }
        if (bluetoothConnected.get() && deviceType.get() != 5) {
            showLoading();
            boolean canSend;
            if (deviceType.get() == 5) {
                canSend = BleManager.getInstance().sendRawBytes(new byte[] {
                        (byte)0xFA, (byte)(isChecked ? 0x0A : 0x10),
                });
            } else {
                BlueToothCommand command = isChecked ? BlueToothCommand.TURN_ON : BlueToothCommand.TURN_OFF;
                canSend = BleManager.getInstance().sendCommand(AppSession.current().buildCommand(command));
            }
            if (!canSend) {
                hideLoading();
                // The send failed, so powerOn is unchanged; notifyChange makes the bound switch
                // re-read it and flip back to the real state.
                powerOn.notifyChange();
                showToast(getString(R.string.intl_bluetooth_operator_fail));
            } else {
                // Optimistic update: the switch shows the requested state while the status updates
                // confirm it within two pushes, as in applyBluetoothStatus.
                powerOn.set(isChecked);
                expectedAcc = isChecked;
                accCountdown = 2;
            }
            return;
        }
        // Without either link the tap sends nothing and no loading is shown.
        if (!remoteControlEnabled.get()) return;

        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
            powerOn.set(!isChecked);
        }
        if (TextUtils.isEmpty(did)) return;
        showLoading();
        io.reactivex.observers.DisposableObserver<BaseResponse> subscriber = new io.reactivex.observers.DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse item) {
                removeDisposable(this);
                powerOn.set(isChecked);
                expectedAcc = isChecked;
                accCountdown = 2;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
                hideLoading();
                showToast(throwable.getMessage());
                // notifyChange here moves the switch back to the unchanged powerOn after the
                // server rejected the request.
                powerOn.notifyChange();
            }
        };
        (isChecked ?
                new ApiRepository().powerOnDevice(did) :
                    new ApiRepository().powerOffDevice(did))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Reloads the device list, keeps the same device selected when it is still listed, and applies
     * it.
     */
    public void refreshDevices() {
        // Refreshed on every reload so the track and fence gates follow the current config.
        shared.set(AppConfigLoader.isReviewPassed());
        io.reactivex.observers.DisposableObserver<DeviceEntity> subscriber = new io.reactivex.observers.DisposableObserver<DeviceEntity>() {
            @Override
            public void onNext(DeviceEntity item) {
                removeDisposable(this);
                applyDevice(item);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
                // A failed reload with devices already known only shows the error; with none known
                // it routes to NoDeviceActivity. An empty list also lands here: devices becomes
                // empty, get(0) throws, and the error path sees no devices.
                if (devices.get() != null && devices.get().size() > 0) {
                    showToast(throwable.getMessage());
                } else {
                    targetActivity.set(NoDeviceActivity.class);
                }
            }
        };
        new DeviceRepository()
                .listDevices()
                .map(new Function<List<DeviceEntity>, DeviceEntity>() {

                    @Override
                    public DeviceEntity apply(List<DeviceEntity> input) {
                        // Keep the previously selected device selected if it is still in the list
                        int index = 0;
                        // Searches the new list for the did at the old deviceIndex. Old [A,B,C]
                        // with C selected and new [C,A] gives index 0, so C stays selected; if C
                        // is gone the first device is chosen.
                        try {
                            if (devices.get() != null && devices.get().size() > 0 && input != null && input.size() > 0) {
                                if (devices.get().get(deviceIndex) != null) {
                                    String did = devices.get().get(deviceIndex).getDid();
                                    for (int i = 0; i < input.size(); i++) {
                                        if (TextUtils.equals(input.get(i).getDid(), did)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // A null list keeps the old one, so the selection is returned from the
                        // previous devices.
                        if (input != null) {
                            devices.set(input);
                        }
                        // Restores model data cached by loadFeatures for devices of types other
                        // than 4 and 5, so features are known before the vehicle reports its
                        // version again.
                        try {
                            for (int i = 0; i < devices.get().size(); i++) {
                                if (devices.get().get(i).getDeviceType() != 4 && devices.get().get(i).getDeviceType() != 5) {
                                    String json = PrefUtils.getString(context, "sp_app_property_" + devices.get().get(i).getDid(), null);
                                    if (!TextUtils.isEmpty(json)) {
                                        DeviceModelEntity entity = new Gson().fromJson(json, DeviceModelEntity.class);
                                        devices.get().get(i).setProperty(entity);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // deviceIndex is set before the device reaches applyDevice, which reads
                        // from this index.
                        deviceIndex = index;
                        return devices.get().get(deviceIndex);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Chooses the vehicle picture. Online it prefers the model image, then the normal icon, then
     * the built-in car_online drawable. Offline it prefers the "_off" variant of the model image,
     * then the offline lite icon, then car_offline.
     */
    public StatusIcon buildStatusIcon(boolean online, DeviceModelEntity property) {
        StatusIcon status = new StatusIcon();
        if (online) {
            if (property != null && !TextUtils.isEmpty(property.getImage())) {
                status.setServiceIcon(property.getImage());
                status.setUseDefaultIcon(false);
                return status;
            }
            if (property != null && !TextUtils.isEmpty(property.getNormalIcon())) {
                status.setServiceIcon(property.getNormalIcon());
                status.setUseDefaultIcon(false);
                return status;
            }
            status.setServiceIcon(null);
            status.setResIcon(R.drawable.car_online);
        } else {
            // An offline model image "x/car.png" becomes "x/car_off.png"; an image such as
            // "x/car.webp" has no offline variant and falls through to the offline lite icon.
            if (property != null && !TextUtils.isEmpty(property.getImage()) && offlineIconName(property.getImage()) != null) {
                status.setServiceIcon(offlineIconName(property.getImage()));
                status.setUseDefaultIcon(false);
                return status;
            }
            if (property != null && !TextUtils.isEmpty(property.getOfflineLiteIcon())) {
                status.setServiceIcon(property.getOfflineLiteIcon());
                status.setUseDefaultIcon(false);
                return status;
            }
            status.setServiceIcon(null);
            status.setResIcon(R.drawable.car_offline);
        }
        status.setUseDefaultIcon(true);
        return status;
    }

    /**
     * Navigation opens only while Bluetooth is connected; canNavi isn't checked here, only through
     * the bound naviDisabled.
     */
    public void onNaviClick(View view) {
        if (!bluetoothConnected.get()) return;
        view.getContext().startActivity(new Intent(view.getContext(), NaviSelectPositionActivity.class));
    }

    /**
     * Opens the device check page for the selected device; nothing happens without a did.
     */
    public void onCheckClick(View v) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        WebNavigator.open(v.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/device/check") + "&did=" + did);
    }

    public void onSetupClick(View view) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        // Settings open only while allowed by the forbidden rights and while at least one link to
        // the vehicle is available.
        if (!settingEnabled.get()) return;
        if (!bluetoothConnected.get() && !remoteControlEnabled.get()) return;
        WebNavigator.open(view.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/device/setUp") + "&did=" + did);
    }

    /**
     * The device list page needs no selected device, so it opens without a did.
     */
    public void onDeviceListClick(View view) {
        WebNavigator.open(view.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/device/list"));
    }

    /**
     * Opens the fence list under the same gates as tracking: allowed by the rights, shared off and
     * the device not offline.
     */
    public void onFenceClick(View v) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        if (!fenceEnabled.get() || shared.get() ||
            offline.get()
                ) return;
        WebNavigator.open(v.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/fence/list") + "&did=" + did);
    }

    /**
     * Starts the find-car alert. Over Bluetooth no loading is shown and a failed send toasts at
     * once; the result toast comes later from handleBluetoothResponse. Over the server, loading
     * covers the request and a success toast follows the reply.
     */
    public void onFindCarClick(View v) {
        if (bluetoothConnected.get() && deviceType.get() != 5) {
            boolean canSend;
            if (deviceType.get() == 5) {
                canSend = BleManager.getInstance().sendRawBytes(new byte[] {
                        (byte)0xFA, (byte)0x0D,
                });
            } else {
                canSend = BleManager.getInstance().sendCommand(AppSession.current().buildCommand(BlueToothCommand.FIND_CAR));
            }
            if (!canSend) {
                showToast(getString(R.string.intl_bluetooth_operator_fail));
            }
        } else if (remoteControlEnabled.get()) {
            // Server path: needs remoteControlEnabled and a selected did; with neither link the
            // tap does nothing.
            String did = null;
            try {
                did = devices.get().get(deviceIndex).getDid();
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(did)) return;

            io.reactivex.observers.DisposableObserver<BaseResponse> subscriber = new io.reactivex.observers.DisposableObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse item) {
                    removeDisposable(this);
                    hideLoading();
                    showToast(getString(R.string.intl_home_send_success));
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable throwable) {
                    removeDisposable(this);
                    hideLoading();
                    showToast(throwable.getMessage());
                }
            };
            showLoading();
            new ApiRepository()
                    .findCar(did)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
            addDisposable(subscriber);

        }
    }

    /**
     * Opens the location screen for the selected device at once when both location permissions are
     * held.
     */
    public void onLocationClick(View view) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        if (PermissionUtil.hasPermission(view.getContext(), "android.permission.ACCESS_COARSE_LOCATION")
               && PermissionUtil.hasPermission(view.getContext(), "android.permission.ACCESS_FINE_LOCATION")) {

            MyLocationActivity.launch(view.getContext(), did);
        } else {
            String finalDid = did;
            // Without both permissions a confirmation dialog is shown; confirming opens the same
            // screen with the same did, and cancelling does nothing.
            DialogUtil.showConfirmDialog(view.getContext(), getString(R.string.intl_permission_sign), getString(R.string.intl_permission_location), new DialogUtil.DialogCallback() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    MyLocationActivity.launch(view.getContext(), finalDid);
                }

            });
        }
    }

    /**
     * Bluetooth opens the seat only when the seat feature is enabled. Otherwise the call falls
     * through to the server path, which needs just remoteControlEnabled and a did.
     */
    public void onOpenSeatClick(View v) {
        if (bluetoothConnected.get() && canOpenSeat.get() && deviceType.get() != 5) {
            boolean canSend;
            if (deviceType.get() == 5) {
                canSend = BleManager.getInstance().sendRawBytes(new byte[] {
                        (byte)0xFA, (byte)0x0E,
                });
            } else {
                canSend = BleManager.getInstance().sendCommand(AppSession.current().buildCommand(BlueToothCommand.OPEN_SEAT));
            }
            if (!canSend) {
                showToast(getString(R.string.intl_bluetooth_operator_fail));
            }
            return;
        }
        // Without a server link the tap ends here, including when Bluetooth is connected but
        // canOpenSeat is false.
        if (!remoteControlEnabled.get()) return;

        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;

        io.reactivex.observers.DisposableObserver<BaseResponse> subscriber = new io.reactivex.observers.DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse item) {
                removeDisposable(this);
                hideLoading();
                showToast(getString(R.string.intl_home_open_seat_success));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                removeDisposable(this);
                hideLoading();
                showToast(throwable.getMessage());
            }
        };
        showLoading();
        new ApiRepository()
                .openSeat(did)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * Opens the renew page with the view model's stored context, the same page the expiry reminder
     * opens.
     */
    public void onRenewClick(View view) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        WebNavigator.open(context, WebNavigator.buildUrl("https://h5.vendor.example/renew") + "&did=" + did);
    }

    /**
     * Opens the background setting page for the selected device; nothing happens without a did.
     */
    public void onBackgroundClick(View view) {
        String did = null;
        try {
            did = devices.get().get(deviceIndex).getDid();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(did)) return;
        WebNavigator.open(view.getContext(), WebNavigator.buildUrl("https://h5.vendor.example/setDeviceBg") + "&did=" + did);
    }
}
