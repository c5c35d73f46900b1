package stubserver;

import static stubserver.AppServer.answer;
import static stubserver.AppServer.load;
import static stubserver.AppServer.on;
import static stubserver.AppServer.store;

import com.google.gson.JsonObject;

/**
 * 服务端替身 (stand-in for the app's server): the document paths of EditDrivingActivity, EditPhotoActivity and
 * TackPhotoEditActivity, and recognition (member/checkCardWords). Success is code 0 throughout; a refusal is code 1
 * and msg. Loaders find the record by car_id (a submitted vehicle), else by its id, or the member's only one.
 */
final class DocumentApi {

    private DocumentApi() {
    }

    static void register() {
        // 证件识别: the words of -Djyyh.words under the type sent (2 驾驶证, 4 行驶证, 7 从业资格证, 8 道路运输证)
        on("member/checkCardWords", r -> {
            if (r.get("img").isEmpty() || !AppServer.BLOBS.containsKey(r.get("img"))) {
                return answer(1, "图片不存在，请重新上传", null);
            }
            JsonObject words = AppServer.words(r.get("type"));
            return words == null ? answer(1, "识别失败，请上传清晰的证件照片", null) : answer(0, "识别成功", words);
        });
        // 驾驶本 (one per member); the recognised name and number are its true_name and card_id
        on("Member/getDrivingBookInfo", load("driving", null));
        AppServer.Api driving = store("driving", null, true, "driving_license_pic", "请上传驾驶证图片");
        on("Member/editDrivingBook", r -> {
            JsonObject o = driving.answer(r);
            JsonObject rec = AppServer.single(r.mid(), "driving");
            if (o.get("code").getAsInt() == 0 && rec.has("jsb_name")) {
                rec.addProperty("true_name", AppServer.str(rec, "jsb_name"));
                rec.addProperty("card_id", AppServer.str(rec, "jszjhm"));
            }
            return o;
        });
        // 行驶本正本
        on("Member/zDrivingBook", load("vehicle", "id"));
        on("Member/addzDrivingBook", store("vehicle", "id", false, "xsb_pic", "请上传行驶证图片"));
        on("Member/editzDrivingBook", store("vehicle", "id", true, "xsb_pic", "请上传行驶证图片"));
        // 行驶本副本
        on("Member/fDrivingBook", load("vehicle_copy", "id"));
        on("Member/addfDrivingBook", store("vehicle_copy", "id", false, null, null));
        on("Member/editfDrivingBook", store("vehicle_copy", "id", true, null, null));
        // 从业资格证 (one per member)
        on("Member/getQualification", load("qualification", null));
        on("Member/editQualification", store("qualification", null, true, "zgz_pic", "请上传从业资格证图片"));
        // 道路运输许可证
        on("Member/getRoadTransportPermit", load("transport", "id"));
        on("Member/addRoadTransportPermit", store("transport", "id", false, "dlys_img", "请上传道路运输许可证图片"));
        on("Member/editRoadTransportPermit", store("transport", "id", true, "dlys_img", "请上传道路运输许可证图片"));
        // 挂靠协议 (one per member)
        on("Member/getAgreement", load("agreement", null));
        on("Member/editAgreement", store("agreement", null, true, "agreement_url", "请上传挂靠协议图片"));
        // 司机声明 / 车主声明
        on("Member/getDeclaration", load("declaration", "id"));
        on("Member/addDeclaration", store("declaration", "id", false, "declaration_url", "请上传声明图片"));
        on("Member/editDeclaration", store("declaration", "id", true, "declaration_url", "请上传声明图片"));
        // 车辆图片
        on("Member/getCarPic", load("car_pic", "id"));
        on("Member/addCarPic", store("car_pic", "id", false, "car_pic", "请上传车辆图片"));
        on("Member/editCarPic", store("car_pic", "id", true, "car_pic", "请上传车辆图片"));
        // 营业执照 (企业信息); is_edit 1 unless a seeded record locks it with 0
        AppServer.Api company = load("company", "company_info_id");
        on("Member/getCompanyInfo", r -> {
            JsonObject o = company.answer(r);
            if (o.has("data") && !o.getAsJsonObject("data").has("is_edit")) {
                o.getAsJsonObject("data").addProperty("is_edit", 1);
            }
            return o;
        });
        on("Member/addCompanyInfo", store("company", "id", false, "business_license_pic", "请上传营业执照图片"));
        on("Member/editCompanyInfo", store("company", "id", true, "business_license_pic", "请上传营业执照图片"));
    }
}
