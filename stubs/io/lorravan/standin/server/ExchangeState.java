// Stand-in exchange server for tests and runs (no real exchange can be reached here): the in-memory state every answer is read from.
package io.lorravan.standin.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accounts, sessions, balances, transfers and positions, all in memory and changed only by
 * requests (or by the test through the public methods). Every method is synchronized on this
 * object, so handlers on several threads see one consistent state.
 */
public final class ExchangeState {

    /** The business accounts each user holds; names as the app switches on them (AssetPresenter). */
    public static final List<String> BIZ_NAMES = Arrays.asList("asset", "cfd", "otc");

    /** Listener told about changes of one user's state (userId null = everyone). */
    public interface Listener {
        void onUserEvent(Long userId, String biz, String type, JsonObject data);
    }

    public static final class Currency {
        public final int id;
        public final String code;
        public Currency(int id, String code) { this.id = id; this.code = code; }
    }

    public static final class Instrument {
        public final int id;
        public final String name;
        public final double startPrice;
        public final int pricePrecision;
        public Instrument(int id, String name, double startPrice, int pricePrecision) {
            this.id = id; this.name = name; this.startPrice = startPrice; this.pricePrecision = pricePrecision;
        }
        /** Lower-case symbol as the sockets use it, e.g. "btcusdt". */
        public String symbol() { return name.toLowerCase() + "usdt"; }
    }

    public static final class Account {
        public final long userId;
        public final String uid;
        public final String login;
        public String email;
        public String mobile;
        public String areaCode;
        public String nickname;
        final byte[] salt;
        byte[] pwdHash;
        /** Fund (asset) password hash; null until one is set. */
        byte[] assetPwdHash;
        /** Base32 key of the bound Google authenticator, and the one offered but not yet bound. */
        String googleKey;
        String offeredGoogleKey;
        /** The user whose invite code (uid) this account signed up with, if any. */
        public volatile Long inviterId;
        /** The KYC level that kycStatus is of: 1, or 2 once the back office asks for (or the identity SDK passes) level 2. */
        public volatile int kycLevel = 1;
        public final long createdDate = System.currentTimeMillis();
        /** KYC review state as the profile lists it ("audit", "pass", "reject"...); "init" (not started) before any submission. */
        public volatile String kycStatus = "init";
        /** Why the review rejected the submission (with kycStatus "reject"). */
        public volatile String kycRejectReason;
        /** biz -> currency code -> [available, hold] */
        final Map<String, Map<String, BigDecimal[]>> balances = new LinkedHashMap<>();
        Account(long userId, String login, byte[] salt, byte[] pwdHash) {
            this.userId = userId; this.uid = String.valueOf(10000000L + userId); this.login = login;
            this.salt = salt; this.pwdHash = pwdHash;
        }
    }

    public static final class Transfer {
        public final String tradeNo;
        public final long userId;
        public final String fromBiz;
        public final String toBiz;
        public final Currency currency;
        public final BigDecimal amount;
        public final long createdDate;
        Transfer(String tradeNo, long userId, String fromBiz, String toBiz, Currency currency, BigDecimal amount, long createdDate) {
            this.tradeNo = tradeNo; this.userId = userId; this.fromBiz = fromBiz; this.toBiz = toBiz;
            this.currency = currency; this.amount = amount; this.createdDate = createdDate;
        }
    }

    /** A contract position; only state methods create them this round (no trade REST yet). */
    public static final class Position {
        public final String id;
        public final long userId;
        public final String symbol;
        public final String side;
        public BigDecimal volume;
        public final double openPrice;
        public BigDecimal margin;
        public String status = "open";
        public int leverage = 1;
        public final long createdDate = System.currentTimeMillis();
        // Kept by TradeEngine: the contract account ("cfd" or SIMULATED), the order's margin mode
        // and contract type, its TP/SL, and how and at what it was closed.
        public String biz = "cfd";
        public int positionModel;
        public int contractType;
        public int quantityUnit;
        public double stopProfitPrice;
        public double stopLossPrice;
        public double closePrice;
        public BigDecimal profit = BigDecimal.ZERO;
        public String liquidateBy;
        public long closedDate;
        /** For the closed part of a position, the id of the position it was cut from. */
        public String parentId;
        Position(String id, long userId, String symbol, String side, BigDecimal volume, double openPrice, BigDecimal margin) {
            this.id = id; this.userId = userId; this.symbol = symbol; this.side = side;
            this.volume = volume; this.openPrice = openPrice; this.margin = margin;
        }
    }

    /** A quick exchange between USDT and a coin in the asset account (ExchangeResultBean fields). */
    public static final class Conversion {
        public final String uuid;
        public final long userId;
        public final String source;
        public final String target;
        public final BigDecimal sourceAmount;
        public final BigDecimal targetAmount;
        public final double price;
        public final long createdDate = System.currentTimeMillis();
        Conversion(String uuid, long userId, String source, String target, BigDecimal sourceAmount, BigDecimal targetAmount, double price) {
            this.uuid = uuid; this.userId = userId; this.source = source; this.target = target;
            this.sourceAmount = sourceAmount; this.targetAmount = targetAmount; this.price = price;
        }
    }

    /** A one-step OTC buy of USDT for fiat (OTCOrderDetailBean fields); state 1 waits for payment, 2 is paid. */
    public static final class OtcOrder {
        public final String id;
        public final long userId;
        public final String fiat;
        public final double price;
        public final BigDecimal number;
        public final BigDecimal total;
        public final int payWay;
        public final long createdDate = System.currentTimeMillis();
        public volatile int state = 1;
        /** "buy" or "sell"; a sell's USDT is held in the seller's OTC account until the receipt is confirmed. */
        public volatile String side = "buy";
        /** When the buyer reported the fiat paid (0 before), and when the order was done or cancelled. */
        public volatile long confirmTime;
        public volatile long doneTime;
        /** The seller's payment method a sell is paid to. */
        public volatile int payWayId;
        /** The state an appeal took the order from (paid 2 or finished 4), to return to when it is cancelled. */
        volatile int stateBeforeAppeal;
        OtcOrder(String id, long userId, String fiat, double price, BigDecimal number, BigDecimal total, int payWay) {
            this.id = id; this.userId = userId; this.fiat = fiat; this.price = price;
            this.number = number; this.total = total; this.payWay = payWay;
        }
    }

