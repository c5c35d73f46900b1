package stubserver;

import static stubserver.AppServer.answer;
import static stubserver.AppServer.find;
import static stubserver.AppServer.idOf;
import static stubserver.AppServer.load;
import static stubserver.AppServer.on;
import static stubserver.AppServer.out;
import static stubserver.AppServer.save;
import static stubserver.AppServer.single;
import static stubserver.AppServer.store;
import static stubserver.AppServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务端替身 (stand-in for the app's server): the paths of activity/myvehicle (OwnerInfoActivity, AddVehicleActivity,
 * InputAutographActivity) and Member/getCarTemporary, which loads an unsubmitted record by id and type for the
 * document screens too. Success is code 0; a refusal is code 1 and msg.
 */
final class VehicleApi {

    /** getCarTemporary's type → kind. */
    static final Map<String, String> TEMPORARY = Map.of("1", "vehicle", "2", "car_pic", "3", "transport",
            "4", "declaration", "5", "vehicle_copy", "6", "owner");

    private VehicleApi() {
    }

    static void register() {
        on("Member/getCarTemporary", r -> {
            String kind = TEMPORARY.get(r.get("type"));
            if (kind == null) {
                return answer(1, "类型错误", null);
            }
            if (r.get("id").isEmpty()) {
                // 车主信息尚未保存时只取备注 (OwnerInfoActivity.getRemark): no record yet, no remark
                return "owner".equals(kind) ? answer(0, "获取成功", new JsonObject()) : answer(1, "缺少id", null);
            }
            JsonObject rec = find(r.mid(), kind, "id", r.get("id"));
            return rec == null ? answer(1, "记录不存在", null) : answer(0, "获取成功", out(rec));
        });
        // 车主信息
        on("Member/getOwnerInfo", load("owner", "id"));
        on("Member/addOwnerInfo", store("owner", "id", false, null, null));
        on("Member/editOwnerInfo", store("owner", "id", true, null, null));
        // 实名认证信息 (what Login/PerfectInformation received), with region names and numeric region ids
        on("Member/getUser", r -> {
            JsonObject user = single(r.mid(), "user");
            if (user == null) {
                return answer(1, "未实名认证", null);
            }
            JsonObject sign = single(r.mid(), "sign");
            JsonObject o = user.deepCopy();
            if (sign != null) {
                o.add("sign_pic", sign.get("sign_pic"));
            }
            o = out(o);
            for (String level : new String[]{"province", "city", "county"}) {
                String id = str(user, level);
                o.addProperty(level, id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0);
                if (str(user, level + "_name").isEmpty()) {
                    o.addProperty(level + "_name", AppServer.regionName(id));
                }
            }
            return answer(0, "获取成功", o);
        });
        // 提交车辆: ids of the owner (optional), 行驶本正本, 车辆图片, 道路运输许可证; they get the vehicle's id as car_id
        on("Member/subCarInfo", r -> {
            List<JsonObject> parts = new ArrayList<>();
            for (String id : r.get("ids").split(",")) {
                JsonObject rec = null;
                for (String kind : new String[]{"owner", "vehicle", "car_pic", "transport"}) {
                    rec = rec != null ? rec : find(r.mid(), kind, "id", id.trim());
                }
                if (rec == null) {
                    return answer(1, "请完善车辆信息", null);
                }
                parts.add(rec);
            }
            JsonObject car = save(r, "car", null);
            for (JsonObject rec : parts) {
                rec.add("car_id", car.get("id"));
            }
            return answer(0, "提交成功", idOf(car));
        });
        // 电子签名 (one per member; Member/getUser answers it as the user's sign_pic)
        on("Member/editElectronicSign", store("sign", null, true, "sign_pic", "请先签名"));
    }
}
