/*
 * Checks the hand-built PDF writer. A two-page document must have correct object numbering,
 * cross-reference offsets and stream lengths, and must open in PDFBox. Page positions must flip
 * from top-down to PDF space, and the margin check and text escaping are checked by exact numbers.
 * pages is public so the generator tests can read their output with it.
 */
package uz.viatix.doc.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

public class PdfDocumentTest {
    
    /**
     * Reads the text back as a PDF reader would, one string a page. Sorted by position, so the
     * order is the one a reader sees on the page.
     */
    public static String[] pages(byte[] pdf) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setSortByPosition(true);
            // Each page ends with "\n\f", so splitting on form feed gives one string per page,
            // each ending in a newline. String.split drops the empty string after the last page,
            // so the array length is the page count.
            stripper.setPageEnd("\n\f");
            return stripper.getText(doc).split("\f");
        }
    }
    
    @Test
    void buildsTwoPagesThatAReaderOpens() throws IOException {
        PdfDocument document = new PdfDocument();
        document.startDocument();
        PdfPage first = document.getCurrentPage();
        first.addText("First page", 40, first.getCurrentY(), 12, false);
        first.addRectangle(40, 100, 200, 30, "#3b82f6");
        first.addLine(40, 150, 555, 150, "#e5e7eb");
        PdfPage second = document.addPage();
        second.addText("Second page", 40, second.getCurrentY(), 12, true);
        
        byte[] pdf = document.build();
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        
        assertTrue(raw.startsWith("%PDF-1.4\n"));
        assertTrue(raw.endsWith("%%EOF"));
        assertTrue(raw.contains("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>"));
        // Catalog, page tree and font take objects 1 to 3, the two pages take 4 and 5, and their
        // content streams take 6 and 7.
        assertTrue(raw.contains("2 0 obj\n<< /Type /Pages /Kids [4 0 R 5 0 R ] /Count 2 >>"));
        assertTrue(raw.contains("3 0 obj\n<< /Type /Font"));
        assertTrue(Pattern.compile("4 0 obj\n<< /Type /Page /Parent 2 0 R [^\n]*/Contents 6 0 R >>").matcher(raw).find());
        assertTrue(Pattern.compile("5 0 obj\n<< /Type /Page /Parent 2 0 R [^\n]*/Contents 7 0 R >>").matcher(raw).find());
        
        // indexOf finds the newline before "xref", so adding one gives the offset of the keyword
        // itself, which startxref must name.
        int xref = raw.indexOf("\nxref\n") + 1;
        assertTrue(raw.endsWith("startxref\n" + xref + "\n%%EOF"));
        // Only in-use "n" entries match, so the free entry for object 0 is skipped and the count
        // starts at 1. Each 10-digit offset must land on its own object header.
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n \n").matcher(raw.substring(xref));
        int object = 0;
        while (entry.find()) {
            object++;
            assertTrue(raw.startsWith(object + " 0 obj\n", Integer.parseInt(entry.group(1))));
        }
        assertEquals(7, object);
        
        // DOTALL lets the match span lines, and the lazy group stops at each stream's own
        // endstream. Char count equals byte count under ISO_8859_1, so /Length must include the
        // last newline before endstream.
        Matcher stream = Pattern.compile("/Length (\\d+) >>\nstream\n(.*?)endstream", Pattern.DOTALL).matcher(raw);
        while (stream.find()) {
            assertEquals(Integer.parseInt(stream.group(1)), stream.group(2).length());
        }
        
        String[] pages = pages(pdf);
        assertEquals(2, pages.length);
        assertEquals("First page", pages[0].trim());
        assertEquals("Second page", pages[1].trim());
    }
    
    @Test
    void turnsTopDownPositionsIntoPdfSpace() {
        PdfPage page = new PdfPage(595, 842);
        page.addText("x", 40, 100, 12, false);
        page.addRectangle(40, 100, 60, 30, "#000000");
        page.addLine(40, 100, 555, 200, "#000000");
        
        // With a page 842 high, 842 - 100 = 742 is the text baseline, 842 - 100 - 30 = 712 is the
        // rectangle's lower edge, and 842 - 200 = 642 is the line's end.
        assertTrue(page.getElements().get(0).toContent(842).contains("40 742 Td"));
        assertTrue(page.getElements().get(1).toContent(842).contains("40 712 60 30 re"));
        assertTrue(page.getElements().get(2).toContent(842).contains("40 742 m 555 642 l"));
    }
    
    @Test
    void needsNewPageAtTheBottomMargin() {
        PdfPage page = new PdfPage(595, 842);
        page.moveY(700);
        // The running y starts at 60, so 760 + 32 reaches exactly 50 points above the bottom.
        assertFalse(page.needsNewPage(32));
        // 760 + 33 = 793, which exceeds 842 - 50 = 792.
        assertTrue(page.needsNewPage(33));
    }
    
    @Test
    void textReadsBackAsWrittenWithItsRenderMode() throws IOException {
        PdfDocument document = new PdfDocument();
        document.startDocument();
        PdfPage page = document.getCurrentPage();
        page.addText("• it's a) b( c\\d Café", 40, 100, 12, true, "#ff0000");
        page.addText("plain", 40, 130, 12, false);
        
        byte[] pdf = document.build();
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        
        // The doubled backslashes are Java escaping: the file holds \225 for the bullet and \), \(
        // and \\ for the others, while é stays one Latin-1 byte.
        assertTrue(raw.contains("(\\225 it's a\\) b\\( c\\\\d Caf\u00e9) Tj"));
        assertTrue(raw.contains("1.000 0.000 0.000 RG 0.5 w BT /F1 12 Tf 2 Tr"));
        assertTrue(raw.contains("0.000 0.000 0.000 rg BT /F1 12 Tf 0 Tr"));
        // Reading back through PDFBox must undo every escape, so the text matches what was passed
        // to addText.
        assertEquals("• it's a) b( c\\d Café\nplain", pages(pdf)[0].trim());
    }
}
