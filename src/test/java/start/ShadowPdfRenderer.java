/*
 * Host part (registered in src/test/resources/robolectric.properties, for the tests and the start): Android's PdfRenderer
 * needs the device's PDF engine, which Robolectric can't run on this JVM. This plain stand-in reads the page count and
 * each page's MediaBox (its own or its parents') from the file's uncompressed page objects, refuses a file that is not a
 * PDF with an IOException as the renderer does, and draws nothing: the pages stay blank.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor reads the whole descriptor once, indexes every object by number and turns each
 * page dictionary into a {width, height} pair in sizes, so a bad file fails before the renderer
 * exists. getPageCount and openPage answer from that list alone. openPage calls the real Page
 * constructor, which Robolectric routes to ShadowPage, and that shadow copies its pair from the
 * renderer's shadow by index. Rendering and both close methods do nothing.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Group 1 is the object number and group 2 the body up to the first endobj that follows; the
     * generation number is matched but dropped, and objects packed inside compressed object
     * streams never match.
     */
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    /**
     * The lookahead keeps page-tree nodes out: in "/Type /Pages" an "s" follows "/Page", so only
     * real page dictionaries match.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    /**
     * Captures the raw text between the brackets, such as "0 0 612 792", for splitting later.
     */
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");

    @RealObject private PdfRenderer renderer;
    /**
     * One {width, height} pair in points per page, kept in the order the page objects appear in
     * the file text, not in page-tree order.
     */
    private final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String pdf;
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(input)) {
            // ISO-8859-1 maps every byte to exactly one char, so binary stream data cannot fail to
            // decode and the regexes see the ASCII keywords unchanged.
            pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (!pdf.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
        Map<String, String> objects = new HashMap<>();
        List<String> pages = new ArrayList<>();
        for (Matcher m = OBJECT.matcher(pdf); m.find(); ) {
            // When two objects share a number, the one found later replaces the earlier one.
            objects.put(m.group(1), m.group(2));
            if (PAGE.matcher(m.group(2)).find()) pages.add(m.group(2));
        }
        if (pages.isEmpty()) throw new IOException("no pages");
        for (String dict : pages) {
            Matcher box;
            // Walks up the /Parent chain until some dictionary carries a MediaBox; a dictionary
            // with no /Parent, or one whose parent object was not indexed, ends the walk with an
            // IOException.
            while (!(box = MEDIA_BOX.matcher(dict)).find()) {
                Matcher parent = PARENT.matcher(dict);
                dict = parent.find() ? objects.get(parent.group(1)) : null;
                if (dict == null) throw new IOException("page without a MediaBox");
            }
            // Width is x2 - x1 and height is y2 - y1, each rounded: [0 0 612 792] gives 612 x 792,
            // and [10 20 300.6 420] gives round(290.6) = 291 by round(400) = 400.
            String[] v = box.group(1).trim().split("\\s+");
            sizes.add(new int[]{Math.round(Float.parseFloat(v[2]) - Float.parseFloat(v[0])),
                    Math.round(Float.parseFloat(v[3]) - Float.parseFloat(v[1]))});
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= sizes.size()) throw new IllegalArgumentException("Invalid page index");
        // This index check is the only one; ShadowPage reads sizes.get(index) without checking
        // again.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
