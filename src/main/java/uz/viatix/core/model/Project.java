package uz.viatix.core.model;

import java.util.List;

/**
 * The root of what gets documented: PdfGenerator prints its name, version and description as the
 * title, then its servers and modules in list order.
 */
public class Project {
    private final String name;
    private final String version;
    private final String description;
    private final List<Server> servers;
    private final List<Module> modules;
    
    public Project(String name, String version, String description, List<Server> servers, List<Module> modules) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.servers = servers;
        this.modules = modules;
    }
    
    public String getName() {
        return name;
    }
    
    public String getVersion() {
        return version;
    }
    
    public String getDescription() {
        return description;
    }
    
    public List<Server> getServers() {
        return servers;
    }
    
    public List<Module> getModules() {
        return modules;
    }
}
