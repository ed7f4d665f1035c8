/*
 * Tests ImageLoader against a local HTTP server. The server sends the app's heart_love.png for
 * paths that start with /pic, a 404 for every other path, and counts each kind of request. Loading
 * runs on the loader's thread pool and results are posted to the main looper, so await polls a
 * condition while idling that looper. The tests check the stub, the scale type, the file and
 * memory caches, and clearCache, and that missing, empty or replaced urls leave the stub in place.
 */
package com.sellato.govtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sellato.govtravel.ImageLoader.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class ImageLoaderTest extends AppTestBase {
    HttpServer server;
    AtomicInteger pictureRequests = new AtomicInteger();
    AtomicInteger missingRequests = new AtomicInteger();
    String base;

    @Before
    public void startServer() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/heart_love.png"));
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/pic");
            (found ? pictureRequests : missingRequests).incrementAndGet();
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found)
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds. The idle between sleeps runs the posts that
        // set the picture.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean showsPicture(ImageView view) {
        // A picture set through setImageBitmap has no resource id, which tells it apart from the
        // stub, itself a BitmapDrawable made from a resource.
        return view.getDrawable() instanceof BitmapDrawable && drawableRes(view.getDrawable()) <= 0;
    }

    @Test
    public void theStubShowsUntilThePictureArrivesAndTheCachesKeepIt() throws Exception {
        ImageLoader loader = new ImageLoader(app);
        loader.stub_id = R.drawable.markeronmap;
        loader.ScaleForReady = ImageView.ScaleType.CENTER_CROP;
        ImageView view = new ImageView(app);
        loader.DisplayImage(base + "/pic1.png", view);
        assertEquals(R.drawable.markeronmap, drawableRes(view.getDrawable()));
        await(() -> showsPicture(view));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
        File cacheDir = new File(app.getCacheDir(), "images");
        // The download leaves exactly one file in the images folder.
        assertEquals(1, cacheDir.list().length);

        // Another loader finds it in the memory cache.
        ImageView second = new ImageView(app);
        // The memory cache is static, so a second loader shows the picture at once, and the
        // request count stays at 1.
        new ImageLoader(app).DisplayImage(base + "/pic1.png", second);
        assertTrue(showsPicture(second));
        assertEquals(1, pictureRequests.get());

        // clearCache empties both caches, so the next display shows the stub again and downloads a
        // second time.
        loader.clearCache();
        assertEquals(0, cacheDir.list().length);
        loader.DisplayImage(base + "/pic1.png", view);
        assertEquals(R.drawable.markeronmap, drawableRes(view.getDrawable()));
        await(() -> showsPicture(view));
        assertEquals(2, pictureRequests.get());
    }

    @Test
    public void aMissingOrReplacedPictureLeavesTheStub() throws Exception {
        ImageLoader loader = new ImageLoader(app);
        ImageView missing = new ImageView(app);
        loader.DisplayImage(base + "/missing.png", missing);
        ImageView empty = new ImageView(app);
        // An empty url shows the stub and starts no download.
        loader.DisplayImage("", empty);
        ImageView replaced = new ImageView(app);
        loader.DisplayImage(base + "/pic2.png", replaced);
        // The second call records "" as the view's url, so when pic2 arrives it no longer matches
        // and the stub stays. pic2 still lands in the file cache.
        loader.DisplayImage("", replaced);

        // Waits for the single 404 and for pic2's file, the only file cached.
        await(() -> missingRequests.get() == 1 && new File(app.getCacheDir(), "images").list().length == 1);
        // The extra wait and idle give any late post a chance to run before the stubs are checked.
        Thread.sleep(200);
        idle();
        assertEquals(R.drawable.appicon, drawableRes(missing.getDrawable()));
        assertEquals(R.drawable.appicon, drawableRes(empty.getDrawable()));
        assertEquals(R.drawable.appicon, drawableRes(replaced.getDrawable()));
        assertEquals(1, pictureRequests.get());
    }
}
