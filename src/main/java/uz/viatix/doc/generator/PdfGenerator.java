/*
 * Renders a Project into PDF bytes by drawing text, rectangles and lines onto PdfPage objects held
 * by a PdfDocument. generate starts the document, then draws the title, a project heading, the
 * server list and each module with its endpoints, in that order, and finally asks the document to
 * serialize itself. Every section method re-reads the document's current page, so a page break
 * taken in one method carries over to the next. Before each block the code calls needsNewPage with
 * a height to reserve and switches to a newly added page when it returns true, and moveY advances
 * the running vertical position after each drawn item.
 */
package uz.viatix.doc.generator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uz.viatix.core.model.Endpoint;
import uz.viatix.core.model.Header;
import uz.viatix.core.model.Module;
import uz.viatix.core.model.Param;
import uz.viatix.core.model.Project;
import uz.viatix.core.model.Response;
import uz.viatix.core.model.Server;
import uz.viatix.doc.model.PdfDocument;
import uz.viatix.doc.model.PdfPage;

public class PdfGenerator {
    private final PdfDocument document;
    private final Project project;
    
    public PdfGenerator(Project project) {
        this.project = project;
        this.document = new PdfDocument();
    }
    
    /**
     * startDocument has to come first: it creates the first page, and until then getCurrentPage
     * returns null, which every section method below relies on.
     */
    public byte[] generate() throws IOException {
        document.startDocument();
        
        addTitle();
        addProjectInfo();
        addServers();
        addModules();
        
        return document.build();
    }
    
    private void addTitle() {
        PdfPage page = document.getCurrentPage();
        // The title lines sit at fixed y values 42, 72 and 92 rather than at getCurrentY(); only
        // the moveY(50) below advances the running position past them.
        page.addText(project.getName(), 40, 42, 24, true);
        page.addText("Version " + project.getVersion(), 40, 72, 12, false);
        page.addText(project.getDescription(), 40, 92, 11, false);
        page.moveY(50);
    }
    
    private void addProjectInfo() {
        PdfPage page = document.getCurrentPage();
        page.addText("Project Information", 40, page.getCurrentY(), 16, true);
        page.moveY(25);
    }
    
    private void addServers() {
        PdfPage page = document.getCurrentPage();
        
        // Reserves 100 points for the heading and the first server lines; each later server line
        // reserves 20 and advances 18.
        if (page.needsNewPage(100)) {
            page = document.addPage();
        }
        
        page.addText("Servers", 40, page.getCurrentY(), 14, true);
        page.moveY(20);
        
        for (Server server : project.getServers()) {
            if (page.needsNewPage(20)) {
                page = document.addPage();
            }
            // Server lines are indented to x 50, 10 points inside the 40-point left edge used by
            // the headings.
            page.addText("• " + server.getName() + ": " + server.getUrl(), 50, page.getCurrentY(), 10, false);
            page.moveY(18);
        }
        
        page.moveY(20);
    }
    
    private void addModules() {
        for (Module module : project.getModules()) {
            addModule(module);
        }
    }
    
    private void addModule(Module module) {
        PdfPage page = document.getCurrentPage();
        
        // Reserves 150 points so a module's header bar is not left at the foot of a page with none
        // of its endpoints after it.
        if (page.needsNewPage(150)) {
            page = document.addPage();
        }
        
        // Module header
        page.addRectangle(40, page.getCurrentY(), 515, 30, "#3b82f6");
        // The bar spans x 40 to 555 (40 + 515), giving 40-point margins on the 595-point page
        // width. The white name is drawn 20 points below the bar's top inside the 30-point bar,
        // and moveY(40) clears the bar plus a 10-point gap.
        page.addText(module.getName(), 50, page.getCurrentY() + 20, 14, true, "#ffffff");
        page.moveY(40);
        
        // addEndpoint fetches the current page again, so any page added here is picked up by the
        // next module.
        for (Endpoint endpoint : module.getEndpoints()) {
            addEndpoint(endpoint);
        }
    }
    
