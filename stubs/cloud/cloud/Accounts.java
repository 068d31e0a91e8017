package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The cloud stand-in's accounts: users with their password, name, addresses (e-mail and/or phone) and session
 * tokens, and the verification codes "sent" to an address (read back with lastCode, as a user reads the mail).
 * Rules the app relies on: an unknown account fails (-1001), a wrong password fails (-1021), an address can't
 * register or be bound twice (-1002), a code must be the one sent (-1031) and must have been asked for (-1034);
 * a code is used up by the call it was sent for (sign-up, reset, code login, bind). A password change ends the
 * user's other sessions and hands back the user with a new token.
 */
public final class Accounts {
    static final int NOT_REGISTERED = -1001;
    static final int ALREADY_REGISTERED = -1002;
    static final int WRONG_PASSWORD = -1021;
    static final int WRONG_CODE = -1031;
    static final int CODE_NOT_REQUESTED = -1034;
    /** The app's ids at the help centre the node lookup names. */
    public static final String HELP_APP_ID = "help-app-1";
    public static final String HELP_CLIENT_ID = "help-client-1";

    /** A user of the service. */
    public static final class User {
        public final int id;
        /** The address the user signed up with. */
        public final String account;
        public String email;
        public String phone;
        public String password;
        public String name;
        /** The region chosen at sign-up. */
        public String countryNo;
        final List<String> tokens = new ArrayList<>();
        public final Map<String, String> pushTokens = new HashMap<>();

        User(int id, String account, String password, String name) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.name = name;
            if (isPhone(account)) {
                phone = account;
            } else {
                email = account;
            }
        }

        /** Whether a session of the user is open. */
        public boolean signedIn() {
            return !tokens.isEmpty();
        }

        String newSession() {
            String token = "Bearer " + UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            return token;
        }

        JSONObject toJson(String token) {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("name", name);
            json.put("email", email);
            json.put("phone", phone);
            json.put("account", account);
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("token", token);
            json.put("token", tokenJson);
            return json;
        }
    }

    private final CloudStandIn cloud;
    /** Every address (e-mail or phone) of every user. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The address a user asked to bind, until its code is checked. */
    private final Map<User, String> pendingBinds = new HashMap<>();
    private int nextId = 1001;

    Accounts(CloudStandIn cloud) {
        this.cloud = cloud;
        cloud.open("account/login", this::login);
        cloud.open("account/register", this::signUp);
        cloud.open("account/resetPassword", call -> {
            User user = existing(account(call));
            useCode(account(call), call.string("code"));
            user.password = call.string("password");
            return null;
        });
        cloud.open("account/sendRegisterCode", call -> sendCode(account(call), false));
        cloud.open("account/sendForgotCode", call -> sendCode(account(call), true));
        cloud.open("account/sendLoginCode", call -> sendCode(account(call), true));
        cloud.open("account/checkCode", call -> {
            checkCode(account(call), call.string("code"));
            return null;
        });
        // The node also names its help centre (Zendesk: a web site, here pages under h5/, see Support) and the app's ids there.
        cloud.open("account/nodeHost", call -> {
            JSONObject node = new JSONObject(true);
            node.put("nodeUrl", cloud.baseUrl());
            node.put("zendeskHost", cloud.baseUrl() + "h5/help-centre");
            node.put("appId", HELP_APP_ID);
            node.put("clientId", HELP_CLIENT_ID);
            return node;
        });
        cloud.open("account/countryList", call -> countries(null));
        cloud.open("account/country", call -> countries(call.string("country")));
        cloud.signedIn("account/sendBindCode", call -> {
            String address = account(call);
            sendCode(address, false);
            pendingBinds.put(call.user, address);
            return null;
        });
        cloud.signedIn("account/checkBindCode", call -> {
            String address = pendingBinds.get(call.user);
            if (address == null) {
                throw new CloudStandIn.Failure(CODE_NOT_REQUESTED, "no code was sent");
            }
            useCode(address, call.string("code"));
            pendingBinds.remove(call.user);
            if (isPhone(address)) {
                users.remove(call.user.phone);
                call.user.phone = address;
            } else {
                users.remove(call.user.email);
                call.user.email = address;
            }
            users.put(address, call.user);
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
            call.user.tokens.clear();
            return call.user.toJson(call.user.newSession());
        });
        cloud.signedIn("account/updateName", call -> {
            call.user.name = call.string("name");
            return null;
        });
        cloud.signedIn("account/deleteAccount", call -> {
            users.values().removeIf(user -> user == call.user);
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

    /** The user with this address (e-mail or phone), or null. */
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

    private static boolean isPhone(String account) {
        return account != null && account.matches("\\+?\\d+");
    }

    private static String account(CloudStandIn.Call call) {
        String email = call.string("email");
        return email != null && !email.isEmpty() ? email : call.string("phone");
    }

    private User existing(String account) {
        User user = account == null ? null : users.get(account);
        if (user == null) {
            throw new CloudStandIn.Failure(NOT_REGISTERED, "account not registered");
        }
        return user;
    }

    private Object login(CloudStandIn.Call call) {
        String account = account(call);
        User user = existing(account);
        String code = call.string("code");
        if (code != null && !code.isEmpty()) {
            useCode(account, code);
        } else if (!user.password.equals(call.string("password"))) {
            throw new CloudStandIn.Failure(WRONG_PASSWORD, "wrong password");
        }
        return user.toJson(user.newSession());
    }

    /** Creates the account with the code sent to its address, and signs it in. */
    private Object signUp(CloudStandIn.Call call) {
        String account = account(call);
        if (account == null || users.containsKey(account)) {
            throw new CloudStandIn.Failure(ALREADY_REGISTERED, "account already registered");
        }
        useCode(account, call.string("code"));
        User user = register(account, call.string("password"), call.string("name"));
        user.countryNo = call.string("countryNo");
        return user.toJson(user.newSession());
    }

    /** A code for a new address (register, bind) or for an existing one (forgot password, login by code). */
    private Object sendCode(String account, boolean mustExist) {
        if (mustExist) {
            existing(account);
        } else if (users.containsKey(account)) {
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

    private void useCode(String account, String code) {
        checkCode(account, code);
        codes.remove(account);
    }

    /** The countries the service serves (every ISO country, English names), or just the one asked for. */
    private static JSONArray countries(String only) {
        JSONArray list = new JSONArray();
        for (String code : Locale.getISOCountries()) {
            if (only == null || only.equalsIgnoreCase(code)) {
                JSONObject country = new JSONObject(true);
                country.put("code", code);
                country.put("name", new Locale("", code).getDisplayCountry(Locale.ENGLISH));
                list.add(country);
            }
        }
        return list;
    }
}
