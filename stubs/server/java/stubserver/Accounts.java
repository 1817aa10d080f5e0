// Stand-in for the authorisation server (SMS, logins, user info) and WeChat's OAuth token endpoint.
package stubserver;

import com.google.gson.JsonObject;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Accounts: users, SMS codes, logins by phone or by a third-party uid, access tokens, the user
 * profile, and WeChat's code-for-token exchange (/sns/oauth2/access_token).
 */
final class Accounts {
    /** A code is good for this long after it was sent. */
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern CODE = Pattern.compile("\\d{6}");

    /** One account. */
    static final class User {
        final String uid;
        String phone = "";
        String nickName = "";
        String avatar = "";
        /** "qq", "wx_gzh" or "xl" to the platform's uid (openid) */
        final Map<String, String> thirdParty = new LinkedHashMap<>();
        final long createdAt = System.currentTimeMillis();

        User(String uid) {
            this.uid = uid;
        }
    }

    private static final class Sms {
        String code;
        long sentAt;
        boolean used;
    }

    private static final class WxToken {
        String openid;
        String unionid;
        String appid;
    }

    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Sms> sms = new LinkedHashMap<>();
    private final Map<String, String> lastCode = new LinkedHashMap<>();
    /** access token to uid */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** WeChat codes already exchanged */
    private final Map<String, Boolean> wxCodes = new LinkedHashMap<>();
    private final Map<String, WxToken> wxTokens = new LinkedHashMap<>();
    /** The WeChat account signed in on the device that the WeChat stand-in answers for. */
    private static final String WECHAT_ACCOUNT = "wx-device";
    private long nextUid = 1000001;

    Accounts(PrintStream log) {
        this.log = log;
    }

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    String lastSmsCode(String phone) {
        return lastCode.get(phone);
    }

    /** Creates (or finds) the account of a phone number and gives it a fresh access token. */
    String[] login(String phone) {
        User u = userByPhone(phone);
        if (u == null) {
            u = newUser();
            u.phone = phone;
            u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }
        return new String[]{u.uid, newToken(u.uid)};
    }

    /** POST /BdDirecting/authroize/sendSms (countryCode, phone): sends a new random code. */
    Http.Resp sendSms(Http.Req r) {
        String phone = r.s("phone");
        String country = r.s("countryCode");
        if (!country.isEmpty() && !country.equals("86")) {
            return cd(400, "不支持的国家代码");
        }
        if (!PHONE.matcher(phone).matches()) {
            return cd(400, "手机号格式不正确");
        }
        Sms s = new Sms();
        s.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        s.sentAt = System.currentTimeMillis();
        sms.put(phone, s);
        lastCode.put(phone, s.code);
        log.println("SMS to " + phone + ": " + s.code);
        log.flush();
        return cd(200, "");
    }

    /**
     * POST /BdDirecting/authroize/phoneLogin (phone, code, countryCode): the last code sent to
     * the phone, unused and under five minutes old, logs in (creating the account the first time).
     */
    Http.Resp phoneLogin(Http.Req r) {
        String phone = r.s("phone");
        String code = r.s("code");
        if (!PHONE.matcher(phone).matches()) {
            return cd(400, "手机号格式不正确");
        }
        if (!CODE.matcher(code).matches()) {
            return cd(400, "请输入正确的验证码");
        }
        Sms s = sms.get(phone);
        if (s == null || s.used || !s.code.equals(code)) {
            return cd(401, "验证码错误");
        }
        if (System.currentTimeMillis() - s.sentAt > SMS_VALID_MS) {
            return cd(401, "验证码已过期");
        }
        s.used = true;
        String[] login = login(phone);
        return loginAnswer(login[0], login[1]);
    }

