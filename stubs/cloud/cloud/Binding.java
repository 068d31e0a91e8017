package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud stand-in's adding cameras. An add-camera flow asks for a bind code (bind/bindCode), then for
 * pending bind operations of that code (bind/operation: wifi_qr, wifi_ble, cable_qr, cable_ble; the Bluetooth ones
 * name the camera's userSn). A camera that got an operation id (from a QR code or over Bluetooth) and reached the
 * internet tells the service with cameraUsed; from then bind/check answers the operation with the camera's serial
 * number and the camera is the user's device (it stays its admin's: a camera another user has is refused). Then the
 * app names it (bind/deviceName), and a failed bind can be reported (bind/bindError) with a support request
 * (bind/helpRequest). A friend's camera is asked for with the share id its admin's QR code carries
 * (device/requestShare): the request waits for the admin, who lists his pending ones (device/shareRequests) and
 * accepts (the device is shared with the asker) or rejects each (device/handleShareRequest).
 */
public final class Binding {
    static final int BAD_BIND_CODE = -3001;
    static final int BAD_OPERATION = -3002;
    static final int BAD_SHARE_ID = -2005;
    static final int OWN_DEVICE = -2006;

    /** A pending bind: what the app asked for, and the camera that used it (null until one did). */
    public static final class Operation {
        public final String id;
        public final String bindCode;
        public final String type;
        public final boolean rebind;
        public final String userSn;
        final Accounts.User user;
        public String serialNumber;

        Operation(String id, Accounts.User user, String bindCode, String type, boolean rebind, String userSn) {
            this.id = id;
            this.user = user;
            this.bindCode = bindCode;
            this.type = type;
            this.rebind = rebind;
            this.userSn = userSn;
        }
    }

    private final CloudStandIn cloud;
    private final Map<String, Accounts.User> bindCodes = new HashMap<>();
    private final Map<String, Operation> operations = new LinkedHashMap<>();
    private final Map<String, String[]> shareIds = new HashMap<>();
    /** The reports of failed binds (serialNumber, failDesc, bindCode, userId), oldest first. */
    public final List<JSONObject> bindErrors = new ArrayList<>();
    /** The support requests about binds (id, serialNumber, bindCode, userId), oldest first. */
    public final List<JSONObject> helpRequests = new ArrayList<>();
    /** The share requests (serialNumber, userId, userName, adminId), oldest first. */
    public final List<JSONObject> shareRequests = new ArrayList<>();
    private int next = 1;