    /** A red envelope paid from the sender's asset USDT (RedEnvelopeBean fields); status 1 waits to be claimed. */
    public static final class RedEnvelope {
        public final String id;
        public final long senderId;
        public final int type;
        public final int number;
        public final BigDecimal total;
        public final String subject;
        public final long createdDate = System.currentTimeMillis();
        public volatile int status = 1;
        /** The shares claimed so far, in order. */
        public final List<Claim> claims = new CopyOnWriteArrayList<>();
        RedEnvelope(String id, long senderId, int type, int number, BigDecimal total, String subject) {
            this.id = id; this.senderId = senderId; this.type = type; this.number = number; this.total = total; this.subject = subject;
        }
    }

    /** One share of a red envelope claimed by a user; it reaches the claimer's asset USDT once activated. */
    public static final class Claim {
        public final long userId;
        public final BigDecimal amount;
        public final long createdDate = System.currentTimeMillis();
        public volatile boolean activated;
        Claim(long userId, BigDecimal amount) { this.userId = userId; this.amount = amount; }
    }

    /** An OTC payment method of a user (BrandCardsEneity.DataBeanX.DataBean fields); status 2 is on, 1 off. */
    public static final class PaymentMethod {
        public final int id;
        public final long userId;
        public final int type;
        public volatile String account;
        public volatile String bankName;
        public volatile String bankAdress;
        public volatile String realName;
        public volatile String qrcode;
        public volatile int status = 2;
        PaymentMethod(int id, long userId, int type) { this.id = id; this.userId = userId; this.type = type; }
    }

    /** A deposit to or a withdrawal from the asset account (WithdrawHistoryBean, WithdrawDetailsBean). */
    public static final class ChainTransfer {
        public final String tradeNo;
        public final long userId;
        public final boolean withdrawal;
        public final String coin;
        public final BigDecimal amount;
        public final BigDecimal fee;
        public final String address;
        public final long createdDate = System.currentTimeMillis();
        /** The transaction hash: a digest of the transfer's own fields. */
        public final String txId;
        /** The remark of the address-book entry a withdrawal went to; null for any other address. */
        public volatile String addressName;
        ChainTransfer(String tradeNo, long userId, boolean withdrawal, String coin, BigDecimal amount, BigDecimal fee, String address) {
            this.tradeNo = tradeNo; this.userId = userId; this.withdrawal = withdrawal; this.coin = coin;
            this.amount = amount; this.fee = fee; this.address = address;
            StringBuilder hex = new StringBuilder();
            for (byte x : hash(tradeNo.getBytes(StandardCharsets.UTF_8), userId + ":" + coin + ":" + amount.toPlainString() + ":" + address + ":" + createdDate)) {
                hex.append(String.format("%02x", x));
            }
            this.txId = hex.toString();
        }
    }

    /** A change of a user's contract (cfd) USDT balance (ContractBillBean fields). */
    public static final class Bill {
        public final long id;
        public final long userId;
        public final String instrument;
        public final String type;
        public final BigDecimal size;
        public final BigDecimal postBalance;
        public final long createdDate = System.currentTimeMillis();
        Bill(long id, long userId, String instrument, String type, BigDecimal size, BigDecimal postBalance) {
            this.id = id; this.userId = userId; this.instrument = instrument; this.type = type;
            this.size = size; this.postBalance = postBalance;
        }
        public BigDecimal preBalance() { return postBalance.subtract(size); }
    }

    /** A withdrawal address in a user's address book (AddressBean fields). */
    public static final class Address {
        public final String id;
        public final String address;
        public final String remark;
        Address(String id, String address, String remark) { this.id = id; this.address = address; this.remark = remark; }
    }

    /** Thrown for a request the state refuses; the message is shown to the user by the app. */
    public static final class Refused extends Exception {
        public Refused(String msg) { super(msg); }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byLogin = new HashMap<>();
    private final Map<Long, Account> byId = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> flowTokens = new HashMap<>();
    private final Map<String, String> verifyTokens = new HashMap<>();
    /** First-step tokens of a login that still needs its second factor -> user id. */
    private final Map<String, Long> pendingLogins = new HashMap<>();
    private final Set<String> requestIds = new HashSet<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<Position> positions = new ArrayList<>();
    private final Map<String, Conversion> conversions = new HashMap<>();
    private final Map<String, OtcOrder> otcOrders = new LinkedHashMap<>();
    private final List<RedEnvelope> redEnvelopes = new ArrayList<>();
    private final List<PaymentMethod> paymentMethods = new ArrayList<>();
    private final List<ChainTransfer> chainTransfers = new ArrayList<>();
    /** Changes of each user's contract (cfd) USDT balance, newest first. */
    private final List<Bill> cfdBills = new ArrayList<>();
    /** user id -> coin -> address book entries */
    private final Map<Long, Map<String, List<Address>>> addressBooks = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long nextUserId = 1;
    private long nextSeq = 1;

    public final List<Currency> currencies = Arrays.asList(new Currency(1, "USDT"), new Currency(2, "BTC"), new Currency(3, "ETH"));
    public final List<Instrument> instruments = Arrays.asList(
            new Instrument(1, "BTC", 65000, 2), new Instrument(2, "ETH", 3500, 2), new Instrument(3, "LTC", 85, 3),
            new Instrument(4, "XRP", 0.6, 4), new Instrument(5, "DOGE", 0.15, 5), new Instrument(6, "SOL", 150, 2));
    /** CMS content the app reads (UrlConfigManager udesk map, version, banners, open-screen ad); tests may change it. */
    public final Map<String, String> cmsUrls = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<JsonObject> banners = new CopyOnWriteArrayList<>();
    /** Message-centre notices (NoticeListBean without isRead), newest first; addNotice posts one. */
    public final List<JsonObject> notices = new CopyOnWriteArrayList<>();
    /** user id -> the instrument names on that user's favourites list, in the user's order */
    private final Map<Long, List<String>> favourites = new HashMap<>();
    /** user id -> ids of the notices that user has read */
    private final Map<Long, Set<Long>> readNotices = new HashMap<>();
    public volatile JsonObject openScreenAd;
    public volatile String appVersion = "1.0.0";
    public volatile int forceUpdate = 0;
    /** USD exchange rates pushed on market_asset_rate (RatesBean fields). */
    public final Map<String, Double> usdRates = new LinkedHashMap<>();
    /** USDT credited to the asset account of each new sign-up, so a run has funds to move. */
    public volatile BigDecimal signupGrant = new BigDecimal("10000");

