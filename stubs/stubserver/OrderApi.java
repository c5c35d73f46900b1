package stubserver;

import static stubserver.AppServer.answer;
import static stubserver.AppServer.byId;
import static stubserver.AppServer.find;
import static stubserver.AppServer.on;
import static stubserver.AppServer.out;
import static stubserver.AppServer.str;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务端替身 (stand-in for the app's server): the order paths of ModifyPriceActivity, ZhbdActivity (装货) and
 * XhbdActivity (卸货). Records by order id: price {price, pic}; load {pre_pic, load_pic, load_driver_img};
 * unload {real_pic, unload_pic, unload_driver_img}; order {upload: 0} (seeded) closes the order's uploads.
 * Order/waterAddress answers the server's time and, as the place, the address sent, else "lon,lat" as sent; with
 * neither it refuses (code 1, upload 0).
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register() {
        // 修改运费: code 0 成功, code 1 + msg 失败
        on("order/changePrice", r -> {
            String id = r.get("id");
            if (id.isEmpty() || id.equals("0")) {
                return answer(1, "订单不存在", null);
            }
            try {
                if (Double.parseDouble(r.get("price")) <= 0) {
                    return answer(1, "请输入正确的运费", null);
                }
            } catch (NumberFormatException e) {
                return answer(1, "请输入正确的运费", null);
            }
            JsonObject rec = byId(r.mid(), "price", id);
            rec.addProperty("price", r.get("price"));
            rec.addProperty("pic", r.get("pic"));
            return answer(0, "修改成功", null);
        });
        // 水印信息: type 1 装货, 2 卸货; code 0 成功, code 1 + msg 失败; upload 1 可上传, 0 不可
        on("Order/waterAddress", r -> {
            String id = r.get("id");
            String place = !r.get("address").isEmpty() ? r.get("address")
                    : r.get("lon").isEmpty() && r.get("lat").isEmpty() ? "" : r.get("lon") + "," + r.get("lat");
            String type = r.get("type");
            JsonObject o;
            if (id.isEmpty()) {
                o = answer(1, "订单不存在", null);
            } else if (!type.equals("1") && !type.equals("2")) {
                o = answer(1, "类型错误", null);
            } else if (place.isEmpty()) {
                o = answer(1, "未获取到当前位置，请开启定位后重试", null);
            } else {
                o = answer(0, "", null);
                o.addProperty("address", place);
                o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                o.addProperty("notice", str(AppServer.data.getAsJsonObject("notice"), type));
            }
            o.addProperty("upload", o.get("code").getAsInt() == 0 && open(r.mid(), id) ? 1 : 0);
            return o;
        });
        on("Order/driverLoadPicInfo", r -> pictures(r.mid(), r.get("order_id"), "load"));
        on("Order/driverUnloadPicInfo", r -> pictures(r.mid(), r.get("order_id"), "unload"));
        // 保存装货/卸货图片: code 1 成功
        on("Order/driverLoadPicSave", r -> save(r, "load", "pre_pic", "load_pic", "driver_img", "load_driver_img"));
        on("Order/driverUnloadPicSave", r -> save(r, "unload", "real_pic", "unload_pic", "unload_driver_img", "unload_driver_img"));
    }

    static boolean open(String mid, String orderId) {
        JsonObject order = find(mid, "order", "id", orderId);
        return order == null || !str(order, "upload").equals("0");
    }

    static JsonObject pictures(String mid, String orderId, String kind) {
        if (orderId.isEmpty()) {
            return answer(0, "订单不存在", null);
        }
        JsonObject rec = find(mid, kind, "id", orderId);
        return answer(1, "", rec == null ? new JsonObject() : out(rec));
    }

    static JsonObject save(AppServer.Req r, String kind, String pic, String scene, String driverParam, String driver) {
        String orderId = r.get("order_id");
        if (orderId.isEmpty()) {
            return answer(0, "订单不存在", null);
        }
        if (!open(r.mid(), orderId)) {
            return answer(0, "当前订单不可上传图片", null);
        }
        if (r.get("pic").isEmpty() || r.get(scene).isEmpty() || r.get(driverParam).isEmpty()) {
            return answer(0, "请上传全部图片", null);
        }
        JsonObject rec = byId(r.mid(), kind, orderId);
        rec.addProperty(pic, r.get("pic"));
        rec.addProperty(scene, r.get(scene));
        rec.addProperty(driver, r.get(driverParam));
        return answer(1, "保存成功", null);
    }
}