    Binding(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.signedIn("bind/bindCode", call -> {
            String code = "BC" + (next++);
            bindCodes.put(code, call.user);
            return code;
        });
        cloud.signedIn("bind/operation", call -> {
            String code = call.string("bindCode");
            String type = call.string("type");
            String userSn = call.string("userSn");
            if (code == null || bindCodes.get(code) != call.user) {
                throw new CloudStandIn.Failure(BAD_BIND_CODE, "unknown bind code");
            }
            boolean bluetooth = "wifi_ble".equals(type) || "cable_ble".equals(type);
            if (!bluetooth && !"wifi_qr".equals(type) && !"cable_qr".equals(type) || bluetooth && userSn == null) {
                throw new CloudStandIn.Failure(BAD_OPERATION, "bad bind type");
            }
            Operation operation = new Operation("OP" + (next++), call.user, code, type,
                    call.body.getBooleanValue("rebind"), userSn);
            operations.put(operation.id, operation);
            return operation.id;
        });
        cloud.signedIn("bind/check", call -> {
            String ids = call.string("operationIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Operation operation = operations.get(id.trim());
                if (operation == null || operation.user != call.user) {
                    throw new CloudStandIn.Failure(BAD_OPERATION, "unknown operation");
                }
                if (operation.serialNumber != null) {
                    JSONObject data = new JSONObject(true);
                    data.put("opretionId", operation.id);
                    data.put("serialNumber", operation.serialNumber);
                    return data;
                }
            }
            return null;
        });
        cloud.signedIn("bind/deviceName", call -> {
            JSONObject device = cloud.devices.visible(call.user, call.string("serialNumber"));
            if (!Devices.isAdmin(call.user, device)) {
                throw new CloudStandIn.Failure(Devices.NO_ACCESS, "only the admin names the device");
            }
            String name = call.string("deviceName");
            if (name == null || name.trim().isEmpty()) {
                throw new CloudStandIn.Failure(Locations.BAD_NAME, "empty name");
            }
            device.put("deviceName", name.trim());
            device.put("locationId", call.body.getIntValue("locationId"));
            device.put("locationName", call.string("locationName"));
            return null;
        });
        cloud.signedIn("bind/bindError", call -> {
            JSONObject report = new JSONObject(true);
            report.put("serialNumber", call.string("serialNumber"));
            report.put("failDesc", call.body.getIntValue("failDesc"));
            report.put("bindCode", call.string("bindCode"));
            report.put("userId", call.user.id);
            bindErrors.add(report);
            return null;
        });
        cloud.signedIn("bind/helpRequest", call -> {
            JSONObject request = new JSONObject(true);
            request.put("id", "REQ" + (next++));
            request.put("serialNumber", call.string("serialNumber"));
            request.put("bindCode", call.string("bindCode"));
            request.put("userId", call.user.id);
            helpRequests.add(request);
            return request.getString("id");
        });
        cloud.signedIn("device/requestShare", call -> {
            String[] share = shareIds.get(call.string("shareId"));
            JSONObject device = share == null ? null : cloud.devices.get(share[1]);
            if (device == null) {
                throw new CloudStandIn.Failure(BAD_SHARE_ID, "no such share code");
            }
            if (device.getIntValue("adminId") == call.user.id) {
                throw new CloudStandIn.Failure(OWN_DEVICE, "the device is yours");
            }
            askToShare(call.user, share[1]);
            return null;
        });
        // The admin's side of share requests: his pending ones, and his answer; accepting shares the device.
        cloud.signedIn("device/shareRequests", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject request : shareRequests) {
                if (request.getIntValue("adminId") == call.user.id && !request.containsKey("accepted")) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", request.getString("id"));
                    item.put("userName", request.getString("userName"));
                    item.put("userEmail", request.getString("userEmail"));
                    item.put("serialNumber", request.getString("serialNumber"));
                    item.put("deviceName", cloud.devices.get(request.getString("serialNumber")).getString("deviceName"));
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        cloud.signedIn("device/handleShareRequest", call -> {
            for (JSONObject request : shareRequests) {
                if (request.getString("id").equals(call.string("id")) && request.getIntValue("adminId") == call.user.id
                        && !request.containsKey("accepted")) {
                    request.put("accepted", call.body.getBooleanValue("accept"));
                    if (call.body.getBooleanValue("accept")) {
                        cloud.devices.share(request.getString("serialNumber"), cloud.accounts.user(request.getString("userAccount")));
                    }
                    return null;
                }
            }
            throw new CloudStandIn.Failure(Devices.NO_ACCESS, "no such share request");
        });
    }

    public Operation operation(String id) {
        return operations.get(id);
    }

    /** The operations asked for so far, oldest first. */
    public List<Operation> operations() {
        return new ArrayList<>(operations.values());
    }

    /**
     * The camera serialNumber (a camera, modelCategory 1, or a doorbell, 2) used the operation id and is online: the
     * operation is bound and the camera is its user's device. False when the service refuses: an unknown or used
     * operation, or a camera that another user has.
     */
    public boolean cameraUsed(String operationId, String serialNumber, String modelName, int modelCategory,
                              int signalStrength) {
        synchronized (cloud) {
            return use(operationId, serialNumber, modelName, modelCategory, signalStrength);
        }
    }

    private boolean use(String operationId, String serialNumber, String modelName, int modelCategory, int signalStrength) {
        Operation operation = operations.get(operationId);
        if (operation == null || operation.serialNumber != null) {
            return false;
        }
        JSONObject device = cloud.devices.get(serialNumber);
        if (device != null && device.getIntValue("adminId") != operation.user.id) {
            return false;
        }
        if (device == null) {
            device = cloud.devices.add(operation.user, serialNumber, modelName, modelCategory);
        }
        device.put("online", 1);
        device.put("signalStrength", signalStrength);
        operation.serialNumber = serialNumber;
        return true;
    }

    /** The user asks the device's admin to share it with him (as device/requestShare with its share id does). */
    public JSONObject askToShare(Accounts.User user, String serialNumber) {
        JSONObject request = new JSONObject(true);
        request.put("id", "SR" + (next++));
        request.put("serialNumber", serialNumber);
        request.put("userId", user.id);
        request.put("userName", user.name);
        request.put("userEmail", user.email);
        request.put("userAccount", user.account);
        request.put("adminId", cloud.devices.get(serialNumber).getIntValue("adminId"));
        shareRequests.add(request);
        return request;
    }

    /** The share id that the admin's share QR code of the device carries. */
    public String shareId(Accounts.User admin, String serialNumber) {
        JSONObject device = cloud.devices.get(serialNumber);
        if (device == null || device.getIntValue("adminId") != admin.id) {
            throw new IllegalArgumentException("not the admin's device");
        }
        String id = "SHARE-" + (next++);
        shareIds.put(id, new String[]{String.valueOf(admin.id), serialNumber});
        return id;
    }
}
