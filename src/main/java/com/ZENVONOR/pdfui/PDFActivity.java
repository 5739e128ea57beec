/*
 * Opens a PDF with PdfRenderer and renders every page up front into a bitmap. The pages are
 * stacked under a title in a scrolling vertical list.
 */
package com.ZENVONOR.pdfui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows a local PDF (extra "weburl" = file path, "webtitle" = title) page by page with Android's
 * PdfRenderer.
 */
public class PDFActivity extends Activity {
    /**
     * Kept open for the whole activity and closed in onDestroy.
     */
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("webtitle"));
        pages.addView(title);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        // A null path makes new File throw, which lands in the catch below.
        String path = getIntent().getStringExtra("weburl");
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
            int pageCount = renderer.getPageCount();
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Height follows the page's aspect ratio at screen width. For example, width 1080
                // and a 612x792 page give 1080*792/612 = 1397 after integer division. Math.max
                // keeps both divisor and height at least 1.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, so it is filled white before drawing the page.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView view = new ImageView(this);
                view.setAdjustViewBounds(true);
                view.setImageBitmap(bitmap);
                pages.addView(view);
            }
        } catch (Exception e) {
            Toast.makeText(this, "无法打开PDF文件 Cannot open PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // renderer is null if opening the file failed before assignment.
        if (renderer != null) renderer.close();
        super.onDestroy();
    }
}
