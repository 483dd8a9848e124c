// Stand-in for the app's backend server, which can't be had here. It keeps accounts, SMS codes,
// tokens, tablets, menus, orders, layouts, waiting entries, ads and blobs in memory and answers the
// app's requests from them. Reply shapes follow the app's own parsers (controller/NetworkController_*).
package com.velvinia.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

final class Backend {
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    // Texts the app looks for in replies (NetworkController_.kt:134, .3:370, .4:121, insertMenuInfoProcedure).
    static final String SMS_SENT = "인증번호가 발송 되었습니다.";
    static final String SIGNUP_DONE = "회원가입이 완료되었습니다.";
    static final String PASSWORD_CHANGED = "\ube44\ubc00\ubc88\ud638\uac00 \uc131\uacf5\uc801\uc73c\ub85c \ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
    static final String MENU_SAVED = "메뉴가 등록 되었습니다.";
    static final String GOOGLE = "GOOGLE_SOCIAL_LOGIN";
    static final String BOARD_LINK = "MenuBoard_Category_Link", MENU_LINK = "Category_Menu_Link";
    static final List<String> SELECTABLE = List.of("Menu", "MenuBoard", "Category", BOARD_LINK, MENU_LINK,
            "Tablet", "Orders", "OrderItems", "FreeLayout", "FloorObject", "WaitingSms");

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();   // token -> {phone, "session" | "sms"}
    private final Map<String, String> smsCodes = new HashMap<>();   // phone -> code
    final Map<String, byte[]> blobs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String secret = randomHex(16);

