// Stands in for the app's shop server, which is not available here: the seed data (read from
// shop-seed.json) and the state that the requests change (users, carts, wish lists, addresses,
// orders, photo orders, notifications, support requests).
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

    // ---- seed (the file's shape) ----

    static class Seed {
        String version, displaydialog, supportNumber, homeTop, shopListBanner;
        int shippingCharge, freeShippingAbove, taxPercent, nearbyRadiusKm, pageSize;
        List<String> banners, homeBottom, offers;
        List<Category> categories;
        List<Shop> shops;
        List<Product> products;
        List<Coupon> coupons;
        List<Named> slots, supportSubjects;
        List<User> users;
        List<Address> addresses;
        List<SeedOrder> orders;
        List<PhotoOrder> photoOrders;
    }

    static class Named {
        String id, name;
    }

    static class Category {
        String id, name, image, adult;
        List<Category> subs = new ArrayList<>();
    }

    static class Shop {
        String id, name, shopcategory, address, delivery, pickup, opentime, closetime, phone, image, banner, offer,
                rating, totalreview, minorder, paymentmethode;
        double latitude, longitude;
        boolean exclusive;
    }

    static class Size {
        String id, name;
        int mrp, price, stock;
    }

    static class Product {
        String id, shopId, catId, name, country, image, validto, description;
        List<String> images = new ArrayList<>();
        List<Size> sizes = new ArrayList<>();
    }

    static class Coupon {
        String id, code, validTo;
        int percent, flat, maxDiscount, minAmount;
    }

    static class User {
        String userId, fname, username, email, phone, password, gender, dob, anniversarydate, image, referral;
    }

    static class Address {
        String id, userId, name, address, landmark, pin, city, state, mobile, latitude, longitude, activeaddress;
    }

    static class SeedOrder {
        String userId, shopId, status, date, paymentType, deliveryType, addressId, slotId, otp;
        List<Line> lines;
    }

    // ---- state ----

    static class Line {
        String productId, sizeId;
        int qty;
    }

    static class Cart {
        final Map<String, Line> lines = new LinkedHashMap<>(); // key productId/sizeId
        String couponId = "";
    }

    /** An order line as it was bought. */
    static class OrderLine {
        String productId, sizeId, title, size, image;
        int qty, price, mrp;
    }

    static class Order {
        String id, orderId, userId, shopId, status, date, paymentType, paymentStatus, deliveryType, address, slot, otp,
                couponId = "";
        int total, shipping, discount;
        List<OrderLine> lines = new ArrayList<>();
        String review = "0", rating = "", comment = "";
    }

    static class PhotoOrder {
        String id, orderId, userId, shopId, status, date, otp, note, name, phone, address;
        List<String> images = new ArrayList<>();
        String review = "0", rating = "", comment = "";
    }

    static class Notice {
        String userId, text, created; // created: yyyy-MM-dd HH:mm
        boolean read;
    }

    Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final Map<String, LinkedHashSet<String>> wishes = new LinkedHashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<PhotoOrder> photoOrders = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<String[]> supportRequests = new ArrayList<>(); // userId, categoryId, message, date
    final Map<String, String> otps = new LinkedHashMap<>(); // mobile -> code
    final Map<String, byte[]> uploads = new LinkedHashMap<>(); // images/... -> bytes
    final Random random = new Random();
    int nextId;
    int productPage; // products a page of ProductList

    Store() {
        reset();
    }

    void reset() {
        try (Reader in = new InputStreamReader(Store.class.getClassLoader().getResourceAsStream("shop-seed.json"),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class); // lenient: the file's leading comment is skipped
        } catch (Exception e) {
            throw new IllegalStateException("cannot read shop-seed.json from the class path", e);
        }
        users.clear();
        carts.clear();
        wishes.clear();
        addresses.clear();
        orders.clear();
        photoOrders.clear();
        notices.clear();
        supportRequests.clear();
        otps.clear();
        uploads.clear();
        nextId = 100;
        productPage = 10;
        for (User u : seed.users) users.put(u.userId, u);
        addresses.addAll(seed.addresses);
        for (SeedOrder so : seed.orders) {
            Order o = newOrder(so.userId, so.shopId);
            o.status = so.status;
            o.date = so.date;
            o.paymentType = so.paymentType;
            o.paymentStatus = so.paymentType.equals("cash") ? "Cash on delivery" : "Paid";
            o.deliveryType = so.deliveryType;
            Address a = address(so.userId, so.addressId);
            o.address = a == null ? "" : fullAddress(a);
            o.slot = slotName(so.slotId);
            o.otp = so.otp;
            for (Line l : so.lines) o.lines.add(orderLine(l));
            o.total = linesTotal(o.lines);
            o.shipping = o.deliveryType.equals("delivery") ? shippingFor(o.total) : 0;
        }
        for (PhotoOrder p : seed.photoOrders) {
            p.id = id();
            p.orderId = "PH" + (1000 + Integer.parseInt(p.id));
            Address a = activeAddress(p.userId);
            p.address = a == null ? "" : fullAddress(a);
            photoOrders.add(p);
        }
        for (Order o : orders) notify(o.userId, "Your order " + o.orderId + " has been delivered.");
    }

    String id() {
        return String.valueOf(++nextId);
    }

    // ---- replies ----

    static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> fail(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    /** A reply map from key/value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static ShopServer.Req.Refused refuse(String msg) {
        return new ShopServer.Req.Refused("0", msg);
    }

    static String s(int n) {
        return String.valueOf(n);
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // ---- catalogue look-ups ----

    Shop shop(String id) {
        for (Shop s : seed.shops) if (s.id.equals(id)) return s;
        return null;
    }

    Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        return null;
    }

    Size size(Product p, String sizeId) {
        for (Size z : p.sizes) if (z.id.equals(sizeId)) return z;
        return null;
    }

    /** The size shown first: the first one in stock, else the first. */
    Size defaultSize(Product p) {
        for (Size z : p.sizes) if (z.stock > 0) return z;
        return p.sizes.get(0);
    }

    Category category(String id) {
        for (Category c : seed.categories) {
            if (c.id.equals(id)) return c;
            for (Category s : c.subs) {
                if (s.id.equals(id)) return s;
                for (Category ss : s.subs) if (ss.id.equals(id)) return ss;
            }
        }
        return null;
    }

    /** True when the product's sub-sub-category lies under the category given (any level). */
    boolean inCategory(Product p, Category c) {
        if (c.id.equals(p.catId)) return true;
        for (Category s : c.subs) if (inCategory(p, s)) return true;
        return false;
    }

    Category mainOf(Product p) {
        for (Category c : seed.categories) if (inCategory(p, c)) return c;
        return null;
    }

    Category subOf(Product p) {
        for (Category c : seed.categories) for (Category s : c.subs) if (inCategory(p, s)) return s;
        return null;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    String slotName(String id) {
        for (Named n : seed.slots) if (n.id.equals(id)) return n.name;
        return "As soon as possible";
    }

    // ---- carts ----

    /**
     * The cart of the request: the user's when a userId (not "0") is posted, else the device's. A
     * device cart filled as a guest moves to the user on the first request that carries both ids.
     */
    Cart cart(ShopServer.Req r) {
        String device = r.any("deviceId", "device_id");
        String user = r.userId();
        if (user.isEmpty() && device.isEmpty()) throw refuse("Missing field: deviceId");
        if (!user.isEmpty()) {
            Cart uc = carts.get("u:" + user);
            Cart dc = device.isEmpty() ? null : carts.get("d:" + device);
            if ((uc == null || uc.lines.isEmpty()) && dc != null && !dc.lines.isEmpty()) {
                carts.remove("d:" + device);
                carts.put("u:" + user, dc);
                return dc;
            }
            return carts.computeIfAbsent("u:" + user, k -> new Cart());
        }
        return carts.computeIfAbsent("d:" + device, k -> new Cart());
    }

    /** The shop of the cart's lines, or null for an empty cart. */
    Shop cartShop(Cart c) {
        for (Line l : c.lines.values()) return shop(product(l.productId).shopId);
        return null;
    }

    int cartTotal(Cart c) {
        int t = 0;
        for (Line l : c.lines.values()) t += size(product(l.productId), l.sizeId).price * l.qty;
        return t;
    }

    int cartSaving(Cart c) {
        int t = 0;
        for (Line l : c.lines.values()) {
            Size z = size(product(l.productId), l.sizeId);
            t += (z.mrp - z.price) * l.qty;
        }
        return t;
    }

    int qtyInCart(Cart c, String productId, String sizeId) {
        Line l = c.lines.get(productId + "/" + sizeId);
        return l == null ? 0 : l.qty;
    }

    int shippingFor(int total) {
        return total >= seed.freeShippingAbove ? 0 : seed.shippingCharge;
    }

    /** Tax included in the total. */
    int taxIn(int total) {
        return Math.round(total * seed.taxPercent / (100f + seed.taxPercent));
    }

    // ---- coupons ----

    Coupon coupon(String idOrCode) {
        for (Coupon c : seed.coupons) if (c.id.equals(idOrCode) || c.code.equalsIgnoreCase(idOrCode)) return c;
        return null;
    }

    boolean expired(Coupon c) {
        return now("yyyy-MM-dd").compareTo(c.validTo) > 0;
    }

    int discount(Coupon c, int total) {
        int d = c.flat + total * c.percent / 100;
        return Math.min(Math.min(d, c.maxDiscount), total);
    }

    // ---- orders ----

    Order newOrder(String userId, String shopId) {
        Order o = new Order();
        o.id = id();
        o.orderId = "ORD" + (1000 + Integer.parseInt(o.id));
        o.userId = userId;
        o.shopId = shopId;
        orders.add(o);
        return o;
    }

    OrderLine orderLine(Line l) {
        Product p = product(l.productId);
        Size z = size(p, l.sizeId);
        OrderLine ol = new OrderLine();
        ol.productId = p.id;
        ol.sizeId = z.id;
        ol.title = p.name;
        ol.size = z.name;
        ol.image = p.image;
        ol.qty = l.qty;
        ol.price = z.price;
        ol.mrp = z.mrp;
        return ol;
    }

    static int linesTotal(List<OrderLine> lines) {
        int t = 0;
        for (OrderLine l : lines) t += l.price * l.qty;
        return t;
    }

    Order order(String userId, String id) {
        for (Order o : orders) if (o.userId.equals(userId) && (o.id.equals(id) || o.orderId.equals(id))) return o;
        return null;
    }

    String otp4() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    // ---- users, addresses, notifications ----

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** The signed-in user of the request, refused when unknown. */
    User needUser(ShopServer.Req r) {
        String id = r.userId();
        if (id.isEmpty()) throw refuse("Please login first");
        User u = users.get(id);
        if (u == null) throw refuse("Unknown user");
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userByLogin(String login) {
        for (User u : users.values())
            if (u.phone.equals(login) || u.email.equalsIgnoreCase(login) || u.username.equalsIgnoreCase(login)) return u;
        return null;
    }

    Address address(String userId, String id) {
        for (Address a : addresses) if (a.userId.equals(userId) && a.id.equals(id)) return a;
        return null;
    }

    List<Address> addressesOf(String userId) {
        List<Address> l = new ArrayList<>();
        for (Address a : addresses) if (a.userId.equals(userId)) l.add(a);
        return l;
    }

    Address activeAddress(String userId) {
        for (Address a : addressesOf(userId)) if ("1".equals(a.activeaddress)) return a;
        return null;
    }

    static String fullAddress(Address a) {
        StringBuilder b = new StringBuilder(nz(a.address));
        if (!nz(a.landmark).isEmpty()) b.append(", ").append(a.landmark);
        if (!nz(a.city).isEmpty()) b.append(", ").append(a.city);
        if (!nz(a.pin).isEmpty()) b.append(" ").append(a.pin);
        return b.toString();
    }

    void notify(String userId, String text) {
        Notice n = new Notice();
        n.userId = userId;
        n.text = text;
        n.created = now("yyyy-MM-dd HH:mm");
        notices.add(n);
    }

    /** Saves an uploaded image under images/<folder>/ and returns its name. */
    String saveUpload(String folder, String filename, byte[] data) {
        String ext = filename != null && filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = folder.replace("/", "") + "_" + id() + ext;
        uploads.put("images/" + folder + "/" + name, data);
        return name;
    }
}
