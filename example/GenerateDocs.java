/*
 * Assembles two endpoints into one module of a project with one server, then hands the project to
 * PdfGenerator and writes the returned bytes to the path in the first argument. The model is built
 * bottom-up because each class takes its children in its constructor.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import uz.viatix.core.model.Endpoint;
import uz.viatix.core.model.Header;
import uz.viatix.core.model.Module;
import uz.viatix.core.model.Param;
import uz.viatix.core.model.Project;
import uz.viatix.core.model.RequestBody;
import uz.viatix.core.model.Response;
import uz.viatix.core.model.Server;
import uz.viatix.doc.generator.PdfGenerator;

/**
 * Builds a small Project in code and writes its documentation to the PDF file named by the first
 * argument, the way a caller of the library would.
 */
public class GenerateDocs {
    public static void main(String[] args) throws Exception {
        Endpoint listUsers = new Endpoint("GET", "List users", "/api/users", "Returns a page of users.",
            null, null, null, null, List.of(new Response(200, "OK")), null);
        // Arguments are positional: path parameters, query parameters, headers, body, responses,
        // then cURL. Swapping the two Param lists still compiles but moves each parameter into the
        // other section.
        Endpoint updateUser = new Endpoint("PUT", "Update user", "/api/users/{id}", "Replaces a user's profile.",
            List.of(new Param("id", "integer", true, "42")),
            List.of(new Param("notify", "boolean", false, null)),
            List.of(new Header("Authorization", "string", true, "Bearer <token>")),
            new RequestBody("application/json"),
            List.of(new Response(200, "OK"), new Response(404, "Not Found")),
            "curl -X PUT https://api.example.com/api/users/42 -H 'Authorization: Bearer <token>' -d '{\"name\":\"Ann\"}'");
        Project project = new Project("User Service", "1.0.0", "Manages the users of the example shop.",
            List.of(new Server("Production", "https://api.example.com")),
            List.of(new Module("Users", List.of(listUsers, updateUser))));
        
        // Path.of(args[0]) is evaluated before the generator runs, so with no argument this throws
        // ArrayIndexOutOfBoundsException and no PDF is built.
        Files.write(Path.of(args[0]), new PdfGenerator(project).generate());
    }
}
