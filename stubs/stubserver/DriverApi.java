package stubserver;

import static stubserver.AppServer.answer;
import static stubserver.AppServer.on;
import static stubserver.AppServer.save;
import static stubserver.AppServer.single;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * 服务端替身 (stand-in for the app's server): the paths of DriverInforActivity, UploadInforActivity, FaceActivity and
 * ForgetFaceActivity (their uploads, contacts, regions and credentials are in AppServer).
 */
final class DriverApi {

    private DriverApi() {
    }

    static void register() {
        // 客服电话: code 0 and list; a "contacts" record of member "" (stub/put, its "list") replaces data.json's
        on("common/contact", r -> {
            JsonObject seeded = single("", "contacts");
            JsonObject o = answer(0, "", null);
            o.add("list", seeded != null ? seeded.get("list") : AppServer.data.get("contacts"));
            return o;
        });
        // 实名认证资料: code 1 成功, else msg; kept as the member's user record (Member/getUser returns it)
        on("Login/PerfectInformation", r -> {
            if (r.get("face_pic").isEmpty()) {
                return answer(0, "请先完成人脸识别", null);
            }
            save(r, "user", single(r.mid(), "user"));
            return answer(1, "提交成功", null);
        });
        // 身份证识别: code 1 成功; the words under "idcard" in -Djyyh.words
        on("Login/getIDCardInfo", r -> {
            JsonObject words = AppServer.BLOBS.containsKey(r.get("idcard_pic")) ? AppServer.words("idcard") : null;
            if (words == null) {
                return answer(0, "识别失败，请上传清晰的身份证照片", null);
            }
            JsonObject d = words.deepCopy();
            d.addProperty("idcard_pic", AppServer.url(r.get("idcard_pic")));
            return answer(1, "识别成功", d);
        });
        // 人脸比对: code 0 and pic (the key the face picture is kept under)
        on("bd/match", r -> {
            if (!AppServer.BLOBS.containsKey(r.get("img1"))) {
                return answer(1, "身份证照片不存在", null);
            }
            JsonObject o = face(r.mid(), r.get("img2"));
            if (o == null) {
                return answer(1, "人脸比对失败", null);
            }
            return o;
        });
        // 重置支付密码: code 0 成功
        on("member/resetPayPwd", r -> {
            if (r.get("pwd").isEmpty()) {
                return answer(1, "请输入支付密码", null);
            }
            if (!r.get("pwd").equals(r.get("re_pwd"))) {
                return answer(1, "两次输入的密码不一致", null);
            }
            if (r.get("code").isEmpty()) {
                return answer(1, "请输入验证码", null);
            }
            if (face(r.mid(), r.get("img2")) == null) {
                return answer(1, "人脸验证失败", null);
            }
            JsonObject pay = save(r, "pay", single(r.mid(), "pay"));
            pay.remove("re_pwd");
            pay.remove("code");
            pay.remove("img2");
            return answer(0, "修改支付密码成功", null);
        });
    }

    /** Keeps a base64 face picture as an object; code 0 and its key as pic, or null when it is no picture. */
    static JsonObject face(String mid, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        String key = "face/" + mid + "_" + AppServer.newId() + ".jpg";
        AppServer.keep(key, bytes, "image/jpeg");
        JsonObject o = answer(0, "", null);
        o.addProperty("pic", key);
        return o;
    }
}
