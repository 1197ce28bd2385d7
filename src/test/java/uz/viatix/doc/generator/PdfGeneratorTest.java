/*
 * Renders Project models with PdfGenerator and checks the result as a reader sees it, through
 * PdfDocumentTest.pages, or as raw content-stream bytes when colour or position matters. Small
 * helpers build a one-module project and bare endpoints, and assertInOrder checks that expected
 * pieces appear in sequence. The cases cover a full endpoint, method badge colours, leaving out
 * empty sections, and page breaks with long input.
 */
package uz.viatix.doc.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import uz.viatix.core.model.Endpoint;
import uz.viatix.core.model.Header;
import uz.viatix.core.model.Module;
import uz.viatix.core.model.Param;
import uz.viatix.core.model.Project;
import uz.viatix.core.model.RequestBody;
import uz.viatix.core.model.Response;
import uz.viatix.core.model.Server;
import uz.viatix.doc.model.PdfDocumentTest;

class PdfGeneratorTest {
    
    private static Project project(List<Server> servers, List<Endpoint> endpoints) {
        return new Project("Shop API", "2.1", "Orders and users.", servers,
            List.of(new Module("Users", endpoints)));
    }
    
    /**
     * Only method, name and a path of "/" plus name are set; every optional part is null.
     */
    private static Endpoint bare(String method, String name) {
        return new Endpoint(method, name, "/" + name, null, null, null, null, null, null, null);
    }
    
    /**
     * Each page string already ends with a newline, so joining with nothing keeps the last line of
     * one page apart from the first line of the next.
     */
    private static String text(byte[] pdf) throws IOException {
        return String.join("", PdfDocumentTest.pages(pdf));
    }
    
