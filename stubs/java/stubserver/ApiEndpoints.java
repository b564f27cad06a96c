/*
 * Registers the HTTP routes the app calls and answers each from the loaded data and the server's
 * shared state: register() runs the eight groups (home, categories, rooms, authors, videos,
 * search, account, misc), each of which binds paths to handlers through route(). Handlers read
 * records with list() and data(), filter and sort them (live rooms by hot value, videos by view
 * count or creation time), cut pages with page() or pageNo(), and wrap the result with ok() or
 * err(); a few answer a bare object, HTML or raw bytes instead. Follows, captchas, QR codes, SMS
 * codes and sessions live in shared collections from ApiServer, so a follow, login or captcha made
 * by one request is seen by later ones. A captcha is removed at its first check, an SMS code once
 * it matches, and a confirmed QR code turns to used after one read.
 */
package stubserver;

import com.evmeto.lib.http.JniMakeUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.ApiServer.*;

/**
 * Part of the replacement API server stand-in: the endpoints the app calls, each computed from the
 * data file and the server's state.
 */
final class ApiEndpoints {

    static void register() {
        home();
        categories();
        roomRoutes();
        authors();
        videoRoutes();
        search();
        account();
        misc();
    }

    // ─── home ───────────────────────────────────────────────────────────────────────────────

