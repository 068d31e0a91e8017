package cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The cloud stand-in's accounts: users with their password, name and session tokens, and the verification codes
 * "sent" to an address (read back with lastCode, as a user reads the mail). Rules the app relies on: an unknown
 * account fails (-1001), a wrong password fails (-1021), an address can't register twice (-1002), a code must be
 * the one sent (-1031) and must have been asked for (-1034).
 */
public final class Accounts {
    static final int NOT_REGISTERED = -1001;
    static final int ALREADY_REGISTERED = -1002;
    static final int WRONG_PASSWORD = -1021;
    static final int WRONG_CODE = -1031;
    static final int CODE_NOT_REQUESTED = -1034;

    /** A user of the service. */
    public static final class User {
        public final int id;
        public final String account;
        public String password;
        public String name;
        final List<String> tokens = new ArrayList<>();
        public final Map<String, String> pushTokens = new HashMap<>();

        User(int id, String account, String password, String name) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.name = name;
        }

        boolean isPhone() {
            return account.matches("\\+?\\d+");
        }

        JSONObject toJson(String token) {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("name", name);
            json.put(isPhone() ? "phone" : "email", account);
            json.put("account", account);
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("token", token);
            json.put("token", tokenJson);
            return json;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextId = 1001;

    Accounts(CloudStandIn cloud) {
        cloud.open("account/login", this::login);
        cloud.open("account/sendRegisterCode", call -> sendCode(account(call), false));
        cloud.open("account/sendForgotCode", call -> sendCode(account(call), true));
        cloud.open("account/sendLoginCode", call -> sendCode(account(call), true));
        cloud.open("account/checkCode", call -> {
            checkCode(account(call), call.string("code"));
            return null;
        });
        cloud.signedIn("account/logout", call -> {
            call.user.tokens.clear();
            return null;
        });
        cloud.signedIn("account/verifyPassword", call -> {
            if (!call.user.password.equals(call.string("oldPassword"))) {
                throw new CloudStandIn.Failure(WRONG_PASSWORD, "wrong password");
            }
            return null;
        });
        cloud.signedIn("account/updatePassword", call -> {
            if (!call.user.password.equals(call.string("oldPassword"))) {
                throw new CloudStandIn.Failure(WRONG_PASSWORD, "wrong password");
            }
            call.user.password = call.string("newPassword");
            return null;
        });
        cloud.signedIn("account/updateName", call -> {
            call.user.name = call.string("name");
            return null;
        });
        cloud.signedIn("account/deleteAccount", call -> {
            users.remove(call.user.account);
            call.user.tokens.clear();
            return null;
        });
        cloud.signedIn("account/pushToken", call -> {
            call.user.pushTokens.put(call.string("channel"), call.string("token"));
            return null;
        });
    }

    /** Registers a user directly, as one who signed up earlier. */
    public User register(String account, String password, String name) {
        if (users.containsKey(account)) {
            throw new CloudStandIn.Failure(ALREADY_REGISTERED, "account already registered");
        }
        User user = new User(nextId++, account, password, name);
        users.put(account, user);
        return user;
    }

    public User user(String account) {
        return users.get(account);
    }

    /** The last verification code sent to the address, as its owner reads it. */
    public String lastCode(String account) {
        return codes.get(account);
    }

    /** Ends every session of the user, as the service does when a login expires. */
    public void expireSessions(String account) {
        users.get(account).tokens.clear();
    }

    User byToken(String token) {
        if (token == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.tokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    private static String account(CloudStandIn.Call call) {
        String email = call.string("email");
        return email != null && !email.isEmpty() ? email : call.string("phone");
    }

    private Object login(CloudStandIn.Call call) {
        String account = account(call);
        User user = account == null ? null : users.get(account);
        if (user == null) {
            throw new CloudStandIn.Failure(NOT_REGISTERED, "account not registered");
        }
        String code = call.string("code");
        if (code != null && !code.isEmpty()) {
            checkCode(account, code);
        } else if (!user.password.equals(call.string("password"))) {
            throw new CloudStandIn.Failure(WRONG_PASSWORD, "wrong password");
        }
        String token = "Bearer " + UUID.randomUUID().toString().replace("-", "");
        user.tokens.add(token);
        return user.toJson(token);
    }

    /** A code for a new address (register) or for an existing one (forgot password, login by code). */
    private Object sendCode(String account, boolean mustExist) {
        if (mustExist && !users.containsKey(account)) {
            throw new CloudStandIn.Failure(NOT_REGISTERED, "account not registered");
        }
        if (!mustExist && users.containsKey(account)) {
            throw new CloudStandIn.Failure(ALREADY_REGISTERED, "account already registered");
        }
        codes.put(account, String.format("%06d", (int) (Math.random() * 1_000_000)));
        return null;
    }

    private void checkCode(String account, String code) {
        String sent = codes.get(account);
        if (sent == null) {
            throw new CloudStandIn.Failure(CODE_NOT_REQUESTED, "no code was sent");
        }
        if (!sent.equals(code)) {
            throw new CloudStandIn.Failure(WRONG_CODE, "wrong code");
        }
    }
}
