package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.*;

/**
 * Part of the replacement API server stand-in: pages under /stub/ for the person or test that
 * plays the phone or looks at what the app sent. Each answers JSON (QR pages answer HTML).
 */
final class StubEndpoints {

    static void register() {
        // the phone scans a QR code (as user uid, default the first user) ...
        route("/stub/qr/scan", req -> {
            QrCode qr = qrCodes.get(req.param("code", ""));
            if (qr == null || System.currentTimeMillis() > qr.expiry) return "<html><body>二维码无效或已过期</body></html>";
            qr.uid = req.param("uid", str(list("users").get(0), "uid"));
            qr.state = "scanned";
            return "<html><body>已扫码：" + str(user(qr.uid), "nickname") + " <a href=\"/stub/qr/confirm?code="
                    + req.param("code", "") + "\">确认登录</a></body></html>";
        });
        // ... and confirms the login
        route("/stub/qr/confirm", req -> {
            QrCode qr = qrCodes.get(req.param("code", ""));
            if (qr == null || !qr.state.equals("scanned")) return "<html><body>请先扫码</body></html>";
            qr.state = "confirmed";
            return "<html><body>已确认登录</body></html>";
        });
        // the SMS the phone received
        route("/stub/sms", req -> {
            String[] sent = smsCodes.get(req.param("phone", ""));
            return sent == null ? err(1, "no code sent") : ok(obj("code", sent[0]));
        });
        // the code drawn in the last captcha image of a token
        route("/stub/captcha", req -> {
            String code = captchas.get(req.param("token", ""));
            return code == null ? err(1, "no captcha") : ok(obj("code", code));
        });
        // let every short token of a user run out (the long token stays good for a refresh)
        route("/stub/expire", req -> {
            int n = 0;
            for (Session s : sessions.values()) {
                if (s.uid.equals(req.param("uid", ""))) {
                    s.expireIn = 0;
                    n++;
                }
            }
            return ok(obj("expired", n));
        });
        // what the app has sent: reports, log uploads, analytics batches, login callbacks
        route("/stub/state", req -> {
            JsonObject follows = new JsonObject();
            for (String uid : roomFollows.keySet()) follows.add(uid, json(roomFollows.get(uid)));
            JsonObject ups = new JsonObject();
            for (String uid : upFollows.keySet()) ups.add(uid, json(upFollows.get(uid)));
            JsonArray rep;
            synchronized (reports) {
                rep = array(reports);
            }
            JsonArray up;
            synchronized (uploads) {
                up = array(uploads);
            }
            return ok(obj("reports", rep, "uploads", up, "dots", dots.size(), "loginTasks", loginTasks.size(),
                    "roomFollows", follows, "upFollows", ups, "sessions", sessions.size()));
        });
    }
}
