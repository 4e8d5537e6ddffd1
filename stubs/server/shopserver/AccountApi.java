// Stands in for the app's shop server, which is not available here: sign-in by OTP or password,
// sign-up, passwords, profile, referral code, addresses, support, notifications and photo orders.
package shopserver;

import shopserver.ShopServer.Req;
import shopserver.Store.Address;
import shopserver.Store.Notice;
import shopserver.Store.PhotoOrder;
import shopserver.Store.Shop;
import shopserver.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static shopserver.Store.fail;
import static shopserver.Store.map;
import static shopserver.Store.nz;
import static shopserver.Store.ok;
import static shopserver.Store.refuse;

class AccountApi {

    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    // ---- signing in ----

    private static Map<String, Object> userData(User u) {
        return map("userId", u.userId, "username", nz(u.username), "fname", nz(u.fname), "email", nz(u.email),
                "image", nz(u.image), "phone", nz(u.phone), "gender", nz(u.gender), "dob", nz(u.dob),
                "token", UUID.nameUUIDFromBytes(("token:" + u.userId).getBytes()).toString());
    }

    private static String mobile(Req r) {
        String p = r.need("phone");
        if (!p.matches("\\d{10}")) throw refuse("Please enter a valid 10 digit mobile number");
        return p;
    }

    private void sendCode(String key, String to) {
        String code = st.otp4();
        st.otps.put(key, code);
        System.out.println("OTP for " + to + ": " + code); // no SMS can be sent here
    }

    /** Sends (prints) a login code for the mobile number. */
    Map<String, Object> login(Req r) {
        String p = mobile(r);
        sendCode(p, p);
        return ok("OTP sent to your mobile number");
    }

    Map<String, Object> resendOtp(Req r) {
        String p = mobile(r);
        sendCode(p, p);
        return ok("OTP resent successfully");
    }

    /** Checks the code; logs in the user of that number, created on the first login. */
    Map<String, Object> verifyOtp(Req r) {
        String p = mobile(r);
        String otp = r.need("otp");
        if (!otp.equals(st.otps.get(p))) throw refuse("Invalid OTP");
        st.otps.remove(p);
        User u = st.userByPhone(p);
        String msg = "Login successful";
        if (u == null) {
            u = newUser("", "", p);
            msg = "Welcome! Your account has been created";
        }
        Map<String, Object> m = ok(msg);
        m.put("userData", userData(u));
        return m;
    }

    private User newUser(String name, String email, String phone) {
        User u = new User();
        u.userId = st.id();
        u.fname = name;
        u.username = phone;
        u.email = email;
        u.phone = phone;
        u.password = "";
        u.gender = "";
        u.dob = "";
        u.anniversarydate = "";
        u.image = "";
        u.referral = "ALX" + (1000 + Integer.parseInt(u.userId));
        st.users.put(u.userId, u);
        return u;
    }

    Map<String, Object> signIn(Req r) {
        User u = st.userByLogin(r.need("username"));
        String pw = r.need("password");
        if (u == null || nz(u.password).isEmpty() || !u.password.equals(pw))
            throw refuse("Invalid mobile/email or password");
        Map<String, Object> m = ok("Login successful");
        m.put("userData", userData(u));
        return m;
    }

