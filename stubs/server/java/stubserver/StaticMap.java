// Stand-in for AMap's static map renderer (http://restapi.amap.com/v3/staticmap), reached through the JVM's proxy.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A plain picture in place of a rendered map: AMap's default size of 400*400, or size=w*h when the
 * URL gives one, in one solid light colour with a red dot at the centre, where location (the
 * centre of the map) puts the marker. No map is drawn and no key is checked.
 */
final class StaticMap {
    static final String HOST = "restapi.amap.com";
    static final String PATH = "/v3/staticmap";
    private static final int DEFAULT_SIZE = 400;
    private static final int MAX_SIZE = 1024;

    private StaticMap() {
    }

    /** GET /v3/staticmap (location, size, markers, key): the PNG. */
    static Http.Resp png(Http.Req r) throws IOException {
        int w = DEFAULT_SIZE;
        int h = DEFAULT_SIZE;
        String[] size = r.s("size").split("\\*");
        if (size.length == 2) {
            try {
                w = Math.max(1, Math.min(MAX_SIZE, Integer.parseInt(size[0].trim())));
                h = Math.max(1, Math.min(MAX_SIZE, Integer.parseInt(size[1].trim())));
            } catch (NumberFormatException e) {
                w = DEFAULT_SIZE;
                h = DEFAULT_SIZE;
            }
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8EEF2));
        g.fillRect(0, 0, w, h);
        int d = Math.max(6, Math.min(w, h) / 16);
        g.setColor(new Color(0xFF0000));
        g.fillOval(w / 2 - d / 2, h / 2 - d / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Http.Resp.bytes("image/png", out.toByteArray());
    }
}
