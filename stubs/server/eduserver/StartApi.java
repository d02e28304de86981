package eduserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The start's calls on the school backend: CAS settings, update check and splash picture, all
 * answered from data "config". The splash picture itself is served at splash/&lt;imgName&gt;.
 */
class StartApi {

    static void register(EduServer s) {
        s.on("app/config/getCasConfigInfo/", req -> {
            JsonObject c = config(s);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("casCompany", c.get("casCompany").getAsInt());
            // the CAS sign-in service is this same server
            map.put("casLonginAddr", s.url());
            Map<String, Object> cas = new LinkedHashMap<>();
            cas.put("casStatus", c.get("casStatus").getAsInt());
            cas.put("guestMode", c.get("guestMode").getAsInt());
            cas.put("casConfigMap", map);
            return EduServer.ok(cas);
        });

        s.on("app/config/checkUpdate/", req -> {
            JsonObject v = config(s).getAsJsonObject("version");
            int appVersion;
            try {
                appVersion = Integer.parseInt(req.str("versionCode"));
            } catch (Exception e) {
                appVersion = 0;
            }
            Map<String, Object> update = new LinkedHashMap<>();
            if (v == null || appVersion >= v.get("versionCode").getAsInt()) {
                update.put("updateType", 0);
            } else {
                update.put("updateType", v.get("updateType").getAsInt());
                update.put("url", address(s, v.get("url").getAsString()));
                update.put("remark", v.get("remark").getAsString());
            }
            return EduServer.ok(update);
        });

        s.on("app/config/checkStartImg/", req -> {
            JsonObject p = config(s).getAsJsonObject("splash");
            Map<String, Object> pic = new LinkedHashMap<>();
            if (p == null) {
                pic.put("status", 0);
                return EduServer.ok(pic);
            }
            String name = p.get("imgName").getAsString();
            long time = p.get("timeStamp").getAsLong();
            if (name.equals(req.str("imgName")) && String.valueOf(time).equals(req.str("timeStame"))) {
                pic.put("status", 0);
            } else {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("imgUrl", s.url() + "splash/" + name);
                img.put("imgName", name);
                img.put("timeStamp", time);
                pic.put("status", 1);
                pic.put("result", img);
            }
            return EduServer.ok(pic);
        });

        // the configured splash picture: a plain PNG in the configured colour
        s.on("splash/", req -> {
            JsonObject p = config(s).getAsJsonObject("splash");
            if (p == null || !p.get("imgName").getAsString().equals(req.last())) {
                return null;
            }
            JsonElement color = p.get("color");
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(color == null ? "#2E6BE6" : color.getAsString()).getRGB();
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }

    static JsonObject config(EduServer s) {
        return s.data.getAsJsonObject("config");
    }

    /** A configured address on this server ("page/x") made whole; full addresses are kept. */
    static String address(EduServer s, String path) {
        return path.startsWith("http") ? path : s.url() + path;
    }
}