    private static void home() {
        // banner: the most viewed videos and the hottest live rooms
        route("/lapi/interact/tv/top", req -> {
            List<JsonObject> vids = list("videos");
            vids.sort(Comparator.comparingInt((JsonObject v) -> num(v, "view_num")).reversed());
            JsonArray slide = new JsonArray();
            for (JsonObject v : page(vids, 0, 3)) {
                JsonObject a = author(str(v, "up_id"));
                slide.add(obj("id", num(v, "vid"), "title", str(v, "title"), "image", image(req, "video_" + str(v, "hash_id")),
                        "hashid", str(v, "hash_id"), "vid", str(v, "hash_id"), "nickname", str(a, "nickname"),
                        "avatar", image(req, "avatar_" + str(a, "up_id"))));
            }
            JsonArray liveSlide = new JsonArray();
            for (JsonObject r : page(liveRoomsByHot(), 0, 3)) {
                liveSlide.add(obj("id", num(r, "room_id"), "title", str(r, "room_name"), "pic_url", image(req, "room_" + str(r, "room_id")),
                        "tv_pic_url", image(req, "room_" + str(r, "room_id")), "source", "live", "room", room(req, r)));
            }
            return ok(obj("slide", slide, "live", obj("slide", liveSlide)));
        });
        // hot row: live rooms by hot value, paged
        route("/mgapi/livenc/home/getRecList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : page(liveRoomsByHot(), req.intParam("offset", 0), req.intParam("limit", 10))) {
                out.add(obj("type", 1, "room", room(req, r)));
            }
            return ok(out);
        });
        // category rows: each second-level category with its live rooms
        route("/live/home/getRecCateRoomList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c2 : cate2s()) {
                int id = num(c2, "cate2_id");
                List<JsonObject> rs = filter(liveRoomsByHot(), r -> num(r, "cate2_id") == id);
                if (rs.isEmpty()) continue;
                out.add(obj("cate2_id", id, "cate2_name", str(c2, "cate2_name"), "show_more", rs.size() > 4 ? 1 : 0,
                        "rooms", array(rooms(req, page(rs, 0, 4)))));
            }
            return ok(obj("list", out));
        });
    }

    // ─── categories ─────────────────────────────────────────────────────────────────────────

    static JsonObject cate2Json(Request req, JsonObject c1, JsonObject c2) {
        String id = str(c2, "cate2_id");
        return obj("cate1_id", num(c1, "cate1_id"), "cate_id", num(c1, "cate1_id"), "cate2_id", num(c2, "cate2_id"),
                "cate2_name", str(c2, "cate2_name"), "cate2_short_name", str(c2, "short_name"),
                "short_name", str(c2, "short_name"), "icon_url", image(req, "cate_" + id),
                "small_icon_url", image(req, "cate_s_" + id), "square_icon_url", image(req, "cate_q_" + id),
                "is_vertical", num(c2, "is_vertical"), "push_nearby", 0);
    }

    private static void categories() {
        route("/live/Cate/getTabCate1List", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c1 : list("categories")) {
                out.add(obj("cate_id", num(c1, "cate1_id"), "cate_name", str(c1, "cate_name"), "tab_id", num(c1, "tab_id"),
                        "icon", image(req, "cate1_" + str(c1, "cate1_id")), "hover_icon", image(req, "cate1_h_" + str(c1, "cate1_id")),
                        "level", 1, "short_name", str(c1, "short_name")));
            }
            return ok(out);
        });
        // second-level categories with live rooms, hottest first
        route("/live/cate/gettabreccate2s", req -> {
            JsonArray out = new JsonArray();
            Set<Integer> seen = new LinkedHashSet<>();
            for (JsonObject r : liveRoomsByHot()) {
                JsonObject[] c = cate(num(r, "cate2_id"));
                if (!seen.add(num(c[1], "cate2_id"))) continue;
                out.add(obj("cate_id", num(c[1], "cate2_id"), "cate_name", str(c[1], "cate2_name"), "tab_id", num(c[0], "tab_id"),
                        "icon", image(req, "cate_" + str(c[1], "cate2_id")), "hover_icon", image(req, "cate_h_" + str(c[1], "cate2_id")),
                        "level", 2, "short_name", str(c[1], "short_name")));
            }
            return ok(out);
        });
        route("/live/Cate/getTabCate2List", req -> {
            int tab = req.intParam("tab_id", -1);
            JsonArray out = new JsonArray();
            for (JsonObject c1 : list("categories")) {
                if (num(c1, "tab_id") != tab) continue;
                for (JsonElement c2 : c1.getAsJsonArray("cate2_list")) out.add(cate2Json(req, c1, c2.getAsJsonObject()));
            }
            return ok(obj("total", out.size(), "cate2_list", out));
        });
        route("/live/cate/mGetCate2", req -> {
            List<String> ids = Arrays.asList(req.param("cate2_id", "").replaceAll("[\\[\\] ]", "").split(","));
            JsonArray out = new JsonArray();
            for (String id : ids) {
                if (id.isEmpty()) continue;
                JsonObject[] c = cate(Integer.parseInt(id));
                if (c[1].size() > 0) out.add(cate2Json(req, c[0], c[1]));
            }
            return ok(out);
        });
        // start config: category tree, chat servers, download switch (no envelope)
        route("/package/tv_start.json", req -> {
            JsonArray cates = new JsonArray();
            for (JsonObject c1 : list("categories")) {
                JsonArray c2s = new JsonArray();
                for (JsonElement c2 : c1.getAsJsonArray("cate2_list")) c2s.add(cate2Json(req, c1, c2.getAsJsonObject()));
                cates.add(obj("cate1_id", str(c1, "cate1_id"), "cate_name", str(c1, "cate_name"), "short_name", str(c1, "short_name"), "cate2_list", c2s));
            }
            String host = req.host.contains(":") ? req.host.substring(0, req.host.lastIndexOf(':')) : req.host;
            JsonArray barrage = new JsonArray();
            barrage.add(obj("ip", host, "port", String.valueOf(danmuPort)));
            JsonArray servers = new JsonArray();
            servers.add(obj("domain", host, "port", String.valueOf(danmuPort)));
            JsonObject down = data().getAsJsonObject("tv_down").deepCopy();
            down.addProperty("down_url", req.base() + "/stub/apk/app.apk");
            return obj("common/mobile/cate", cates, "common/mobile/barrage", barrage, "common/barrage/server", servers, "common/mobile/tv_down", down);
        });
    }

    // ─── rooms ──────────────────────────────────────────────────────────────────────────────

    private static void roomRoutes() {
        // cateType 0: all, 1: first-level cateId, 2: second-level cateId; live rooms by hot value
        route("/gv2api/rkc/roomlist", req -> {
            int type = req.intParam("cateType", 0);
            int id = req.intParam("cateId", 0);
            List<JsonObject> rs = filter(liveRoomsByHot(), r -> type == 0
                    || (type == 1 && num(cate(num(r, "cate2_id"))[0], "cate1_id") == id)
                    || (type == 2 && num(r, "cate2_id") == id));
            List<JsonObject> items = rooms(req, page(rs, req.intParam("offset", 0), req.intParam("limit", 16)));
            return ok(obj("list", array(items), "roomRule", "", "msg", "", "ct", obj("iv", "0", "wt", "0", "tag", "", "tn", "")));
        });
        // watch-history batch: only the requested rooms, in the order asked ("1,2" or "1, 2")
        route("/api/v1/room_batch", req -> {
            JsonArray out = new JsonArray();
            for (String id : req.param("ids", "").replace(" ", "").split(",")) {
                JsonObject r = roomData(id);
                if (r != null) out.add(room(req, r));
            }
            return ok(obj("list", out));
        });
        route("/Livenc/User/getFollowRoomList", req -> needUser(req, req.param("token", ""), uid -> {
            List<JsonObject> rs = new ArrayList<>();
            for (String rid : new ArrayList<>(follows(roomFollows, uid))) {
                JsonObject r = roomData(rid);
                if (r != null) rs.add(r);
            }
            List<JsonObject> items = rooms(req, page(rs, req.intParam("offset", 0), req.intParam("limit", 18)));
            return ok(obj("room_list", array(items)));
        }));
        route("/live/room/info2/*", req -> {
            String rid = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject r = roomData(rid);
            if (r == null) return err(104, "房间不存在");
            JsonObject o = room(req, r);
            String host = req.host.contains(":") ? req.host.substring(0, req.host.lastIndexOf(':')) : req.host;
            JsonArray dylist = new JsonArray();
            dylist.add(obj("ip", host, "port", String.valueOf(danmuPort)));
            o.add("servers", obj("dylist", dylist, "dytime", String.valueOf(nowSeconds())));
            o.addProperty("show_status", String.valueOf(num(r, "show_status")));
            return ok(o);
        });
        // follow a room; already followed answers 120011
        route("/livenc/user/followAddRemind", req -> needUser(req, req.param("token", ""), uid -> {
            String rid = req.param("rid", "");
            if (roomData(rid) == null) return err(104, "房间不存在");
            if (!follows(roomFollows, uid).add(rid)) return err(120011, "已关注");
            return ok("关注成功");
        }));
        route("/livenc/user/followCancelMany", req -> needUser(req, req.param("token", ""), uid -> {
            for (String rid : req.param("rids", "").split(",")) follows(roomFollows, uid).remove(rid.trim());
            return ok("取消关注成功");
        }));
        route("/live/room/getLastLiveToRecomInfo", req -> {
            JsonObject r = roomData(req.param("rid", ""));
            if (r == null) return err(104, "房间不存在");
            return ok(obj("type", "live", "id", num(r, "room_id"), "thumbnail", image(req, "room_" + str(r, "room_id")),
                    "show_time", String.valueOf(num(r, "show_time")), "is_vertical", num(r, "is_vertical")));
        });
        // live stream: 111 banned, 114 not live; the URL points back at this server
        route("/lapi/live/appGetPlayer/stream/*", req -> {
            String rid = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject r = roomData(rid);
            if (r == null) return err(104, "房间不存在");
            if (r.has("banned") && r.get("banned").getAsBoolean()) return err(111, "房间已被关闭");
            if (!live(r)) return err(114, "主播未开播");
            if (!streamSignatureOk(req, rid)) return err(403, "签名错误");
            JsonArray rates = data().getAsJsonArray("rates");
            String rate = str(rates.get(0).getAsJsonObject(), "rate");
            for (JsonElement e : rates) if (str(e.getAsJsonObject(), "rate").equals(req.param("rate", ""))) rate = req.param("rate", "");
            JsonArray cdns = data().getAsJsonArray("cdns");
            String cdn = str(cdns.get(0).getAsJsonObject(), "cdn");
            for (JsonElement e : cdns) if (str(e.getAsJsonObject(), "cdn").equals(req.param("cdn", ""))) cdn = req.param("cdn", "");
            return ok(obj("room_id", rid, "rtmp_url", req.base() + "/stream/live", "rtmp_live", rid + "_" + rate + ".flv?cdn=" + cdn,
                    "rate", rate, "rtmp_cdn", cdn, "cdnsWithName", cdns, "rateSetting", rates, "is_pass_player", "0",
                    "eticket", JsonNull.INSTANCE, "owner_uid", String.valueOf(num(author(str(r, "up_id")), "uid"))));
        });
        // report: the captcha shown to this token must match
        route("/mgapi/super/reportRoom1", req -> {
            String token = req.param("token", "");
            String uid = uidOf(token);
            if (uid == null) return err(1, "请先登录");
            String expected = captchas.remove(token);
            if (expected == null || !expected.equalsIgnoreCase(req.param("captcha", "").trim())) return err(2, "验证码错误");
            reports.add(obj("uid", uid, "room_id", req.param("room_id", ""), "reason", req.param("reason", ""),
                    "report_type", req.param("report_type", "")));
            return ok("举报成功");
        });
        route("/mgapi/super/report/captcha", req -> {
            String code = digits(data().get("captcha_length").getAsInt());
            captchas.put(req.param("token", ""), code);
            return new Raw(200, "image/png", captchaPng(code));
        });
        // stream bodies, for the player stand-in: the picture size of the rate or quality, and a
        // video's duration in ms (0 for live): /stream/live/<rid>_<rate>.flv, /stream/vod/<hash>_<quality>.mp4
        route("/stream/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replaceAll("\\.[a-z0-9]+$", "");
            String id = name.contains("_") ? name.substring(0, name.lastIndexOf('_')) : name;
            String variant = name.substring(name.lastIndexOf('_') + 1);
            boolean vod = req.path.startsWith("/stream/vod/");
            JsonObject size = null;
            for (JsonElement e : data().getAsJsonArray(vod ? "vod_qualities" : "rates")) {
                if (str(e.getAsJsonObject(), vod ? "name" : "rate").equals(variant)) size = e.getAsJsonObject();
            }
            JsonObject media = vod ? videoData(id) : roomData(id);
            if (size == null || media == null || (!vod && !live(media))) return new Raw(404, "text/plain", new byte[0]);
            boolean vertical = num(media, "is_vertical") == 1;
            return obj("width", num(size, vertical ? "height" : "width"), "height", num(size, vertical ? "width" : "height"),
                    "duration", vod ? num(media, "duration") * 1000L : 0);
        });
    }

    /**
     * cptl/csign, when sent, must be the signer's stream signature of the room, time, the device id
     * of the User-Device header and the other parameters (client_sys=android signed, not sent).
     */
    static boolean streamSignatureOk(Request req, String rid) {
        String csign = req.query.get("csign");
        if (csign == null) return true;
        List<String> keys = new ArrayList<>();
        List<String> vals = new ArrayList<>();
        for (String k : req.query.keySet()) {
            if (k.equals("cptl") || k.equals("csign") || k.equals("amd") || k.equals("auth") || k.equals("time") || k.equals("aid")) continue;
            keys.add(k);
            vals.add(req.query.get(k));
        }
        if (!keys.contains("client_sys")) {
            keys.add("client_sys");
            vals.add("android");
        }
        String device = decodeBase64(String.valueOf(req.header("User-Device")));
        String did = device.contains("|") ? device.substring(0, device.indexOf('|')) : device;
        String[] auth = new JniMakeUrl().getVideoAuth(null, Integer.parseInt(rid), Long.parseLong(req.param("cptl", "0")), did,
                keys.toArray(new String[0]), vals.toArray(new String[0]), null, null);
        return auth[1].equals(csign);
    }

    // ─── authors ────────────────────────────────────────────────────────────────────────────

    static List<JsonObject> authorVideos(String upId) {
        List<JsonObject> vs = filter(list("videos"), v -> str(v, "up_id").equals(upId));
        vs.sort(Comparator.comparingInt((JsonObject v) -> num(v, "ctime")).reversed());
        return vs;
    }

    private static void authors() {
        route("/video/auth/getInfo", req -> {
            JsonObject a = author(req.param("up_id", ""));
            if (a == null) return err(105, "作者不存在");
            int plays = 0;
            List<JsonObject> vs = authorVideos(str(a, "up_id"));
            for (JsonObject v : vs) plays += num(v, "view_num");
            int replays = filter(vs, v -> num(v, "is_replay") == 1).size();
            JsonObject r = roomData(str(a, "room_id"));
            return ok(obj("nickname", str(a, "nickname"), "id", str(a, "up_id"), "sex", str(a, "sex"), "play_count", plays,
                    "follow_num", followerCount(a), "room_id", str(a, "room_id"), "author_avatar", image(req, "avatar_" + str(a, "up_id")),
                    "submit_num", vs.size(), "replay_num", replays, "no_replay_num", vs.size() - replays, "rec_count", vs.size(),
                    "is_anchor", "1", "is_living", r != null && live(r) ? "1" : "0", "nrt", "0",
                    "last_update_time", vs.isEmpty() ? "" : String.valueOf(num(vs.get(0), "ctime"))));
        });
        route("/video/auth/getAuthorShowList", req -> {
            String upId = req.param("up_id", "");
            List<JsonObject> shows = filter(list("shows"), s -> str(s, "up_id").equals(upId));
            shows.sort(Comparator.comparingInt((JsonObject s) -> num(s, "starttime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject s : page(shows, req.intParam("offset", 0), req.intParam("limit", 5))) {
                List<JsonObject> vs = filter(list("videos"), v -> num(v, "show_id") == num(s, "show_id"));
                out.add(obj("show_id", str(s, "show_id"), "title", str(s, "title"), "starttime", str(s, "starttime"),
                        "endtime", str(s, "endtime"), "time", String.valueOf(num(s, "endtime") - num(s, "starttime")),
                        "up_id", upId, "uid", String.valueOf(num(author(upId), "uid")), "video_list", array(videos(req, vs)),
                        "wonderful_list", new JsonArray()));
            }
            return ok(obj("count", String.valueOf(shows.size()), "list", out));
        });
        // one author list serves both the "videos" and the "related" tab; sort 2 = most viewed
        ApiServer.Handler authorList = req -> {
            List<JsonObject> vs = authorVideos(req.param("up_id", ""));
            if ("2".equals(req.param("sort", ""))) vs.sort(Comparator.comparingInt((JsonObject v) -> num(v, "view_num")).reversed());
            return ok(array(videos(req, page(vs, req.intParam("offset", 0), req.intParam("limit", 15)))));
        };
        route("/video/videoroomlist/getAuthorRecVideoList", authorList);
        route("/video/VideoRoomList/getAuthorVidList", authorList);
        route("/Videonc/Myfollow/isFollow", req -> needUser(req, req.param("token", ""), uid ->
                ok(obj("status", follows(upFollows, uid).contains(req.param("up_id", "")) ? "1" : "0"))));
        route("/videonc/myfollow/addFollowRemind", req -> needUser(req, req.param("token", ""), uid -> {
            String upId = req.param("up_id", "");
            if (author(upId) == null) return err(105, "作者不存在");
            follows(upFollows, uid).add(upId);
            return ok(obj("msg", "关注成功", "remind_tag", "1"));
        }));
        route("/Videonc/Myfollow/cancelFollow", req -> needUser(req, req.param("token", ""), uid -> {
            follows(upFollows, uid).remove(req.param("up_id", ""));
            return ok("取消关注成功");
        }));
    }

    // ─── videos ─────────────────────────────────────────────────────────────────────────────

    static JsonArray videoItems(Request req, List<JsonObject> vs) {
        JsonArray out = new JsonArray();
        for (JsonObject v : vs) out.add(obj("type", "video", "video", video(req, v)));
        return out;
    }

    private static void videoRoutes() {
        // cate_type 1: first-level cate_id, 2: second-level, else all; newest first
        route("/video/video/getListV2", req -> {
            int type = req.intParam("cate_type", 0);
            int id = req.intParam("cate_id", 0);
            List<JsonObject> vs = filter(list("videos"), v -> (type != 1 && type != 2)
                    || (type == 1 && num(cate(num(v, "cate2_id"))[0], "cate1_id") == id)
                    || (type == 2 && num(v, "cate2_id") == id));
            vs.sort(Comparator.comparingInt((JsonObject v) -> num(v, "ctime")).reversed());
            return ok(obj("list", videoItems(req, page(vs, req.intParam("offset", 0), req.intParam("limit", 20)))));
        });
        route("/videonc/home/getRecVideoList", req -> {
            List<JsonObject> vs = list("videos");
            vs.sort(Comparator.comparingInt((JsonObject v) -> num(v, "view_num")).reversed());
            return ok(obj("list", videoItems(req, page(vs, req.intParam("offset", 0), req.intParam("limit", 9)))));
        });
        route("/video/videoinfo/getvidinfo2", req -> {
            JsonObject v = videoData(req.param("vid", ""));
            if (v == null) return err(106, "视频不存在");
            JsonObject o = video(req, v);
            o.addProperty("follow_num", followerCount(author(str(v, "up_id"))));
            return ok(o);
        });
        route("/video/videoinfo/getDanMu", req -> {
            JsonObject v = videoData(req.param("vid", ""));
            if (v == null) return err(106, "视频不存在");
            JsonArray result = new JsonArray();
            int[] density = new int[Math.max(1, num(v, "duration") / 60 + 1)];
            int i = 0;
            for (JsonElement e : v.getAsJsonArray("danmu")) {
                JsonObject d = e.getAsJsonObject();
                result.add(obj("mid", str(v, "hash_id") + "_" + (i++), "ctt", str(d, "ctt"), "uid", str(d, "uid"), "nn", str(d, "nn"),
                        "col", str(d, "col"), "tl", String.valueOf(num(d, "tl")), "sts", String.valueOf(num(v, "ctime"))));
                density[Math.min(density.length - 1, num(d, "tl") / 60000)]++;
            }
            return ok(obj("result", result, "barrage_density", density));
        });
        route("/videonc/Stream/getAppPlayer", req -> {
            JsonObject v = videoData(req.param("vid", ""));
            if (v == null) return err(106, "视频不存在");
            JsonObject thumb = new JsonObject();
            for (JsonElement q : data().getAsJsonArray("vod_qualities")) {
                String name = str(q.getAsJsonObject(), "name");
                thumb.addProperty(name, req.base() + "/stream/vod/" + str(v, "hash_id") + "_" + name + ".mp4");
            }
            return ok(obj("thumb_video", thumb, "timestamp", String.valueOf(nowSeconds())));
        });
        // playlist: the author's videos, newest first
        route("/Video/videoinfo/getOmnOrLiveVod", req -> {
            JsonObject v = videoData(req.param("vid", ""));
            String upId = v != null ? str(v, "up_id") : req.param("up_id", "");
            List<JsonObject> vs = authorVideos(upId);
            return ok(obj("omnInfo", obj("oid", upId, "count", String.valueOf(vs.size()), "list", array(videos(req, vs))),
                    "liveInfo", JsonNull.INSTANCE));
        });
    }

    // ─── search ─────────────────────────────────────────────────────────────────────────────

    static JsonObject searchRoom(Request req, JsonObject r, String uid) {
        JsonObject a = author(str(r, "up_id"));
        boolean followed = uid != null && follows(roomFollows, uid).contains(str(r, "room_id"));
        return obj("room_id", num(r, "room_id"), "room_name", str(r, "room_name"), "nickname", str(a, "nickname"),
                "popularity", num(r, "hot"), "follow", followed ? 1 : 0, "hn", num(r, "hot"), "isLive", live(r) ? 1 : 0,
                "roomSrc", image(req, "room_" + str(r, "room_id")), "cateName", str(cate(num(r, "cate2_id"))[1], "cate2_name"),
                "icon", image(req, "avatar_" + str(a, "up_id")), "noRed", str(a, "nickname"), "isVertical", num(r, "is_vertical"),
                "ownerUid", num(a, "uid"), "desc", str(r, "room_name"));
    }

    private static void search() {
        // hot words: the data's words, at most 15
        route("/Live/Search/getTopKeyword", req -> {
            List<String> words = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("keywords")) words.add(e.getAsString());
            return ok(json(page(words, 0, 15)));
        });
        route("/Live/Search/getKeywordRecommend", req -> {
            String kw = req.param("kw", "").trim();
            Set<String> out = new LinkedHashSet<>();
            for (JsonObject r : list("rooms")) {
                if (contains(str(r, "room_name"), kw)) out.add(str(r, "room_name"));
            }
            for (JsonObject a : list("authors")) if (contains(str(a, "nickname"), kw)) out.add(str(a, "nickname"));
            for (JsonObject v : list("videos")) if (contains(str(v, "title"), kw)) out.add(str(v, "title"));
            for (JsonObject c : cate2s()) if (contains(str(c, "cate2_name"), kw)) out.add(str(c, "cate2_name"));
            return ok(json(page(new ArrayList<>(out), 0, 10)));
        });
        // label total | video | anchor | live; page is 1-based (below 1 counts as 1)
        route("/Live/Search/index", req -> {
            String kw = req.param("kw", "").trim();
            String label = req.param("label", "total");
            int pg = req.intParam("page", 1);
            int limit = req.intParam("limit", 15);
            String uid = uidOf(req.param("token", ""));
            List<JsonObject> vids = filter(list("videos"), v -> contains(str(v, "title"), kw) || contains(str(author(str(v, "up_id")), "nickname"), kw));
            List<JsonObject> lives = filter(liveRoomsByHot(), r -> contains(str(r, "room_name"), kw)
                    || contains(str(author(str(r, "up_id")), "nickname"), kw) || contains(str(cate(num(r, "cate2_id"))[1], "cate2_name"), kw));
            List<JsonObject> anchors = new ArrayList<>();
            for (JsonObject a : list("authors")) {
                JsonObject r = roomData(str(a, "room_id"));
                if (r != null && contains(str(a, "nickname"), kw)) anchors.add(r);
            }
            List<JsonObject> cates = filter(cate2s(), c -> contains(str(c, "cate2_name"), kw));
            JsonArray vidJson = new JsonArray();
            for (JsonObject v : pageNo(vids, pg, limit)) vidJson.add(video(req, v));
            JsonArray liveJson = new JsonArray();
            for (JsonObject r : pageNo(lives, pg, limit)) liveJson.add(searchRoom(req, r, uid));
            JsonArray anchorJson = new JsonArray();
            for (JsonObject r : pageNo(anchors, pg, limit)) anchorJson.add(searchRoom(req, r, uid));
            switch (label) {
                case "video":
                    return ok(obj("size", vids.size(), "video", vidJson));
                case "anchor":
                    return ok(obj("size", anchors.size(), "anchor", anchorJson));
                case "live":
                    return ok(obj("size", lives.size(), "live", liveJson));
                default:
                    JsonArray cateJson = new JsonArray();
                    for (JsonObject c : cates) {
                        cateJson.add(obj("tag_id", num(c, "cate2_id"), "tag_name", str(c, "cate2_name"), "noRed", str(c, "cate2_name"),
                                "pic_name", image(req, "cate_" + str(c, "cate2_id"))));
                    }
                    JsonArray idmatch = new JsonArray();
                    JsonObject byId = roomData(kw);
                    if (byId != null) idmatch.add(searchRoom(req, byId, uid));
                    return ok(obj("size", vids.size() + lives.size() + anchors.size() + cates.size(), "videocnt", vids.size(),
                            "livecnt", lives.size(), "catecnt", cates.size(), "anchorcnt", anchors.size(), "video", vidJson,
                            "live", liveJson, "cate", cateJson, "anchor", anchorJson, "idmatch", idmatch));
            }
        });
    }

    // ─── account (passport and user info) ───────────────────────────────────────────────────

    private static void account() {
        route("/v2/tool/timestamp", req -> ok(nowSeconds()));
        // QR login: issue a code the phone side scans and confirms (/stub/qr/...)
        route("/japi/app/scan/code", req -> {
            String code = randomToken(12);
            QrCode qr = new QrCode();
            int ttl = data().get("qr_expire_seconds").getAsInt();
            qr.expiry = System.currentTimeMillis() + ttl * 1000L;
            qrCodes.put(code, qr);
            return ok(obj("url", req.base() + "/stub/qr/scan?code=", "code", code, "expire", ttl));
        });
        // -4 waiting, -5 scanned (user_info), 0 confirmed (token, once), -2 expired, -1 unknown
        route("/japi/app/scan/auth", req -> {
            QrCode qr = qrCodes.get(req.param("code", ""));
            if (qr == null || qr.state.equals("used")) return err(-1, "无效的二维码");
            if (System.currentTimeMillis() > qr.expiry && !qr.state.equals("confirmed")) return err(-2, "二维码已过期");
            switch (qr.state) {
                case "scanned":
                    JsonObject u = user(qr.uid);
                    JsonObject o = err(-5, "已扫码");
                    o.add("data", obj("user_info", obj("nickname", str(u, "nickname"), "icon", image(req, "user_" + qr.uid))));
                    return o;
                case "confirmed":
                    qr.state = "used";
                    return ok(login(qr.uid, req.param("biz_type", "31")));
                default:
                    return err(-4, "等待扫码");
            }
        });
        route("/app/getShortToken", req -> {
            String longToken = req.param("long_token", req.header("long_token") == null ? "" : req.header("long_token"));
            for (ApiServer.Session s : sessions.values()) {
                if (s.longToken.equals(longToken)) return ok(issueShortToken(s));
            }
            return err(120012, "登录已失效");
        });
        route("/app/logout", req -> {
            String longToken = req.param("long_token", req.header("long_token") == null ? "" : req.header("long_token"));
            sessions.values().removeIf(s -> s.longToken.equals(longToken));
            return ok(new JsonObject());
        });
        route("/api/v1/my_info", req -> {
            String token = req.header("token") != null ? req.header("token") : req.param("token", "");
            return needUser(req, token, uid -> {
                JsonObject u = user(uid);
                return ok(obj("uid", uid, "nickname", str(u, "nickname"), "username", str(u, "username"),
                        "mobile_phone", str(u, "phone"), "avatar", obj("big", image(req, "user_" + uid), "middle", image(req, "user_m_" + uid),
                                "small", image(req, "user_s_" + uid)), "userlevel", obj("lv", num(u, "lv"))));
            });
        });
        route("/user/task/loginTask", req -> {
            loginTasks.add(req.param("token", ""));
            return obj("error", 0, "msg", "", "data", new JsonArray());
        });
        // SMS login: phone and area code arrive through the signer's data encryption
        route("/japi/app/login/sendCode", req -> {
            String phone = plain(req.param("phone", ""));
            if (!phone.matches("\\d{6,15}")) return errData(1, "手机号格式不正确");
            String code = digits(6);
            smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + data().get("sms_code_seconds").getAsLong() * 1000)});
            return ok("验证码已发送");
        });
        route("/japi/app/login/loginByCode", req -> {
            String phone = plain(req.param("phone", ""));
            String[] sent = smsCodes.get(phone);
            if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) return errData(2, "验证码已失效，请重新获取");
            if (!sent[0].equals(req.param("code", "").trim())) return errData(3, "验证码错误");
            smsCodes.remove(phone);
            JsonObject u = null;
            for (JsonObject x : list("users")) if (str(x, "phone").equals(phone)) u = x;
            if (u == null) {
                u = obj("uid", String.valueOf(3000 + list("users").size()), "nickname", "用户" + phone.substring(phone.length() - 4),
                        "username", "u" + phone, "phone", phone, "lv", 1);
                data().getAsJsonArray("users").add(u);
            }
            return ok(login(str(u, "uid"), req.param("biz_type", "31")));
        });
    }

    static String plain(String encrypted) {
        return new String(Base64.getDecoder().decode(encrypted.isEmpty() ? "" : encrypted), StandardCharsets.UTF_8);
    }

    // ─── update, web page, analytics, log upload, images ────────────────────────────────────

    private static void misc() {
        route("/venus/release/android/checkUpdate", req -> {
            JsonObject u = data().getAsJsonObject("update");
            int current = req.intParam("versionCode", 0);
            int latest = num(u, "versionCode");
            return obj("error", 0, "msg", "", "data", obj("needUpdate", latest > current ? 1 : 0, "versionCode", latest,
                    "versionName", str(u, "versionName"), "fileUrl", req.base() + "/stub/apk/app-" + latest + ".apk",
                    "fileSize", num(u, "fileSize"), "fileMd5", Md5.of(str(u, "versionName")), "changelog", str(u, "changelog")));
        });
        route("/H5nc/welcome/to", req -> "<html><head><title>" + req.param("id", "").replace("<", "&lt;") + "</title></head><body><h1>"
                + req.param("id", "").replace("<", "&lt;") + "</h1><p>" + req.query.size() + " params</p></body></html>");
        // analytics: POST stores the batch, GET answers the black list
        route("/fish3/app", req -> {
            if ("POST".equals(req.method)) {
                dots.add(req.param("m", ""));
                return ok(obj("count", dots.size()));
            }
            return ok(data().getAsJsonObject("dot_blacklist").toString());
        });
        route("/japi/conf", req -> obj("code", 0, "data", data().getAsJsonObject("crash_flags").toString()));
        ApiServer.Handler upload = req -> {
            byte[] file = req.files.get("file");
            if (file == null) return obj("code", "1002", "data", "no file");
            long limit = data().get("log_limit_mb").getAsLong() * 1024 * 1024;
            if (file.length > limit) return obj("code", "1003", "data", String.valueOf(data().get("log_limit_mb").getAsLong()));
            String md5 = req.param("fileMd5", "");
            if (!md5.isEmpty() && !md5.equalsIgnoreCase(Md5.of(file))) return obj("code", "1002", "data", "md5 mismatch");
            uploads.add(obj("path", req.path, "deviceId", req.param("deviceId", ""), "size", file.length));
            return obj("code", "0", "data", String.valueOf(data().get("log_limit_mb").getAsLong()));
        };
        route("/api/log", upload);
        route("/api/log/attach", upload);
        route("/stub/img/*", req -> new Raw(200, "image/png", solidPng(req.path, 32, 18)));
        route("/stub/apk/*", req -> new Raw(200, "application/vnd.android.package-archive", ("apk " + req.path).getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 hex of text or bytes. */
    static final class Md5 {
        static String of(String text) {
            return of(text.getBytes(StandardCharsets.UTF_8));
        }

        static String of(byte[] bytes) {
            try {
                StringBuilder sb = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
