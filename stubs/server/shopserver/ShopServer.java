// Stands in for the app's shop server, which is not available here: answers POST /apiV2.php
// (form fields or multipart parts, dispatched on the field "method") and serves GET /images/**.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    private final HttpServer http;
    private final Store store = new Store();
    private final CatalogApi catalog = new CatalogApi(store);
    private final CartApi cart = new CartApi(store);
    private final AccountApi account = new AccountApi(store);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final java.util.Set<String> dropped = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> received = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<String> failed = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/apiV2.php", this::api);
        http.createContext("/images/", this::image);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on 127.0.0.1 at the port given (0 = a free one). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seed state. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
        dropped.clear();
        received.clear();
        failed.clear();
    }

    /** For tests: how many requests of this method came in since the last reset. */
    public int requestsOf(String method) {
        return received.getOrDefault(method, 0);
    }

    /** For tests, until the next reset: requests of these methods get no reply, as when the network is lost. */
    public void dropReplies(String... methods) {
        dropped.addAll(java.util.Arrays.asList(methods));
    }

    /** For tests, until the next reset: requests of these methods are answered HTTP 500, as a broken server does. */
    public void failReplies(String... methods) {
        failed.addAll(java.util.Arrays.asList(methods));
    }

    /** For tests, until the next reset: the app version that homeData announces. */
    public void setAppVersion(String version) {
        synchronized (store) {
            store.seed.version = version;
        }
    }

    /** For tests, until the next reset: the offer images (none: the Offer reply says there are none). */
    public void setOffers(String... images) {
        synchronized (store) {
            store.seed.offers = new java.util.ArrayList<>(java.util.Arrays.asList(images));
        }
    }

    /** For tests, until the next reset: how many products a page of ProductList holds (10). */
    public void setProductPage(int size) {
        synchronized (store) {
            store.productPage = size;
        }
    }

    /** For tests (no SMS here): the code last sent to this mobile number, for login or a password reset. */
    public String otpFor(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            String code = store.otps.get(phone);
            return code == null && u != null ? store.otps.get("reset:" + u.userId) : code;
        }
    }

    public static void main(String[] a) {
        ShopServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Shop server listening on http://127.0.0.1:" + s.port() + "/ (apiV2.php, images/)");
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        int code = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                code = 405;
                reply = Store.fail("0", "POST only");
            } else {
                Req r = parse(ex);
                received.merge(r.get("method"), 1, Integer::sum);
                if (dropped.contains(r.get("method"))) {
                    ex.close();
                    return;
                }
                if (failed.contains(r.get("method"))) {
                    send(ex, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (store) {
                    reply = dispatch(r);
                }
            }
        } catch (Req.Refused e) {
            reply = Store.fail(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = Store.fail("0", "Server error: " + e);
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> dispatch(Req r) {
        String m = r.need("method");
        switch (m) {
            // catalogue
            case "homeData": return catalog.homeData(r);
            case "Offer": return catalog.offer(r);
            case "nearbyshop": return catalog.nearbyshop(r);
            case "shopdetail": return catalog.shopdetail(r);
            case "getSubCategory": return catalog.getSubCategory(r);
            case "ProductList": return catalog.productList(r);
            case "Product_Details": return catalog.productDetails(r);
            case "DetailProduct": return catalog.detailProduct(r);
            case "shopByCategory": return catalog.shopByCategory(r);
            case "getSearch": return catalog.search(r);
            // cart, wish list, coupons, orders
            case "CartList": return cart.cartList(r);
            case "AddToCart": return cart.addToCart(r);
            case "AddToWish": return cart.addToWish(r);
            case "RemoveWishList": return cart.removeWish(r);
            case "WishList": return cart.wishList(r);
            case "apply_coupon": return cart.applyCoupon(r);
            case "remove_coupon": return cart.removeCoupon(r);
            case "orderConfirm": return cart.orderConfirm(r);
            case "paymentSuccess": return cart.paymentSuccess(r);
            case "orderList": return cart.orderList(r);
            case "orderDetail": return cart.orderDetail(r);
            case "cancelorder": return cart.cancelOrder(r);
            case "repeatorder": return cart.repeatOrder(r);
            case "rating": return cart.rating(r);
            // account, addresses, support, notifications, photo orders
            case "OTP": return account.login(r);
            case "verifyOTP": return account.verifyOtp(r);
            case "Resendotp": return account.resendOtp(r);
            case "signIn": return account.signIn(r);
            case "signUp": return account.signUp(r);
            case "forgetPassword": return account.forgotPassword(r);
            case "changePassword": return account.changePassword(r);
            case "change_password": return account.changePassword(r);
            case "getRferalCode": return account.referralCode(r);
            case "Profile": return account.profile(r);
            case "UpdateProfile": return account.updateProfile(r);
            case "getAddressList": return account.addressList(r);
            case "activeaddress": return account.activeAddress(r);
            case "deleteaddress": return account.deleteAddress(r);
            case "UpdateAddress": return account.saveAddress(r);
            case "getsupport": return account.support(r);
            case "supportrequest": return account.supportRequest(r);
            case "notification": return account.notifications(r);
            case "addwhastapporder": return account.photoOrder(r);
            case "orderListWhatsapp": return account.photoOrderList(r);
            case "orderDetailWhatsapp": return account.photoOrderDetail(r);
            case "ratingWhatsapp": return account.photoOrderRating(r);
            default: return Store.fail("0", "Unknown method: " + m);
        }
    }

    // ---- request parsing ----

    private static Req parse(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req r = new Req();
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) throw new Req.Refused("0", "multipart without boundary");
            parseMultipart(body, boundary, r);
        } else {
            String s = new String(body, StandardCharsets.UTF_8);
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return r;
    }

    /** Each part: headers, a blank line, the content, then CRLF--boundary. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = null, filename = null;
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String p : line.split(";")) {
                    p = p.trim();
                    if (p.startsWith("name=")) name = unquote(p.substring(5));
                    else if (p.startsWith("filename=")) filename = unquote(p.substring(9));
                }
            }
            if (name != null) {
                if (filename != null) r.files.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(new Req.Upload(filename, content));
                else r.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String unquote(String s) {
        return s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2 ? s.substring(1, s.length() - 1) : s;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- images ----

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1); // images/...
        if (path.contains("..")) {
            send(ex, 400, "text/plain", "bad path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(path);
        }
        if (data == null) {
            try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) data = readAll(in);
            }
        }
        if (data == null || path.endsWith("/")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? "image/png"
                : data.length > 1 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8 ? "image/jpeg"
                : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A parsed request: its form fields and its uploaded files. */
    static class Req {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, java.util.List<Upload>> files = new LinkedHashMap<>();

        /** The field, or "" when it was not posted. */
        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        /** The first of these fields that was posted non-empty, or "". */
        String any(String... names) {
            for (String n : names) if (!get(n).isEmpty()) return get(n);
            return "";
        }

        /** A field that must be there. */
        String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new Refused("0", "Missing field: " + name);
            return v;
        }

        /** The signed-in user's id, or "" for a guest (no userId, or "0"). */
        String userId() {
            String u = any("userId", "UserId", "user_id", "uid");
            return u.equals("0") ? "" : u;
        }

        static class Upload {
            final String filename;
            final byte[] data;

            Upload(String filename, byte[] data) {
                this.filename = filename;
                this.data = data;
            }
        }

        static class Refused extends RuntimeException {
            final String status;

            Refused(String status, String msg) {
                super(msg);
                this.status = status;
            }
        }
    }
}
