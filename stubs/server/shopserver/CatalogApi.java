// Stands in for the app's shop server, which is not available here: the catalogue (home feed,
// offers, nearby shops, shop pages, categories, product lists and details, search).
package shopserver;

import shopserver.ShopServer.Req;
import shopserver.Store.Category;
import shopserver.Store.Product;
import shopserver.Store.Shop;
import shopserver.Store.Size;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopserver.Store.map;
import static shopserver.Store.ok;
import static shopserver.Store.s;

class CatalogApi {

    private final Store st;

    CatalogApi(Store st) {
        this.st = st;
    }

    /** The cart count for replies that carry one; "0" when the request names no cart. */
    private String cartCount(Req r) {
        if (r.userId().isEmpty() && r.any("deviceId", "device_id").isEmpty()) return "0";
        return s(st.cart(r).lines.size());
    }

    private static List<Map<String, Object>> images(List<String> names) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String n : names) l.add(map("image", n));
        return l;
    }

    Map<String, Object> homeData(Req r) {
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Category c : st.seed.categories) cats.add(map("catId", c.id, "catName", c.name, "catImage", c.image));
        Map<String, Object> m = ok("Home data");
        m.put("displaydialog", st.seed.displaydialog);
        m.put("version", st.seed.version);
        m.put("cartCount", cartCount(r));
        m.put("response", map("homeTop", map("image", st.seed.homeTop), "banners", images(st.seed.banners),
                "homeBottom", images(st.seed.homeBottom), "shopByCategory", cats));
        return m;
    }

    /** No offers: refused ("0"), which the app shows as its empty view. */
    Map<String, Object> offer(Req r) {
        Map<String, Object> m = st.seed.offers.isEmpty() ? Store.fail("0", "No offers right now") : ok("Offers");
        m.put("cartCount", cartCount(r));
        m.put("data", images(st.seed.offers));
        return m;
    }

    private static double coordinate(Req r, String name) {
        try {
            return Double.parseDouble(r.need(name));
        } catch (NumberFormatException e) {
            throw Store.refuse("Bad " + name);
        }
    }

    private Map<String, Object> shopRow(Shop s, double km) {
        return map("shopID", s.id, "shopname", s.name, "offer", s.offer, "address", s.address, "delivery", s.delivery,
                "pickup", s.pickup, "km", String.format(java.util.Locale.ROOT, "%.1f km", km), "rating", s.rating,
                "image", s.image);
    }

    /** Shops selling the category, within the radius, nearest first, paged; exclusive ones apart. */
    Map<String, Object> nearbyshop(Req r) {
        Category cat = st.category(r.need("categoryId"));
        double lat = coordinate(r, "latitude"), lng = coordinate(r, "longitude");
        int page = page(r);
        List<Shop> found = new ArrayList<>();
        final Map<String, Double> dist = new java.util.HashMap<>();
        if (cat != null) {
            for (Shop s : st.seed.shops) {
                double km = Store.km(lat, lng, s.latitude, s.longitude);
                if (km > st.seed.nearbyRadiusKm || !sells(s, cat)) continue;
                found.add(s);
                dist.put(s.id, km);
            }
        }
        found.sort(Comparator.comparingDouble(s -> dist.get(s.id)));
        List<Map<String, Object>> data = new ArrayList<>(), exclusive = new ArrayList<>();
        int size = st.seed.pageSize;
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++)
            data.add(shopRow(found.get(i), dist.get(found.get(i).id)));
        for (Shop s : found) if (s.exclusive) exclusive.add(shopRow(s, dist.get(s.id)));
        // Page 1 with nothing: refused ("No Shop Around you"). A page past the end is refused too
        // ("No more shops").
        Map<String, Object> m = found.isEmpty() ? Store.fail("0", "No Shop Around you")
                : data.isEmpty() ? Store.fail("0", "No more shops") : ok("Nearby shops");
        m.put("bannerimage", st.seed.shopListBanner);
        m.put("data", data);
        m.put("exclusive", exclusive);
        return m;
    }

    private static int page(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        } catch (NumberFormatException e) {
            throw Store.refuse("Bad page");
        }
    }

    private boolean sells(Shop s, Category c) {
        for (Product p : st.seed.products) if (p.shopId.equals(s.id) && st.inCategory(p, c)) return true;
        return false;
    }

    private Shop needShop(String id) {
        Shop s = st.shop(id);
        if (s == null) throw Store.refuse("Shop not found");
        return s;
    }

    Map<String, Object> shopdetail(Req r) {
        Shop s = needShop(r.need("shopId"));
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Category c : st.seed.categories)
            if (sells(s, c)) cats.add(map("catId", c.id, "catName", c.name, "catImage", c.image, "adult", c.adult));
        Map<String, Object> m = ok("Shop details");
        m.put("bannerimage", s.banner);
        m.put("data", map("shopname", s.name, "shopcategory", s.shopcategory, "phone", s.phone, "address", s.address,
                "rating", s.rating, "totalreview", s.totalreview, "opentime", s.opentime, "closetime", s.closetime,
                "delivery", s.delivery, "pickup", s.pickup, "minorder", s.minorder,
                "latitude", String.valueOf(s.latitude), "longitude", String.valueOf(s.longitude), "products", cats));
        return m;
    }

    /** The sub-categories of a main category in which the shop sells something. */
    Map<String, Object> getSubCategory(Req r) {
        Shop s = needShop(r.need("shopId"));
        Category c = st.category(r.need("catId"));
        List<Map<String, Object>> subs = new ArrayList<>();
        if (c != null)
            for (Category sub : c.subs)
                if (sells(s, sub)) subs.add(map("catId", sub.id, "catName", sub.name, "catImage", sub.image));
        Map<String, Object> m = subs.isEmpty() ? Store.fail("0", "No sub-category found") : ok("Sub-categories");
        m.put("response", subs);
        return m;
    }

    /** A product row of ProductList and WishList (WishListModel.Response). */
    Map<String, Object> productRow(Product p, Store.Cart cart) {
        Size d = st.defaultSize(p);
        List<Map<String, Object>> chart = new ArrayList<>();
        for (Size z : p.sizes)
            chart.add(map("size_id", z.id, "size", z.name, "actual_Price", s(z.mrp), "selling_price", s(z.price)));
        return map("product_id", p.id, "product_Name", p.name, "mainimage", p.image, "mrp", s(d.mrp),
                "offerprice", s(d.price), "offer", percentOff(d) + "% off", "qty", s(d.stock), "country", p.country,
                "complete_size", d.name, "size", d.id, "validto", p.validto,
                "quantity_count", s(cart == null ? 0 : st.qtyInCart(cart, p.id, d.id)), "size_chart", chart);
    }

    static int percentOff(Size z) {
        return z.mrp == 0 ? 0 : Math.round((z.mrp - z.price) * 100f / z.mrp);
    }

    /** A shop's products in a (sub-)category, with the cart's quantities; 10 a page (Store.productPage). */
    Map<String, Object> productList(Req r) {
        Shop s = needShop(r.need("shopId"));
        Category c = st.category(r.need("category_Id"));
        int page = page(r);
        Store.Cart cart = r.userId().isEmpty() && r.any("deviceId", "device_id").isEmpty() ? null : st.cart(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        int i = 0;
        if (c != null)
            for (Product p : st.seed.products) {
                if (!p.shopId.equals(s.id) || !st.inCategory(p, c)) continue;
                if (i >= (page - 1) * st.productPage && i < page * st.productPage) rows.add(productRow(p, cart));
                i++;
            }
        // A page past the end is refused, which ends the app's paging.
        Map<String, Object> m = rows.isEmpty() ? Store.fail("0", page == 1 ? "No product found" : "No more products")
                : ok("Products");
        m.put("response", rows);
        return m;
    }

    Map<String, Object> productDetails(Req r) {
        Product p = st.product(r.need("ProductId"));
        if (p == null) throw Store.refuse("Product not found");
        Shop s = st.shop(p.shopId);
        Size d = st.defaultSize(p);
        Store.Cart cart = r.userId().isEmpty() && r.any("deviceId", "device_id").isEmpty() ? null : st.cart(r);
        String wishKey = CartApi.wishKey(r);
        boolean wish = wishKey != null && st.wishes.containsKey(wishKey) && st.wishes.get(wishKey).contains(p.id);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String n : p.images) imgs.add(map("product_Image", n));
        List<Object> rows = new ArrayList<>();
        rows.add(map("product_id", p.id, "product_Name", p.name, "discription", p.description, "shopname", s.name,
                "size", d.id, "sale_price", s(d.price), "mRP", s(d.mrp), "qty", s(d.stock), "delivery", s.delivery,
                "pickup", s.pickup, "wish", wish ? "1" : "0",
                "quantity_count", s(cart == null ? 0 : st.qtyInCart(cart, p.id, d.id)), "images", imgs));
        Map<String, Object> m = ok("Product details");
        m.put("response", rows);
        return m;
    }

    /** Products of a sub-sub-category across shops (the category browser's tabs). */
    Map<String, Object> detailProduct(Req r) {
        Category c = st.category(r.need("CategoryId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (c != null)
            for (Product p : st.seed.products) {
                if (!st.inCategory(p, c)) continue;
                List<Map<String, Object>> chart = new ArrayList<>();
                for (Size z : p.sizes)
                    chart.add(map("size_id", z.id, "size", z.name, "size_name", z.name,
                            "actual_Price", s(z.mrp), "selling_price", s(z.price)));
                rows.add(map("product_id", p.id, "product_Name", p.name, "mainimage", p.image, "size_chart", chart));
            }
        Map<String, Object> m = rows.isEmpty() ? Store.fail("0", "No product found") : ok("Products");
        m.put("response", rows);
        return m;
    }

    /** The category tree: main categories, their sub-categories and sub-sub-categories. */
    Map<String, Object> shopByCategory(Req r) {
        List<Map<String, Object>> mains = new ArrayList<>();
        for (Category c : st.seed.categories) {
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Category sub : c.subs) {
                List<Map<String, Object>> subsubs = new ArrayList<>();
                for (Category ss : sub.subs) subsubs.add(map("catId", ss.id, "catName", ss.name));
                subs.add(map("catId", sub.id, "catName", sub.name, "ssubCatData", subsubs));
            }
            mains.add(map("catId", c.id, "catName", c.name, "subCatData", subs));
        }
        Map<String, Object> m = ok("Categories");
        m.put("response", mains);
        return m;
    }

    /** Products whose name holds the keyword; within one shop (vendor_id) or near lat/lng. */
    Map<String, Object> search(Req r) {
        String k = r.need("keyword").toLowerCase();
        String vendor = r.get("vendor_id");
        double lat = 0, lng = 0;
        try {
            lat = Double.parseDouble(r.get("lat").isEmpty() ? "0" : r.get("lat"));
            lng = Double.parseDouble(r.get("lng").isEmpty() ? "0" : r.get("lng"));
        } catch (NumberFormatException ignored) {
        }
        boolean located = lat != 0 || lng != 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Product p : st.seed.products) {
            Shop s = st.shop(p.shopId);
            if (!p.name.toLowerCase().contains(k)) continue;
            if (!vendor.isEmpty() && !vendor.equals(s.id)) continue;
            if (vendor.isEmpty() && located && Store.km(lat, lng, s.latitude, s.longitude) > st.seed.nearbyRadiusKm) continue;
            rows.add(map("product_id", p.id, "product_name", p.name, "image", p.image,
                    "price", s(st.defaultSize(p).price), "shop_name", s.name));
        }
        Map<String, Object> m = rows.isEmpty() ? Store.fail("0", "No product found") : ok(rows.size() + " products found");
        m.put("response", rows);
        return m;
    }
}