    Map<String, Object> signUp(Req r) {
        String name = r.need("name");
        String email = r.need("email");
        String phone = mobile(r);
        String pw = r.need("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse("Please enter a valid email address");
        if (st.userByPhone(phone) != null) throw refuse("This mobile number is already registered");
        for (User o : st.users.values())
            if (email.equalsIgnoreCase(o.email)) throw refuse("This email is already registered");
        User u = newUser(name, email, phone);
        u.password = pw;
        Map<String, Object> m = ok("Account created successfully");
        m.put("userData", userData(u));
        return m;
    }

    Map<String, Object> forgotPassword(Req r) {
        User u = st.userByLogin(r.need("username"));
        if (u == null) throw refuse("No account found");
        sendCode("reset:" + u.userId, nz(u.phone).isEmpty() ? u.email : u.phone);
        return ok("A code has been sent to your registered mobile number");
    }

    /** Sets a new password: with the reset code (changePassword) or the old password (change_password). */
    Map<String, Object> changePassword(Req r) {
        if (r.get("method").equals("change_password")) {
            User u = st.needUser(r);
            String old = r.need("oldPassword");
            String pw = r.need("newPassword");
            if (nz(u.password).isEmpty() || !u.password.equals(old)) throw refuse("Old password is incorrect");
            u.password = pw;
            return ok("Password changed successfully");
        }
        User u = st.userByLogin(r.need("username"));
        String otp = r.need("otp");
        String pw = r.need("password");
        if (u == null || !otp.equals(st.otps.get("reset:" + u.userId))) throw refuse("Invalid OTP");
        st.otps.remove("reset:" + u.userId);
        u.password = pw;
        return ok("Password changed successfully");
    }

    Map<String, Object> referralCode(Req r) {
        User u = st.needUser(r);
        Map<String, Object> m = ok("Share your code with friends");
        m.put("referal_code", u.referral);
        return m;
    }

    // ---- profile ----

    Map<String, Object> profile(Req r) {
        User u = st.needUser(r);
        List<Object> l = new ArrayList<>();
        l.add(map("name", nz(u.fname), "email", nz(u.email), "phone", nz(u.phone), "image", nz(u.image),
                "gender", nz(u.gender), "anniversarydate", nz(u.anniversarydate), "dob", nz(u.dob)));
        Map<String, Object> m = ok("Profile");
        Store.Cart c = st.carts.get("u:" + u.userId);
        m.put("cartCount", Store.s(c == null ? 0 : c.lines.size()));
        m.put("response", l);
        return m;
    }

    /** Multipart (or form) fields name, email, phone, dob, anniversarydate, gender, image (Base64 or a file). */
    Map<String, Object> updateProfile(Req r) {
        User u = st.needUser(r);
        String email = r.get("email"), phone = r.get("phone");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw refuse("Please enter a valid email address");
        if (!phone.isEmpty() && !phone.matches("\\d{10}")) throw refuse("Please enter a valid 10 digit mobile number");
        for (User o : st.users.values()) {
            if (o == u) continue;
            if (!phone.isEmpty() && phone.equals(o.phone)) throw refuse("This mobile number is already registered");
            if (!email.isEmpty() && email.equalsIgnoreCase(o.email)) throw refuse("This email is already registered");
        }
        byte[] image = null;
        String filename = null;
        List<Req.Upload> files = r.files.get("image");
        if (files != null && !files.isEmpty()) {
            image = files.get(0).data;
            filename = files.get(0).filename;
        } else if (!r.get("image").isEmpty()) {
            try {
                image = Base64.getMimeDecoder().decode(r.get("image"));
            } catch (IllegalArgumentException e) {
                throw refuse("The image could not be read");
            }
            filename = image.length > 3 && image[1] == 'P' && image[2] == 'N' ? "photo.png" : "photo.jpg";
        }
        if (r.fields.containsKey("name")) u.fname = r.get("name");
        if (r.fields.containsKey("email")) u.email = email;
        if (!phone.isEmpty()) u.phone = phone;
        if (r.fields.containsKey("dob")) u.dob = r.get("dob");
        if (r.fields.containsKey("anniversarydate")) u.anniversarydate = r.get("anniversarydate");
        if (r.fields.containsKey("gender")) u.gender = r.get("gender");
        if (image != null && image.length > 0) u.image = st.saveUpload("users", filename, image);
        Map<String, Object> m = ok("Profile updated successfully");
        Map<String, Object> d = userData(u);
        d.put("name", nz(u.fname));
        m.put("userData", d);
        return m;
    }

    // ---- addresses ----

    private static Map<String, Object> addressRow(Address a) {
        return map("id", a.id, "name", nz(a.name), "address", nz(a.address), "landmark", nz(a.landmark),
                "pin", nz(a.pin), "activeaddress", nz(a.activeaddress), "latitude", nz(a.latitude),
                "longitude", nz(a.longitude));
    }

    private Map<String, Object> addressReply(User u, String msg) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Address a : st.addressesOf(u.userId)) l.add(addressRow(a));
        Map<String, Object> m = ok(l.isEmpty() ? "No saved address" : msg);
        m.put("response", l);
        return m;
    }

    Map<String, Object> addressList(Req r) {
        return addressReply(st.needUser(r), "Addresses");
    }

    private Address needAddress(User u, Req r) {
        Address a = st.address(u.userId, r.need("id"));
        if (a == null) throw refuse("Address not found");
        return a;
    }

    Map<String, Object> activeAddress(Req r) {
        User u = st.needUser(r);
        Address a = needAddress(u, r);
        for (Address o : st.addressesOf(u.userId)) o.activeaddress = "0";
        a.activeaddress = "1";
        return ok("Address set as active");
    }

    Map<String, Object> deleteAddress(Req r) {
        User u = st.needUser(r);
        Address a = needAddress(u, r);
        st.addresses.remove(a);
        List<Address> rest = st.addressesOf(u.userId);
        if ("1".equals(a.activeaddress) && !rest.isEmpty()) rest.get(0).activeaddress = "1";
        return addressReply(u, "Address deleted");
    }

    /** Adds an address (or changes the one whose id is posted); the user's first becomes active. */
    Map<String, Object> saveAddress(Req r) {
        User u = st.needUser(r);
        Address a;
        if (!r.get("id").isEmpty() && !r.get("id").equals("0")) {
            a = needAddress(u, r);
        } else {
            a = new Address();
            a.userId = u.userId;
        }
        String name = r.need("name"), address = r.need("address"), pin = r.need("pin");
        a.name = name;
        a.address = address;
        a.pin = pin;
        a.landmark = r.get("landmark");
        a.latitude = r.get("latitude");
        a.longitude = r.get("longitude");
        a.mobile = nz(u.phone);
        if (a.id == null) {
            a.id = st.id();
            a.activeaddress = st.addressesOf(u.userId).isEmpty() ? "1" : "0";
            st.addresses.add(a);
            return ok("Address added successfully");
        }
        return ok("Address updated successfully");
    }

    // ---- support, notifications ----

    Map<String, Object> support(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Store.Named n : st.seed.supportSubjects) l.add(map("id", n.id, "name", n.name));
        Map<String, Object> m = ok("Support");
        m.put("supportnumber", st.seed.supportNumber);
        m.put("category", l);
        return m;
    }

    Map<String, Object> supportRequest(Req r) {
        User u = st.needUser(r);
        String cat = r.need("categoryId");
        String msg = r.need("message");
        boolean known = false;
        for (Store.Named n : st.seed.supportSubjects) known |= n.id.equals(cat);
        if (!known) throw refuse("Please select a subject");
        st.supportRequests.add(new String[]{u.userId, cat, msg, Store.now("yyyy-MM-dd HH:mm")});
        return ok("Your request has been sent. Our team will contact you soon.");
    }

    /** The user's notifications by day, newest first; listing them marks them read. */
    Map<String, Object> notifications(Req r) {
        User u = st.needUser(r);
        Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (int i = st.notices.size() - 1; i >= 0; i--) {
            Notice n = st.notices.get(i);
            if (!n.userId.equals(u.userId)) continue;
            byDay.computeIfAbsent(n.created.substring(0, 10), k -> new ArrayList<>())
                    .add(map("notification", n.text, "created_date", n.created, "readstatus", n.read ? "1" : "0"));
            n.read = true;
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byDay.entrySet())
            l.add(map("date", e.getKey(), "notificationlist", e.getValue()));
        Map<String, Object> m = l.isEmpty() ? fail("0", "No notifications yet") : ok("Notifications");
        m.put("response", l);
        return m;
    }

    // ---- photo orders ----

    /** Multipart: user_id, order_note, shop_id, user_name, user_phone, tc, product_img_url[] files. */
    Map<String, Object> photoOrder(Req r) {
        User u = st.needUser(r);
        Shop s = st.shop(r.need("shop_id"));
        if (s == null) throw refuse("Shop not found");
        if (!r.get("tc").equals("1")) throw refuse("Please accept the terms and conditions");
        List<Req.Upload> files = new ArrayList<>();
        for (Map.Entry<String, List<Req.Upload>> e : r.files.entrySet())
            if (e.getKey().startsWith("product_img_url")) files.addAll(e.getValue());
        if (files.isEmpty()) throw refuse("Please add at least one photo");
        PhotoOrder p = new PhotoOrder();
        p.id = st.id();
        p.orderId = "PH" + (1000 + Integer.parseInt(p.id));
        p.userId = u.userId;
        p.shopId = s.id;
        p.status = "Pending";
        p.date = Store.now("dd-MM-yyyy hh:mm a");
        p.otp = st.otp4();
        p.note = r.get("order_note");
        p.name = r.get("user_name").isEmpty() ? nz(u.fname) : r.get("user_name");
        p.phone = r.get("user_phone").isEmpty() ? nz(u.phone) : r.get("user_phone");
        Address a = st.activeAddress(u.userId);
        p.address = a == null ? "" : Store.fullAddress(a);
        for (Req.Upload f : files) p.images.add(st.saveUpload("whatsapp", f.filename, f.data));
        st.photoOrders.add(p);
        st.notify(u.userId, "Your photo order " + p.orderId + " has been sent to " + s.name + ".");
        return ok("Order placed successfully");
    }

    private PhotoOrder needPhotoOrder(User u, String id) {
        for (PhotoOrder p : st.photoOrders)
            if (p.userId.equals(u.userId) && (p.id.equals(id) || p.orderId.equals(id))) return p;
        throw refuse("Order not found");
    }

    Map<String, Object> photoOrderList(Req r) {
        User u = st.needUser(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = st.photoOrders.size() - 1; i >= 0; i--) {
            PhotoOrder p = st.photoOrders.get(i);
            if (!p.userId.equals(u.userId)) continue;
            l.add(map("id", p.id, "orderId", p.orderId, "date", p.date, "shopname", st.shop(p.shopId).name,
                    "order_status", p.status, "otp", p.otp));
        }
        Map<String, Object> m = l.isEmpty() ? fail("0", "You have no photo orders yet") : ok("Photo orders");
        m.put("response", l);
        return m;
    }

    Map<String, Object> photoOrderDetail(Req r) {
        User u = st.needUser(r);
        PhotoOrder p = needPhotoOrder(u, r.need("orderId"));
        Shop s = st.shop(p.shopId);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String n : p.images) imgs.add(map("image", n));
        Map<String, Object> m = ok("Order details");
        m.put("response", map("orderId", p.orderId, "otp", p.otp, "date", p.date, "shopname", s.name,
                "address", nz(p.address).isEmpty() ? s.address : p.address, "mobile", nz(p.phone),
                "pickup", s.delivery.isEmpty() ? "Self pickup" : "Delivery", "description", nz(p.note),
                "order_status", p.status, "allimages", imgs));
        return m;
    }

    Map<String, Object> photoOrderRating(Req r) {
        User u = st.needUser(r);
        PhotoOrder p = needPhotoOrder(u, r.need("pid"));
        String stars = CartApi.rate(r);
        if (!p.status.equals("Delivered")) throw refuse("You can rate an order once it is delivered");
        if (p.review.equals("1")) throw refuse("You have already rated this order");
        p.review = "1";
        p.rating = stars;
        p.comment = r.get("comment");
        return ok("Thank you for your review");
    }
}
