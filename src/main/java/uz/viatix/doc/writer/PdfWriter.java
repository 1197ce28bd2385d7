/*
 * Writes a minimal PDF 1.4 file into an in-memory byte stream, with one indirect object per public
 * write call. writeObject numbers objects 1, 2, 3 in call order and records where each one starts;
 * writeXrefAndTrailer later lists those offsets in the cross-reference table. Callers must
 * therefore write objects in the order that matches the numbers they reference. Every string is
 * written as ISO-8859-1 bytes.
 */
package uz.viatix.doc.writer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uz.viatix.doc.model.PdfPage;

public class PdfWriter {
    private final ByteArrayOutputStream output;
    /**
     * Byte offset of object n is stored at index n - 1, in writing order.
     */
    private final List<Long> objectOffsets;
    private int objectCount;
    
    public PdfWriter(ByteArrayOutputStream output) {
        this.output = output;
        this.objectOffsets = new ArrayList<>();
        this.objectCount = 0;
    }
    
    public void writeHeader() throws IOException {
        write("%PDF-1.4\n");
    }
    
    public int writeCatalog(int pagesRef) throws IOException {
        return writeObject(String.format("<< /Type /Catalog /Pages %d 0 R >>", pagesRef));
    }
    
    public int writePagesObject(List<Integer> pageRefs) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<< /Type /Pages /Kids [");
        for (int pageRef : pageRefs) {
            sb.append(pageRef).append(" 0 R ");
        }
        sb.append("] /Count ").append(pageRefs.size()).append(" >>");
        return writeObject(sb.toString());
    }
    
    public int writeFont() throws IOException {
        return writeObject("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
    }
    
    /**
     * The MediaBox comes from the page's own size, for example [0 0 595 842] for the pages
     * PdfDocument creates. The font is exposed to the content stream under the name F1.
     */
    public int writePage(int pageNum, int parentRef, int fontRef, int contentRef, PdfPage page) throws IOException {
        String pageObj = String.format(
            "<< /Type /Page /Parent %d 0 R /Resources << /Font << /F1 %d 0 R >> >> " +
            "/MediaBox [0 0 %d %d] /Contents %d 0 R >>",
            parentRef, fontRef, page.getWidth(), page.getHeight(), contentRef
        );
        return writeObject(pageObj);
    }
    
    /**
     * Concatenates each element's content-stream text, passing it the page height. /Length is the
     * character count of the assembled text.
     */
    public int writePageContent(int contentNum, PdfPage page) throws IOException {
        StringBuilder content = new StringBuilder();
        for (PdfPage.PdfElement element : page.getElements()) {
            content.append(element.toContent(page.getHeight()));
        }
        
        String obj = String.format("<< /Length %d >>\nstream\n%sendstream", 
            content.length(), content.toString());
        return writeObject(obj);
    }
    
    public void writeXrefAndTrailer(int catalogRef, int pageCount) throws IOException {
        // Captured before the xref keyword is written, because startxref must give the byte
        // position where that keyword begins.
        long xrefOffset = output.size();
        write("xref\n");
        // The table covers object 0, the free-list head written next, plus every written object;
        // for example, 7 objects give "0 8".
        write(String.format("0 %d\n", objectCount + 1));
        write("0000000000 65535 f \n");
        
        for (long offset : objectOffsets) {
            // Each entry is exactly 20 bytes: a 10-digit zero-padded offset, a space, generation
            // 00000, a space, n, a space and a newline.
            write(String.format("%010d 00000 n \n", offset));
        }
        
        write("trailer\n");
        write(String.format("<< /Size %d /Root %d 0 R >>\n", objectCount + 1, catalogRef));
        write("startxref\n");
        write(String.format("%d\n", xrefOffset));
        write("%%EOF");
    }
    
    private int writeObject(String content) throws IOException {
        objectCount++;
        // The offset is taken before writing, so it points at the "N 0 obj" line that opens the
        // object.
        objectOffsets.add((long) output.size());
        write(String.format("%d 0 obj\n%s\nendobj\n", objectCount, content));
        return objectCount;
    }
    
    private void write(String str) throws IOException {
        output.write(str.getBytes("ISO-8859-1"));
    }
}