    // ---------------------------------------------------------------- rows
    List<JSONObject> t(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    JSONObject insert(String table, JSONObject row) throws Exception {
        row.put("Id", seq.merge(table, 1, Integer::sum));
        t(table).add(row);
        return row;
    }

    List<JSONObject> owned(String table, String phone) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : t(table)) if (phone.equals(r.optString("PhoneNumber"))) out.add(r);
        return out;
    }

    JSONObject find(String table, String phone, int id) throws Exception {
        for (JSONObject r : owned(table, phone)) if (r.optInt("Id") == id) return r;
        return null;
    }

    JSONObject need(String table, String phone, int id) throws Exception {
        JSONObject r = find(table, phone, id);
        if (r == null) throw new ApiError(404, table + " " + id + " not found");
        return r;
    }

    JSONObject owner(String phone) {
        List<JSONObject> accounts = owned("Account", phone);
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    static JSONObject copy(JSONObject r) throws Exception { return new JSONObject(r.toString()); }

    static JSONArray rows(JSONObject... objects) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : objects) a.put(o);
        return a;
    }

    static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String str(JSONObject p, String k) { return p.isNull(k) ? "" : p.optString(k, ""); }

    static int num(JSONObject p, String k, int def) { return p.isNull(k) ? def : p.optInt(k, def); }

    /** Copies the listed keys present in p into row: ints, doubles and strings, each a comma list. */
    static void fill(JSONObject p, JSONObject row, String ints, String doubles, String strings) throws Exception {
        for (String k : ints.split(",")) if (!k.isEmpty() && !p.isNull(k)) row.put(k, p.optInt(k));
        for (String k : doubles.split(",")) if (!k.isEmpty() && !p.isNull(k)) row.put(k, p.optDouble(k));
        for (String k : strings.split(",")) if (!k.isEmpty() && !p.isNull(k)) row.put(k, p.optString(k));
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- blobs
    /** The signed (SAS-like) URL under which a blob is read (GET) and written (PUT). */
    String blobUrl(String base, String name) {
        return base + "/blob/" + signature(name) + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    String signature(String name) { return sha256(secret + "/" + name).substring(0, 32); }

    // ---------------------------------------------------------------- links (ordered children)
    List<Integer> children(String link, String parentKey, int parentId, String childKey) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : t(link)) if (r.optInt(parentKey) == parentId) l.add(r);
        l.sort(Comparator.comparingInt(r -> r.optInt("DisplayOrder")));
        List<Integer> ids = new ArrayList<>();
        for (JSONObject r : l) ids.add(r.getInt(childKey));
        return ids;
    }

    void setChildren(String link, String phone, String parentKey, int parentId, String childKey, List<Integer> ids) throws Exception {
        t(link).removeIf(r -> r.optInt(parentKey) == parentId);
        List<Integer> done = new ArrayList<>();
        for (Integer id : ids) {
            if (done.contains(id)) continue;
            t(link).add(obj("PhoneNumber", phone, parentKey, parentId, childKey, id, "DisplayOrder", done.size()));
            done.add(id);
        }
    }

    /** Puts childId at position pos (or at the end when pos is out of range) under parentId. */
    void place(String link, String phone, String parentKey, int parentId, String childKey, int childId, int pos) throws Exception {
        List<Integer> ids = children(link, parentKey, parentId, childKey);
        ids.remove((Integer) childId);
        ids.add(pos < 0 || pos > ids.size() ? ids.size() : pos, childId);
        setChildren(link, phone, parentKey, parentId, childKey, ids);
    }

    void unlink(String link, String phone, String parentKey, int parentId, String childKey, int childId) throws Exception {
        List<Integer> ids = children(link, parentKey, parentId, childKey);
        ids.remove((Integer) childId);
        setChildren(link, phone, parentKey, parentId, childKey, ids);
    }

    static List<Integer> idList(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String s : text.replaceAll("[\\[\\]\\s]", "").split(",")) if (!s.isEmpty()) ids.add(Integer.parseInt(s));
        return ids;
    }

    // ---------------------------------------------------------------- tokens
    String issue(String phone, String kind) {
        String token = randomHex(24);
        tokens.put(token, new String[]{phone, kind});
        return token;
    }

    String session(String token) throws Exception {
        String[] t = tokens.get(token);
        if (t == null || !t[1].equals("session")) throw new ApiError(401, "Invalid token");
        return t[0];
    }

    /** Uses up an SMS token that was issued for this phone number. */
    private void takeSmsToken(String token, String phone) throws Exception {
        String[] t = tokens.get(token);
        if (t == null || !t[1].equals("sms") || !t[0].equals(phone)) throw new ApiError(401, "Invalid token");
        tokens.remove(token);
    }

    // ---------------------------------------------------------------- unified API
    Object unified(JSONObject body, String base) throws Exception {
        String type = str(body, "type");
        String target = str(body, "target").isEmpty() ? str(body, "action") : str(body, "target");
        JSONObject p = body.optJSONObject("params") == null ? new JSONObject() : body.optJSONObject("params");
        String token = str(body, "jwttoken");
        switch (type) {
            case "auth": return auth(target, p, token);
            case "procedure_call": return procedure(target, p, session(token), "csv".equals(str(body, "format")));
            case "table_select": return select(target, p, session(token));
            case "ad_sync": if (!token.isEmpty()) session(token); return adSync(p, base);
            case "ad_report": if (!token.isEmpty()) session(token); return adReport(p);
            default: throw new ApiError(400, "Unknown type: " + type);
        }
    }

    private JSONArray auth(String target, JSONObject p, String token) throws Exception {
        String phone = str(p, "phoneNumber"), password = str(p, "password");
        JSONObject account = owner(phone);
        switch (target) {
            case "sms_request": {
                String reason = str(p, "reason");
                if (phone.isEmpty()) throw new ApiError(400, "phoneNumber is required");
                if (reason.equals("new_user") && account != null) return rows(obj("message", "This phone number is already registered."));
                if (reason.equals("password_change") && account == null) return rows(obj("message", "No account uses this phone number."));
                // No SMS can be sent here, so the code travels back as devAuthCode.
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                return rows(obj("message", SMS_SENT, "devAuthCode", code));
            }
            case "sms_verify": {
                if (!str(p, "authCode").equals(smsCodes.get(phone))) throw new ApiError(400, "Invalid auth code");
                smsCodes.remove(phone);
                return rows(obj("token", issue(phone, "sms")));
            }
            case "signup": {
                if (account != null) return rows(obj("message", "This phone number is already registered."));
                takeSmsToken(token, phone);
                account = createAccount(phone, password);
                account.put("SalesRepresentative", str(p, "salesRepresentative"));
                return rows(obj("message", SIGNUP_DONE, "user_id", account.getInt("Id")));
            }
            case "signin": {
                // Google sign-in sends the email and GOOGLE_SOCIAL_LOGIN; its first sign-in opens the account.
                if (GOOGLE.equals(password) && phone.contains("@") && account == null) account = createAccount(phone, password);
                checkPassword(account, phone, password);
                return rows(obj("token", issue(phone, "session"), "user_id", account.getInt("Id")));
            }
            case "change_password": {
                takeSmsToken(str(p, "jwtToken").isEmpty() ? token : str(p, "jwtToken"), phone);
                if (account == null) return rows(obj("message", "No account uses this phone number."));
                account.put("PasswordHash", sha256(phone + ":" + str(p, "newPassword")));
                return rows(obj("message", PASSWORD_CHANGED));
            }
            case "withdraw": {
                checkPassword(account, phone, password);
                for (List<JSONObject> table : tables.values()) table.removeIf(r -> phone.equals(r.optString("PhoneNumber")));
                tokens.values().removeIf(t -> t[0].equals(phone));
                return rows(obj("message", "Account deleted", "user_id", account.getInt("Id")));
            }
            default: throw new ApiError(400, "Unknown auth target: " + target);
        }
    }

    private JSONObject createAccount(String phone, String password) throws Exception {
        JSONObject account = insert("Account", obj("PhoneNumber", phone, "PasswordHash", sha256(phone + ":" + password),
                "PlanType", "free", "Dimensions", "7x10", "CreatedAt", now()));
        insert("Category", obj("PhoneNumber", phone, "PackageName", "직원 호출", "CategoryNameEnglish", "Staff Call", "IsStaffCall", 1));
        return account;
    }

    private static void checkPassword(JSONObject account, String phone, String password) throws Exception {
        if (account == null || !account.getString("PasswordHash").equals(sha256(phone + ":" + password)))
            throw new ApiError(400, "Wrong phone number or password");
    }

    void setPlan(String phone, String plan) throws Exception {
        JSONObject account = owner(phone);
        if (account == null) throw new IllegalArgumentException("No account " + phone);
        account.put("PlanType", plan);
    }

    // ---------------------------------------------------------------- procedures
    private Object procedure(String name, JSONObject p, String phone, boolean csv) throws Exception {
        switch (name) {
            case "get_subscription": {
                JSONObject a = owner(phone);
                return rows(obj("PhoneNumber", phone, "PlanType", a.getString("PlanType"), "StartDate", a.getString("CreatedAt")));
            }
            case "register_tablet": return registerTablet(p, phone);
            case "verify_tablet": {
                JSONObject tablet = find("Tablet", phone, num(p, "id", -1));
                if (tablet == null) return new JSONArray();
                tablet.put("LastLoginDate", now());
                return rows(obj("Id", tablet.getInt("Id"), "TabletName", tablet.optString("TabletName")));
            }
            case "get_all_tablet_info": {
                JSONArray list = new JSONArray();
                for (JSONObject tablet : owned("Tablet", phone)) list.put(tabletRow(tablet, phone));
                return new JSONArray().put(rows(obj("Dimensions", owner(phone).getString("Dimensions")))).put(list);
            }
            case "set_tablet_dimension": {
                String d = str(p, "table_dimension");
                if (!d.matches("\\d+x\\d+")) throw new ApiError(400, "table_dimension must look like 7x10");
                owner(phone).put("Dimensions", d);
                return rows(obj("Dimensions", d));
            }
            case "handle_order": return handleOrder(p, phone);
            case "get_current_orders_v3": return lines(orderLines(p, phone), csv);
            case "update_item_status": return updateItemStatus(p, phone);
            case "send_waiting_sms": {
                JSONObject w = insert("WaitingSms", obj("PhoneNumber", phone, "RecipientPhone", str(p, "RecipientPhone"),
                        "Message", str(p, "Message"), "CreatedAt", now()));
                int count = owned("WaitingSms", phone).size();
                w.put("WaitingNumber", count);
                return rows(obj("success", true, "Id", w.getInt("Id"), "WaitingNumber", count, "WaitingCount", count));
            }
            case "get_menu_data_v3": return lines(menuLines(phone), csv);
            case "get_menu_hierarchy": return hierarchy(phone);
            case "upsert_menuboard": {
                JSONObject b = upsert("MenuBoard", phone, num(p, "Id", -1));
                fill(p, b, "", "", "MenuBoardName,MenuBoardNameEnglish");
                b.put("LastEditDate", now());
                return rows(obj("NewId", b.getInt("Id")));
            }
            case "upsert_category": {
                JSONObject c = find("Category", phone, num(p, "Id", -1));
                boolean isNew = c == null;
                if (isNew) c = insert("Category", obj("PhoneNumber", phone));
                fill(p, c, "", "", "PackageName,CategoryNameEnglish");
                int boardId = num(p, "MenuBoardId", -1);
                if (isNew && boardId > 0) linkCategory(phone, boardId, c.getInt("Id"), -1);
                return rows(obj("NewId", c.getInt("Id")));
            }
            case "upsert_menu": {
                JSONObject m = upsertMenu(p, phone, num(p, "Id", -1));
                int categoryId = num(p, "CategoryId", -1);
                if (categoryId > 0 && !children(MENU_LINK, "CategoryId", categoryId, "MenuId").contains(m.getInt("Id")))
                    linkMenu(phone, categoryId, m.getInt("Id"), -1);
                return rows(obj("NewId", m.getInt("Id")));
            }
            case "manage_menu":
            case "manage_menu_operations": return manageMenu(p, phone);
            case "manage_staff_call_menu": {
                int staff = staffCategory(phone);
                String action = str(p, "action");
                if (action.equals("ADD")) linkMenu(phone, staff, num(p, "menuId", -1), -1);
                else if (action.equals("DELETE")) unlink(MENU_LINK, phone, "CategoryId", staff, "MenuId", num(p, "menuId", -1));
                else if (action.equals("REORDER")) reorder(MENU_LINK, phone, "CategoryId", staff, "MenuId", idList(str(p, "menuIdList")));
                else throw new ApiError(400, "Unknown action: " + action);
                return rows(obj("CategoryId", staff, "MenuIdList", join(children(MENU_LINK, "CategoryId", staff, "MenuId"))));
            }
            case "update_menu_order_in_category": {
                int categoryId = need("Category", phone, num(p, "CategoryId", -1)).getInt("Id");
                List<Integer> ids = idList(str(p, "MenuIdList"));
                for (int id : ids) need("Menu", phone, id);
                setChildren(MENU_LINK, phone, "CategoryId", categoryId, "MenuId", ids);
                return rows(obj("CategoryId", categoryId, "MenuIdList", join(ids)));
            }
            case "manage_free_layout":
                return manageLayout("FreeLayout", "Id", p, phone, "Rotation,LinkedTabletId,SortOrder", "PosX,PosY,Width,Height", "ItemType,ItemName,Color");
            case "manage_floor_objects":
                return manageLayout("FloorObject", "ObjectId", p, phone, "Rotation", "PosX,PosY,Width,Height", "ObjectType,Color,Label");
            default: throw new ApiError(400, "Unknown procedure: " + name);
        }
    }

    private JSONObject upsert(String table, String phone, int id) throws Exception {
        JSONObject row = find(table, phone, id);
        return row != null ? row : insert(table, obj("PhoneNumber", phone));
    }

    private JSONObject upsertMenu(JSONObject p, String phone, int id) throws Exception {
        JSONObject m = find("Menu", phone, id);
        if (m == null) m = insert("Menu", obj("PhoneNumber", phone, "MenuName", "", "MenuNameEnglish", "", "Price", 0,
                "MenuDescription", "", "Image", "", "Options", "", "Status", "ON", "ImageUpdateDate", ""));
        String oldImage = m.optString("Image");
        fill(p, m, "Price", "", "MenuName,MenuNameEnglish,MenuDescription,Image,Options,Status");
        if (!m.optString("Image").equals(oldImage)) m.put("ImageUpdateDate", now());
        m.put("LastEditDate", now());
        return m;
    }

    private void linkCategory(String phone, int boardId, int categoryId, int pos) throws Exception {
        need("MenuBoard", phone, boardId).put("LastEditDate", now());
        need("Category", phone, categoryId);
        place(BOARD_LINK, phone, "MenuBoardId", boardId, "CategoryId", categoryId, pos);
    }

    private void linkMenu(String phone, int categoryId, int menuId, int pos) throws Exception {
        need("Category", phone, categoryId);
        need("Menu", phone, menuId);
        place(MENU_LINK, phone, "CategoryId", categoryId, "MenuId", menuId, pos);
    }

    /** Puts the listed children first, in that order; the parent's other children follow. */
    private void reorder(String link, String phone, String parentKey, int parentId, String childKey, List<Integer> order) throws Exception {
        List<Integer> ids = children(link, parentKey, parentId, childKey), result = new ArrayList<>();
        for (Integer id : order) if (ids.contains(id)) result.add(id);
        for (Integer id : ids) if (!result.contains(id)) result.add(id);
        setChildren(link, phone, parentKey, parentId, childKey, result);
    }

    private int staffCategory(String phone) throws Exception {
        for (JSONObject c : owned("Category", phone)) if (c.optInt("IsStaffCall") == 1) return c.getInt("Id");
        throw new ApiError(404, "No staff call menu");
    }

    private void deleteRow(String table, String phone, int id) throws Exception {
        t(table).remove(need(table, phone, id));
    }

    private JSONArray manageMenu(JSONObject p, String phone) throws Exception {
        String work = str(p, "Work_Type");
        int parent = num(p, "ParentId", -1), child = num(p, "ChildId", -1), pos = num(p, "DisplayOrder", -1);
        switch (work) {
            case "delete_category":
                int categoryId = num(p, "CategoryInfo_id", -1);
                if (categoryId == staffCategory(phone)) throw new ApiError(400, "The staff call menu can't be deleted");
                deleteRow("Category", phone, categoryId);
                t(BOARD_LINK).removeIf(r -> r.optInt("CategoryId") == categoryId);
                t(MENU_LINK).removeIf(r -> r.optInt("CategoryId") == categoryId);
                break;
            case "delete_menu": deleteMenu(phone, num(p, "MenuInfo_id", -1)); break;
            case "delete_menuboard":
                int boardId = num(p, "MenuBoardInfo_id", -1);
                deleteRow("MenuBoard", phone, boardId);
                t(BOARD_LINK).removeIf(r -> r.optInt("MenuBoardId") == boardId);
                break;
            case "reorder_categories":
                need("MenuBoard", phone, parent).put("LastEditDate", now());
                reorder(BOARD_LINK, phone, "MenuBoardId", parent, "CategoryId", idList(str(p, "SortOrderJson")));
                break;
            case "move_category":
            case "add_category_to_board": linkCategory(phone, parent, child, pos); break;
            case "remove_category_from_board":
                need("MenuBoard", phone, parent).put("LastEditDate", now());
                unlink(BOARD_LINK, phone, "MenuBoardId", parent, "CategoryId", child);
                break;
            case "add_menu_to_category": linkMenu(phone, parent, child, pos); break;
            default: throw new ApiError(400, "Unknown Work_Type: " + work);
        }
        return rows(obj("Work_Type", work, "success", true));
    }

    private void deleteMenu(String phone, int menuId) throws Exception {
        deleteRow("Menu", phone, menuId);
        t(MENU_LINK).removeIf(r -> r.optInt("MenuId") == menuId);
    }

    /** get_list lists the rows, delete* removes one, any other Work_Type inserts or updates one. */
    private JSONArray manageLayout(String table, String idKey, JSONObject p, String phone, String ints, String doubles, String strings) throws Exception {
        String work = str(p, "Work_Type");
        if (work.startsWith("get") || work.contains("list")) {
            List<JSONObject> list = owned(table, phone);
            list.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("SortOrder")).thenComparingInt(r -> r.optInt("Id")));
            JSONArray out = new JSONArray();
            for (JSONObject r : list) out.put(copy(r).put(idKey, r.getInt("Id")));
            return out;
        }
        int id = num(p, idKey, -1);
        if (work.startsWith("delete")) {
            deleteRow(table, phone, id);
            return rows(obj("deleted_id", id));
        }
        JSONObject row = upsert(table, phone, id);
        fill(p, row, ints, doubles, strings);
        return rows(obj("NewId", row.getInt("Id"), idKey, row.getInt("Id")));
    }

    // ---------------------------------------------------------------- tablets
    private JSONArray registerTablet(JSONObject p, String phone) throws Exception {
        int id = num(p, "id", -1);
        if ("yes".equals(str(p, "deleteFlag"))) {
            deleteRow("Tablet", phone, id);
            return rows(obj("deleted_id", id));
        }
        JSONObject tablet = find("Tablet", phone, id);
        if (tablet == null) tablet = insert("Tablet", obj("PhoneNumber", phone, "RegistrationDate", now()));
        fill(p, tablet, "AndroidVersion,BatteryStatus,MenuBoardId,CurrentOrderCount,row,column,Rotation",
                "PosX,PosY,TableWidth,TableHeight",
                "TabletName,DeviceModelName,UsageType,Status,ScreenSettings,MenuBoardLastEditDate,FirstOrderTime,PaymentStatus");
        tablet.put("LastLoginDate", now());
        return rows(obj("id", tablet.getInt("Id")));
    }

    /** The stored tablet, with its open (unpaid) orders counted from the orders kept here. */
    private JSONObject tabletRow(JSONObject tablet, String phone) throws Exception {
        JSONObject row = copy(tablet);
        row.remove("PhoneNumber");
        int open = 0;
        String first = null;
        for (JSONObject o : owned("Orders", phone)) {
            if (o.optInt("TabletId") != tablet.getInt("Id") || o.optInt("PaymentStatus") != 0) continue;
            open++;
            if (first == null || o.getString("OrderTime").compareTo(first) < 0) first = o.getString("OrderTime");
        }
        if (open > 0) row.put("CurrentOrderCount", open).put("FirstOrderTime", first).put("PaymentStatus", "unpaid");
        return row;
    }

    // ---------------------------------------------------------------- orders
    private JSONArray handleOrder(JSONObject p, String phone) throws Exception {
        String type = str(p, "OrderType");
        int id = num(p, "Id", -1);
        if (type.equals("pay_order") || type.equals("cancel_pay")) {
            JSONObject order = need("Orders", phone, id);
            order.put("PaymentStatus", type.equals("pay_order") ? 1 : 0).put("PaymentTime", now());
            return rows(obj("Id", id, "PaymentStatus", order.getInt("PaymentStatus")));
        }
        if (!type.equals("new_order")) throw new ApiError(400, "Unknown OrderType: " + type);
        Object raw = p.opt("OrderItems");
        JSONArray items = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw == null ? "[]" : raw.toString());
        if (items.length() == 0) throw new ApiError(400, "OrderItems is empty");
        JSONObject order = find("Orders", phone, id);  // an existing Id adds the items to that order
        if (order == null) {
            JSONObject tablet = find("Tablet", phone, num(p, "TabletId", -1));
            String name = str(p, "TabletName").isEmpty() && tablet != null ? tablet.optString("TabletName") : str(p, "TabletName");
            order = insert("Orders", obj("PhoneNumber", phone, "TabletId", num(p, "TabletId", -1), "TabletName", name,
                    "CustomerRequest", str(p, "CustomerRequest"), "OrderTime", now(), "PaymentStatus", 0));
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject row = obj("PhoneNumber", phone, "OrderId", order.getInt("Id"), "Quantity", 1, "ProcessingStatus", "receipt");
            fill(it, row, "MenuId,Quantity,Price,OptionContainPrice", "", "MenuName,OptionSelected,CustomerRequest");
            if (!row.has("OptionContainPrice")) row.put("OptionContainPrice", row.optInt("Price"));
            insert("OrderItems", row);
        }
        return rows(obj("NewId", order.getInt("Id")));
    }

    private JSONArray updateItemStatus(JSONObject p, String phone) throws Exception {
        JSONObject item = need("OrderItems", phone, num(p, "OrderItemId", -1));
        String status = str(p, "ProcessingStatusUpdate");
        if (!List.of("receipt", "cook", "served", "cancel").contains(status)) throw new ApiError(400, "Unknown status: " + status);
        item.put("ProcessingStatus", status);
        return rows(obj("OrderItemId", item.getInt("Id"), "ProcessingStatus", status));
    }

    /**
     * "9999-12-31" for both dates (what the app sends) means every order; else orders dated in range. Only
     * TabletId's orders unless it is "ALL"; an order names its tablet as the tablet is named now.
     */
    private List<String> orderLines(JSONObject p, String phone) throws Exception {
        String start = str(p, "StartDate"), end = str(p, "EndDate"), tabletId = str(p, "TabletId");
        boolean all = start.equals("9999-12-31") && end.equals("9999-12-31");
        List<String> lines = new ArrayList<>();
        for (JSONObject o : owned("Orders", phone)) {
            String day = o.getString("OrderTime").substring(0, 10);
            if (!all && (day.compareTo(start) < 0 || (!end.isEmpty() && day.compareTo(end) > 0))) continue;
            if (!tabletId.equals("ALL") && !tabletId.equals(String.valueOf(o.opt("TabletId")))) continue;
            JSONObject tablet = find("Tablet", phone, o.optInt("TabletId", -1));
            lines.add(line("O", o.get("Id"), tablet == null ? o.opt("TabletName") : tablet.optString("TabletName"),
                    o.get("OrderTime"), o.opt("TabletId"), o.get("PaymentStatus")));
            for (JSONObject i : owned("OrderItems", phone)) {
                int status = List.of("receipt", "cook", "served").indexOf(i.optString("ProcessingStatus"));
                if (i.getInt("OrderId") != o.getInt("Id") || status < 0) continue;  // cancelled items drop out
                lines.add(line("I", i.get("Id"), o.get("Id"), i.opt("MenuName"), i.opt("Quantity"),
                        i.opt("OptionSelected"), i.opt("OptionContainPrice"), status));
            }
        }
        return lines;
    }

    // ---------------------------------------------------------------- menus
    static String line(Object... cells) {
        StringBuilder s = new StringBuilder();
        for (Object c : cells) {
            if (s.length() > 0) s.append('|');
            s.append(c == null ? "" : c.toString().replace('|', '/').replace('\n', ' ').replace('\r', ' '));
        }
        return s.toString();
    }

    static String join(List<Integer> ids) {
        StringBuilder s = new StringBuilder();
        for (Integer id : ids) s.append(s.length() > 0 ? "," : "").append(id);
        return s.toString();
    }

    /** CSV text (format=csv), or the same lines as a JSON array of {csv_line}. */
    private static Object lines(List<String> lines, boolean csv) throws Exception {
        if (csv) return "csv_line\n" + String.join("\n", lines) + "\n";
        JSONArray a = new JSONArray();
        for (String l : lines) a.put(obj("csv_line", l));
        return a;
    }

    /** Categories in board order (unlinked ones last), then the staff call one. */
    private List<JSONObject> categoriesInOrder(String phone) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : owned("MenuBoard", phone))
            for (int id : children(BOARD_LINK, "MenuBoardId", b.getInt("Id"), "CategoryId")) {
                JSONObject c = find("Category", phone, id);
                if (c != null && !out.contains(c)) out.add(c);
            }
        for (JSONObject c : owned("Category", phone)) if (!out.contains(c) && c.optInt("IsStaffCall") == 0) out.add(c);
        out.add(find("Category", phone, staffCategory(phone)));
        return out;
    }

    /**
     * B|id|name|nameEn|lastEdit, C|id|boardId|packageName|nameEn (one per board link; -1 if on no
     * board), S|id|0|name|nameEn (staff call), M|id|categoryId|name|nameEn|price|status|options|
     * description|image|imageUpdateDate (one per category link; -1 if in no category).
     */
    private List<String> menuLines(String phone) throws Exception {
        List<String> lines = new ArrayList<>();
        List<JSONObject> categories = categoriesInOrder(phone);
        for (JSONObject b : owned("MenuBoard", phone))
            lines.add(line("B", b.get("Id"), b.optString("MenuBoardName"), b.optString("MenuBoardNameEnglish"), b.optString("LastEditDate")));
        for (JSONObject b : owned("MenuBoard", phone))
            for (int id : children(BOARD_LINK, "MenuBoardId", b.getInt("Id"), "CategoryId")) {
                JSONObject c = find("Category", phone, id);
                lines.add(line("C", id, b.get("Id"), c.optString("PackageName"), c.optString("CategoryNameEnglish")));
            }
        Set<Integer> onBoard = new HashSet<>();
        for (JSONObject l : t(BOARD_LINK)) onBoard.add(l.optInt("CategoryId"));
        for (JSONObject c : owned("Category", phone)) {
            boolean staff = c.optInt("IsStaffCall") == 1;
            if (staff || !onBoard.contains(c.getInt("Id")))
                lines.add(line(staff ? "S" : "C", c.get("Id"), staff ? 0 : -1, c.optString("PackageName"), c.optString("CategoryNameEnglish")));
        }
        List<Integer> linked = new ArrayList<>();
        for (JSONObject c : categories)
            for (int id : children(MENU_LINK, "CategoryId", c.getInt("Id"), "MenuId")) {
                lines.add(menuLine(find("Menu", phone, id), c.getInt("Id")));
                linked.add(id);
            }
        for (JSONObject m : owned("Menu", phone)) if (!linked.contains(m.getInt("Id"))) lines.add(menuLine(m, -1));
        return lines;
    }

    private static String menuLine(JSONObject m, int categoryId) throws Exception {
        return line("M", m.get("Id"), categoryId, m.optString("MenuName"), m.optString("MenuNameEnglish"), m.optInt("Price"),
                m.optString("Status"), m.optString("Options"), m.optString("MenuDescription"), m.optString("Image"), m.optString("ImageUpdateDate"));
    }

    /** The {"json": "..."} row that get_menu_data and manage_menu_operations answer with. */
    JSONArray menuJson(String phone) throws Exception {
        JSONArray boards = new JSONArray(), categories = new JSONArray(), menus = new JSONArray();
        for (JSONObject b : owned("MenuBoard", phone))
            boards.put(obj("Id", b.get("Id"), "MenuBoardName", b.optString("MenuBoardName"), "MenuBoardNameEnglish",
                    b.optString("MenuBoardNameEnglish"), "IncludedCategoryList", join(children(BOARD_LINK, "MenuBoardId", b.getInt("Id"), "CategoryId")),
                    "LastEditDate", b.optString("LastEditDate")));
        for (JSONObject c : categoriesInOrder(phone))
            categories.put(obj("Id", c.get("Id"), "PackageName", c.optString("PackageName"), "CategoryNameEnglish",
                    c.optString("CategoryNameEnglish"), "IncludedMenuList", join(children(MENU_LINK, "CategoryId", c.getInt("Id"), "MenuId"))));
        for (JSONObject m : owned("Menu", phone)) {
            JSONObject row = copy(m);
            row.remove("PhoneNumber");
            menus.put(row);
        }
        JSONObject all = obj("tablet_order_MenuBoardInfo", boards, "tablet_order_CategoryInfo", categories, "tablet_order_MenuInfo", menus);
        return rows(obj("json", all.toString()));
    }

    private JSONArray hierarchy(String phone) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : owned("MenuBoard", phone)) {
            List<Integer> cats = children(BOARD_LINK, "MenuBoardId", b.getInt("Id"), "CategoryId");
            if (cats.isEmpty()) out.put(obj("BoardId", b.get("Id"), "MenuBoardName", b.optString("MenuBoardName")));
            for (int catId : cats) {
                JSONObject c = need("Category", phone, catId);
                List<Integer> menus = children(MENU_LINK, "CategoryId", catId, "MenuId");
                if (menus.isEmpty()) out.put(obj("BoardId", b.get("Id"), "MenuBoardName", b.optString("MenuBoardName"),
                        "CatId", catId, "CategoryName", c.optString("PackageName")));
                for (int menuId : menus) {
                    JSONObject m = need("Menu", phone, menuId);
                    out.put(obj("BoardId", b.get("Id"), "MenuBoardName", b.optString("MenuBoardName"), "CatId", catId,
                            "CategoryName", c.optString("PackageName"), "MenuId", menuId, "MenuName", m.optString("MenuName"), "Price", m.optInt("Price")));
                }
            }
        }
        return out;
    }

    /** Rows of the caller's table whose columns equal every filter value. */
    JSONArray select(String table, JSONObject filter, String phone) throws Exception {
        if (!SELECTABLE.contains(table)) throw new ApiError(400, "Unknown table: " + table);
        JSONArray out = new JSONArray();
        outer:
        for (JSONObject r : owned(table, phone)) {
            for (Iterator<String> k = filter.keys(); k.hasNext(); ) {
                String key = k.next();
                if (!String.valueOf(r.opt(key)).equals(String.valueOf(filter.opt(key)))) continue outer;
            }
            out.put(copy(r));
        }
        return out;
    }

    // ---------------------------------------------------------------- direct routes
    JSONArray manageMenuOperations(JSONObject body) throws Exception {
        String phone = session(str(body, "jwttoken")), work = str(body, "work_type");
        int menuId = num(body, "MenuInfo_id", -1);
        if (work.equals("category_list_delete")) {
            need("Menu", phone, menuId);
            unlink(MENU_LINK, phone, "CategoryId", need("Category", phone, num(body, "CategoryInfo_id", -1)).getInt("Id"), "MenuId", menuId);
        } else if (work.equals("menu_delete_all")) {
            deleteMenu(phone, menuId);
        } else {
            throw new ApiError(400, "Unknown work_type: " + work);
        }
        return menuJson(phone);
    }

    /** Saves a menu under the given category and board, creating any of the three whose id is not one of the caller's. */
    JSONObject insertMenuInfo(JSONObject body) throws Exception {
        String phone = session(str(body, "jwttoken"));
        JSONObject board = upsert("MenuBoard", phone, num(body, "MenuBoardInfo_id", -1));
        if (!board.has("MenuBoardName")) fill(body, board, "", "", "MenuBoardName,MenuBoardNameEnglish");
        JSONObject category = find("Category", phone, num(body, "CategoryInfo_id", -1));
        if (category == null) {
            category = insert("Category", obj("PhoneNumber", phone));
            fill(body, category, "", "", "PackageName,CategoryNameEnglish");
        }
        if (!children(BOARD_LINK, "MenuBoardId", board.getInt("Id"), "CategoryId").contains(category.getInt("Id")))
            linkCategory(phone, board.getInt("Id"), category.getInt("Id"), -1);
        JSONObject menu = upsertMenu(body, phone, num(body, "MenuInfo_id", -1));
        if (!children(MENU_LINK, "CategoryId", category.getInt("Id"), "MenuId").contains(menu.getInt("Id")))
            linkMenu(phone, category.getInt("Id"), menu.getInt("Id"), -1);
        return obj("message", MENU_SAVED, "MenuInfo_id", menu.getInt("Id"), "CategoryInfo_id", category.getInt("Id"),
                "MenuBoardInfo_id", board.getInt("Id"));
    }

    // ---------------------------------------------------------------- ads
    private JSONObject adSync(JSONObject p, String base) throws Exception {
        int store = num(p, "store_id", -1);
        JSONObject weights = null;
        for (JSONObject w : t("AdWeight")) if (w.getInt("store_id") == store) weights = copy(w);
        JSONArray ads = new JSONArray();
        for (JSONObject ad : t("Ad")) {
            if (ad.getInt("store_id") != store) continue;
            ads.put(copy(ad).put("ad_id", ad.getInt("Id")).put("media_url", blobUrl(base, ad.getString("file"))));
        }
        return obj("weights", weights, "ads", ads);
    }

    private JSONObject adReport(JSONObject p) throws Exception {
        JSONArray reports = p.optJSONArray("reports");
        if (reports == null) throw new ApiError(400, "reports is required");
        for (int i = 0; i < reports.length(); i++) insert("AdReport", copy(reports.getJSONObject(i)).put("received_at", now()));
        return obj("success", true, "result", obj("saved", reports.length()));
    }
}