    /**
     * POST /BdDirecting/authroize/uidLogin (authType, uid, accessToken, appId, unionId): logs in
     * the account bound to the platform uid, creating it the first time. A WeChat login needs an
     * access token this server gave for that openid.
     */
    Http.Resp uidLogin(Http.Req r) {
        String type = r.s("authType");
        String platformUid = r.s("uid");
        String token = r.s("accessToken");
        if (platformUid.isEmpty() || token.isEmpty()) {
            return cd(400, "授权信息不完整");
        }
        String nickPrefix;
        if (type.equals("wx_gzh")) {
            WxToken t = wxTokens.get(token);
            if (t == null || !t.openid.equals(platformUid)) {
                return cd(401, "微信授权无效");
            }
            nickPrefix = "微信用户";
        } else if (type.equals("qq")) {
            nickPrefix = "QQ用户";
        } else if (type.equals("xl")) {
            nickPrefix = "微博用户";
        } else {
            return cd(400, "不支持的登录方式");
        }
        User u = null;
        for (User each : users.values()) {
            if (platformUid.equals(each.thirdParty.get(type))) {
                u = each;
                break;
            }
        }
        if (u == null) {
            u = newUser();
            u.thirdParty.put(type, platformUid);
            u.nickName = nickPrefix + u.uid.substring(u.uid.length() - 4);
        }
        return loginAnswer(u.uid, newToken(u.uid));
    }

    /**
     * POST /BdDirecting/user/getUserInfo (uid, access_token): the profile, for the holder of a
     * token given to that uid.
     */
    Http.Resp userInfo(Http.Req r) {
        String uid = r.s("uid");
        String token = r.s("access_token");
        User u = users.get(uid);
        if (u == null) {
            return Http.Resp.json(Json.fail("404", "用户不存在", null));
        }
        if (!uid.equals(tokens.get(token))) {
            return Http.Resp.json(Json.fail("401", "登录已失效", null));
        }
        JsonObject data = Json.obj("uid", u.uid, "nick_name", u.nickName, "phone", u.phone,
                "avatar_small", u.avatar);
        return Http.Resp.json(Json.ok(data));
    }

    /**
     * GET /sns/oauth2/access_token (appid, secret, code, grant_type=authorization_code): WeChat's
     * exchange of an authorisation code, each code once, for the device's WeChat account.
     */
    Http.Resp wxAccessToken(Http.Req r) {
        String appid = r.s("appid");
        String secret = r.s("secret");
        String code = r.s("code");
        if (appid.isEmpty()) {
            return wxError(40013, "invalid appid");
        }
        if (secret.isEmpty()) {
            return wxError(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(r.s("grant_type"))) {
            return wxError(40002, "invalid grant_type");
        }
        if (code.isEmpty()) {
            return wxError(41008, "missing code");
        }
        if (wxCodes.containsKey(code)) {
            return wxError(40163, "code been used");
        }
        wxCodes.put(code, Boolean.TRUE);
        WxToken t = new WxToken();
        t.appid = appid;
        t.openid = "o" + hash(appid + "|" + WECHAT_ACCOUNT).substring(0, 27);
        t.unionid = "u" + hash(WECHAT_ACCOUNT).substring(0, 27);
        String token = randomHex(32);
        wxTokens.put(token, t);
        JsonObject o = Json.obj("access_token", token, "expires_in", 7200, "refresh_token", randomHex(32),
                "openid", t.openid, "scope", "snsapi_userinfo", "unionid", t.unionid);
        return Http.Resp.json(o);
    }

    private Http.Resp wxError(int code, String msg) {
        return Http.Resp.json(Json.obj("errcode", code, "errmsg", msg));
    }

    private User newUser() {
        User u = new User(String.valueOf(nextUid++));
        users.put(u.uid, u);
        return u;
    }

    private String newToken(String uid) {
        String token = randomHex(32);
        tokens.put(token, uid);
        return token;
    }

    private Http.Resp loginAnswer(String uid, String token) {
        JsonObject o = Json.cd(200, "");
        o.addProperty("uid", uid);
        o.addProperty("access_token", token);
        return Http.Resp.json(o);
    }

    private static Http.Resp cd(int status, String error) {
        return Http.Resp.json(Json.cd(status, error));
    }

    private String randomHex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] d = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
