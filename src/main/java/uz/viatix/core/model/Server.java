package uz.viatix.core.model;

/**
 * A place the API is served from, printed as one "name: url" line.
 */
public class Server {
    private final String name;
    private final String url;
    
    public Server(String name, String url) {
        this.name = name;
        this.url = url;
    }
    
    public String getName() {
        return name;
    }
    
    public String getUrl() {
        return url;
    }
}
