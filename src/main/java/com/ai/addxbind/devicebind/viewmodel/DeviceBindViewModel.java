// The cloud side of the add-camera flow's screens. A bind operation is a pending bind the cloud
// issues (bind/operation); its id goes to the camera inside a bind message (in a QR code the phone
// shows, or over Bluetooth), and once the camera has used it the cloud answers bind/check with the
// camera's serial number. This model builds the messages and their QR codes (ZXing, Base64 PNG),
// checks the bind result, loads the locations and the new camera, and saves its name and location.
package com.ai.addxbind.devicebind.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.CheckBindResponse;
import com.ai.addx.model.response.DataBaseResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.SimpleImageResponse;
import com.ai.addxbase.mvvm.DeviceViewModel;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbind.devicebind.base.GlobalBindViewModel;
import com.ai.addxbind.devicebind.entity.BindCheckEntry;
import com.ai.addxbind.devicebind.entity.BindCheckResponse;
import com.ai.addxbind.devicebind.entity.BindOperationEntry;
import com.ai.addxbind.devicebind.entity.BindOptionResponse;
import com.ai.addxbind.devicebind.entity.DeviceNameEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.alibaba.fastjson.JSONObject;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The four TYPE_ strings name the bind operation's kind in BindOperationEntry: getSimpleQrImage
 * asks for wifi_qr, getOptionIdForCableQR for cable_qr, getOptionIdForCable for cable_ble and
 * getOptionIdForWifiBle for wifi_ble.
 */
public class DeviceBindViewModel extends RxViewModel {
    /**
     * The width and height in pixels asked of QRCodeWriter for every QR image this class makes.
     */
    private static final int QR_SIZE = 600;
    public static final String TYPE_WIFI_QR = "wifi_qr";
    public static final String TYPE_WIFI_BLE = "wifi_ble";
    public static final String TYPE_CABLE_QR = "cable_qr";
    public static final String TYPE_CABLE_BLE = "cable_ble";

    /** The state of a bind check. */
    public enum BindState {
        /**
         * CHECKING means keep asking, SUCCESS carries the cloud's data, and ERROR carries null.
         */
        CHECKING, SUCCESS, ERROR
    }

    /** A Wi-Fi QR code (SUCCESS with its image and operation id; isNewQr tells the format). */
    public final MutableLiveData<Pair<State, SimpleImageResponse>> mGetSimpleQrData = new MutableLiveData<>();
    /** A cable bind operation (Bluetooth or QR). */
    public final MutableLiveData<Pair<State, BindOptionResponse>> mBindCableOptionIdData = new MutableLiveData<>();
    /** A Wi-Fi bind operation for the Bluetooth flow. */
    public final MutableLiveData<Pair<State, BindOptionResponse>> mBleWifiOptionData = new MutableLiveData<>();
    /** Every result of the flow's background bind check (GlobalBindViewModel's, shared). */
    public final MutableLiveData<Pair<BindState, CheckBindResponse.DataBean>> mBindCheckStateData =
            GlobalBindViewModel.getInstance().getBindCheckStateData();
    /** checkBindResult: CHECKING while no camera used the operations, SUCCESS with the camera, ERROR. */
    public final MutableLiveData<Pair<BindState, BindCheckResponse.DataBean>> mBindResultData = new MutableLiveData<>();
    /** A location created with addNewLocation: SUCCESS with its id. */
    public final MutableLiveData<Pair<State, Integer>> mAddNewLocationData = new MutableLiveData<>();
    /** The user's locations, the new camera's own one selected. */
    public final MutableLiveData<Pair<State, List<LocationBean>>> mAddDeviceLoactionData = new MutableLiveData<>();
    /** The new camera's record, loaded with the locations on request. */
    public final MutableLiveData<Pair<State, DeviceBean>> mSetDeviceNameData = new MutableLiveData<>();
    /**
     * Only SUCCESS (cloud result zero or above) or ERROR is posted here, with no LOADING step
     * before the request.
     */
    public final MutableLiveData<State> mDeviceNameUploadData = new MutableLiveData<>();

    public DeviceBindViewModel(@NonNull Application application) {
        super(application);
    }

    // ---- bind messages

    /** The Wi-Fi bind message of the current format: JSON. */
    public static String wifiMessage(String ssid, String password, String operationId) {
        // The ordered JSONObject keeps insertion order, so "v" and "type" lead the string, e.g.
        // {"v":2,"type":"wifi","ssid":"Home","password":"pw","operationId":"42"}.
        JSONObject json = new JSONObject(true);
        // Version 2 marks the JSON format; cableMessage writes the same version, so "type" is what
        // tells the two messages apart.
        json.put("v", 2);
        json.put("type", "wifi");
        json.put("ssid", ssid);
        json.put("password", password);
        json.put("operationId", operationId);
        return json.toJSONString();
    }

