// Stands in for the app's shop server, which is not available here: carts, wish lists, coupons,
// orders (placing, paying, listing, cancelling, repeating, rating).
package shopserver;

import shopserver.ShopServer.Req;
import shopserver.Store.Address;
import shopserver.Store.Cart;
import shopserver.Store.Coupon;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.OrderLine;
import shopserver.Store.Product;
import shopserver.Store.Shop;
import shopserver.Store.Size;
import shopserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static shopserver.Store.fail;
import static shopserver.Store.map;
import static shopserver.Store.ok;
import static shopserver.Store.refuse;
import static shopserver.Store.s;

class CartApi {

    private final Store st;
    private final CatalogApi rows;

    CartApi(Store st) {
        this.st = st;
        this.rows = new CatalogApi(st);
    }

    // ---- cart ----

    Map<String, Object> cartList(Req r) {
        Cart c = st.cart(r);
        Shop shop = st.cartShop(c);
        int total = st.cartTotal(c);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Line l : c.lines.values()) {
            Product p = st.product(l.productId);
            Size z = st.size(p, l.sizeId);
            lines.add(map("productId", p.id, "sizeId", z.id, "title", p.name, "price", s(z.price * l.qty),
                    "qty", s(l.qty), "size", z.name, "vendorname", shop.name, "image", p.image,
                    "pickup", shop.pickup, "delivery", shop.delivery));
        }
        List<Map<String, Object>> slots = new ArrayList<>();
        for (Store.Named n : st.seed.slots) slots.add(map("id", n.id, "name", n.name));
        Map<String, Object> m = c.lines.isEmpty() ? fail("0", "Your cart is empty") : ok("Cart");
        m.put("cartCount", s(c.lines.size()));
        m.put("response", map("paymentmethode", shop == null ? "3" : shop.paymentmethode,
                "saving", s(st.cartSaving(c)),
                "shipping", s(shop == null || shop.delivery.isEmpty() ? 0 : st.shippingFor(total)),
                "tax", s(st.taxIn(total)), "totalamount", s(total), "cart", lines, "deliveryslot", slots));
        return m;
    }

    /**
     * Sets a line's quantity (0 removes it). A product of another shop than the cart's is answered
     * "2" until the request carries forecedelete=1, which empties the cart first.
     */
    Map<String, Object> addToCart(Req r) {
        Cart c = st.cart(r);
        Product p = st.product(r.need("Pid"));
        if (p == null) throw refuse("Product not found");
        Size z = r.get("size").isEmpty() ? st.defaultSize(p) : st.size(p, r.get("size"));
        if (z == null) throw refuse("This size is not available");
        int qty;
        try {
            qty = Integer.parseInt(r.need("Qty"));
        } catch (NumberFormatException e) {
            throw refuse("Bad quantity");
        }
        if (qty < 0) throw refuse("Bad quantity");
        Shop shop = st.cartShop(c);
        if (qty > 0 && shop != null && !shop.id.equals(p.shopId)) {
            if (!r.get("forecedelete").equals("1")) {
                Map<String, Object> m = fail("2", "Your cart has items from " + shop.name
                        + ". Do you want to remove them and add this item?");
                putCart(m, c);
                m.put("cartType", "2");
                return m;
            }
            c.lines.clear();
        }
        String key = p.id + "/" + z.id;
        int before = st.qtyInCart(c, p.id, z.id);
        if (qty > z.stock) {
            Map<String, Object> m = fail("0", z.stock == 0 ? "Out of stock" : "Only " + z.stock + " left in stock");
            putCart(m, c);
            m.put("cartType", "2");
            return m;
        }
        String msg;
        if (qty == 0) {
            c.lines.remove(key);
            msg = "Removed from cart";
        } else {
            Line l = c.lines.get(key);
            if (l == null) {
                l = new Line();
                l.productId = p.id;
                l.sizeId = z.id;
                c.lines.put(key, l);
            }
            l.qty = qty;
            msg = before == 0 ? "Added to cart" : "Cart updated";
        }
        c.couponId = ""; // the app forgets its coupon after a cart change
        Map<String, Object> m = ok(msg);
        putCart(m, c);
        m.put("cartType", qty >= before ? "1" : "2");
        return m;
    }

    private void putCart(Map<String, Object> m, Cart c) {
        m.put("cartCount", s(c.lines.size()));
        m.put("totalcartamount", s(st.cartTotal(c)));
    }

    // ---- wish list (kept per device: the app reads it by deviceId) ----

    static String wishKey(Req r) {
        String d = r.any("deviceId", "device_id");
        if (!d.isEmpty()) return d;
        return r.userId().isEmpty() ? null : "u:" + r.userId();
    }

    private LinkedHashSet<String> wishes(Req r) {
        String k = wishKey(r);
        if (k == null) throw refuse("Missing field: deviceId");
        return st.wishes.computeIfAbsent(k, x -> new LinkedHashSet<>());
    }

    Map<String, Object> addToWish(Req r) {
        Product p = st.product(r.need("Pid"));
        if (p == null) throw refuse("Product not found");
        boolean added = wishes(r).add(p.id);
        Map<String, Object> m = ok(added ? "Added to your wish list" : "Already in your wish list");
        putCart(m, st.cart(r));
        m.put("cartType", "1");
        return m;
    }

    Map<String, Object> removeWish(Req r) {
        String id = r.need("ProductId");
        if (!wishes(r).remove(id)) throw refuse("This product is not in your wish list");
        Map<String, Object> m = ok("Removed from your wish list");
        putCart(m, st.cart(r));
        m.put("cartType", "2");
        return m;
    }

    Map<String, Object> wishList(Req r) {
        Cart c = st.cart(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (String id : wishes(r)) l.add(rows.productRow(st.product(id), c));
        Map<String, Object> m = ok(l.isEmpty() ? "Your wish list is empty" : "Wish list");
        m.put("response", l);
        return m;
    }

    // ---- coupons ----

    Map<String, Object> applyCoupon(Req r) {
        Cart c = st.cart(r);
        String code = r.need("coupon_code");
        if (c.lines.isEmpty()) throw refuse("Your cart is empty");
        Coupon k = st.coupon(code);
        if (k == null) throw refuse("Invalid coupon code");
        if (st.expired(k)) throw refuse("This coupon has expired");
        int total = st.cartTotal(c);
        if (total < k.minAmount) throw refuse("This coupon needs a cart of at least Rs " + k.minAmount);
        c.couponId = k.id;
        int d = st.discount(k, total);
        Map<String, Object> m = ok("Coupon " + k.code + " applied: you save Rs " + d);
        m.put("response", map("couponId", k.id, "discount", s(d), "netpay", s(total - d)));
        return m;
    }

    Map<String, Object> removeCoupon(Req r) {
        Cart c = st.cart(r);
        if (c.couponId.isEmpty()) throw refuse("No coupon applied");
        c.couponId = "";
        Map<String, Object> m = ok("Coupon removed");
        m.put("response", map("couponId", "", "discount", "0", "netpay", s(st.cartTotal(c))));
        return m;
    }

    // ---- orders ----

    /** Places the cart as an order of the signed-in user and empties the cart. */
    Map<String, Object> orderConfirm(Req r) {
        User u = st.needUser(r);
        Cart c = st.cart(r);
        if (c.lines.isEmpty()) throw refuse("Your cart is empty");
        Shop shop = st.cartShop(c);
        String payment = r.need("paymentType");
        if (!payment.equals("cash") && !payment.equals("online")) throw refuse("Unknown payment type");
        boolean delivery = r.get("pickup").equalsIgnoreCase("delivery");
        if (delivery && shop.delivery.isEmpty()) throw refuse(shop.name + " does not deliver: choose self pickup");
        if (!delivery && shop.pickup.isEmpty()) throw refuse(shop.name + " has no self pickup: choose delivery");
        String address;
        if (delivery) {
            String aid = r.get("billingAddressId");
            Address a = aid.isEmpty() || aid.equals("0") ? st.activeAddress(u.userId) : st.address(u.userId, aid);
            if (a == null) throw refuse("Please select the Address");
            address = Store.fullAddress(a);
        } else {
            address = "Self pickup at " + shop.address;
        }
        int total = st.cartTotal(c);
        int min = Integer.parseInt(shop.minorder.isEmpty() ? "0" : shop.minorder);
        if (total < min) throw refuse("The minimum order at " + shop.name + " is Rs " + min);
        for (Line l : c.lines.values()) {
            Size z = st.size(st.product(l.productId), l.sizeId);
            if (l.qty > z.stock)
                throw refuse("Only " + z.stock + " of " + st.product(l.productId).name + " left in stock");
        }
        String couponId = !c.couponId.isEmpty() ? c.couponId : r.get("coupon_id");
        Coupon k = couponId.isEmpty() || couponId.equals("0") ? null : st.coupon(couponId);
        if (k != null && (st.expired(k) || total < k.minAmount)) k = null;

        Order o = st.newOrder(u.userId, shop.id);
        for (Line l : c.lines.values()) {
            o.lines.add(st.orderLine(l));
            st.size(st.product(l.productId), l.sizeId).stock -= l.qty;
        }
        o.status = "Pending";
        o.date = Store.now("dd-MM-yyyy hh:mm a");
        o.paymentType = payment;
        o.paymentStatus = payment.equals("cash") ? (delivery ? "Cash on delivery" : "Pay at pickup") : "Unpaid";
        o.deliveryType = delivery ? "delivery" : "pickup";
        o.address = address;
        o.slot = st.slotName(r.get("deliveryslotid"));
        o.otp = st.otp4();
        o.total = total;
        o.discount = k == null ? 0 : st.discount(k, total);
        o.couponId = k == null ? "" : k.id;
        o.shipping = delivery ? st.shippingFor(total) : 0;
        c.lines.clear();
        c.couponId = "";
        st.notify(u.userId, "Your order " + o.orderId + " of Rs " + net(o) + " has been placed with " + shop.name + ".");
        Map<String, Object> m = ok("Order " + o.orderId + " placed successfully");
        m.put("url", payment.equals("online") ? "payment.php?order_id=" + o.orderId + "&amount=" + net(o) : "");
        return m;
    }

    static int net(Order o) {
        return o.total - o.discount + o.shipping;
    }

    private Order needOrder(User u, String id) {
        Order o = st.order(u.userId, id);
        if (o == null) throw refuse("Order not found");
        return o;
    }

    Map<String, Object> paymentSuccess(Req r) {
        User u = st.needUser(r);
        Order o = needOrder(u, r.need("order_id"));
        if (o.paymentType.equals("online") && o.paymentStatus.startsWith("Paid"))
            return ok("Payment already recorded");
        o.paymentType = "online";
        String txn = r.get("txn_id");
        o.paymentStatus = txn.isEmpty() ? "Paid" : "Paid (" + txn + ")";
        st.notify(u.userId, "Payment of Rs " + net(o) + " received for order " + o.orderId + ".");
        return ok("Payment received for order " + o.orderId);
    }

    Map<String, Object> orderList(Req r) {
        User u = st.needUser(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Order o = st.orders.get(i);
            if (!o.userId.equals(u.userId)) continue;
            // the list screen names a pending order "New"; the detail screen "Pending"
            l.add(map("id", o.id, "orderId", o.orderId, "date", o.date, "totalAmount", s(net(o)),
                    "orderStatus", o.status.equals("Pending") ? "New" : o.status, "otp", o.otp));
        }
        Map<String, Object> m = l.isEmpty() ? fail("0", "You have no orders yet") : ok("Orders");
        m.put("response", l);
        return m;
    }

    Map<String, Object> orderDetail(Req r) {
        User u = st.needUser(r);
        Order o = needOrder(u, r.need("orderId"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (OrderLine l : o.lines)
            data.add(map("title", l.title, "qty", s(l.qty), "actualprice", s(l.price * l.qty), "size", l.size,
                    "image", l.image));
        Map<String, Object> m = ok("Order details");
        m.put("response", map("summary", map("orderid", o.orderId, "shopname", st.shop(o.shopId).name, "otp", o.otp,
                "date", o.date, "deliverytype", o.deliveryType.equals("delivery") ? "Delivery" : "Self pickup",
                "paymenttype", o.paymentType.equals("cash") ? "Cash" : "Online", "address", o.address,
                "payment_status", o.paymentStatus, "deliveryslotid", o.slot, "totalprice", s(o.total),
                "shippingcharge", s(o.shipping), "discount", s(o.discount), "order_status", o.status,
                "review", o.review), "data", data));
        return m;
    }

    Map<String, Object> cancelOrder(Req r) {
        User u = st.needUser(r);
        Order o = needOrder(u, r.need("orderId"));
        if (o.status.equals("Cancelled") || o.status.equals("Delivered") || o.status.equals("Failed"))
            throw refuse("This order can no longer be cancelled");
        o.status = "Cancelled";
        for (OrderLine l : o.lines) {
            Product p = st.product(l.productId);
            Size z = p == null ? null : st.size(p, l.sizeId);
            if (z != null) z.stock += l.qty;
        }
        st.notify(u.userId, "Your order " + o.orderId + " has been cancelled.");
        return ok("Order " + o.orderId + " cancelled");
    }

    /** Puts the order's lines (what is still in stock) back in the user's cart, replacing it. */
    Map<String, Object> repeatOrder(Req r) {
        User u = st.needUser(r);
        Order o = needOrder(u, r.need("orderId"));
        Cart c = st.cart(r);
        List<Line> lines = new ArrayList<>();
        for (OrderLine ol : o.lines) {
            Product p = st.product(ol.productId);
            Size z = p == null ? null : st.size(p, ol.sizeId);
            if (z == null || z.stock == 0) continue;
            Line l = new Line();
            l.productId = p.id;
            l.sizeId = z.id;
            l.qty = Math.min(ol.qty, z.stock);
            lines.add(l);
        }
        if (lines.isEmpty()) throw refuse("The items of this order are out of stock");
        c.lines.clear();
        c.couponId = "";
        for (Line l : lines) c.lines.put(l.productId + "/" + l.sizeId, l);
        return ok(lines.size() == o.lines.size() ? "Items added to your cart" : "Items in stock added to your cart");
    }

    Map<String, Object> rating(Req r) {
        User u = st.needUser(r);
        Order o = needOrder(u, r.need("pid"));
        String stars = rate(r);
        if (!o.status.equals("Delivered")) throw refuse("You can rate an order once it is delivered");
        if (o.review.equals("1")) throw refuse("You have already rated this order");
        o.review = "1";
        o.rating = stars;
        o.comment = r.get("comment");
        return ok("Thank you for your review");
    }

    /** The posted rating, 1 to 5. */
    static String rate(Req r) {
        try {
            float f = Float.parseFloat(r.need("rating"));
            if (f < 1 || f > 5) throw refuse("Rating must be 1 to 5");
            return String.valueOf(f);
        } catch (NumberFormatException e) {
            throw refuse("Bad rating");
        }
    }
}
