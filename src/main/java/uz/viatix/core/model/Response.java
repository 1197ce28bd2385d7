package uz.viatix.core.model;

/**
 * A status an endpoint can answer with, printed as "status - description".
 */
public class Response {
    private final int status;
    private final String description;
    
    public Response(int status, String description) {
        this.status = status;
        this.description = description;
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getDescription() {
        return description;
    }
}