    /**
     * Draws one endpoint: a colored method badge with its name, the path, an optional purpose,
     * then each of path parameters, query parameters, headers, request body, responses and cURL
     * example that is present. The entry ends with a separator line. Sections that are null or
     * empty are skipped and take no vertical space.
     */
    private void addEndpoint(Endpoint endpoint) {
        PdfPage page = document.getCurrentPage();
        
        if (page.needsNewPage(200)) {
            page = document.addPage();
        }
        
        // Method badge
        String methodColor = getMethodColor(endpoint.getMethod());
        // The badge runs from x 40 to 100, so the endpoint name starts 10 points after it at x
        // 110. The method text and the name share the baseline y + 14 inside the 20-point badge,
        // and moveY(25) moves below it.
        page.addRectangle(40, page.getCurrentY(), 60, 20, methodColor);
        page.addText(endpoint.getMethod(), 50, page.getCurrentY() + 14, 10, true, "#ffffff");
        
        // Endpoint name
        page.addText(endpoint.getName(), 110, page.getCurrentY() + 14, 11, true, "#111827");
        page.moveY(25);
        
        // Path
        page.addText(endpoint.getPath(), 50, page.getCurrentY(), 9, false, "#6b7280");
        page.moveY(18);
        
        // Purpose
        if (endpoint.getPurpose() != null && !endpoint.getPurpose().isEmpty()) {
            page.addText(endpoint.getPurpose(), 50, page.getCurrentY(), 9, false, "#4b5563");
            page.moveY(18);
        }
        
        // Path Parameters
        if (endpoint.getPathParams() != null && !endpoint.getPathParams().isEmpty()) {
            page.moveY(5);
            page.addText("Path Parameters:", 50, page.getCurrentY(), 10, true, "#374151");
            page.moveY(15);
            
            for (Param param : endpoint.getPathParams()) {
                if (page.needsNewPage(20)) {
                    page = document.addPage();
                }
                // The asterisk marks a required parameter, and a missing example prints N/A; for
                // example name id, type long, required, no example gives "  • id (long) * - N/A".
                String paramText = "  • " + param.getName() + " (" + param.getType() + ")" +
                                  (param.isRequired() ? " *" : "") + " - " +
                                  (param.getExample() != null ? param.getExample() : "N/A");
                page.addText(paramText, 55, page.getCurrentY(), 8, false, "#6b7280");
                page.moveY(14);
            }
        }
        
        // Query Parameters
        if (endpoint.getQueryParams() != null && !endpoint.getQueryParams().isEmpty()) {
            // Section headings reserve 60 points so that a heading is not stranded at a page
            // bottom without its first rows.
            if (page.needsNewPage(60)) {
                page = document.addPage();
            }
            page.moveY(5);
            page.addText("Query Parameters:", 50, page.getCurrentY(), 10, true, "#374151");
            page.moveY(15);
            
            for (Param param : endpoint.getQueryParams()) {
                if (page.needsNewPage(20)) {
                    page = document.addPage();
                }
                String paramText = "  • " + param.getName() + " (" + param.getType() + ")" +
                                  (param.isRequired() ? " *" : "") + " - " +
                                  (param.getExample() != null ? param.getExample() : "N/A");
                page.addText(paramText, 55, page.getCurrentY(), 8, false, "#6b7280");
                page.moveY(14);
            }
        }
        
        // Headers
        if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
            if (page.needsNewPage(60)) {
                page = document.addPage();
            }
            page.moveY(5);
            page.addText("Headers:", 50, page.getCurrentY(), 10, true, "#374151");
            page.moveY(15);
            
            for (Header header : endpoint.getHeaders()) {
                if (page.needsNewPage(20)) {
                    page = document.addPage();
                }
                String headerText = "  • " + header.getName() + " (" + header.getType() + ")" +
                                   (header.isRequired() ? " *" : "") + " - " +
                                   (header.getExample() != null ? header.getExample() : "N/A");
                page.addText(headerText, 55, page.getCurrentY(), 8, false, "#6b7280");
                page.moveY(14);
            }
        }
        
        // Request Body
        if (endpoint.getRequestBody() != null) {
            if (page.needsNewPage(60)) {
                page = document.addPage();
            }
            page.moveY(5);
            page.addText("Request Body:", 50, page.getCurrentY(), 10, true, "#374151");
            page.moveY(15);
            // Only the body's type is printed, not its fields.
            page.addText("  Type: " + endpoint.getRequestBody().getType(), 55, page.getCurrentY(), 8, false, "#6b7280");
            page.moveY(14);
        }
        
        // Responses
        if (endpoint.getResponses() != null && !endpoint.getResponses().isEmpty()) {
            if (page.needsNewPage(60)) {
                page = document.addPage();
            }
            page.moveY(5);
            page.addText("Responses:", 50, page.getCurrentY(), 10, true, "#374151");
            page.moveY(15);
            
            for (Response response : endpoint.getResponses()) {
                if (page.needsNewPage(20)) {
                    page = document.addPage();
                }
                // Status and description are concatenated as they are, so a null description
                // prints as "null".
                String respText = "  • " + response.getStatus() + " - " + response.getDescription();
                page.addText(respText, 55, page.getCurrentY(), 8, false, "#6b7280");
                page.moveY(14);
            }
        }
        
        // Curl example
        if (endpoint.getCurlExample() != null && !endpoint.getCurlExample().isEmpty()) {
            if (page.needsNewPage(40)) {
                page = document.addPage();
            }
            page.moveY(5);
            page.addText("cURL Example:", 50, page.getCurrentY(), 10, true, "#374151");
            page.moveY(15);
            
            // Wrap long curl text
            String curl = endpoint.getCurlExample();
            // The command is split into 80-character chunks and drawn in a 7-point font with
            // 12-point line spacing.
            List<String> lines = wrapText(curl, 80);
            for (String line : lines) {
                if (page.needsNewPage(15)) {
                    page = document.addPage();
                }
                page.addText(line, 55, page.getCurrentY(), 7, false, "#4b5563");
                page.moveY(12);
            }
        }
        
        page.moveY(20);
        // The separator spans x 40 to 555, the same width as the module header bar.
        page.addLine(40, page.getCurrentY(), 555, page.getCurrentY(), "#e5e7eb");
        page.moveY(15);
    }
    
    /**
     * The method is upper-cased first, so "get" and "GET" get the same color. Any method not
     * listed, such as HEAD or OPTIONS, falls back to the gray also used for path text.
     */
    private String getMethodColor(String method) {
        return switch (method.toUpperCase()) {
            case "GET" -> "#3b82f6";
            case "POST" -> "#10b981";
            case "PUT" -> "#f59e0b";
            case "DELETE" -> "#ef4444";
            case "PATCH" -> "#8b5cf6";
            default -> "#6b7280";
        };
    }
    
    /**
     * Cuts the text into fixed-size chunks without regard to word boundaries, and only the last
     * chunk can be shorter. For example, 170 characters with maxLength 80 give chunks of 80, 80
     * and 10; empty text gives an empty list.
     */
    private List<String> wrapText(String text, int maxLength) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        
        while (start < text.length()) {
            int end = Math.min(start + maxLength, text.length());
            lines.add(text.substring(start, end));
            start = end;
        }
        
        return lines;
    }
}