    ExchangeState(String restBase) {
        for (String code : new String[]{"1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009",
                "1026", "2008", "2011", "2023", "2024", "2025"}) {
            cmsUrls.put(code, restBase + "/h5/page/" + code);
        }
        cmsUrls.put("profitRank", restBase + "/h5/page/profitRank");
        usdRates.put("usd_cny", 7.2); usdRates.put("usd_rub", 90.0); usdRates.put("usd_eur", 0.92);
        usdRates.put("usd_jpy", 150.0); usdRates.put("usd_krw", 1350.0); usdRates.put("usd_usd", 1.0);
        usdRates.put("usd_vnd", 24500.0);
    }

    public void addListener(Listener l) { listeners.add(l); }

    private void fire(Long userId, String biz, String type, JsonObject data) {
        for (Listener l : listeners) {
            try { l.onUserEvent(userId, biz, type, data); } catch (RuntimeException ignore) { }
        }
    }

    // ---- accounts and sessions ----

    public synchronized String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String login) { return login == null ? "" : login.trim().toLowerCase(); }

    public synchronized boolean exists(String login) { return byLogin.containsKey(key(login)); }

    /** Creates an account; email is set when the login holds '@', otherwise mobile. */
    public synchronized Account register(String login, String password, String areaCode) throws Refused {
        if (key(login).isEmpty() || password == null || password.length() < 6) throw new Refused("invalid account or password");
        if (exists(login)) throw new Refused("account already exists");
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        Account a = new Account(nextUserId++, key(login), salt, hash(salt, password));
        if (login.contains("@")) a.email = key(login); else { a.mobile = login.trim(); a.areaCode = areaCode; }
        a.nickname = "user" + a.uid;
        for (String biz : BIZ_NAMES) {
            Map<String, BigDecimal[]> m = new LinkedHashMap<>();
            for (Currency c : currencies) m.put(c.code, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            a.balances.put(biz, m);
        }
        a.balances.get("asset").get("USDT")[0] = signupGrant;
        byLogin.put(a.login, a);
        byId.put(a.userId, a);
        return a;
    }

    /** Checks the password and opens a session; returns its token. */
    public synchronized String login(String login, String password) throws Refused {
        Account a = byLogin.get(key(login));
        if (a == null || password == null || !MessageDigest.isEqual(a.pwdHash, hash(a.salt, password))) {
            throw new Refused("incorrect account or password");
        }
        return openSession(a);
    }

    public synchronized String openSession(Account a) {
        String token = newToken();
        sessions.put(token, a.userId);
        return token;
    }

    public synchronized void logout(String token) { sessions.remove(token); }

    /** Posts a notice in en-us; contentType 2 is shown by the app's own detail screen, others load content as a URL. */
    public synchronized JsonObject addNotice(String title, String subtitle, String content, int contentType) {
        long id = nextSeq++;
        JsonObject text = new JsonObject();
        text.addProperty("mpId", id);
        text.addProperty("language", "en-us");
        text.addProperty("title", title);
        text.addProperty("subtitle", subtitle);
        text.addProperty("messageContent", content);
        text.addProperty("contentType", contentType);
        text.addProperty("createdDate", String.valueOf(System.currentTimeMillis()));
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("level", "1");
        notice.addProperty("messageType", 1);
        com.google.gson.JsonArray texts = new com.google.gson.JsonArray();
        texts.add(text);
        notice.add("messagePushContentList", texts);
        notices.add(0, notice);
        return notice;
    }

    public synchronized List<String> favourites(long userId) {
        return new ArrayList<>(favourites.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized void setFavourites(long userId, List<String> names) {
        favourites.put(userId, new ArrayList<>(names));
    }

    public synchronized void markNoticesRead(long userId, java.util.Collection<Long> ids) {
        readNotices.computeIfAbsent(userId, k -> new HashSet<>()).addAll(ids);
    }

    public synchronized boolean noticeRead(long userId, long id) {
        Set<Long> read = readNotices.get(userId);
        return read != null && read.contains(id);
    }

    public synchronized Account accountForToken(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : byId.get(id);
    }

    public synchronized Account account(String login) { return byLogin.get(key(login)); }

    /** The account whose uid is this invite code, or null. */
    public synchronized Account byInviteCode(String code) {
        for (Account a : byId.values()) if (a.uid.equals(code)) return a;
        return null;
    }

    /** The accounts that signed up with this user's invite code, newest first. */
    public synchronized List<Account> invitees(long userId) {
        List<Account> out = new ArrayList<>();
        for (Account a : byId.values()) if (a.inviterId != null && a.inviterId == userId) out.add(0, a);
        return out;
    }

    // ---- verification codes and flow tokens (sign-up) ----

    public synchronized String issueFlowToken(String login) {
        String t = newToken();
        flowTokens.put(t, key(login));
        return t;
    }

    /** Creates and keeps a six-digit code for the account; a test reads it with lastCode. */
    public synchronized String sendCode(String login) {
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(key(login), code);
        return code;
    }

    public synchronized String lastCode(String login) { return pendingCodes.get(key(login)); }

    /** Spends a matching code and returns a one-time verify token for the sign-up call. */
    public synchronized String verifyCode(String login, String code) throws Refused {
        String expected = pendingCodes.get(key(login));
        if (expected == null || !expected.equals(code)) throw new Refused("verification code is wrong");
        pendingCodes.remove(key(login));
        String t = newToken();
        verifyTokens.put(t, key(login));
        return t;
    }

    public synchronized void spendVerifyToken(String token, String login) throws Refused {
        String owner = token == null ? null : verifyTokens.get(token);
        if (owner == null || !owner.equals(key(login))) throw new Refused("verification expired, please verify again");
        verifyTokens.remove(token);
    }

    public synchronized boolean checkPassword(Account a, String password) {
        return password != null && MessageDigest.isEqual(a.pwdHash, hash(a.salt, password));
    }

    /** Changes the login password; the old one must match. */
    public synchronized void changePassword(Account a, String oldPassword, String newPassword) throws Refused {
        if (!checkPassword(a, oldPassword)) throw new Refused("old password is wrong");
        setPassword(a, newPassword);
    }

    public synchronized void setPassword(Account a, String newPassword) throws Refused {
        if (newPassword == null || newPassword.length() < 6) throw new Refused("invalid password");
        a.pwdHash = hash(a.salt, newPassword);
    }

    public synchronized boolean hasAssetPassword(Account a) { return a.assetPwdHash != null; }

    public synchronized boolean checkAssetPassword(Account a, String password) {
        return a.assetPwdHash != null && password != null && MessageDigest.isEqual(a.assetPwdHash, hash(a.salt, password));
    }

    public synchronized void setAssetPassword(Account a, String password) throws Refused {
        if (password == null || password.length() < 6) throw new Refused("invalid fund password");
        a.assetPwdHash = hash(a.salt, password);
    }

    /** After a correct password: the second factors the account must still pass ("google" once bound). */
    public synchronized List<String> loginScopes(Account a) {
        List<String> scopes = new ArrayList<>();
        if (a.googleKey != null) scopes.add("google");
        return scopes;
    }

    /** Token of a login waiting for its second factor. */
    public synchronized String openPendingLogin(Account a) {
        String t = newToken();
        pendingLogins.put(t, a.userId);
        return t;
    }

    /** Completes a pending login with one of the account's factors; returns the session token. */
    public synchronized String completeLogin(String pendingToken, String type, String code) throws Refused {
        Long id = pendingToken == null ? null : pendingLogins.get(pendingToken);
        if (id == null) throw new Refused("login expired, please log in again");
        Account a = byId.get(id);
        if (!checkFactor(a, type, code)) throw new Refused("verification code is wrong");
        pendingLogins.remove(pendingToken);
        return openSession(a);
    }

    /**
     * Checks a code of one of the account's own factors: "email" and "mobile" spend the code sent
     * to that address, "google" compares with the authenticator of the bound key.
     */
    public synchronized boolean checkFactor(Account a, String type, String code) {
        if (code == null || code.isEmpty()) return false;
        if ("google".equals(type)) return a.googleKey != null && totpMatches(a.googleKey, code);
        String address = "email".equals(type) ? a.email : "mobile".equals(type) ? a.mobile : null;
        if (address == null || !code.equals(pendingCodes.get(key(address)))) return false;
        pendingCodes.remove(key(address));
        return true;
    }

    /** As checkFactor, for whichever of the account's factors the code was sent to. */
    public synchronized boolean checkAnyFactor(Account a, String code) {
        return checkFactor(a, "email", code) || checkFactor(a, "mobile", code) || checkFactor(a, "google", code);
    }

    /** Whether the code sent to this address matches, without spending it. */
    public synchronized boolean codeMatches(String address, String code) {
        return code != null && code.equals(pendingCodes.get(key(address)));
    }

    /** Binds an email or phone after its own code: the address becomes another login of the account. */
    public synchronized void bindAddress(Account a, boolean email, String address, String code, String areaCode) throws Refused {
        if (exists(address) && byLogin.get(key(address)) != a) throw new Refused("already bound to another account");
        if (!codeMatches(address, code)) throw new Refused("verification code is wrong");
        pendingCodes.remove(key(address));
        if (email) a.email = key(address); else { a.mobile = address.trim(); a.areaCode = areaCode; }
        byLogin.put(key(address), a);
    }

    /** The account a forgotten-password flow token was issued for, or null. */
    public synchronized Account flowAccount(String token, String login) {
        String owner = token == null ? null : flowTokens.get(token);
        return owner == null || !owner.equals(key(login)) ? null : byLogin.get(owner);
    }

    public synchronized void spendFlowToken(String token) { flowTokens.remove(token); }

    // ---- Google authenticator (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) ----

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** A new key offered for binding; binding takes a code of this key. */
    public synchronized String offerGoogleKey(Account a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(BASE32.charAt(random.nextInt(32)));
        a.offeredGoogleKey = sb.toString();
        return a.offeredGoogleKey;
    }

    public synchronized void bindGoogle(Account a, String googleCode) throws Refused {
        if (a.offeredGoogleKey == null || !totpMatches(a.offeredGoogleKey, googleCode)) throw new Refused("Google code is wrong");
        a.googleKey = a.offeredGoogleKey;
        a.offeredGoogleKey = null;
    }

    public synchronized void unbindGoogle(Account a, String googleCode) throws Refused {
        if (a.googleKey == null || !totpMatches(a.googleKey, googleCode)) throw new Refused("Google code is wrong");
        a.googleKey = null;
    }

    public synchronized boolean googleBound(Account a) { return a.googleKey != null; }

    private static boolean totpMatches(String key, String code) {
        long step = System.currentTimeMillis() / 30000L;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(key, s).equals(code)) return true;
        }
        return false;
    }

    /** The authenticator's code of a base32 key for a 30-second step (time in ms / 30000). */
    public static String totp(String base32Key, long step) {
        byte[] key = new byte[base32Key.length() * 5 / 8];
        int buffer = 0, bits = 0, n = 0;
        for (char c : base32Key.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) { key[n++] = (byte) (buffer >> (bits - 8)); bits -= 8; }
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int v = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", v % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- balances and transfers ----

    public synchronized Currency currency(String idOrCode) {
        for (Currency c : currencies) {
            if (String.valueOf(c.id).equals(idOrCode) || c.code.equalsIgnoreCase(idOrCode)) return c;
        }
        return null;
    }

    /** [available, hold] of one currency in one business account (a copy). */
    public synchronized BigDecimal[] balance(long userId, String biz, String code) {
        BigDecimal[] b = byId.get(userId).balances.get(biz).get(code);
        return new BigDecimal[]{b[0], b[1]};
    }

    /** Adds (or with a negative amount takes) funds, as a deposit would; fires an assets event. */
    public void credit(long userId, String biz, String code, BigDecimal amount) throws Refused {
        synchronized (this) {
            BigDecimal[] b = byId.get(userId).balances.get(biz).get(code);
            if (b[0].add(amount).signum() < 0) throw new Refused("insufficient balance");
            b[0] = b[0].add(amount);
            if ("cfd".equals(biz) && "USDT".equals(code)) cfdBill(userId, null, "deposit", amount);
            if ("asset".equals(biz) && amount.signum() > 0) {
                chainTransfers.add(0, new ChainTransfer("D" + (nextSeq++), userId, false, code, amount, BigDecimal.ZERO, null));
            }
        }
        fire(userId, "cfd", "assets", assetsEvent(null, biz, code));
    }

    public Transfer transfer(long userId, String requestId, String fromBiz, String toBiz, String currencyId, String amountText) throws Refused {
        Transfer t;
        synchronized (this) {
            if (requestId == null || requestId.isEmpty()) throw new Refused("requestId is required");
            if (requestIds.contains(userId + ":" + requestId)) throw new Refused("duplicate request");
            String to = toBiz == null ? "" : toBiz.toLowerCase();
            if (!BIZ_NAMES.contains(fromBiz) || !BIZ_NAMES.contains(to) || fromBiz.equals(to)) throw new Refused("unsupported transfer target");
            Currency c = currency(currencyId);
            if (c == null) throw new Refused("unknown currency");
            BigDecimal amount;
            try { amount = new BigDecimal(amountText); } catch (RuntimeException e) { throw new Refused("invalid amount"); }
            if (amount.signum() <= 0) throw new Refused("invalid amount");
            Account a = byId.get(userId);
            BigDecimal[] from = a.balances.get(fromBiz).get(c.code);
            BigDecimal[] dest = a.balances.get(to).get(c.code);
            if (from[0].compareTo(amount) < 0) throw new Refused("insufficient balance");
            from[0] = from[0].subtract(amount);
            dest[0] = dest[0].add(amount);
            if (c.code.equals("USDT") && (fromBiz.equals("cfd") || to.equals("cfd"))) {
                cfdBill(userId, null, fromBiz.equals("cfd") ? "transfer_out" : "transfer_in", fromBiz.equals("cfd") ? amount.negate() : amount);
            }
            requestIds.add(userId + ":" + requestId);
            t = new Transfer("T" + (nextSeq++), userId, fromBiz, to, c, amount, System.currentTimeMillis());
            transfers.add(0, t);
        }
        fire(userId, "cfd", "assets", assetsEvent(fromBiz, t.toBiz, t.currency.code));
        return t;
    }

    /**
     * Converts amount of source into target in the asset account at price, the USDT price of the
     * coin that is not USDT (USDT is divided by it, a coin multiplied); targetScale decimals, cut down.
     */
    public Conversion convert(long userId, String requestId, String source, String target, String amountText, double price, int targetScale) throws Refused {
        Conversion c;
        synchronized (this) {
            if (requestId == null || requestId.isEmpty()) throw new Refused("requestId is required");
            if (requestIds.contains(userId + ":" + requestId)) throw new Refused("duplicate request");
            Currency from = currency(source);
            Currency to = currency(target);
            if (from == null || to == null || from == to || !(from.code.equals("USDT") || to.code.equals("USDT"))) throw new Refused("unsupported exchange pair");
            BigDecimal amount;
            try { amount = new BigDecimal(amountText); } catch (RuntimeException e) { throw new Refused("invalid amount"); }
            if (amount.signum() <= 0) throw new Refused("invalid amount");
            Map<String, BigDecimal[]> asset = byId.get(userId).balances.get("asset");
            if (asset.get(from.code)[0].compareTo(amount) < 0) throw new Refused("insufficient balance");
            BigDecimal p = BigDecimal.valueOf(price);
            BigDecimal got = from.code.equals("USDT") ? amount.divide(p, targetScale, java.math.RoundingMode.DOWN)
                    : amount.multiply(p).setScale(targetScale, java.math.RoundingMode.DOWN);
            asset.get(from.code)[0] = asset.get(from.code)[0].subtract(amount);
            asset.get(to.code)[0] = asset.get(to.code)[0].add(got);
            requestIds.add(userId + ":" + requestId);
            c = new Conversion("X" + (nextSeq++), userId, from.code, to.code, amount, got, price);
            conversions.put(c.uuid, c);
        }
        fire(userId, "cfd", "assets", assetsEvent("asset", "asset", c.source));
        return c;
    }

    /** The user's quick exchanges, newest first. */
    public synchronized List<Conversion> conversions(long userId) {
        List<Conversion> list = new ArrayList<>();
        for (Conversion c : conversions.values()) if (c.userId == userId) list.add(c);
        list.sort((a, b) -> Long.compare(Long.parseLong(b.uuid.substring(1)), Long.parseLong(a.uuid.substring(1))));
        return list;
    }

    public synchronized Conversion conversion(long userId, String uuid) {
        Conversion c = conversions.get(uuid);
        return c != null && c.userId == userId ? c : null;
    }

    /**
     * Sends a red envelope of total USDT in number parts: the fund password and a code the account
     * was sent (or its authenticator's) are checked, the total leaves the asset account.
     */
    public RedEnvelope sendRedEnvelope(long userId, String assetPwd, String code, int type, int number, String totalText, String subject) throws Refused {
        RedEnvelope e;
        synchronized (this) {
            Account a = byId.get(userId);
            if (!checkAssetPassword(a, assetPwd)) throw new Refused("fund password is wrong");
            if (code != null && !checkAnyFactor(a, code)) throw new Refused("verification code is wrong");
            BigDecimal total;
            try { total = new BigDecimal(totalText); } catch (RuntimeException ex) { throw new Refused("invalid amount"); }
            if (total.signum() <= 0 || number < 1) throw new Refused("invalid amount");
            BigDecimal[] usdt = a.balances.get("asset").get("USDT");
            if (usdt[0].compareTo(total) < 0) throw new Refused("insufficient balance");
            if (code == null) return null;
            usdt[0] = usdt[0].subtract(total);
            e = new RedEnvelope(String.valueOf(nextSeq++), userId, type, number, total, subject);
            redEnvelopes.add(0, e);
        }
        fire(userId, "cfd", "assets", assetsEvent("asset", null, "USDT"));
        return e;
    }

    /** Adds a payment method after a code the account was sent (or its authenticator's). */
    public synchronized PaymentMethod addPaymentMethod(long userId, int type, String code) throws Refused {
        if (!checkAnyFactor(byId.get(userId), code)) throw new Refused("verification code is wrong");
        PaymentMethod m = new PaymentMethod((int) nextSeq++, userId, type);
        paymentMethods.add(m);
        return m;
    }

    public synchronized void deletePaymentMethod(long userId, int id) throws Refused {
        if (!paymentMethods.removeIf(m -> m.userId == userId && m.id == id)) throw new Refused("payment method not found");
    }

    public synchronized List<PaymentMethod> paymentMethods(long userId) {
        List<PaymentMethod> out = new ArrayList<>();
        for (PaymentMethod m : paymentMethods) if (m.userId == userId) out.add(m);
        return out;
    }

    /**
     * A user claims a share of an envelope, as its share page (outside the app) does: an equal
     * share of a normal envelope, a random one of a lucky envelope (the last takes what is left).
     */
    public synchronized Claim claimRedEnvelope(long userId, String envelopeId) throws Refused {
        RedEnvelope e = redEnvelope(envelopeId);
        if (e == null) throw new Refused("red envelope not found");
        for (Claim c : e.claims) if (c.userId == userId) throw new Refused("already claimed");
        if (e.claims.size() >= e.number) throw new Refused("all claimed");
        BigDecimal left = e.total;
        for (Claim c : e.claims) left = left.subtract(c.amount);
        int sharesLeft = e.number - e.claims.size();
        BigDecimal share;
        if (sharesLeft == 1) {
            share = left;
        } else if (e.type == 2) {
            BigDecimal max = left.multiply(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(sharesLeft), 2, java.math.RoundingMode.DOWN);
            share = max.multiply(BigDecimal.valueOf(random.nextDouble())).setScale(2, java.math.RoundingMode.DOWN).max(new BigDecimal("0.01"));
        } else {
            share = e.total.divide(BigDecimal.valueOf(e.number), 8, java.math.RoundingMode.DOWN);
        }
        Claim c = new Claim(userId, share);
        e.claims.add(c);
        return c;
    }

    /** Activating a received share pays it into the asset USDT. */
    public void activateRedEnvelope(long userId, String envelopeId) throws Refused {
        synchronized (this) {
            RedEnvelope e = redEnvelope(envelopeId);
            Claim mine = null;
            for (Claim c : e == null ? new ArrayList<Claim>() : e.claims) if (c.userId == userId && !c.activated) mine = c;
            if (mine == null) throw new Refused("nothing to activate");
            mine.activated = true;
            BigDecimal[] usdt = byId.get(userId).balances.get("asset").get("USDT");
            usdt[0] = usdt[0].add(mine.amount);
        }
        fire(userId, "cfd", "assets", assetsEvent(null, "asset", "USDT"));
    }

    public synchronized RedEnvelope redEnvelope(String id) {
        for (RedEnvelope e : redEnvelopes) if (e.id.equals(id)) return e;
        return null;
    }

    /** The envelopes a user has claimed a share of, newest claim first. */
    public synchronized List<RedEnvelope> receivedRedEnvelopes(long userId) {
        List<RedEnvelope> out = new ArrayList<>();
        for (RedEnvelope e : redEnvelopes) for (Claim c : e.claims) if (c.userId == userId) out.add(e);
        out.sort((a, b) -> Long.compare(claimOf(b, userId).createdDate, claimOf(a, userId).createdDate));
        return out;
    }

    public static Claim claimOf(RedEnvelope e, long userId) {
        for (Claim c : e.claims) if (c.userId == userId) return c;
        return null;
    }

    public synchronized Account account(long userId) { return byId.get(userId); }

    public synchronized List<RedEnvelope> sentRedEnvelopes(long userId) {
        List<RedEnvelope> out = new ArrayList<>();
        for (RedEnvelope e : redEnvelopes) if (e.senderId == userId) out.add(e);
        return out;
    }

    /**
     * A withdrawal of amount (fees included) from the asset account to an outside address, after
     * the fund password and a code the account was sent (or its authenticator's). With a type ("2"
     * phone, "3" email, "1" UID) it is an internal transfer: the whole amount, with no chain fee,
     * goes to the asset account of the user the address names, and the sender's records keep it.
     */
    public synchronized ChainTransfer withdraw(long userId, String code, String assetPwd, String coin, BigDecimal amount, BigDecimal min,
                                               BigDecimal fee, String address, String type) throws Refused {
        Account a = byId.get(userId);
        if (!checkAssetPassword(a, assetPwd)) throw new Refused("fund password is wrong");
        if (!checkAnyFactor(a, code)) throw new Refused("verification code is wrong");
        if (amount.compareTo(min) < 0) throw new Refused("amount below the minimum");
        Account to = null;
        if (type != null) {
            for (Account e : byId.values()) {
                if ("1".equals(type) ? e.uid.equals(address.trim()) : "3".equals(type) ? key(address).equals(e.email) : address.trim().equals(e.mobile)) to = e;
            }
            if (to == null) throw new Refused("no user has this " + ("1".equals(type) ? "UID" : "3".equals(type) ? "email" : "phone"));
            fee = BigDecimal.ZERO;
        }
        BigDecimal[] b = a.balances.get("asset").get(coin);
        if (b[0].compareTo(amount) < 0) throw new Refused("insufficient balance");
        b[0] = b[0].subtract(amount);
        if (to != null) to.balances.get("asset").get(coin)[0] = to.balances.get("asset").get(coin)[0].add(amount);
        ChainTransfer t = new ChainTransfer("W" + (nextSeq++), userId, true, coin, amount, fee, address);
        for (Address e : addresses(userId, coin)) if (e.address.equals(address)) t.addressName = e.remark;
        chainTransfers.add(0, t);
        return t;
    }

    /** Books a change of the cfd USDT balance; call with the balance already changed. */
    private void cfdBill(long userId, String instrument, String type, BigDecimal size) {
        BigDecimal post = byId.get(userId).balances.get("cfd").get("USDT")[0];
        cfdBills.add(0, new Bill(nextSeq++, userId, instrument, type, size, post));
    }

    /** The contract account's bills of a user, newest first. */
    public synchronized List<Bill> cfdBills(long userId) {
        List<Bill> out = new ArrayList<>();
        for (Bill b : cfdBills) if (b.userId == userId) out.add(b);
        return out;
    }

    /** Saves a withdrawal address of a coin in the user's address book. */
    public synchronized String addAddress(long userId, String coin, String address, String remark) throws Refused {
        if (address == null || address.trim().isEmpty()) throw new Refused("address is required");
        String id = String.valueOf(nextSeq++);
        addressBooks.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(coin.toUpperCase(), k -> new ArrayList<>())
                .add(new Address(id, address.trim(), remark == null ? "" : remark));
        return id;
    }

    /** The user's saved addresses of a coin. */
    public synchronized List<Address> addresses(long userId, String coin) {
        return new ArrayList<>(addressBooks.getOrDefault(userId, new HashMap<>()).getOrDefault(coin.toUpperCase(), new ArrayList<>()));
    }

    public synchronized void deleteAddress(long userId, String id) throws Refused {
        for (List<Address> list : addressBooks.getOrDefault(userId, new HashMap<>()).values()) {
            if (list.removeIf(e -> e.id.equals(id))) return;
        }
        throw new Refused("address not found");
    }

    /** Deposits (withdrawal false) or withdrawals of a user, newest first. */
    public synchronized List<ChainTransfer> chainTransfers(long userId, boolean withdrawal) {
        List<ChainTransfer> out = new ArrayList<>();
        for (ChainTransfer t : chainTransfers) if (t.userId == userId && t.withdrawal == withdrawal) out.add(t);
        return out;
    }

    public synchronized ChainTransfer chainTransfer(long userId, String tradeNo) {
        for (ChainTransfer t : chainTransfers) if (t.userId == userId && t.tradeNo.equals(tradeNo)) return t;
        return null;
    }

    /** Opens an OTC buy: by fiat sum (mode 1) or by USDT quantity (mode 2), at price fiat per USDT. */
    public synchronized OtcOrder buyOtc(long userId, String fiat, int mode, BigDecimal num, double price, int payWay) throws Refused {
        if (!"pass".equals(byId.get(userId).kycStatus)) throw new Refused("identity verification is required");
        if (num.signum() <= 0) throw new Refused("invalid amount");
        BigDecimal p = BigDecimal.valueOf(price);
        BigDecimal number = mode == 1 ? num.divide(p, 2, java.math.RoundingMode.DOWN) : num;
        BigDecimal total = mode == 1 ? num : num.multiply(p).setScale(2, java.math.RoundingMode.UP);
        OtcOrder o = new OtcOrder(String.valueOf(nextSeq++), userId, fiat, price, number, total, payWay);
        otcOrders.put(o.id, o);
        return o;
    }

    /** The buyer reports the fiat paid: the order waits for the merchant to release the USDT. */
    public synchronized void markOtcPaid(long userId, String id) throws Refused {
        OtcOrder o = otcOrder(userId, id);
        if (o == null || o.state != 1 || !"buy".equals(o.side)) throw new Refused("order cannot be marked paid");
        o.state = 2;
        o.confirmTime = System.currentTimeMillis();
    }

    public synchronized OtcOrder otcOrder(long userId, String id) {
        OtcOrder o = otcOrders.get(id);
        if (o != null && o.userId == userId) merchantActs(o);
        return o != null && o.userId == userId ? o : null;
    }

    /** How long the stand-in's OTC merchant takes to pay a sell order or to release a paid buy order. */
    public volatile long otcMerchantMillis = 3000;

    /**
     * The merchant's side of an order, done when the order is next read: once otcMerchantMillis
     * have passed it pays a sell order (state 2) or releases a paid buy order (state 4, the USDT
     * reaches the buyer's OTC account). An order under appeal (3) waits.
     */
    private void merchantActs(OtcOrder o) {
        long now = System.currentTimeMillis();
        if ("sell".equals(o.side) && o.state == 1 && now - o.createdDate >= otcMerchantMillis) {
            o.state = 2;
            o.confirmTime = now;
        } else if ("buy".equals(o.side) && o.state == 2 && now - o.confirmTime >= otcMerchantMillis) {
            BigDecimal[] usdt = byId.get(o.userId).balances.get("otc").get("USDT");
            usdt[0] = usdt[0].add(o.number);
            o.state = 4;
            o.doneTime = now;
            fire(o.userId, "cfd", "assets", assetsEvent(null, "otc", "USDT"));
        }
    }

    /** Opens an OTC sell of USDT from the OTC account, held there until the seller confirms the fiat received. */
    public synchronized OtcOrder sellOtc(long userId, String fiat, int mode, BigDecimal num, double price, int payWay, int payWayId) throws Refused {
        if (!"pass".equals(byId.get(userId).kycStatus)) throw new Refused("identity verification is required");
        if (num.signum() <= 0) throw new Refused("invalid amount");
        BigDecimal p = BigDecimal.valueOf(price);
        BigDecimal number = mode == 1 ? num.divide(p, 2, java.math.RoundingMode.UP) : num;
        BigDecimal total = mode == 1 ? num : num.multiply(p).setScale(2, java.math.RoundingMode.DOWN);
        BigDecimal[] usdt = byId.get(userId).balances.get("otc").get("USDT");
        if (usdt[0].compareTo(number) < 0) throw new Refused("insufficient balance");
        usdt[0] = usdt[0].subtract(number);
        usdt[1] = usdt[1].add(number);
        OtcOrder o = new OtcOrder(String.valueOf(nextSeq++), userId, fiat, price, number, total, payWay);
        o.side = "sell";
        o.payWayId = payWayId;
        otcOrders.put(o.id, o);
        return o;
    }

    /** The seller confirms the fiat received, with a code of one of the account's factors: the held USDT goes to the merchant. */
    public synchronized void confirmOtcSell(long userId, String id, String code) throws Refused {
        OtcOrder o = otcOrder(userId, id);
        if (o == null || !"sell".equals(o.side) || o.state != 2) throw new Refused("order cannot be confirmed");
        if (!checkAnyFactor(byId.get(userId), code)) throw new Refused("verification code is wrong");
        BigDecimal[] usdt = byId.get(userId).balances.get("otc").get("USDT");
        usdt[1] = usdt[1].subtract(o.number);
        o.state = 4;
        o.doneTime = System.currentTimeMillis();
    }

    /** The buyer cancels a buy order that waits for payment or release (state 5). */
    public synchronized void cancelOtc(long userId, String id) throws Refused {
        OtcOrder o = otcOrder(userId, id);
        if (o == null || !"buy".equals(o.side) || (o.state != 1 && o.state != 2)) throw new Refused("order cannot be cancelled");
        o.state = 5;
        o.doneTime = System.currentTimeMillis();
    }

    /**
     * An appeal holds a paid (2) or finished (4) order (state 3, away from the merchant);
     * cancelling it returns the order to the state it was in.
     */
    public synchronized void appealOtc(long userId, String id, boolean open) throws Refused {
        OtcOrder o = otcOrder(userId, id);
        if (o == null || (open ? o.state != 2 && o.state != 4 : o.state != 3)) throw new Refused(open ? "only a paid or finished order can be appealed" : "no appeal to cancel");
        if (open) o.stateBeforeAppeal = o.state;
        o.state = open ? 3 : o.stateBeforeAppeal;
    }

    /** A user's OTC orders, newest first. */
    public synchronized List<OtcOrder> otcOrders(long userId) {
        List<OtcOrder> out = new ArrayList<>();
        for (OtcOrder o : otcOrders.values()) if (o.userId == userId) { merchantActs(o); out.add(0, o); }
        return out;
    }

    public synchronized List<Transfer> transfers(long userId) {
        List<Transfer> out = new ArrayList<>();
        for (Transfer t : transfers) if (t.userId == userId) out.add(t);
        return out;
    }

    private static JsonObject assetsEvent(String fromBiz, String toBiz, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("from", fromBiz);
        o.addProperty("to", toBiz);
        o.addProperty("currency", code);
        return o;
    }

    /** A notice on the ex_message channel: to one user ("personal") or, with userId null, to all ("common"). */
    public void notice(Long userId, JsonObject notice) {
        fire(userId, "ex_message", userId == null ? "common" : "personal", notice);
    }

    // ---- positions (REST for them comes in a later round) ----

    /** Opens a position paid from the cfd USDT balance; fires position_change and assets. */
    public Position openPosition(long userId, String symbol, String side, BigDecimal volume, double price, BigDecimal margin) throws Refused {
        Position p;
        synchronized (this) {
            BigDecimal[] b = byId.get(userId).balances.get("cfd").get("USDT");
            if (b[0].compareTo(margin) < 0) throw new Refused("insufficient balance");
            b[0] = b[0].subtract(margin);
            b[1] = b[1].add(margin);
            cfdBill(userId, symbol.substring(0, symbol.length() - 4), "open", margin.negate());
            p = new Position(String.valueOf(nextSeq++), userId, symbol, side, volume, price, margin);
            positions.add(p);
        }
        fire(userId, "cfd", "position_change", positionEvent(p));
        fire(userId, "cfd", "assets", assetsEvent(null, "cfd", "USDT"));
        return p;
    }

    /** Closes a position at the price given, books the profit; fires position_finish and assets. */
    public Position closePosition(long userId, String positionId, double price) throws Refused {
        Position p = null;
        synchronized (this) {
            for (Position x : positions) if (x.id.equals(positionId) && x.userId == userId && "open".equals(x.status)) p = x;
            if (p == null) throw new Refused("position not found");
            double dir = "buy".equalsIgnoreCase(p.side) ? 1 : -1;
            BigDecimal profit = BigDecimal.valueOf(dir * (price - p.openPrice)).multiply(p.volume);
            BigDecimal[] b = byId.get(userId).balances.get("cfd").get("USDT");
            b[1] = b[1].subtract(p.margin);
            BigDecimal before = b[0];
            b[0] = b[0].add(p.margin).add(profit).max(BigDecimal.ZERO);
            cfdBill(userId, p.symbol.substring(0, p.symbol.length() - 4), "close", b[0].subtract(before));
            p.status = "finished";
            p.closePrice = price;
            p.profit = profit;
            p.liquidateBy = "manual";
            p.closedDate = System.currentTimeMillis();
        }
        fire(userId, "cfd", "position_finish", positionEvent(p));
        fire(userId, "cfd", "assets", assetsEvent(null, "cfd", "USDT"));
        return p;
    }

    public synchronized List<Position> positions(long userId) {
        List<Position> out = new ArrayList<>();
        for (Position p : positions) if (p.userId == userId && "open".equals(p.status)) out.add(p);
        return out;
    }

    // ---- the contract trade engine (TradeEngine): both contract accounts, "cfd" and SIMULATED ----

    /** Biz name of the simulated (demo and infinite) contract account, held beside "cfd". */
    public static final String SIMULATED = "simulated";
    private final List<Bill> simulatedBills = new ArrayList<>();

    /** The live [available, hold] USDT pair of a contract account, created empty on first use. */
    synchronized BigDecimal[] contractUsdt(long userId, String biz) {
        return byId.get(userId).balances.computeIfAbsent(biz, k -> {
            Map<String, BigDecimal[]> m = new LinkedHashMap<>();
            for (Currency c : currencies) m.put(c.code, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            return m;
        }).get("USDT");
    }

    /**
     * Changes a contract account's USDT: toAvailable to the free part, toHold to the part held as
     * margin (either may be negative); a change of the free part is booked as a bill of type. Fires assets.
     */
    public void contractFunds(long userId, String biz, String instrument, String type, BigDecimal toAvailable, BigDecimal toHold) throws Refused {
        synchronized (this) {
            BigDecimal[] b = contractUsdt(userId, biz);
            if (b[0].add(toAvailable).signum() < 0) throw new Refused("insufficient balance");
            b[0] = b[0].add(toAvailable);
            b[1] = b[1].add(toHold).max(BigDecimal.ZERO);
            if (toAvailable.signum() != 0) {
                (SIMULATED.equals(biz) ? simulatedBills : cfdBills).add(0, new Bill(nextSeq++, userId, instrument, type, toAvailable, b[0]));
            }
        }
        fire(userId, "cfd", "assets", assetsEvent(null, biz, "USDT"));
    }

    /** The bills of a contract account ("cfd" or SIMULATED), newest first. */
    public synchronized List<Bill> contractBills(long userId, String biz) {
        List<Bill> out = new ArrayList<>();
        for (Bill b : SIMULATED.equals(biz) ? simulatedBills : cfdBills) if (b.userId == userId) out.add(b);
        return out;
    }

    synchronized String nextId() { return String.valueOf(nextSeq++); }

    /** Adds a position made by the engine (open, or the closed part of one); fires type. */
    void addPosition(Position p, String type) {
        synchronized (this) { positions.add(p); }
        positionFired(p, type);
    }

    void positionFired(Position p, String type) { fire(p.userId, "cfd", type, positionEvent(p)); }

    /** Every position of a user, open and closed, newest first. */
    public synchronized List<Position> allPositions(long userId) {
        List<Position> out = new ArrayList<>();
        for (Position p : positions) if (p.userId == userId) out.add(0, p);
        return out;
    }

    /** Every account, in sign-up order. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(byId.values());
    }

    private static JsonObject positionEvent(Position p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("symbol", p.symbol);
        o.addProperty("side", p.side);
        o.addProperty("volume", p.volume);
        o.addProperty("openPrice", p.openPrice);
        o.addProperty("status", p.status);
        return o;
    }
}
