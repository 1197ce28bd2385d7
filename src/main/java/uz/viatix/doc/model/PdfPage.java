package uz.viatix.doc.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One page's drawing, kept as elements in the order they were added. Positions count down from
 * the page's top edge, as the generator lays things out; each element turns them into PDF's
 * bottom-up space only when it is written, which is why toContent takes the page height.
 */
public class PdfPage {
    // Where the running y starts on every page, and how close to the bottom edge it may come.
    private static final int TOP_MARGIN = 60;
    private static final int BOTTOM_MARGIN = 50;
    
    private final int width;
    private final int height;
    private final List<PdfElement> elements;
    private int currentY;
    
    public PdfPage(int width, int height) {
        this.width = width;
        this.height = height;
        this.elements = new ArrayList<>();
        this.currentY = TOP_MARGIN;
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    public List<PdfElement> getElements() {
        return elements;
    }
    
    public int getCurrentY() {
        return currentY;
    }
    
    public void moveY(int delta) {
        currentY += delta;
    }
    
    public boolean needsNewPage(int space) {
        return currentY + space > height - BOTTOM_MARGIN;
    }
    
    public void addText(String text, int x, int y, int fontSize, boolean bold) {
        addText(text, x, y, fontSize, bold, "#000000");
    }
    
    /**
     * y is the baseline. Bold is drawn as fill-then-stroke (render mode 2) with a thin outline in
     * the same colour, because the document registers only the one font, F1.
     */
    public void addText(String text, int x, int y, int fontSize, boolean bold, String color) {
        String rgb = rgb(color);
        String outline = bold ? String.format(Locale.ROOT, "%s RG 0.5 w ", rgb) : "";
        elements.add(pageHeight -> String.format(Locale.ROOT, "%s rg %sBT /F1 %d Tf %d Tr %d %d Td (%s) Tj ET\n",
            rgb, outline, fontSize, bold ? 2 : 0, x, pageHeight - y, escape(text)));
    }
    
    /**
     * x, y is the top-left corner and the rectangle reaches height points down, so its lower edge
     * in PDF space is pageHeight - y - height.
     */
    public void addRectangle(int x, int y, int width, int height, String color) {
        elements.add(pageHeight -> String.format(Locale.ROOT, "%s rg %d %d %d %d re f\n",
            rgb(color), x, pageHeight - y - height, width, height));
    }
    
    public void addLine(int x1, int y1, int x2, int y2, String color) {
        elements.add(pageHeight -> String.format(Locale.ROOT, "%s RG 1 w %d %d m %d %d l S\n",
            rgb(color), x1, pageHeight - y1, x2, pageHeight - y2));
    }
    
    /**
     * The backslash goes first, so the escapes added after it are not escaped again. The bullet
     * becomes its WinAnsi code, which the writer's Latin-1 conversion would otherwise turn into '?'.
     */
    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace("•", "\\225");
    }
    
    /** Turns "#rrggbb" into the three 0-to-1 components that rg and RG take. */
    private static String rgb(String color) {
        int value = Integer.parseInt(color.substring(1), 16);
        return String.format(Locale.ROOT, "%.3f %.3f %.3f",
            (value >> 16 & 0xff) / 255.0, (value >> 8 & 0xff) / 255.0, (value & 0xff) / 255.0);
    }
    
    /** A drawing step that writes itself as content-stream operators. */
    public interface PdfElement {
        String toContent(int pageHeight);
    }
}
