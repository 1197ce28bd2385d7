/*
 * Holds the ordered list of A4-sized pages being drawn and serializes them into PDF bytes through
 * PdfWriter. startDocument creates the first page, and addPage appends another; both replace
 * currentPage, so callers always draw on the most recently added page. build writes objects in a
 * fixed order because PdfWriter numbers them 1, 2, 3 in call order: catalog, page tree, font, one
 * page object per page, then one content stream per page.
 */
package uz.viatix.doc.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uz.viatix.doc.writer.PdfWriter;

public class PdfDocument {
    private final List<PdfPage> pages;
    /**
     * Null until startDocument runs; afterwards always the last page added to pages.
     */
    private PdfPage currentPage;
    private final int pageWidth = 595;  // A4 width in points
    private final int pageHeight = 842; // A4 height in points
    
    public PdfDocument() {
        this.pages = new ArrayList<>();
    }
    
    public void startDocument() {
        currentPage = new PdfPage(pageWidth, pageHeight);
        pages.add(currentPage);
    }
    
    public PdfPage getCurrentPage() {
        return currentPage;
    }
    
    public PdfPage addPage() {
        currentPage = new PdfPage(pageWidth, pageHeight);
        pages.add(currentPage);
        return currentPage;
    }
    
    public byte[] build() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PdfWriter writer = new PdfWriter(baos);
        
        writer.writeHeader();
        
        // The catalog becomes object 1 and points at object 2, which is correct only because the
        // page tree is the very next object written.
        int catalogObj = writer.writeCatalog(2);
        
        // Page objects follow the catalog, pages and font objects
        List<Integer> pageObjRefs = new ArrayList<>();
        // Page objects are numbered from 4, after catalog 1, page tree 2 and font 3. With two
        // pages they get 4 and 5, and contentObjStart is 3 + 1 + 2 = 6, so the content streams
        // become 6 and 7.
        for (int i = 0; i < pages.size(); i++) {
            pageObjRefs.add(4 + i);
        }
        
        int pagesObj = writer.writePagesObject(pageObjRefs);
        
        // Write font
        int fontObj = writer.writeFont();
        
        // Write page objects, then page contents
        int contentObjStart = fontObj + 1 + pages.size();
        for (int i = 0; i < pages.size(); i++) {
            PdfPage page = pages.get(i);
            int contentObj = contentObjStart + i;
            writer.writePage(fontObj + 1 + i, pagesObj, fontObj, contentObj, page);
        }
        
        // Content streams are written only after all page objects, so their sequential numbers
        // match the contentObjStart + i references already placed in the page objects.
        for (int i = 0; i < pages.size(); i++) {
            PdfPage page = pages.get(i);
            writer.writePageContent(contentObjStart + i, page);
        }
        
        writer.writeXrefAndTrailer(catalogObj, pages.size());
        
        return baos.toByteArray();
    }
}
