package cloud;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;


import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A camera being added, as the app meets it (the device side of the bind flows). It reads the bind message a
 * QR code on the phone's screen carries (decoded from the shown bitmap with ZXing), or gets it over Bluetooth LE: it
 * advertises its record in the service data of 0xAD01 (through Robolectric's LE scanner) and answers GATT requests
 * (write 0xAD02 {"cmd":"bind","message"} or {"cmd":"apInfo"}, read the reply from 0xAD03). With a Wi-Fi message it
 * joins the network when it is in range and the password is right; with a cable message it needs its Ethernet cable
 * online. Once online it tells the cloud the operation it used (Binding.cameraUsed). A hotspot camera (ap) also
 * serves its hotspot record over Bluetooth, and its local WebSocket (serveHotspot, a HotspotCamera).
 */
public final class SimCamera {
    public static final UUID SERVICE = UUID.fromString("0000ad01-0000-1000-8000-00805f9b34fb");
    public static final UUID REQUEST = UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb");
    public static final UUID REPLY = UUID.fromString("0000ad03-0000-1000-8000-00805f9b34fb");
    private static int nextAddress = 1;

    private final CloudStandIn cloud;
    public final String serialNumber;
    public final String userSn;
    public String name = "Camera";
    /** 1 camera, 2 doorbell. */
    public int modelCategory = 1;
    /** "wifi", "cable" or "both". */
    public String support = "wifi";
    /** Older cameras read only the old QR format (WIFI:S:..;P:..;O:..;;). */
    public boolean readsNewQr = true;
    public boolean cablePlugged;
    public boolean cableOnline;
    /** A hotspot camera (the local AP flow): its hotspot's SSID, current password and the one it suggests. */
    public boolean ap;
    public String apSsid;
    public String apPassword;
    public String safePassword;
    /** The Wi-Fi networks in the camera's range: SSID to {password, signal in dBm}. */
    private final Map<String, Object[]> networks = new HashMap<>();
    private final List<String> heard = new ArrayList<>();
    private BluetoothDevice device;
    private String joinedSsid;
    /** The hotspot's local service, once served. */
    public HotspotCamera hotspot;

    public SimCamera(CloudStandIn cloud, String serialNumber, String userSn) {
        this.cloud = cloud;
        this.serialNumber = serialNumber;
        this.userSn = userSn;
    }

    /** A Wi-Fi network the camera can reach, with its password and signal strength (dBm). */
    public SimCamera inRangeOf(String ssid, String password, int signal) {
        networks.put(ssid, new Object[]{password, signal});
        return this;
    }

    /** The Wi-Fi the camera joined, or null. */
    public String joinedSsid() {
        return joinedSsid;
    }

    /** The bind messages the camera got, oldest first (from QR codes it read or over Bluetooth). */
    public List<String> heard() {
        return new ArrayList<>(heard);
    }

    // ---- reading the phone's screen

    /** Looks at the bitmap the phone shows; the text of the QR code in it, or null. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** Reads the QR code the phone shows and acts on its bind message; whether the camera got bound. */
    public boolean readQr(Bitmap shown) {
        String text = decode(shown);
        if (text == null || !readsNewQr && text.startsWith("{") && !text.contains("\"cable\"")) {
            return false;
        }
        return use(text);
    }

    /** Acts on a bind message: joins the Wi-Fi (or uses the cable) and tells the cloud; whether it got bound. */
    public boolean use(String message) {
        String ssid;
        String password;
        String operationId;
        boolean cable = false;
        if (message.startsWith("{")) {
            JSONObject json = JSON.parseObject(message);
            cable = "cable".equals(json.getString("type"));
            ssid = json.getString("ssid");
            password = json.getString("password");
            operationId = json.getString("operationId");
        } else if (message.startsWith("WIFI:")) {
            Map<String, String> fields = oldFormat(message.substring(5));
            ssid = fields.get("S");
            password = fields.get("P");
            operationId = fields.get("O");
        } else {
            return false;
        }
        heard.add(message);
        if (operationId == null) {
            return false;
        }
        int signal;
        if (cable) {
            if (!cablePlugged || !cableOnline) {
                return false;
            }
            signal = 0;
        } else {
            Object[] network = networks.get(ssid);
            if (network == null || !network[0].equals(password == null ? "" : password)) {
                return false;
            }
            joinedSsid = ssid;
            signal = (Integer) network[1];
        }
        return cloud.binding.cameraUsed(operationId, serialNumber, name, modelCategory, signal);
    }

    /** The fields of "S:..;P:..;O:..;;", with backslash escapes. */
    private static Map<String, String> oldFormat(String text) {
        Map<String, String> fields = new HashMap<>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                part.append(text.charAt(++i));
            } else if (c == ';') {
                int colon = part.indexOf(":");
                if (colon > 0) {
                    fields.put(part.substring(0, colon), part.substring(colon + 1));
                }
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        return fields;
    }

    // ---- Bluetooth LE

    /** The record the camera advertises. */
    public String record() {
        JSONObject json = new JSONObject(true);
        json.put("sn", userSn);
        json.put("name", name);
        json.put("wifiMac", "AA:BB:CC:00:00:01");
        if (!"wifi".equals(support)) {
            json.put("cableMac", "AA:BB:CC:00:00:02");
        }
        json.put("cable", cablePlugged ? 1 : 0);
        json.put("net", cablePlugged && cableOnline ? 1 : 0);
        json.put("support", support);
        json.put("ap", ap ? 1 : 0);
        return json.toJSONString();
    }

    /**
     * Advertises the camera's current record: the phone's scans running now hear it, and scans started later find
     * it. Call again after a change (a cable plugged in) to advertise the new record.
     */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (device == null) {
            device = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", nextAddress++));
            ShadowBluetoothDevice shadow = Shadow.extract(device);
            shadow.setGattConnectionInterceptor(this::onConnect);
        }
        byte[] data = record().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(2);
        bytes.write(0x01);
        bytes.write(0x06);
        bytes.write(data.length + 3);
        bytes.write(0x16);
        bytes.write(0x01);
        bytes.write(0xAD);
        bytes.write(data, 0, data.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(bytes.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        shadowScanner.addScanResult(result);
        for (ScanCallback callback : new ArrayList<>(shadowScanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The phone connects over GATT: the camera offers its bind service and answers each request written to it. */
    private void onConnect(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic request = new BluetoothGattCharacteristic(REQUEST,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(REPLY,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(request);
        service.addCharacteristic(reply);
        shadow.addDiscoverableService(service);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (c.getUuid().equals(REQUEST)) {
                    reply.setValue(answer(new String(c.getValue(), StandardCharsets.UTF_8))
                            .toJSONString().getBytes(StandardCharsets.UTF_8));
                }
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }
        });
        shadow.notifyConnection(device.getAddress());
    }

    /** The camera's answer to a GATT request. */
    private JSONObject answer(String text) {
        JSONObject request = JSON.parseObject(text);
        JSONObject reply = new JSONObject(true);
        String cmd = request.getString("cmd");
        if ("bind".equals(cmd) && request.getString("message") != null) {
            reply.put("result", 0);
            use(request.getString("message"));
        } else if ("apInfo".equals(cmd) && ap) {
            reply.put("result", 0);
            reply.put("userSn", userSn);
            reply.put("apSSID", apSsid);
            reply.put("apPassword", hotspot != null ? hotspot.password() : apPassword);
            reply.put("safePassword", safePassword);
            JSONObject info = new JSONObject(true);
            info.put("deviceName", name);
            info.put("serialNumber", serialNumber);
            reply.put("deviceInfo", info);
        } else {
            reply.put("result", -1);
            reply.put("msg", "unknown request");
        }
        return reply;
    }

    /** Whether the phone's GATT connection to the camera is open. */
    public boolean connected() {
        if (device == null) {
            return false;
        }
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        for (BluetoothGatt gatt : shadow.getBluetoothGatts()) {
            ShadowBluetoothGatt g = Shadow.extract(gatt);
            if (g.isConnected() && !g.isClosed()) {
                return true;
            }
        }
        return false;
    }

    // ---- the hotspot camera's local WebSocket

    /**
     * Starts the hotspot's local WebSocket service (a HotspotCamera with this camera's hotspot password) and returns
     * its address: the test gives it to the phone as the hotspot's gateway.
     */
    public InetAddress serveHotspot() throws IOException {
        hotspot = HotspotCamera.start(serialNumber, userSn, apPassword);
        return hotspot.gateway();
    }

    public void shutdownHotspot() throws IOException {
        if (hotspot != null) {
            hotspot.shutdown();
        }
    }
}
