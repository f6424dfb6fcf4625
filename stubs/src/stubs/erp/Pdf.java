// Stand-in for the ERP server (not the real one): report and print-layout PDFs.
package stubs.erp;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/** A plain A4 PDF: a title, header lines, then a table of rows, continued over pages. */
final class Pdf {
    /** Held so the setting stays: the standard fonts' fallback warnings are noise here. */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger("org.apache.pdfbox");

    static {
        QUIET.setLevel(java.util.logging.Level.SEVERE);
    }

    private Pdf() {
    }

    static byte[] render(String title, List<String> head, List<String> cols, List<List<String>> rows) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            float width = PDRectangle.A4.getWidth() - 80, colW = cols.isEmpty() ? width : width / cols.size();
            Writer w = new Writer(doc);
            w.line(PDType1Font.HELVETICA_BOLD, 16, 40, title);
            for (String h : head) w.line(PDType1Font.HELVETICA, 10, 40, h);
            w.y -= 8;
            for (int i = 0; i < cols.size(); i++) w.cell(PDType1Font.HELVETICA_BOLD, 40 + i * colW, colW, cols.get(i));
            w.y -= 14;
            for (List<String> r : rows) {
                for (int i = 0; i < r.size(); i++) w.cell(PDType1Font.HELVETICA, 40 + i * colW, colW, r.get(i));
                w.y -= 14;
                if (w.y < 50) w.page();
            }
            w.cs.close();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Writer {
        final PDDocument doc;
        PDPageContentStream cs;
        float y;

        Writer(PDDocument doc) throws IOException {
            this.doc = doc;
            page();
        }

        void page() throws IOException {
            if (cs != null) cs.close();
            PDPage p = new PDPage(PDRectangle.A4);
            doc.addPage(p);
            cs = new PDPageContentStream(doc, p);
            y = PDRectangle.A4.getHeight() - 50;
        }

        void line(PDType1Font f, float size, float x, String text) throws IOException {
            text(f, size, x, text);
            y -= size + 6;
        }

        void cell(PDType1Font f, float x, float w, String text) throws IOException {
            String t = safe(text);
            while (t.length() > 1 && f.getStringWidth(t) / 1000 * 9 > w - 4) t = t.substring(0, t.length() - 1);
            text(f, 9, x, t);
        }

        void text(PDType1Font f, float size, float x, String text) throws IOException {
            cs.beginText();
            cs.setFont(f, size);
            cs.newLineAtOffset(x, y);
            cs.showText(safe(text));
            cs.endText();
        }

        /** Only characters the standard fonts can show. */
        static String safe(String s) {
            StringBuilder b = new StringBuilder();
            for (char c : (s == null ? "" : s).toCharArray()) b.append(c >= 32 && c < 127 || c >= 160 && c < 256 ? c : '?');
            return b.toString();
        }
    }
}