    /**
     * Each search starts just after the previous match ends, so parts must occur in the given
     * order without overlapping. With parts "GET a" then "GET b" against "GET b GET a", the second
     * search begins after "GET a" and fails.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, "missing in order: " + part);
            from = at + part.length();
        }
    }
    
    @Test
    void documentsAProject() throws IOException {
        String curl = "curl -X GET 'https://api.shop.test/users/42?expand=orders' -H 'Authorization: Bearer abc' -H 'Accept: application/json'";
        Endpoint endpoint = new Endpoint("GET", "Get user", "/users/{id}", "Finds one user.",
            List.of(new Param("id", "integer", true, "42")),
            List.of(new Param("expand", "string", false, null)),
            List.of(new Header("Authorization", "string", true, "Bearer abc")),
            new RequestBody("application/json"),
            List.of(new Response(200, "OK"), new Response(404, "Not Found")), curl);
        Project project = project(List.of(new Server("Production", "https://api.shop.test")), List.of(endpoint));
        
        String text = text(new PdfGenerator(project).generate());
        
        // A required item carries "*" and a null example reads "N/A". The cURL line is expected to
        // wrap after exactly 80 characters, with the rest on the next line.
        assertInOrder(text, "Shop API", "Version 2.1", "Orders and users.", "Project Information", "Servers",
            "• Production: https://api.shop.test", "Users", "GET", "Get user", "/users/{id}", "Finds one user.",
            "Path Parameters:", "• id (integer) * - 42", "Query Parameters:", "• expand (string) - N/A",
            "Headers:", "• Authorization (string) * - Bearer abc", "Request Body:", "Type: application/json",
            "Responses:", "• 200 - OK", "• 404 - Not Found", "cURL Example:",
            curl.substring(0, 80) + "\n", curl.substring(80) + "\n");
    }
    
    @Test
    void colorsTheBadgeByMethodIgnoringCase() throws IOException {
        Project project = project(List.of(), List.of(bare("get", "a"), bare("GET", "b"), bare("Delete", "c"), bare("TRACE", "d")));
        // ISO_8859_1 maps each byte to one char, so the content-stream operators can be matched as
        // text.
        String raw = new String(new PdfGenerator(project).generate(), StandardCharsets.ISO_8859_1);
        
        List<String> badges = new ArrayList<>();
        // Only filled rectangles at x 40 that are 60 by 20 count as badges. The captured group is
        // the fill colour set just before each one.
        Matcher badge = Pattern.compile("(\\S+ \\S+ \\S+) rg 40 \\d+ 60 20 re f").matcher(raw);
        while (badge.find()) {
            badges.add(badge.group(1));
        }
        String blue = "0.231 0.510 0.965";
        // The expected triples are rgb() output: 0.231 0.510 0.965 is #3b82f6 as 59/255, 130/255,
        // 246/255. Because "get" and "GET" both come out blue, case is ignored; TRACE is expected
        // in grey.
        assertEquals(List.of(blue, blue, "0.937 0.267 0.267", "0.420 0.447 0.502"), badges);
    }
    
    @Test
    void leavesOutSectionsWithNoData() throws IOException {
        // Empty strings and empty lists must be treated like nulls, not printed as headings with
        // nothing under them.
        Endpoint empty = new Endpoint("POST", "Empty", "/empty", "", List.of(), List.of(), List.of(), null, List.of(), "");
        String text = text(new PdfGenerator(project(List.of(), List.of(bare("GET", "bare"), empty))).generate());
        
        assertInOrder(text, "Servers", "Users", "GET", "bare", "/bare", "POST", "Empty", "/empty");
        // "Parameters:" also matches inside "Path Parameters:" and "Query Parameters:", so one
        // check covers both.
        for (String heading : List.of("Parameters:", "Headers:", "Request Body:", "Responses:", "cURL Example:")) {
            assertFalse(text.contains(heading), heading);
        }
    }
    
    /**
     * 45 servers, 60 parameters on each of 8 endpoints, and 2000-character cURL examples force
     * many page breaks. The checks confirm every line still appears once the pages are rejoined.
     */
    @Test
    void carriesOnToNewPagesWithNothingLost() throws IOException {
        List<Server> servers = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            servers.add(new Server("server" + i, "https://s" + i + ".test"));
        }
        List<Param> params = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            params.add(new Param("param" + i, "string", false, "v" + i));
        }
        List<Endpoint> endpoints = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            endpoints.add(new Endpoint("GET", "endpoint" + i, "/e" + i, null, params, null, null, null, null,
                "curl " + "x".repeat(2000)));
        }
        byte[] pdf = new PdfGenerator(project(servers, endpoints)).generate();
        
        String[] pages = PdfDocumentTest.pages(pdf);
        String text = String.join("", pages);
        assertTrue(pages.length > 8);
        for (int i = 0; i < 45; i++) {
            assertTrue(text.contains("• server" + i + ": https://s" + i + ".test\n"), "server" + i);
        }
        for (int i = 0; i < 8; i++) {
            assertInOrder(text, "endpoint" + i, "• param0 (string) - v0", "• param59 (string) - v59", "cURL Example:");
        }
        // No text baseline falls below the 50-point bottom margin.
        Matcher baseline = Pattern.compile("(-?\\d+) (-?\\d+) Td").matcher(new String(pdf, StandardCharsets.ISO_8859_1));
        // Group 2 is the baseline in PDF's bottom-up space, so 50 there is the bottom margin. The
        // pattern also accepts negative numbers, so text pushed below the page is caught rather
        // than skipped.
        while (baseline.find()) {
            assertTrue(Integer.parseInt(baseline.group(2)) >= 50, baseline.group());
        }
    }
    
    @Test
    void startsAHeadingThatDoesNotFitOnANewPage() throws IOException {
        // 34 path parameters end 754 points down page 1: room for a row, not for a heading.
        List<Param> params = new ArrayList<>();
        for (int i = 0; i < 34; i++) {
            params.add(new Param("id" + i, "integer", true, null));
        }
        Endpoint endpoint = new Endpoint("GET", "Search", "/search", null, params,
            List.of(new Param("q", "string", false, null)), null, null, null, null);
        
        String[] pages = PdfDocumentTest.pages(new PdfGenerator(project(List.of(), List.of(endpoint))).generate());
        
        // The last path parameter row stays on page 1 while the next heading moves, giving exactly
        // two pages.
        assertEquals(2, pages.length);
        assertTrue(pages[0].contains("• id33 (integer) * - N/A"));
        // startsWith shows the heading is the first text on page 2, with its row following it
        // there, so no heading is left alone at the foot of page 1.
        assertTrue(pages[1].startsWith("Query Parameters:\n  • q (string) - N/A"), pages[1]);
    }
}