    /** The Wi-Fi bind message of the old format that older cameras read: WIFI:S:..;P:..;O:..;; */
    public static String oldWifiMessage(String ssid, String password, String operationId) {
        // Each field is escaped, e.g. ssid "Home", password "p:1", operation "42" give
        // WIFI:S:Home;P:p\:1;O:42;; and the closing ";;" ends the record.
        return "WIFI:S:" + escape(ssid) + ";P:" + escape(password) + ";O:" + escape(operationId) + ";;";
    }

    /** The cable bind message: the camera is online already and needs only the operation. */
    public static String cableMessage(String operationId) {
        JSONObject json = new JSONObject(true);
        json.put("v", 2);
        json.put("type", "cable");
        json.put("operationId", operationId);
        return json.toJSONString();
    }

    /**
     * A null value becomes an empty field rather than the text "null", so a missing password still
     * yields a well-formed P: field.
     */
    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Each of the five characters gets a backslash before it, the backslash included, so
            // "a\;b" becomes "a\\\;b" and a reader can split fields on unescaped ';'.
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.toString();
    }

    /** The QR code of text as a Base64 PNG. */
    public static String qrImage(String text) {
        // Hints go in an EnumMap keyed by EncodeHintType, which is the map type
        // QRCodeWriter.encode reads them from.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets SSIDs and passwords with non-ASCII characters be encoded and read back
        // unchanged.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone keeps the code large within the 600-pixel image while leaving a
        // white border for scanners.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            // The checked WriterException becomes unchecked so qrImage can run inside an Rx map;
            // there it turns into onError, and the callers post ERROR.
            throw new IllegalArgumentException("cannot encode the QR code", e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row, so module (x, y) goes to index y * width + x, e.g. x 5, y
        // 2 in a 600-wide matrix lands at 1205.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and clear ones opaque white, so the image has no
                // transparent areas.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP leaves out line breaks, so the string can go into one JSON field or data URI as
        // it is.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A new bind operation of the type; emits its id, or fails with the cloud's result. */
    private Observable<String> createOperation(String type, boolean isRebind, String userSn, String bindCode) {
        return ApiClient.getInstance()
                .createBindOperation(new BindOperationEntry(bindCode, type, isRebind, userSn))
                .map(new Func1<DataBaseResponse, String>() {
                    @Override
                    public String call(DataBaseResponse response) {
                        // A negative result, a null id or an empty id all count as failure; the
                        // exception thrown inside map reaches the subscriber as onError, so each
                        // caller posts ERROR.
                        if (response.getResult() < 0 || response.getData() == null || response.getData().isEmpty()) {
                            throw new IllegalStateException("no bind operation: " + response.getResult());
                        }
                        return response.getData();
                    }
                });
    }

    /** A Wi-Fi QR code for the camera: a new operation and its message (current or old format). */
    public void getSimpleQrImage(final String ssid, final String password, final boolean isNewQr, boolean isRebind, String bindCode) {
        // A Wi-Fi QR operation is made without a camera serial number (null userSn), since the
        // camera is known only after it scans the code.
        addSubscription(createOperation(TYPE_WIFI_QR, isRebind, null, bindCode)
                .map(new Func1<String, SimpleImageResponse>() {
                    @Override
                    public SimpleImageResponse call(String operationId) {
                        // isNewQr picks the JSON message or the old WIFI: text, and the same
                        // operation id goes into either one.
                        String text = isNewQr ? wifiMessage(ssid, password, operationId) : oldWifiMessage(ssid, password, operationId);
                        SimpleImageResponse response = new SimpleImageResponse();
                        // SimpleImage is an inner class, so it must be built from the response
                        // object it will belong to.
                        SimpleImageResponse.SimpleImage image = response.new SimpleImage();
                        image.setOperationId(operationId);
                        image.setImage(qrImage(text));
                        response.setData(image);
                        // The format is stored in the response so the screen knows which kind of
                        // code it is showing.
                        response.setNewQr(isNewQr);
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SimpleImageResponse>() {
                    @Override
                    public void doOnNext(SimpleImageResponse response) {
                        mGetSimpleQrData.setValue(new Pair<>(State.SUCCESS, response));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // On any failure the value is ERROR with a null response, so observers
                        // must check the state before reading the second field.
                        mGetSimpleQrData.setValue(new Pair<State, SimpleImageResponse>(State.ERROR, null));
                    }
                }));
    }

    /** A cable operation whose QR code the camera reads (the cable QR flow). */
    public void getOptionIdForCableQR(boolean isRebind) {
        // Cable QR passes no serial number and no ssid, so requestOption builds the cable message.
        requestOption(TYPE_CABLE_QR, isRebind, null, null, null, mBindCableOptionIdData);
    }

    /** A cable operation for the camera userSn, whose message goes to it over Bluetooth. */
    public void getOptionIdForCable(boolean isRebind, String userSn) {
        // The Bluetooth cable flow names the camera by userSn, and its result goes to the same
        // LiveData as the cable QR flow.
        requestOption(TYPE_CABLE_BLE, isRebind, userSn, null, null, mBindCableOptionIdData);
    }

    /** A Wi-Fi operation for the camera userSn, whose message (with ssid and password) goes to it over Bluetooth. */
    public void getOptionIdForWifiBle(boolean isRebind, String userSn, String ssid, String password) {
        // A non-null ssid makes requestOption build the Wi-Fi JSON message, and the result goes to
        // its own LiveData.
        requestOption(TYPE_WIFI_BLE, isRebind, userSn, ssid, password, mBleWifiOptionData);
    }

    /**
     * One path serves all three Bluetooth and cable requests; target is the LiveData that gets the
     * SUCCESS or ERROR pair.
     */
    private void requestOption(String type, boolean isRebind, String userSn, final String ssid, final String password,
                               final MutableLiveData<Pair<State, BindOptionResponse>> target) {
        // The bind code comes from the static DeviceViewModel.sBindCode, whereas getSimpleQrImage
        // takes it as an argument.
        addSubscription(createOperation(type, isRebind, userSn, DeviceViewModel.sBindCode)
                .map(new Func1<String, BindOptionResponse>() {
                    @Override
                    public BindOptionResponse call(String operationId) {
                        // The message kind follows ssid, not type: a null ssid gives the cable
                        // message and any other ssid the Wi-Fi message, with password as given.
                        String text = ssid == null ? cableMessage(operationId) : wifiMessage(ssid, password, operationId);
                        // The response keeps both the message text, which can be sent over
                        // Bluetooth, and its QR image, so one result serves either path.
                        return new BindOptionResponse(operationId, text, qrImage(text));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BindOptionResponse>() {
                    @Override
                    public void doOnNext(BindOptionResponse response) {
                        target.setValue(new Pair<>(State.SUCCESS, response));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        target.setValue(new Pair<State, BindOptionResponse>(State.ERROR, null));
                    }
                }));
    }

    // ---- bind result

    /** Asks once whether a camera has used one of the operations (ids joined by commas). */
    public void checkBindResult(String operationIds) {
        // The cloud is asked about all the given operations at once, e.g. "11,12" when both a QR
        // and a Bluetooth operation are pending.
        addSubscription(ApiClient.getInstance().checkBind(new BindCheckEntry(operationIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BindCheckResponse>() {
                    @Override
                    public void doOnNext(BindCheckResponse response) {
                        // A negative result is ERROR; a reply with no data or no serial number is
                        // CHECKING, so the caller asks again later; a serial number means SUCCESS.
                        if (response.getResult() < 0) {
                            mBindResultData.setValue(new Pair<BindState, BindCheckResponse.DataBean>(BindState.ERROR, null));
                        } else if (response.getData() == null || response.getData().getSerialNumber() == null) {
                            mBindResultData.setValue(new Pair<BindState, BindCheckResponse.DataBean>(BindState.CHECKING, null));
                        } else {
                            mBindResultData.setValue(new Pair<>(BindState.SUCCESS, response.getData()));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // A network or parse failure is also ERROR, with no data.
                        mBindResultData.setValue(new Pair<BindState, BindCheckResponse.DataBean>(BindState.ERROR, null));
                    }
                }));
    }

    // ---- the new camera

    public void getSingleDevice(String serialNumber) {
        // The record goes to mSingleDeviceData as a kotlin.Pair whose first value is true only
        // when the cloud returned a device.
        addSubscription(ApiClient.getInstance().getSingleDevice(new SerialNoEntry(serialNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetSingleDeviceResponse>() {
                    @Override
                    public void doOnNext(GetSingleDeviceResponse response) {
                        // A negative result or a missing device both post false with null, the
                        // same as a failed request.
                        if (response.getResult() < 0 || response.getData() == null) {
                            mSingleDeviceData.setValue(new kotlin.Pair<Boolean, DeviceBean>(false, null));
                        } else {
                            mSingleDeviceData.setValue(new kotlin.Pair<>(true, response.getData()));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mSingleDeviceData.setValue(new kotlin.Pair<Boolean, DeviceBean>(false, null));
                    }
                }));
    }

    public void loadServerLoacation(String serialNumber, boolean isRebind) {
        // This overload does not post the camera's record to mSetDeviceNameData.
        loadServerLoacation(serialNumber, isRebind, false);
    }

    /**
     * Loads the user's locations with the camera's own one selected; with withDevice the camera's
     * record also goes to mSetDeviceNameData. isRebind: the camera is one the user had, whose
     * location is kept.
     */
    public void loadServerLoacation(final String serialNumber, final boolean isRebind, final boolean withDevice) {
        // The client is kept in a final local so the flatMap callback can reuse it for the second
        // request.
        final ApiClient api = ApiClient.getInstance();
        // Locations are loaded first and the camera second, in sequence, so the camera's location
        // id can be matched against the list.
        addSubscription(api.listLocation(new BaseEntry())
                .flatMap(new Func1<AllLocationResponse, Observable<Pair<List<LocationBean>, DeviceBean>>>() {
                    @Override
                    public Observable<Pair<List<LocationBean>, DeviceBean>> call(final AllLocationResponse locations) {
                        // A failed location list stops the chain; the exception reaches doOnError,
                        // which posts ERROR with a null list.
                        if (locations.getResult() < 0) {
                            throw new IllegalStateException("locations: " + locations.getResult());
                        }
                        // A missing list becomes an empty one, so the selection loop below runs
                        // without a null check.
                        final List<LocationBean> list = locations.getData() == null
                                ? new ArrayList<LocationBean>() : locations.getData();
                        return api.getSingleDevice(new SerialNoEntry(serialNumber))
                                .map(new Func1<GetSingleDeviceResponse, Pair<List<LocationBean>, DeviceBean>>() {
                                    @Override
                                    public Pair<List<LocationBean>, DeviceBean> call(GetSingleDeviceResponse device) {
                                        // A negative device result gives a null device, which
                                        // leaves every location unselected.
                                        return new Pair<>(list, device.getResult() < 0 ? null : device.getData());
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, Pair<List<LocationBean>, DeviceBean>>() {
                                    @Override
                                    public Pair<List<LocationBean>, DeviceBean> call(Throwable throwable) {
                                        return new Pair<>(list, null);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Pair<List<LocationBean>, DeviceBean>>() {
                    @Override
                    public void doOnNext(Pair<List<LocationBean>, DeviceBean> result) {
                        DeviceBean device = result.second;
                        for (LocationBean location : result.first) {
                            // A location is selected only when its id equals the camera's non-zero
                            // location id, e.g. camera location 7 selects just location 7; a
                            // location id of 0 selects none.
                            location.setSelected(device != null && device.getLocationId() != 0
                                    && location.getId() == device.getLocationId());
                        }
                        mAddDeviceLoactionData.setValue(new Pair<>(State.SUCCESS, result.first));
                        // The record is posted only when asked for and loaded, so
                        // mSetDeviceNameData gets no ERROR from this path.
                        if (withDevice && device != null) {
                            mSetDeviceNameData.setValue(new Pair<>(State.SUCCESS, device));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mAddDeviceLoactionData.setValue(new Pair<State, List<LocationBean>>(State.ERROR, null));
                    }
                }));
    }

    public void addNewLocation(String name) {
        // LOADING is posted at once, on the calling thread, before the request starts.
        mAddNewLocationData.setValue(new Pair<State, Integer>(State.LOADING, null));
        LocationEntry entry = new LocationEntry();
        entry.setLocationName(name);
        // The subscriber is handed to addLocation itself instead of being chained with subscribeOn
        // and observeOn as in the other requests.
        addSubscription(ApiClient.getInstance().addLocation(entry, new HttpSubscriber<AddLocationResponse>() {
            @Override
            public void doOnNext(AddLocationResponse response) {
                // SUCCESS needs both a non-negative result and data, and it carries the new
                // location's id for the caller to select.
                if (response.getResult() >= 0 && response.getData() != null) {
                    mAddNewLocationData.setValue(new Pair<>(State.SUCCESS, response.getData().getId()));
                } else {
                    mAddNewLocationData.setValue(new Pair<State, Integer>(State.ERROR, null));
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                mAddNewLocationData.setValue(new Pair<State, Integer>(State.ERROR, null));
            }
        }));
    }

    /** Saves the new camera's name and location. */
    public void uploadDeviceName(String serialNumber, String name, int locationId, String locationName) {
        // The name and both location id and location name are sent together in one
        // DeviceNameEntry.
        addSubscription(ApiClient.getInstance()
                .updateBindDeviceName(new DeviceNameEntry(serialNumber, name, locationId, locationName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        // The cloud's result code decides the state: zero or above is SUCCESS and
                        // a negative value is ERROR.
                        mDeviceNameUploadData.setValue(response.getResult() >= 0 ? State.SUCCESS : State.ERROR);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mDeviceNameUploadData.setValue(State.ERROR);
                    }
                }));
    }
}
